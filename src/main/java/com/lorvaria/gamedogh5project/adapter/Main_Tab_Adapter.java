/*
 * Supplies three list pages: two BannerDataFragment pages built from different Connect constants,
 * and a NewsFragment page. getItem creates each fragment on first request, caches it and returns
 * that instance on later calls.
 */
package com.lorvaria.gamedogh5project.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.lorvaria.gamedogh5project.data.Connect;
import com.lorvaria.gamedogh5project.fragment.BannerDataFragment;
import com.lorvaria.gamedogh5project.fragment.NewsFragment;

public class Main_Tab_Adapter extends FragmentStatePagerAdapter {

    /**
     * getCount returns this; positions outside 0 to 2 make getItem return null.
     */
    private static final int VIEW_SIZE = 3;

    private static final int VIEW_FIRST = 0;
    private static final int VIEW_SECOND = 1;
    private static final int VIEW_THIRD = 2;


    private BannerDataFragment mFirstFragment = null;
    private BannerDataFragment mSecondFragment = null;
    private NewsFragment mThirdFragment = null;

    public Main_Tab_Adapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        if (position >= 0 && position < VIEW_SIZE) {
            if (position == VIEW_FIRST) {
                if (mFirstFragment == null) {
                    // The two banner pages share a fragment class and differ only in the Connect
                    // constant they receive.
                    mFirstFragment = BannerDataFragment.newInstance(Connect.MAIN_HOT);
                }
                return mFirstFragment;
            } else if (position == VIEW_SECOND) {
                if (mSecondFragment == null) {
                    mSecondFragment = BannerDataFragment.newInstance(Connect.MAIN_REC);
                }
                return mSecondFragment;

            } else if (position == VIEW_THIRD) {
                if (mThirdFragment == null) {
                    // Passed as is, with no "&page=" appended here, unlike the detail adapter's
                    // news page.
                    mThirdFragment = NewsFragment.newInstance(Connect.MAIN_NEW);
                }
                return mThirdFragment;
            }
        }
        return null;
    }

    @Override
    public int getCount() {
        return VIEW_SIZE;
    }
}
