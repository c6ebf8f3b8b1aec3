// Stand-in for the mPaaS dynamic-release RPC model: what the client asks releases for.
package com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper;

public class DynamicResourceParam {
    public DynamicResourceBizType bizType;
    public String updateVersion;
}
