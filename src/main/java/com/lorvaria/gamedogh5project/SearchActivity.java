/*
 * Runs a paged keyword search and shows the results in a pull-to-refresh list. A search starts
 * from the "key" intent extra when one is given, or from the search button. Both URL-encode the
 * text into the shared key field and call LoadData with refresh true; pulling the list down
 * reloads page one, and reaching its end asks for the next page. LoadData moves the shared page
 * counter and sends the request. Its callback replaces or extends bannerDatas, turns load-more on
 * or off from the server's "next" flag, and steps the page back on failure.
 */
package com.lorvaria.gamedogh5project;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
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

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchActivity extends BaseicActivity implements XRecyclerView.LoadingListener {

    @BindView(R.id.search_edit_frame)
    EditText searchEditFrame;
    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.txt_search)
    TextView txtSearch;
    @BindView(R.id.recyclerview)
    XRecyclerView recyclerview;
    @BindView(R.id.text_empty)
    TextView textEmpty;
    private String key;
    /**
     * Page the next request asks for: a refresh resets it to 1, a load-more raises it, and a
     * failed request lowers it again.
     */
    private int PageNo = 1;
    private MyBannerDataRecyclerViewAdapter adapter;
    private List<BannerData> bannerDatas = new ArrayList<>();
    /**
     * Last "next" value read from the server; it decides whether the list keeps its load-more
     * footer.
     */
    private boolean hasnext = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        final View statusBarView = findViewById(R.id.bar);
        ImmersionBar.setStatusBarView(this, statusBarView);

        ButterKnife.bind(this);

        // With a key passed in, the screen searches right away and keeps the keyboard hidden;
        // without one it only pops the keyboard up so the user can type.
        key = getIntent().getStringExtra("key");
        if (key != null && !key.equals("")) {
            try {
                key = URLEncoder.encode(key, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(searchEditFrame.getWindowToken(), 0); //强制隐藏键盘

            //搜索数据请求
            LoadData(true);
        } else {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(searchEditFrame, InputMethodManager.SHOW_FORCED);//弹出键盘
        }

        loadlisten();
    }

    @Override
    public void loadlisten() {

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerview.setLayoutManager(linearLayoutManager);
        recyclerview.setRefreshProgressStyle(22);
        recyclerview.setLoadingMoreProgressStyle(7);
        recyclerview.setLoadingListener(this);
        // The text_empty view shows while the list has no rows, for example after a refresh that
        // returns nothing.
        recyclerview.setEmptyView(findViewById(R.id.text_empty));

        // 给RecyclerView添加分割线
        recyclerview.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.set(0, 0, 0, 2);//bottom设置2px的高度，就可以了
            }
        });

        txtSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (searchEditFrame.getText().toString() != null && !searchEditFrame.getText().toString().equals("")) {
                    try {
                        // Encoding turns spaces into '+' and non-ASCII characters into %XX bytes,
                        // so "a b" is sent as "a+b".
                        key = URLEncoder.encode(searchEditFrame.getText().toString(), "utf-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    //搜索数据请求
                    LoadData(true);
                } else {
                    ToastUtils.show(SearchActivity.this, "请输入搜索内容");
                }
            }
        });

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }


    /**
     * 加载数据
     */
    private synchronized void LoadData(final boolean isrefresh) {
        // Only this counter change and the start of the request run under the method's lock; the
        // callback methods below run outside it. A refresh also turns load-more back on, so a list
        // that reached its end earlier can page again.
        if (isrefresh) {
            PageNo = 1;
            recyclerview.setLoadingMoreEnabled(true);
        } else {
            PageNo++;
        }
        // Example: key "a+b" on page 2 appends "a+b&page=2" to Connect.Search.
        String url = Connect.Search + key + "&page=" + PageNo;

        Httputils.instance.HttpGet(url, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {

                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // The "data" entry, a JSON array of results, is read as a string and parsed
                    // into BannerData objects; a missing "data" or "next" entry lands in the
                    // JSONException branch.
                    List<BannerData> datas = gson.fromJson(jsonObject.getString("data"), new TypeToken<List<BannerData>>() {}.getType());

                    // A new search drops the previous results, even when it finds nothing.
                    if (isrefresh) {
                        bannerDatas.clear();
                    }
                    if (datas != null && datas.size() > 0) {
                        try {
                            // A refresh that finds results puts them in a new adapter and returns
                            // early. "next" is then not read, and load-more stays as the start of
                            // LoadData set it. The first such refresh also makes the list visible
                            // and calls refresh on it.
                            if (isrefresh && adapter == null) {
                                recyclerview.setVisibility(View.VISIBLE);
                                bannerDatas.clear();
                                bannerDatas.addAll(datas);
                                adapter = new MyBannerDataRecyclerViewAdapter(bannerDatas, SearchActivity.this);
                                recyclerview.setAdapter(adapter);
                                recyclerview.refresh();
                                return;
                            } else if (isrefresh && adapter != null) {
                                bannerDatas.clear();
                                bannerDatas.addAll(datas);
                                adapter = new MyBannerDataRecyclerViewAdapter(bannerDatas, SearchActivity.this);
                                recyclerview.setAdapter(adapter);
                                return;
                            } else {
                                // A load-more page is appended; onAfter then notifies the adapter
                                // so the new rows show.
                                bannerDatas.addAll(datas);
                            }
                        } catch (Exception e) {
                        }
                    }
                    // Reached only for load-more pages and for refreshes that return nothing. For
                    // example, page 3 with "next": false hides the footer and shows a toast.
                    hasnext = jsonObject.getBoolean("next");
                    recyclerview.setLoadingMoreEnabled(hasnext);
                    if (!hasnext) {
                        ToastUtils.show(SearchActivity.this, "没有更多了");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.show(SearchActivity.this, "加载失败，请检查网络状态");
                    // Rolls the page back so the next load-more asks for the same page again. A
                    // failed page 3 leaves PageNo at 2, and the retry raises it back to 3; page 1
                    // is never lowered.
                    if (PageNo != 1) {
                        PageNo--;
                    }
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                recyclerview.loadMoreComplete();
                recyclerview.refreshComplete();
                ToastUtils.show(SearchActivity.this, "数据加载失败，请检查网络链接");
                // Same rollback as for an unreadable response, here for a request that failed
                // outright.
                if (PageNo != 1) {
                    PageNo--;
                }
            }

            @Override
            public void onAfter(String s, Exception e) {
                // Runs after success or error and stops both the refresh and the load-more
                // spinners; the null check covers a list field already cleared by the view
                // binding's unbind.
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
        // Pulling down starts over at page 1 with the same key.
        LoadData(true);
    }

    @Override
    public void onLoadMore() {
        // Reaching the end of the list asks for the page after PageNo.
        LoadData(false);
    }

}
