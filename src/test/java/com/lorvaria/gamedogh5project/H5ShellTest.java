/*
 * Tests the H5 shell, a WebView screen that loads the portal and exposes a Cordova bridge. Through
 * the bridge, the LoginPlug plugin handles sign-in, sign-out, settings, exit and share calls.
 * open() reaches the shell by giving status 0 and fires the web view's page callbacks by hand.
 * call() then performs the bridge handshake through onJsPrompt and runs exec on a separate thread,
 * as a page would. Results are read from the user manager, the portal's cookies in CookieManager,
 * the server's recorded request URLs, toasts and dialogs. settle() idles the main looper after
 * each test so posted work runs before teardown.
 */
package com.lorvaria.gamedogh5project;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.app.AlertDialog;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.JsPromptResult;
import android.webkit.WebView;
import android.widget.TextView;

import cn.trinea.android.common.util.PreferencesUtils;

import com.lorvaria.userManager.LorvaRiaUserManager;
import com.lzy.okgo.OkGo;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

import java.util.Arrays;
import java.util.concurrent.FutureTask;

import org.apache.cordova.ExposedJsApi;
import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import start.Screen;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class H5ShellTest extends AppTest {
    /**
     * The URL the shell must load. call() and cookies() use it as the page's origin.
     */
    private static final String PORTAL = "https://m.gamesite.example/h5/open/146/";
    private Activity page;
    private WebView web;

    private LorvaRiaUserManager user() {
        return LorvaRiaUserManager.getInstance(app);
    }

    private String cookies() {
        // String.valueOf turns a missing cookie header into "null", so the contains checks never
        // throw.
        return String.valueOf(CookieManager.getInstance().getCookie(PORTAL));
    }

    /**
     * Returns the last recorded URL containing path, parsed, or null if none matches. Each match
     * overwrites found, so later requests win.
     */
    private HttpUrl request(String path) {
        HttpUrl found = null;
        for (String url : server.requests()) {
            found = url.contains(path) ? HttpUrl.parse(url) : found;
        }
        return found;
    }

    private void open() throws Exception {
        PreferencesUtils.putBoolean(app, "splash", true);
        server.setStatus(0);
        final Activity main = launch();
        // The main screen hands over to the shell after the status reply, so the test waits for a
        // started activity before taking it.
        Screen.waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        page = Screen.next(main);
        // The main screen finishes once it has handed over.
        assertTrue(main.isFinishing());
        // The shell's WebView is the first child of its content view.
        web = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(PORTAL, shadowOf(web).getLastLoadedUrl());
        // Robolectric's WebView fetches nothing, so the start and finish callbacks are fired by
        // hand to put the shell into its loaded state.
        shadowOf(web).getWebViewClient().onPageStarted(web, PORTAL, null);
        shadowOf(web).getWebViewClient().onPageFinished(web, PORTAL);
        shadowOf(web).performSuccessfulPageLoadClientCallbacks();
    }

    // The page calls in on the web view's JavaScript bridge thread, not the UI thread.
    private String call(String action, String args) throws Exception {
        // On gap_init the Cordova chrome client answers with the bridge secret, which exec takes
        // as its first argument. The handler is empty because the result is read from init
        // directly.
        JsPromptResult init = new JsPromptResult(r -> { });
        shadowOf(web).getWebChromeClient().onJsPrompt(web, PORTAL, "", "gap_init:0", init);
        ExposedJsApi bridge = (ExposedJsApi) shadowOf(web).getJavascriptInterface("_cordovaNative");
        // Arguments to exec are secret, service, action, callback id and a JSON args array.
        // parseInt throws if the prompt returned "", as it does for non-portal origins.
        FutureTask<String> exec = new FutureTask<>(() -> bridge.exec(Integer.parseInt(init.getStringResult()), "LoginPlug", action, "LoginPlug1", args));
        new Thread(exec, "JavaBridge").start();
        // get() blocks until exec returns its result string; idling afterwards runs whatever the
        // plugin posted to the main thread.
        String result = exec.get();
        shadowOf(getMainLooper()).idle();
        return result;
    }

    private void signIn(String args, int uid) throws Exception {
        call("login", args);
        // login returns before the sign-in completes, so the test waits for the stored uid.
        Screen.waitUntil(() -> user().getUserId() == uid);
    }

    @After
    public void settle() {
        shadowOf(getMainLooper()).idle();
    }

    // QQ sign-in from the portal registers the unknown QQ user under its nickname and unionid, stores it and re-syncs the page.
    @Test
    public void qqSignInRegistersTheQqUser() throws Exception {
        open();
        // A cookie set before sign-in must be gone afterwards, which shows that sign-in replaces
        // the portal's cookies.
        CookieManager.getInstance().setCookie(PORTAL, "stale=1");
        signIn("[\"qq\"]", 3);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        // The registration request carries the QQ nickname, unionid and openid as query
        // parameters.
        HttpUrl reg = request("/Apizs/qqReg/");
        assertEquals("小企鹅玩家", reg.queryParameter("username"));
        assertEquals("QQUNION0001", reg.queryParameter("unionid"));
        assertEquals("QQUID0001", reg.queryParameter("openid"));
        assertEquals(LorvaRiaUserManager.QQ, (int) user().LoginFrom(app));
        assertEquals("小企鹅玩家", user().getQQDate()[1]);
        assertFalse(cookies().contains("stale=1"));
        assertTrue(cookies().contains("Lorvaria_auth_info="));
        // After sign-in the portal is loaded again.
        assertEquals(PORTAL, shadowOf(web).getLastLoadedUrl());
    }

    // WeChat and Weibo register once each; signing in again finds the account through the judge call.
    @Test
    public void weixinAndWeiboRegisterOnceThenSignIn() throws Exception {
        open();
        signIn("[\"weixin\"]", 3);
        assertEquals("微信玩家", request("/Apizs/weixinReg/").queryParameter("username"));
        assertEquals(LorvaRiaUserManager.WX, (int) user().LoginFrom(app));
        signIn("[\"weibo\"]", 4);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        assertEquals("微博玩家", request("/Apizs/weiboReg/").queryParameter("username"));
        assertEquals(LorvaRiaUserManager.WB, (int) user().LoginFrom(app));
        // Signing in with weixin a second time reports a login. Only one weixinReg request is ever
        // sent.
        signIn("[\"weixin\"]", 3);
        assertEquals("登陆成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, server.requests().stream().filter(u -> u.contains("/weixinReg/")).count());
    }

    // A failed QQ token check or a refused registration stores no user.
    @Test
    public void qqSignInFailuresStoreNoUser() throws Exception {
        open();
        // A JSONP error from the token check yields no unionid, and the toast mentions it.
        server.setReply("/oauth2.0/me", "callback( {\"error\":100016,\"error_description\":\"access token check failed\"} );");
        call("login", "[\"qq\"]");
        Screen.waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("unionid"));
        server.setReply("/oauth2.0/me", null);
        // With the check answering normally again, a uid of -1 from registration counts as
        // refused.
        server.setReply("/Apizs/qqReg/", "{\"uid\":\"-1\"}");
        call("login", "[\"qq\"]");
        Screen.waitUntil(() -> "注册失败".equals(ShadowToast.getTextOfLatestToast()));
        // -1 is the user manager's signed-out uid.
        assertEquals(-1, user().getUserId());
    }

    // The page's token check signs its user in with the session cookie; an unknown token changes nothing; out signs out and reloads the portal, whose next sign-in gets the cookie.
    @Test
    public void tokenCheckSignsInAndOutSignsOut() throws Exception {
        open();
        call("login", "[\"user\",\"token-expired\"]");
        // Waiting for the request and for OkGo's dispatcher to drain ensures the token-expired
        // reply was handled before the unchanged uid is checked.
        Screen.waitUntil(() -> request("token-expired") != null && OkGo.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0);
        shadowOf(getMainLooper()).idle();
        assertEquals(-1, user().getUserId());
        HttpUrl sdk = HttpUrl.parse("http://sdkh5.portal.example/");
        // A cookie saved for the SDK host in OkGo's store shows up among the portal's cookies
        // after sign-in.
        OkGo.getInstance().getCookieJar().getCookieStore().saveCookie(sdk, Cookie.parse(sdk, "openchannel=146; Path=/"));
        signIn("[\"user\",\"token-player2\"]", 2);
        assertEquals("登陆成功", ShadowToast.getTextOfLatestToast());
        assertTrue(cookies().contains("openchannel=146") && cookies().contains("Lorvaria_auth_info="));
        // This sign-in leaves the user unbound.
        assertFalse(user().isBind());
        // Moves the page off the portal root, so the reload on sign-out shows up in
        // getLastLoadedUrl.
        web.loadUrl(PORTAL + "user/");
        call("login", "[\"out\"]");
        shadowOf(getMainLooper()).idle();
        assertEquals(-1, user().getUserId());
        assertFalse(cookies().contains("Lorvaria_auth_info="));
        assertEquals(PORTAL, shadowOf(web).getLastLoadedUrl());
        // Signing in again after out puts the auth cookie back.
        signIn("[\"user\",\"token-player2\"]", 2);
        assertTrue(cookies().contains("Lorvaria_auth_info="));
    }

    // Only the portal's own https pages get the bridge's secret (every call() asks from the portal); a page of another site or over http gets none.
    @Test
    public void onlyPortalPagesGetTheBridge() throws Exception {
        open();
        // Another site and the portal's own path over plain http.
        for (String origin : Arrays.asList("https://ads.example/frame.html", "http://m.gamesite.example/h5/open/146/")) {
            JsPromptResult init = new JsPromptResult(r -> { });
            shadowOf(web).getWebChromeClient().onJsPrompt(web, origin, "", "gap_init:0", init);
            // An empty answer means no secret was given; with it, call() would fail in parseInt.
            assertEquals("", init.getStringResult());
        }
    }

    // mobile stores the page's uid; a uid that is no number or an unknown action comes back to the page as an error.
    @Test
    public void mobileStoresTheUidAndBadCallsAreReported() throws Exception {
        open();
        call("login", "[\"mobile\",\"12\"]");
        // The numeric uid from the page is stored as given.
        assertEquals(12, user().getUserId());
        // Errors come back as exec's result string: a NumberFormatException message for "abc", and
        // "Invalid action" for an unknown action name.
        assertTrue(call("login", "[\"mobile\",\"abc\"]").contains("For input string"));
        assertTrue(call("logout", "[\"mobile\",\"7\"]").contains("Invalid action"));
        // Neither failing call changed the stored uid.
        assertEquals(12, user().getUserId());
    }

    // setting opens the settings screen.
    @Test
    public void settingOpensTheSettingsScreen() throws Exception {
        open();
        call("login", "[\"setting\"]");
        // The settings screen is started from the shell page.
        assertEquals(SettingActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    // finish asks first: cancel keeps the portal, exit closes it.
    @Test
    public void finishAsksBeforeClosing() throws Exception {
        open();
        // finish shows a confirmation AlertDialog instead of closing.
        call("login", "[\"finish\"]");
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("确定退出当前游戏吗？", ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
        // The negative button dismisses the dialog and leaves the page running.
        ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertFalse(ask.isShowing());
        assertFalse(page.isFinishing());
        call("login", "[\"finish\"]");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(page.isFinishing());
    }

    // share opens the share dialog; each target reports its result through the page.
    @Test
    public void shareReportsEachTarget() throws Exception {
        open();
        // The share arguments after the action are title, icon URL and link.
        call("login", "[\"share\",\"星海传说\",\"http://img.gamehub.example/game/101/icon.png\",\"http://play.gamehub.example/101/\"]");
        shadowOf(getMainLooper()).idle();
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(Screen.texts(share.getWindow().getDecorView()).containsAll(Arrays.asList("朋友圈", "微信", "QQ", "微博")));
        // The 微信 target first toasts that sharing is in progress. The success toast appears once
        // the looper runs.
        Screen.withText(share.getWindow().getDecorView(), "微信").performClick();
        assertEquals("正在分享", ShadowToast.getTextOfLatestToast());
        shadowOf(getMainLooper()).idle();
        assertEquals(" 分享成功", ShadowToast.getTextOfLatestToast());
        // Resetting ensures the second success toast is not the first one read again.
        ShadowToast.reset();
        Screen.withText(share.getWindow().getDecorView(), "微博").performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(" 分享成功", ShadowToast.getTextOfLatestToast());
        // The close button dismisses the share dialog.
        Screen.withText(share.getWindow().getDecorView(), "关闭").performClick();
        assertFalse(share.isShowing());
    }
}
