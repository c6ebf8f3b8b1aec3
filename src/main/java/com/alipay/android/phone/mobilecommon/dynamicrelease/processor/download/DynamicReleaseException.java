/*
 * Unchecked exception for dynamic-release failures whose getMessage prefers a stored message over
 * the one RuntimeException holds.
 */
package com.alipay.android.phone.mobilecommon.dynamicrelease.processor.download;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName="unknown", Level="framework", Product=":android-phone-mobilecommon-dynamicrelease")
public final class DynamicReleaseException
  extends RuntimeException
{
  private String message;
  
  public DynamicReleaseException(String message)
  {
    super(message);
    this.message = message;
  }
  
  public DynamicReleaseException(Throwable cause)
  {
    super(cause);
    // Walks the cause chain, keeping the message of the last throwable that still has a cause
    Throwable throwable = cause;
    // For a chain A to B to C the loop stores A's then B's message and stops at C; a cause with no
    // cause of its own leaves message null, so getMessage falls back to the cause's toString set
    // by super(cause).
    while (throwable.getCause() != null)
    {
      this.message = throwable.getMessage();
      throwable = throwable.getCause();
    }
  }
  
  @Override
  public final String getMessage()
  {
    if (this.message != null) {
      return this.message;
    }
    return super.getMessage();
  }
}
