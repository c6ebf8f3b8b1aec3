package com.alipay.android.phone.mobilecommon.dynamicrelease.processor.download;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName="unknown", Level="framework", Product=":android-phone-mobilecommon-dynamicrelease")
public final class DynamicReleaseException
  extends RuntimeException
{
  private String message;
  
  public DynamicReleaseException(String paramString)
  {
    super(paramString);
    this.message = paramString;
  }
  
  public DynamicReleaseException(Throwable paramThrowable)
  {
    super(paramThrowable);
    // Walks the cause chain, keeping the message of the last throwable that still has a cause
    Throwable localThrowable = paramThrowable;
    // If the cause chain is a single throwable, the loop never runs and message stays null.
    while (localThrowable.getCause() != null)
    {
      this.message = localThrowable.getMessage();
      localThrowable = localThrowable.getCause();
    }
  }
  
  @Override
  public final String getMessage()
  {
    // A null message, whether from a null argument or a chainless cause, falls back to the
    // superclass message.
    if (this.message != null) {
      return this.message;
    }
    return super.getMessage();
  }
}
