/*
 * Unpacks a bundle archive by handing the work to the dynamic-release processor reached through a
 * process service connection. extract creates the target directory if needed, asks that processor
 * to unzip using absolute paths, logs both outcomes, and releases the connection in every case.
 */
package com.alipay.android.phone.mobilecommon.dynamicrelease.processor.bundle.unzip;

import android.content.Context;

import com.alipay.android.phone.mobilecommon.dynamicrelease.aidl.process.ProcessServiceConnection;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.quinox.utils.TraceLogger;
import com.alipay.mpaas.bundle.zip.SevenZipHandler;
import com.alipay.mpaas.bundle.record.ZipFileRecord;

import java.io.File;

@MpaasClassInfo(ExportJarName="unknown", Level="framework", Product=":android-phone-mobilecommon-dynamicrelease")
public final class BundleUnzipper
  implements SevenZipHandler
{
  private Context context;
  
  public BundleUnzipper(Context context)
  {
    this.context = context;
  }
  
  @Override
  public final boolean isAvailable()
  {
    throw new RuntimeException("Method Stub!");
  }
  
  // Unzips in the remote process; the result is only logged, no record is returned.
  @Override
  public final ZipFileRecord extract(File zipFile, File targetDir)
  {
    // A connection is requested on each call and paired with the release in the finally block, so
    // it is returned even if mkdirs or the unzip throws.
    ProcessServiceConnection connection = ProcessServiceConnection.request(this.context);
    try
    {
      if (!targetDir.exists())
      {
        // A failed mkdirs is only logged; the unzip is still attempted.
        boolean created = targetDir.mkdirs();
        TraceLogger.d("DynamicRelease", "mkdirs(" + targetDir + "), bRet=" + created);
      }
      boolean unzipped = connection.getDynamicReleaseProcessor().unzip(zipFile.getAbsolutePath(), targetDir.getAbsolutePath());
      TraceLogger.d("DynamicRelease", "unzip(zipFile=" + zipFile + ", tarPath=" + targetDir + "), bRet=" + unzipped);
      return null;
    }
    finally
    {
      ProcessServiceConnection.release(this.context, connection);
    }
  }
}
