package com.obvalin.teatalk.model;

/**
 * State of an AV session: -1 released, 0 new, 3 talking, 4 held.
 */
public class AvSessionState {
    private int mState = 0;

    public int getState() {
        return mState;
    }

    public void setState(int state) {
        mState = state;
    }

    /**
     * Only talking (3) counts; a held session (4) is not connected.
     */
    public boolean isConnected() {
        return mState == 3;
    }
}
