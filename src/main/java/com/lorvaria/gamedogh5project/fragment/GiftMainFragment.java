/*
 * Shows a paged gift list in a pull-to-refresh recycler view. Pull-down calls LoadData(true),
 * which restarts at page 1, replaces giftList and installs a fresh adapter. Pull-up calls
 * LoadData(false), which requests the next page and appends it. PageNo, giftList, adapter and
 * hasnext are shared between these calls and the network callbacks. On failure the page counter
 * steps back, so the same page is requested again on the next pull-up.
 */
package com.lorvaria.gamedogh5project.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.lorvaria.utils.Httputils;

import com.lorvaria.gamedogh5project.BaseicActivity;
import com.lorvaria.gamedogh5project.R;
import com.lorvaria.gamedogh5project.adapter.MyGiftDataRecyclerViewAdapter;
import com.lorvaria.gamedogh5project.data.Connect;
import com.lorvaria.gamedogh5project.data.GiftData;
import com.lorvaria.tools.ToastUtils;
import com.google.gson.reflect.TypeToken;
import com.gyf.barlibrary.ImmersionBar;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lzy.okgo.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**礼包主页面
 */
public class GiftMainFragment extends BaseFragment implements XRecyclerView.LoadingListener {
    @BindView(R.id.recyclerview)
    XRecyclerView recyclerview;
    /**
     * Page number of the most recent request; it starts at 1, is reset by a refresh, and is
     * decremented when a later page fails.
     */
    private int PageNo = 1;
    /**
     * Backing list shared with the adapter; refreshes clear it and load-more appends to it.
     */
    private List<GiftData> giftList = new ArrayList<>();
    private MyGiftDataRecyclerViewAdapter adapter;
    /**
     * Mirrors the server's "next" flag and decides whether pull-up loading stays enabled.
     */
    private boolean hasnext = true;

    @Override
    public void initImmersionBar() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_gift_main, container, false);
        // The fake status bar is looked up by id here, before ButterKnife binds the fields.
        ImmersionBar.setStatusBarView(getActivity(),rootView.findViewById(R.id.fake_status_bar));
        ButterKnife.bind(this, rootView);
        //设置控件监听
        initListen();
        //加载数据
        LoadData(true);
        //设置刷新
        recyclerview.refresh();
        return rootView;
    }

    //设置控件监听
    private void initListen(){
        //设置布局管理器
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        recyclerview.setLayoutManager(layoutManager);
        recyclerview.setRefreshProgressStyle(22);
        recyclerview.setLoadingMoreProgressStyle(7);
        // This fragment receives the pull gestures through onRefresh and onLoadMore.
        recyclerview.setLoadingListener(this);
        //设置recycleview的item间距
        recyclerview.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Adds a 15-pixel gap below every item and no other spacing.
                outRect.set(0,0, 0, 15);
            }
        });
    }

    //加载礼包数据
    //isrefresh 是否是刷新操作
    private void LoadData(final boolean isrefresh) {
        // A refresh resets to page 1 and re-enables load-more; otherwise the counter advances
        // before the request, for example from 2 to 3.
        if (isrefresh){
            PageNo = 1;
            recyclerview.setLoadingMoreEnabled(true);
        }else{
            PageNo++;
        }
        // The page number is appended directly to the list address, so page 3 ends the address
        // with "3".
        String url = Connect.GIFT_LIST + PageNo;
        Httputils.instance.HttpGet(url, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    List<GiftData> giftDatas = gson.fromJson(jsonObject.getString("data"), new TypeToken<List<GiftData>>() {
                    }.getType());
                    // An empty or null page changes no data, unless it answers a refresh, and still
                    // reads the next flag.
                    if (giftDatas != null && giftDatas.size() > 0){
                        // Both refresh branches do the same work: replace the list contents and
                        // set a new adapter.
                        if(isrefresh&&adapter==null){//只加载了一次，不需要刷新严格了adapter的数据
                            giftList.clear();
                            giftList.addAll(giftDatas);
                            adapter = new MyGiftDataRecyclerViewAdapter(giftList,(BaseicActivity)getActivity());
                            recyclerview.setAdapter(adapter);
                            // Returning here skips the "next" flag, so after a refresh load-more
                            // stays enabled as set at the start of LoadData.
                            return;
                        }else if(isrefresh&&adapter!=null){//之前加载过数据，这里清除旧数据
                            giftList.clear();
                            giftList.addAll(giftDatas);
                            adapter = new MyGiftDataRecyclerViewAdapter(giftList,(BaseicActivity)getActivity());
                            recyclerview.setAdapter(adapter);
                            return;
                        }else{//不是刷新
                            // Load-more only appends; the adapter is notified later in onAfter.
                            giftList.addAll(giftDatas);
                        }
                    } else if (isrefresh) {
                        // A refresh that finds no gifts drops the old ones.
                        giftList.clear();
                    }
                    // A missing "next" field throws and is handled by the catch block below, which
                    // also rolls back the page.
                    hasnext = jsonObject.getBoolean("next");
                    recyclerview.setLoadingMoreEnabled(hasnext);
                    // getActivity() can be null if the fragment has been detached before the
                    // response arrives.
                    if (!hasnext && getActivity() != null){
                        ToastUtils.show(getActivity(), "没有更多了");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (getActivity() != null) ToastUtils.show(getActivity(), "加载失败，请检查网络状态");
                    // Rolls back the increment made by load-more: a failed page 3 returns the
                    // counter to 2, so the next pull-up asks for page 3 again.
                    if (PageNo != 1){
                        PageNo --;
                    }
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                // On a network error, the list is redrawn, both loading indicators are stopped,
                // and the page counter is rolled back just as after a parse failure.
                if (adapter != null){
                    adapter.notifyDataSetChanged();
                }
                recyclerview.loadMoreComplete();
                recyclerview.refreshComplete();
                if (getActivity() != null) ToastUtils.show(getActivity(), "数据加载失败，请检查网络链接");
                if (PageNo != 1){
                    PageNo --;
                }
            }

            @Override
            public void onAfter(String s, Exception e) {
                // Runs after each request finishes: it redraws the list and stops the refresh and
                // load-more indicators.
                super.onAfter(s, e);
                if (adapter != null){
                    adapter.notifyDataSetChanged();
                }
                // Skips the indicator reset when the view field is null.
                if (recyclerview != null){
                    recyclerview.loadMoreComplete();
                    recyclerview.refreshComplete();
                }
            }
        });

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    @Override //下拉刷新
    public void onRefresh() {
        // Pull-down restarts paging from page 1.
        LoadData(true);
    }

    @Override //上拉加载
    public void onLoadMore() {
        // Pull-up requests the page after PageNo.
        LoadData(false);
    }

}
