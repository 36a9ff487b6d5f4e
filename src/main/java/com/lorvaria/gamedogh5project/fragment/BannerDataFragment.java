/*
 * Fragment showing a paged, refreshable game list from the URL given to newInstance. onCreateView
 * sets up the XRecyclerView and loads page 1; pull-to-refresh and end-of-list scrolling call
 * LoadData, which appends the page number, parses the "data" array and the "next" flag, and either
 * replaces or extends the list. The page number, list and adapter are state shared across
 * requests, and a failed request steps the page number back so the next load-more retries the same
 * page.
 */
package com.lorvaria.gamedogh5project.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.lorvaria.utils.Httputils;

import com.lorvaria.gamedogh5project.R;
import com.lorvaria.gamedogh5project.adapter.MyBannerDataRecyclerViewAdapter;
import com.lorvaria.gamedogh5project.data.BannerData;
import com.lorvaria.tools.ToastUtils;
import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lzy.okgo.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * Paged game list; newInstance's url ends with "page=" and gets the page number appended.
 */
public class BannerDataFragment extends BaseFragment implements XRecyclerView.LoadingListener {

    private static final String ARG_URL = "url";
    /**
     * Empty if no arguments were set, in which case the request URL is only the page number, such
     * as "1".
     */
    private String Url = "";
    /**
     * The page last requested; LoadData changes it before each request and rolls it back on
     * failure.
     */
    private int PageNo = 1;
    private MyBannerDataRecyclerViewAdapter adapter;
    /**
     * One list backs the adapter for the fragment's life; refreshes clear and refill it instead of
     * replacing it.
     */
    private List<BannerData> bannerDatas = new ArrayList<>();
    /**
     * Mirrors the server's "next" flag and decides whether load-more stays on.
     */
    private boolean hasnext = true;
    XRecyclerView recyclerview;
    TextView textEmpty;

    /**
     * The framework needs a public no-argument constructor to recreate the fragment.
     */
    public BannerDataFragment() {
    }

    public static BannerDataFragment newInstance(String url) {
        // The URL goes in the arguments Bundle because arguments survive fragment recreation.
        BannerDataFragment fragment = new BannerDataFragment();
        Bundle args = new Bundle();
        args.putString(ARG_URL, url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            Url = getArguments().getString(ARG_URL);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bannerdata_list, container, false);
        recyclerview = (XRecyclerView) view.findViewById(R.id.recyclerview);
        textEmpty = (TextView) view.findViewById(R.id.text_empty);
        // Starts on the empty text; the list appears only once a page with items arrives.
        recyclerview.setVisibility(View.GONE);
        textEmpty.setVisibility(View.VISIBLE);
        initListen();
        // Runs on each onCreateView, so a recreated view reloads page 1.
        LoadData(true);
        return view;
    }

    @Override
    public void initImmersionBar() {
    }

    private void initListen() {
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerview.setLayoutManager(manager);
        recyclerview.setRefreshProgressStyle(22);
        recyclerview.setLoadingMoreProgressStyle(7);
        recyclerview.setLoadingListener(this);
        recyclerview.setEmptyView(textEmpty);
        recyclerview.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // A 2-pixel gap under each row serves as a divider.
                outRect.set(0, 0, 0, 2);
            }
        });
    }

    /**
     * synchronized covers only the page update and starting the request; the callbacks run later
     * outside the lock.
     */
    private synchronized void LoadData(final boolean isrefresh) {
        // A refresh restarts at 1, while load-more advances first, e.g. from 3 to 4, before the
        // URL is built.
        if (isrefresh) PageNo = 1; else PageNo++;
        String url = Url + PageNo;
        Httputils.instance.HttpGet(url, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                try {
                    JSONObject json = new JSONObject(s);
                    List<BannerData> res = gson.fromJson(json.getString("data"), new TypeToken<List<BannerData>>() {
                    }.getType());
                    // An empty page leaves the current list and views as they were.
                    if (res != null && res.size() > 0) {
                        recyclerview.setVisibility(View.VISIBLE);
                        textEmpty.setVisibility(View.GONE);
                        // A refresh refills the list and installs a new adapter over it; load-more
                        // only appends, and onAfter's notify shows the new rows.
                        if (isrefresh) {
                            bannerDatas.clear();
                            bannerDatas.addAll(res);
                            adapter = new MyBannerDataRecyclerViewAdapter(bannerDatas, getActivity());
                            recyclerview.setAdapter(adapter);
                        } else {
                            bannerDatas.addAll(res);
                        }
                    }
                    hasnext = json.getBoolean("next");
                    // When the server reports no next page, load-more is turned off and onLoadMore
                    // stops firing.
                    recyclerview.setLoadingMoreEnabled(hasnext);
                    // Only a load-more that reaches the end reports it; a refresh that returns a
                    // single page stays silent.
                    if (!hasnext && !isrefresh) {
                        ToastUtils.show(getActivity().getApplicationContext(), "没有更多了");
                    }
                } catch (Exception e) {
                    ToastUtils.show(getActivity().getApplicationContext(), "加载失败，请检查网络状态");
                    // Undoes the increment, so a failed page 4 sets the counter back to 3 and the
                    // next load-more asks for 4 again; page 1 is never stepped lower.
                    if (PageNo != 1) PageNo--;
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                ToastUtils.show(getActivity().getApplicationContext(), "数据加载失败，请检查网络链接");
                // Same rollback for network and HTTP errors.
                if (PageNo != 1) PageNo--;
            }

            @Override
            public void onAfter(String s, Exception e) {
                // onAfter runs after success and error alike, so the spinners always stop and the
                // adapter redraws whatever the list now holds.
                super.onAfter(s, e);
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                if (recyclerview != null) {
                    recyclerview.loadMoreComplete();
                    recyclerview.refreshComplete();
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        // XRecyclerView calls this on pull-to-refresh and onLoadMore at the end of the list.
        LoadData(true);
    }

    @Override
    public void onLoadMore() {
        LoadData(false);
    }
}
