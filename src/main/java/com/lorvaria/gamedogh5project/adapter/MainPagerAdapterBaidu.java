/*
 * Supplies a three-tab variant of the home pager: the game tab, a FeiLeiFragment tab and the user
 * tab, without the gift and server tabs. It follows the same scheme as MainPagerAdapter. getItem
 * creates each fragment on first use and caches it, and the IconTabProvider methods map the same
 * positions to normal icons, selected icons and titles. Out-of-range positions yield null except
 * from getPageIcon, which yields 0.
 */
package com.lorvaria.gamedogh5project.adapter;

import android.graphics.Rect;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.lorvaria.gamedogh5project.R;
import com.lorvaria.gamedogh5project.fragment.FeiLeiFragment;
import com.lorvaria.gamedogh5project.fragment.GameMainFragment;
import com.lorvaria.gamedogh5project.fragment.UserMainFragment;
import com.lorvaria.gamedogh5project.view.AdvancedPagerSlidingTabStrip;

public class MainPagerAdapterBaidu extends FragmentStatePagerAdapter implements
        AdvancedPagerSlidingTabStrip.IconTabProvider {

    /**
     * getCount returns 3, so only positions 0 to 2 have fragments, icons and titles.
     */
    private static final int VIEW_SIZE = 3;

    private static final int VIEW_FIRST = 0;
    private static final int VIEW_SECOND = 1;
    private static final int VIEW_THIRD = 2;

    /**
     * Cached per tab, created lazily in getItem.
     */
    private GameMainFragment mFirstFragment = null;
    private FeiLeiFragment mSecondFragment = null;
    private UserMainFragment mThirdFragment = null;

    public MainPagerAdapterBaidu(FragmentManager fm) {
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
                    mSecondFragment = new FeiLeiFragment();
                }
                return mSecondFragment;

            } else if (position == VIEW_THIRD) {
                if (mThirdFragment == null) {
                    mThirdFragment = new UserMainFragment();
                }
                return mThirdFragment;
            }
        }
        // Reached only for a position outside 0 to 2.
        return null;
    }

    @Override
    public int getCount() {
        return VIEW_SIZE;
    }

    @Override
    public Rect getPageIconBounds(int position) {
        // No custom icon bounds for any tab.
        return null;
    }

    @Override
    public Integer getPageIcon(int position) {
        if (position >= 0 && position < VIEW_SIZE) {
            if (position == VIEW_FIRST) {
                return R.mipmap.home_main_icon_n;
            } else if (position == VIEW_SECOND) {
                return R.mipmap.home_feilei_icon_n;

            } else if (position == VIEW_THIRD) {
                return R.mipmap.home_mine_icon_n;
            }
        }
        // Out of range gives 0 here but null from getPageSelectIcon.
        return 0;
    }

    @Override
    public Integer getPageSelectIcon(int position) {
        // Selected-state drawables, indexed the same way as getPageIcon.
        if (position >= 0 && position < VIEW_SIZE) {
            if (position == VIEW_FIRST) {
                return R.mipmap.home_main_icon_f_n;
            } else if (position == VIEW_SECOND) {
                return R.mipmap.home_feilei_icon_f_n;

            } else if (position == VIEW_THIRD) {
                return R.mipmap.home_mine_icon_f_n;

            }
        }
        return null;

    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The second tab's title differs from MainPagerAdapter's, matching its FeiLeiFragment
        // page.
        if (position >= 0 && position < VIEW_SIZE) {
            if (position == VIEW_FIRST) {
                return "游戏";
            } else if (position == VIEW_SECOND) {
                return "分类";

            } else if (position == VIEW_THIRD) {
                return "个人";

            }
        }
        return null;

    }
}
