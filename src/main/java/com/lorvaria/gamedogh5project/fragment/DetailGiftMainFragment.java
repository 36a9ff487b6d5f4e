/*
 * Shows a paged list of gift entries fetched from a URL prefix passed in through the fragment's
 * arguments. onCreate stores the prefix, and onCreateView binds the views, sets up the
 * XRecyclerView in initListen and asks for page 1. Pull-to-refresh and scroll-to-end then call
 * LoadData with true or false. LoadData shares the page number, the gift list, the adapter and the
 * load-more flag with its callbacks: a refresh replaces the list and the adapter, and a load-more
 * appends to the list. OkGo's onAfter runs after either success or error and ends both loading
 * indicators.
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

import com.lorvaria.gamedogh5project.BaseicActivity;
import com.lorvaria.gamedogh5project.R;
import com.lorvaria.gamedogh5project.adapter.MyDetailGiftDataRecyclerViewAdapter;
import com.lorvaria.gamedogh5project.data.GiftData;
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
 * 礼包内容
 *
 */
public class DetailGiftMainFragment extends BaseFragment implements XRecyclerView.LoadingListener {
    /**
     * The argument under this key holds the request URL prefix; onCreate reads it into Url.
     */
    private static final String ARG_URL = "column-count";
    @BindView(R.id.recyclerview)
    XRecyclerView recyclerview;

    /**
     * Number of the page last requested. A refresh sets it to 1, a load-more raises it before the
     * request, and a failed request lowers it again, but never below 1.
     */
    private int PageNo=1;
    /**
     * Each adapter is built from this list. A refresh clears and refills it, a load-more appends
     * to it, and notifyDataSetChanged in onAfter makes appended rows appear.
     */
    private List<GiftData> giftList=new ArrayList<>();
    /**
     * Holds the reply's "next" flag, which is only passed on to setLoadingMoreEnabled.
     */
    private boolean hasnext=true;
    private String Url;
    /**
     * Stays null until the first non-empty page arrives. Each later refresh puts a new adapter in
     * its place.
     */
    private MyDetailGiftDataRecyclerViewAdapter adapter;
    @BindView(R.id.text_empty)
    TextView textEmpty;

    /**
     * url must already carry a query string, because "&page=N" is appended to it. For example,
     * a prefix ending "?id=5" fetches "?id=5&page=2" for the second page.
     */
    public static DetailGiftMainFragment newInstance(String url){
        DetailGiftMainFragment fragment= new DetailGiftMainFragment();
        Bundle args=new Bundle();
        args.putString(ARG_URL,url);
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bannerdata_list, container, false);
        ButterKnife.bind(this,view);
        // The list stays hidden behind the empty text until a reply brings at least one entry, so
        // an empty first page leaves the empty text showing.
        recyclerview.setVisibility(View.GONE);
        textEmpty.setVisibility(View.VISIBLE);

        // initListen must run before LoadData, because LoadData calls setLoadingMoreEnabled on the
        // configured list.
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
        recyclerview.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Leaves a 15-pixel gap under each item and no other spacing.
                outRect.set(0, 0, 0, 15);
            }
        });
    }

    private void LoadData(final boolean isrefresh) {
        // Example: after two load-mores PageNo is 3. A refresh sets it back to 1 and turns
        // load-more on again until a reply's "next" flag says otherwise.
        if(isrefresh){ PageNo=1; recyclerview.setLoadingMoreEnabled(true);} else PageNo++;
        String url=Url+"&page="+PageNo;
        Httputils.instance.HttpGet(url, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                try {
                    JSONObject jb=new JSONObject(s);
                    // The payload's "data" field is parsed as a JSON array of items; a reply that
                    // does not parse as one counts as a failed load.
                    List<GiftData> res=gson.fromJson(jb.getString("data"),new TypeToken<List<GiftData>>(){}.getType());
                    // An empty or missing list skips the adapter work and falls through to reading
                    // "next", so the rows already shown stay as they were.
                    if (res!=null&&res.size()>0){
                        try{
                        recyclerview.setVisibility(View.VISIBLE);
                        textEmpty.setVisibility(View.GONE);
                        // On the first refresh with data, the adapter is built and refresh is
                        // called on the list. The return skips reading "next", so load-more stays
                        // enabled as LoadData set it.
                        if (isrefresh&&adapter==null){
                            giftList.clear();
                            giftList.addAll(res);
                            adapter=new MyDetailGiftDataRecyclerViewAdapter(giftList,(BaseicActivity)getActivity());
                            recyclerview.setAdapter(adapter);
                            recyclerview.refresh();
                            return;
                        }else if(isrefresh&&adapter!=null){
                            giftList.clear();
                            giftList.addAll(res);
                            adapter=new MyDetailGiftDataRecyclerViewAdapter(giftList,(BaseicActivity)getActivity());
                            recyclerview.setAdapter(adapter);
                            return;
                        }else{
                            // On a load-more, rows are appended in place and only appear once
                            // onAfter notifies the adapter.
                            giftList.addAll(res);
                        }
                        }catch(Exception e){

                        }
                    }
                    // Reached by load-more replies, by replies with no entries and after the inner
                    // catch. A false "next" turns off scroll-to-end loading.
                    hasnext=jb.getBoolean("next");
                    recyclerview.setLoadingMoreEnabled(hasnext);
                } catch (Exception e) {
                    e.printStackTrace();
                    // A reply that comes after the user has left the screen shows nothing.
                    if (getActivity() != null) ToastUtils.show(getActivity().getApplicationContext(), "加载失败，请检查网络状态");
                    // Rolls the page back so that the next load-more asks for it again. For
                    // example, a failed page 3 sets PageNo to 2, and the next scroll requests page
                    // 3 again.
                    if(PageNo!=1) PageNo--;
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                if (adapter!=null){
                    adapter.notifyDataSetChanged();
                }
                // Both indicators are ended because either a refresh or a load-more could have
                // started this request.
                recyclerview.loadMoreComplete();
                recyclerview.refreshComplete();
                if (getActivity() != null) ToastUtils.show(getActivity().getApplicationContext(), "数据加载失败，请检查网络链接");
                if(PageNo!=1) PageNo--;
            }

            @Override
            public void onAfter(String s, Exception e) {
                // Runs after onSuccess or onError. The null check lets it run even when
                // recyclerview is not set.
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
    public void initImmersionBar() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh starts again from page 1.
        LoadData(true);
    }

    @Override
    public void onLoadMore() {
        // Scroll-to-end asks for the page after PageNo.
        LoadData(false);
    }
}
