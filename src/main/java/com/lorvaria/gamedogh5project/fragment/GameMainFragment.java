/*
 * Shows a recommendation page: a rotating banner at the top, and a collapsing app bar above a
 * tabbed pager of child fragments. onCreateView binds the views and adjusts the search box for
 * notched screens. It then starts the banner request and sets up the tab pager. The banner request
 * parses a JSON list and hands it to initData. initData starts auto-scroll, and its page listener
 * keeps one of six indicator dots highlighted, with clearView resetting them before each change.
 */
package com.lorvaria.gamedogh5project.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.lorvaria.utils.Httputils;
import cn.trinea.android.common.util.ListUtils;

import com.lorvaria.gamedogh5project.LorvariaApplication;
import com.lorvaria.gamedogh5project.R;
import com.lorvaria.gamedogh5project.SearchActivity;
import com.lorvaria.gamedogh5project.adapter.ImagePagerAdapter;
import com.lorvaria.gamedogh5project.adapter.Main_Tab_Adapter;
import com.lorvaria.gamedogh5project.data.BannerData;
import com.lorvaria.gamedogh5project.data.Connect;
import com.lorvaria.gamedogh5project.view.AppBarStateChangeListener;
import com.lorvaria.gamedogh5project.view.AutoScrollViewPager;
import com.lorvaria.tools.ToastUtils;
import com.google.gson.reflect.TypeToken;
import com.gyf.barlibrary.ImmersionBar;
import com.lzy.okgo.callback.StringCallback;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/** 推荐的fragment
 */
public class GameMainFragment extends BaseFragment {

    @BindView(R.id.head_layout)
    RelativeLayout headLayout;
    @BindView(R.id.app_bar_layout)
    AppBarLayout appBarLayout;
    @BindView(R.id.toolbar_tab)
    TabLayout toolbarTab;
    @BindView(R.id.collapsingToolbarLayout)
    CollapsingToolbarLayout collapsingToolbarLayout;
    @BindView(R.id.main_vp_container)
    ViewPager mainVpContainer;
    @BindView(R.id.nsv)
    NestedScrollView nsv;
    @BindView(R.id.fake_status_bar)
    View fakeStatusBar;
    @BindView(R.id.tuijian_pager)
    AutoScrollViewPager tuijianPager;
    /**
     * radio0 to radio5 are the six banner indicator dots; onPageSelected maps the current banner
     * page onto exactly one of them.
     */
    @BindView(R.id.radio0)
    ImageView radio0;
    @BindView(R.id.radio1)
    ImageView radio1;
    @BindView(R.id.radio2)
    ImageView radio2;
    @BindView(R.id.radio3)
    ImageView radio3;
    @BindView(R.id.radio4)
    ImageView radio4;
    @BindView(R.id.radio5)
    ImageView radio5;
    @BindView(R.id.rl_paper)
    RelativeLayout rlPaper;
    @BindView(R.id.search_edit_frame)
    RelativeLayout searchEditFrame;

    /**
     * Built over the child fragment manager, so the tab pages are owned by this fragment rather
     * than by the activity.
     */
    private Main_Tab_Adapter myPagerAdapter;

    @Override
    public void initImmersionBar() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_game_main, container, false);
        ButterKnife.bind(this, rootView);
        // On notched screens, the search box is pushed below the status bar and the fake status
        // bar is sized to match it.
        if (ImmersionBar.hasNotchScreen(getActivity())){
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) searchEditFrame.getLayoutParams();
            // The top margin is the status bar height plus 15 pixels, so a 72-pixel status bar
            // gives an 87-pixel top margin; the side margins stay at 45.
            layoutParams.setMargins(45, ImmersionBar.getStatusBarHeight(getActivity())+15,45,0);
            fakeStatusBar.getLayoutParams().height = ImmersionBar.getStatusBarHeight(getActivity());
        }

        // Tells ImmersionBar which view stands in for the status bar area, before the transparent
        // status bar colour is applied.
        ImmersionBar.setStatusBarView(getActivity(),rootView.findViewById(R.id.bar));
        ImmersionBar.with(this).statusBarColor(R.color.transparent).navigationBarColor(R.color.colorPrimary).init();
        //加载轮播图
        loadBanner();
        // The first dot starts highlighted, before any banner data arrives, so it matches page 0.
        radio0.setBackgroundResource(R.drawable.banner_indicate_selected);
        //加载维持tab的数据
        setViewPagerAdapter();
        // Runs after setViewPagerAdapter, so the pager already has its adapter when the tab
        // listeners are attached.
        loadTab();
        return rootView;
    }

    //加载banner
    private void loadBanner() {
        String url;
        // When the application-wide isopen flag is set, the request adds an extra isopen query
        // parameter to the banner address.
        if (LorvariaApplication.isopen){
            url = Connect.BANNERDATA + "&isopen=" + "dj";
        }else{
            url = Connect.BANNERDATA;
        }
        Httputils.instance.HttpGet(url, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // The "data" field holds a JSON array, which Gson turns into BannerData
                    // objects through the TypeToken.
                    List<BannerData> bannerData = gson.fromJson(jsonObject.getString("data"), new TypeToken<List<BannerData>>() {
                    }.getType());
                    // An empty or missing list never reaches initData, which keeps the list size
                    // used as a divisor in onPageSelected above zero.
                    if (bannerData != null && bannerData.size() > 0){
                        initData(bannerData);//加载banner数据
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.show(getActivity(), "加载失败，请检查网络状态");
                }
            }
            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                ToastUtils.show(getActivity(), "加载失败，请检查网络状态");
            }
        });
    }

    //切换维持tab
    private void loadTab() {

        // Two listeners link the pager and the tabs in both directions: swiping moves the tab
        // indicator, and tapping a tab moves the pager.
        mainVpContainer.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(toolbarTab));
        toolbarTab.setOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(mainVpContainer));
    }

    //设置转台切换适配器
    private void setViewPagerAdapter() {
        // Keeps up to four pages on each side of the current one alive, so switching tabs does not
        // rebuild them.
        mainVpContainer.setOffscreenPageLimit(4);
        myPagerAdapter = new Main_Tab_Adapter(getChildFragmentManager());
        mainVpContainer.setAdapter(myPagerAdapter);

        appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                // The fake status bar is shown only when the app bar is fully collapsed; both the
                // expanded and the intermediate states hide it.
                if (state == State.EXPANDED) {
                    fakeStatusBar.setVisibility(View.GONE);
                } else if (state == State.COLLAPSED) {
                    fakeStatusBar.setVisibility(View.VISIBLE);
                } else {
                    fakeStatusBar.setVisibility(View.GONE);
                }
            }
        });
        //搜索
        searchEditFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                startActivity(intent);
            }
        });
    }

    //data为某个页面刚进入是的数据
    private void initData(final List<BannerData> bannerData) {
        // Configures the banner pager with an infinite-loop adapter that auto-scrolls every 5000
        // ms and pauses while it is touched.
        tuijianPager.startAutoScroll();
        tuijianPager.setAdapter(new ImagePagerAdapter(getActivity(), bannerData).setInfiniteLoop(true));
        tuijianPager.setInterval(5000);
        tuijianPager.setStopScrollWhenTouch(true);
        tuijianPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                try {
                    // The page position can grow large under the infinite loop, so it is reduced
                    // modulo the banner count and then shifted to start at 1. For example, with 5
                    // banners, position 7 gives 7 % 5 + 1 = 3, which highlights radio2. If there
                    // are more than six banners, values above 6 match no case and the dots stay as
                    // they are.
                    switch ((position) % ListUtils.getSize(bannerData) + 1) {
                        case 1:
                            clearView();
                            radio0.setBackgroundResource(R.drawable.banner_indicate_selected);
                            break;
                        case 2:
                            clearView();
                            radio1.setBackgroundResource(R.drawable.banner_indicate_selected);
                            break;
                        case 3:
                            clearView();
                            radio2.setBackgroundResource(R.drawable.banner_indicate_selected);
                            break;
                        case 4:
                            clearView();
                            radio3.setBackgroundResource(R.drawable.banner_indicate_selected);
                            break;
                        case 5:
                            clearView();
                            radio4.setBackgroundResource(R.drawable.banner_indicate_selected);
                            break;
                        case 6:
                            clearView();
                            radio5.setBackgroundResource(R.drawable.banner_indicate_selected);
                            break;
                    }
                }catch (Exception e){

                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    //清空所有轮播图图标
    private void clearView() {
        // Sets all six dots to the normal drawable; each case calls this first so that only the
        // chosen dot ends up highlighted.
        radio0.setBackgroundResource(R.drawable.banner_indicate_normal);
        radio1.setBackgroundResource(R.drawable.banner_indicate_normal);
        radio2.setBackgroundResource(R.drawable.banner_indicate_normal);
        radio3.setBackgroundResource(R.drawable.banner_indicate_normal);
        radio4.setBackgroundResource(R.drawable.banner_indicate_normal);
        radio5.setBackgroundResource(R.drawable.banner_indicate_normal);
    }


    @Override
    public void onDestroyView() {
        // Only delegates to the base class.
        super.onDestroyView();
    }



}
