/*
 * Keeps in-memory lists of the user's own emoticon packages and of the shop's packages, read from
 * EmoticonPackageDAO, and keeps the own list in step with database writes and broadcast events.
 * The constructor registers for the download-status and install broadcasts, stores the resolver,
 * then runs the DAO's own-package status setup. onReceive looks up the cached own bean by id or by
 * token and changes its status, progress or thumbnail path in place. Readers of the own list load
 * it on first use and drop the entry whose id is EMOTICON_PKG_DEFAULT_GIF_KEY. The shop list stays
 * cached until a refresh is asked for.
 */
package com.obvalin.teatalk.manager;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;

import com.android.api.broadcast.DataBroadcast;
import com.android.api.utils.lang.CommonUtils;
import com.obvalin.teatalk.application.RCSAppContext;
import com.obvalin.teatalk.database.dao.EmoticonPackageDAO;
import com.obvalin.teatalk.model.EmoticonPackageBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class EmoticonPackageManager implements DataBroadcast.DataBroadcasterListener {

    private static final String TAG = EmoticonPackageManager.class.getSimpleName();

    /**
     * Shop packages, filled by the first getShopList or findEmoticonPackageBean call and replaced
     * as a whole when getShopList is called with isRefresh.
     */
    private List<EmoticonPackageBean> shopList;
    /**
     * Own packages; null means not loaded yet, and each reader then calls initDataMy.
     * getMyEmoticonPsckages returns these same bean objects, so status changes made by onReceive
     * show up in lists callers already hold.
     */
    private List<EmoticonPackageBean> mMineList;
    private BroadcastReceiver mReceiver = null;

    public static final int EMOTICON_UPDATE_LEVEL_MY = 0;
    public static final int EMOTICON_UPDATE_LEVEL_SHOP = 1;
    public static final int EMOTICON_UPDATE_LEVEL_ALL = 2;

    public static String DIR = null;

    /**
     * Package id that initDataMy removes from the own list.
     */
    private static final long EMOTICON_PKG_DEFAULT_GIF_KEY = (long) -100000;

    private Comparator<EmoticonPackageBean> mEmoticonPackageManagerComparator = new Comparator<EmoticonPackageBean>() {

        @Override
        public int compare(EmoticonPackageBean model, EmoticonPackageBean model2) {
            // Ascending by local sequence; for sequences 3 and 1 this returns 2, so the bean with
            // sequence 1 sorts first.
            return model.getLocalSequence() - model2.getLocalSequence();
        }
    };

    /**
     * 构造方法只做Model层管理器的初始化
     */
    public EmoticonPackageManager(ContentResolver cr) {
        // Registration happens before mCr is assigned.
        registerReceiver();

        mCr = cr;
        EmoticonPackageDAO.initStatusMy(mCr);

    }

    @Override
    public void onReceive(String action, int type, Bundle data) {
        EmoticonPackageBean bean;
        // Both download cases read the "index" key, but as a long package id for type 1048580 and
        // as an int progress for type 1048577.
        if ("NOTIFY_EMOTICON_DOWNLOAD_STATUS".equals(action)) {
            switch (type) {
                case 1048580:
                    long packageId = data.getLong("index");
                    bean = findMyEmoticonPackageBean(packageId);
                    if (bean != null) {
                        // Only the cached bean changes here; the database is not written.
                        bean.setCurrentStatus(5);
                    }
                    break;
                case 1048577:
                    int progress = data.getInt("index");
                    String packageToken = data.getString("token");
                    // Progress updates find the bean by token, not by package id.
                    bean = findMyEmoticonPackageBean(packageToken);
                    if (bean != null) {
                        bean.setProgress(progress);
                    }
                    break;
            }
        }
        else if (action.equals("NOTIFY_EMOTICON_INSTALL")) {
            bean = findMyEmoticonPackageBean(data.getLong("KEY"));
            if (bean != null) {
                switch (type) {
                    case 1048579:
                        // On type 1048579 the tab icon path is re-read from the database and the
                        // status is set to 8, the value getMyEmoticonPsckages(true) keeps. The UI
                        // broadcast is sent only after that, so its listeners read the updated
                        // bean.
                        bean.setPanelThumbPath(EmoticonPackageDAO.getEmoticonPackageTabIconPath(mCr, bean
                                .getPackageId()));
                        bean.setCurrentStatus(8);
                        RCSAppContext.getInstance().getBroadcast()
                                .sendBroadcast("NOTIFY_EMOTICON_INSTALL_UI_COMPLETE",
                                        1048581);
                        break;
                    default:
                        // Any other install type on a known bean sets status 9.
                        bean.setCurrentStatus(9);
                        break;
                }
            }
        }
    }

    /**
     * Resolver used by the lazy loads, the find methods, insert and onReceive.
     */
    private ContentResolver mCr;

    /**
     * 获取我的表情包列表（跳过状态为0的），按本地顺序排序
     * 
     * @param installedOnly 为true时只返回已安装完成的表情包
     */
    public List<EmoticonPackageBean> getMyEmoticonPsckages(boolean installedOnly) {

        if (mMineList == null) {
            initDataMy();
        }
        List<EmoticonPackageBean> everyone = new ArrayList<EmoticonPackageBean>();

        if (mMineList != null) {
            for (EmoticonPackageBean bean : mMineList) {
                // Status 0 is left out in both modes, and installedOnly keeps only status 8; for
                // statuses [0, 8, 5], true gives [8] and false gives [8, 5].
                if (bean.getCurrentStatus() == 0) {
                    continue;
                }
                if (installedOnly) {
                    if (bean.getCurrentStatus() == 8) {
                        everyone.add(bean);
                    }
                } else {
                    everyone.add(bean);
                }
            }
            // Only the new list is sorted; the order of the cached list is left as it was.
            Collections.sort(everyone, mEmoticonPackageManagerComparator);
        }

        return everyone;
    }

    /**
     * <br>
     * 调整了数据库中本地表情排序后，同时需要重新持有该顺序，以备使用<br>
     * 
     * @param packageModels
     */
    public synchronized void reorderLocalEmoticonPackage(Context context,
            List<EmoticonPackageBean> packageModels) {
        EmoticonPackageBean packageModel;
        // Each bean is written to the database in turn, then the caller's list object itself
        // becomes the cache, so later changes the caller makes to it also change the cache.
        for (int i = 0; i < packageModels.size(); i++) {
            packageModel = packageModels.get(i);
            EmoticonPackageDAO.updateItemMy(context.getContentResolver(), packageModel);
        }
        mMineList = packageModels;
    }

    public List<EmoticonPackageBean> getShopList(Context context, boolean isRefresh) {
        // Uses the given context's resolver rather than mCr.
        if (shopList == null || isRefresh) {
            shopList = EmoticonPackageDAO.getEmoticonPackagesShop(context.getContentResolver());
        }
        return shopList;
    }

    private void initDataMy() {
        mMineList = EmoticonPackageDAO.getEmoticonPackagesMy(mCr);

        if (mMineList != null) {
            for (int i = 0; i < mMineList.size(); i++) {
                // An index loop is used because removing inside a for-each would throw
                // ConcurrentModificationException; only the first match is removed.
                if (mMineList.get(i).getPackageId() == EMOTICON_PKG_DEFAULT_GIF_KEY) {
                    mMineList.remove(i);
                    break;
                }
            }
        }
    }

    /**
     * 查找表情包的方法
     */
    public EmoticonPackageBean findEmoticonPackageBean(long packageId) {

        // Fills the same cache that getShopList uses, but through mCr.
        if (shopList == null) {
            shopList = EmoticonPackageDAO.getEmoticonPackagesShop(mCr);
        }
        for (EmoticonPackageBean bean : shopList) {
            if (bean.getPackageId() == packageId) {
                return bean;
            }
        }
        return null;
    }

    public EmoticonPackageBean findMyEmoticonPackageBean(long packageId) {

        if (mMineList == null) {
            initDataMy();
        }
        // Linear search; the first bean with a matching id is returned.
        for (EmoticonPackageBean bean : mMineList) {
            if (bean.getPackageId() == packageId) {
                return bean;
            }
        }
        return null;
    }

    public EmoticonPackageBean findMyEmoticonPackageBean(String token) {

        if (mMineList == null) {
            initDataMy();
        }
        for (EmoticonPackageBean bean : mMineList) {
            if (bean.getToken().equals(token)) {
                return bean;
            }
        }
        return null;
    }

    /**
     * 添加表情包，添加完数据库后，需要调用数据库的方法，完成本地的添加操作，以自持本地的实时性和正确性
     */
    public boolean insertMyEmoticonPackage(EmoticonPackageBean emoticonPackage) {
        // The database insert comes first. Only on success is a new bean, filled by
        // CommonUtils.clone from the argument, appended to the cache. If the cache is not loaded
        // yet, nothing is appended, and the next lazy load reads the row from the database.
        boolean success = EmoticonPackageDAO.insertMy(mCr, emoticonPackage);
        if (success) {
            EmoticonPackageBean localModel = new EmoticonPackageBean();
            CommonUtils.clone(emoticonPackage, localModel);
            if (mMineList != null) {
                mMineList.add(localModel);
            }
        }
        return success;
    }

    public void deleteMyEmoticon(long packageId) {
        EmoticonPackageBean bean = null;
        // Loads mMineList lazily like the find methods; the lookup is skipped if it stays null.
        if (mMineList == null) {
            initDataMy();
        }
        if (mMineList != null) {
            for (EmoticonPackageBean b : mMineList) {
                if (b.getPackageId() == packageId) {
                    bean = b;
                    break;
                }
            }
        }
        if (bean != null && bean.isDownLoading()) {// 表情包删除操作时，移除下载管道
            RCSAppContext
                    .getInstance()
                    .getAidlManager()
                    .downloadEmoticonPackage(bean.getPackageId(), bean.getToken(), bean.getFileSize(),
                            true);
        }
        if (mMineList != null) {
            // The database row is deleted even when no cached bean matched the id.
            mMineList.remove(bean);
        }
        EmoticonPackageDAO.deleteMy(RCSAppContext.getInstance().getContext()
                .getContentResolver(), packageId);
    }

    /**
     * 注册广播
     */
    private void registerReceiver() {

        // The broadcast helper wraps this listener in a receiver; the filter lists the two actions
        // onReceive handles.
        mReceiver = RCSAppContext.getInstance().getBroadcast().getReceiver(this);
        IntentFilter filter = new IntentFilter();

        filter.addAction("NOTIFY_EMOTICON_DOWNLOAD_STATUS");
        filter.addAction("NOTIFY_EMOTICON_INSTALL");

        RCSAppContext.getInstance().getBroadcast().registerReceiver(mReceiver, filter);
    }

}
