// Stand-in for the mPaaS dynamic-release RPC model: the kinds of released resource.
package com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper;

public enum DynamicResourceBizType {
    HOTPATCH, BUNDLE, BIRDNEST, CMD
}
