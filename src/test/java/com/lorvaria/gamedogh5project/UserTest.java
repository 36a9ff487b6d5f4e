/*
 * Robolectric tests of the user centre tab and the screens it opens: settings, login, register,
 * password reset, phone binding and the played-games collection. me() launches the home screen and
 * stores main and page, which open(), back(main) and the page lookups need, so it must run first.
 * Played games are seeded as StoreData rows with played(). press() clicks and waits for a fresh
 * toast, so replies from the base class's server can be awaited. started() consumes the next
 * started intent and gives its simple class name.
 */
package com.lorvaria.gamedogh5project;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.trinea.android.common.util.PreferencesUtils;

import com.lorvaria.gamedogh5project.data.StoreData;
import com.lorvaria.userManager.LorvaRiaUserManager;
import com.lzy.okgo.OkGo;

import org.junit.Test;
import org.litepal.crud.DataSupport;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.Arrays;

import start.Screen;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class UserTest extends AppTest {
    /**
     * Both fields are set by me(); tests that call open() or read page must call it first.
     */
    private Activity main;
    private View page;

    private LorvaRiaUserManager user() {
        return LorvaRiaUserManager.getInstance(app);
    }

    /**
     * Row i gets aid "10"+i, name "g"+i and time 1000·i, so g9 is the newest of nine and g3 has
     * aid "103".
     */
    private void played(int n) {
        for (int i = 1; i <= n; i++) {
            StoreData d = new StoreData();
            d.setAid("10" + i);
            d.setName("g" + i);
            d.setTime(1000L * i);
            d.save();
        }
    }

    /**
     * Waits for the tab strip to show, since the home screen may not be ready at once, then picks
     * the "个人" tab and keeps the view pager as page.
     */
    private void me() throws Exception {
        PreferencesUtils.putBoolean(app, "splash", true);
        main = launch();
        View tabs = main.findViewById(R.id.tabs_baidu);
        Screen.waitUntil(() -> tabs.isShown());
        Screen.withText(tabs, "个人").performClick();
        page = main.findViewById(R.id.vp_main_baidu);
    }

    /**
     * Pauses and resumes through the activity's private Instrumentation so its onResume refresh
     * runs, as on returning from another screen, then idles the main looper.
     */
    private static void back(Activity a) {
        Instrumentation in = ReflectionHelpers.getField(a, "mInstrumentation");
        in.callActivityOnPause(a);
        in.callActivityOnResume(a);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Consumes the next started intent and strips the package, so "….XYXActivity" becomes
     * "XYXActivity"; null when nothing was started.
     */
    private static String started(Activity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        return i == null ? null : i.getComponent().getClassName().replaceAll(".*\\.", "");
    }

    /**
     * Takes either an Activity, searched from its decor view, or a View as the root.
     */
    private static View view(Object root, int id) {
        return (root instanceof Activity ? ((Activity) root).getWindow().getDecorView() : (View) root).findViewById(id);
    }

    /**
     * Returns null for a view that is not shown, so hidden fields can be checked with assertNull.
     */
    private static String text(Object root, int id) {
        View v = view(root, id);
        return v.isShown() ? ((TextView) v).getText().toString() : null;
    }

    private static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    /**
     * Compares the toast count rather than the text, so the same message twice in a row is still
     * seen; fails after Screen.waitUntil's timeout if no toast comes.
     */
    private static String press(Object root, int id) throws Exception {
        int n = ShadowToast.shownToastCount();
        view(root, id).performClick();
        Screen.waitUntil(() -> ShadowToast.shownToastCount() > n);
        return ShadowToast.getTextOfLatestToast();
    }

    private Activity open(int id) {
        page.findViewById(id).performClick();
        return Screen.next(main);
    }

    /**
     * Uses the same fields and button for login and for register, returning the resulting toast.
     */
    private static String logIn(Activity login, String name, String pwd) throws Exception {
        type(login, R.id.edit_account, name);
        type(login, R.id.edit_pwd, pwd);
        return press(login, R.id.btn_login);
    }

    /**
     * Requires the "验证码已发送" toast, then takes the code the server kept for that number.
     */
    private String code(Activity a, String mobile) throws Exception {
        type(a, R.id.edit_phone, mobile);
        assertEquals("验证码已发送", press(a, R.id.btn_get_code));
        return server.smsCode(mobile);
    }

    // Name, the 8 latest games (a tap opens the detail; refreshed after playing one from the games tab), password -> bind, logout.
    @Test
    public void userCentreShowsAccountAndLatestGames() throws Exception {
        logIn(2);
        user().storeUserName("player2");
        // Nine rows are seeded but the grid holds eight, newest first: g9 to g2, with g1 left out.
        played(9);
        me();
        assertEquals("player2", text(page, R.id.user_name));
        View grid = page.findViewById(R.id.list_history);
        assertEquals(Arrays.asList("g9", "g8", "g7", "g6", "g5", "g4", "g3", "g2"), Screen.texts(grid));
        ((View) Screen.withText(grid, "g9").getParent()).performClick();
        Activity detail = Screen.next(main);
        Screen.waitUntil(() -> "天境奇缘".equals(text(detail, R.id.txt_name)));
        // Waits for the play button and for no OkGo calls in flight, so the history is settled
        // before returning.
        Screen.waitUntil(() -> page.findViewById(R.id.btn_play) != null && OkGo.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0);
        page.findViewById(R.id.btn_play).performClick();
        assertEquals("XYXActivity", started(main));
        back(main);
        // After the played game comes back, its name leads the list and g2 drops out; it still
        // holds eight.
        assertEquals(Arrays.asList("星海战记", "g9", "g8", "g7", "g6", "g5", "g4", "g3"), Screen.texts(grid));
        // With no bound phone, changing the password toasts and opens the bind screen.
        assertEquals("没有绑定手机请先绑定在修改", press(page, R.id.change_code));
        assertEquals("UserBindPhone", started(main));
        Screen.withText(page, "注销").performClick();
        // After logout the name view is hidden, so text() gives null.
        assertNull(text(page, R.id.user_name));
        assertEquals("点击登录", text(page, R.id.login_txt));
        assertFalse(user().isLogin());
    }

    // Logged out, every entry of the user centre and of the settings screen opens the login; logged in, settings shows the user.
    @Test
    public void loggedOutEntriesAskToLogIn() throws Exception {
        me();
        Activity settings = Screen.open(new Intent(app, SettingActivity.class));
        for (Activity a : new Activity[]{main, settings}) {
            for (int id : new int[]{R.id.login_txt, R.id.user_icon, R.id.change_code, R.id.bind_phone, R.id.my_collect}) {
                // On the home screen the entries are found under page, on settings under the
                // activity.
                view(a == main ? page : a, id).performClick();
                assertEquals("LoginActivity", started(a));
            }
            // Checked once after the five clicks, since each of them starts the login screen.
            assertEquals("请先登陆", ShadowToast.getTextOfLatestToast());
        }
        logIn(1);
        user().storeUserName("player1");
        user().storeBindphone(1);
        // Settings was opened while logged out; resuming it must show the user stored since.
        back(settings);
        assertEquals("player1", text(settings, R.id.user_name));
        settings.findViewById(R.id.img_back).performClick();
        assertTrue(settings.isFinishing());
    }

    // WX, QQ and WB users see their own name and avatar.
    @Test
    public void nameAndAvatarFollowLoginSource() throws Exception {
        logIn(5);
        me();
        for (int from = 1; from <= 3; from++) {
            String icon = "http://img.gamehub.example/a" + from + ".png", name = "玩家" + from;
            // The three login sources have their own store methods; only the weibo one takes three
            // arguments.
            if (from == 1) user().StoreWxData(icon, name, "o", "u");
            if (from == 2) user().StoreQQData(icon, name, "o", "u");
            if (from == 3) user().StoreWBData(icon, name, "o");
            // Switching the source and resuming must show that source's name and fetch that
            // source's avatar URL.
            user().SetLoginFRrom(app, from);
            back(main);
            assertEquals(name, text(page, R.id.user_name));
            Screen.waitUntil(() -> server.requests().contains(icon));
        }
    }

    // Clearing empties the cache dirs, keeps the played games, then shows the dialog until 确定.
    @Test
    public void clearCacheKeepsHistoryAndShowsDialog() throws Exception {
        played(2);
        File junk = new File(app.getCacheDir(), "junk.tmp");
        assertTrue(junk.createNewFile());
        me();
        page.findViewById(R.id.clear_phone).performClick();
        // Polls until the dialog is showing, since clearing may finish after the click returns.
        Screen.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        assertFalse(junk.exists());
        // Both seeded rows survive, found by a LitePal query ordered by time.
        assertEquals(2, DataSupport.order("time desc").find(StoreData.class).size());
        d.findViewById(R.id.sure).performClick();
        assertFalse(d.isShowing());
    }

    // No password is caught, a wrong one gets the server's message, the right one stores the user and returns.
    @Test
    public void logInWithAccount() throws Exception {
        me();
        Activity login = open(R.id.login_txt);
        assertEquals("请输入账号和密码", logIn(login, "player1", ""));
        assertEquals("用户名或密码错误", logIn(login, "player1", "654321"));
        // A wrong password also shows its message in the txt_error field, not just as a toast.
        assertEquals("用户名或密码错误", text(login, R.id.txt_error));
        logIn(login, "player1", "123456");
        assertTrue(login.isFinishing());
        back(main);
        assertEquals("player1", text(page, R.id.user_name));
        // This account is reported as bound after a plain account login.
        assertTrue(user().isBind());
    }

    // Register: the agreement page, a taken name, then a new account that is logged in.
    @Test
    public void registerAfterAgreement() throws Exception {
        me();
        Activity login = open(R.id.login_txt);
        login.findViewById(R.id.txt_regist).performClick();
        // Switches to register mode, then opens the agreement screen from it.
        login.findViewById(R.id.txt_agree).performClick();
        Activity agree = Screen.next(login);
        assertTrue(text(agree, R.id.tv_login_regagreen).startsWith("\t\t1.服务条款"));
        agree.findViewById(R.id.btn_reg_contic).performClick();
        assertTrue(agree.isFinishing());
        // Registering a name already taken gives the toast; the second try creates an account.
        assertEquals("用户名已存在", logIn(login, "player1", "pw9"));
        logIn(login, "newbie", "pw9");
        Screen.waitUntil(login::isFinishing);
        // The new account gets user id 3 and is not bound.
        assertEquals(3, user().getUserId());
        assertEquals("newbie", user().getUserName());
        assertFalse(user().isBind());
    }

    // Forgot password -> SMS code -> new password; a wrong code is refused; the old password stops working.
    @Test
    public void forgotPasswordResetsIt() throws Exception {
        me();
        Activity login = open(R.id.login_txt);
        login.findViewById(R.id.txt_forget).performClick();
        Activity reset = Screen.next(login);
        String code = code(reset, "13800000001");
        type(reset, R.id.edit_new_pwd, "newpass");
        // A wrong code is tried first; the right one follows.
        type(reset, R.id.edit_code, "000000");
        assertEquals("验证码错误", press(reset, R.id.btn_reset));
        type(reset, R.id.edit_code, code);
        assertEquals("密码重置成功", press(reset, R.id.btn_reset));
        assertTrue(reset.isFinishing());
        // After the reset the old password is refused and the new one logs in.
        assertEquals("用户名或密码错误", logIn(login, "player1", "123456"));
        logIn(login, "player1", "newpass");
        assertTrue(login.isFinishing());
    }

    // Bound user: 修改密码 opens the reset; no phone, a bad number and no new password are refused.
    @Test
    public void resetRefusesBadInput() throws Exception {
        logIn(1);
        // Marked as bound, so changing the password opens the reset screen instead of binding.
        user().storeBindphone(1);
        me();
        Activity reset = open(R.id.change_code);
        assertEquals("请输入手机号", press(reset, R.id.btn_get_code));
        // A five-digit number fails the format check before any code is sent.
        type(reset, R.id.edit_phone, "12345");
        assertEquals("手机号格式错误", press(reset, R.id.btn_get_code));
        type(reset, R.id.edit_code, code(reset, "13800000001"));
        // Code and number are filled but the new password is empty, so the combined prompt is
        // shown and the screen stays open.
        assertEquals("请输入手机号、验证码和新密码", press(reset, R.id.btn_reset));
        assertFalse(reset.isFinishing());
    }

    // Bind with the SMS code (none, then a wrong one first); stored as bound, the entry then says so.
    @Test
    public void bindPhoneWithSmsCode() throws Exception {
        logIn(2);
        me();
        Activity bind = open(R.id.bind_phone);
        String code = code(bind, "13900000002");
        // The code has been requested but its field is still empty, so binding is refused.
        assertEquals("请输入手机号和验证码", press(bind, R.id.btn_bind));
        type(bind, R.id.edit_code, "000000");
        assertEquals("验证码错误", press(bind, R.id.btn_bind));
        type(bind, R.id.edit_code, code);
        assertEquals("绑定成功", press(bind, R.id.btn_bind));
        assertTrue(bind.isFinishing());
        assertTrue(user().isBind());
        back(main);
        // Once bound, the bind entry only reports that the phone is already bound.
        assertEquals("您已经绑定过手机号，无需再绑定", press(page, R.id.bind_phone));
    }

    // Every played game, newest first; a tap opens its detail.
    @Test
    public void myCollectionListsEveryGame() throws Exception {
        logIn(1);
        played(9);
        me();
        Activity mine = open(R.id.my_collect);
        // Unlike the eight-item grid, the collection lists all nine games, newest first.
        assertEquals(Arrays.asList("g9", "g8", "g7", "g6", "g5", "g4", "g3", "g2", "g1"), Screen.texts(mine.findViewById(R.id.recyclerview)));
        ((View) Screen.withText(mine.findViewById(R.id.recyclerview), "g3").getParent()).performClick();
        Activity detail = Screen.next(mine);
        // g3 was seeded with aid "103", which the detail intent carries.
        assertEquals("103", detail.getIntent().getStringExtra("aid"));
        Screen.waitUntil(() -> "王城霸业".equals(text(detail, R.id.txt_name)));
    }

    // No game played: the collection says so and the user centre shows no history.
    @Test
    public void nothingPlayed() throws Exception {
        logIn(1);
        me();
        // Without history the flag view is hidden, so text() gives null.
        assertNull(text(page, R.id.txt_flag));
        Activity mine = open(R.id.my_collect);
        assertEquals("还没有玩过的游戏", text(mine, R.id.text_empty));
        assertFalse(mine.findViewById(R.id.recyclerview).isShown());
    }
}
