package com.umeng.socialize.bean;

// Stand-in for the Umeng social SDK's platform enum.
public enum SHARE_MEDIA {
    QQ, WEIXIN, WEIXIN_CIRCLE, SINA
}
