/*
 * A ViewPager subclass that adds no behaviour; its two constructors only forward to ViewPager so
 * it can be created in code or from XML.
 */
package com.lorvaria.gamedogh5project.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

// The pager under AdvancedPagerSlidingTabStrip on the main screen.
public class APSTSViewPager extends ViewPager {

    public APSTSViewPager(Context context) {
        super(context);
    }

    public APSTSViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
