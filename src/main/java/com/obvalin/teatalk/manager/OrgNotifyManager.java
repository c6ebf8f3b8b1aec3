/*
 * Keeps organization notification records in the content provider and announces when a fresh read
 * has finished. Reads, updates and deletes go straight to OrganizeNotifyDAO with the stored
 * resolver. load runs at construction and on the refresh action. It queries the list on a new
 * thread, then posts a refresh broadcast to the main-thread handler.
 */
package com.obvalin.teatalk.manager;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.os.Bundle;

import com.android.api.broadcast.DataBroadcast;
import com.obvalin.teatalk.application.RCSAppContext;
import com.obvalin.teatalk.database.dao.OrganizeNotifyDAO;
import com.obvalin.teatalk.model.OrganizeNotify;

import java.util.ArrayList;
import java.util.List;

public class OrgNotifyManager implements DataBroadcast.DataBroadcasterListener {

    private BroadcastReceiver    mReceiver;

    /**
     * Replaced as a whole by each background load rather than updated in place.
     */
    private List<OrganizeNotify> mLoadDelegate = new ArrayList<OrganizeNotify>();

    private ContentResolver      mCr;

    public OrgNotifyManager(ContentResolver cr) {
        this.mCr = cr;

        this.load();
    }

    /**
     * Queries the provider on every call instead of returning the list held by the background
     * load.
     */
    public List<OrganizeNotify> getOrgNotifyList() {

        return OrganizeNotifyDAO.getOrgNotifyList(mCr);
    }

    public OrganizeNotify getOrgNotify(long organizeId) {

        return OrganizeNotifyDAO.getOrganizeNotify(mCr, organizeId);
    }

    public void updateOrgNotify(OrganizeNotify oNotify) {

        OrganizeNotifyDAO.update(mCr, oNotify);
    }

    @Override
    public void onReceive(String action,
            int resultCode, Bundle data) {
        if ("NOTIFY_ORGANIZE_NOTIFY_REFRESH".equals(action)) {

            // 通知重新读取信息
            this.load();
        }
    }

    private void load() {
        new Thread() {
            @Override
            public void run() {
                // 加载信息
                mLoadDelegate = OrganizeNotifyDAO.getOrgNotifyList(mCr);

                // Posting through the app handler sends the broadcast on the handler's thread,
                // after the query has finished.
                RCSAppContext.getInstance().mHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        // 加载结束通知UI
                        RCSAppContext
                                .getInstance()
                                .getBroadcast()
                                .sendBroadcast("NOTIFY_ORGANIZE_NOTIFY_REFRESH",
                                        1048579);
                    }
                });
            }
        }
                .start();

    }

    /**
     * Deletes by organization id through the DAO; no broadcast follows.
     */
    public void deleteNotify(long organizeId) {
        OrganizeNotifyDAO.delete(mCr, organizeId);
    }

}
