/*
 * Reports the progress of a share through the hosting activity. A progress indicator appears when
 * sharing starts and is dismissed on success, error or cancel. Success and failure also show a
 * toast.
 */
package com.lorvaria.gamedogh5project.utils;

import android.widget.Toast;

import com.lorvaria.gamedogh5project.BaseicActivity;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class ShareCallback implements UMShareListener {
    /**
     * Supplies both the progress UI and the context used for the toasts.
     */
    private BaseicActivity mContext;

    public ShareCallback(BaseicActivity mContext) {
        this.mContext = mContext;
    }

    @Override
    public void onStart(SHARE_MEDIA share_media) {
        mContext.showProgress("正在分享");
    }

    @Override
    public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(mContext, " 分享成功", Toast.LENGTH_SHORT).show();
        mContext.cancleProgress();
    }

    @Override
    public void onError(SHARE_MEDIA platform, Throwable t) {
        Toast.makeText(mContext, " 分享失败" + t.getMessage(), Toast.LENGTH_SHORT).show();
        mContext.cancleProgress();
    }

    @Override
    public void onCancel(SHARE_MEDIA platform) {
        // Cancel only closes the progress indicator, with no toast.
        mContext.cancleProgress();
    }
}
