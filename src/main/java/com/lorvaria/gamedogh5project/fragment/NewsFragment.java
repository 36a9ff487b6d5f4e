/*
 * Shows a paged list of BannerData items fetched over HTTP in an XRecyclerView with
 * pull-to-refresh and load-more. onCreate reads the base URL from the arguments, and onCreateView
 * binds the views and starts the first load. onRefresh and onLoadMore both call LoadData, which
 * sets the page number, requests Url followed by that number and handles the reply in a
 * StringCallback. Each reply's "data" field is parsed with gson into bannerDatas, the list the
 * adapter holds, and its "next" field turns load-more on or off. PageNo, bannerDatas, adapter and
 * hasnext are shared by LoadData and its callbacks.
 */
package com.lorvaria.gamedogh5project.fragment;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.lorvaria.utils.Httputils;

import com.lorvaria.gamedogh5project.R;
import com.lorvaria.gamedogh5project.adapter.MyNewsDataRecyclerViewAdapter;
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

public class NewsFragment extends BaseFragment implements XRecyclerView.LoadingListener {

    /**
     * Bundle key under which newInstance stores the base URL and onCreate reads it back; the key
     * text matters only in that both sides use this constant.
     */
    private static final String ARG_URL = "column-count";
    /**
     * Prefix of every request; LoadData appends the page number to it, so page 2 is requested as
     * Url followed by "2".
     */
    private String Url = "";
    /**
     * One-based page last requested: set to 1 on refresh, raised by one on load-more and lowered
     * again when a load-more fails.
     */
    private int PageNo = 1;
    private MyNewsDataRecyclerViewAdapter adapter;
    /**
     * The same list object is handed to every adapter, so clearing or appending here changes what
     * the list shows once notifyDataSetChanged runs in onAfter.
     */
    private List<BannerData> bannerDatas = new ArrayList<>();
    /**
     * Last value of the reply's "next" field; false turns off load-more until the next refresh.
     */
    private boolean hasnext = true;
    @BindView(R.id.recyclerview)
    XRecyclerView recyclerview;
    @BindView(R.id.text_empty)
    TextView textEmpty;

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public NewsFragment() {
    }

    /**
     * The URL travels in the arguments Bundle rather than a constructor, so it is still there when
     * the system recreates the fragment through the empty constructor.
     */
    public static NewsFragment newInstance(String url) {
        NewsFragment fragment = new NewsFragment();
        Bundle args = new Bundle();
        args.putString(ARG_URL, url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With no arguments Url stays empty, and requests are then made to the page number alone.
        if (getArguments() != null) {
            Url = getArguments().getString(ARG_URL);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bannerdata_list, container, false);
        ButterKnife.bind(this, view);
        // The list starts hidden behind the empty text and is only shown once a page with at least
        // one item arrives.
        recyclerview.setVisibility(View.GONE);
        textEmpty.setVisibility(View.VISIBLE);
        initListen();
        // Runs after ButterKnife.bind and initListen because LoadData and its callbacks use
        // recyclerview, and the loading listener must be in place first.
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
        // XRecyclerView shows textEmpty itself while the adapter has no items.
        recyclerview.setEmptyView(textEmpty);
        recyclerview.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Leaves a 2-pixel gap under every row as a divider.
                outRect.set(0, 0, 0, 2);
            }
        });
    }

    /**
     * A refresh resets PageNo to 1 and turns load-more back on, because an earlier reply with
     * "next" false turned it off; a load-more requests PageNo + 1.
     */
    private synchronized void LoadData(final boolean isrefresh) {
        if (isrefresh) {
            PageNo = 1;
            recyclerview.setLoadingMoreEnabled(true);
        } else {
            PageNo++;
        }
        String url = Url + PageNo;
        Httputils.instance.HttpGet(url, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                try {
                    JSONObject json = new JSONObject(s);
                    // The TypeToken keeps the element type, so Gson builds BannerData objects
                    // rather than maps; a missing "data" key throws and is handled by the outer
                    // catch.
                    List<BannerData> bannerDataList = gson.fromJson(json.getString("data"), new TypeToken<List<BannerData>>() {
                    }.getType());
                    if (bannerDataList != null && bannerDataList.size() > 0) {
                        try {
                            recyclerview.setVisibility(View.VISIBLE);
                            textEmpty.setVisibility(View.GONE);
                            // First refresh with data: the list is filled, the adapter is created
                            // and attached, and the method returns before "next" is read, so
                            // load-more stays on as set at the start of LoadData.
                            if (isrefresh && adapter == null) {
                                bannerDatas.clear();
                                bannerDatas.addAll(bannerDataList);
                                adapter = new MyNewsDataRecyclerViewAdapter(bannerDatas, getActivity());
                                recyclerview.setAdapter(adapter);
                                recyclerview.refresh();
                                return;
                            } else {
                                // Any later refresh refills the same list and attaches a new
                                // adapter around it, again returning before "next" is read.
                                if (isrefresh && adapter != null) {
                                    bannerDatas.clear();
                                    bannerDatas.addAll(bannerDataList);
                                    adapter = new MyNewsDataRecyclerViewAdapter(bannerDatas, getActivity());
                                    recyclerview.setAdapter(adapter);
                                    return;
                                } else {
                                    // Load-more appends after the existing items; the rows appear
                                    // once onAfter calls notifyDataSetChanged.
                                    bannerDatas.addAll(bannerDataList);
                                }
                            }
                        } catch (Exception ex) {
                        }
                    }
                    // Reached after a load-more or when the page held no items (an empty refresh
                    // leaves bannerDatas as it was); a missing "next" throws into the catch below.
                    hasnext = json.getBoolean("next");
                    recyclerview.setLoadingMoreEnabled(hasnext);
                    if (!hasnext && getActivity() != null) {
                        ToastUtils.show(getActivity().getApplicationContext(), "没有更多了");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // A reply that comes after the user has left the screen shows nothing.
                    if (getActivity() != null) ToastUtils.show(getActivity().getApplicationContext(), "加载失败，请检查网络状态");
                    // Rolls back the page a failed load-more tried, so the next attempt asks
                    // again: page 3 fails, PageNo returns to 2, and the next load-more requests 3.
                    if (PageNo != 1) {
                        PageNo--;
                    }
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // On a network or HTTP failure the spinners are stopped here and the page number
                // rolled back, in the same way as a parse failure.
                super.onError(call, response, e);
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                recyclerview.loadMoreComplete();
                recyclerview.refreshComplete();
                if (getActivity() != null) ToastUtils.show(getActivity().getApplicationContext(), "数据加载失败，请检查网络链接");
                if (PageNo != 1) {
                    PageNo--;
                }
            }

            @Override
            public void onAfter(String s, Exception e) {
                // In OkGo this runs after onSuccess or onError, so the list is redrawn and both
                // spinners stop in every case; recyclerview is checked for null before use.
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
        // Pull-to-refresh restarts from page 1.
        LoadData(true);
    }

    @Override
    public void onLoadMore() {
        // Called by XRecyclerView only while load-more is on, that is until a reply says "next" is
        // false.
        LoadData(false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
