/*
 * Shows a list of ServerData items from one URL in an XRecyclerView with pull-to-refresh only. The
 * URL and an upcoming flag come from the arguments; the flag is passed to each adapter the
 * fragment creates. onCreateView binds the views, sets up the list and calls LoadData(true), and
 * onRefresh calls it again. The reply's "data" field is parsed with gson into serverList, the list
 * the adapter holds, and onAfter redraws the list and stops the spinners.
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

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.lorvaria.utils.Httputils;

import com.lorvaria.gamedogh5project.R;
import com.lorvaria.gamedogh5project.adapter.MyServerDateRecyclerViewAdapter;
import com.lorvaria.gamedogh5project.data.ServerData;
import com.lorvaria.tools.ToastUtils;
import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lzy.okgo.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Use the {@link ServerFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class ServerFragment extends BaseFragment implements XRecyclerView.LoadingListener {
    /**
     * Bundle key for the URL; the upcoming flag is stored under the separate key "flag".
     */
    private static final String ARG_URL = "param1";
    /**
     * Only LoadData(true) is ever called here, so PageNo is always reset to 1, and the increment
     * and the rollbacks in the callbacks have no effect.
     */
    private int PageNo = 1;
    private String Url;
    private MyServerDateRecyclerViewAdapter adapter;
    /**
     * Handed to every adapter as its data; a refresh clears and refills it in place.
     */
    private List<ServerData> serverList = new ArrayList<>();
    private boolean hasnext = true;
    /**
     * Copied from the arguments in onCreate and passed unchanged to each new adapter.
     */
    private boolean upcoming;
    @BindView(R.id.recyclerview)
    XRecyclerView recyclerview;
    @BindView(R.id.text_empty)
    TextView textEmpty;

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public ServerFragment() {
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param url the list's URL.
     * @return A new instance of fragment ServerFragment.
     */
    public static ServerFragment newInstance(String url, boolean upcoming) {
        // Both values go into the arguments Bundle so that they survive the fragment being
        // recreated through the empty constructor.
        ServerFragment fragment = new ServerFragment();
        Bundle args = new Bundle();
        args.putString(ARG_URL, url);
        args.putBoolean("flag", upcoming);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments Url stays null and upcoming stays false.
        if (getArguments() != null) {
            Url = getArguments().getString(ARG_URL);
            upcoming = getArguments().getBoolean("flag");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_server, container, false);
        ButterKnife.bind(this, view);
        initListen();
        // The first load happens as soon as the view exists, before the user pulls to refresh.
        LoadData(true);
        return view;
    }

    private void initListen() {
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerview.setLayoutManager(manager);
        recyclerview.setRefreshProgressStyle(22);
        recyclerview.setLoadingMoreProgressStyle(7);
        recyclerview.setLoadingListener(this);
        // Load-more is switched off here and nothing in this class switches it back on, so
        // onLoadMore is not reached from the list footer.
        recyclerview.setLoadingMoreEnabled(false);
        recyclerview.setEmptyView(textEmpty);
        recyclerview.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.set(0, 0, 0, 2);
            }
        });
    }

    @Override
    public void initImmersionBar() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Every call comes from onCreateView or onRefresh with isrefresh true; the reply either
     * replaces serverList or, when it holds no items, leaves it as it was.
     */
    private void LoadData(final boolean isrefresh) {
        if (isrefresh) {
            PageNo = 1;
        } else {
            PageNo++;
        }
        // The request URL is Url as given; PageNo is not appended, so every call fetches the
        // same resource.
        Httputils.instance.HttpGet(Url, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                // A reply that does not parse, as JSON or as the list Gson reads from "data",
                // counts as a failed load.
                try {
                    JSONObject json = new JSONObject(s);
                    List<ServerData> serverDataList = gson.fromJson(json.getString("data"), new TypeToken<List<ServerData>>() {
                    }.getType());
                    if (serverDataList != null && serverDataList.size() > 0) {
                        // First reply with items: fill the list, attach the first adapter and
                        // return, so "next" is not read on this path.
                        if (isrefresh && adapter == null) {
                            serverList.clear();
                            serverList.addAll(serverDataList);
                            adapter = new MyServerDateRecyclerViewAdapter(serverList, getActivity(), upcoming);
                            if (adapter != null) {
                                recyclerview.setAdapter(adapter);
                            }
                            recyclerview.refresh();
                            return;
                        } else {
                            // Later refreshes attach a new adapter around the refilled list; if
                            // recyclerview is null the else branch below appends the items to the
                            // old ones instead.
                            if (isrefresh && adapter != null && recyclerview != null) {
                                serverList.clear();
                                serverList.addAll(serverDataList);
                                adapter = new MyServerDateRecyclerViewAdapter(serverList, getActivity(), upcoming);
                                recyclerview.setAdapter(adapter);
                                return;
                            } else {
                                serverList.addAll(serverDataList);
                            }
                        }
                    }

                    // Reached when the reply held no items, or through the append branch; a
                    // missing "next" throws into the catch below.
                    hasnext = json.getBoolean("next");
                } catch (Exception e) {
                    e.printStackTrace();
                    // Unlike NewsFragment, this passes the activity itself to ToastUtils, not the
                    // application context.
                    if (getActivity() != null) ToastUtils.show(getActivity(), "加载失败，请检查网络状态");
                    if (PageNo != 1) {
                        PageNo--;
                    }
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // A network or HTTP failure stops both spinners and shows a toast; the list keeps
                // whatever it showed before.
                super.onError(call, response, e);
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                recyclerview.loadMoreComplete();
                recyclerview.refreshComplete();
                if (getActivity() != null) ToastUtils.show(getActivity(), "数据加载失败，请检查网络链接");
                if (PageNo != 1) {
                    PageNo--;
                }
            }

            @Override
            public void onAfter(String s, Exception e) {
                // OkGo runs this after onSuccess or onError, so the list is redrawn and the
                // refresh spinner stops on every reply.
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
        // The only path that loads data after the first load in onCreateView.
        LoadData(true);
    }

    @Override
    public void onLoadMore() {
        // loading more is disabled for this list
    }
}
