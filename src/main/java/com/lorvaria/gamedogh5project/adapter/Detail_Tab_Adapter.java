/*
 * Supplies the four pages of a detail screen's pager. The first page is built from the DetailData
 * object; the other three get a Connect base string with the aid appended. getItem creates each
 * fragment on its first request and caches it in a field, so later calls for the same position
 * return the same instance. Both data and aid are fixed at construction for the life of the
 * adapter.
 */
package com.lorvaria.gamedogh5project.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.lorvaria.gamedogh5project.data.Connect;
import com.lorvaria.gamedogh5project.data.DetailData;
import com.lorvaria.gamedogh5project.fragment.DetailFragment;
import com.lorvaria.gamedogh5project.fragment.DetailGiftMainFragment;
import com.lorvaria.gamedogh5project.fragment.DetailServerFragment;
import com.lorvaria.gamedogh5project.fragment.NewsFragment;

public class Detail_Tab_Adapter extends FragmentStatePagerAdapter {

    /**
     * getCount returns this, so it must match the number of branches in getItem.
     */
    private static final int VIEW_SIZE = 4;

    private static final int VIEW_FIRST = 0;
    private static final int VIEW_SECOND = 1;
    private static final int VIEW_THIRD = 2;
    private static final int VIEW_FOUR = 3;


    /**
     * One cached fragment per page, created lazily in getItem and returned again on every later
     * request for that position.
     */
    private DetailFragment mFirstFragment = null;
    private DetailGiftMainFragment mSecondFragment = null;
    private DetailServerFragment mThirdFragment = null;
    private NewsFragment mFourFragment = null;

    private DetailData data;
    private String aid;

    public Detail_Tab_Adapter(FragmentManager fm, DetailData data, String aid) {
        super(fm);
        this.data = data;
        this.aid = aid;
    }

    @Override
    public Fragment getItem(int position) {
        if (position >= 0 && position < VIEW_SIZE) {
            if (position == VIEW_FIRST) {
                if (mFirstFragment == null) {
                    mFirstFragment = DetailFragment.newInstance(data);
                }
                return mFirstFragment;
            } else if (position == VIEW_SECOND) {
                if (mSecondFragment == null) {
                    // Plain string concatenation: Connect.Detail_Gift followed directly by the
                    // aid, with no separator added here.
                    mSecondFragment = DetailGiftMainFragment.newInstance(Connect.Detail_Gift + aid);
                }
                return mSecondFragment;

            } else if (position == VIEW_THIRD) {
                if (mThirdFragment == null) {
                    mThirdFragment = DetailServerFragment.newInstance(Connect.Detail_server + aid);
                }
                return mThirdFragment;

            } else if (position == VIEW_FOUR) {
                if (mFourFragment == null) {
                    // Unlike the gift and server strings, this one ends in "&page=" after the aid.
                    mFourFragment = NewsFragment.newInstance(Connect.Detail_news + aid + "&page=");
                }
                return mFourFragment;
            }
        }
        // Reached only for a position outside 0 to 3, which the pager should not request because
        // getCount is 4.
        return null;
    }

    @Override
    public int getCount() {
        return VIEW_SIZE;
    }


}
