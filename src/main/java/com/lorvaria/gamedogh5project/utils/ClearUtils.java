/*
 * Memory clearing is posted to the main looper, while disk-cache clearing and file deletion run on
 * the calling thread, so the call can return before memory has been cleared.
 */
package com.lorvaria.gamedogh5project.utils;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.bumptech.glide.Glide;

import java.io.File;

// Clears the caches (Glide's, the app's cache dirs); the played-games history stays. Called off the main thread.
public class ClearUtils {

    public static void ClearAll(Application app) {
        final Glide glide = Glide.get(app);
        // Glide requires clearMemory on the main thread and clearDiskCache off it, which is why
        // the work is split.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                glide.clearMemory();
            }
        });
        glide.clearDiskCache();
        deleteChildren(app.getCacheDir());
        deleteChildren(app.getExternalCacheDir());
    }

    /**
     * Deletes depth-first, children before their directory, because a non-empty directory cannot
     * be deleted; dir itself is kept, and a null dir or a plain file lists nothing and returns.
     */
    private static void deleteChildren(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            deleteChildren(file);
            file.delete();
        }
    }
}
