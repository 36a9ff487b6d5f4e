/*
 * Shows a paged list of server entries fetched from a URL prefix given through the fragment's
 * arguments. onCreate stores the prefix, and onCreateView binds the views, sets up the
 * XRecyclerView and requests page 1. The refresh and load-more callbacks then call LoadData with
 * true or false. LoadData shares the page number, the entry list, the adapter and the load-more
 * flag with its callbacks: a refresh replaces the list and the adapter, and a load-more appends to
 * the list. OkGo's onAfter ends both loading indicators after either success or error.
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
import com.lorvaria.gamedogh5project.adapter.MyDetailServerDateRecyclerViewAdapter;
import com.lorvaria.gamedogh5project.data.ServerData;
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
 * A fragment representing a list of Items.
 */
public class DetailServerFragment extends BaseFragment implements XRecyclerView.LoadingListener {

    /**
     * Key under which newInstance stores the URL prefix and onCreate reads it back.
     */
    private static final String ARG_URL = "column-count";
    @BindView(R.id.recyclerview)
    XRecyclerView recyclerview;

    /**
     * The "&page=N" suffix is appended to this prefix. onCreate replaces it only when arguments
     * exist.
     */
    private String Url="";
    @BindView(R.id.text_empty)
    TextView textEmpty;

    /**
     * Page last requested. Refresh sets it to 1, load-more raises it first, and failures lower it
     * again unless it is 1.
     */
    private int PageNo=1;
    /**
     * Backs each adapter. A refresh clears and refills it, while a load-more appends to it and
     * relies on onAfter's notify to show the new rows.
     */
    private List<ServerData> serverList=new ArrayList<>();
    private boolean hasnext=true;
    /**
     * Stays null until a non-empty reply arrives, and is rebuilt on every later refresh.
     */
    private MyDetailServerDateRecyclerViewAdapter adapter;

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public DetailServerFragment() {
    }

    /**
     * Stores url in the arguments so that onCreate can read it, including when the system
     * recreates the fragment.
     */
    @SuppressWarnings("unused")
    public static DetailServerFragment newInstance(String url) {
        DetailServerFragment fragment = new DetailServerFragment();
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bannerdata_list, container, false);
        ButterKnife.bind(this,view);
        // The empty text shows until a reply with at least one entry switches the two views.
        recyclerview.setVisibility(View.GONE);
        textEmpty.setVisibility(View.VISIBLE);
        initListen();
        LoadData(true);
        return view;
    }

    private void initListen() {
        LinearLayoutManager manager=new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerview.setLayoutManager(manager);
        recyclerview.setRefreshProgressStyle(22);
        recyclerview.setLoadingMoreProgressStyle(7);
        recyclerview.setLoadingListener(this);
        // XRecyclerView can also switch textEmpty from the adapter's item count, alongside the
        // explicit visibility changes in LoadData.
        recyclerview.setEmptyView(textEmpty);
        recyclerview.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Leaves a 2-pixel gap under each row.
                outRect.set(0, 0, 0, 2);
            }
        });
    }
    /**
     * synchronized makes callers on this instance take turns updating PageNo and starting the
     * request. The callbacks run outside this lock.
     */
    private synchronized void LoadData(final boolean isrefresh) {
        // Example: with PageNo at 4, a load-more requests page 5, while a refresh requests page 1
        // and enables load-more again.
        if(isrefresh){ PageNo=1; recyclerview.setLoadingMoreEnabled(true);} else PageNo++;
        String url=Url+"&page="+PageNo;
        Httputils.instance.HttpGet(url, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                try {
                    JSONObject jb=new JSONObject(s);
                    // The payload's "data" field is parsed as a JSON array of server entries; a reply
                    // that does not parse as one counts as a failed load.
                    List<ServerData> res=gson.fromJson(jb.getString("data"),new TypeToken<List<ServerData>>(){}.getType());
                    // An empty or missing list changes nothing shown and goes straight to reading
                    // "next".
                    if (res!=null&&res.size()>0){
                        try{
                            recyclerview.setVisibility(View.VISIBLE);
                            textEmpty.setVisibility(View.GONE);
                            // The first refresh with data creates the adapter and calls refresh on
                            // the list. Returning here skips the "next" flag, so load-more stays
                            // on.
                            if (isrefresh&&adapter==null){
                                serverList.clear();
                                serverList.addAll(res);
                                adapter=new MyDetailServerDateRecyclerViewAdapter(serverList,getActivity());
                                recyclerview.setAdapter(adapter);
                                recyclerview.refresh();
                                return;
                            }else if(isrefresh&&adapter!=null){
                                serverList.clear();
                                serverList.addAll(res);
                                adapter=new MyDetailServerDateRecyclerViewAdapter(serverList,getActivity());
                                recyclerview.setAdapter(adapter);
                                return;
                            }else{
                                // Appended rows appear once onAfter calls notifyDataSetChanged.
                                serverList.addAll(res);
                            }
                        }catch(Exception e){

                        }
                    }
                    // Read for load-more replies, for empty replies and after the inner catch. A
                    // false value stops scroll-to-end loading.
                    hasnext=jb.getBoolean("next");
                    recyclerview.setLoadingMoreEnabled(hasnext);
                } catch (Exception e) {
                    e.printStackTrace();
                    // A reply that comes after the user has left the screen shows nothing.
                    if (getActivity() != null) ToastUtils.show(getActivity().getApplicationContext(), "加载失败，请检查网络状态");
                    // Undoes the page increase so the same page is asked for next time. For
                    // example, a failed page 2 leaves PageNo at 1.
                    if(PageNo!=1) PageNo--;
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                if (adapter!=null){
                    adapter.notifyDataSetChanged();
                }
                // Ends whichever indicator, refresh or load-more, started this request.
                recyclerview.loadMoreComplete();
                recyclerview.refreshComplete();
                if (getActivity() != null) ToastUtils.show(getActivity().getApplicationContext(), "数据加载失败，请检查网络链接");
                // Applies the same page rollback as a parse failure in onSuccess.
                if(PageNo!=1) PageNo--;
            }

            @Override
            public void onAfter(String s, Exception e) {
                // Runs after success or error. The null check on recyclerview lets it run even
                // when the field is unset.
                super.onAfter(s, e);
                if (adapter!=null){
                    adapter.notifyDataSetChanged();
                }
                if (recyclerview!=null){
                    recyclerview.loadMoreComplete();
                    recyclerview.refreshComplete();
                }
            }
        });
    }



    /**
     * Only delegates to the base class, as does onDetach below.
     */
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

    @Override
    public void initImmersionBar() {

    }



    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads from page 1.
        LoadData(true);
    }

    @Override
    public void onLoadMore() {
        // Scroll-to-end fetches the following page.
        LoadData(false);
    }
}
