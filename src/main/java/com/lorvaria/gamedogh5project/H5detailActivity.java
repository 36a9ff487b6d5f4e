/*
 * Game detail screen: requests the game for the "aid" extra, fills the header views, then builds
 * the tab pager from the parsed DetailData. onCreate links the tabs and pager before the request
 * starts, but the adapter is set only once data arrives, so the pager stays empty until then and
 * stays empty on failure. The "formgift" extra moves to the second page after loading.
 */
package com.lorvaria.gamedogh5project;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.lorvaria.utils.Httputils;
import cn.lorvaria.utils.ImageUtils;

import com.lorvaria.gamedogh5project.adapter.Detail_Tab_Adapter;
import com.lorvaria.gamedogh5project.data.Connect;
import com.lorvaria.gamedogh5project.data.DetailData;
import com.lorvaria.tools.ToastUtils;
import com.gyf.barlibrary.ImmersionBar;
import com.lzy.okgo.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 游戏详情: header from the server for "aid" and four tabs (intro, gifts, servers, news);
 * "formgift" opens on the gifts tab.
 */
public class H5detailActivity extends BaseicActivity {
    private String aid;
    private DetailData data;
    private TabLayout toolbarTab;
    private ViewPager mainVpContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_h5detail);
        ImmersionBar.setStatusBarView(this, findViewById(R.id.bar));
        // A missing extra leaves aid null, and string concatenation then requests the detail with
        // the text "null".
        aid = getIntent().getStringExtra("aid");
        toolbarTab = (TabLayout) findViewById(R.id.toolbar_tab);
        mainVpContainer = (ViewPager) findViewById(R.id.main_vp_container);
        loadlisten();
        LoadData();
    }

    @Override
    public void loadlisten() {
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The two listeners keep tab and page in step both ways: swiping selects the tab, and
        // tapping a tab moves the pager.
        mainVpContainer.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(toolbarTab));
        toolbarTab.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(mainVpContainer));
    }

    private void LoadData() {
        Httputils.instance.HttpGet(Connect.Detail + aid, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                // The response can arrive after the user has left, so a finishing activity's views
                // are not touched.
                if (isFinishing()) {
                    return;
                }
                try {
                    JSONObject json = new JSONObject(s);
                    // Any status other than 1 shows the server's msg and leaves the header and
                    // pager unfilled.
                    if (json.getInt("status") != 1) {
                        ToastUtils.show(H5detailActivity.this, json.optString("msg"));
                        return;
                    }
                    data = gson.fromJson(json.getString("data"), DetailData.class);
                } catch (Exception e) {
                    ToastUtils.show(H5detailActivity.this, "加载失败，请检查网络状态");
                    return;
                }
                // Header fields come straight from data; the label arrives comma-separated and is
                // shown with spaces ("RPG,Idle" becomes "RPG Idle"), and a null label shows empty.
                ImageUtils.getInstance().loadImage(H5detailActivity.this, data.getIcon(), (ImageView) findViewById(R.id.img_icon));
                ((TextView) findViewById(R.id.txt_name)).setText(data.getTitle());
                ((TextView) findViewById(R.id.txt_type)).setText(data.getType());
                ((TextView) findViewById(R.id.txt_label)).setText(data.getLabel() == null ? "" : data.getLabel().replace(",", " "));
                ((TextView) findViewById(R.id.txt_desc)).setText(data.getDescription());
                // Keeps up to four pages on each side of the current one alive, so tabs are not
                // rebuilt while swiping.
                mainVpContainer.setOffscreenPageLimit(4);
                // The pager is filled only now because its pages need the parsed data and the aid.
                mainVpContainer.setAdapter(new Detail_Tab_Adapter(getSupportFragmentManager(), data, aid));
                if (getIntent().getBooleanExtra("formgift", false)) {
                    // Index 1 is the gifts page; selecting it must follow setAdapter, since the
                    // pager has no pages before that.
                    mainVpContainer.setCurrentItem(1);
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // On a network or HTTP failure only a toast is shown; the screen stays blank and
                // nothing retries.
                super.onError(call, response, e);
                ToastUtils.show(H5detailActivity.this, "数据加载失败，请检查网络链接");
            }
        });
    }
}
