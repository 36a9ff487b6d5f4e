// Stand-in for trinea's android-common PreferencesUtils: values in the SharedPreferences file "common_prefs".
package cn.trinea.android.common.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferencesUtils {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("common_prefs", Context.MODE_PRIVATE);
    }

    // null when the key is absent
    public static String getString(Context context, String key) {
        return prefs(context).getString(key, null);
    }

    public static boolean getBoolean(Context context, String key) {
        return prefs(context).getBoolean(key, false);
    }

    public static boolean putBoolean(Context context, String key, boolean value) {
        return prefs(context).edit().putBoolean(key, value).commit();
    }
}
