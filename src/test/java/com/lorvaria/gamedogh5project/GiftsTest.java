/*
 * Drives the gift tab of the main screen through Robolectric against the test server. giftsTab
 * opens the second tab and waits for the first rows, and it leaves list pointing at the
 * RecyclerView that row and claim then read. row scrolls and drains the main looper so a view
 * holder exists, waitDialog waits for a showing dialog of a given class, and sent and last filter
 * the recorded request URLs by substring. A claim goes from the play button through the GtDialog
 * captcha to the gift dialog. That dialog's code text and copy button are checked against the
 * clipboard. The detail tests reassign list to the game's gift fragment, so later row calls read
 * that list.
 */
package com.lorvaria.gamedogh5project;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorvaria.gamedogh5project.fragment.DetailGiftMainFragment;
import com.lorvaria.gamedogh5project.fragment.GiftMainFragment;
import com.lorvaria.userManager.LoginActivity;
import com.lorvaria.userManager.LorvaRiaUserManager;
import com.lorvaria.userManager.UserBindPhone;
import com.geetest.sdk.GtDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import cn.trinea.android.common.util.PreferencesUtils;
import start.Screen;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class GiftsTest extends AppTest {
    /**
     * Codes the scavenge dialog may show. The tests only check membership and distinctness, not
     * which three appear or in what order.
     */
    private static final List<String> WC = Arrays.asList("WC-SF-0001", "WC-SF-0002", "WC-SF-0003", "WC-SF-0004", "WC-SF-0005");
    /**
     * The support-library AlertDialog, as distinct from android.app.AlertDialog, which is used to
     * reach the captcha's buttons. waitDialog matches this class to find the gift dialog.
     */
    private static final Class<?> GIFT_DIALOG = android.support.v7.app.AlertDialog.class;
    /**
     * Set by giftsTab and reassigned by the detail tests. row reads whichever list was assigned
     * last.
     */
    private RecyclerView list;

    /**
     * Marking the guide as seen makes launch land on the main screen. An unparsable /status reply
     * gives the four-tab layout, whose second tab is the gifts tab (see
     * LaunchTest.statusChoosesTheScreen).
     */
    private Activity giftsTab() throws Exception {
        PreferencesUtils.putBoolean(app, "splash", true);
        server.setReply("/status", "x");
        final Activity main = launch();
        Screen.waitUntil(() -> main.findViewById(R.id.tabs).isShown());
        ((ViewGroup) main.findViewById(R.id.tabs)).getChildAt(1).performClick();
        // Clicking child 1 of the tab strip must select pager page 1, the gift page.
        assertEquals(1, ((ViewPager) main.findViewById(R.id.vp_main)).getCurrentItem());
        // The fragment's view exists only after the pager has created that page, so the lookup has
        // to follow the tab switch.
        list = list((FragmentActivity) main, GiftMainFragment.class);
        // Waiting for a child as well as an adapter ensures the first page of gifts is bound
        // before any row is read.
        Screen.waitUntil(() -> list.getAdapter() != null && list.getChildCount() > 0);
        return main;
    }

    /**
     * Returns the recyclerview of the first attached fragment of the given class. If there is none
     * it throws instead of returning null, so the test fails at the lookup rather than later.
     */
    private RecyclerView list(FragmentActivity a, Class<?> type) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f.getView().findViewById(R.id.recyclerview);
        }
        throw new AssertionError("no " + type);
    }

    private View row(int pos) {
        // scrollToPosition only requests a layout, and idling the looper runs it. Without that,
        // findViewHolderForAdapterPosition returns null for off-screen rows. Scrolling near the
        // end also triggers load-more, which the tests rely on.
        list.scrollToPosition(pos);
        shadowOf(getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(pos).itemView;
    }

    private String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private Dialog waitDialog(final Class<?> type) throws Exception {
        // Both checks are needed: the latest dialog may still be an earlier one of another class,
        // or the new one before it shows.
        Screen.waitUntil(() -> type.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    private String clip() {
        // Reads only the first item of the primary clip. This fails with a NullPointerException if
        // nothing has been copied.
        return ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
    }

    private List<String> sent(String part) {
        List<String> out = new ArrayList<>();
        // Keeps the order of server.requests(); last depends on that order to take the final
        // match.
        for (String u : server.requests()) if (u.contains(part)) out.add(u);
        return out;
    }

    private String last(String part) {
        List<String> r = sent(part);
        // If nothing matched, size 0 gives get(-1), which throws IndexOutOfBoundsException.
        return r.get(r.size() - 1);
    }

    private Dialog claim(View row) throws Exception {
        // The play button opens the captcha.
        row.findViewById(R.id.btn_play).performClick();
        ((AlertDialog) waitDialog(GtDialog.class)).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Once the captcha's positive button is pressed, the claim request runs and the gift
        // dialog appears.
        return waitDialog(GIFT_DIALOG);
    }

    /** Gift list: pages with progress from the proportion, claim or tao by status, more gifts of the game open its gift tab. */
    @Test
    public void giftListShowsPagesAndOpensGameGifts() throws Exception {
        Activity main = giftsTab();
        View first = row(0);
        // Row 0's texts in view order: game, tag, title, contents, the percentage derived from the
        // proportion, the claim label and the more-gifts link with its count.
        assertEquals(Arrays.asList("星海战记", "新手必备", "星海战记新手礼包", "金币x1000，加速卡x5", "80%", "领取", "查看更多礼包(2)"), Screen.texts(first));
        // The bar matches the label: 80% gives progress 80.
        assertEquals(80, ((ProgressBar) first.findViewById(R.id.progrss)).getProgress());
        assertEquals("王城霸业首发礼包", text(row(3), R.id.gife_title));
        // Reaching row 3 triggers load-more for page 2, which brings the list to 6 items. The
        // toast then reports that no pages remain.
        Screen.waitUntil(() -> list.getAdapter().getItemCount() == 6);
        assertEquals("没有更多了", ShadowToast.getTextOfLatestToast());
        View used = row(3);
        // A 0% gift offers scavenging: the tao button shows and the play button is hidden.
        assertEquals("0%", text(used, R.id.txt_progress));
        assertTrue(used.findViewById(R.id.btn_tao).isShown());
        assertFalse(used.findViewById(R.id.btn_play).isShown());
        assertEquals("龙城传奇兄弟礼包", text(row(5), R.id.gife_title));
        // The more link opens the game detail with aid 101, and the detail starts on pager page 1,
        // its gift tab.
        row(0).findViewById(R.id.more).performClick();
        final FragmentActivity detail = (FragmentActivity) Screen.next(main);
        assertEquals("101", detail.getIntent().getStringExtra("aid"));
        Screen.waitUntil(() -> ((ViewPager) detail.findViewById(R.id.main_vp_container)).getAdapter() != null);
        assertEquals(1, ((ViewPager) detail.findViewById(R.id.main_vp_container)).getCurrentItem());
        list = list(detail, DetailGiftMainFragment.class);
        // The game's own gift list holds 2 items, matching the "(2)" on row 0's link.
        Screen.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        assertEquals("星海战记周末礼包", text(row(1), R.id.gife_title));
    }

    /** A page that does not parse shows the toast, and the next load-more asks that page again. */
    @Test
    public void failedPageIsAskedAgain() throws Exception {
        giftsTab();
        // An unparsable page-2 reply makes load-more fail with the network toast.
        server.setReply("/api/gifts", "busy");
        row(3);
        Screen.waitUntil(() -> "加载失败，请检查网络状态".equals(ShadowToast.getTextOfLatestToast()));
        // Clears the busy reply so the retry of page 2 parses.
        server.setReply("/api/gifts", null);
        // Scrolling back to the top first lets the smooth scroll down to row 3 trigger load-more
        // again.
        row(0);
        list.smoothScrollToPosition(3);
        Screen.waitUntil(() -> list.getAdapter().getItemCount() == 6);
        // Two requests for page 2, the failed one and the retry, show that the failure did not
        // advance the page number.
        assertEquals(2, sent("gifts?page=2").size());
    }

    /** Claim: captcha, signed request, decrypted code in the dialog, copy to the clipboard. */
    @Test
    public void claimShowsCodeAndCopiesIt() throws Exception {
        // Signing in first makes the play button open the captcha instead of the login screen.
        logIn(1);
        giftsTab();
        Dialog d = claim(row(0));
        assertEquals("XH-NEW-0001", text(d.getWindow().getDecorView(), R.id.txt_code));
        d.findViewById(R.id.sure).performClick();
        assertEquals("XH-NEW-0001", clip());
        assertEquals("已复制到剪贴板", ShadowToast.getTextOfLatestToast());
        // The claim request carries the signed-in uid as a query parameter.
        assertTrue(last("newlinghao").contains("&uid=1&"));
    }

    /** Logged out goes to login, a cancelled captcha sends nothing, the server's error codes show their messages. */
    @Test
    public void claimRulesAndServerErrors() throws Exception {
        Activity main = giftsTab();
        // Signed out, the play button starts LoginActivity and shows no captcha.
        row(1).findViewById(R.id.btn_play).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        logIn(1);
        row(1).findViewById(R.id.btn_play).performClick();
        ((AlertDialog) waitDialog(GtDialog.class)).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(getMainLooper()).idle();
        // A cancelled captcha sends no claim request.
        assertEquals(0, sent("newlinghao").size());
        assertEquals("XH-WKD-0001", text(claim(row(1)).getWindow().getDecorView(), R.id.txt_code));
        // The same user claiming the same gift again sees the same code.
        Dialog again = claim(row(1));
        assertEquals("XH-WKD-0001", text(again.getWindow().getDecorView(), R.id.txt_code));
        logIn(2);
        // For user 2 the server's reply puts its message in the code field.
        Dialog over = claim(row(1));
        assertEquals("已经结束", text(over.getWindow().getDecorView(), R.id.txt_code));
        // With no code to copy, the copy button is hidden.
        assertFalse(over.findViewById(R.id.sure).isShown());
        // For uid 99 the dialog shows the login-expired message.
        logIn(99);
        assertEquals("登录过期，请重新登录！", text(claim(row(0)).getWindow().getDecorView(), R.id.txt_code));
        // A reply with errcode -5 shows its msg in the code field.
        server.setReply("/index.php", "{\"errcode\":\"-5\",\"msg\":\"礼包已被领完\"}");
        assertEquals("礼包已被领完", text(claim(row(0)).getWindow().getDecorView(), R.id.txt_code));
    }

    /** On the game's gift tab an unbound phone goes to binding first; bound, the claim gives the code. */
    @Test
    public void detailTabClaimNeedsBoundPhone() throws Exception {
        // On the detail tab the claim first checks for a bound phone, which user 2 lacks until
        // storeBindphone(1) below.
        logIn(2);
        Activity main = giftsTab();
        row(0).findViewById(R.id.more).performClick();
        FragmentActivity detail = (FragmentActivity) Screen.next(main);
        Screen.waitUntil(() -> ((ViewPager) detail.findViewById(R.id.main_vp_container)).getAdapter() != null);
        list = list(detail, DetailGiftMainFragment.class);
        Screen.waitUntil(() -> list.getAdapter() != null && list.getChildCount() > 0);
        row(0).findViewById(R.id.btn_play).performClick();
        // The bind screen is started from the detail activity, so it is read from that activity's
        // shadow.
        assertEquals(UserBindPhone.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        // Stores the bound phone, so the next claim goes through the captcha to the code.
        LorvaRiaUserManager.getInstance(app).storeBindphone(1);
        Dialog d = claim(row(0));
        assertEquals("XH-NEW-0001", text(d.getWindow().getDecorView(), R.id.txt_code));
        d.findViewById(R.id.sure).performClick();
        assertEquals("XH-NEW-0001", clip());
    }

    /** Tao: three claimed codes, each copy button copies its own, "换一批" brings another batch. */
    @Test
    public void scavengeShowsThreeCodesAndChanges() throws Exception {
        giftsTab();
        // Reaching row 3 starts the page-2 load. Both pages are awaited before its tao button is
        // tapped.
        row(3);
        Screen.waitUntil(() -> list.getAdapter().getItemCount() == 6);
        row(3).findViewById(R.id.btn_tao).performClick();
        Dialog d = waitDialog(GIFT_DIALOG);
        View v = d.getWindow().getDecorView();
        List<String> cards = Arrays.asList(text(v, R.id.card1), text(v, R.id.card2), text(v, R.id.card3));
        // Three distinct codes, each one from WC.
        assertTrue(WC.containsAll(cards) && new HashSet<>(cards).size() == 3);
        // copy2 copies the second card and closes the dialog.
        d.findViewById(R.id.copy2).performClick();
        assertEquals(cards.get(1), clip());
        assertFalse(d.isShowing());
        row(3).findViewById(R.id.btn_tao).performClick();
        final Dialog d2 = waitDialog(GIFT_DIALOG);
        // change shows the progress bar while the new batch loads and hides it when the batch
        // arrives.
        d2.findViewById(R.id.change).performClick();
        assertTrue(d2.findViewById(R.id.progress).isShown());
        Screen.waitUntil(() -> !d2.findViewById(R.id.progress).isShown());
        // The batch request's only query parameter is the gift's aid, 504.
        assertTrue(last("api/tao").endsWith("tao?aid=504"));
        String c3 = text(d2.getWindow().getDecorView(), R.id.card3);
        // Only card3 is checked after the change, and only for membership in WC.
        assertTrue(WC.contains(c3));
        d2.findViewById(R.id.copy3).performClick();
        assertEquals(c3, clip());
    }

    /** Too few codes to scavenge, a wrong phone clock and a stale key each show their toasts and no codes. */
    @Test
    public void scavengeFailuresToast() throws Exception {
        giftsTab();
        row(3);
        Screen.waitUntil(() -> list.getAdapter().getItemCount() == 6);
        // Row 5's gift has too few codes to scavenge, so the server's refusal shows the failure
        // toast.
        row(5).findViewById(R.id.btn_tao).performClick();
        Screen.waitUntil(() -> ShadowToast.showedToast("淘号失败, 请检查是否短时间内连续淘号."));
        // errcode -1 maps to the phone-clock toast and -2 to the stale-key toast. Both replies
        // have status 0 and empty data.
        server.setReply("/api/tao", "{\"status\":0,\"errcode\":\"-1\",\"data\":[]}");
        row(3).findViewById(R.id.btn_tao).performClick();
        Screen.waitUntil(() -> ShadowToast.showedToast("手机时间不正确，获取数据失败，请调整手机时间为标准时间"));
        server.setReply("/api/tao", "{\"status\":0,\"errcode\":\"-2\",\"data\":[]}");
        row(3).findViewById(R.id.btn_tao).performClick();
        Screen.waitUntil(() -> ShadowToast.showedToast("秘钥失效，获取数据失败，请重新登录"));
        // None of the three failures opened a gift dialog.
        for (Dialog d : ShadowDialog.getShownDialogs()) assertFalse(GIFT_DIALOG.isInstance(d));
    }
}
