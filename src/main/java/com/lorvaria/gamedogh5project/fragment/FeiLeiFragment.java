/*
 * Shows the game category list from the fixed address Connect.F_l. onCreateView sizes the fake
 * status bar, binds the list, sets it up with load-more off, requests the data and then calls
 * refresh on the list. The whole reply is read as a JSON array of categories: a refresh replaces
 * the list and the adapter, and a load-more appends to the list. PageNo still moves on each call
 * but is never sent, so every request goes to the same address.
 */
package com.lorvaria.gamedogh5project.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.lorvaria.utils.Httputils;

import com.lorvaria.gamedogh5project.R;
import com.lorvaria.gamedogh5project.adapter.MyFeiLeiDataRecyclerViewAdapter;
import com.lorvaria.gamedogh5project.data.Connect;
import com.lorvaria.gamedogh5project.data.FeiLeiData;
import com.lorvaria.tools.ToastUtils;
import com.google.gson.reflect.TypeToken;
import com.gyf.barlibrary.ImmersionBar;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lzy.okgo.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 游戏分类
 */
public class FeiLeiFragment extends BaseFragment implements XRecyclerView.LoadingListener {



    @BindView(R.id.recyclerview)
    XRecyclerView recyclerview;

    /**
     * Reset, raised and rolled back like a page counter, but the request never uses it.
     */
    private int PageNo=1;
    private List<FeiLeiData> feiLeiList=new ArrayList<>();
    private boolean hasnext=true;
    /**
     * Null until the first non-empty reply, and replaced on each later refresh.
     */
    private MyFeiLeiDataRecyclerViewAdapter adapter;

    public FeiLeiFragment() {
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_feilei, container, false);
        // ImmersionBar sizes the fake_status_bar view to the system status bar, so the content
        // starts below it.
        ImmersionBar.setStatusBarView(getActivity(), view.findViewById(R.id.fake_status_bar));
        ButterKnife.bind(this,view);
        initListen();
        LoadData(true);
        recyclerview.refresh();
        return view;
    }

    private void initListen() {
        LinearLayoutManager manager=new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerview.setLayoutManager(manager);
        recyclerview.setRefreshProgressStyle(22);
        recyclerview.setLoadingMoreProgressStyle(7);
        recyclerview.setLoadingListener(this);
        // Load-more is turned off here and nothing in this class turns it back on, so only
        // refreshes reload the list.
        recyclerview.setLoadingMoreEnabled(false);
        recyclerview.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Leaves a 1-pixel line under each category row.
                outRect.set(0, 0, 0, 1);
            }
        });
    }

    private void LoadData(final boolean isrefresh) {
        if(isrefresh) PageNo=1;else PageNo++;
        Httputils.instance.HttpGet(Connect.F_l, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                try {
                    // The body itself must be the array, with no wrapper object. Any other shape
                    // throws and reaches the catch below.
                    List<FeiLeiData> res=gson.fromJson(s,new TypeToken<List<FeiLeiData>>(){}.getType());
                    // An empty array leaves whatever is shown unchanged.
                    if (res!=null&&res.size()>0){
                        if (isrefresh&&adapter==null){
                            feiLeiList.clear();
                            feiLeiList.addAll(res);
                            adapter=new MyFeiLeiDataRecyclerViewAdapter(feiLeiList,getActivity());
                            recyclerview.setAdapter(adapter);
                        }else if(isrefresh&&adapter!=null){
                            feiLeiList.clear();
                            feiLeiList.addAll(res);
                            adapter=new MyFeiLeiDataRecyclerViewAdapter(feiLeiList,getActivity());
                            recyclerview.setAdapter(adapter);
                        }else{
                            // Appended categories appear after onAfter notifies the adapter.
                            feiLeiList.addAll(res);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.show(getActivity(), "加载失败，请检查网络状态");
                    // Undoes the counter increase from a load-more, so PageNo stays in step with
                    // the last good call.
                    if(PageNo!=1) PageNo--;
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                if (adapter!=null){
                    adapter.notifyDataSetChanged();
                }
                // Ends both indicators, since either a refresh or a load-more may have started
                // this request.
                recyclerview.loadMoreComplete();
                recyclerview.refreshComplete();
                ToastUtils.show(getActivity(), "数据加载失败，请检查网络链接");
                if(PageNo!=1) PageNo--;
            }

            @Override
            public void onAfter(String s, Exception e) {
                // Runs after success or error. It refreshes the rows and stops both indicators if
                // the list is still set.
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



    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void initImmersionBar() {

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
