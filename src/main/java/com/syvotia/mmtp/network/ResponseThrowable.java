/*
 * Wraps a cause with a numeric error code; message stays unset here.
 */
package com.syvotia.mmtp.network;

public class ResponseThrowable extends Exception {
    public int code;

    public String message;

    public ResponseThrowable(Throwable e, int code) {
        super(e);
        this.code = code;
    }
}
