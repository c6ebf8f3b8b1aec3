/*
 * Drives the home tab of MainActivity under Robolectric against the servers that Host starts. It
 * checks the lists filled from server records, the toolbar fade, the H5 route and cookies a
 * project tap opens, and the gate prompt shown to a user whose organisation is not verified. Each
 * test enters through home(), which waits for the lists to load and scrolls back to the top, so
 * every later lookup starts from a known position. section(), page(), tap() and find() search the
 * live view tree rather than fixed positions, because the home RecyclerView only binds rows near
 * the viewport. The static helpers are reused by HomeVerifiedTest.
 */
package com.syvotia.mmtp.view.home;

import static com.syvotia.mmtp.Host.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.google.android.material.tabs.TabLayout;
import com.mpaas.nebula.adapter.api.H5StandInActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.syvotia.mmtp.Host;
import com.syvotia.mmtp.R;
import com.syvotia.mmtp.account.Account;
import com.syvotia.mmtp.common.app.AppConfig;
import com.syvotia.mmtp.view.MainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The home tab (J7-J10) of a user whose organisation is not verified yet (13800000003, role 1). */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * Starts the servers once for the whole class; every test then logs in against them.
     */
    @BeforeClass
    public static void servers() throws Exception {
        Host.startServers();
    }

    @Test
    public void homeTabShowsTheRecordsTheServerHolds() throws Exception {
        MainActivity main = home("13800000003");
        // section() scrolls the news block into view first; texts() then gathers the text it
        // shows.
        assertTrue(texts(section(main, R.id.recent_news)).contains("平台新增乡村振兴专区，欢迎发布相关项目。"));
        // Each tab is first waited on by one record, and then the returned text is checked for a
        // second record, so a half-loaded page fails instead of passing early.
        assertTrue(page(main, 0, "智能工厂升级项目").contains("科技创新信用贷"));
        assertTrue(page(main, 1, "智能工厂升级项目").contains("乡村振兴智慧农业项目"));
        assertTrue(page(main, 2, "科技创新信用贷").contains("绿色能源产业基金"));
        assertTrue(page(main, 3, "高新技术企业认定奖励").contains("人才安居补贴"));
        String units = page(main, 4, "南京星河科技有限公司");
        assertTrue(units.contains("苏州绿源能源有限公司") && units.contains("南京市玄武区招商办"));
        page(main, 0, "科技创新信用贷");
        String zones = texts(section(main, R.id.rv_invests));
        assertTrue(zones, zones.contains("玄武区招商专区") && zones.contains("苏州工业园招商专区"));
        String events = texts(section(main, R.id.rv_business_exhibit));
        assertTrue(events, events.contains("2023长三角投融资对接会") && events.contains("新能源产业博览会"));
        // The server also holds an event of another type, and the exhibition list must filter it
        // out.
        assertFalse("only exhibitions (event type 1)", events.contains("乡村振兴政策宣讲会"));
        // Pairs each funnel stage label with the one record expected under it, in the same order
        // as ids below; the landing stage has no record, so it must show the empty-list text.
        String[][] stages = {{"意向项目", "乡村振兴智慧农业项目"}, {"洽谈项目", "智能工厂升级项目"}, {"在办项目", "园区屋顶光伏项目"},
                {"落地项目", "暂无数据"}, {"完成项目", "养老社区建设项目"}};
        int[] ids = {R.id.pro_eoi, R.id.pro_talk, R.id.pro_do, R.id.pro_fall, R.id.pro_finish};
        // Index i ties ids[i] to stages[i], so the two arrays must keep the same length and order.
        for (int i = 0; i < ids.length; i++) {
            String stage = texts(section(main, ids[i]));
            assertTrue(stage, stage.contains(stages[i][0]) && stage.contains(stages[i][1]));
        }
    }

    @Test
    public void theToolbarFadesInOnScroll() throws Exception {
        MainActivity main = home("13800000003");
        RecyclerView rv = main.findViewById(R.id.rv_home);
        View toolbar = main.findViewById(R.id.toolbar);
        // Scrolling 2000 down must leave the toolbar fully opaque and the search bar fully
        // transparent; the assertions use a delta of 0, so the values must match exactly.
        rv.scrollBy(0, 2000);
        // idle() lets the scroll listeners run before the alpha values are read.
        Host.idle();
        assertEquals(1f, toolbar.getAlpha(), 0f);
        assertEquals(0f, main.findViewById(R.id.rl_home_search).getAlpha(), 0f);
        // Scrolling back by the same amount returns to the top, where the toolbar must be fully
        // transparent again.
        rv.scrollBy(0, -2000);
        Host.idle();
        assertEquals(0f, toolbar.getAlpha(), 0f);
    }

    @Test
    public void tappingAProjectOpensItsDetailPageWithTheCookies() throws Exception {
        MainActivity main = home("13800000003");
        // Waits until tab 1 shows the project, because tap() can only find a row that is already
        // bound.
        page(main, 1, "乡村振兴智慧农业项目");
        tap(pageView(main, 1), "乡村振兴智慧农业项目");
        String url = AppConfig.h5Url() + "/ruralVitalization?source=android&projectId=2";
        // follow() yields the activity started by the tap; webOf() asserts that it is the H5 host
        // and returns its WebView, whose last URL must equal the route exactly.
        assertEquals(url, shadowOf(webOf(Host.follow())).getLastLoadedUrl());
        // The cookies stored for that exact URL must carry the token and user id from Account,
        // role 1, and the source flag.
        String cookies = CookieManager.getInstance().getCookie(url);
        assertTrue(cookies, cookies.contains("token=" + Account.token) && cookies.contains("userId=" + Account.userId)
                && cookies.contains("roleId=1") && cookies.contains("source=android"));
    }

    @Test
    public void anUnverifiedUserGetsTheGatesPromptForAUnitAndForPublishing() throws Exception {
        MainActivity main = home("13800000003");
        page(main, 4, "南京星河科技有限公司");
        tap(pageView(main, 4), "南京星河科技有限公司");
        // A unit tap must raise the gate dialog, and assertPrompt also checks that no activity was
        // started.
        assertPrompt("您还未认证企业，请认证后查看");
        // The publish-business button is gated by the same prompt.
        main.findViewById(R.id.rl_want_business).performClick();
        Host.idle();
        assertPrompt("您还未认证企业，请认证后查看");
    }

    @Test
    public void pullToRefreshReloadsTheLists() throws Exception {
        MainActivity main = home("13800000003");
        // Tab 2 is loaded before the new records are added, so only the refresh can bring them in.
        page(main, 2, "科技创新信用贷");
        // Host.rest.add puts new records into the server's collections; the screen shows them only
        // after a reload.
        Host.rest.add("investZones", JSONObject.parseObject("{\"investName\":\"秦淮区招商专区\",\"investZoneType\":1}"));
        Host.rest.add("funds", JSONObject.parseObject("{\"name\":\"设备融资租赁\",\"updateTime\":\"2023-01-01 09:00:00\"}"));
        ((SmartRefreshLayout) main.findViewById(R.id.refresh_layout)).autoRefresh();
        // Both a finance page and the zone list must show the added records, so the refresh has to
        // reload more than one list.
        Host.waitFor("the new records", () -> pageText(main, 2).contains("设备融资租赁")
                && texts(section(main, R.id.rv_invests)).contains("秦淮区招商专区"));
    }

    /**
     * Logs in with the phone number and takes the finished-project record in the last funnel
     * section as the sign that the home lists have loaded. It then scrolls back to the top.
     */
    static MainActivity home(String phone) throws Exception {
        MainActivity main = Host.login(phone);
        Host.waitFor("the home lists", () -> texts(section(main, R.id.pro_finish)).contains("养老社区建设项目"));
        top(main);
        return main;
    }

    /**
     * Dismisses the dialog so it cannot answer a later getLatestDialog(). The final assertion
     * requires the gate to start no activity behind the prompt.
     */
    static void assertPrompt(String text) {
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        assertTrue(texts(prompt.getWindow().getDecorView()).contains(text));
        prompt.dismiss();
        assertNull(shadowOf(Host.app()).getNextStartedActivity());
    }

    /**
     * Scrolls up in 300-pixel steps, idling after each so the list lays out, until the list cannot
     * move up any further.
     */
    static RecyclerView top(Activity main) {
        RecyclerView rv = main.findViewById(R.id.rv_home);
        while (rv.canScrollVertically(-1)) {
            rv.scrollBy(0, -300);
            Host.idle();
        }
        return rv;
    }

    /** Scrolls the home list from the top down to the section with that id. */
    static View section(Activity main, int id) {
        RecyclerView rv = top(main);
        // Stops once a view with the id is bound or the bottom is reached.
        while (rv.findViewById(id) == null && rv.canScrollVertically(1)) {
            rv.scrollBy(0, 300);
            Host.idle();
        }
        // If the id never binds, the whole list is returned, so a text check then fails on the
        // list's content rather than on a null view.
        return rv.findViewById(id) != null ? rv.findViewById(id) : rv;
    }

    /** Selects a finance tab and waits for the text on its page; returns what the page shows. */
    static String page(Activity main, int tab, String text) throws Exception {
        ((TabLayout) main.findViewById(R.id.tab_title)).getTabAt(tab).select();
        // The label carries the tab index so a timeout names the page that failed.
        Host.waitFor("finance page " + tab, () -> pageText(main, tab).contains(text));
        return pageText(main, tab);
    }

    static String pageText(Activity main, int tab) {
        View page = pageView(main, tab);
        // Before the page's fragment exists this yields "", so the wait in page() keeps polling
        // instead of throwing.
        return page == null ? "" : texts(page);
    }

    /** The view of a finance page (ViewPager2 adds page n as fragment "f" + n). */
    static View pageView(Activity main, int tab) {
        // The lookup gives null until the pager has added that page.
        Fragment page = ((FragmentActivity) main).getSupportFragmentManager().findFragmentByTag("f" + tab);
        return page == null ? null : page.getView();
    }

    /** Taps the list row under root that shows the text. */
    static void tap(View root, String text) {
        View view = find(root, text);
        // Climbs from the matching TextView to the item view, the direct child of the nearest
        // RecyclerView, and clicks that. A text that is not found leaves view null and ends the
        // test with an exception.
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        view.performClick();
        Host.idle();
    }

    private static View find(View view, String text) {
        // Views that are not VISIBLE are skipped together with their subtrees, so text on a hidden
        // row never matches.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // contentEquals needs the whole text to match, so a TextView that only contains the text
        // is passed over; depth-first order returns the first match.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The WebView of the H5 page that the Nebula host opened. */
    public static WebView webOf(Activity h5) {
        // Fails with the activity's string form, or "null", when follow() returned anything other
        // than the H5 host.
        assertTrue(String.valueOf(h5), h5 instanceof H5StandInActivity);
        return first(h5.getWindow().getDecorView());
    }

    /**
     * Depth-first search that returns the first WebView in the tree, or null when there is none.
     */
    private static WebView first(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = first(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
