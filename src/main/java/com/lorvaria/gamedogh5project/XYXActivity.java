/*
 * Mini-game screen: loads the "weburl" extra in a WebView with JavaScript and DOM storage, titles
 * it with "name", and sends both the back arrow and the system Back key to DialogUtil's exit
 * dialog instead of finishing directly. The share button hands the same url, name and icon to the
 * share dialog.
 */
package com.lorvaria.gamedogh5project;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.lorvaria.gamedogh5project.utils.DialogUtil;
import com.lorvaria.gamedogh5project.utils.ShareCallback;
import com.gyf.barlibrary.ImmersionBar;

/**
 * 小游戏: plays the "weburl" game in a WebView titled "name"; leaving asks for confirmation.
 */
public class XYXActivity extends BaseicActivity {
    private WebView webview;
    private String weburl;
    private String name;
    /**
     * Read from the extras only to pass on to the share dialog.
     */
    private String icon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xyx);
        ImmersionBar.setStatusBarView(this, findViewById(R.id.bar));
        weburl = getIntent().getStringExtra("weburl");
        name = getIntent().getStringExtra("name");
        icon = getIntent().getStringExtra("icon");
        ((TextView) findViewById(R.id.txt_title)).setText(name);
        webview = (WebView) findViewById(R.id.webview);
        webview.getSettings().setJavaScriptEnabled(true);
        // Turns on localStorage and sessionStorage for the page, which a WebView leaves off by
        // default.
        webview.getSettings().setDomStorageEnabled(true);
        webview.setWebViewClient(new WebViewClient());
        webview.loadUrl(weburl);
        loadlisten();
    }

    @Override
    public void loadlisten() {
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtil.getInstance().DestoryDialog(XYXActivity.this);
            }
        });
        findViewById(R.id.txt_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtil.getInstance().ShowShareDialog(XYXActivity.this, new ShareCallback(XYXActivity.this), weburl, name, icon);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // super is not called, so Back never closes the screen by itself; leaving goes through the
        // dialog.
        DialogUtil.getInstance().DestoryDialog(this);
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before super.onDestroy so the page and its scripts stop with
        // the activity.
        webview.destroy();
        super.onDestroy();
    }
}
