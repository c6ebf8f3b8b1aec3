/*
 * Room entity pairing a user id, its primary key, with an organisation id; both are plain longs
 * stored as given, and an unset organisation reads 0.
 */
package com.syvotia.mmtp.view.login.bean.response;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * The user record of a login, with its organisation.
 */
@Entity
public class UserInfo {
    @PrimaryKey
    private long userId;
    private long orgId;

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public long getOrgId() {
        return orgId;
    }

    public void setOrgId(long orgId) {
        this.orgId = orgId;
    }
}
