package com.syvotia.mmtp.view.mine.info;

/**
 * Phone alone asks for an SMS code; phone and code confirm it.
 */
public class PhoneParams {
    private String phone;
    private String code;

    /**
     * code stays null here, as a request for an SMS code has none yet.
     */
    public PhoneParams(String phone) {
        this.phone = phone;
    }

    /**
     * Confirm step: the code received by SMS for this same phone.
     */
    public PhoneParams(String phone, String code) {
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
