/*
 * Runs one reverse-geocoding request for a location already stored in LBSOnceResultParam. It
 * answers from CacheManager when it can, and otherwise runs LBSReGeocode on a framework executor.
 * doReGeocode does the cache lookup, then chooses a cache-only path or a cache-then-RPC path from
 * the high nibble of mRequestRule. Both delivery paths write the same log fields into the shared
 * result param, marked "regeo_cache" or "rpc". They then pass the result to the listener through
 * LBSUtil.onReGeocoded on the request's callback handler and print a log unless the module is
 * inner. RPC failures reach outer callers as a null result, and inner callers only through the
 * optional ReGeocodeExceptionListener.
 */
package com.alipay.mobilelbs.biz.core;

import com.alipay.mobile.bean.ReGeocodeParam;
import com.alipay.mobile.common.lbs.LBSLocationRequest;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.OnReGeocodeListener;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.map.model.LatLonPoint;
import com.alipay.mobile.map.model.geocode.ReGeocodeResult;
import com.alipay.mobilelbs.biz.cache.CacheManager;
import com.alipay.mobilelbs.biz.core.log.LBSLogManager;
import com.alipay.mobilelbs.biz.core.model.LBSOnceResultParam;
import com.alipay.mobilelbs.biz.util.LBSUtil;

import java.util.concurrent.Executor;

/**
 * 逆地址编码模块
 */
public class LBSReGeocodeModule {
    private static final String TAG = "LBSReGeocodeModule";

    /**
     * 逆地址编码结果的回调
     */
    private OnReGeocodeListener mOnReGeocodeListener;

    /**
     * Supplies the handler on which every listener callback is posted.
     */
    private LBSLocationRequest mLocationRequest;

    /**
     * 一次性的结果参数，存储一次性请求结果的各依赖参数
     */
    private LBSOnceResultParam mResultParam;

    /**
     * 缓存管理器
     */
    private CacheManager mCacheManager = CacheManager.getInstance();

    /**
     * 判断逆地址编码是否是内部调用
     */
    private boolean isFromInner;

    /**
     * 逆地址编码异常监听
     */
    private ReGeocodeExceptionListener mReGeocodeErrorListener;

    /**
     * Request start in milliseconds; mTotalInterval is measured from it when a result is
     * delivered.
     */
    private long mRequestStartTime;

    /**
     * Constructor for outer callers: isInner is false, so logs are printed and RPC failures reach
     * the listener as a null result.
     */
    public LBSReGeocodeModule(OnReGeocodeListener onReGeocodeListener,
                              LBSLocationRequest locationRequest,
                              LBSOnceResultParam resultParam,
                              long requestStartTime) {
        this(onReGeocodeListener, locationRequest, resultParam, requestStartTime, false);
    }

    public LBSReGeocodeModule(OnReGeocodeListener onReGeocodeListener,
                              LBSLocationRequest locationRequest,
                              LBSOnceResultParam resultParam, long requestStartTime,
                              boolean isInner) {
        mOnReGeocodeListener = onReGeocodeListener;
        mLocationRequest = locationRequest;
        mResultParam = resultParam;
        isFromInner = isInner;
        mRequestStartTime = requestStartTime;
    }

    /**
     * 外部调用地址编码的启动方法
     */
    public void doReGeocode() {
        // Without a location there is nothing to geocode; the method returns and the listener is
        // never called.
        if (mResultParam.mLBSLocation == null) {
            LoggerFactory.getTraceLogger().info(TAG, "doReGeocode, mResultParam.mLBSLocation == null");
            return;
        }
        LoggerFactory.getTraceLogger().info(TAG,
                "doReGeocode, bizType=" + mResultParam.mBizType +
                        ",lat=" + mResultParam.mLBSLocation.getLatitude() +
                        ",lon=" + mResultParam.mLBSLocation.getLongitude() +
                        ",reGeoLevel=" + mResultParam.mReGeoCodeLevel);

        // The lookup is keyed by latitude, longitude and level, and runs for every rule, including
        // the cache-only one.
        ReGeocodeResult reGeocodeResult = mCacheManager.getReGeocodeFromCache(mResultParam.mLBSLocation.getLatitude(), mResultParam.mLBSLocation.getLongitude(),
                mResultParam.mReGeoCodeLevel);

        // Only bits 4 to 7 of the rule select the path: 0x21 masks to 32, 0x13 to 16, and 0x05 to
        // 0, which takes the default branch.
        int rule = mResultParam.mRequestRule & 0xf0;
        switch (rule) {
            case 32://和默认走同一个流程
                doReGeocodeWithCacheAndRpc(reGeocodeResult);
                break;
            case 16://只用缓存结果回调，不请求RPC
                // On a miss the listener receives null; unlike doReGeocodeWithCache, this path
                // neither fills the log fields of mResultParam nor prints a log.
                LBSUtil.printReGeocodeResultLog(reGeocodeResult);
                if (reGeocodeResult != null) {
                    reGeocodeResult.setFromCache(true);
                }
                LBSUtil.onReGeocoded(mLocationRequest.getmCallBackHandler(), mOnReGeocodeListener, reGeocodeResult);
                break;
            default:
                doReGeocodeWithCacheAndRpc(reGeocodeResult);
                break;
        }
    }

    /**
     * 根据事先准备好的地址结果执行地址编码
     */
    private ReGeocodeResult doReGeocodeWithCache(ReGeocodeResult reGeocodeResult) {
        LBSUtil.printReGeocodeResultLog(reGeocodeResult);
        if (reGeocodeResult != null) {
            reGeocodeResult.setFromCache(true);
        }
        // Example: with a start of 1000 ms and a current time of 1250 ms, mTotalInterval is 250.
        mResultParam.mTotalInterval = System.currentTimeMillis() - mRequestStartTime;
        mResultParam.isLocationSuccess = "T";
        mResultParam.mSdkFlag = "T";
        mResultParam.mLocationMode = "";
        mResultParam.mReGeoCodeSuccess = reGeocodeResult == null ? "F" : "T";
        mResultParam.mServiceType = "3";//直接只回调了地址编码的结果
        mResultParam.mReGeoCodeMode = "regeo_cache";
        mResultParam.mReGeoCodeAdcode = reGeocodeResult != null ? reGeocodeResult.getAdcode() : "";
        // The log fields are set before the callback, and printLog runs after it, so the printed
        // log matches what was delivered.
        LBSUtil.onReGeocoded(mLocationRequest.getmCallBackHandler(), mOnReGeocodeListener, reGeocodeResult);
        printLog();
        return reGeocodeResult;
    }

    /**
     * 缓存命中则直接回调，否则申请一个线程异步请求RPC获取逆地址编码结果
     *
     * @param reGeocodeResult 缓存中的地址编码结果
     */
    private void doReGeocodeWithCacheAndRpc(ReGeocodeResult reGeocodeResult) {
        if (reGeocodeResult != null) {
            //缓存已经命中了
            doReGeocodeWithCache(reGeocodeResult);
        } else {
            // On a miss the RPC runs on a NORMAL executor from TaskScheduleService, so doReGeocode
            // returns before any result and the listener is called from that task.
            TaskScheduleService taskScheduleService = (TaskScheduleService) LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                    .findServiceByInterface(TaskScheduleService.class.getName());
            Executor mLBSLocationExecutor = taskScheduleService.acquireExecutor(TaskScheduleService.ScheduleType.NORMAL);
            mLBSLocationExecutor.execute(mReGeocodeRunnable);
        }
    }

    /**
     * 回调地址编码结果
     *
     * @param reGeocodeResult 地址编码的结果
     */
    private void onListenerCallBack(ReGeocodeResult reGeocodeResult) {
        // Records the RPC path's log fields, with success "F" when the result is null, before the
        // result is delivered.
        fixReGeocodeResult(reGeocodeResult);
        LBSUtil.onReGeocoded(mLocationRequest.getmCallBackHandler(), mOnReGeocodeListener, reGeocodeResult);
        printLog();
    }

    private ReGeocodeResult fixReGeocodeResult(ReGeocodeResult reGeocodeResult) {
        mResultParam.mTotalInterval = System.currentTimeMillis() - mRequestStartTime;
        mResultParam.isLocationSuccess = "T";
        mResultParam.mSdkFlag = "T";
        mResultParam.mLocationMode = "";
        mResultParam.mReGeoCodeSuccess = reGeocodeResult == null ? "F" : "T";
        mResultParam.mServiceType = "3";//直接只回调了地址编码的结果
        // Same fields as the cache path; only the mode differs.
        mResultParam.mReGeoCodeMode = "rpc";
        mResultParam.mReGeoCodeAdcode = reGeocodeResult != null ? reGeocodeResult.getAdcode() : "";
        return reGeocodeResult;
    }

    /**
     * 请求RPC进行地址编码的runnable
     */
    private Runnable mReGeocodeRunnable;

    {
        // The instance initializer gives each module its own runnable, bound to this instance's
        // listener, result param and inner flag.
        mReGeocodeRunnable = new Runnable() {
            @Override
            public void run() {
                ReGeocodeResult reGeocodeResult;
                try {
                    reGeocodeResult = getReGeocodeResultWithRpc();
                    // A null result ends the task without calling the listener.
                    if (reGeocodeResult == null) {
                        return;
                    }
                    onListenerCallBack(reGeocodeResult);
                } catch (Throwable e) {
                    // Any throwable lands here, including the GeocodeException raised by
                    // LBSReGeocode and errors from the cache write.
                    LoggerFactory.getTraceLogger().error(TAG, "initReGeocodeRunnable, isFromInner=" + isFromInner + ",error=" + e);
                    if (!isFromInner) {
                        // Outer callers get the error code recorded and a null result, so the
                        // failure appears in the re-geocode log.
                        mResultParam.mErrorCode = String.valueOf(LBSUtil.LOCATION_SUCCESS_REGEOCODE_FAIL);
                        onListenerCallBack(null);//错误日志，需要输出到逆地址编码的日志中
                    } else {
                        // Inner callers receive neither a listener callback nor a log; only the
                        // optional error listener is told, and only if it is set.
                        if (mReGeocodeErrorListener != null) {
                            mReGeocodeErrorListener.reGeocodeExceptionCallBack();
                        }
                    }
                }
            }
        };
    }

    /**
     * 根据定位结果请求RPC执行地址编码服务
     */
    public ReGeocodeResult getReGeocodeResultWithRpc() {
        // Builds a fresh parameter from the located point with a fixed 5000 radius and the
        // requested level; LBSReGeocode raises that level to at least 6 in the request.
        ReGeocodeParam reGeocodeParam = new ReGeocodeParam();
        reGeocodeParam.mBizType = mResultParam.mBizType;
        reGeocodeParam.mAreaLevel = mResultParam.mReGeoCodeLevel;
        reGeocodeParam.mRadius = 5000;
        reGeocodeParam.mPoint = new LatLonPoint(mResultParam.mLBSLocation.getLatitude(), mResultParam.mLBSLocation.getLongitude());
        LBSReGeocode reGeocode = new LBSReGeocode(reGeocodeParam);
        // Blocks until the RPC finishes and throws GeocodeException on any failure, so the cache
        // write below only happens for a successful response.
        ReGeocodeResult reGeocodeResult = reGeocode.getReGeocodeByRpc();
        if (reGeocodeResult == null) {
            LoggerFactory.getTraceLogger().info(TAG, "initReGeocodeRunnable, reGeocodeResult == null");
            return null;
        }
        //写入缓存
        mCacheManager.addReGeocodeToCache(mResultParam.mLBSLocation.getLatitude(), mResultParam.mLBSLocation.getLongitude(),
                reGeocodeResult, mResultParam.mReGeoCodeLevel);

        // The adcode is chosen for the requested level after the result has been handed to the
        // cache.
        LBSUtil.chooseAdcodeByRegeoCodeLevel(reGeocodeResult, mResultParam.mReGeoCodeLevel);
        return reGeocodeResult;
    }


    private void printLog() {
        // Inner requests write only this trace line and skip LBSLogManager.
        LoggerFactory.getTraceLogger().info(TAG, "printLog, isFromInner=" + isFromInner);
        if (!isFromInner) {
            //内部执行的逆地址编码不打印日志
            LBSLogManager.printLog(mResultParam.initLocationLog());
        }
    }

    /**
     * Failure callback for inner requests, called with no arguments on the executor thread when
     * the RPC path throws.
     */
    public interface ReGeocodeExceptionListener {
        void reGeocodeExceptionCallBack();
    }

    /**
     * The listener is read only when the background task fails, so it should be set before
     * doReGeocode starts that task.
     */
    public void setmReGeocodeErrorListener(ReGeocodeExceptionListener reGeocodeErrorListener) {
        mReGeocodeErrorListener = reGeocodeErrorListener;
    }
}
