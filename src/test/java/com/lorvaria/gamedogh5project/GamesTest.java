/*
 * Robolectric tests for the home screen: the rotating banner, the hot-game list with its tags and
 * play button, paging by load-more and pull-to-refresh, news, search and categories. Each test
 * starts through home(), which sets the splash flag, launches from the launcher and waits in
 * settle() until OkGo has no running calls and the main looper is idle. Gestures are sent as built
 * MotionEvents, and time-driven behaviour is advanced by idling the main looper for whole seconds.
 * page() and list() find fragments by their index in the managers, so they depend on the order in
 * which fragments were added.
 */
package com.lorvaria.gamedogh5project;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.lorvaria.gamedogh5project.data.StoreData;
import com.lorvaria.userManager.LoginActivity;
import com.lzy.okgo.OkGo;

import org.junit.Test;
import org.litepal.crud.DataSupport;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import cn.trinea.android.common.util.PreferencesUtils;
import okhttp3.Dispatcher;
import start.Screen;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class GamesTest extends AppTest {
    /**
     * Both texts can appear more than once, so tests compare only the latest toast.
     */
    private static final String FAILED = "加载失败，请检查网络状态", NO_MORE = "没有更多了";

    @Test // the banner moves every 5 s with its dot, a tap opens that game; tabs and search box work
    public void gameHome() throws Exception {
        Activity main = home();
        ViewPager banner = main.findViewById(R.id.tuijian_pager);
        // The first dot is lit before any time passes.
        assertTrue(lit(main, R.id.radio0));
        // Five seconds of looper time is one banner step.
        idle(5);
        assertEquals(1, banner.getCurrentItem());
        assertTrue(lit(main, R.id.radio1) && !lit(main, R.id.radio0));
        ((View) Screen.withText(banner, "消消乐园").getParent()).findViewById(R.id.tuijian_header_img).performClick();
        assertEquals("102", started(main, H5detailActivity.class).getStringExtra("aid"));
        tab(main, 2);
        assertEquals(2, ((ViewPager) main.findViewById(R.id.main_vp_container)).getCurrentItem());
        // On the home screen the search box is only a click target that starts SearchActivity.
        main.findViewById(R.id.search_edit_frame).performClick();
        started(main, SearchActivity.class);
    }

    @Test // a finger stops the banner, lifting restarts it; dots wrap with the pages; collapsing shows the fake bar
    public void bannerRules() throws Exception {
        Activity main = home();
        ViewPager banner = main.findViewById(R.id.tuijian_pager);
        // DOWN with no UP holds the banner: 12 s covers two steps, yet it must stay on page 0.
        touch(banner, MotionEvent.ACTION_DOWN, 50, 0);
        idle(12);
        assertEquals(0, banner.getCurrentItem());
        // CANCEL releases the hold the same way lifting does.
        touch(banner, MotionEvent.ACTION_CANCEL, 50, 0);
        // After 16 s the banner has stepped at 5, 10 and 15 s, reaching page 3 and its dot.
        idle(16);
        assertEquals(3, banner.getCurrentItem());
        assertTrue(lit(main, R.id.radio3));
        // One more step wraps past the last page, so the lit dot returns from radio3 to radio0.
        idle(5);
        assertTrue(lit(main, R.id.radio0) && !lit(main, R.id.radio3));
        AppBarLayout bar = main.findViewById(R.id.app_bar_layout);
        View fake = main.findViewById(R.id.fake_status_bar);
        // Expansion changes without animation; settle() lets the offset listener run before
        // visibility is read.
        bar.setExpanded(false, false);
        settle();
        assertEquals(View.VISIBLE, fake.getVisibility());
        bar.setExpanded(true, false);
        settle();
        assertEquals(View.GONE, fake.getVisibility());
    }

    @Test // banner and category replies that do not parse each toast and fill nothing
    public void badReplies() throws Exception {
        // An HTML body for the banner and a status-0 object for the types, neither of which can
        // fill a view.
        server.setReply("/api/banner", "<html>");
        server.setReply("/api/types", "{\"status\":0}");
        Activity main = home();
        // Neither view gets an adapter when its reply fails to parse.
        assertNull(((ViewPager) main.findViewById(R.id.tuijian_pager)).getAdapter());
        assertNull(((RecyclerView) page(main, 1).findViewById(R.id.recyclerview)).getAdapter());
        assertEquals(FAILED, toast());
        assertEquals(3, ShadowToast.shownToastCount());
    }

    @Test // hot games with tags; a tap opens the detail; play asks a logged-out user to log in, else records the game and opens it
    public void playGame() throws Exception {
        Activity main = home();
        RecyclerView hot = list(main, 0);
        assertEquals(4, count(hot));
        View row = row(hot, 0);
        // texts lists the shown texts in view order: title, tags, description, then the button.
        assertEquals(Arrays.asList("星海战记", "热门", "首发", "太空舰队即时对战", "立即开玩"), Screen.texts(row));
        row.performClick();
        assertEquals("101", started(main, H5detailActivity.class).getStringExtra("aid"));
        row.findViewById(R.id.btn_play).performClick();
        started(main, LoginActivity.class);
        assertEquals("请先登陆", toast());
        // No play record is saved when the user is sent to log in.
        assertTrue(played().isEmpty());
        logIn(1);
        row.findViewById(R.id.btn_play).performClick();
        // Once logged in, the same button starts the game screen with URL, name and icon, and
        // stores a record.
        Intent play = started(main, XYXActivity.class);
        assertEquals("http://play.gamehub.example/101/", play.getStringExtra("weburl"));
        assertEquals("星海战记", play.getStringExtra("name"));
        StoreData played = played().get(0);
        assertEquals("101", played.getAid());
        // The stored icon must equal the one passed to the game screen.
        assertEquals(play.getStringExtra("icon"), played.getIcon());
    }

    @Test // load-more pages up to the last, then stops; tags coloured by keyword, reused rows show only their own, a trailing comma adds none; a pull refreshes to page 1
    public void gamePagesAndTags() throws Exception {
        RecyclerView hot = list(home(), 0);
        // Two load-mores fetch pages 2 and 3: 4 + 4 + 1 = 9 rows, and the last page reports no
        // more with a toast.
        more(hot);
        more(hot);
        assertEquals(9, count(hot));
        assertEquals(NO_MORE, toast());
        // Another load-more after the last page must not request page 4.
        more(hot);
        assertFalse(server.requests().toString().contains("page=4"));
        View xian = row(hot, 3);
        // color() returns 0 for a hidden tag, so each colour assert also checks that the tag is
        // shown.
        assertEquals(0xFFFE8A25, color(xian, R.id.flag1));
        assertEquals(0xFFC760E9, color(xian, R.id.flag3));
        // A row without tags shows only title, description and button.
        assertEquals(Arrays.asList("萌宠跑酷", "和萌宠一起奔跑吧", "立即开玩"), Screen.texts(row(hot, 6)));
        View last = row(hot, 8);
        assertEquals(0xFF00A0E9, color(last, R.id.flag1));
        assertEquals(0xFFFE8A25, color(last, R.id.flag2));
        // Read after row 8, so this view may be recycled from a row with more tags; only its own
        // single tag may show.
        assertEquals(Arrays.asList("剑舞江湖", "武侠", "快意恩仇的武侠江湖", "立即开玩"), Screen.texts(row(hot, 5)));
        assertEquals(Arrays.asList("消消乐园", "热门", "轻松三消，一点就玩", "立即开玩"), Screen.texts(row(hot, 1)));
        // Scrolls back to the top, so the swipe from y 10 to 300 is a pull-down that refreshes.
        row(hot, 0);
        swipe(hot, 10, 300);
        settle();
        // After the pull the list holds page 1 again: four rows.
        assertEquals(4, count(hot));
        // The first label ends in a comma and the second is only a comma; the rows below must show
        // one tag and none.
        server.setReply("/api/games", "{\"data\":[{\"aid\":\"901\",\"title\":\"甲\",\"label\":\"独家,\"},{\"aid\":\"902\",\"title\":\"乙\",\"label\":\",\"}],\"next\":false}");
        swipe(hot, 10, 300);
        settle();
        assertEquals(Arrays.asList("甲", "独家", "立即开玩"), Screen.texts(row(hot, 0)));
        assertEquals(Arrays.asList("乙", "立即开玩"), Screen.texts(row(hot, 1)));
    }

    @Test // a page that fails shows the toast and is asked for again on the next load-more
    public void gamePageFailure() throws Exception {
        RecyclerView hot = list(home(), 0);
        // Not JSON, so the next page fails.
        server.setReply("/api/games", "oops");
        more(hot);
        assertEquals(FAILED, toast());
        // Rows already shown stay in place.
        assertEquals(4, count(hot));
        // With the reply restored, the same page is asked for again, so its first game is row 4.
        server.setReply("/api/games", null);
        more(hot);
        assertEquals("枪神突击", title(hot, 4));
        // 4 + 4: the retried page is page 2, not page 3.
        assertEquals(8, count(hot));
    }

    @Config(qualifiers = "h400dp")
    @Test // the news tab lists articles page by page; a tap opens the article
    public void news() throws Exception {
        Activity main = home();
        tab(main, 2);
        RecyclerView news = list(main, 2);
        assertEquals("星海战记新版本上线", title(news, 0));
        // One load-more brings the second page, six rows in total, and reports no more.
        more(news);
        assertEquals(6, count(news));
        assertEquals(NO_MORE, toast());
        row(news, 0).performClick();
        Activity web = Screen.next(main);
        // The article opens in a screen whose WebView loads the article's URL.
        assertEquals("http://news.gamehub.example/9001.html", shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test // the search box opens the search; empty text only toasts; typed text lists matches page by page
    public void search() throws Exception {
        Activity main = home();
        main.findViewById(R.id.search_edit_frame).performClick();
        Activity s = Screen.next(main);
        s.findViewById(R.id.txt_search).performClick();
        assertEquals("请输入搜索内容", toast());
        // search() types the text, clicks search and settles.
        RecyclerView list = search(s, "热门");
        assertEquals(4, count(list));
        more(list);
        // The second page adds one row and is the last.
        assertEquals(5, count(list));
        assertEquals("天境奇缘", title(list, 4));
        assertEquals(NO_MORE, toast());
    }

    @Test // the "key" extra searches at once; a next search with no match drops the rows and shows text_empty; a reply that does not parse toasts
    public void searchByKey() throws Exception {
        // With a key extra, the search runs on opening, without typing.
        Activity s = Screen.open(new Intent(app, SearchActivity.class).putExtra("key", "星海"));
        settle();
        RecyclerView list = s.findViewById(R.id.recyclerview);
        assertEquals(1, count(list));
        assertEquals("星海战记", title(list, 0));
        search(s, "zzz");
        // A search with no matches clears the earlier row instead of keeping it.
        assertEquals(0, count(list));
        assertTrue(s.findViewById(R.id.text_empty).isShown());
        assertEquals(NO_MORE, toast());
        // A JSON array instead of an object makes the parse fail.
        server.setReply("/api/games", "[]");
        search(s, "星海");
        assertEquals(FAILED, toast());
    }

    @Test // the categories tab lists every type; a tap opens that type's games page by page
    public void categories() throws Exception {
        Activity main = home();
        ((ViewGroup) main.findViewById(R.id.tabs_baidu)).getChildAt(1).performClick();
        // After the second bottom tab is clicked, the second top-level fragment is the categories
        // page.
        RecyclerView types = page(main, 1).findViewById(R.id.recyclerview);
        assertEquals(4, count(types));
        // Each type row shows its name and a game count.
        assertEquals(Arrays.asList("角色扮演", "5款游戏"), Screen.texts(row(types, 0)));
        row(types, 0).performClick();
        Activity type = Screen.next(main);
        settle();
        RecyclerView games = type.findViewById(R.id.recyclerview);
        assertEquals("仙侠问道", title(games, 1));
        more(games);
        // The type's list ends at five games on two pages, matching the count on its row.
        assertEquals(5, count(games));
        assertEquals(NO_MORE, toast());
    }

    private Activity home() throws Exception {
        PreferencesUtils.putBoolean(app, "splash", true);
        Activity main = launch();
        settle();
        return main;
    }

    private static void settle() throws Exception {
        Dispatcher d = OkGo.getInstance().getOkHttpClient().dispatcher();
        // Both must hold at once: no call running and no main-thread work queued, so UI updates
        // from replies are in place.
        Screen.waitUntil(() -> d.runningCallsCount() == 0 && shadowOf(getMainLooper()).isIdle());
    }

    private static void idle(int seconds) {
        // Runs main-thread tasks due within that span, which advances the banner timer.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static List<StoreData> played() {
        // Newest first, so the play tests read index 0.
        return DataSupport.order("time desc").find(StoreData.class);
    }

    /**
     * The tab layout's child 0 holds the tabs; child i is tab i.
     */
    private static void tab(Activity main, int i) {
        ((ViewGroup) ((ViewGroup) main.findViewById(R.id.toolbar_tab)).getChildAt(0)).getChildAt(i).performClick();
    }

    private static View page(Activity main, int i) {
        // The index follows the order the activity added its fragments.
        return ((FragmentActivity) main).getSupportFragmentManager().getFragments().get(i).getView();
    }

    private static RecyclerView list(Activity main, int tab) {
        // The first fragment hosts a nested pager; its child fragment at index tab is that tab's
        // page.
        return ((FragmentActivity) main).getSupportFragmentManager().getFragments().get(0).getChildFragmentManager()
                .getFragments().get(tab).getView().findViewById(R.id.recyclerview);
    }

    private static RecyclerView search(Activity s, String text) throws Exception {
        ((EditText) s.findViewById(R.id.search_edit_frame)).setText(text);
        s.findViewById(R.id.txt_search).performClick();
        settle();
        return s.findViewById(R.id.recyclerview);
    }

    private static View row(RecyclerView list, int p) {
        // A holder exists only after layout; idling runs the scroll and layout so position p is
        // bound.
        list.scrollToPosition(p);
        shadowOf(getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(p).itemView;
    }

    private static String title(RecyclerView list, int p) {
        // The first shown text of a row is its title.
        return Screen.texts(row(list, p)).get(0);
    }

    private static void more(RecyclerView list) throws Exception {
        // Brings the last row into view, then drags up 200 px so the list asks for more.
        row(list, count(list) - 1);
        swipe(list, 250, 50);
        settle();
    }

    private static void touch(View v, int action, float y, int ms) {
        long t = SystemClock.uptimeMillis();
        // x is fixed at 100 and meta state is 0; only y and timing vary.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + ms, action, 100, y, 0));
    }

    private static void swipe(View v, float from, float to) {
        // Start, midpoint, end, end again, then lift at the end; for 10 to 300 that is 10, 155,
        // 300, 300, 300.
        float[] y = {from, (from + to) / 2, to, to, to};
        for (int i = 0; i < 5; i++) {
            // Events are 300 ms apart: DOWN at 0, three MOVEs, UP at 1200 ms.
            touch(v, i == 0 ? MotionEvent.ACTION_DOWN : i == 4 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE, y[i], i * 300);
        }
    }

    private static boolean lit(Activity a, int id) {
        // Drawables loaded from the same resource share a constant state, which tells whether the
        // dot has the selected background.
        return a.findViewById(id).getBackground().getConstantState() == a.getDrawable(R.drawable.banner_indicate_selected).getConstantState();
    }

    private static int color(View row, int id) {
        // Returns 0 for a hidden view, which matches none of the expected colours because each has
        // full alpha.
        return row.findViewById(id).isShown() ? ((TextView) row.findViewById(id)).getCurrentTextColor() : 0;
    }

    private static int count(RecyclerView list) {
        // Unlike DetailTest's count, a list with no adapter throws here.
        return list.getAdapter().getItemCount();
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private static Intent started(Activity from, Class<?> type) {
        // Removes the next started intent from the activity, so each start is checked once, in
        // order.
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), i.getComponent().getClassName());
        return i;
    }
}
