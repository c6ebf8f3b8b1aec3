/*
 * Tracks recently used emoticons, with EmoticonRecentDAO as the store and an in-memory list kept
 * most-recent-first. getAllRecentEmoj replaces the list with the database contents.
 * updateRecentEmojRecord moves or inserts the used emoticon at the front and hands the DAO the
 * entry that may be pushed out. Receiver registration and onReceive do nothing.
 */
package com.obvalin.teatalk.manager;

import android.content.ContentResolver;
import android.os.Bundle;

import com.android.api.broadcast.DataBroadcast;
import com.obvalin.teatalk.database.dao.EmoticonRecentDAO;
import com.obvalin.teatalk.model.EmoticonModel;

import java.util.ArrayList;
import java.util.List;

public class EmoticonRecentManager implements DataBroadcast.DataBroadcasterListener {

    private static final String TAG = EmoticonRecentManager.class.getSimpleName();

    private List<EmoticonModel> mRecentEmojList;
    /**
     * Cap of 24 entries (8 × 3).
     */
    private final static int mRecentEmojMaxCount = 8 * 3;
    private ContentResolver mCr;

    /**
     * 构造方法只做初始化管理工作
     */
    public EmoticonRecentManager(ContentResolver cr) {
        // The list starts empty, so until getAllRecentEmoj runs, updates see only this session's
        // entries and find no entry to push out.
        mRecentEmojList = new ArrayList<EmoticonModel>();
        mCr = cr;

        registerReceiver();
    }

    /**
     * 界面层需要展示最近使用表情数量时需调用该方法
     */
    public int getRecentEmojCount() {
        // Counts rows in the database, not entries in the in-memory list.
        return EmoticonRecentDAO.getRecentEmojCount(mCr);
    }

    /**
     * 获取最近使用表情列表
     */
    public List<EmoticonModel> getAllRecentEmoj() {
        mRecentEmojList = EmoticonRecentDAO.getAllRecentUseEmoticon(mCr);
        return mRecentEmojList;
    }

    /**
     * 操作myRecent记录
     * 
     * @param emoticonModel 当前使用的表情
     */
    public void updateRecentEmojRecord(EmoticonModel emoticonModel) {

        // 1.判断recentList的条目是否已到达最大记录额，如到达，获取末条数据
        EmoticonModel deleteModel = null;
        if (mRecentEmojList.size() >= mRecentEmojMaxCount) {
            // The pushed-out candidate, index 23, is taken before the list changes, and it is
            // computed even when the used emoticon is already in the list.
            deleteModel = mRecentEmojList.get(mRecentEmojMaxCount - 1);
        }

        // 2.检查是否当前表情已在使用记录中存在，如存在，则表明为移动命令，如不存在则为插入命令
        // 同步更新myRecentList
        if (mRecentEmojList.contains(emoticonModel)) {
            // contains and remove rely on EmoticonModel.equals; the in-memory list is not trimmed
            // here.
            mRecentEmojList.remove(emoticonModel);
        }
        mRecentEmojList.add(0, emoticonModel);

        // 3.同步数据库，传入当前表情及可能被挤出的记录
        EmoticonRecentDAO.insertOrUpdate(mCr, emoticonModel, deleteModel);

    }

    /**
     * 注册广播的方法，预留
     */
    private void registerReceiver() {
    }

    @Override
    public void onReceive(String action, int type, Bundle data) {
    }
}
