/*
 * Tests of the customer manager's proxy-matters screen, run against the fake REST server
 * Host.rest, whose "proxies" records are both seeded and inspected. Each test logs in through
 * ServiceUi.serviceTab, opens ProxyActivity from the to-do entry, and finds rows by their text
 * with ServiceUi.find and row. It then waits until either the screen or the stored records show
 * the outcome. The records in Host.rest outlive a single test, which is why the class fixes the
 * method order. The last test builds the screen directly and checks that a destroyed handled tab
 * ignores refresh events posted on RxBus.
 */
package com.syvotia.mmtp.view.server;

import static com.syvotia.mmtp.view.server.ServiceUi.find;
import static com.syvotia.mmtp.view.server.ServiceUi.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.syvotia.mmtp.Host;
import com.syvotia.mmtp.R;
import com.syvotia.mmtp.common.utils.RxBus;
import com.syvotia.mmtp.view.MainActivity;
import com.syvotia.mmtp.view.server.model.response.AgentMatter;
import com.syvotia.mmtp.view.server.proxy.HandleProxyDialog;
import com.syvotia.mmtp.view.server.proxy.HandledProxyFragment;
import com.syvotia.mmtp.view.server.proxy.ProxyActivity;
import com.syvotia.mmtp.view.server.proxy.ProxyHandleRefresh;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.stream.Stream;

/**
 * The customer manager 13800000009 handles proxy-publishing applications (代办). The tests run by
 * name: the paging test adds pending matters that the first test's to-do count must not see.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ProxyTest {

    @BeforeClass
    public static void servers() throws Exception {
        Host.startServers();
    }

    @Test
    public void oneMatterIsApprovedAndAnotherRejectedWithAReason() throws Exception {
        // A second pending matter (status 0) is added next to the seeded one, which is why the
        // to-do count below is expected to read 2.
        JSONObject second = new JSONObject();
        second.put("managerId", 1);
        second.put("applicantId", 2);
        second.put("content", "李明申请代发布资金需求：流动资金贷款");
        second.put("status", 0);
        second.put("createTime", "2023-05-23 09:00:00");
        // The fake returns the stored record with its new applyProxyId, which is kept so the
        // record can be checked after the rejection.
        long secondId = Host.rest.add("proxies", second).getLongValue("applyProxyId");

        MainActivity main = ServiceUi.serviceTab("13800000009");
        TextView toDo = main.findViewById(R.id.tv_daiban_count);
        // contentEquals compares the CharSequence from getText without converting it to a String
        // first.
        Host.waitFor("the to-do count", () -> "2".contentEquals(toDo.getText()));
        main.findViewById(R.id.rl_daiban).performClick();
        Activity proxy = Host.follow();
        assertTrue(proxy instanceof ProxyActivity);
        View screen = proxy.getWindow().getDecorView();
        Host.waitFor("the pending matters", () -> find(screen, "社区便民服务中心") != null && find(screen, "流动资金贷款") != null);

        row(screen, "社区便民服务中心").findViewById(R.id.tv_ok).performClick();
        // Matter 1 is the seeded pending matter; after approval its record reads status 1
        // (handled) and result 1, while the rejection below gives status 1 and result 0.
        Host.waitFor("the approval", () -> matter(1).getIntValue("status") == 1);
        assertEquals(1, matter(1).getIntValue("result"));

        row(screen, "流动资金贷款").findViewById(R.id.tv_reject).performClick();
        // The reject button opens a HandleProxyDialog asking for a reason, which may take a moment
        // to appear.
        Host.waitFor("the reason dialog", () -> reasonDialog() != null);
        Dialog dialog = reasonDialog();
        dialog.findViewById(R.id.tv_reject).performClick();
        assertTrue(dialog.isShowing()); // no reason, no request
        ((EditText) dialog.findViewById(R.id.et_reason)).setText("材料不全");
        dialog.findViewById(R.id.tv_reject).performClick();
        // Only the second click, made after a reason is typed, sends the rejection; the reason is
        // then stored on the record.
        Host.waitFor("the rejection", () -> matter(secondId).getIntValue("status") == 1);
        assertEquals(0, matter(secondId).getIntValue("result"));
        assertEquals("材料不全", matter(secondId).getString("reason"));

        ((ViewPager2) proxy.findViewById(R.id.vp_pager)).setCurrentItem(1, false);
        // After switching to the handled tab without animation, the screen waits for a seeded
        // handled matter to appear there.
        Host.waitFor("the handled tab", () -> find(screen, "设备融资租赁") != null);
        // The parent of that row is the handled list, so the next check looks in that tab only and
        // not in the pending tab, where the same texts were shown earlier.
        View handled = (View) row(screen, "设备融资租赁").getParent();
        Host.waitFor("both handled", () -> find(handled, "社区便民服务中心") != null && find(handled, "流动资金贷款") != null);
    }

    @Test
    public void theReloadAfterAnApprovalOnALaterPageStartsAtPageOne() throws Exception {
        for (int i = 1; i <= 12; i++) { // with the matters above handled: page 1 holds 第12项 to 第3项
            // Twelve new pending matters are created with minutes rising with i, so the list shows
            // them newest first in pages of ten: items 12 to 3, then 2 and 1.
            JSONObject matter = new JSONObject();
            matter.put("managerId", 1);
            matter.put("applicantId", 2);
            matter.put("content", "李明申请代发布项目：第" + i + "项");
            matter.put("status", 0);
            matter.put("createTime", String.format("2023-06-01 09:%02d:00", i));
            Host.rest.add("proxies", matter);
        }
        MainActivity main = ServiceUi.serviceTab("13800000009");
        main.findViewById(R.id.rl_daiban).performClick();
        View screen = Host.follow().getWindow().getDecorView();
        Host.waitFor("page 1", () -> find(screen, "第12项") != null);
        // The row's parent is the RecyclerView, and the RecyclerView's parent is the
        // SmartRefreshLayout used for paging.
        RecyclerView list = (RecyclerView) row(screen, "第12项").getParent();
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        SmartRefreshLayout refresh = (SmartRefreshLayout) list.getParent();
        Host.waitFor("page 1 whole", () -> adapter.getData().size() == 10);
        // Loading more appends page 2, so the count goes from 10 to 12.
        refresh.autoLoadMore();
        Host.waitFor("page 2", () -> adapter.getData().size() == 12);

        row(screen, "第12项").findViewById(R.id.tv_ok).performClick();
        // Approving item 12 leaves 11 pending, and the reload is done once item 12 has left the
        // adapter.
        Host.waitFor("the reload", () -> contents(adapter).noneMatch(c -> c.endsWith("第12项")));
        assertEquals(10, adapter.getData().size()); // page 1 again, not page 2 appended once more
        refresh.autoLoadMore();
        Host.waitFor("page 2 again", () -> adapter.getData().size() == 11);
        // A second load more adds only item 1, making 11; with 11 distinct contents, no row was
        // appended twice.
        assertEquals(11, contents(adapter).distinct().count());
    }

    @Test
    public void theHandledTabOfAClosedScreenNoLongerReloads() throws Exception {
        Host.login("13800000009");
        ActivityController<ProxyActivity> proxy = Robolectric.buildActivity(ProxyActivity.class).setup();
        ((ViewPager2) proxy.get().findViewById(R.id.vp_pager)).setCurrentItem(1, false);
        // Idling lets the pager create the handled fragment before it is looked up.
        Host.idle();
        HandledProxyFragment handled = (HandledProxyFragment) proxy.get().getSupportFragmentManager().getFragments()
                .stream().filter(f -> f instanceof HandledProxyFragment).findFirst().get();
        int[] loads = {0};
        // Each emission of showDialogLiveData is counted as one load; observeForever keeps
        // counting after the activity is destroyed.
        handled.mViewModel.showDialogLiveData().observeForever(s -> loads[0]++);
        proxy.pause().stop().destroy();
        // The baseline is taken after destroy, so emissions during teardown are not counted.
        int before = loads[0];
        RxBus.getInstance().post(new ProxyHandleRefresh()); // a matter handled on another proxy screen
        Host.idle();
        assertEquals(before, loads[0]);
    }

    /**
     * Each adapter item is cast to AgentMatter so that its content text can be compared.
     */
    private static Stream<String> contents(BaseQuickAdapter<?, ?> adapter) {
        return adapter.getData().stream().map(m -> ((AgentMatter) m).getContent());
    }

    /** The approval's own loading dialog may come after this one, so it is looked up by its type. */
    private static Dialog reasonDialog() {
        // Every shown dialog is scanned, and the first HandleProxyDialog still showing is
        // returned; the result is null when there is none.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            if (shown instanceof HandleProxyDialog && shown.isShowing()) {
                return shown;
            }
        }
        return null;
    }

    /**
     * A linear scan of the stored proxies by applyProxyId; it returns null when no record has that
     * id.
     */
    private static JSONObject matter(long id) {
        for (JSONObject p : Host.rest.records("proxies")) {
            if (p.getLongValue("applyProxyId") == id) {
                return p;
            }
        }
        return null;
    }
}
