/*
 * A lazily created singleton whose one instance method starts a separate AndPermission runtime
 * request on each call, passing the caller's granted and denied callbacks straight through.
 */
package com.lorvaria.gamedogh5project.permission;

import android.app.Activity;

import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.util.List;

// Runtime permission requests through AndPermission, with RuntimeRationale's dialog when asked again.
public class PermissionUtils {
    /**
     * volatile so the double-checked locking in getInstance never hands another thread a
     * half-built instance.
     */
    private static volatile PermissionUtils instance;

    public static PermissionUtils getInstance() {
        if (instance == null) {
            synchronized (PermissionUtils.class) {
                if (instance == null) {
                    instance = new PermissionUtils();
                }
            }
        }
        return instance;
    }

    /**
     * Each call builds and starts its own request; calls share no state apart from the singleton
     * itself.
     */
    public void requestPermission(Activity activity, Action<List<String>> granted, Action<List<String>> denied, String... permissions) {
        AndPermission.with(activity)
                .runtime()
                .permission(permissions)
                .rationale(new RuntimeRationale())
                .onGranted(granted)
                .onDenied(denied)
                .start();
    }
}
