package com.syvotia.mmtp.network.model;

/**
 * Envelope of every REST answer: {"code":200,"message":"...","result":...}. Code 200 is success;
 * any other code is an error whose message is shown to the user (1007: the token is no longer
 * valid, log in again).
 */
public class RspModel<T> {
    public static final int OK = 200;

    public int code;
    public String message;
    private T result;

    public boolean isOk() {
        // A missing code stays 0, so such an answer is not ok.
        return code == OK;
    }

    /**
     * This may be null, for example on an error answer.
     */
    public T getResult() {
        return result;
    }

    public void setResult(T result) {
        this.result = result;
    }
}
