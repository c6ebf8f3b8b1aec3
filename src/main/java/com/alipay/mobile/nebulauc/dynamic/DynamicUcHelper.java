/*
 * Decides whether the UC web core can be started, and fetches it when it is not bundled. A bundled
 * zip in the lib directory is checked first, and that answer is computed once. Otherwise a core
 * downloaded earlier counts if its path and version were recorded in shared preferences.
 * downloadUcCore writes into plugins_lib/<classifier>. Its callback wrapper records that path and
 * version on success. Finishing, failing or cancelling all clear the shared isDownloading flag,
 * which blocks both init and a second download while it is set.
 */
package com.alipay.mobile.nebulauc.dynamic;

import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.android.phone.mobilesdk.storage.sp.APSharedPreferences;
import com.alipay.android.phone.mobilesdk.storage.sp.SharedPreferencesManager;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.transport.Request;
import com.alipay.mobile.common.transport.Response;
import com.alipay.mobile.common.transport.TransportCallback;
import com.alipay.mobile.common.transport.download.DownloadRequest;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.DownloadService;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebulauc.impl.UcServiceSetup;

import java.io.File;
import java.io.IOException;

/**
 * dynamic uc so helper
 */
class DynamicUcHelper {

    private static final String TAG = "DynamicUcHelper";

    /**
     * 是否有默认uc so
     */
    private static boolean sHasPresetUcCore;
    /**
     * 是否已检查过默认uc so
     */
    private static boolean sHasInitPresetUcCore;
    /**
     * uc 下载后解压路径
     */
    private static String sUnzipLocalUpdatePath = "";
    /**
     * uc 版本号.
     */
    private static String sUnzipLocalUpdateVersion = "";

    /**
     * Volatile because callback threads clear it while canInit reads it without holding the class
     * lock.
     */
    private static volatile boolean isDownloading;

    /**
     * Checks run in a fixed order: bundled core first, then a running download refuses init, then
     * a previously recorded download.
     */
    public static boolean canInit() {
        if (hasPresetUcCore()) {
            return true;
        }

        H5Log.d(TAG, "do not use default uc so.");

        if (isDownloading) {
            H5Log.e(TAG, "uc so is downloading, can not init.");
            return false;
        }

        if (hasDownloadUcCore()) {
            return true;
        }

        H5Log.e(TAG, "can not use uc, plz download uc so.");

        return false;
    }

    public static synchronized boolean hasPresetUcCore() {
        // Checked only once. The finally block marks the check done even when it throws, so an
        // error leaves the result false for the rest of the process.
        if (!sHasInitPresetUcCore) {
            try {
                String path = UcServiceSetup.getZipPathFromLibDir(LoggerFactory.getLogContext().getApplicationContext());
                if (!TextUtils.isEmpty(path)) {
                    H5Log.d(TAG, "has preset uc so.");
                    sHasPresetUcCore = true;
                }
            } catch (Exception e) {
                H5Log.e(TAG, "hasPresetUcCore error. ", e);
            } finally {
                sHasInitPresetUcCore = true;
            }
        }

        return sHasPresetUcCore;
    }

    /**
     * Re-reads preferences on every call and overwrites the cached path and version statics. Both
     * values must be non-empty.
     */
    public static boolean hasDownloadUcCore() {

        APSharedPreferences sp = SharedPreferencesManager.getInstance(LoggerFactory.getLogContext().getApplicationContext(), "h5_ucsdkLocalUpdatePath");
        sUnzipLocalUpdatePath = sp.getString("path", null);
        sUnzipLocalUpdateVersion = sp.getString("version", null);

        if (!TextUtils.isEmpty(sUnzipLocalUpdatePath) && !TextUtils.isEmpty(sUnzipLocalUpdateVersion)) {
            H5Log.d(TAG, "use dynamic uc so.\npath = " + sUnzipLocalUpdatePath + "\nversion = " + sUnzipLocalUpdateVersion);
            return true;
        }

        return false;
    }

    /**
     * Synchronized together with the isDownloading check, so only one download can start at a
     * time. Empty parameters or a rejected classifier return without calling the callback.
     */
    public static synchronized void downloadUcCore(Bundle bundle, TransportCallback callback) {
        if (isDownloading) {
            H5Log.e(TAG, "uc so is downloading,plz do not download repeatedly.");
            return;
        }

        String coreVersion = H5Utils.getString(bundle, "coreVersion", "");
        String classifier = H5Utils.getString(bundle, "classifier", "");
        String url = H5Utils.getString(bundle, "url", "");

        if (TextUtils.isEmpty(coreVersion) || TextUtils.isEmpty(url) || TextUtils.isEmpty(classifier)) {
            H5Log.e(TAG, "download uc error, param is empty.");
            return;
        }

        File pluginsLibDir = LauncherApplicationAgent.getInstance().getApplicationContext().getDir("plugins_lib", 0);
        String localPath = pluginsLibDir + "/" + classifier;
        // A classifier such as "../x" resolves outside plugins_lib and is refused.
        if (!isInsideDir(pluginsLibDir, localPath)) {
            H5Log.e(TAG, "download uc error, invalid classifier.");
            return;
        }

        // Set before the request is queued, and cleared only by the wrapper's finish, fail or
        // cancel callbacks.
        isDownloading = true;
        DownloadService downloadService = (DownloadService) LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .findServiceByInterface(DownloadService.class.getName());

        DownloadRequest downloadRequest = new DownloadRequest(url);
        downloadRequest.setPath(localPath);
        downloadRequest.setTransportCallback(new TransportCallbackWrapper(localPath, coreVersion, callback));

        downloadService.addDownload(downloadRequest);
    }

    /**
     * Canonical paths resolve ".." and symlinks. The appended separator stops a sibling such as
     * "plugins_lib2" from passing the prefix test, and it also rejects the base directory itself.
     */
    private static boolean isInsideDir(File baseDir, String childPath) {
        try {
            String base = baseDir.getCanonicalPath();
            String target = new File(childPath).getCanonicalPath();
            return target.startsWith(base + File.separator);
        } catch (IOException e) {
            H5Log.e(TAG, "resolve uc path error. ", e);
            return false;
        }
    }

    /**
     * Wraps the caller's callback so the download state is updated before each event is forwarded.
     * The caller's callback may be null.
     */
    private static class TransportCallbackWrapper implements TransportCallback {
        TransportCallback mCallback;
        /**
         * Holds the full download path, not just a file name, and this path is what gets stored in
         * preferences.
         */
        String fileName;
        String coreVersion;

        private TransportCallbackWrapper(String fileName, String coreVersion, TransportCallback callback) {
            mCallback = callback;
            this.fileName = fileName;
            this.coreVersion = coreVersion;
        }

        @Override
        public void onCancelled(Request request) {
            H5Log.d(TAG, "download cancel.");
            isDownloading = false;

            if (mCallback != null) {
                mCallback.onCancelled(request);
            }
        }

        @Override
        public void onPreExecute(Request request) {
            H5Log.d(TAG, "start download.");

            if (mCallback != null) {
                mCallback.onPreExecute(request);
            }
        }

        @Override
        public void onPostExecute(Request request, Response response) {
            //指向uc so压缩包的路径记录在配置中

            String apKey = "h5_ucsdkLocalUpdatePath";
            APSharedPreferences sp = SharedPreferencesManager.getInstance(H5Utils.getContext(), apKey);
            // Path and version are committed before the flag is cleared. That way canInit never
            // sees the flag off while the record is still missing.
            sp.putString("path", fileName);
            sp.putString("version", coreVersion);
            sp.commit();

            H5Log.d(TAG, "download finish.");
            isDownloading = false;

            if (mCallback != null) {
                mCallback.onPostExecute(request, response);
            }
        }

        @Override
        public void onProgressUpdate(Request request, double progress) {
            H5Log.d(TAG, "downloading: " + progress);

            if (mCallback != null) {
                mCallback.onProgressUpdate(request, progress);
            }
        }

        @Override
        public void onFailed(Request request, int errorCode, String cause) {
            // Failure leaves the earlier preference record unchanged.
            isDownloading = false;
            H5Log.e(TAG, "download error: " + cause);

            if (mCallback != null) {
                mCallback.onFailed(request, errorCode, cause);
            }
        }
    }
}
