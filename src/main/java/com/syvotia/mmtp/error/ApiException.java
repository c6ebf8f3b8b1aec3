package com.syvotia.mmtp.error;

import com.syvotia.mmtp.network.ResponseThrowable;

/**
 * A server answer with a non-ok code; it reaches CustomObserver with that code and message.
 */
public class ApiException extends ResponseThrowable {

    public ApiException(int code, String message) {
        // No cause is given; the message goes into the inherited field that getMessage returns.
        super(null, code);
        this.message = message;
    }

    @Override
    public String getMessage() {
        return message;
    }
}
