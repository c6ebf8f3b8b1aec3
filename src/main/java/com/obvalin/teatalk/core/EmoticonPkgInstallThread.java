/*
 * Installs a downloaded emoticon package on its own thread. The archive at the given path is
 * unzipped into a per-package directory under the emoticon root. Its profile file is then parsed
 * into emoticon entries, and those entries replace matching rows through the emoticon DAO. Every
 * outcome, including any exception, goes through installResult, which records the package status
 * and notifies the main side with the package id.
 */
package com.obvalin.teatalk.core;

import android.os.Bundle;

import com.android.api.utils.FinLog;
import com.obvalin.teatalk.application.CoreContext;
import com.obvalin.teatalk.common.CrashReporter;
import com.obvalin.teatalk.config.Const;
import com.obvalin.teatalk.config.DirectoryBuilder;
import com.obvalin.teatalk.database.dao.EmoticonDAO;
import com.obvalin.teatalk.database.dao.EmoticonPackageDAO;
import com.obvalin.teatalk.model.chat.EmoticonBean;
import com.obvalin.teatalk.utils.GifUnZipAndParser;
import com.obvalin.teatalkavsdk.service.CoreService;

import java.io.File;
import java.util.List;

public class EmoticonPkgInstallThread extends Thread
{
    private static final String TAG = EmoticonPkgInstallThread.class.getSimpleName();

    private static final String EMOTICON_PKG_PROFILE_NAME = "profile";

    private String mPackagePath;
    private long mPackageId;

    public EmoticonPkgInstallThread(long packageId, String filePath)
    {
        mPackageId = packageId;
        mPackagePath = filePath;
    }

    @Override
    public void run()
    {
        // The crash handler is attached to this worker thread first, so an uncaught error during
        // unzip or parsing is still reported.
        CrashReporter.attachCurrentThreadUncatchExceptionHandler(
                DirectoryBuilder.RCS_ROOT + ".crash", "4.0.0");

        GifUnZipAndParser parser = new GifUnZipAndParser(mPackagePath);
        // The directory ends with the separator, so the profile name and parsed file paths can be
        // appended directly. For example, package 12 unzips into DIR_EMOTICON + "12/" on
        // Unix-style paths.
        String dirpath = DirectoryBuilder.DIR_EMOTICON + mPackageId + File.separator;
        try {
            if (parser.unZip(dirpath)) {
                List<EmoticonBean> list = parser.parse(dirpath + EMOTICON_PKG_PROFILE_NAME,
                        dirpath);
                if (list != null) {
                    // Rows for the parsed entries are deleted before the bulk insert, so the
                    // insert runs after that same list has been cleared from the table.
                    EmoticonDAO.delete(CoreContext.getInstance().getContext()
                            .getContentResolver(), list);

                    EmoticonDAO.bulkInsert(CoreContext.getInstance().getContext()
                            .getContentResolver(), list);
                    installResult(true);
                }
                else {
                    installResult(false);
                    FinLog.e(TAG, "unzip emoji failed because of parse result is null");
                }
            }
            else {
                installResult(false);
                FinLog.e(TAG, "unzip emoji failed because of parse failed");
            }

        } catch (Exception e) {
            e.printStackTrace();
            installResult(false);
            FinLog.e(TAG, "unzip emoji failed because of No space left on device");
        }
    }

    /**
     * Writes status 8 for success or 9 for failure on the package row. It then sends
     * NOTIFY_EMOTICON_INSTALL with the package id under KEY and a result type derived from the
     * same flag.
     */
    private void installResult(boolean isSuccess) {
        if (isSuccess) {
            EmoticonPackageDAO.updateStatusMy(CoreContext.getInstance().getContext()
                    .getContentResolver(), mPackageId, 8);
        }
        else {
            EmoticonPackageDAO.updateStatusMy(CoreContext.getInstance().getContext()
                    .getContentResolver(), mPackageId, 9);
        }

        Bundle data = new Bundle();
        data.putLong( "KEY", mPackageId );
        CoreService.sendToMain("NOTIFY_EMOTICON_INSTALL", Const.NOTIFY_TYPE.getResultType(isSuccess), data);
    }
}
