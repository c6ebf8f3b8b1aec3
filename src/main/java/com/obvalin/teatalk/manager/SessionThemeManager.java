/*
 * Caches chat session themes per user in memory, in front of SessionThemeDAO. Reads check
 * mThemeMap first and go to the database on a miss. Writes go to the database and then to the map,
 * so the map only holds themes that were read from or written to the database. A receiver is
 * registered on the app broadcast when the manager is built.
 */
package com.obvalin.teatalk.manager;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.IntentFilter;
import android.os.Bundle;

import com.android.api.broadcast.DataBroadcast;
import com.obvalin.teatalk.application.RCSAppContext;
import com.obvalin.teatalk.database.dao.SessionThemeDAO;
import com.obvalin.teatalk.model.chat.SessionTheme;

import java.util.HashMap;

public class SessionThemeManager implements DataBroadcast.DataBroadcasterListener {

    private static final String TAG = SessionThemeManager.class.getSimpleName();

    private HashMap<Long, SessionTheme> mThemeMap = null;
    private HashMap<Long, SessionTheme> mShopThemeMap = null;
    private ContentResolver mCr;

    private BroadcastReceiver mReceiver;

    public SessionThemeManager(ContentResolver cr) {
        mCr = cr;
        mThemeMap = new HashMap<Long, SessionTheme>();
        mShopThemeMap = new HashMap<Long, SessionTheme>();

        registerReceiver();
    }

    private void registerReceiver() {
        mReceiver = RCSAppContext.getInstance().getBroadcast().getReceiver(this);
        IntentFilter filter = new IntentFilter();

        RCSAppContext.getInstance().getBroadcast().registerReceiver(mReceiver, filter);
    }


    @Override
    public void onReceive(String action, int extra, Bundle data) {

    }

    public SessionTheme getThemeByUserId(long userId) {

        if(mThemeMap.containsKey(userId)) {
            return mThemeMap.get(userId);
        } else {

            // On a miss the stored row is cached. When the user has no row, the global theme is
            // returned but not cached, so later calls for that user query the database again.
            SessionTheme sessionTheme = SessionThemeDAO.getSessionThemeByUserId(mCr, userId);

            if(sessionTheme != null) {
                mThemeMap.put(userId, sessionTheme);
                return sessionTheme;
            } else {
                return SessionThemeDAO.getGlobalSessionTheme(mCr);
            }
        }
    }

    public SessionTheme getGlobalSessionTheme() {
        return SessionThemeDAO.getGlobalSessionTheme(mCr);
    }


    public void cacheShopTheme() {
    }

    public void updateSessionTheme(SessionTheme theme) {
        // The database insert comes first. Whatever token the cached entry had, the map ends up
        // holding the new theme object for theme.userId.
        SessionThemeDAO.insert(mCr, theme);

        if(mThemeMap.containsKey(theme.userId)) {
            if(!mThemeMap.get(theme.userId).token.equals(theme.token)) {
                mThemeMap.remove(theme.userId);
            }
        }

        mThemeMap.put(theme.userId, theme);
    }

}
