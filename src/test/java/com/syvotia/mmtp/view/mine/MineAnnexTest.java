/*
 * UI tests of the annex list for the company user 13800000002. Annexes are seeded in the server's
 * "files" store, then the user opens the screen from the Mine tab, and the test drives rename,
 * delete, paging and PDF reading through the views, checking each step against the server's
 * records. The second test deletes the annexes it added in a finally block, so the first test's
 * rows stay on the first page.
 */
package com.syvotia.mmtp.view.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.syvotia.mmtp.Host;
import com.syvotia.mmtp.R;
import com.syvotia.mmtp.view.MainActivity;
import com.syvotia.mmtp.view.mine.annex.AnnexAdapter;
import com.syvotia.mmtp.view.mine.annex.AnnexRenameActivity;
import com.syvotia.mmtp.view.mine.annex.ManageAnnexActivity;
import com.syvotia.mmtp.view.mine.annex.ManageAnnexViewModel;
import com.syvotia.mmtp.view.mine.annex.PdfReadActivity;
import com.syvotia.mmtp.view.mine.bean.response.Annex;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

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
        // Seeds an annex for owner 2. Its server-assigned fileId is kept to prove the deletion
        // later.
        String oldId = Host.rest.add("files", old).getString("fileId");
        MainActivity main = Host.login("13800000002");
        MineSteps.mine(main).getView().findViewById(R.id.mine_down).findViewById(R.id.manage_annex).performClick();
        Activity annexes = Host.follow();
        assertTrue(annexes instanceof ManageAnnexActivity);
        RecyclerView list = annexes.findViewById(R.id.rv_annex);

        MineSteps.waitForRow(list, "商业计划书.pdf").findViewById(R.id.iv_rename).performClick();
        Activity rename = Host.follow();
        assertTrue(rename instanceof AnnexRenameActivity);
        // The counter reads 9 of 30 because the current name has 9 characters: 5 Chinese
        // characters plus ".pdf".
        assertEquals("9/30", ((TextView) rename.findViewById(R.id.tv_length)).getText().toString()); // 商业计划书.pdf
        ((EditText) rename.findViewById(R.id.et_new_name)).setText("计划书2023.pdf");
        rename.findViewById(R.id.tv_save).performClick();
        MineSteps.waitForToast("附件名称修改成功");
        // Hands the rename screen's result back to the list screen, which then shows the new name.
        MineSteps.returnResult(annexes, rename);
        MineSteps.waitForRow(list, "计划书2023.pdf");
        // Relies on the renamed annex being the second record in the server's files store.
        assertEquals("计划书2023.pdf", Host.rest.records("files").get(1).getString("expectFileName"));

        MineSteps.waitForRow(list, "旧合同.pdf").performLongClick();
        MineSteps.tapDialog("确定");
        MineSteps.waitForToast("删除成功");
        Host.waitFor("the row gone", () -> MineSteps.row(list, "旧合同.pdf") == null);
        // Checks the server as well as the list: no record with the seeded id may remain.
        assertTrue(Host.rest.records("files").stream().noneMatch(f -> oldId.equals(f.getString("fileId"))));

        ShadowEnvironment.addExternalDir("sdcard"); // the device's storage volume, where all-files access applies
        MineSteps.tapRow(list, "计划书2023.pdf");
        // A one-element array lets the polling lambda store the captured intent, since a lambda
        // can only capture effectively final locals.
        Intent[] reader = new Intent[1];
        Host.waitFor("the reader", () -> (reader[0] = MineSteps.started()) != null);
        // The captured intent is launched by hand, so the reader opens with exactly the extras the
        // app put on it.
        Activity pdf = Host.launch(reader[0]);
        assertTrue(pdf instanceof PdfReadActivity);
        assertTrue(MineSteps.shows(pdf.getWindow().getDecorView(), "[计划书2023.pdf]"));
        byte[] saved = Files.readAllBytes(new File(reader[0].getStringExtra("pdfPath")).toPath());
        // The first four bytes of any PDF file are "%PDF", so this checks that a real PDF was
        // saved, not an error page.
        assertEquals("%PDF", new String(saved, 0, 4, "ISO-8859-1"));
    }

    @Test
    public void deletingAnAnnexOfPageTwoReloadsTheListOnceAndPagingGoesOn() throws Exception {
        List<String> added = new ArrayList<>();
        for (int i = 1; i <= 11; i++) { // with the stored one: 12 annexes, page 2 holds 附件10 and 附件11
            JSONObject file = new JSONObject();
            file.put("ownerId", 2);
            file.put("expectFileName", "附件" + i + ".pdf");
            added.add(Host.rest.add("files", file).getString("fileId"));
        }
        try {
            MainActivity main = Host.login("13800000002");
            MineSteps.mine(main).getView().findViewById(R.id.mine_down).findViewById(R.id.manage_annex).performClick();
            Activity annexes = Host.follow();
            RecyclerView list = annexes.findViewById(R.id.rv_annex);
            AnnexAdapter adapter = (AnnexAdapter) list.getAdapter();
            SmartRefreshLayout refresh = annexes.findViewById(R.id.refresh_layout);
            // Page 1 holds 10 of the 12 annexes; loading more brings in the remaining 2.
            Host.waitFor("page 1", () -> adapter.getData().size() == 10);
            refresh.autoLoadMore();
            Host.waitFor("page 2", () -> adapter.getData().size() == 12);

            // The RecyclerView only has views for rows near the screen, so the list is scrolled to
            // the last position before its row is looked up.
            list.scrollToPosition(11);
            MineSteps.waitForRow(list, "附件11.pdf").performLongClick();
            MineSteps.tapDialog("确定");
            MineSteps.waitForToast("删除成功");
            Host.waitFor("the reload", () -> adapter.getData().size() != 12);
            assertEquals(10, adapter.getData().size()); // page 1 again, not page 2 appended once more
            refresh.autoLoadMore();
            // After the delete, 11 annexes are left: page 1 has 10 and page 2 now has only 附件10.
            Host.waitFor("page 2 again", () -> adapter.getData().size() == 11);
            List<String> names = adapter.getData().stream().map(Annex::getExpectFileName).collect(Collectors.toList());
            assertTrue(names.toString(), names.contains("附件10.pdf") && !names.contains("附件11.pdf"));
            // No duplicate names shows that page 2 was fetched once after the reload, not stacked
            // on old data.
            assertEquals(names.size(), names.stream().distinct().count());
        } finally {
            // the added annexes go again, so the other test finds its rows on the first screen
            ManageAnnexViewModel annexApi = new ManageAnnexViewModel();
            // Only added annexes still on the server are deleted; 附件11 is already gone, so 10
            // deletes are expected. The count must match the callbacks awaited below.
            List<String> left = Host.rest.records("files").stream().map(f -> f.getString("fileId"))
                    .filter(added::contains).collect(Collectors.toList());
            AtomicInteger deleted = new AtomicInteger();
            for (String id : left) {
                // Every response increments the counter, whatever ok holds, so the wait ends once
                // each request has answered.
                annexApi.deleteAnnex(Long.parseLong(id)).observeForever(ok -> deleted.incrementAndGet());
            }
            Host.waitFor("the cleanup", () -> deleted.get() == left.size());
        }
    }
}
