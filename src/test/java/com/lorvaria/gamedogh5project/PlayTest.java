/*
 * Robolectric tests that drive the game-playing activity XYXActivity, its share and leave dialogs,
 * and the DialogUtil, LauncherView, bind and ImageUtils code around it. game() opens the activity
 * directly with the GAME extras. tap() and the main-looper idles let click handlers and callbacks
 * that post work finish before assertions read the dialogs, toasts and started intents. maker()
 * rewrites Build.MANUFACTURER by reflection so one test can check DialogUtil under several makers
 * in turn. Network replies come from the base class's server; Screen.waitUntil polls until they
 * have arrived.
 */
package com.lorvaria.gamedogh5project;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;

import cn.lorvaria.utils.ImageUtils;
import cn.trinea.android.common.util.PreferencesUtils;

import com.lorvaria.gamedogh5project.permission.LauncherView;
import com.lorvaria.gamedogh5project.utils.DialogUtil;
import com.lorvaria.gamedogh5project.utils.ShareCallback;
import com.lorvaria.userManager.LorvaRiaUserManager;
import com.lorvaria.userManager.UserBindPhone;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;

import start.Screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PlayTest extends AppTest {
    /**
     * Passed as the "weburl" extra by game(); the list-driven test instead gets the URL of the
     * item it taps.
     */
    private static final String GAME = "http://play.gamehub.example/101/";

    /**
     * Skips the home list: Screen.open builds and sets up XYXActivity from this intent, so the
     * tests that use it start straight on the game screen.
     */
    private XYXActivity game() {
        return (XYXActivity) Screen.open(new Intent(app, XYXActivity.class).putExtra("weburl", GAME).putExtra("name", "星海战记"));
    }

    /**
     * Casts to the support AlertDialog, so it only fits dialogs of that class; idling afterwards
     * runs what the click posted, such as a dismissal or finish, before the caller asserts.
     */
    private static void tap(Dialog d, int button) {
        ((AlertDialog) d).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * MANUFACTURER is static final, so it is set by reflection; the value stays in force until
     * maker() is called again, which the later steps of a test rely on.
     */
    private static void maker(String name) {
        ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", name);
    }

    // A logged-in user plays the second game of the home list, shares it to every target and leaves it.
    @Test
    public void playsAGameFromTheListSharesItAndLeaves() throws Exception {
        // The same preference seeding that UserTest.me does before launching the home screen.
        PreferencesUtils.putBoolean(app, "splash", true);
        logIn(1);
        Activity main = launch();
        // The list fills from a network reply off the main thread;
        // findViewHolderForAdapterPosition returns null until position 1 is bound, hence the
        // two-part condition.
        Screen.waitUntil(() -> main.findViewById(R.id.recyclerview) != null
                && ((RecyclerView) main.findViewById(R.id.recyclerview)).findViewHolderForAdapterPosition(1) != null);
        // Matched as an exact string, so both the channel and versioncode query values must be as
        // shown.
        assertTrue(server.requests().contains("http://api.gamehub.example/status?channel=qq&versioncode=206"));
        View row = ((RecyclerView) main.findViewById(R.id.recyclerview)).findViewHolderForAdapterPosition(1).itemView;
        ImageView icon = row.findViewById(R.id.lorvaria_tyadapter_icon);
        // Waits for the row icon so the image load has finished before the row's play button moves
        // to another screen.
        Screen.waitUntil(() -> icon.getDrawable() != null);
        row.findViewById(R.id.btn_play).performClick();
        // Screen.next builds the activity that main started last and fails with an AssertionError
        // if it started none.
        XYXActivity play = (XYXActivity) Screen.next(main);
        assertTrue(Screen.texts(play).contains("消消乐园"));
        // The tapped second item leads to game 102, so the URL comes from the list data and not
        // from GAME.
        assertEquals("http://play.gamehub.example/102/", shadowOf((WebView) play.findViewById(R.id.webview)).getLastLoadedUrl());

        play.findViewById(R.id.txt_share).performClick();
        View share = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        for (String target : new String[]{"朋友圈", "微信", "QQ", "微博"}) {
            // Cleared on each pass so the toast assertion below can only see this target's result.
            ShadowToast.reset();
            Screen.withText(share, target).performClick();
            // Read before idling: the click has shown the progress dialog, and only the idle
            // delivers the result that toasts and dismisses it.
            Dialog progress = ShadowDialog.getLatestDialog();
            assertTrue(Screen.texts(progress.getWindow().getDecorView()).contains("正在分享"));
            shadowOf(Looper.getMainLooper()).idle();
            // The expected text begins with a space and is compared exactly.
            assertEquals(" 分享成功", ShadowToast.getTextOfLatestToast());
            assertFalse(progress.isShowing());
        }

        // Back does not finish at once; it raises a confirmation dialog, and only its positive
        // button ends the activity.
        play.onBackPressed();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(Screen.texts(ask.getWindow().getDecorView()).contains("确定退出当前游戏吗？"));
        tap(ask, AlertDialog.BUTTON_POSITIVE);
        assertTrue(play.isFinishing());
    }

    // Leaving can be called off, the share dialog can be closed unused, a failed or cancelled share ends the progress.
    @Test
    public void leavingCanBeCalledOffAndAFailedShareSaysSo() {
        XYXActivity play = game();
        // The back image leads to the same confirmation as onBackPressed.
        play.findViewById(R.id.img_back).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        tap(ask, AlertDialog.BUTTON_NEGATIVE);
        assertFalse(ask.isShowing());
        assertFalse(play.isFinishing());

        play.findViewById(R.id.txt_share).performClick();
        // Closing the share sheet with "关闭" must neither share nor toast.
        Screen.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "关闭").performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // No toast has been reset in this test, so null means no toast has been shown since it
        // started.
        assertNull(ShadowToast.getTextOfLatestToast());

        // Drives ShareCallback directly: onStart shows the progress dialog captured below, and
        // onError or onCancel must dismiss it.
        ShareCallback callback = new ShareCallback(play);
        callback.onStart(SHARE_MEDIA.WEIXIN);
        Dialog progress = ShadowDialog.getLatestDialog();
        callback.onError(SHARE_MEDIA.WEIXIN, new IllegalStateException("未安装微信"));
        // The error's message is appended to the failure prefix: " 分享失败" + "未安装微信" gives the
        // expected text.
        assertEquals(" 分享失败未安装微信", ShadowToast.getTextOfLatestToast());
        assertFalse(progress.isShowing());
        // Reset so that the absence of a toast after cancelling can be checked.
        ShadowToast.reset();
        callback.onStart(SHARE_MEDIA.QQ);
        callback.onCancel(SHARE_MEDIA.QQ);
        assertFalse(progress.isShowing());
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    // The floating-window prompt shows only on Xiaomi and Meizu without the permission; "开启" opens MIUI's editor.
    @Test
    public void floatPromptOnlyOnTheNamedMakersWithoutPermission() throws Exception {
        // Before the app-ops service is replaced, OpenFloat shows no prompt even for a maker that
        // can get one later.
        XYXActivity play = game();
        maker("Xiaomi");
        DialogUtil.getInstance().OpenFloat(play);
        assertNull(ShadowDialog.getLatestDialog());

        // Swaps the AppOpsManager's hidden mService for a dynamic proxy that returns MODE_IGNORED
        // from every call, so app-op checks on this activity report the op as not allowed.
        Class<?> service = Class.forName("com.android.internal.app.IAppOpsService");
        ReflectionHelpers.setField(play.getSystemService("appops"), "mService", Proxy.newProxyInstance(service.getClassLoader(),
                new Class<?>[]{service}, (proxy, method, args) -> AppOpsManager.MODE_IGNORED));
        // A maker outside the named pair gets no prompt even without the permission.
        maker("Google");
        DialogUtil.getInstance().OpenFloat(play);
        assertNull(ShadowDialog.getLatestDialog());
        maker("Meizu");
        DialogUtil.getInstance().OpenFloat(play);
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(Screen.texts(prompt.getWindow().getDecorView()).contains("检测到没有开启悬浮窗权限，有些功能可能无法实用，现在去开启"));
        // The negative button only closes the prompt; no settings intent follows.
        tap(prompt, AlertDialog.BUTTON_NEGATIVE);
        assertFalse(prompt.isShowing());
        assertNull(shadowOf(play).getNextStartedActivity());

        maker("Xiaomi");
        DialogUtil.getInstance().OpenFloat(play);
        // The positive button starts the maker's permission editor; the intent carries this app's
        // package in "extra_pkgname".
        tap(ShadowDialog.getLatestDialog(), AlertDialog.BUTTON_POSITIVE);
        Intent editor = shadowOf(play).getNextStartedActivity();
        assertEquals("com.miui.securitycenter", editor.getComponent().getPackageName());
        assertEquals(app.getPackageName(), editor.getStringExtra("extra_pkgname"));
    }

    // Without the maker's own permission screen, the app's details settings open; Huawei's manager when present.
    @Test
    public void settingsScreenWhenTheMakersOwnIsMissing() {
        XYXActivity play = game();
        // With activity checking on, starting an intent that no registered activity resolves
        // throws, so only screens registered below can be opened.
        shadowOf(app).checkActivities(true);
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        // The details screen is registered under ACTION_APPLICATION_DETAILS_SETTINGS with the
        // default category and the "package" scheme, which matches the "package:<pkg>" intent
        // openSetting sends.
        ComponentName details = new ComponentName("com.android.settings", "com.android.settings.InstalledAppDetails");
        pm.addActivityIfNotPresent(details);
        IntentFilter filter = new IntentFilter(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("package");
        pm.addIntentFilterForActivity(details, filter);
        // No maker-specific screen is registered, so each of the three makers must land on the app
        // details screen.
        for (String name : new String[]{"Xiaomi", "Meizu", "Google"}) {
            maker(name);
            DialogUtil.getInstance().openSetting(play);
            Intent next = shadowOf(play).getNextStartedActivity();
            // The maker name is the assertion message, so a failure shows which pass broke.
            assertEquals(name, Settings.ACTION_APPLICATION_DETAILS_SETTINGS, next.getAction());
            assertEquals("package:" + app.getPackageName(), next.getDataString());
        }
        // The loop leaves MANUFACTURER at "Google", yet once this component exists openSetting
        // starts it, so its presence decides the choice here, not the maker value.
        ComponentName huawei = new ComponentName("com.huawei.systemmanager", "com.huawei.permissionmanager.ui.MainActivity");
        pm.addActivityIfNotPresent(huawei);
        DialogUtil.getInstance().openSetting(play);
        assertEquals(huawei, shadowOf(play).getNextStartedActivity().getComponent());
    }

    // LauncherView's cancel button reaches the listener set on it, and is harmless without one.
    @Test
    public void launcherCancelCallsTheListener() {
        LauncherView launcher = new LauncherView(game());
        View cancel = launcher.findViewById(R.id.btn_cancel);
        // Clicked before any listener is set; this must not throw.
        cancel.performClick();
        // A one-element array lets the lambda record which view was clicked.
        View[] clicked = new View[1];
        launcher.setCancelClickListener(v -> clicked[0] = v);
        cancel.performClick();
        assertEquals(cancel, clicked[0]);
    }

    // When Httputils.HttpPost cannot reach the server, nothing is bound.
    @Test
    public void aFailedBindPostBindsNothing() throws Exception {
        logIn(2);
        Activity bind = Screen.open(new Intent(app, UserBindPhone.class));
        ((EditText) bind.findViewById(R.id.edit_phone)).setText("13800000002");
        ((EditText) bind.findViewById(R.id.edit_code)).setText("123456");

        // The proxy properties are read before server.stop() and set again after it, so the bind
        // post keeps the same proxy settings while nothing answers.
        String host = System.getProperty("http.proxyHost"), port = System.getProperty("http.proxyPort");
        server.stop();
        System.setProperty("http.proxyHost", host);
        System.setProperty("http.proxyPort", port);
        bind.findViewById(R.id.btn_bind).performClick();
        // The network-error toast marks the failed post; after it the user is still unbound and
        // the bind screen stays open.
        Screen.waitUntil(() -> "网络错误，请重试".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(LorvaRiaUserManager.instance.isBind());
        assertFalse(bind.isFinishing());
    }

    // ImageUtils loads nothing off the main thread; a round avatar loads through the circle cut, a missing one shows default_image.
    @Test
    public void imagesLoadOnTheMainThreadAndFallBackToTheDefault() throws Exception {
        XYXActivity play = game();
        ImageView icon = new ImageView(play), avatar = new ImageView(play), none = new ImageView(play);
        // Each view gets a fixed 64×64 size before any load is started.
        for (ImageView v : new ImageView[]{icon, avatar, none}) v.setLayoutParams(new ViewGroup.LayoutParams(64, 64));
        String url = "http://img.gamehub.example/avatar/qq.png";
        // loadImage is called from a background thread; join() makes sure the call has returned
        // before the main-thread loads begin.
        Thread worker = new Thread(() -> ImageUtils.getInstance().loadImage(play, url, icon));
        worker.start();
        worker.join();
        ImageUtils.getInstance().loadCircleImage(play, url, avatar);
        // An empty URL must end in default_image, while the avatar's drawable must come from the
        // download.
        ImageUtils.getInstance().loadCircleImage(play, "", none);
        Screen.waitUntil(() -> avatar.getDrawable() != null && none.getDrawable() != null);
        assertEquals(R.drawable.default_image, shadowOf(none.getDrawable()).getCreatedFromResId());
        assertNotEquals(R.drawable.default_image, shadowOf(avatar.getDrawable()).getCreatedFromResId());
        assertNull(icon.getDrawable());
        // One request in all, for the avatar: neither the background-thread load nor the empty URL
        // reached the server.
        assertEquals(1, server.requests().size());
    }
}
