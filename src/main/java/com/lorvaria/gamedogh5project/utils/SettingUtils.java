/*
 * Keeps the given Context and, on start, builds one settings intent whose action depends on the
 * device's API level.
 */
package com.lorvaria.gamedogh5project.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

// Opens the app's notification settings (the app details screen before Android 8).
public class SettingUtils {
    private Context context;

    public SettingUtils(Context context) {
        this.context = context;
    }

    public void start() {
        Intent intent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        } else {
            // The package: URI makes the details screen open on this app.
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.getPackageName(), null));
        }
        // NEW_TASK lets start work even when the stored context is not an Activity, such as the
        // application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
