/*
 * Supplies the list of active regions by reading them from the database through the content
 * resolver given at construction. The broadcast listener callbacks have empty bodies, so incoming
 * broadcasts change nothing here.
 */
package com.obvalin.teatalk.manager;

import android.content.ContentResolver;
import android.os.Bundle;

import com.android.api.broadcast.DataBroadcast;
import com.obvalin.teatalk.database.dao.ActiveRegionDAO;
import com.obvalin.teatalk.model.ActiveRegion;

import java.util.ArrayList;

public class ActiveRegionManager extends TBaseManager implements
        DataBroadcast.DataBroadcasterListener {

    /**
     * Holds whatever list the last call to getActiveRegions returned.
     */
    private ArrayList<ActiveRegion> mMsgList = null;

    private ContentResolver mCr;

    public ActiveRegionManager(ContentResolver cr) {
        onRegisterReceiver();
        mCr = cr;
    }

    @Override
    public void onReceive(String action, int id, Bundle params) {

    }

    private void registerReceiver() {
    }

    @Override
    public void onUnRegisterReceiver() {

    }

    @Override
    public void onRegisterReceiver() {

    }

    /**
     * Each call reloads from the database and replaces the held list with the one the DAO returns,
     * so callers always get fresh rows rather than a cached copy.
     */
    public ArrayList<ActiveRegion> getActiveRegions() {
        if (mMsgList == null) {
            mMsgList = new ArrayList<ActiveRegion>();
        }
        mMsgList.clear();

        mMsgList = ActiveRegionDAO.getActiveRegions(mCr);

        return mMsgList;
    }
}
