// Stand-in for the QR scanner's CaptureActivity (a camera): no preview; a code handed in under the launching
// intent's "qr_scan_result" extra is returned as the scan result, otherwise the page waits until it is closed.
package com.google.zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class CaptureActivity extends Activity {
    public static final String RESULT_EXTRA = "qr_scan_result";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String code = getIntent().getStringExtra(RESULT_EXTRA);
        if (code != null) {
            setResult(RESULT_OK, new Intent().putExtra(RESULT_EXTRA, code));
            finish();
        }
    }
}
