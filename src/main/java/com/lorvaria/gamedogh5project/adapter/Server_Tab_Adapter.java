/*
 * Pager adapter for two server-schedule pages: position 0 shows opened servers and any other
 * position the upcoming ones.
 */
package com.lorvaria.gamedogh5project.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.lorvaria.gamedogh5project.data.Connect;
import com.lorvaria.gamedogh5project.fragment.ServerFragment;

/**
 * Server schedule pages: opened servers (with play) and upcoming ones (time only).
 */
public class Server_Tab_Adapter extends FragmentPagerAdapter {

    public Server_Tab_Adapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            return ServerFragment.newInstance(Connect.SERVER_OPEN, false);
        }
        // Every position other than 0 falls through here, so getCount must stay 2 for the pages to
        // differ.
        return ServerFragment.newInstance(Connect.SERVER_SOON, true);
    }

    @Override
    public int getCount() {
        return 2;
    }
}
