/*
 * setViewPager must come first: it stores the pager, listens for page changes and builds the tabs.
 * notifyDataSetChanged rebuilds every tab from the adapter's count and titles, then select
 * restyles all of them, so the adapter must also implement IconTabProvider. Tapping a tab moves
 * the pager, and the resulting page change calls select through the listener.
 */
package com.lorvaria.gamedogh5project.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

// Bottom tab bar: one TextView per pager page with its icon above its title; the selected tab
// shows the selected icon and the accent colour.
public class AdvancedPagerSlidingTabStrip extends LinearLayout {

    /**
     * getPageSelectIcon may return null to reuse the normal icon, and getPageIconBounds may return
     * null to use the drawable's intrinsic size.
     */
    public interface IconTabProvider {
        Integer getPageIcon(int position);

        Integer getPageSelectIcon(int position);

        Rect getPageIconBounds(int position);
    }

    private static final int TEXT_NORMAL = Color.parseColor("#666666");
    private static final int TEXT_SELECTED = Color.parseColor("#B85200");

    private ViewPager pager;

    public AdvancedPagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public AdvancedPagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * Each call adds another listener to the pager, so calling it twice on the same pager leaves
     * two listeners attached.
     */
    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        notifyDataSetChanged();
    }

    public void notifyDataSetChanged() {
        removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        // The pager must already have an adapter; each page gets an equal-weight TextView, so the
        // tabs split the strip's width evenly.
        for (int i = 0; i < adapter.getCount(); i++) {
            // Copied into a final local so each click listener keeps its own page index.
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            // These padding values are in pixels, not dp.
            tab.setPadding(0, 8, 0, 8);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(position);
                }
            });
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        select(pager.getCurrentItem());
    }

    private void select(int selected) {
        IconTabProvider provider = (IconTabProvider) pager.getAdapter();
        for (int i = 0; i < getChildCount(); i++) {
            TextView tab = (TextView) getChildAt(i);
            // Example: with three tabs and page 1 selected, tab 1 uses its selected icon when that
            // is non-null, and tabs 0 and 2 use their normal icons.
            Integer icon = i == selected && provider.getPageSelectIcon(i) != null
                    ? provider.getPageSelectIcon(i) : provider.getPageIcon(i);
            Drawable drawable = ContextCompat.getDrawable(getContext(), icon);
            Rect bounds = provider.getPageIconBounds(i);
            // Bounds must be set, because setCompoundDrawables draws nothing for a drawable
            // without bounds.
            drawable.setBounds(bounds != null ? bounds
                    : new Rect(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()));
            tab.setCompoundDrawables(null, drawable, null, null);
            tab.setTextColor(i == selected ? TEXT_SELECTED : TEXT_NORMAL);
            tab.setSelected(i == selected);
        }
    }
}
