/*
 * Builds the request parameter for BirdNest dynamic resources: each call to getRequestParam
 * creates a new DynamicResourceParam tagged with the BIRDNEST biz type and carrying the BirdNest
 * version the log context reports.
 */
package com.alipay.android.phone.mobilecommon.dynamicrelease.processor.birdnest;

import android.content.Context;

import com.alipay.android.phone.mobilecommon.dynamicrelease.DynamicReleaseRequestParameter;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper.DynamicResourceBizType;
import com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper.DynamicResourceParam;

@MpaasClassInfo(ExportJarName="unknown", Level="framework", Product=":android-phone-mobilecommon-dynamicrelease")
public final class BirdNestRequestParameter
  implements DynamicReleaseRequestParameter
{
  Context context;
  
  public BirdNestRequestParameter(Context context)
  {
    this.context = context;
  }
  
  @Override
  public final DynamicResourceParam getRequestParam()
  {
    DynamicResourceParam param = new DynamicResourceParam();
    param.bizType = DynamicResourceBizType.BIRDNEST;
    // The version is read at call time, so each request reflects whatever the log context holds
    // then rather than a value captured at construction.
    param.updateVersion = LoggerFactory.getLogContext().getBirdNestVersion();
    return param;
  }
}
