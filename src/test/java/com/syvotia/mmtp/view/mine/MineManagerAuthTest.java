/*
 * Takes a personally verified user through customer-manager verification. The steps are the
 * agreement with its countdown, the manager form, and a three-level area picker. It then checks
 * the toast, the screens closing and the server records: a new manager record with the number, the
 * names of the chosen area and its code, and the user's role changed. Results are handed back with
 * MineSteps.returnResult from each finished screen to the one that started it.
 */
package com.syvotia.mmtp.view.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.syvotia.mmtp.Host;
import com.syvotia.mmtp.R;
import com.syvotia.mmtp.view.MainActivity;
import com.syvotia.mmtp.view.mine.auth.AgreementActivity;
import com.syvotia.mmtp.view.mine.auth.AuthenticateActivity;
import com.syvotia.mmtp.view.mine.auth.manager.AreaSelectActivity;
import com.syvotia.mmtp.view.mine.auth.manager.ManagerAuthActivity;

import java.time.Duration;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

/** The customer-manager verification of a personally verified user (a class of its own: the role changes). */
@RunWith(RobolectricTestRunner.class)
public class MineManagerAuthTest {

    @BeforeClass
    public static void servers() throws Exception {
        Host.startServers();
    }

    @Test
    public void managerVerificationWithProvinceCityAndDistrictReachesTheServer() throws Exception {
        MainActivity main = Host.login("13800000003");
        MineSteps.mine(main).getView().findViewById(R.id.llc_authenticate).performClick();
        Activity auth = Host.follow();
        assertTrue(auth instanceof AuthenticateActivity);
        TextView doAuth = auth.findViewById(R.id.tv_manager_do_auth);
        // The manager button is tapped only after the personal status has loaded and shows
        // success.
        Host.waitFor("the verification states", () -> "恭喜！认证成功".contentEquals(((TextView) auth.findViewById(R.id.tv_auth_status)).getText()));
        doAuth.performClick();

        Activity agreement = Host.follow();
        assertTrue(agreement instanceof AgreementActivity);
        agreement.getAssets().open(agreement.getIntent().getStringExtra("AgreementPath").replace("file:///android_asset/", "")).close();
        TextView agree = agreement.findViewById(R.id.tv_ok);
        // Before the countdown the agree button is not clickable; after 7 seconds of looper time
        // it must show the agree label.
        assertTrue("agree waits for the countdown", !agree.isClickable());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        assertEquals("同意", agree.getText().toString());
        agree.performClick();
        // The agreement result goes to the verification screen, which must then start the manager
        // form that follow() returns next.
        MineSteps.returnResult(auth, agreement);

        Activity manager = Host.follow();
        assertTrue(manager instanceof ManagerAuthActivity);
        ((EditText) manager.findViewById(R.id.et_manager_num)).setText("M0103");
        manager.findViewById(R.id.ll_location).performClick();
        Activity areas = Host.follow();
        assertTrue(areas instanceof AreaSelectActivity);
        RecyclerView list = areas.findViewById(R.id.rv_area_list);
        // Each tap moves the list down one level, from province to city to district, and the
        // picker finishes after the district.
        MineSteps.tapRow(list, "江苏省");
        MineSteps.tapRow(list, "南京市");
        MineSteps.tapRow(list, "秦淮区");
        assertTrue(areas.isFinishing());
        // The returned selection is shown as the three names joined with hyphens.
        MineSteps.returnResult(manager, areas);
        assertEquals("江苏省-南京市-秦淮区", ((TextView) manager.findViewById(R.id.tv_location_name)).getText().toString());

        manager.findViewById(R.id.iv_submit).performClick();
        MineSteps.waitForToast("客户经理认证成功");
        // Handing back the form's result must close the verification screen too.
        MineSteps.returnResult(auth, manager);
        assertTrue("the verification screen closes", auth.isFinishing());
        // Index 1 of managers is taken as the new record, which stores the province, city and
        // district names in separate fields along with the district's area code.
        JSONObject record = Host.rest.records("managers").get(1);
        assertEquals("M0103", record.getString("usapId"));
        assertEquals("江苏省南京市秦淮区", record.getString("cprovince") + record.getString("ccity") + record.getString("cdistrict"));
        assertEquals("320104", record.getString("careacode"));
        // Manager verification changes the user's role from 1 to 9.
        assertEquals(9, Host.rest.records("users").get(2).getIntValue("roleId"));
    }
}
