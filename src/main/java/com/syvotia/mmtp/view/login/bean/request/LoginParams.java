package com.syvotia.mmtp.view.login.bean.request;

/**
 * Phone alone asks for an SMS code; phone and code log in.
 */
public class LoginParams {
    private String phone;
    private String code;

    /**
     * Code request form: code stays null.
     */
    public LoginParams(String phone) {
        this.phone = phone;
    }

    /**
     * Login form: the phone and the code it received.
     */
    public LoginParams(String phone, String code) {
        this.phone = phone;
        this.code = code;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
