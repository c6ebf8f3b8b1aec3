package com.alipay.mobilegeocoding.rpc.checkin;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.annotation.SignCheck;
import com.alipay.mobilegeocoding.rpc.checkin.req.UserCheckInRequestPB;
import com.alipay.mobilegeocoding.rpc.checkin.resp.UserCheckInResponsePB;

/***
 *用户考勤服务接口
 *
 */
public interface UserCheckInService {
    /**
     * 用户考勤接口
     */
    @OperationType("alipay.mobilegeocoding.service.checkIn")
    @SignCheck
    UserCheckInResponsePB checkIn(UserCheckInRequestPB request);
}
