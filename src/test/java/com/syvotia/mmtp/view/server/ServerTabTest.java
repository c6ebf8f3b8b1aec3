/*
 * Robolectric tests of the service tab, checked against the fake IM server Host.im and the fake
 * REST server Host.rest. Each test opens the tab through ServiceUi.serviceTab, finds rows by
 * visible text with find and row, and waits until the app's asynchronous work shows up on screen
 * or in the stored records. Session rows are created by texts pushed through the IM fake. Notices
 * are seeded or inspected through the REST collections "notices" and "matchNotices". Deletions go
 * through a long press and a confirmation tapped with tapInDialog. The last two tests open the
 * outlets H5 page and answer its location request through a simulated fix.
 */
package com.syvotia.mmtp.view.server;

import static com.syvotia.mmtp.view.server.ServiceUi.find;
import static com.syvotia.mmtp.view.server.ServiceUi.row;
import static com.syvotia.mmtp.view.server.ServiceUi.tapInDialog;
import static com.syvotia.mmtp.Host.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONObject;
import com.mpaas.nebula.adapter.api.H5StandInActivity;
import com.syvotia.mmtp.Host;
import com.syvotia.mmtp.R;
import com.syvotia.mmtp.account.Account;
import com.syvotia.mmtp.common.utils.RxBus;
import com.syvotia.mmtp.im.model.SessionListRefresh;
import com.syvotia.mmtp.view.MainActivity;
import com.syvotia.mmtp.view.home.HomeTest;
import com.syvotia.mmtp.view.server.notice.InteractNoticeActivity;
import com.syvotia.mmtp.view.server.notice.MatchNoticeActivity;
import com.syvotia.mmtp.view.server.notice.NoticeActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The service tab of the company user 13800000002: conversations and the notice screens. */
@RunWith(RobolectricTestRunner.class)
public class ServerTabTest {

    @BeforeClass
    public static void servers() throws Exception {
        Host.startServers();
    }

    @Test
    public void aPushedMessageMakesASessionNamedAfterThePeer() throws Exception {
        MainActivity main = ServiceUi.serviceTab("13800000002");
        // A text from the IM user of user 1 to the logged-in account creates a session, and its
        // row must carry the sender's display name rather than the IM id.
        Host.im.sendText(Host.im.imUserIdFor(1), Host.im.imUserIdFor(Account.userId), "明天上午面谈");
        View list = main.findViewById(R.id.rv_serve);
        Host.waitFor("the session row", () -> find(list, "明天上午面谈") != null && find(list, "王经理") != null);
        // The row's texts also include the sender's role label.
        assertTrue(texts(row(list, "明天上午面谈")).contains("客户经理"));
    }

    @Test
    public void theSessionsOfARemovedServiceTabAreNoLongerReloaded() throws Exception {
        MainActivity main = ServiceUi.serviceTab("13800000002");
        // The ServerFragment is taken from the activity's fragments so its view model can be
        // observed directly.
        ServerFragment server = (ServerFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ServerFragment).findFirst().get();
        int[] loads = {0};
        // Every emission of sessions() is counted; observeForever keeps counting after the
        // fragment is removed.
        server.mViewModel.sessions().observeForever(s -> loads[0]++);
        // commitNow removes the fragment right away, so it is already gone when the refresh event
        // is posted.
        main.getSupportFragmentManager().beginTransaction().remove(server).commitNow();
        Host.idle();
        int before = loads[0];
        // A SessionListRefresh on RxBus would make a still-subscribed fragment reload, so an
        // unchanged count means the subscription ended with the removal.
        RxBus.getInstance().post(new SessionListRefresh());
        Host.idle();
        assertEquals(before, loads[0]);
    }

    @Test
    public void aLongPressDeletesTheSession() throws Exception {
        MainActivity main = ServiceUi.serviceTab("13800000002");
        // A message from user 3 creates the session that this test deletes.
        Host.im.sendText(Host.im.imUserIdFor(3), Host.im.imUserIdFor(Account.userId), "请删掉这条会话");
        View list = main.findViewById(R.id.rv_serve);
        Host.waitFor("the session row", () -> find(list, "张华") != null);
        // The long press opens a confirmation dialog, and tapping its confirm label deletes the
        // session.
        row(list, "张华").performLongClick();
        tapInDialog("确定");
        Host.waitFor("the row gone", () -> find(list, "张华") == null);
    }

    @Test
    public void systemNoticesAreReadOnOpeningAndDeletedByLongPress() throws Exception {
        MainActivity main = ServiceUi.serviceTab("13800000002");
        main.findViewById(R.id.system_notice).performClick();
        Activity notices = Host.follow();
        assertTrue(notices instanceof NoticeActivity);
        View list = notices.findViewById(R.id.rv_notice);
        Host.waitFor("the notice", () -> find(list, "欢迎加入") != null);
        // Opening the screen marks the system notice as read, which shows as read = 1 on its
        // record.
        Host.waitFor("the notices read", () -> systemNotice().getIntValue("read") == 1);

        row(list, "欢迎加入").performLongClick();
        tapInDialog("确定");
        Host.waitFor("the row gone", () -> find(list, "欢迎加入") == null);
        // Deleting the row also deletes the record, so the lookup finds nothing.
        assertNull(systemNotice());
    }

    @Test
    public void interactionNoticesAreFilteredByLikesAndReplies() throws Exception {
        MainActivity main = ServiceUi.serviceTab("13800000002");
        main.findViewById(R.id.interact_notice).performClick();
        Activity screen = Host.follow();
        assertTrue(screen instanceof InteractNoticeActivity);
        View list = screen.findViewById(R.id.rv_notice);
        Host.waitFor("all notices", () -> find(list, "张华") != null && find(list, "项目很有前景") != null);

        // Tapping the title opens the filter popup, and clickPopup picks one of its entries.
        screen.findViewById(R.id.tv_title).performClick();
        clickPopup(R.id.rl_filter_reply);
        // With the reply filter on, the reply is listed but the like's post text is not.
        Host.waitFor("replies only", () -> find(list, "项目很有前景") != null && find(list, "正在寻找合作伙伴") == null);
        row(list, "项目很有前景").performLongClick();
        tapInDialog("确定");
        Host.waitFor("the row gone", () -> find(list, "项目很有前景") == null);

        screen.findViewById(R.id.tv_title).performClick();
        clickPopup(R.id.rl_filter_like);
        Host.waitFor("the likes", () -> find(list, "赞了你的动态") != null);
        screen.findViewById(R.id.tv_title).performClick();
        clickPopup(R.id.rl_filter_reply);
        // Switching from likes back to replies hides the like row; the only reply was deleted
        // above, so no reply is left.
        Host.waitFor("no reply left", () -> find(list, "赞了你的动态") == null);
    }

    @Test
    public void aBusinessNoticeOfTypeNineWithFewFieldsShowsItsFirstField() throws Exception {
        MainActivity main = ServiceUi.serviceTab("13800000002");
        JSONObject notice = new JSONObject();
        notice.put("userId", Account.userId);
        notice.put("type", 1);
        notice.put("msgOprType", 9);
        notice.put("businessId", 1);
        notice.put("title", "对接邀请");
        // The content holds fields separated by "|||", and only the part before the first
        // separator is expected in the list.
        notice.put("content", "您收到一条对接邀请|||李明");
        Host.rest.add("notices", notice);
        main.findViewById(R.id.business_notice).performClick();
        View list = Host.follow().findViewById(R.id.rv_notice);
        Host.waitFor("the notice", () -> find(list, "您收到一条对接邀请") != null);
    }

    @Test
    public void aLongPressOnAMatchNoticeOpensOnlyTheDeleteDialog() throws Exception {
        MainActivity main = ServiceUi.serviceTab("13800000002");
        JSONObject notice = new JSONObject();
        notice.put("userId", Account.userId);
        notice.put("matchId", 2);
        notice.put("type", 2);
        notice.put("name", "绿色产业基金");
        Host.rest.add("matchNotices", notice);
        main.findViewById(R.id.match_notice).performClick();
        View list = Host.follow().findViewById(R.id.rv_match_notice);
        Host.waitFor("the match notice", () -> find(list, "绿色产业基金") != null);
        View item = row(list, "绿色产业基金");
        // A real touch sequence is sent: ACTION_DOWN, then the main looper is advanced 200 ms past
        // the long-press timeout so the long press fires, then ACTION_UP.
        long down = SystemClock.uptimeMillis();
        item.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0));
        ShadowLooper.idleMainLooper(ViewConfiguration.getLongPressTimeout() + 200, TimeUnit.MILLISECONDS);
        item.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, 10, 0));
        Host.idle();
        // The delete dialog is showing and no screen was started, so the release after the long
        // press was not also handled as a click.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(Host.app()).peekNextStartedActivity());
    }

    @Test
    public void matchNoticesAreListedAndDeleted() throws Exception {
        MainActivity main = ServiceUi.serviceTab("13800000002");
        main.findViewById(R.id.match_notice).performClick();
        Activity screen = Host.follow();
        assertTrue(screen instanceof MatchNoticeActivity);
        View list = screen.findViewById(R.id.rv_match_notice);
        Host.waitFor("the match notice", () -> find(list, "科技创新信用贷") != null);
        row(list, "科技创新信用贷").performLongClick();
        tapInDialog("确定");
        Host.waitFor("the row gone", () -> find(list, "科技创新信用贷") == null);
        assertFalse(texts(list).contains("示例银行南京支行"));
    }

    @Test
    public void theNearbyOutletsEntryOpensTheOutletsPage() throws Exception {
        MainActivity main = ServiceUi.serviceTab("13800000002");
        main.findViewById(R.id.tv_fujinwangdian).performClick();
        Host.waitFor("the H5 page", () -> shadowOf(Host.app()).peekNextStartedActivity() != null);
        // The started H5 screen gets the page address through the "url" extra.
        assertTrue(shadowOf(Host.app()).getNextStartedActivity().getStringExtra("url").endsWith("h5/outlets.html"));
    }

    @Test
    public void theOutletsPageAsksItsLocationAndGetsItWithTheAddress() throws Exception {
        MainActivity main = ServiceUi.serviceTab("13800000002");
        main.findViewById(R.id.tv_fujinwangdian).performClick();
        Host.waitFor("the H5 page", () -> shadowOf(Host.app()).peekNextStartedActivity() != null);
        // The WebView is taken from the followed H5 screen so its evaluated scripts can be read.
        WebView page = HomeTest.webOf(Host.follow());
        LocationManager lm = (LocationManager) Host.app().getSystemService(Context.LOCATION_SERVICE);
        // With the network provider enabled and this fix simulated, a location request can be
        // answered with these coordinates.
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(32.0412);
        fix.setLongitude(118.7845);
        fix.setAccuracy(15f);
        fix.setTime(System.currentTimeMillis());
        shadowOf(lm).simulateLocation(fix);

        // dispatchEvent returns whether the named event was handled by the open page.
        assertTrue(H5StandInActivity.dispatchEvent("getLocation", JSONObject.parseObject("{\"requestType\":2}")));
        String answer = "AlipayJSBridge.answer(0,";
        // The answer is written back as a script call; String.valueOf turns a null last script
        // into "null", so the check does not throw before any script has run.
        Host.waitFor("the answer",
                () -> String.valueOf(shadowOf(page).getLastEvaluatedJavascript()).startsWith(answer));
        String js = shadowOf(page).getLastEvaluatedJavascript();
        // For "AlipayJSBridge.answer(0,{...})", cutting off the prefix and the closing parenthesis
        // leaves the JSON "{...}".
        JSONObject result = JSONObject.parseObject(js.substring(answer.length(), js.length() - 1));
        // Coordinates are doubles, so they are compared within a tolerance of 1e-9.
        assertEquals(32.0412, result.getDoubleValue("latitude"), 1e-9);
        assertEquals(118.7845, result.getDoubleValue("longitude"), 1e-9);
        // The answer must also carry the city and district for this fix, besides the coordinates.
        assertEquals("南京市", result.getString("city"));
        assertEquals("玄武区", result.getString("district"));
    }

    /**
     * Returns the first record of type 0 that belongs to the logged-in user, or null when none is
     * left.
     */
    private static JSONObject systemNotice() {
        for (JSONObject n : Host.rest.records("notices")) {
            if (n.getLongValue("userId") == Account.userId && n.getIntValue("type") == 0) {
                return n;
            }
        }
        return null;
    }

    private static void clickPopup(int id) {
        // The latest popup window is the filter menu opened just before this call, and idling
        // afterwards lets the filtered reload start.
        shadowOf(Host.app()).getLatestPopupWindow().getContentView().findViewById(id).performClick();
        Host.idle();
    }
}
