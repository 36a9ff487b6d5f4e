// Stand-in for the ImmersionBar library (com.gyf.barlibrary): system bar colours and status bar sizes.
package com.gyf.barlibrary;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.DisplayCutout;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;

public class ImmersionBar {
    private final Activity activity;
    private int statusColorRes;
    private int navigationColorRes;

    private ImmersionBar(Activity activity) {
        this.activity = activity;
    }

    public static ImmersionBar with(Activity activity) {
        // Each call returns a new builder with no colours set, whereas the library keeps one
        // instance per activity that destroy() later releases.
        return new ImmersionBar(activity);
    }

    public static ImmersionBar with(Fragment fragment) {
        return new ImmersionBar(fragment.getActivity());
    }

    public ImmersionBar barColor(int colorRes) {
        statusColorRes = colorRes;
        navigationColorRes = colorRes;
        return this;
    }

    public ImmersionBar statusBarColor(int colorRes) {
        statusColorRes = colorRes;
        return this;
    }

    public ImmersionBar navigationBarColor(int colorRes) {
        navigationColorRes = colorRes;
        return this;
    }

    public void init() {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (statusColorRes != 0) {
            window.setStatusBarColor(ContextCompat.getColor(activity, statusColorRes));
        }
        if (navigationColorRes != 0) {
            window.setNavigationBarColor(ContextCompat.getColor(activity, navigationColorRes));
        }
    }

    public static void setStatusBarView(Activity activity, View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = getStatusBarHeight(activity);
        view.setLayoutParams(params);
    }

    public static boolean hasNotchScreen(Activity activity) {
        WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
        DisplayCutout cutout = insets == null ? null : insets.getDisplayCutout();
        return cutout != null;
    }

    public static int getStatusBarHeight(Activity activity) {
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }
}
