/*
 * Runs social and token logins for an Android WebView page and keeps the page's cookies in step
 * with the HTTP client session. A QQ, WeChat or Weibo login asks the UMShareAPI platform for the
 * user profile and stores it in LorvaRiaUserManager. It then asks the server whether the account
 * exists, and if not, registers it. A found or new account follows one success path: save cookies,
 * store the user id, login source, secret and bind-phone flag, copy the OkGo cookies into the
 * WebView, reload the page and fire the callback. The singleton's context, WebView and callback
 * must be set before any login or logout call.
 */
package com.lorvaria.userManager;

import android.app.Activity;
import android.app.Application;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.Toast;

import cn.lorvaria.utils.Httputils;

import com.lorvaria.tools.NetAddress;
import com.lorvaria.tools.ToastUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.cookie.store.CookieStore;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Cookie;
import okhttp3.HttpUrl;
import okhttp3.Response;

import org.apache.cordova.CordovaWebView;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginDisPatcher {
    /**
     * Volatile so that the double-checked lock in getInstance never hands out a partly built
     * instance to another thread.
     */
    private static volatile LoginDisPatcher loginDisPatcher;
    /**
     * Shared by every login flow: getApplication, the Umeng calls and the toasts all read it, so
     * setContext must run first or they throw NullPointerException.
     */
    private Activity context;
    /**
     * Each success path reads getUrl from this WebView and reloads that same URL, so it must be
     * set before a login reply arrives.
     */
    private CordovaWebView webView;
    /**
     * Fired at the end of each success path and at the end of loginout; a null value there throws
     * NullPointerException after the user data has already been stored.
     */
    private LoginCallBack callBack;
    private static final String url = " https://m.portal.example/h5/open/146/";

    /**
     * Carries only a success signal; failures are reported by toasts and stack traces, never
     * through this interface.
     */
    public interface LoginCallBack {

        void success();
    }

    /**
     * Double-checked locking: the unsynchronized null test keeps later calls lock-free, and the
     * second test inside the lock stops two threads that both saw null from each building an
     * instance.
     */
    public static LoginDisPatcher getInstance() {
        if (loginDisPatcher == null) {
            synchronized (LoginDisPatcher.class) {
                if (loginDisPatcher == null) {
                    loginDisPatcher = new LoginDisPatcher();
                }
            }
        }
        return loginDisPatcher;
    }

    /**
     * The instance is a process-wide singleton, so the last caller's Activity replaces any earlier
     * one for all flows still in flight.
     */
    public void setContext(Activity context) {
        this.context = context;
    }

    public void setCallBack(LoginCallBack callBack) {
        this.callBack = callBack;
    }

    private LoginDisPatcher() {
    }

    /**
     * Depends on context having been set; with no context this throws NullPointerException.
     */
    private Application getApplication() {
        return context.getApplication();
    }

    /**
     * Undoes a login in a fixed order: clear the stored user, reset the WebView cookies, clear the
     * OkGo cookie store, revoke the three Umeng authorizations, then tell the callback.
     */
    public void loginout() {
        LorvaRiaUserManager.getInstance(this.context.getApplication()).loginout();
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // Clears the WebView cookie store before the channel cookies are planted, so only those
        // two openchannel values stay behind for the pages.
        cookieManager.removeAllCookie();
        cookieManager.removeAllCookie();
        cookieManager.setCookie(" http://h5.m.portal.example/open/", "openchannel=146");
        cookieManager.setCookie(" http://sdkh5.portal.example/", "openchannel=146");
        // Clears the client-side session as well, so a later syncCookie finds no old cookies to
        // copy into the WebView.
        OkGo.getInstance().getCookieJar().getCookieStore().removeAllCookie();

        // A null listener means the revoke results are never reported; the callback below fires
        // without waiting for them.
        UMShareAPI.get(this.context).deleteOauth(this.context, SHARE_MEDIA.QQ, null);
        UMShareAPI.get(this.context).deleteOauth(this.context, SHARE_MEDIA.WEIXIN, null);
        UMShareAPI.get(this.context).deleteOauth(this.context, SHARE_MEDIA.SINA, null);
        this.callBack.success();
    }

    public void setWebview(CordovaWebView webView) {
        this.webView = webView;
    }

    /**
     * Step one of the QQ flow: get the profile from Umeng, fetch the unionid from the QQ graph
     * endpoint, store the data, then go on to judgeQQreg.
     */
    public void loginQQ() {
        UMShareAPI.get(this.context).getPlatformInfo(this.context, SHARE_MEDIA.QQ, new UMAuthListener() {
            public void onStart(SHARE_MEDIA share_media) {
                ToastUtils.show(getApplication(), "获取QQ授权中...");
            }

            // The Umeng map supplies iconurl, name, uid and access_token; the unionid is not in
            // it, so a second request is made below.
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> data) {
                String icon = data.get("iconurl");
                String name = data.get("name");
                final String uid = data.get("uid");
                String access_token = data.get("access_token");
                // Asks the QQ graph endpoint for the token's identity with unionid=1, so the reply
                // carries the unionid used for the server lookup.
                String infoUrl = "https://graph.qq.com/oauth2.0/me?access_token=" + access_token + "&unionid=1";
                Httputils.instance.HttpGet(infoUrl, new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        // the response is wrapped as JSONP: callback( {...} )
                        String json = s.replace("callback(", "").replace(")", "");
                        // replace removes every closing parenthesis in the body, not just the
                        // wrapper's; for callback( {"openid":"A","unionid":"B"} ) the parser gets
                        // {"openid":"A","unionid":"B"} with spaces around it.
                        try {
                            JSONObject object = new JSONObject(json);
                            // A reply with no unionid throws JSONException here, so nothing is
                            // stored and only a toast with the exception text is shown.
                            String unionid = object.getString("unionid");
                            LorvaRiaUserManager.getInstance(getApplication()).StoreQQData(icon, name, uid, unionid);

                            try {
                                // The nickname is URL-encoded before it goes into the query, so
                                // "Li Ming" becomes "Li+Ming" and each Chinese character becomes
                                // three %XX groups in UTF-8.
                                judgeQQreg(uid, unionid, URLEncoder.encode(name, "UTF-8"));
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                                ToastUtils.show(getApplication(), e.toString());
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToastUtils.show(getApplication(), e.toString());
                        }

                    }

                    // Only defers to the default handling, so a failed graph request ends the QQ
                    // flow with no toast.
                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                    }
                });

            }

            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                ToastUtils.show(getApplication(), "获取授权失败");
            }

            public void onCancel(SHARE_MEDIA share_media, int i) {
                ToastUtils.show(getApplication(), "取消QQ授权失败");
            }
        });
    }

    /**
     * WeChat flow: unlike QQ, the Umeng map already holds openid and unionid, so the profile is
     * stored and judgeWxreg runs with no extra request.
     */
    public void loginWx() {
        UMShareAPI.get(this.context).getPlatformInfo(this.context, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
            public void onStart(SHARE_MEDIA share_media) {
                ToastUtils.show(getApplication(), "获取微信授权中...");
            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                String icon = map.get("iconurl");
                String name = map.get("name");
                String openid = map.get("openid");
                String unionid = map.get("unionid");
                // The profile is stored before the server check, so it stays saved even if the
                // check or the registration later fails.
                LorvaRiaUserManager.getInstance(getApplication()).StoreWxData(icon, name, openid, unionid);
                try {
                    // Only UnsupportedEncodingException is caught; a null name makes encode throw
                    // NullPointerException out of onComplete.
                    judgeWxreg(openid, unionid, URLEncoder.encode(name, "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                ToastUtils.show(getApplication(), "获取微信授权失败");
            }

            public void onCancel(SHARE_MEDIA share_media, int i) {
                ToastUtils.show(getApplication(), "取消微信授权");
            }
        });
    }

    /**
     * Weibo flow: stores icon, name and uid from Umeng, then judgeWbreg checks the uid alone; no
     * unionid takes part here.
     */
    public void loginWB() {
        UMShareAPI.get(this.context).getPlatformInfo(this.context, SHARE_MEDIA.SINA, new UMAuthListener() {
            public void onStart(SHARE_MEDIA share_media) {
                ToastUtils.show(getApplication(), "获取微博授权中...");
            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                String icon = map.get("iconurl");
                String name = map.get("name");
                String uid = map.get("uid");
                // Shown as soon as Umeng returns, before the server has checked or registered the
                // account.
                ToastUtils.show(context, "获取微博授权成功");
                LorvaRiaUserManager.getInstance(getApplication()).StoreWBData(icon, name, uid);
                try {
                    judgeWbreg(uid, URLEncoder.encode(name, "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                ToastUtils.show(getApplication(), "获取微博授权失败");
            }

            public void onCancel(SHARE_MEDIA share_media, int i) {
                ToastUtils.show(getApplication(), "取消微博授权");
            }
        });
    }

    /**
     * Looks the Weibo uid up on the server: a uid other than "-1" in the reply is an existing
     * account and runs the success path, while "-1" hands off to Wbrg to register.
     */
    private void judgeWbreg(final String uid, final String name) {
        String url = NetAddress.WB_JUDGE_URL(uid);
        Httputils.instance.HttpGet(url, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                try {
                    JSONObject object = new JSONObject(s);
                    // The test is on the string, so uid "-1" sends the flow to registration; a
                    // missing uid throws JSONException, which the catch below only prints.
                    if (!object.getString("uid").equals("-1")) {
                        // Cookies are saved first, so the session is kept even if a later step,
                        // such as parsing bindPhone, throws and stops the success path.
                        Httputils.instance.SaveCookies();

                        // trim lets a padded value such as " 42 " parse to 42; a non-numeric uid
                        // throws NumberFormatException, which the outer catch swallows.
                        int userid = Integer.valueOf(object.getString("uid").trim());
                        LorvaRiaUserManager.getInstance(getApplication()).storeUserID(userid);
                        LorvaRiaUserManager.getInstance(getApplication()).SetLoginFRrom(getApplication(), LorvaRiaUserManager.WB);
                        // The secret is optional: when the key is missing, the JSONException is
                        // dropped and any earlier stored secret is left as it was.
                        try {
                            String secretKey = object.getString("secret");
                            LorvaRiaUserManager.getInstance(getApplication()).StoreWxSecret(secretKey);
                        } catch (Exception e) {

                        }
                        // bindPhone defaults to 0 when absent, and "1" becomes 1; a non-numeric
                        // value throws, so the cookie sync, reload and callback below are skipped.
                        int bindphone = 0;
                        if (object.has("bindPhone")) {
                            bindphone = Integer.valueOf(object.getString("bindPhone"));
                        }
                        LorvaRiaUserManager.instance.storeBindphone(bindphone);
                        // The WebView only sees the new session after syncCookie copies it in, and
                        // the reload of the same URL makes the page request again with those
                        // cookies.
                        syncCookie(webView.getUrl());
                        webView.loadUrl(webView.getUrl());
                        Toast.makeText(getApplication(), "登陆成功", Toast.LENGTH_LONG).show();
                        callBack.success();
                    } else {

                        // Passes on the name that was already URL-encoded in loginWB.
                        Wbrg(uid, name);

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                ToastUtils.show(getApplication(), "验证登陆失败，请重试");
            }
        });
    }

    /**
     * Registers a Weibo account, then runs the same success path as a login, with source WB; a
     * reply without a uid key does nothing at all.
     */
    private void Wbrg(String uid, String name) {
        String url = NetAddress.WB_REG(uid, name);
        Httputils.instance.HttpGet(url, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                try {
                    JSONObject object = new JSONObject(s);
                    if (object.has("uid")) {

                        int bindphone = 0;

                        // No trim here, unlike the lookup methods, so the uid string must be a
                        // bare integer or the outer catch ends the flow silently.
                        int userid = Integer.valueOf(object.getString("uid"));
                        // In the registration reply, -1 means registration failed: a toast is
                        // shown and nothing is stored.
                        if (userid != -1) {
                            Httputils.instance.SaveCookies();

                            LorvaRiaUserManager.getInstance(getApplication()).storeUserID(userid);
                            LorvaRiaUserManager.getInstance(getApplication()).SetLoginFRrom(getApplication(), LorvaRiaUserManager.WB);
                            try {
                                String secretKey = object.getString("secret");
                                LorvaRiaUserManager.getInstance(getApplication()).StoreWxSecret(secretKey);
                            } catch (Exception e) {

                            }
                            if (object.has("bindPhone")) {
                                bindphone = Integer.valueOf(object.getString("bindPhone"));
                            }
                            LorvaRiaUserManager.instance.storeBindphone(bindphone);
                            syncCookie(webView.getUrl());

                            webView.loadUrl(webView.getUrl());

                            Toast.makeText(getApplication(), "注册成功", Toast.LENGTH_LONG).show();
                            callBack.success();
                        } else {
                            Toast.makeText(getApplication(), "注册失败", Toast.LENGTH_LONG).show();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                ToastUtils.show(getApplication(), "验证登陆失败，请重试");
            }
        });
    }

    /**
     * Registers a QQ account: judgeQQreg passes the QQ uid as openid, and a reply uid other than
     * -1 runs the success path with source QQ.
     */
    private void QQrg(String openid, final String nickname, String unionid) {
        String url = NetAddress.QQ_REG(openid, unionid, nickname);
        Httputils.instance.HttpGet(url, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                try {
                    JSONObject object = new JSONObject(s);
                    if (object.has("uid")) {

                        int bindphone = 0;

                        int userid = Integer.valueOf(object.getString("uid"));
                        if (userid != -1) {
                            Httputils.instance.SaveCookies();

                            LorvaRiaUserManager.getInstance(getApplication()).storeUserID(userid);
                            LorvaRiaUserManager.getInstance(getApplication()).SetLoginFRrom(getApplication(), LorvaRiaUserManager.QQ);
                            try {
                                String secretKey = object.getString("secret");
                                LorvaRiaUserManager.getInstance(getApplication()).StoreWxSecret(secretKey);
                            } catch (Exception e) {

                            }
                            if (object.has("bindPhone")) {
                                bindphone = Integer.valueOf(object.getString("bindPhone"));
                            }
                            LorvaRiaUserManager.instance.storeBindphone(bindphone);
                            syncCookie(webView.getUrl());

                            webView.loadUrl(webView.getUrl());

                            Toast.makeText(getApplication(), "注册成功", Toast.LENGTH_LONG).show();
                            callBack.success();
                        } else {
                            Toast.makeText(getApplication(), "注册失败", Toast.LENGTH_LONG).show();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                ToastUtils.show(getApplication(), "验证登陆失败，请重试");
            }
        });
    }

    /**
     * QQ lookup, with the same branches as judgeWbreg; the uid and unionid from loginQQ form the
     * lookup URL.
     */
    private void judgeQQreg(final String uid, final String unionid, final String nickname) {
        String url = NetAddress.QQ_JUDGE_URL(uid, unionid);
        Httputils.instance.HttpGet(url, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                try {
                    // Saves cookies before the reply is parsed, so whatever cookies this lookup
                    // set are kept even when the account is missing and QQrg runs next.
                    Httputils.instance.SaveCookies();
                    JSONObject object = new JSONObject(s);
                    if (!object.getString("uid").equals("-1")) {
                        Httputils.instance.SaveCookies();

                        int userid = Integer.valueOf(object.getString("uid").trim());
                        LorvaRiaUserManager.getInstance(getApplication()).storeUserID(userid);
                        LorvaRiaUserManager.getInstance(getApplication()).SetLoginFRrom(getApplication(), LorvaRiaUserManager.QQ);
                        try {
                            String secretKey = object.getString("secret");
                            LorvaRiaUserManager.getInstance(getApplication()).StoreWxSecret(secretKey);
                        } catch (Exception e) {

                        }
                        int bindphone = 0;
                        if (object.has("bindPhone")) {
                            bindphone = Integer.valueOf(object.getString("bindPhone"));
                        }
                        LorvaRiaUserManager.instance.storeBindphone(bindphone);
                        syncCookie(webView.getUrl());

                        webView.loadUrl(webView.getUrl());
                        Toast.makeText(getApplication(), "登陆成功", Toast.LENGTH_LONG).show();
                        callBack.success();
                    } else {
                        // Argument order follows QQrg's parameters (openid, nickname, unionid),
                        // not this method's own order.
                        QQrg(uid, nickname, unionid);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.show(getApplication(), e.toString());
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                ToastUtils.show(getApplication(), "验证登陆失败，请重试");
            }
        });
    }

    // copies the OkGo session cookies into the WebView cookie store for the given page
    private void syncCookie(String url) {
        // Any failure while copying is swallowed, so a login still reloads the page and fires the
        // callback even if the WebView got no cookies.
        try {
            // the sync calls below need the instance on every API level
            CookieSyncManager.createInstance(getApplication());
            // CookieManager.getInstance() is the WebView's own process-wide cookie store, not the
            // one the OkGo requests use.
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            // Clears session and then persistent WebView cookies, so only the cookies copied below
            // remain; this also clears any channel cookies loginout set.
            cookieManager.removeSessionCookie();
            cookieManager.removeAllCookie();
            // OkGo's jar holds the cookies that the login and registration replies set; each loop
            // reads the ones that match one of three hosts.
            CookieStore cookieStore = OkGo.getInstance().getCookieJar().getCookieStore();
            HttpUrl passUrl = HttpUrl.parse("http://pass.portal.example");
            HttpUrl portalSdkUrl = HttpUrl.parse("http://sdkh5.portal.example");
            HttpUrl gamehubSdkUrl = HttpUrl.parse("http://sdkh5.gamehub.example");
            List<Cookie> cookies = cookieStore.getCookie(passUrl);
            for (Cookie cookie : cookies) {
                // Rebuilds a Set-Cookie style line; a cookie sid=abc for host pass.portal.example
                // with path / becomes "sid=abc; domain=pass.portal.example; path=/", stored under
                // the page URL.
                String str = cookie.name() + "=" + cookie.value()
                        + "; domain=" + cookie.domain() + "; path=" + cookie.path();
                Log.d("CookieSync", cookie.name() + "; domain=" + cookie.domain() + "; path=" + cookie.path());
                cookieManager.setCookie(url, str);
                // Flushes after each cookie, so what has been copied so far persists even if a
                // later cookie throws.
                CookieSyncManager.getInstance().sync();
            }
            cookies = cookieStore.getCookie(portalSdkUrl);
            for (Cookie cookie : cookies) {
                String str = cookie.name() + "=" + cookie.value()
                        + "; domain=" + cookie.domain() + "; path=" + cookie.path();
                Log.d("CookieSync", cookie.name() + "; domain=" + cookie.domain() + "; path=" + cookie.path());
                cookieManager.setCookie(url, str);
                CookieSyncManager.getInstance().sync();
            }
            cookies = cookieStore.getCookie(gamehubSdkUrl);
            for (Cookie cookie : cookies) {
                String str = cookie.name() + "=" + cookie.value()
                        + "; domain=" + cookie.domain() + "; path=" + cookie.path();
                Log.d("CookieSync", cookie.name() + "; domain=" + cookie.domain() + "; path=" + cookie.path());
                cookieManager.setCookie(url, str);
                CookieSyncManager.getInstance().sync();
            }
            cookieManager.getCookie(url);
        } catch (Exception e) {

        }
    }

    /**
     * Registers a WeChat account and on a uid other than -1 runs the success path with source WX,
     * but calls syncCookie, the reload and the callback before the bind-phone flag is stored.
     */
    private void WXrg(String openid, String unionid, final String nickname) {
        String url = NetAddress.WX_REG(openid, unionid, nickname);
        Httputils.instance.HttpGet(url, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                try {
                    JSONObject object = new JSONObject(s);
                    if (object.has("uid")) {

                        int bindphone = 0;

                        int userid = Integer.valueOf(object.getString("uid"));
                        if (userid != -1) {
                            Httputils.instance.SaveCookies();

                            LorvaRiaUserManager.getInstance(getApplication()).storeUserID(userid);
                            LorvaRiaUserManager.getInstance(getApplication()).SetLoginFRrom(getApplication(), LorvaRiaUserManager.WX);
                            try {
                                String secretKey = object.getString("secret");
                                LorvaRiaUserManager.getInstance(getApplication()).StoreWxSecret(secretKey);
                            } catch (Exception e) {

                            }
                            if (object.has("bindPhone")) {
                                bindphone = Integer.valueOf(object.getString("bindPhone"));
                            }

                            // No bind-phone store inside this branch; the value read above goes
                            // unused here and the store happens after the branch.
                            syncCookie(webView.getUrl());

                            webView.loadUrl(webView.getUrl());

                            Toast.makeText(getApplication(), "注册成功", Toast.LENGTH_LONG).show();
                            callBack.success();
                        } else {
                            Toast.makeText(getApplication(), "注册失败", Toast.LENGTH_LONG).show();
                        }
                    }
                    // Runs whenever the body parses as JSON, whatever the uid branch did, so even
                    // a failed or uid-less registration writes 0 or the server's bindPhone value.
                    int bindphone = 0;
                    if (object.has("bindPhone")) {
                        bindphone = Integer.valueOf(object.getString("bindPhone"));
                    }
                    LorvaRiaUserManager.instance.storeBindphone(bindphone);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                ToastUtils.show(getApplication(), "验证登陆失败，请重试");
            }
        });
    }

    /**
     * WeChat lookup by openid and unionid, with the same branches as the other lookups; a uid of
     * "-1" goes to WXrg to register.
     */
    private void judgeWxreg(final String openid, final String unionid, final String nickname) {
        String url = NetAddress.WX_JUDGE_URL(openid, unionid);
        Httputils.instance.HttpGet(url, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                try {
                    JSONObject object = new JSONObject(s);
                    if (!object.getString("uid").equals("-1")) {
                        Httputils.instance.SaveCookies();

                        int userid = Integer.valueOf(object.getString("uid").trim());
                        LorvaRiaUserManager.getInstance(getApplication()).storeUserID(userid);
                        LorvaRiaUserManager.getInstance(getApplication()).SetLoginFRrom(getApplication(), LorvaRiaUserManager.WX);
                        try {
                            String secretKey = object.getString("secret");
                            LorvaRiaUserManager.getInstance(getApplication()).StoreWxSecret(secretKey);
                        } catch (Exception e) {

                        }
                        int bindphone = 0;
                        if (object.has("bindPhone")) {
                            bindphone = Integer.valueOf(object.getString("bindPhone"));
                        }
                        LorvaRiaUserManager.instance.storeBindphone(bindphone);
                        syncCookie(webView.getUrl());
                        webView.loadUrl(webView.getUrl());
                        Toast.makeText(getApplication(), "登陆成功", Toast.LENGTH_LONG).show();
                        callBack.success();
                    } else {

                        // Passes the name as already encoded in loginWx, in WXrg's parameter order
                        // (openid, unionid, nickname).
                        WXrg(openid, unionid, nickname);

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                ToastUtils.show(getApplication(), "验证登陆失败，请重试");
            }
        });
    }

    /**
     * Token login: the server checks a token obtained elsewhere, and a uid other than "-1" runs
     * the success path with source NORMAL.
     */
    public void loginnormal(final String token) {
        // The token is concatenated without URL encoding, so any reserved characters in it reach
        // the query as they are.
        String url = "http://sdkh5.portal.example/apizs/verif?token=".concat(token);
        Httputils.instance.HttpGet(url, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                try {
                    JSONObject object = new JSONObject(s);
                    // No else branch: a uid of "-1" ends the flow with no toast, no storage and no
                    // callback, since there is no account to register.
                    if (!object.getString("uid").equals("-1")) {
                        Httputils.instance.SaveCookies();

                        int userid = Integer.valueOf(object.getString("uid").trim());
                        LorvaRiaUserManager.getInstance(getApplication()).storeUserID(userid);
                        LorvaRiaUserManager.getInstance(getApplication()).SetLoginFRrom(getApplication(), LorvaRiaUserManager.NORMAL);
                        try {
                            String secretKey = object.getString("secret");
                            LorvaRiaUserManager.getInstance(getApplication()).StoreWxSecret(secretKey);
                        } catch (Exception e) {

                        }
                        int bindphone = 0;
                        if (object.has("bindPhone")) {
                            bindphone = Integer.valueOf(object.getString("bindPhone"));
                        }
                        LorvaRiaUserManager.instance.storeBindphone(bindphone);
                        syncCookie(webView.getUrl());
                        webView.loadUrl(webView.getUrl());
                        Toast.makeText(getApplication(), "登陆成功", Toast.LENGTH_LONG).show();
                        callBack.success();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                ToastUtils.show(getApplication(), "验证登陆失败，请重试");
            }
        });
    }

}
