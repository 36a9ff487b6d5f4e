/*
 * Reads this package's versionName; any lookup failure returns an empty string instead of
 * throwing.
 */
package com.lorvaria.tools;

import android.content.Context;

// The app's versionName from the package manager.
public class GetversionInfo {
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }
}
