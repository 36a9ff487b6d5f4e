/*
 * Destroyed pages are removed from the container and kept in a list; instantiateItem reuses the
 * most recently destroyed page whatever its position, so getView must fully rebind any convertView
 * it is given.
 */
package com.lorvaria.gamedogh5project.view;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

// PagerAdapter that builds pages with getView and hands destroyed pages back as convertView.
public abstract class RecyclingPagerAdapter extends PagerAdapter {

    private final List<View> scrap = new ArrayList<View>();

    public abstract View getView(int position, View convertView, ViewGroup container);

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // convertView is null until some page has been destroyed, so getView must handle both a
        // null and a reused view.
        View view = getView(position, scrap.isEmpty() ? null : scrap.remove(scrap.size() - 1), container);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        scrap.add((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // This holds because instantiateItem returns the page view itself as the key.
        return view == object;
    }
}
