package com.syvotia.mmtp.view.login.bean.response;

/**
 * Outcome of an SMS login: code 0 is success, any other code a failure with its message.
 */
public class LoginResult {
    /**
     * Immutable: both fields are final and there are no setters.
     */
    private final int code;
    private final String message;

    /**
     * The no-argument form is a success: code 0 with an empty message.
     */
    public LoginResult() {
        this(0, "");
    }

    public LoginResult(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
