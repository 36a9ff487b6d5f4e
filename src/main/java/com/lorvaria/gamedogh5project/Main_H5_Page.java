/*
 * Cordova activity that loads the configured launch page and also acts as the share listener,
 * turning each share callback into a short toast.
 */
package com.lorvaria.gamedogh5project;

import android.os.Bundle;
import android.widget.Toast;

import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.apache.cordova.CordovaActivity;

// The H5 shell: the portal (res/xml/config.xml) in Cordova, with LoginPlug; reports shares the page starts.
public class Main_H5_Page extends CordovaActivity implements UMShareListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // CordovaActivity sets launchUrl from the app's config during super.onCreate, so loadUrl
        // has to come after it.
        loadUrl(launchUrl);
    }

    @Override
    public void onStart(SHARE_MEDIA share_media) {
        Toast.makeText(this, "正在分享", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onResult(SHARE_MEDIA platform) {
        Toast.makeText(this, " 分享成功", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onError(SHARE_MEDIA platform, Throwable t) {
        // The throwable's message is appended as is; a null message shows as "null".
        Toast.makeText(this, " 分享失败" + t.getMessage(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCancel(SHARE_MEDIA platform) {
        Toast.makeText(this, "分享已取消", Toast.LENGTH_SHORT).show();
    }
}
