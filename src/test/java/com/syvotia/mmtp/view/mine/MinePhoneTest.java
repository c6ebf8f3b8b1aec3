/*
 * Walks a user through a phone change. The portrait opens the user info screen, and the phone row
 * opens a dialog that verifies the old number with the code Host.rest issued for it. Its submit
 * leads to the new-phone screen, where a code differing in one digit must be refused with the
 * stored phone untouched. The issued code must store the new number and finish the screen, whose
 * result is then handed back to the info screen so it shows the change.
 */
package com.syvotia.mmtp.view.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.syvotia.mmtp.Host;
import com.syvotia.mmtp.R;
import com.syvotia.mmtp.view.MainActivity;
import com.syvotia.mmtp.view.mine.info.ModifyPhoneActivity;
import com.syvotia.mmtp.view.mine.info.UserInfoActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The phone change from the user info screen (a class of its own: the user's phone changes). */
@RunWith(RobolectricTestRunner.class)
public class MinePhoneTest {

    @BeforeClass
    public static void servers() throws Exception {
        Host.startServers();
    }

    @Test
    public void phoneChangeWithTheIssuedCodesSucceedsAndAWrongCodeIsRefused() throws Exception {
        MainActivity main = Host.login("13800000003");
        MineSteps.mine(main).getView().findViewById(R.id.mine_up).findViewById(R.id.civ_portrait).performClick();
        Activity info = Host.follow();
        assertTrue(info instanceof UserInfoActivity);
        TextView phone = info.findViewById(R.id.tv_phone);
        Host.waitFor("the phone", () -> "13800000003".contentEquals(phone.getText()));

        info.findViewById(R.id.rl_phone).performClick();
        Host.idle();
        // Idling first lets the phone row's click show its dialog, so the latest dialog is the
        // old-phone check.
        Dialog old = ShadowDialog.getLatestDialog();
        ((EditText) old.findViewById(R.id.et_phone)).setText("13800000003");
        old.findViewById(R.id.verify_code).performClick();
        EditText oldCode = old.findViewById(R.id.et_sms_code);
        Host.waitFor("the old phone's code", () -> oldCode.length() > 0);
        // The dialog fills the code field without any typing, and the value must equal the last
        // code Host.rest issued for the old number.
        assertEquals(Host.rest.lastCode("13800000003"), oldCode.getText().toString());
        old.findViewById(R.id.tv_submit).performClick();
        Host.waitFor("the new phone screen", () -> !old.isShowing());

        Activity modify = Host.follow();
        assertTrue(modify instanceof ModifyPhoneActivity);
        ((EditText) modify.findViewById(R.id.et_new_phone)).setText("13900000003");
        modify.findViewById(R.id.cdbtn_get_sms_code).performClick();
        EditText code = modify.findViewById(R.id.et_sms_code);
        Host.waitFor("the new phone's code", () -> code.length() > 0);
        String issued = code.getText().toString();

        // Only the first digit changes, so the wrong code keeps the issued length: 123456 becomes
        // 223456, and 654321 becomes 154321.
        code.setText(issued.charAt(0) == '1' ? "2" + issued.substring(1) : "1" + issued.substring(1));
        modify.findViewById(R.id.iv_submit).performClick();
        MineSteps.waitForToast("验证码错误或已过期");
        assertFalse(modify.isFinishing());
        // The users record at index 2 holds this user's phone, and the refused code must leave it
        // unchanged.
        assertEquals("13800000003", Host.rest.records("users").get(2).getString("phone"));

        code.setText(issued);
        modify.findViewById(R.id.iv_submit).performClick();
        MineSteps.waitForToast("手机号修改成功");
        assertTrue(modify.isFinishing());
        assertEquals("13900000003", Host.rest.records("users").get(2).getString("phone"));
        // The finished screen's result is handed to the info screen by hand; only after that does
        // the info screen show the new number.
        MineSteps.returnResult(info, modify);
        Host.waitFor("the new phone shown", () -> "13900000003".contentEquals(phone.getText()));
    }
}
