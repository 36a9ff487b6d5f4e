/*
 * Hosts a tab strip over a ViewPager whose pages come from Server_Tab_Adapter. onCreateView binds
 * the views, pads the fake status bar through ImmersionBar, attaches the adapter, then links the
 * tabs and the pager both ways so that a swipe selects a tab and a tab tap turns the page.
 */
package com.lorvaria.gamedogh5project.fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorvaria.gamedogh5project.R;
import com.lorvaria.gamedogh5project.adapter.Server_Tab_Adapter;
import com.gyf.barlibrary.ImmersionBar;

/**
 * 开服
 */
public class ServerMainFragment extends BaseFragment {
    private Server_Tab_Adapter myPagerAdapter;
    @BindView(R.id.toolbar_tab)
    TabLayout toolbarTab;
    @BindView(R.id.main_vp_container)
    ViewPager mainVpContainer;

    @Override
    public void initImmersionBar() {
    }

    private void setViewPagerAdapter() {
        // Keeps up to 4 pages on each side of the current one alive, so swiping back does not
        // destroy and rebuild their views and start their loads again.
        mainVpContainer.setOffscreenPageLimit(4);
        // The child fragment manager ties the page fragments to this fragment's lifecycle, not to
        // the activity's.
        myPagerAdapter = new Server_Tab_Adapter(getChildFragmentManager());
        mainVpContainer.setAdapter(myPagerAdapter);
    }

    private void loadTab() {
        // A swipe moves the tab indicator; the listener on the next line turns the page when a tab
        // is tapped.
        mainVpContainer.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(toolbarTab));
        toolbarTab.setOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(mainVpContainer));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_server_main, container, false);
        ButterKnife.bind(this, view);
        // Gives the placeholder view the height of the status bar, so the content starts below it.
        ImmersionBar.setStatusBarView(getActivity(), view.findViewById(R.id.fake_status_bar));
        setViewPagerAdapter();
        loadTab();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
