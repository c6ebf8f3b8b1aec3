package com.alipay.android.phone.mobilecommon.dynamicrelease;

import com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper.DynamicResourceParam;

/**
 * Supplies what one kind of resource asks the release server for.
 */
public interface DynamicReleaseRequestParameter {
    /**
     * The parameter this kind of resource sends to the release server.
     */
    DynamicResourceParam getRequestParam();
}
