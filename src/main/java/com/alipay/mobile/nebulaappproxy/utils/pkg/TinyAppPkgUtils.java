package com.alipay.mobile.nebulaappproxy.utils.pkg;

import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Files of a tiny app's package, read from the folder the page says the package is installed in
 * (its "installPath" parameter); null when the page has none or the file is absent.
 */
public class TinyAppPkgUtils {
    private static final String TAG = "TinyAppPkgUtils";

    public static byte[] getData(H5Page h5Page, String name) {
        // A null page, or one without installPath, yields null.
        String installPath = h5Page == null ? null : H5Utils.getString(h5Page.getParams(), "installPath", null);
        if (installPath == null) {
            return null;
        }
        File file = new File(installPath, name);
        if (!file.isFile()) {
            return null;
        }
        // Sized from the file's length at this moment, cast to int.
        byte[] data = new byte[(int) file.length()];
        try {
            InputStream in = new FileInputStream(file);
            try {
                int off = 0;
                int n;
                // One read may return fewer bytes than asked, so loop. If the file shrank
                // meanwhile, the tail of data stays zero.
                while (off < data.length && (n = in.read(data, off, data.length - off)) > 0) {
                    off += n;
                }
            } finally {
                in.close();
            }
            return data;
        } catch (IOException e) {
            H5Log.e(TAG, e);
            return null;
        }
    }
}
