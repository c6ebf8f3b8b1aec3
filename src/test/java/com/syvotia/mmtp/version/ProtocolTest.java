/*
 * Robolectric tests for the protocol-agreement dialog that appears after login, driven against the
 * shared fake servers started once per class. The agreed version is kept in SpUtils under
 * "protocolVersion" and the server's version comes from the fake REST config "protoVersion", so
 * every test either reads, clears or restores those two values. One test opens the agreement PDF
 * through the dialog's link, and one builds the dialog directly without any login.
 */
package com.syvotia.mmtp.version;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.syvotia.mmtp.Host;
import com.syvotia.mmtp.R;
import com.syvotia.mmtp.common.utils.SpUtils;
import com.syvotia.mmtp.view.mine.annex.PdfReadActivity;

import java.io.File;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J43: the server's protocol version 2 is newer than the agreed one (none yet). */
@RunWith(RobolectricTestRunner.class)
public class ProtocolTest {

    /**
     * The fake servers are started once for the whole class, so state written by one test can
     * still be there for the next.
     */
    @BeforeClass
    public static void servers() throws Exception {
        Host.startServers();
    }

    @Test
    public void aNewerProtocolShowsTheDialogAndAgreeingStoresIt() throws Exception {
        Host.login("13800000003");
        // The dialog is looked up by its class because it appears only after the login's version
        // check has answered.
        ProtocolDialog dialog = VersionTest.waitForDialog(ProtocolDialog.class);
        assertTrue(VersionTest.dialogText(dialog).contains("《用户协议》和《隐私政策》"));
        dialog.findViewById(R.id.submit).performClick();
        assertFalse(dialog.isShowing());
        // The stored value equals the server's configured protoVersion, which the last test resets
        // to "2" in its finally block.
        assertEquals("2", SpUtils.getInstance().getString("protocolVersion", ""));
    }

    @Test
    public void theAgreementLinkDownloadsThePdfAndOpensIt() throws Exception {
        // Clearing the agreed version keeps this test from depending on whether the first test
        // already stored "2".
        SpUtils.getInstance().setString("protocolVersion", "");
        Host.login("13800000003");
        ProtocolDialog dialog = VersionTest.waitForDialog(ProtocolDialog.class);
        TextView content = dialog.findViewById(R.id.tv_protocol_content);
        Spanned text = (Spanned) content.getText();
        // The first clickable span in the content is taken as the agreement link, and its onClick
        // is called directly rather than simulating a tap on the text.
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(content);

        // peekNextStartedActivity does not remove the started intent, so it is still there for
        // Host.follow on the next line.
        Host.waitFor("the reader", () -> org.robolectric.Shadows.shadowOf(Host.app()).peekNextStartedActivity() != null);
        Activity reader = Host.follow();
        assertTrue(reader instanceof PdfReadActivity);
        // The reader learns which downloaded file to open from the "pdfPath" extra.
        File pdf = new File(reader.getIntent().getStringExtra("pdfPath"));
        assertEquals("userProto.pdf", pdf.getName());
        // ISO-8859-1 maps every byte to exactly one char, so raw PDF bytes decode without error
        // and the plain-text title can be searched.
        assertTrue(new String(Files.readAllBytes(pdf.toPath()), "ISO-8859-1").contains("User Service Agreement"));
    }

    @Test
    public void aTwoDigitProtocolVersionIsNewerThanTheAgreedOneDigitOne() throws Exception {
        // As strings "10" sorts before "9", so this case only passes if the versions are compared
        // as numbers: 10 > 9 makes the dialog appear.
        Host.rest.setConfig("version", "protoVersion", "10");
        try {
            SpUtils.getInstance().setString("protocolVersion", "9");
            Host.login("13800000003");
            ProtocolDialog dialog = VersionTest.waitForDialog(ProtocolDialog.class);
            dialog.findViewById(R.id.submit).performClick();
            assertEquals("10", SpUtils.getInstance().getString("protocolVersion", ""));
        } finally {
            Host.rest.setConfig("version", "protoVersion", "2");
            SpUtils.getInstance().setString("protocolVersion", "");
        }
    }

    @Test
    public void theVersionNameIsShownInTheDialog() {
        ProtocolDialog dialog = new ProtocolDialog(Robolectric.buildActivity(Activity.class).setup().get());
        // Showing the dialog first lets it build its views before the version text is set on them.
        dialog.show();
        dialog.setVersionName("1.0.2");
        assertEquals("版本号：1.0.2", ((TextView) dialog.findViewById(R.id.tv_version)).getText().toString());
    }
}
