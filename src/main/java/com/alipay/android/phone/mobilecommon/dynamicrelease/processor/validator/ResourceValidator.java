/*
 * Decides whether a dynamic resource package received from the server may be processed. isLegal
 * dispatches on the business type: hot patches go to checkHotPatch, commands go to checkCmd, and
 * BUNDLE and BIRDNEST packages go to checkBundle. Each of these runs isItemLegal over the items.
 * Bundle checks also ask DynamicReleaseDatabaseHelper whether the requested apply or rollback fits
 * the locally recorded versions. Item fields that fail a check are reported through
 * DynamicReleaseBehaveLogger.writeLog with an IllegalArgumentException naming the missing field.
 */
package com.alipay.android.phone.mobilecommon.dynamicrelease.processor.validator;

import android.content.Context;
import android.text.TextUtils;

import com.alipay.android.phone.mobilecommon.dynamicrelease.DynamicReleaseBehaveLogger;
import com.alipay.android.phone.mobilecommon.dynamicrelease.storage.DynamicReleaseDatabaseHelper;
import com.alipay.mobile.common.logging.api.LogContext;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.quinox.utils.StringUtil;
import com.alipay.mobile.quinox.utils.TraceLogger;
import com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper.DynamicResourceBizType;
import com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper.DynamicResourceInfo;
import com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper.DynamicResourceItem;

import java.util.Iterator;

@MpaasClassInfo(ExportJarName = "unknown", Level = "framework", Product = ":android-phone-mobilecommon-dynamicrelease")
public final class ResourceValidator {

    private static final String TAG = "DynamicRelease";

    /*
     * 检测包的合法性
     */
    public static boolean isLegal(Context/* For Check Bundle */context, DynamicResourceInfo info) {
        // A null info, or one with success false, is rejected. For a successful info, bizType is
        // dereferenced before the switch, so it must be non-null. Business types with no case here
        // leave bRet false.
        TraceLogger.i(TAG, "checkLegal begin : " + info);
        boolean bRet = false;
        if (info != null && info.success) {
            String drt = info.bizType.name();
            String drv = info.version;
            switch (info.bizType) {
                case HOTPATCH: {
                    // An empty version is accepted only for a rollback, which checkHotPatch then
                    // handles.
                    if (TextUtils.isEmpty(drv) && !info.rollback) {
                        TraceLogger.w(TAG, "checkLegal drt= " + drt + ", drv='" + drv + "'");
                        bRet = false;
                    } else {
                        bRet = checkHotPatch(info, drt, drv);
                    }
                    break;
                }
                case CMD: {
                    bRet = checkCmd(info, drt, drv);
                    break;
                }
                case BUNDLE:
                case BIRDNEST: {
                    bRet = checkBundle(context, info, drt, drv);
                    break;
                }
            }
        }
        TraceLogger.i(TAG, "checkLegal end : bRet=" + bRet);
        return bRet;
    }

    /**
     * An item whose issueDesc is "action.dynamic.release.barcode" passes without any field checks.
     * Otherwise resId and resVersion must be non-empty, and status 0 then passes. Any other status
     * also needs fileMD5, either fileContent or fileUrl, and diffMD5 whenever diffContent or
     * diffUrl is given. A null item fails without logging.
     */
    private static boolean isItemLegal(String drt, DynamicResourceItem item) {
        boolean bRet = false;
        if (item != null) {
            if ("action.dynamic.release.barcode".equals(item.issueDesc)) {
                return true;
            }
            if ((!TextUtils.isEmpty(item.resId)) && (!TextUtils.isEmpty(item.resVersion))) {
                if (item.resStatus == 0) {
                    bRet = true;
                } else {
                    if (TextUtils.isEmpty(item.fileMD5)) {
                        DynamicReleaseBehaveLogger.writeLog(drt, item.resId, item.resVersion, item.resStatus,
                            "Start|Fail_Server", new IllegalArgumentException("Invalid " + item
                                    + ": item.fileMD5 is empty."), item.getLogParams());
                    } else if (TextUtils.isEmpty(item.fileContent) && TextUtils.isEmpty(item.fileUrl)) {
                        DynamicReleaseBehaveLogger.writeLog(drt, item.resId, item.resVersion, item.resStatus,
                            "Start|Fail_Server", new IllegalArgumentException("Invalid " + item
                                    + ": item.fileContent&&item.fileUrl is empty."), item.getLogParams());
                    } else {
                        // The full package is described at this point. The diff fields are checked
                        // only when present, so an item without diff data stays legal.
                        bRet = true; //只是全量包校验
                        if ((!TextUtils.isEmpty(item.diffContent) || !TextUtils.isEmpty(item.diffUrl))
                            && !"action.dynamic.release.barcode".equals(item.issueDesc)) {
                            if (TextUtils.isEmpty(item.diffMD5)) {
                                bRet = false;
                                DynamicReleaseBehaveLogger.writeLog(drt, item.resId, item.resVersion, item.resStatus,
                                    "Start|Fail_Server",
                                    new IllegalArgumentException(
                                        "Invalid " + item + ": item.diffMD5 is empty, while item.diffContent||item.diffUrl is not empty."),
                                    item.getLogParams());
                            }
                        }
                    }
                }
            } else {
                DynamicReleaseBehaveLogger.writeLog(drt, item.resId, item.resVersion, item.resStatus,
                    "Start|Fail_Server", new IllegalArgumentException("Invalid item : " + item
                            + ", item.resId or item.resVersion is empty."), item.getLogParams());
            }
        }
        return bRet;
    }

    /*
     * 补丁包全量只有一个
     */
    private static boolean checkHotPatch(DynamicResourceInfo info, String drt, String drv) {
        // Only the first item is examined. A rollback with no items is accepted and does nothing,
        // while a non-rollback with no items is rejected. The item must have status 1. Its resId
        // and resVersion are overwritten in place with the package version before isItemLegal
        // runs, so a resId of "3" with drv "5" becomes "5". For a rollback with an empty version,
        // this leaves resId empty, and isItemLegal rejects the item unless the barcode issueDesc
        // applies.
        if (info.rollback) {
            if ((info.item == null) || (info.item.isEmpty())) {
                return true; // 支持rollback=true, item不配置, 不做任何动作
            } else {
                DynamicResourceItem item = info.item.get(0);
                if (1 == item.resStatus) {
                    if (!TextUtils.equals(drv, item.resId)) {
                        TraceLogger.w(TAG, "Adjust HotPatch Item.resId: " + item.resId + "=> " + drv);
                        item.resId = drv;
                    }
                    if (!TextUtils.equals(drv, item.resVersion)) {
                        TraceLogger.w(TAG, "Adjust HotPatch Item.resVersion: " + item.resVersion + "=> " + drv);
                        item.resVersion = drv;
                    }
                    return isItemLegal(drt, item);
                } else {
                    // This log call records the package version as both id and version, with
                    // status 1, rather than the item's own values.
                    DynamicReleaseBehaveLogger.writeLog(drt, drv, drv, 1,
                        "Start|Fail_Server",
                        new IllegalArgumentException("info.rollback=true && Invalid HotPatch item(RES_STATE_APPLY != item.resStatus):"
                                + item), item.getLogParams());
                }
            }
        } else {
            if ((info.item != null) && (!info.item.isEmpty())) {
                DynamicResourceItem item = info.item.get(0);
                if (1 == item.resStatus) {
                    if (!TextUtils.equals(drv, item.resId)) {
                        TraceLogger.w(TAG, "Adjust HotPatch Item.resId: " + item.resId + "=> " + drv);
                        item.resId = drv;
                    }
                    if (!TextUtils.equals(drv, item.resVersion)) {
                        TraceLogger.w(TAG, "Adjust HotPatch Item.resVersion: " + item.resVersion + "=> " + drv);
                        item.resVersion = drv;
                    }
                    return isItemLegal(drt, item);
                } else {
                    DynamicReleaseBehaveLogger.writeLog(drt, drv, drv, 1,
                        "Start|Fail_Server",
                        new IllegalArgumentException("info.rollback=false && Invalid HotPatch item(RES_STATE_APPLY != item.resStatus):"
                                + item), item.getLogParams());
                }
            }
        }
        return false;
    }

    /**
     * Status 1 is checked with checkApplyOperationLegal and status 0 with
     * checkRollbackOperationLegal, both against the local database. Any other status is rejected.
     */
    private static boolean checkItemOperation(Context context, String drt, DynamicResourceItem item) {
        switch (item.resStatus) {
            case 1: {
                // 查询一次本地版本状态 
                return DynamicReleaseDatabaseHelper.getInstance(context).checkApplyOperationLegal(context, drt,
                    item.resId, item.resVersion);
            }
            case 0: {
                return DynamicReleaseDatabaseHelper.getInstance(context).checkRollbackOperationLegal(context, drt,
                    item.resId, item.resVersion);
            }
            default: {
                return false;
            }
        }
    };

    /**
     * Every item must pass both isItemLegal and checkItemOperation, and the loop condition stops
     * at the first failure. A null or empty item list is rejected without touching the log
     * context.
     */
    private static boolean checkBundle(Context context, DynamicResourceInfo info, String drt, String drv) {
        boolean bRet = ((info.item != null) && (!info.item.isEmpty()));
        if (bRet) {
            for (Iterator<DynamicResourceItem> ite = info.item.iterator(); bRet && ite.hasNext();) {
                DynamicResourceItem item = ite.next();
                bRet = (isItemLegal(drt, item) && checkItemOperation(context, drt, item));
            }
            // Even on rejection, the package version is written into the LogContext as the current
            // bundle or BIRDNEST version when it differs from the stored one.
            if (!bRet) {
                LogContext logCtxt = LoggerFactory.getLogContext();
                if ((info.bizType == DynamicResourceBizType.BUNDLE)
                    && (!StringUtil.equals(drv, logCtxt.getBundleVersion()))) {
                    logCtxt.setBundleVersion(drv);
                } else if ((info.bizType == DynamicResourceBizType.BIRDNEST)
                    && (!StringUtil.equals(drv, logCtxt.getBirdNestVersion()))) {
                    logCtxt.setBirdNestVersion(drv);
                }
            }
        }
        return bRet;
    }

    /**
     * Items only need to pass isItemLegal; no database operation check is made, and the loop stops
     * at the first failing item. A null or empty list is logged and rejected.
     */
    private static boolean checkCmd(DynamicResourceInfo info, String drt, String drv) {
        boolean bRet = ((info.item != null) && (!info.item.isEmpty()));
        if (bRet) {
            for (Iterator<DynamicResourceItem> ite = info.item.iterator(); bRet && ite.hasNext();) {
                DynamicResourceItem item = ite.next();
                bRet = isItemLegal(drt, item);
            }
        } else {
            TraceLogger.w(TAG, "checkCmd(info=" + info + ", drt=" + drt + ", drv=" + drv + ")");
        }
        return bRet;
    }
}
