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
  
  public BundleUnzipper(Context paramContext)
  {
    this.context = paramContext;
  }
  
  @Override
  public final boolean isAvailable()
  {
    throw new RuntimeException("Method Stub!");
  }
  
  // Unzips in the remote process; the result is only logged, no record is returned.
  @Override
  public final ZipFileRecord extract(File paramFile1, File paramFile2)
  {
    // The connection is requested per call and is always paired with the release below.
    ProcessServiceConnection localProcessServiceConnection = ProcessServiceConnection.request(this.context);
    try
    {
      // The target directory is created first, and a failed mkdirs is only logged before the unzip
      // is still attempted.
      if (!paramFile2.exists())
      {
        boolean bool1 = paramFile2.mkdirs();
        TraceLogger.d("DynamicRelease", "mkdirs(" + paramFile2 + "), bRet=" + bool1);
      }
      // The unzip runs through the remote processor, and its boolean result is only logged here.
      boolean bool2 = localProcessServiceConnection.getDynamicReleaseProcessor().unzip(paramFile1.getAbsolutePath(), paramFile2.getAbsolutePath());
      TraceLogger.d("DynamicRelease", "unzip(zipFile=" + paramFile1 + ", tarPath=" + paramFile2 + "), bRet=" + bool2);
      return null;
    }
    finally
    {
      // Releasing in finally returns the connection even when mkdirs or the remote unzip throws.
      ProcessServiceConnection.release(this.context, localProcessServiceConnection);
    }
  }
}
