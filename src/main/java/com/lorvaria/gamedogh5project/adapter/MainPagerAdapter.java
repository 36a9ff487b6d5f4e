/*
 * Supplies the four main tabs of the home pager and, as an IconTabProvider, the normal icon,
 * selected icon and title for each tab. getItem creates each tab's fragment on first request and
 * caches it in a field. Every lookup branches on the same position constants, so one index ties a
 * fragment to its icons and title. Adding a tab needs a branch in each method and a larger
 * VIEW_SIZE. Out-of-range positions yield null from every lookup except getPageIcon, which yields
 * 0.
 */
package com.lorvaria.gamedogh5project.adapter;

import android.graphics.Rect;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.lorvaria.gamedogh5project.R;
import com.lorvaria.gamedogh5project.fragment.GameMainFragment;
import com.lorvaria.gamedogh5project.fragment.GiftMainFragment;
import com.lorvaria.gamedogh5project.fragment.ServerMainFragment;
import com.lorvaria.gamedogh5project.fragment.UserMainFragment;
import com.lorvaria.gamedogh5project.view.AdvancedPagerSlidingTabStrip;

public class MainPagerAdapter extends FragmentStatePagerAdapter implements
        AdvancedPagerSlidingTabStrip.IconTabProvider {

    /**
     * getCount returns this; each lookup below checks positions against it before branching.
     */
    private static final int VIEW_SIZE = 4;

    private static final int VIEW_FIRST = 0;
    private static final int VIEW_SECOND = 1;
    private static final int VIEW_THIRD = 2;
    private static final int VIEW_FOURTH = 3;

    /**
     * One cached fragment per tab, created on the first getItem call for that position and reused
     * afterwards.
     */
    private GameMainFragment mFirstFragment = null;
    private GiftMainFragment mSecondFragment = null;
    private ServerMainFragment mThirdFragment = null;
    private UserMainFragment mFourthFragment = null;

    public MainPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        if (position >= 0 && position < VIEW_SIZE) {
            if (position == VIEW_FIRST) {
                if (mFirstFragment == null) {
                    mFirstFragment = new GameMainFragment();
                }
                return mFirstFragment;
            } else if (position == VIEW_SECOND) {
                if (mSecondFragment == null) {
                    mSecondFragment = new GiftMainFragment();
                }
                return mSecondFragment;

            } else if (position == VIEW_THIRD) {
                if (mThirdFragment == null) {
                    mThirdFragment = new ServerMainFragment();
                }
                return mThirdFragment;

            } else if (position == VIEW_FOURTH) {
                if (mFourthFragment == null) {
                    mFourthFragment = new UserMainFragment();
                }
                return mFourthFragment;
            }
        }
        // Reached only for a position outside 0 to 3.
        return null;
    }

    @Override
    public int getCount() {
        return VIEW_SIZE;
    }

    @Override
    public Rect getPageIconBounds(int position) {
        // No custom icon bounds are supplied for any position.
        return null;
    }

    @Override
    public Integer getPageIcon(int position) {
        // Returns a drawable resource id, boxed as Integer.
        if (position >= 0 && position < VIEW_SIZE) {
            if (position == VIEW_FIRST) {
                return R.mipmap.home_main_icon_n;
            } else if (position == VIEW_SECOND) {
                return R.mipmap.home_categry_icon_n;

            } else if (position == VIEW_THIRD) {
                return R.mipmap.home_live_icon_n;

            } else if (position == VIEW_FOURTH) {
                return R.mipmap.home_mine_icon_n;
            }
        }
        // Out of range gives 0 here, whereas getPageSelectIcon gives null, so a null check catches
        // only the selected icon.
        return 0;
    }

    @Override
    public Integer getPageSelectIcon(int position) {
        // Parallel to getPageIcon, using the "_f_" drawable for the same position.
        if (position >= 0 && position < VIEW_SIZE) {
            if (position == VIEW_FIRST) {
                return R.mipmap.home_main_icon_f_n;
            } else if (position == VIEW_SECOND) {
                return R.mipmap.home_categry_icon_f_n;

            } else if (position == VIEW_THIRD) {
                return R.mipmap.home_live_icon_f_n;

            } else if (position == VIEW_FOURTH) {
                return R.mipmap.home_mine_icon_f_n;
            }
        }
        return null;

    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles are fixed literal strings, one per position.
        if (position >= 0 && position < VIEW_SIZE) {
            if (position == VIEW_FIRST) {
                return "游戏";
            } else if (position == VIEW_SECOND) {
                return "礼包";

            } else if (position == VIEW_THIRD) {
                return "开服";

            } else if (position == VIEW_FOURTH) {
                return "个人";
            }
        }
        return null;

    }
}
