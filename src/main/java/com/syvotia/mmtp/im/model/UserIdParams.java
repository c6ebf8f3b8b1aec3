package com.syvotia.mmtp.im.model;

/**
 * Looks up an IM user by app user id or by IM peer id.
 */
public class UserIdParams {
    private long userId;
    private String interUserId;

    /**
     * Lookup by app id; interUserId stays null.
     */
    public UserIdParams(long userId) {
        this.userId = userId;
    }

    /**
     * Lookup by IM id; userId stays 0.
     */
    public UserIdParams(String interUserId) {
        this.interUserId = interUserId;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getInterUserId() {
        return interUserId;
    }

    public void setInterUserId(String interUserId) {
        this.interUserId = interUserId;
    }
}
