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

import androidx.viewpager2.widget.ViewPager2;

import com.alibaba.fastjson.JSONObject;
import com.syvotia.mmtp.Host;
import com.syvotia.mmtp.R;
import com.syvotia.mmtp.view.MainActivity;
import com.syvotia.mmtp.view.server.proxy.HandleProxyDialog;
import com.syvotia.mmtp.view.server.proxy.ProxyActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The customer manager 13800000009 handles proxy-publishing applications (代办). */
@RunWith(RobolectricTestRunner.class)
public class ProxyTest {

    @BeforeClass
    public static void servers() throws Exception {
        Host.startServers();
    }

    @Test
    public void oneMatterIsApprovedAndAnotherRejectedWithAReason() throws Exception {
        // A second pending matter beside the one showing 社区便民服务中心, so the to-do count waits for 2.
        JSONObject second = new JSONObject();
        second.put("managerId", 1);
        second.put("applicantId", 2);
        second.put("content", "李明申请代发布资金需求：流动资金贷款");
        second.put("status", 0);
        second.put("createTime", "2023-05-23 09:00:00");
        long secondId = Host.rest.add("proxies", second).getLongValue("applyProxyId");

        MainActivity main = ServiceUi.serviceTab("13800000009");
        TextView toDo = main.findViewById(R.id.tv_daiban_count);
        Host.waitFor("the to-do count", () -> "2".contentEquals(toDo.getText()));
        main.findViewById(R.id.rl_daiban).performClick();
        Activity proxy = Host.follow();
        assertTrue(proxy instanceof ProxyActivity);
        View screen = proxy.getWindow().getDecorView();
        Host.waitFor("the pending matters", () -> find(screen, "社区便民服务中心") != null && find(screen, "流动资金贷款") != null);

        row(screen, "社区便民服务中心").findViewById(R.id.tv_ok).performClick();
        // Handling sets status to 1 either way; result tells an approval (1) from a rejection (0).
        Host.waitFor("the approval", () -> matter(1).getIntValue("status") == 1);
        assertEquals(1, matter(1).getIntValue("result"));

        row(screen, "流动资金贷款").findViewById(R.id.tv_reject).performClick();
        Host.waitFor("the reason dialog", () -> reasonDialog() != null);
        Dialog dialog = reasonDialog();
        dialog.findViewById(R.id.tv_reject).performClick();
        assertTrue(dialog.isShowing()); // no reason, no request
        ((EditText) dialog.findViewById(R.id.et_reason)).setText("材料不全");
        dialog.findViewById(R.id.tv_reject).performClick();
        Host.waitFor("the rejection", () -> matter(secondId).getIntValue("status") == 1);
        assertEquals(0, matter(secondId).getIntValue("result"));
        assertEquals("材料不全", matter(secondId).getString("reason"));

        ((ViewPager2) proxy.findViewById(R.id.vp_pager)).setCurrentItem(1, false);
        Host.waitFor("the handled tab", () -> find(screen, "设备融资租赁") != null);
        // The row's parent is the handled tab's list, so the next wait cannot match the pending
        // tab that is still in the pager.
        View handled = (View) row(screen, "设备融资租赁").getParent();
        Host.waitFor("both handled", () -> find(handled, "社区便民服务中心") != null && find(handled, "流动资金贷款") != null);
    }

    /** The approval's own loading dialog may come after this one, so it is looked up by its type. */
    private static Dialog reasonDialog() {
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            // A dismissed reason dialog stays in the shown list, so isShowing skips it.
            if (shown instanceof HandleProxyDialog && shown.isShowing()) {
                return shown;
            }
        }
        return null;
    }

    /**
     * Null when no record has the id.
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
