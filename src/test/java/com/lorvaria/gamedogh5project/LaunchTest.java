/*
 * Covers how the app picks its first screen. TransActivity, the launcher entry, asks for
 * permissions through AndPermission and routes to the guide or the H5 shell. The guide stores
 * "splash". MainActivity checks for an update, then reads the status reply and chooses the
 * three-tab layout, the four-tab layout or the shell. main() presets "splash" so launch reaches
 * MainActivity. Helpers wait for views and alert dialogs, read the next started activity's class
 * and answer permission requests with the current grant state. Other tests cover the update
 * download, the notification prompt, the myaction broadcast, back-to-exit, and bad or unreachable
 * server replies.
 */
package com.lorvaria.gamedogh5project;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import cn.trinea.android.common.util.PreferencesUtils;

import com.yanzhenjie.permission.PermissionActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.security.Permission;
import java.time.Duration;
import java.util.Arrays;

import start.Screen;

import static android.Manifest.permission.READ_PHONE_STATE;
import static android.app.AlertDialog.BUTTON_NEGATIVE;
import static android.app.AlertDialog.BUTTON_POSITIVE;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LaunchTest extends AppTest {
    /**
     * Class names compared with what opened() returns.
     */
    private static final String GUIDE = GuideActivity.class.getName(), H5 = Main_H5_Page.class.getName();

    private MainActivity main() {
        PreferencesUtils.putBoolean(app, "splash", true);
        return (MainActivity) launch();
    }

    /**
     * A launcher intent builds TransActivity as a fresh app start. setup() then runs it through
     * create, start and resume.
     */
    private static ActivityController<TransActivity> trans() {
        return Robolectric.buildActivity(TransActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
    }

    private static void waitShown(Activity a, int id) throws Exception {
        Screen.waitUntil(() -> a.findViewById(id).isShown());
    }

    /**
     * getNextStartedActivity consumes the intent, so a second call returns null unless another
     * start happened. The once-only checks rely on this.
     */
    private static String opened(Activity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        return i == null ? null : i.getComponent().getClassName();
    }

    private static AlertDialog dialog() throws Exception {
        // Waits until some alert dialog has shown, then returns the latest one.
        Screen.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void click(AlertDialog d, int button) {
        // Idling runs the work a click posts, such as starting activities or showing toasts,
        // before the assertions.
        d.getButton(button).performClick();
        shadowOf(getMainLooper()).idle();
    }

    private static int icon(TextView tab) {
        // Index 1 of getCompoundDrawables is the top drawable. The shadow reports which resource
        // created it, so the normal and selected icons can be told apart.
        return shadowOf(tab.getCompoundDrawables()[1]).getCreatedFromResId();
    }

    private static void back(Activity a) {
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    /**
     * Replies to the last permission request with each permission's current state in the app.
     * Granting in the shadow app beforehand therefore simulates allowing, and leaving it ungranted
     * simulates denying. idleFor(1 s) runs routing posted with a delay of up to a second.
     */
    private void answer(Activity ask) {
        String[] asked = shadowOf(ask).getLastRequestedPermission().requestedPermissions;
        int[] results = new int[asked.length];
        for (int i = 0; i < asked.length; i++) results[i] = app.checkSelfPermission(asked[i]);
        ask.onRequestPermissionsResult(shadowOf(ask).getLastRequestedPermission().requestCode, asked, results);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    // First start -> guide, whose button stores "splash" and opens the main screen; later starts go straight there.
    @Test
    public void firstStartGuideThenMain() throws Exception {
        // Without "splash", launch lands on the guide.
        Activity guide = launch();
        assertTrue(guide instanceof GuideActivity);
        guide.findViewById(R.id.btn_enter).performClick();
        assertTrue(PreferencesUtils.getBoolean(app, "splash"));
        assertTrue(guide.isFinishing());
        waitShown(Screen.next(guide), R.id.tabs_baidu);
        // With "splash" stored, a new launch skips the guide.
        assertTrue(launch() instanceof MainActivity);
    }

    // Update check, then status 1: three tabs with icon, selected icon and title; a tap opens the categories.
    @Test
    public void mainScreenTabsSwitchPages() throws Exception {
        MainActivity main = main();
        waitShown(main, R.id.tabs_baidu);
        // The update check is the first request, and the status request carries the channel and
        // the version code, 206.
        assertTrue(server.requests().get(0).endsWith("/update.json"));
        assertTrue(server.requests().contains("http://api.gamehub.example/status?channel=qq&versioncode=206"));
        ViewGroup strip = main.findViewById(R.id.tabs_baidu);
        assertEquals(Arrays.asList("游戏", "分类", "个人"), Screen.texts(strip));
        TextView games = (TextView) strip.getChildAt(0), types = (TextView) strip.getChildAt(1);
        assertTrue(games.isSelected());
        // The categories tab shows its normal icon until it is selected and the selected variant
        // afterwards.
        assertEquals(R.mipmap.home_feilei_icon_n, icon(types));
        types.performClick();
        ViewPager pager = main.findViewById(R.id.vp_main_baidu);
        assertEquals(1, pager.getCurrentItem());
        assertTrue(types.isSelected() && !games.isSelected());
        assertEquals(R.mipmap.home_feilei_icon_f_n, icon(types));
        RecyclerView list = ((Fragment) pager.getAdapter().instantiateItem(pager, 1)).getView().findViewById(R.id.recyclerview);
        Screen.waitUntil(() -> list.getAdapter() != null);
        // The categories page lists 4 items.
        assertEquals(4, list.getAdapter().getItemCount());
    }

    // A newer version holds the main screen at one prompt; its button downloads the apk and asks to install it.
    @Test
    public void newerVersionDownloadsAndAsksToInstall() throws Exception {
        // Advertises version code 207, above the app's 206 seen in the status URL, so a prompt is
        // due.
        server.setUpdate(207, "2.0.7");
        MainActivity main = main();
        AlertDialog prompt = dialog();
        assertEquals("发现新版本 2.0.7", shadowOf(prompt).getTitle());
        // Even after a second request is recorded, the prompt is the only dialog shown.
        Screen.waitUntil(() -> server.requests().size() == 2);
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        click(prompt, BUTTON_POSITIVE);
        assertEquals("正在下载新版本", ShadowToast.getTextOfLatestToast());
        Screen.waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent install = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The file handed to the installer holds exactly what the server served for the download.
        assertEquals("APK stand-in", new String(Files.readAllBytes(new File(install.getData().getPath()).toPath()), "UTF-8"));
        // The prompt holds the screen: the status check never runs.
        assertFalse(server.requests().toString().contains("/status"));
    }

    // Denied in AndPermission's PermissionActivity or by RuntimeRationale's cancel, or allowed, it routes and closes.
    @Test
    public void permissionsAskedThroughAndPermission() throws Exception {
        TransActivity trans = trans().setup().get();
        // With nothing granted, PermissionActivity's answer is a denial, and routing still goes to
        // the guide.
        answer(Screen.next(trans));
        assertEquals(GUIDE, opened(trans));
        assertTrue(trans.isFinishing());
        // A rationale due for READ_PHONE_STATE makes the rationale dialog appear before any system
        // request.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(READ_PHONE_STATE, true);
        trans = trans().setup().get();
        AlertDialog why = dialog();
        assertEquals("权限申请", shadowOf(why).getTitle());
        assertTrue(shadowOf(why).getMessage().toString().contains("Phone"));
        // Cancelling the rationale also routes to the guide.
        click(why, BUTTON_NEGATIVE);
        assertEquals(GUIDE, opened(trans));
        assertTrue(trans.isFinishing());
        trans = trans().setup().get();
        // Accepting the rationale continues to AndPermission's PermissionActivity.
        click(dialog(), BUTTON_POSITIVE);
        Activity ask = Screen.next(trans);
        assertTrue(ask instanceof PermissionActivity);
        // Granting before answering makes the reply report every requested permission as granted.
        shadowOf(app).grantPermissions(shadowOf(ask).getLastRequestedPermission().requestedPermissions);
        answer(ask);
        assertEquals(GUIDE, opened(trans));
        assertTrue(trans.isFinishing());
    }

    // A launcher start while the task exists only finishes.
    @Test
    public void secondStartOnlyFinishes() throws Exception {
        ActivityController<TransActivity> c = trans();
        // Set before setup, so onCreate already sees a non-root activity.
        shadowOf(c.get()).setIsTaskRoot(false);
        TransActivity second = c.setup().get();
        assertTrue(second.isFinishing());
        assertNull(opened(second));
    }

    // On another channel than "qq" the guide's button and the launcher open the H5 shell, again when started after leaving it.
    @Test
    public void otherChannelOpensH5Shell() throws Exception {
        // Changing the CHANNEL metadata changes the channel the app reads, here to baidu.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData.putString("CHANNEL", "baidu");
        Activity guide = launch();
        guide.findViewById(R.id.btn_enter).performClick();
        assertEquals(H5, opened(guide));
        TransActivity trans = trans().setup().get();
        Activity shell = Screen.next(trans);
        assertTrue(shell instanceof Main_H5_Page && trans.isFinishing());
        // Backing out closes the shell.
        shell.onBackPressed();
        assertTrue(shell.isFinishing());
        trans = trans().setup().get();
        // After the shell has closed, a new launcher start opens it again.
        assertEquals(H5, opened(trans));
        assertTrue(trans.isFinishing());
    }

    // Another status -> the H5 shell, opened once for a signed-in user too; an unparsable reply -> the four tabs.
    @Test
    public void statusChoosesTheScreen() throws Exception {
        // Status 0 sends a signed-in user to the shell as well.
        server.setStatus(0);
        logIn(1);
        MainActivity main = main();
        Screen.waitUntil(main::isFinishing);
        assertEquals(H5, opened(main));
        // A second read finds no further start, so the shell was opened once.
        assertNull(opened(main));
        // An HTML body cannot be parsed as a status, which gives the four-tab layout.
        server.setReply("/status", "<html>busy</html>");
        main = main();
        waitShown(main, R.id.tabs);
        assertEquals(Arrays.asList("游戏", "礼包", "开服", "个人"), Screen.texts(main.findViewById(R.id.tabs)));
    }

    // Logged in, the three tabs stay; "myaction" switches to the four and the next return opens the H5 shell, once.
    @Test
    public void myactionThenLoggedInUserSentOnToH5Once() throws Exception {
        logIn(1);
        MainActivity main = main();
        waitShown(main, R.id.tabs_baidu);
        // Signed in with status 1, the three tabs stay and nothing is started.
        assertNull(opened(main));
        // The myaction broadcast switches to the four tabs and leaves LorvariaApplication.isopen
        // false.
        app.sendBroadcast(new Intent("myaction"));
        shadowOf(getMainLooper()).idle();
        assertTrue(main.findViewById(R.id.tabs).isShown());
        assertFalse(main.findViewById(R.id.tabs_baidu).isShown() || LorvariaApplication.isopen);
        // Pausing and resuming is the return that sends the signed-in user to the shell.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        assertEquals(H5, opened(main));
        assertTrue(main.isFinishing());
        // A fresh main screen with an unparsable status shows four tabs and starts nothing, so the
        // shell was opened only once.
        server.setReply("/status", "x");
        main = main();
        waitShown(main, R.id.tabs);
        assertNull(opened(main));
    }

    // Notifications off -> the prompt's "去开启" opens the app's notification settings; the screen loads behind.
    @Test
    public void notificationPromptOpensSettings() throws Exception {
        // With notifications disabled, the main screen shows the prompt.
        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        MainActivity main = main();
        AlertDialog prompt = dialog();
        assertEquals("暖心提示", shadowOf(prompt).getTitle());
        click(prompt, BUTTON_POSITIVE);
        // The settings intent is read from the application's shadow, so it was started through the
        // application context.
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, settings.getAction());
        assertEquals(app.getPackageName(), settings.getStringExtra(Settings.EXTRA_APP_PACKAGE));
        waitShown(main, R.id.tabs_baidu);
    }

    // Back once only shows the toast; twice within 2 s closes the app.
    @Test
    public void backTwiceWithinTwoSecondsExits() throws Exception {
        MainActivity main = main();
        // The first back press only toasts.
        back(main);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // The second back press calls System.exit. A security manager whose checkExit throws turns
        // that into a catchable SecurityException instead of ending the test JVM, and its empty
        // checkPermission allows everything else.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit");
            }
        });
        try {
            back(main);
            // Reached only if back returned without exiting.
            throw new AssertionError("did not exit");
        } catch (SecurityException exited) {
            assertTrue(main.isFinishing());
        } finally {
            // Removed in finally so that later tests run without it.
            System.setSecurityManager(null);
        }
    }

    // Unparsable update reply = none; a failed download toasts and prompts again; server unreachable -> the four tabs.
    @Test
    public void failuresDoNotKeepUserOut() throws Exception {
        // A truncated JSON body counts as no update, so the three tabs show.
        server.setReply("/update.json", "{\"versionCode\":");
        waitShown(main(), R.id.tabs_baidu);
        server.setReply("/update.json", null);
        // Version 300 is above the app's version, so the prompt appears.
        server.setUpdate(300, "3.0.0");
        MainActivity main = main();
        AlertDialog prompt = dialog();
        // The proxy host and port are read before stop and set again afterwards, so they hold the
        // same values when the download runs.
        String host = System.getProperty("http.proxyHost"), port = System.getProperty("http.proxyPort");
        server.stop();
        System.setProperty("http.proxyHost", host);
        System.setProperty("http.proxyPort", port);
        // The failed download toasts, keeps the prompt showing and starts no install.
        click(prompt, BUTTON_POSITIVE);
        Screen.waitUntil(() -> ShadowToast.showedToast("下载失败，请稍后重试"));
        assertTrue(prompt.isShowing());
        assertNull(opened(main));
        // With the server down, a new main screen falls back to the four tabs.
        main = main();
        waitShown(main, R.id.tabs);
        assertEquals(4, ((ViewGroup) main.findViewById(R.id.tabs)).getChildCount());
    }
}
