/*
 * Enum singleton facade for enterprise address-book operations, reached as Enterprize.inst. Most
 * request methods follow one pattern: an SDKReceiver is held in a one-element array so its own
 * onReceive can unregister it, a single broadcast action is added, the receiver is registered, and
 * then the request goes out through the AIDL manager. The reply's result code becomes a boolean
 * for the caller, where 1048579 means success. Node and department queries call the AIDL manager
 * synchronously and return null on RemoteException, and several methods pick NewEnterpriseManager
 * or the AIDL manager according to SDKProfile.isNewEnterpriseEnabled().
 */
package com.obvalin.teatalkavsdk;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;

import com.obvalin.enterprise.addin.addressbook.adapter_cells.AlphaSection;
import com.obvalin.enterprise.addin.addressbook.adapter_cells.DeptInfor;
import com.obvalin.enterprise.addin.addressbook.adapter_cells.EnterpriseInfo;
import com.obvalin.enterprise.addin.addressbook.adapter_cells.view_pair;
import com.obvalin.enterprise.addin.log.Trace;
import com.obvalin.teatalk.application.CoreContext;
import com.obvalin.teatalk.application.RCSAppContext;
import com.obvalin.teatalk.cache.image.ImageDataRCS;
import com.obvalin.teatalk.cache.image.ImageLoaderDelegate;
import com.obvalin.teatalk.model.sync.TContact;
import com.obvalin.teatalk.settings.UserSetting;
import com.obvalin.teatalkavsdk.content.InnerProvider;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public enum Enterprize {
    inst;

    public interface isBindedResult {
        void onResult(boolean isBinded);
    }

    public void isBinded(final isBindedResult dele) {
        // With the new-enterprise profile, the answer comes at once on the caller's thread;
        // InnerProvider.local_query() decides which context supplies the user setting.
        if (SDKProfile.inst().isNewEnterpriseEnabled()) {
            UserSetting user = InnerProvider.local_query() ?
                    CoreContext.getInstance().getSettingManager().getUserSetting() :
                    RCSAppContext.getInstance().getSettingManager().getUserSetting();
            // The callback may be null; both branches check it before calling.
            if (dele != null) {
                dele.onResult(!TextUtils.isEmpty(user.getNewEnterpriseId()));
            }
        } else {
            Trace.T();
            // A one-element array lets the anonymous receiver reach itself for unregistering,
            // which a local variable cannot do inside its own initializer.
            SDKReceiver mRecv[] = new SDKReceiver[1];
            mRecv[0] = new SDKReceiver() {
                @Override
                public void onAddAction(IntentFilter filter) {
                    filter.addAction("NOTIFY_ENTERPRIZE_QUERY");
                }

                @Override
                public void onReceive(String action, int resultCode, Bundle bundle) {
                    // Unregisters before answering, so each receiver serves only one reply.
                    mRecv[0].unregReceiver();
                    // The result code and bundle are not read; the answer comes from the user
                    // setting, where getEnterprizeAdded() equal to 1 means bound.
                    boolean state = RCSAppContext.getInstance().getSettingManager().getUserSetting().getEnterprizeAdded() == 1;
                    if (dele != null) {
                        dele.onResult(state);
                    }
                }
            };
            // Registered before the query is sent, so an early reply is not missed.
            mRecv[0].regReceiver();
            RCSAppContext.getInstance().getAidlManager().queryEnterprizeAdded();
        }
    }

    public boolean getBinded() {
        Trace.T();
        // A missing setting manager or user setting gives false instead of throwing.
        if (RCSAppContext.getInstance().getSettingManager() != null
                && RCSAppContext.getInstance().getSettingManager().getUserSetting() != null
                && RCSAppContext.getInstance().getSettingManager().getUserSetting()
                .getEnterprizeAdded() == 1) {
            return true;
        }
        return false;
    }

    public void RefreshFromServer() {
        Trace.T();
        // Only starts the download; nothing here reports when it finishes.
        RCSAppContext.getInstance().getAidlManager().downloadEnterprize();
    }

    public interface onGetEmployeeList {
        void onResult(List<AlphaSection> sections, List<view_pair> contact_ins_cmt);
    }

    /**
     * The AIDL query runs on a new thread and the result is posted back through mHandler. dele is
     * called without a null check, so it must be non-null.
     */
    public void GetEmployeeList(final onGetEmployeeList dele) {
        new Thread() {
            public void run() {
                final ArrayList<AlphaSection> secs = new ArrayList<AlphaSection>();
                // secs goes into the query with showEmpty false and is then delivered together
                // with the returned list.
                final List<view_pair> contact_ins_cmt = RCSAppContext.getInstance()
                        .getAidlManager()
                        .getAllEnterpriseEmpChat(false, secs);
                RCSAppContext.getInstance().mHandler.post(new Runnable() { // 强制回UI线程处理

                    @Override
                    public void run() {
                        dele.onResult(secs, contact_ins_cmt);
                    }
                });
            }
        }.start();
    }

    /**
     * A null item is logged and gives an empty string.
     */
    public String GetPortraitToken(view_pair item) {
        if (item == null) {
            Trace.F("参数错误");
            return "";
        } else {
            long imid = item.getID();
            String path = item.getPhotoPath();
            // Built with no delegate and size 0 only so that getCacheKey() can be read; it uses
            // the same id, photo path and Contacts.gIsPortraitRound as GetPortrait.
            ImageDataRCS data = new ImageDataRCS(imid, path, null, 0,
                    false, Contacts.gIsPortraitRound);

            return data.getCacheKey();

        }
    }

    /*
     * 获取头像接口
     */
    public void GetPortrait(view_pair item, int BitmapSize, ImageLoaderDelegate bitmap_ins) {
        if (item == null) {
            Trace.F("参数错误");
            return;
        }
        // Returns quietly when the app context or its image cache is absent, so no request is
        // built.
        if (RCSAppContext.getInstance() == null || RCSAppContext.getInstance().imageCache == null) {
            return;
        }
        long imid = item.getID();

        String path = item.getPhotoPath();
        // Unlike GetPortraitToken, this request carries the caller's delegate and bitmap size, and
        // loadImage does the rest.
        ImageDataRCS data = new ImageDataRCS(imid, path, bitmap_ins, BitmapSize,
                false, Contacts.gIsPortraitRound);
        RCSAppContext.getInstance().imageCache.loadImage(data);
    }

    private boolean Check() {
        if (SDKProfile.inst().isEnterprizeEnabled()) {
            Trace.T("error not support");
            return false;
        }
        return true;
    }

    public interface isBindedEmailResult {
        void onResult(boolean isbinded);
    }

    /**
     * @param email
     * @param isSuc(接口回调)
     */
    public void bindEmail(String email, final isBindedEmailResult isSuc) {
        // isSuc is called without a null check; any result code other than the success one gives
        // false.
        SDKReceiver mRecv[] = new SDKReceiver[1];
        mRecv[0] = new SDKReceiver() {
            @Override
            public void onAddAction(IntentFilter filter) {
                filter.addAction("NOTIFY_ENTERPRIZE_BIND_EMAIL");
            }

            @Override
            public void onReceive(String action, int resultCode, Bundle bundle) {
                mRecv[0].unregReceiver();
                // 1048579 为成功结果码
                if (resultCode == 1048579) {
                    isSuc.onResult(true);
                } else {
                    isSuc.onResult(false);
                }
            }
        };
        mRecv[0].regReceiver();
        // Sent only after the receiver is registered.
        RCSAppContext.getInstance().getAidlManager().bindEnterprizeByEMail(email);
    }

    /**
     * 绑定邮箱
     *
     * @param email
     * @param pin
     * @param isSuc 是否成功
     */
    public void joinEnterprizeByEMail(String email, String pin, final isBindedEmailResult isSuc) {
        SDKReceiver mRecv[] = new SDKReceiver[1];
        mRecv[0] = new SDKReceiver() {
            @Override
            public void onAddAction(IntentFilter filter) {
                // Listens for the same action as bindEmail.
                filter.addAction("NOTIFY_ENTERPRIZE_BIND_EMAIL");
            }

            @Override
            public void onReceive(String action, int resultCode, Bundle bundle) {
                mRecv[0].unregReceiver();
                if (resultCode == 1048579) {
                    isSuc.onResult(true);
                } else {
                    isSuc.onResult(false);
                }
            }
        };
        mRecv[0].regReceiver();

        // email and pin are passed unchanged; the bundle of the reply is not read, so only success
        // or failure reaches isSuc.
        RCSAppContext.getInstance().getAidlManager().joinEnterprizeByEMail(email, pin);
    }

    public interface isCanExitEnterpriseResult {
        void onResult(boolean isCanExit);
    }

    /**
     * 是否可以退出企业
     *
     * @param isCan 是否可以退出
     */
    public void queryDelEMail(final isCanExitEnterpriseResult isCan) {
        SDKReceiver mRecv[] = new SDKReceiver[1];
        mRecv[0] = new SDKReceiver() {
            @Override
            public void onAddAction(IntentFilter filter) {
                filter.addAction("NOTIFY_ENTERPRIZE_QUERY_FOR_DELETE");
            }

            @Override
            public void onReceive(String action, int resultCode, Bundle bundle) {
                mRecv[0].unregReceiver();
                // Only the success code means exit is allowed; every other code, including a
                // failed query, gives false.
                if (resultCode == 1048579) {
                    isCan.onResult(true);
                } else {
                    isCan.onResult(false);
                }
            }
        };
        mRecv[0].regReceiver();
        RCSAppContext.getInstance().getAidlManager().queryDelEMail();
    }

    /**
     * 退出企业
     *
     * @param isSuc
     */
    public void delEmail(final isCanExitEnterpriseResult isSuc) {
        SDKReceiver mRecv[] = new SDKReceiver[1];
        mRecv[0] = new SDKReceiver() {
            @Override
            public void onAddAction(IntentFilter filter) {
                filter.addAction("NOTIFY_ENTERPRIZE_DELETE");
            }

            @Override
            public void onReceive(String action, int resultCode, Bundle bundle) {
                mRecv[0].unregReceiver();
                if (resultCode == 1048579) {
                    isSuc.onResult(true);
                } else {
                    isSuc.onResult(false);
                }
            }
        };
        mRecv[0].regReceiver();
        // Sent after registration; isSuc gets true only for the success code.
        RCSAppContext.getInstance().getAidlManager().DelEmail();
    }

    public interface isAddDeptResult {
        void onResult(boolean isAdd);
    }

    /**
     * 添加部门
     *
     * @param depID
     * @param cmt
     * @param isSuc 是否成功
     */
    public void addDept(long depID, String cmt, final isAddDeptResult isSuc) {
        SDKReceiver mRecv[] = new SDKReceiver[1];
        mRecv[0] = new SDKReceiver() {
            @Override
            public void onAddAction(IntentFilter filter) {
                filter.addAction("NOTIFY_ENTERPRIZE_ADD_DEPT");
            }

            @Override
            public void onReceive(String action, int resultCode, Bundle bundle) {
                mRecv[0].unregReceiver();
                if (resultCode == 1048579) {
                    isSuc.onResult(true);
                } else {
                    isSuc.onResult(false);
                }
            }
        };
        mRecv[0].regReceiver();
        // depID and cmt are passed unchanged; the reply bundle is ignored.
        RCSAppContext.getInstance().getAidlManager().AddDept(depID, cmt);
    }

    public interface isJoinDeptResult {
        void onResult(boolean isJoin);
    }

    /**
     * 是否成功加入部门
     *
     * @param depID
     * @param isSuc 是否成功
     */
    public void joinDept(long depID, final isAddDeptResult isSuc) {
        // Takes an isAddDeptResult listener, not isJoinDeptResult, so callers must pass that type.
        SDKReceiver mRecv[] = new SDKReceiver[1];
        mRecv[0] = new SDKReceiver() {
            @Override
            public void onAddAction(IntentFilter filter) {
                filter.addAction("NOTIFY_ENTERPRIZE_JOIN_DEPT");
            }

            @Override
            public void onReceive(String action, int resultCode, Bundle bundle) {
                mRecv[0].unregReceiver();
                if (resultCode == 1048579) {
                    isSuc.onResult(true);
                } else {
                    isSuc.onResult(false);
                }
            }
        };
        mRecv[0].regReceiver();
        RCSAppContext.getInstance().getAidlManager().JoinDept(depID);
    }

    public interface isFetchEmployeeDetailResult {
        void onResult(boolean isFetch);
    }

    public void fetchEmployeeDetail(long id, final isFetchEmployeeDetailResult isSuc) {
        SDKReceiver mRecv[] = new SDKReceiver[1];
        mRecv[0] = new SDKReceiver() {
            @Override
            public void onAddAction(IntentFilter filter) {
                filter.addAction("NOTIFY_ENTERPRIZE_PROFILE_FETCHED");
            }

            @Override
            public void onReceive(String action, int resultCode, Bundle bundle) {
                mRecv[0].unregReceiver();
                // The reply bundle is not read, so isSuc learns only whether the fetch succeeded.
                if (resultCode == 1048579) {
                    isSuc.onResult(true);
                } else {
                    isSuc.onResult(false);
                }
            }
        };
        mRecv[0].regReceiver();
        RCSAppContext.getInstance().getAidlManager().fetchEmployeeDetail(id);
    }

    /**
     * 搜索部门和员工,同步方法
     *
     * @param hasDept        是否有部门 true or false
     * @param key            搜索关键字
     * @param secs           结果分组
     * @param issearchpinyin 是否搜索拼音
     * @param cb             结果cb
     */
    public void getEntEmployeesBySearchKey(boolean hasDept, String key,
                                           List<AlphaSection> secs,
                                           boolean issearchpinyin,
                                           onGetEmployeeList cb) {
        // Runs synchronously on the caller's thread: the search receives secs, and its returned
        // list is passed to cb together with that same secs list. cb must be non-null.
        cb.onResult(secs,
                RCSAppContext.getInstance()
                        .getAidlManager()
                        .getEntEmployeesBySearchKey(hasDept, key, secs, issearchpinyin));
    }

    public List<view_pair> loadChildrenNodes(long id, boolean flashmode) {
        try {
            // On RemoteException the stack trace is printed and null is returned, not an empty
            // list.
            return RCSAppContext.getInstance().getAidlManager().loadChildrenNodes(id, flashmode);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    public List<view_pair> loadRootNodeList() {
        try {
            // Same as loadChildrenNodes: null on RemoteException.
            return RCSAppContext.getInstance().getAidlManager().loadRootNodeList();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void setUpdateTS() {
        SimpleDateFormat sdf = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");
        // Formats the current time to whole seconds in the default time zone; isOverLimit parses
        // the same pattern, so the two must stay identical.
        String updateTS = sdf.format(new Date(System.currentTimeMillis()));
        RCSAppContext.getInstance().getSettingManager().getUserSetting().setEnterprizeLastUpdateTS(updateTS);
    }

    /**
     * 判断是否超过一小时更新
     *
     * @param ctx
     */
    public boolean isOverLimit(Context ctx) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        boolean isOverLimit = false;
        try {
            // The default passed to the getter also serves as the never-updated marker.
            String fu = RCSAppContext.getInstance().getSettingManager().getUserSetting()
                    .getEnterprizeLastUpdateTS("2012-12-20 00:00:01");
            // A stored value equal to that marker also counts as over the limit.
            if (fu.equalsIgnoreCase("2012-12-20 00:00:01")) {
                return true;
            }

            // Formatting and then parsing drops the milliseconds, so both dates are compared at
            // whole-second precision.
            Date now = sdf.parse(sdf.format(new Date(System.currentTimeMillis())));
            Date update = sdf.parse(fu);
            long diff = now.getTime() - update.getTime();
            // Strictly more than one hour: after 90 minutes the ratio is 1.5 and the result is
            // true, while after exactly 60 minutes it is 1.0 and the result is false.
            if (diff / (60 * 60 * 1000.0) > 1) {
                isOverLimit = true;
            }

        } catch (Exception e) {
            // Any exception, such as a stored time that does not parse, leaves the result false.
            e.printStackTrace();
        }
        return isOverLimit;
    }

    public List<view_pair> getAllEnterpriseEmpSecs(
            Context context,
            boolean showEmpty,
            List<AlphaSection> secs) {
        // The same AIDL query as GetEmployeeList, but synchronous and using the caller's showEmpty
        // flag.
        return RCSAppContext.getInstance()
                .getAidlManager()
                .getAllEnterpriseEmpChat(showEmpty, secs);
    }

    public DeptInfor getParentDetp(long childDetpID) {
        try {
            // null on RemoteException.
            return RCSAppContext.getInstance().getAidlManager().getParentDetp(childDetpID);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    public EnterpriseInfo getEnterpriseByUserId(long userId) {
        // No RemoteException handling here, unlike the node loaders.
        if (SDKProfile.inst().isNewEnterpriseEnabled()) {
            return NewEnterpriseManager.inst().getEnterpriseInfo(userId);
        } else {
            return RCSAppContext.getInstance().getAidlManager().getEnterpriseByUserId(userId);
        }
    }

    public TContact getEmployerById(long id) {
        // Uses the same profile switch as getEnterpriseByUserId.
        if (SDKProfile.inst().isNewEnterpriseEnabled()) {
            return NewEnterpriseManager.inst().getContact(id);
        } else {
            return RCSAppContext.getInstance().getAidlManager().getEmployerById(id);
        }
    }
}
