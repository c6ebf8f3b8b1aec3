package com.alipay.mobilelbs.rpc.locateoptimize;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.annotation.SignCheck;
import com.alipay.mobilelbs.rpc.locateoptimize.req.LocateOptimizeRequestPB;
import com.alipay.mobilelbs.rpc.locateoptimize.resp.LocateOptimizeResponsePB;

/**
 * Server-side location: corrects a fix, or locates by the nearby Wi-Fi alone.
 */
public interface LocateOptimizeService {
    /**
     * The operation type names the call on the gateway, and requests are signed; changing the
     * string calls something else.
     */
    @OperationType("alipay.mobilelbs.locate.optimize")
    @SignCheck
    LocateOptimizeResponsePB locate(LocateOptimizeRequestPB request);
}
