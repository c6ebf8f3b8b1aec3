/*
 * Takes a new user through personal verification. The path goes from the mine page to the
 * verification screen, the name and ID form, the face step with its agreement, a camera result and
 * the success screen, and ends by checking the stored user record. Results travel back one screen
 * at a time through MineSteps.returnResult, each finished activity handing its result to the one
 * that started it, innermost first. After the last hand-back, the status on the first screen must
 * show success.
 */
package com.syvotia.mmtp.view.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.syvotia.mmtp.Host;
import com.syvotia.mmtp.R;
import com.syvotia.mmtp.view.MainActivity;
import com.syvotia.mmtp.view.mine.auth.AgreementActivity;
import com.syvotia.mmtp.view.mine.auth.AuthStartActivity;
import com.syvotia.mmtp.view.mine.auth.AuthSuccessActivity;
import com.syvotia.mmtp.view.mine.auth.AuthUserInfoActivity;
import com.syvotia.mmtp.view.mine.auth.AuthenticateActivity;

import java.time.Duration;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The personal (real-name) verification with the face step, by a new user (a class of its own). */
@RunWith(RobolectricTestRunner.class)
public class MineFaceAuthTest {

    @BeforeClass
    public static void servers() throws Exception {
        Host.startServers();
    }

    @Test
    public void aNewUserVerifiesWithNameIdNumberAndFacePhoto() throws Exception {
        MainActivity main = Host.login("13800000077");
        MineSteps.mine(main).getView().findViewById(R.id.llc_authenticate).performClick();
        Activity auth = Host.follow();
        assertTrue(auth instanceof AuthenticateActivity);
        TextView status = auth.findViewById(R.id.tv_auth_status);
        // The status text is loaded from the server; the label is tapped only after it shows the
        // start text.
        Host.waitFor("the states", () -> "立即认证".contentEquals(status.getText()));
        status.performClick();

        Activity info = Host.follow();
        assertTrue(info instanceof AuthUserInfoActivity);
        ((EditText) info.findViewById(R.id.et_name)).setText("陈静");
        ((EditText) info.findViewById(R.id.et_id_number)).setText("12345619900307001");
        info.findViewById(R.id.iv_next_step).performClick();
        MineSteps.waitForToast("请输入正确的身份证号码");
        ((EditText) info.findViewById(R.id.et_id_number)).setText("320106199003070028");
        info.findViewById(R.id.iv_next_step).performClick();

        Activity face = Host.follow();
        assertTrue(face instanceof AuthStartActivity);
        face.findViewById(R.id.iv_start).performClick();
        Activity agreement = Host.follow();
        assertTrue(agreement instanceof AgreementActivity);
        // Opening and closing the asset proves that the agreement file named in the intent exists.
        // The file URL prefix is stripped because AssetManager takes paths relative to the assets
        // folder.
        agreement.getAssets().open(agreement.getIntent().getStringExtra("AgreementPath").replace("file:///android_asset/", "")).close();
        // Advances the main looper by 7 seconds so the agreement countdown ends before agree is
        // tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        agreement.findViewById(R.id.tv_ok).performClick();
        MineSteps.returnResult(face, agreement);

        // The intent taken by MineSteps.started is answered with a photo, as a camera would return
        // one.
        Intent camera = MineSteps.started();
        shadowOf(face).receiveResult(camera, Activity.RESULT_OK, MineSteps.photo("face.png"));
        // The face screen finishes once the server has checked the photo.
        Host.waitFor("the face check", () -> face.isFinishing());
        assertTrue(Host.follow() instanceof AuthSuccessActivity);
        // Hands the results back in reverse order: the face screen to the form, which then
        // finishes, and then the form to the verification screen, which refreshes its status.
        MineSteps.returnResult(info, face);
        assertTrue(info.isFinishing());
        MineSteps.returnResult(auth, info);
        Host.waitFor("the verified state", () -> "恭喜！认证成功".contentEquals(status.getText()));

        // Index 4 of the users collection is taken as this new user's record; personal
        // verification leaves the role at 1.
        JSONObject user = Host.rest.records("users").get(4);
        assertEquals("陈静", user.getString("realName"));
        assertEquals("320106199003070028", user.getString("idNumber"));
        assertEquals(1, user.getIntValue("roleId"));
    }
}
