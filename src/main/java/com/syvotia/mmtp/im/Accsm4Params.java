package com.syvotia.mmtp.im;

/**
 * Asks for the IM login key of an app user.
 */
public class Accsm4Params {
    /**
     * The app user id, not the IM peer id.
     */
    private long userId;

    public Accsm4Params(long userId) {
        this.userId = userId;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }
}
