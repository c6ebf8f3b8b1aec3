package com.syvotia.mmtp.view.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.syvotia.mmtp.Host;
import com.syvotia.mmtp.R;
import com.syvotia.mmtp.view.MainActivity;
import com.syvotia.mmtp.view.mine.annex.AnnexRenameActivity;
import com.syvotia.mmtp.view.mine.annex.ManageAnnexActivity;
import com.syvotia.mmtp.view.mine.annex.PdfReadActivity;

import java.io.File;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

/** The annexes of a company user (13800000002): rename, delete, download and read. */
@RunWith(RobolectricTestRunner.class)
public class MineAnnexTest {

    @BeforeClass
    public static void servers() throws Exception {
        Host.startServers();
    }

    @Test
    public void anAnnexIsRenamedDeletedAndOneOpensAsPdf() throws Exception {
        JSONObject old = new JSONObject();
        old.put("ownerId", 2);
        old.put("expectFileName", "旧合同.pdf");
        // The extra file is stored before login so that the annex list loads it with the others.
        // Its id is kept to check later that the server deleted it.
        String oldId = Host.rest.add("files", old).getString("fileId");
        MainActivity main = Host.login("13800000002");
        MineSteps.mine(main).getView().findViewById(R.id.mine_down).findViewById(R.id.manage_annex).performClick();
        Activity annexes = Host.follow();
        assertTrue(annexes instanceof ManageAnnexActivity);
        RecyclerView list = annexes.findViewById(R.id.rv_annex);

        MineSteps.waitForRow(list, "商业计划书.pdf").findViewById(R.id.iv_rename).performClick();
        Activity rename = Host.follow();
        assertTrue(rename instanceof AnnexRenameActivity);
        // The counter shows the current name's length against a limit of 30. The name 商业计划书.pdf is
        // 5 characters plus ".pdf", which makes 9.
        assertEquals("9/30", ((TextView) rename.findViewById(R.id.tv_length)).getText().toString()); // 商业计划书.pdf
        ((EditText) rename.findViewById(R.id.et_new_name)).setText("计划书2023.pdf");
        rename.findViewById(R.id.tv_save).performClick();
        MineSteps.waitForToast("附件名称修改成功");
        MineSteps.returnResult(annexes, rename);
        MineSteps.waitForRow(list, "计划书2023.pdf");
        // The rename must reach the server record, not only the row's label.
        assertEquals("计划书2023.pdf", Host.rest.records("files").get(1).getString("expectFileName"));

        MineSteps.waitForRow(list, "旧合同.pdf").performLongClick();
        MineSteps.tapDialog("确定");
        MineSteps.waitForToast("删除成功");
        // Waits rather than asserts because the row leaves the list only after the delete reply
        // arrives.
        Host.waitFor("the row gone", () -> MineSteps.row(list, "旧合同.pdf") == null);
        assertTrue(Host.rest.records("files").stream().noneMatch(f -> oldId.equals(f.getString("fileId"))));

        ShadowEnvironment.addExternalDir("sdcard"); // the device's storage volume, where all-files access applies
        MineSteps.tapRow(list, "计划书2023.pdf");
        Intent[] reader = new Intent[1];
        // A lambda cannot assign a local variable, so the one-slot array carries the captured
        // intent out of it.
        Host.waitFor("the reader", () -> (reader[0] = MineSteps.started()) != null);
        Activity pdf = Host.launch(reader[0]);
        assertTrue(pdf instanceof PdfReadActivity);
        assertTrue(MineSteps.shows(pdf.getWindow().getDecorView(), "[计划书2023.pdf]"));
        byte[] saved = Files.readAllBytes(new File(reader[0].getStringExtra("pdfPath")).toPath());
        // The first four bytes of the downloaded file must be the PDF header. ISO-8859-1 maps each
        // byte to exactly one char.
        assertEquals("%PDF", new String(saved, 0, 4, "ISO-8859-1"));
    }
}
