/*
 * Logs in a customer manager, opens the mine tab through MineSteps and checks the manager layout.
 * The user block must be hidden and the manager block must show the server's branch and manager
 * names. Each of its two buttons must start a page whose url extra ends in its path with
 * source=android.
 */
package com.syvotia.mmtp.view.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.syvotia.mmtp.Host;
import com.syvotia.mmtp.R;
import com.syvotia.mmtp.view.MainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The mine tab of a customer manager (role 9, 13800000009). */
@RunWith(RobolectricTestRunner.class)
public class MineManagerTest {

    @BeforeClass
    public static void servers() throws Exception {
        Host.startServers();
    }

    @Test
    public void managerProfileShowsTheManagerRecordAndItsButtonsOpenTheirPages() throws Exception {
        MainActivity main = Host.login("13800000009");
        View root = MineSteps.mine(main).getView();
        assertEquals(View.GONE, root.findViewById(R.id.ll_user).getVisibility());
        View up = root.findViewById(R.id.manager_up);
        // The record loads asynchronously, so this polls; the name check after it then needs no
        // wait.
        Host.waitFor("the manager record", () -> MineSteps.shows(up, "[示例银行南京支行]"));
        assertTrue(MineSteps.shows(up, "[王经理]"));

        up.findViewById(R.id.tv_apply_send).performClick();
        // started() takes the next started intent, so each click's intent is read before the next
        // click.
        assertTrue(MineSteps.started().getStringExtra("url").endsWith("/applyProxy?source=android"));
        up.findViewById(R.id.tv_good_chance).performClick();
        assertTrue(MineSteps.started().getStringExtra("url").endsWith("/quailityOpportunity?source=android"));
    }
}
