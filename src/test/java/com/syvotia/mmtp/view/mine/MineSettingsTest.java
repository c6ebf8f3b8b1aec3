/*
 * Drives two paths from the settings screen, which settings() reaches with a new login, a tap on
 * the gear of the mine tab and Host.follow. In help and feedback, a question's row opens its
 * detail. A feedback with text and one picked image is then uploaded and submitted with the
 * image's file id, and it ends in a thank-you dialog that finishes the screen. In the environment
 * switch, the test choice must be stored in SpUtils and returned by AppConfig.ipType before the
 * screen finishes.
 */
package com.syvotia.mmtp.view.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.syvotia.mmtp.Host;
import com.syvotia.mmtp.R;
import com.syvotia.mmtp.common.app.AppConfig;
import com.syvotia.mmtp.common.utils.SpUtils;
import com.syvotia.mmtp.view.MainActivity;
import com.syvotia.mmtp.view.mine.setting.FeedbackActivity;
import com.syvotia.mmtp.view.mine.setting.FeedbackResultDialog;
import com.syvotia.mmtp.view.mine.setting.HelpFeedbackActivity;
import com.syvotia.mmtp.view.mine.setting.IpSettingActivity;
import com.syvotia.mmtp.view.mine.setting.IssueDetailActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** What the settings reach: help and feedback, the environment switch. */
@RunWith(RobolectricTestRunner.class)
public class MineSettingsTest {

    @BeforeClass
    public static void servers() throws Exception {
        Host.startServers();
    }

    static Activity settings() throws Exception {
        MainActivity main = Host.login("13800000003");
        MineSteps.mine(main).getView().findViewById(R.id.mine_up).findViewById(R.id.iv_setting).performClick();
        return Host.follow();
    }

    @Test
    public void anIssuesDetailShowsAndFeedbackWithAnImageIsSubmitted() throws Exception {
        settings().findViewById(R.id.tv_help_feedback).performClick();
        Activity help = Host.follow();
        assertTrue(help instanceof HelpFeedbackActivity);
        MineSteps.tapRow(help.findViewById(R.id.rv_questions), "如何联系客户经理？");
        Activity issue = Host.follow();
        assertTrue(issue instanceof IssueDetailActivity);
        Host.waitFor("the issue", () -> MineSteps.shows(issue.getWindow().getDecorView(), "[在“我的”页面点击“联系客户经理”即可发起会话。]"));

        help.findViewById(R.id.iv_help_feed).performClick();
        Activity feedback = Host.follow();
        assertTrue(feedback instanceof FeedbackActivity);
        ((EditText) feedback.findViewById(R.id.et_content)).setText("希望增加夜间模式");
        RecyclerView images = feedback.findViewById(R.id.rv_images);
        // The list starts with one tile, the add tile, and a tap on its image opens the picker.
        Host.waitFor("the add tile", () -> images.getChildCount() > 0);
        images.getChildAt(0).findViewById(R.id.iv_image).performClick();
        Intent picker = MineSteps.started();
        // The picker's result goes straight to the feedback screen, carrying one photo built by
        // MineSteps.photo.
        shadowOf(feedback).receiveResult(picker, Activity.RESULT_OK, MineSteps.photo("shot.png"));
        // The test treats the first tile's visible delete icon as the sign that the upload has
        // finished.
        Host.waitFor("the upload", () -> images.getChildAt(0).findViewById(R.id.iv_delete).getVisibility() == View.VISIBLE);
        // The files record at index 2 is taken as this upload's id, which the submission must send
        // as fileIds.
        String fileId = Host.rest.records("files").get(2).getString("fileId");

        feedback.findViewById(R.id.iv_submit).performClick();
        // The submission is asynchronous, so the test waits until exactly one feedback record
        // exists.
        Host.waitFor("the submission", () -> Host.rest.records("feedback").size() == 1);
        JSONObject sent = Host.rest.records("feedback").get(0);
        assertEquals("希望增加夜间模式", sent.getString("content"));
        assertEquals(fileId, sent.getString("fileIds"));
        Host.waitFor("the thanks", () -> ShadowDialog.getLatestDialog() instanceof FeedbackResultDialog);
        MineSteps.tapDialog("确定");
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void theEnvironmentSwitchStoresTheChosenType() throws Exception {
        settings().findViewById(R.id.tv_ip_setting).performClick();
        Activity ip = Host.follow();
        assertTrue(ip instanceof IpSettingActivity);
        ip.findViewById(R.id.rb_test).performClick();
        ip.findViewById(R.id.tv_ok).performClick();
        // The -1 default shows that the type was written and not just defaulted, and ipType must
        // agree with the stored value.
        assertEquals(AppConfig.IP_TEST, SpUtils.getInstance().getInt(AppConfig.BASE_IP_TYPE, -1));
        assertEquals(AppConfig.IP_TEST, AppConfig.ipType());
        assertTrue(ip.isFinishing());
    }
}
