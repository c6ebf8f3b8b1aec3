/*
 * Tests of the investment-zone editor for the government user 13800000004, opened from the Mine
 * tab. One test loads the zone, adds an uploaded picture through the picker, saves it and checks
 * the server's investZones record. The other fills the description to its limit and checks what
 * happens to one more character. Sorted by name, "theZone…" comes before "typing…".
 */
package com.syvotia.mmtp.view.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.syvotia.mmtp.Host;
import com.syvotia.mmtp.R;
import com.syvotia.mmtp.view.MainActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;

/** The investment-zone page of a government user (13800000004): load, edit with an image, save. */
// By name, so the save with an image runs first, before the zone is stored on the device: a stored
// zone shows at once and its reload then resets the picture grid.
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MineGovTest {

    @BeforeClass
    public static void servers() throws Exception {
        Host.startServers();
    }

    @Test
    public void theZonePageLoadsAndSavesWithANewImage() throws Exception {
        MainActivity main = Host.login("13800000004");
        MineSteps.mine(main).getView().findViewById(R.id.gov_manage).performClick();
        Activity gov = Host.follow();
        assertTrue(gov instanceof GovManageActivity);
        EditText title = gov.findViewById(R.id.et_title);
        Host.waitFor("the zone", () -> "玄武区招商专区".contentEquals(title.getText()));

        RecyclerView images = gov.findViewById(R.id.rv_images);
        // The grid has two cells: the stored picture and, at index 1, the cell that opens the
        // picker.
        Host.waitFor("the images", () -> images.getChildCount() == 2);
        images.getChildAt(1).findViewById(R.id.iv_image).performClick();
        // the picker returns the grid's pictures it was handed (the stored img1) and the new one
        List<LocalMedia> picked = new ArrayList<>(((GridImageAdapter) images.getAdapter()).getData());
        picked.add(Host.picked("zone.png"));
        // The picker's result is sent straight to the activity as if the picker had returned,
        // using the intent the activity started.
        shadowOf(gov).receiveResult(MineSteps.started(), Activity.RESULT_OK, PictureSelector.putIntentResult(picked));
        // The delete icon appearing on cell 1 means the new picture was uploaded and now sits in
        // that cell.
        Host.waitFor("the upload", () -> images.getChildAt(1).findViewById(R.id.iv_delete).getVisibility() == View.VISIBLE);
        // The upload adds the third record to the files store; its id must appear in the saved
        // zone.
        String fileId = Host.rest.records("files").get(2).getString("fileId");

        title.setText("玄武区数字经济招商专区");
        gov.findViewById(R.id.iv_save).performClick();
        MineSteps.waitForToast("保存成功");
        assertTrue(gov.isFinishing());
        JSONObject zone = Host.rest.records("investZones").get(0);
        assertEquals("玄武区数字经济招商专区", zone.getString("investName"));
        // The image field joins the file ids with commas, stored picture first: "img1," followed
        // by the new id.
        assertEquals("img1," + fileId, zone.getString("image"));
        // A field the test never touched is sent back unchanged.
        assertEquals("电力供应稳定，工业电价优惠。", zone.getString("eneAdvtge"));
    }

    @Test
    public void typingAtTheEndOfTheDescriptionUpToItsLimitKeepsTheScreen() throws Exception {
        MainActivity main = Host.login("13800000004");
        MineSteps.mine(main).getView().findViewById(R.id.gov_manage).performClick();
        Activity gov = Host.follow();
        EditText title = gov.findViewById(R.id.et_title);
        // Waits for the loaded zone first, so that its text is not written over the typed text
        // later.
        Host.waitFor("the zone", () -> title.length() > 0);

        EditText describe = gov.findViewById(R.id.et_describe);
        describe.setText(new String(new char[999]).replace('\0', '简'));
        describe.setSelection(999);
        describe.getText().insert(999, "介"); // the 1000th character, typed at the end
        // The 1000th character is dropped, so the text stays at 999 and the cursor stays at the
        // end.
        assertEquals(999, describe.length());
        assertEquals(999, describe.getSelectionStart());
    }
}
