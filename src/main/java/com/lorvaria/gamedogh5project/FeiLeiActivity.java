/*
 * Shows a paged, pull-to-refresh list of BannerData items for the category id passed in the "type"
 * extra. LoadData builds the page URL and fetches it through the shared Httputils instance. On a
 * refresh it replaces the list, and on a load-more it appends to it; XRecyclerView's onRefresh and
 * onLoadMore drive those two paths. PageNo, bannerDatas, adapter and hasnext are shared between
 * these calls and the network callbacks. The "next" flag in the JSON decides whether loading more
 * stays enabled.
 */
package com.lorvaria.gamedogh5project;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.lorvaria.utils.Httputils;

import com.lorvaria.gamedogh5project.adapter.MyBannerDataRecyclerViewAdapter;
import com.lorvaria.gamedogh5project.data.BannerData;
import com.lorvaria.gamedogh5project.data.Connect;
import com.lorvaria.tools.ToastUtils;
import com.google.gson.reflect.TypeToken;
import com.gyf.barlibrary.ImmersionBar;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lzy.okgo.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分类显示界面
 */

public class FeiLeiActivity extends BaseicActivity implements XRecyclerView.LoadingListener {
    @BindView(R.id.recyclerview)
    XRecyclerView recyclerview;
    @BindView(R.id.text_empty)
    TextView textEmpty;
    @BindView(R.id.img_back)
    ImageView imgBack;
    private MyBannerDataRecyclerViewAdapter adapter;
    /**
     * Category id from the "type" extra, appended as-is to the list URL.
     */
    private String typeid;
    /**
     * Reset to 1 on refresh, increased before each load-more request, and lowered again when that
     * request fails.
     */
    private int PageNo = 1;
    private List<BannerData> bannerDatas = new ArrayList<>();
    private boolean hasnext = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fei_lei);
        ImmersionBar.setStatusBarView(this  , findViewById(R.id.bar));
        typeid = getIntent().getStringExtra("type");
        // Views must be bound before loadlisten and LoadData touch recyclerview and imgBack.
        ButterKnife.bind(this);
        loadlisten();
        LoadData(true);
        recyclerview.refresh();
    }

    @Override
    public void loadlisten() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerview.setLayoutManager(linearLayoutManager);
        recyclerview.setRefreshProgressStyle(22);//设置下拉刷新箭头
        recyclerview.setLoadingMoreProgressStyle(7);//设置滑动TextView刷新
        recyclerview.setLoadingListener(this);
        recyclerview.setEmptyView(findViewById(R.id.text_empty));
        recyclerview.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // 每项底部留出2px间隔
                outRect.set(0, 0, 0, 2);
            }
        });
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Example: showing page 2, onLoadMore raises PageNo to 3; if that request fails it drops back
     * to 2, so the next load-more asks for page 3 again. A refresh always requests page 1 and
     * re-enables load-more.
     */
    private synchronized void LoadData(final boolean isrefresh) {
        if (isrefresh) {
            PageNo = 1;
            recyclerview.setLoadingMoreEnabled(true);
        } else {
            PageNo++;
        }
        // With typeid "5" and PageNo 2 the URL is Connect.F_L_D followed by "5&page=2".
        String url = Connect.F_L_D + typeid + "&page=" + PageNo;
        Log.e("hahahah", url);
        // Httputils.instance is read directly, so Httputils.getInstance must have run earlier or
        // this throws a NullPointerException.
        Httputils.instance.HttpGet(url, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // The response is read as an object whose "data" holds a BannerData array and
                    // whose "next" is a boolean.
                    List<BannerData> datas = gson.fromJson(jsonObject.getString("data"), new TypeToken<List<BannerData>>() {
                    }.getType());
                    // An empty or missing list skips straight to the "next" check and leaves the
                    // shown items unchanged.
                    if (null != datas && datas.size() > 0) try {
                        // On the first successful refresh no adapter exists yet, so the list is
                        // filled, a new adapter is attached and refresh() is called on the view.
                        if (isrefresh && adapter == null) {
                            recyclerview.setVisibility(View.VISIBLE);
                            bannerDatas.clear();
                            bannerDatas.addAll(datas);
                            adapter = new MyBannerDataRecyclerViewAdapter(bannerDatas, FeiLeiActivity.this);
                            recyclerview.setAdapter(adapter);
                            recyclerview.refresh();
                            // Both refresh branches return before reading "next", so load-more
                            // stays enabled as set at the start of the refresh.
                            return;
                        } else if (isrefresh && adapter != null) {
                            bannerDatas.clear();
                            bannerDatas.addAll(datas);
                            adapter = new MyBannerDataRecyclerViewAdapter(bannerDatas, FeiLeiActivity.this);
                            recyclerview.setAdapter(adapter);
                            return;
                        } else {
                            // Load-more appends to the same list the adapter holds;
                            // notifyDataSetChanged in onAfter then redraws it.
                            bannerDatas.addAll(datas);
                        }
                    } catch (Exception e) {
                    }
                    hasnext = jsonObject.getBoolean("next");
                    recyclerview.setLoadingMoreEnabled(hasnext);
                    if (!hasnext) ToastUtils.show(FeiLeiActivity.this, "没有更多了");
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.show(FeiLeiActivity.this, "加载失败，请检查网络状态");
                    // A parse failure undoes the load-more increment, as onError does; PageNo is
                    // never lowered below 1.
                    if (PageNo != 1) {
                        PageNo--;
                    }
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // On a network failure the view is redrawn, both indicators stop and the page
                // increment is rolled back.
                super.onError(call, response, e);
                if (null != adapter) {
                    adapter.notifyDataSetChanged();
                }
                recyclerview.loadMoreComplete();
                recyclerview.refreshComplete();
                ToastUtils.show(FeiLeiActivity.this, "数据加载失败，请检查网络链接");
                if (PageNo != 1) {
                    PageNo--;
                }
            }

            @Override
            public void onAfter(String s, Exception e) {
                // Runs once the request ends, after success or failure, so the refresh and
                // load-more indicators are cleared on every path.
                super.onAfter(s, e);
                if (null != adapter) {
                    adapter.notifyDataSetChanged();
                }
                if (null != recyclerview) {
                    recyclerview.loadMoreComplete();
                    recyclerview.refreshComplete();
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        LoadData(true);
    }

    @Override
    public void onLoadMore() {
        LoadData(false);
    }
}
