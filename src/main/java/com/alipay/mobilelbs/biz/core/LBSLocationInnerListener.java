package com.alipay.mobilelbs.biz.core;

import com.alipay.mobilelbs.biz.core.model.LBSLocationResult;

/**
 * Result callback between the location requests and the modules that started them.
 */
public interface LBSLocationInnerListener {
    void onLocationUpdate(LBSLocationResult locationResult);

    /**
     * This also carries refusals, with error code 80 and the request's mode.
     */
    void onLocationFailed(LBSLocationResult locationResult);
}
