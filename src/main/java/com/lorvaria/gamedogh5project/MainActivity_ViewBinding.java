package com.lorvaria.gamedogh5project;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvaria.gamedogh5project.view.APSTSViewPager;
import com.lorvaria.gamedogh5project.view.AdvancedPagerSlidingTabStrip;

/**
 * Holds the target's four view fields: the constructors look each one up by id and assign it, and
 * unbind clears them and refuses a second call.
 */
public class MainActivity_ViewBinding implements Unbinder {
    private MainActivity target;

    public MainActivity_ViewBinding(MainActivity target) {
        // Uses the window's decor view as the root for every lookup.
        this(target, target.getWindow().getDecorView());
    }

    public MainActivity_ViewBinding(MainActivity target, View source) {
        this.target = target;

        // Throws if the id is not found or the view is not of the given type; the string names the
        // field in that error.
        target.tabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabs'", AdvancedPagerSlidingTabStrip.class);
        target.vpMain = Utils.findRequiredViewAsType(source, R.id.vp_main, "field 'vpMain'", APSTSViewPager.class);
        target.tabs_baidu = Utils.findRequiredViewAsType(source, R.id.tabs_baidu, "field 'tabs_baidu'", AdvancedPagerSlidingTabStrip.class);
        target.vpMain_baidu = Utils.findRequiredViewAsType(source, R.id.vp_main_baidu, "field 'vpMain_baidu'", APSTSViewPager.class);
    }

    @Override
    public void unbind() {
        MainActivity target = this.target;
        // target is cleared below, so a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tabs = null;
        target.vpMain = null;
        target.tabs_baidu = null;
        target.vpMain_baidu = null;
    }
}
