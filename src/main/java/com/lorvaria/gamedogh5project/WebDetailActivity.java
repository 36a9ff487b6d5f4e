/*
 * Article screen that opens the "weburl" extra in a JavaScript-enabled WebView and closes on the
 * back arrow.
 */
package com.lorvaria.gamedogh5project;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.gyf.barlibrary.ImmersionBar;

/**
 * 资讯详情: shows the "weburl" article in a WebView.
 */
public class WebDetailActivity extends BaseicActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_detail);
        ImmersionBar.setStatusBarView(this, findViewById(R.id.bar));
        WebView webview = (WebView) findViewById(R.id.webview);
        webview.getSettings().setJavaScriptEnabled(true);
        // Setting a plain WebViewClient makes links load inside this WebView instead of opening an
        // external browser.
        webview.setWebViewClient(new WebViewClient());
        webview.loadUrl(getIntent().getStringExtra("weburl"));
        loadlisten();
    }

    @Override
    public void loadlisten() {
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
