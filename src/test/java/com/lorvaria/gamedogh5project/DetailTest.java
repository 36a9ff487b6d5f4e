/*
 * Robolectric tests for the server-list tab and the game detail screen, run against the GameServer
 * that AppTest starts; each test changes its replies and errors per path with setReply and
 * setError. Screens are reached either through launch and real clicks (servers and detail()) or by
 * opening H5detailActivity directly with aid and formgift extras. Requests run on OkGo's OkHttp
 * dispatcher, so tests poll with waitUntil for rows, toasts or zero running calls, and idle the
 * main looper before asserting. The helpers scroll each RecyclerView row into view to bind it
 * before reading, and assertTime bounds shown times between the test's start and the moment of the
 * check.
 */
package com.lorvaria.gamedogh5project;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvaria.gamedogh5project.data.StoreData;
import com.lorvaria.gamedogh5project.fragment.*;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lorvaria.userManager.LoginActivity;
import com.lzy.okgo.OkGo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.litepal.crud.DataSupport;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.*;

import cn.trinea.android.common.util.PreferencesUtils;
import start.Screen;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static start.Screen.waitUntil;

public class DetailTest extends AppTest {
    /**
     * Captured when the test instance is built; it is the lower bound for times the screens
     * compute from the clock, with the current time as the upper bound in assertTime.
     */
    private final long t0 = System.currentTimeMillis();

    @Test // opened servers, all of them, show the hours since opening and play; upcoming ones their time; tabs and pager follow each other
    public void serverSchedule() throws Exception {
        ServerMainFragment f = servers();
        // Pages 0 and 1 of the fragment's pager hold the opened and upcoming lists.
        final RecyclerView open = list(f, 0), soon = list(f, 1);
        // Both lists fill from asynchronous requests, so the test polls until the two row counts
        // match.
        waitUntil(() -> count(open) == 5 && count(soon) == 4);
        assertEquals(Arrays.asList("星海2服", "乐园3服", "星海1服", "王城7服", "问道11服"), rows(open, R.id.gift_dec));
        assertEquals(Collections.nCopies(5, "立即开玩"), rows(open, R.id.play));
        assertEquals(Arrays.asList("已开服2小时", "已开服5小时", "已开服8小时", "已开服26小时", "已开服49小时"), rows(open, R.id.hour));
        assertEquals(Arrays.asList("王城霸业", "星海战记", "仙侠问道", "星海战记"), rows(soon, R.id.gife_name));
        // rows() gives - for a view that is not shown, so this asserts that upcoming rows hide
        // their play button.
        assertEquals(Collections.nCopies(4, "-"), rows(soon, R.id.play));
        // Expected offsets in hours from now; the shown times have minute precision, so each is
        // checked against a window rather than one value.
        int[] hours = {2, 5, 30, 50};
        List<String> shown = rows(soon, R.id.hour);
        for (int i = 0; i < 4; i++) assertTime(shown.get(i), hours[i], "yyyy-MM-dd HH:mm");
        // tab() clicks tab 1 and returns the pager, which must follow the click.
        ViewPager pager = tab(f.getView(), 1);
        assertEquals(1, pager.getCurrentItem());
        // The reverse direction: moving the pager must select the matching tab.
        pager.setCurrentItem(0);
        assertEquals(0, ((TabLayout) f.getView().findViewById(R.id.toolbar_tab)).getSelectedTabPosition());
    }

    @Test // errors and replies that do not parse (as JSON or as a list) leave the empty text and toast; after a pull, play asks for login, then plays
    public void serverListErrorsAndPlay() throws Exception {
        server.setError("/api/servers", 500);
        final XRecyclerView open = (XRecyclerView) list(servers(), 0);
        toast("数据加载失败，请检查网络链接");
        View empty = ((View) open.getParent()).findViewById(R.id.text_empty);
        assertTrue(empty.isShown());
        // The error is reset to 0 here so the pulls below are answered with the bodies set next.
        server.setError("/api/servers", 0);
        // A body that is not JSON triggers the second failure toast, distinct from the network
        // one.
        server.setReply("/api/servers", "oops");
        open.refresh();
        toast("加载失败，请检查网络状态");
        assertTrue(empty.isShown());
        // Cleared because the next check expects the same text again and would otherwise pass on
        // the toast left from this pull.
        ShadowToast.reset();
        // Valid JSON, but data is an object rather than a list, so the list parse fails with the
        // same toast.
        server.setReply("/api/servers", "{\"data\":{\"did\":\"101\"},\"next\":false}");
        open.refresh();
        toast("加载失败，请检查网络状态");
        // With the reply cleared, the pull fills five rows and hides the empty view.
        server.setReply("/api/servers", null);
        open.refresh();
        waitUntil(() -> count(open) == 5);
        assertFalse(empty.isShown());
        // The list's context is the main activity hosting the fragment; started() reads which
        // activity it launched.
        Activity main = (Activity) open.getContext();
        // No user is logged in yet, so play routes to the login screen and toasts.
        at(open, 0).findViewById(R.id.play).performClick();
        assertEquals(LoginActivity.class.getName(), started(main).getComponent().getClassName());
        assertEquals("请先登陆", ShadowToast.getTextOfLatestToast());
        // logIn stores uid 1 through the user manager, which the play handler reads.
        logIn(1);
        at(open, 1).findViewById(R.id.play).performClick();
        // The tapped row's id appears in the play URL, and the newest played record by time must
        // carry that same id.
        assertEquals("http://play.gamehub.example/102/", started(main).getStringExtra("weburl"));
        assertEquals("102", DataSupport.order("time desc").limit(1).find(StoreData.class).get(0).getAid());
    }

    @Test // a game tapped at home opens its detail: header, intro, gifts, servers (today's highlighted), news
    public void gameDetail() throws Exception {
        FragmentActivity d = detail();
        assertEquals(Arrays.asList("角色扮演", "热门 首发", "太空舰队即时对战"), Arrays.asList(text(d, R.id.txt_type), text(d, R.id.txt_label), text(d, R.id.txt_desc)));
        View intro = frag(d, DetailFragment.class).getView();
        assertEquals("指挥你的舰队穿越星海，与好友组队挑战宇宙霸主。", text(intro, R.id.txt_content));
        // count() reads the adapter's item count, so three screenshots must be loaded.
        assertEquals(3, count(intro.findViewById(R.id.gallery)));
        final RecyclerView gifts = frag(d, DetailGiftMainFragment.class).getView().findViewById(R.id.recyclerview);
        final RecyclerView servers = frag(d, DetailServerFragment.class).getView().findViewById(R.id.recyclerview);
        final RecyclerView news = frag(d, NewsFragment.class).getView().findViewById(R.id.recyclerview);
        // Each of the three tabs loads with its own request; waiting on all counts at once covers
        // any finish order.
        waitUntil(() -> count(gifts) == 2 && count(servers) == 4 && count(news) == 3);
        // Clicking tab 1 moves the pager to the gift page before its titles are read.
        assertEquals(1, tab(d.getWindow().getDecorView(), 1).getCurrentItem());
        assertEquals(Arrays.asList("星海战记新手礼包", "星海战记周末礼包"), rows(gifts, R.id.gife_title));
        assertEquals(2, tab(d.getWindow().getDecorView(), 2).getCurrentItem());
        String today = new SimpleDateFormat("MM-dd").format(System.currentTimeMillis());
        // Zone text is white when the date starts with today's MM-dd and grey otherwise; whether
        // -8, -2 or 5 hours lands on today depends on the clock, so each row's colour is checked
        // against its own date test.
        int[] hours = {-8, -2, 5, 50};
        int highlighted = 0;
        List<String> times = rows(servers, R.id.service_date_text);
        for (int i = 0; i < 4; i++) {
            String time = times.get(i);
            assertTime(time, hours[i], "MM-dd HH:mm");
            highlighted += time.startsWith(today) ? 1 : 0;
            assertEquals(time.startsWith(today) ? 0xFFFFFFFF : 0xFF6A6C6F, ((TextView) at(servers, i).findViewById(R.id.service_zone_text)).getCurrentTextColor());
        }
        // At least one row is always today: -2 h lands on today unless it is before 02:00, and +5
        // h unless it is 19:00 or later, and both cannot happen at once.
        assertTrue(highlighted > 0);
        assertEquals("星海战记新版本上线", rows(news, R.id.tv_newsraiders_title).get(0));
    }

    @Test // "formgift" opens the gift tab; a game without gifts, servers or news shows empty texts
    public void detailFromGiftAndEmptyTabs() throws Exception {
        // Opened directly with formgift true for an aid whose gift, server and news lists are
        // empty.
        FragmentActivity d = (FragmentActivity) detail("105", true);
        // Each of the three tab requests carries did=105; the wait covers all three being sent and
        // finished, then idling lets their callbacks run.
        waitUntil(() -> server.requests().stream().filter(u -> u.contains("did=105")).count() == 3
                && OkGo.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0);
        shadowOf(getMainLooper()).idle();
        assertEquals("枪神突击", text(d, R.id.txt_name));
        // formgift alone selects page 1 and tab 1, with no click.
        assertEquals(1, ((ViewPager) d.findViewById(R.id.main_vp_container)).getCurrentItem());
        assertEquals(1, ((TabLayout) d.findViewById(R.id.toolbar_tab)).getSelectedTabPosition());
        for (Class<? extends Fragment> c : Arrays.asList(DetailGiftMainFragment.class, DetailServerFragment.class, NewsFragment.class)) {
            assertTrue(frag(d, c).getView().findViewById(R.id.text_empty).isShown());
        }
    }

    @Test // pulls whose replies fail after the user has left the game's page show nothing
    public void leftPageIgnoresLateFailures() throws Exception {
        // A controller is kept so the test can destroy the activity while requests are still in
        // flight.
        ActivityController<H5detailActivity> c = Robolectric.buildActivity(H5detailActivity.class, new Intent(app, H5detailActivity.class).putExtra("aid", "101")).setup();
        FragmentActivity d = c.get();
        // Waits for the header and the first loads to finish, so the errors set next hit only the
        // refreshes.
        waitUntil(() -> "星海战记".equals(text(d, R.id.txt_name)) && OkGo.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0);
        for (String path : Arrays.asList("/api/gifts", "/api/servers", "/api/news")) server.setError(path, 500);
        ShadowToast.reset();
        for (Class<? extends Fragment> f : Arrays.asList(DetailGiftMainFragment.class, DetailServerFragment.class, NewsFragment.class)) {
            ((XRecyclerView) frag(d, f).getView().findViewById(R.id.recyclerview)).refresh();
        }
        // Destroyed right after the refreshes start, before their failures reach the main thread.
        c.destroy();
        // Lets the failed calls complete and their callbacks run; with the page gone, none of them
        // may toast.
        waitUntil(() -> OkGo.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0);
        shadowOf(getMainLooper()).idle();
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test // unknown game -> server's message; failures toast
    public void detailErrors() throws Exception {
        detail("999", false);
        toast("游戏不存在");
        // As with the server list, an HTTP error and an unparsable body each produce their own
        // toast.
        server.setError("/api/detail", 500);
        detail("101", false);
        toast("数据加载失败，请检查网络链接");
        server.setError("/api/detail", 0);
        server.setReply("/api/detail", "oops");
        detail("101", false);
        toast("加载失败，请检查网络状态");
    }

    @Test // a tapped screenshot opens the horizontal viewer on it; a tap closes it
    public void imageViewer() throws Exception {
        FragmentActivity d = detail();
        RecyclerView gallery = frag(d, DetailFragment.class).getView().findViewById(R.id.gallery);
        // Taps the second screenshot, at index 1.
        gallery.getChildAt(1).findViewById(R.id.img).performClick();
        Activity big = Screen.next(d);
        RecyclerView list = big.findViewById(R.id.hualang);
        assertEquals(LinearLayoutManager.HORIZONTAL, ((LinearLayoutManager) list.getLayoutManager()).getOrientation());
        assertEquals(3, count(list));
        // The viewer opens scrolled so its first visible child is adapter position 1, the tapped
        // image.
        assertEquals(1, list.getChildAdapterPosition(list.getChildAt(0)));
        list.getChildAt(0).findViewById(R.id.img).performClick();
        assertTrue(big.isFinishing());
    }

    private ServerMainFragment servers() throws Exception {
        // Both are set before launch(), which starts from the launcher activity; the wait below
        // confirms the main screen with its tab bar is up.
        server.setReply("/status", "x");
        PreferencesUtils.putBoolean(app, "splash", true);
        final FragmentActivity main = (FragmentActivity) launch();
        waitUntil(() -> main.findViewById(R.id.tabs).isShown());
        ((ViewGroup) main.findViewById(R.id.tabs)).getChildAt(2).performClick();
        // Child 2 of the tab bar is clicked first, so the server fragment exists when it is looked
        // up.
        return frag(main, ServerMainFragment.class);
    }

    private RecyclerView list(ServerMainFragment f, int page) {
        // FragmentPagerAdapter tags each page fragment android:switcher:<pager id>:<position>, so
        // a page is found without holding the adapter.
        return f.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.main_vp_container + ":" + page).getView().findViewById(R.id.recyclerview);
    }

    private FragmentActivity detail() throws Exception {
        PreferencesUtils.putBoolean(app, "splash", true);
        final Activity main = launch();
        // Home rows load asynchronously, so the helper waits until a row with the title is bound
        // before clicking it.
        waitUntil(() -> row(main.getWindow().getDecorView(), "星海战记") != null);
        row(main.getWindow().getDecorView(), "星海战记").performClick();
        final FragmentActivity d = (FragmentActivity) Screen.next(main);
        // The name header is filled by the detail request, so the helper returns only once it
        // shows.
        waitUntil(() -> "星海战记".equals(text(d, R.id.txt_name)));
        return d;
    }

    private Activity detail(String aid, boolean gift) {
        // formgift decides whether the gift tab is selected first.
        return Screen.open(new Intent(app, H5detailActivity.class).putExtra("aid", aid).putExtra("formgift", gift));
    }

    private static View row(View v, String text) {
        // Depth-first walk; the loop condition stops at leaf views, which have no children.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View c = ((ViewGroup) v).getChildAt(i);
            // Only a direct child of a RecyclerView counts as a row: if it contains the text, the
            // whole row is returned so the click lands on the row and not on the inner text view;
            // any other child is searched deeper.
            View found = v instanceof RecyclerView && Screen.withText(c, text) != null ? c : row(c, text);
            if (found != null) return found;
        }
        // null means no such row is bound yet, which the callers' waits poll for.
        return null;
    }

    private static ViewPager tab(View root, int i) {
        ((ViewGroup) ((ViewGroup) root.findViewById(R.id.toolbar_tab)).getChildAt(0)).getChildAt(i).performClick();
        // The tab layout's child 0 holds the tabs, so its child i is tab i; the pager is returned
        // so callers can check what the click did.
        return root.findViewById(R.id.main_vp_container);
    }

    private static int count(RecyclerView rv) {
        // A list with no adapter yet counts as zero, so waits can poll before the first reply.
        return rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
    }

    private static View at(RecyclerView rv, final int i) throws Exception {
        // Off-screen rows have no view; scrolling to i and waiting lets layout bind one.
        rv.scrollToPosition(i);
        final RecyclerView.LayoutManager m = rv.getLayoutManager();
        waitUntil(() -> m.findViewByPosition(i) != null);
        return m.findViewByPosition(i);
    }

    private static List<String> rows(RecyclerView rv, int id) throws Exception {
        List<String> out = new ArrayList<>();
        // Each row is bound by at() before reading, and a hidden view maps to -, so a whole column
        // compares in one assert.
        for (int i = 0; i < count(rv); i++) out.add(at(rv, i).findViewById(id).isShown() ? text(at(rv, i), id) : "-");
        return out;
    }

    private static <T extends Fragment> T frag(FragmentActivity a, Class<T> c) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (c.isInstance(f)) return c.cast(f);
        }
        // Fails naming the missing fragment type instead of returning null.
        throw new AssertionError(c.getSimpleName());
    }

    private static Intent started(Activity a) {
        // Robolectric removes the intent it returns, so two calls in a row see two different
        // starts.
        return shadowOf(a).getNextStartedActivity();
    }

    private static void toast(String text) throws Exception {
        // Checks only the latest toast, so an earlier identical toast satisfies it unless
        // ShadowToast was reset first.
        waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static String text(Object v, int id) {
        // Takes an activity or a view, so header fields and row fields read the same way.
        return ((TextView) (v instanceof Activity ? ((Activity) v).findViewById(id) : ((View) v).findViewById(id))).getText().toString();
    }

    private void assertTime(String shown, int hours, String format) {
        SimpleDateFormat f = new SimpleDateFormat(format);
        // Example: for 5 hours the shown text must lie between t0+5h and now+5h in the same
        // format; string order matches time order because each pattern lists fields from largest
        // to smallest.
        assertTrue(shown, shown.compareTo(f.format(t0 + hours * 3600000L)) >= 0
                && shown.compareTo(f.format(System.currentTimeMillis() + hours * 3600000L)) <= 0);
    }
}
