/*
 * Keeps a table of sent friend invites, keyed by invite_id, each with a send time and a state.
 * Each method builds a raw SQL string and passes it to InnerProvider.execSQL or rawQuery on
 * SocialInviteTable.CONTENT_URI, with no local or remote check. addInvite and deleteInvite call
 * dump afterwards so the current ids reach the trace log, while updateInvite does not.
 * getInvitingIDs reads the ids still in state 0.
 */
package com.obvalin.teatalk.database.dao.social;

import android.database.Cursor;

import com.obvalin.enterprise.addin.log.Trace;
import com.obvalin.teatalk.database.table.social.SocialInviteTable;
import com.obvalin.teatalkavsdk.content.InnerProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 好友邀请DAO
 * 
 */
public class SocialInviteDAO {
    /**
     * 插入
     * 
     * @param inviteID
     * @param inviteState
     */
    public static void addInvite(long inviteID, int inviteState) {

        StringBuffer sb = new StringBuffer();
        sb.append("INSERT INTO ");
        sb.append("social_invite");
        sb.append(" (");
        sb.append("invite_id");
        sb.append(", ");
        sb.append("send_datetime");
        sb.append(", ");
        sb.append("invite_state");
        sb.append(") VALUES (");
        // The id and the state are numeric and appended straight into the statement. send_datetime
        // is taken at call time, in milliseconds since the epoch.
        sb.append(inviteID);
        sb.append(", ");
        sb.append(System.currentTimeMillis());
        sb.append(",");
        sb.append(inviteState);
        sb.append(")");

        String sql = sb.toString();
        Trace.T(sql);
        InnerProvider.execSQL(SocialInviteTable.CONTENT_URI, sql);
        dump();
    }

    /**
     * 更新
     * 
     * @param inviteID
     * @param inviteState
     */
    public static void updateInvite(long inviteID, int inviteState) {
        StringBuffer sb = new StringBuffer();
        sb.append("UPDATE ");
        sb.append("social_invite");
        sb.append(" SET ");
        sb.append("invite_state");
        sb.append("=");
        // Sets the state on every row with this invite_id. A missing id changes nothing and is not
        // reported.
        sb.append(inviteState);
        sb.append(" WHERE ");
        sb.append("invite_id");
        sb.append("=");
        sb.append(inviteID);
        String sql = sb.toString();
        Trace.T(sql);
        InnerProvider.execSQL(SocialInviteTable.CONTENT_URI, sql);
    }

    /**
     * 删除
     * 
     * @param inviteID
     */
    public static void deleteInvite(long inviteID) {
        StringBuffer sb = new StringBuffer();
        sb.append("DELETE FROM ");
        sb.append("social_invite");
        sb.append(" WHERE ");
        sb.append("invite_id");
        sb.append("=");
        sb.append(inviteID);
        String sql = sb.toString();
        Trace.T(sql);
        InnerProvider.execSQL(SocialInviteTable.CONTENT_URI, sql);
        dump();
    }

    /**
     * 获取邀请中的id
     * 
     * @return
     */
    public static List<Long> getInvitingIDs() {
        // Returns the ids whose invite_state is still 0, the state a sent invite is stored with.
        // It returns null, not an empty list, when the provider gives no cursor.
        StringBuffer sb = new StringBuffer();
        sb.append("SELECT ");
        sb.append("invite_id");
        sb.append(" FROM ");
        sb.append("social_invite");
        sb.append(" WHERE ");
        sb.append("invite_state");
        sb.append("=0");
        String sql = sb.toString();
        Trace.T(sql);
        Cursor cursor = InnerProvider.rawQuery(SocialInviteTable.CONTENT_URI, sql);
        if (cursor == null) {
            return null;
        }
        List<Long> result = new ArrayList<Long>();
        while (cursor.moveToNext()) {
            // invite_id is the only selected column, so it is read at index 0.
            result.add(cursor.getLong(0));
        }
        cursor.close();
        Trace.T(result);
        return result;
    }

    /**
     * Runs the query of getInvitingIDs without its state filter, and the result is written to the
     * trace log.
     */
    public static List<Long> dump() {
        StringBuffer sb = new StringBuffer();
        sb.append("SELECT ");
        sb.append("invite_id");
        sb.append(" FROM ");
        sb.append("social_invite");
        String sql = sb.toString();
        Trace.T(sql);
        Cursor cursor = InnerProvider.rawQuery(SocialInviteTable.CONTENT_URI, sql);
        // Like getInvitingIDs, this returns null when there is no cursor. The callers in this
        // class ignore the returned list.
        if (cursor == null) {
            return null;
        }
        List<Long> result = new ArrayList<Long>();
        while (cursor.moveToNext()) {
            result.add(cursor.getLong(0));
        }
        cursor.close();
        Trace.T(result);
        return result;
    }
}
