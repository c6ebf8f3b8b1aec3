package com.syvotia.mmtp.view.login.bean.response;

/**
 * The organisation of the logged-in user.
 */
public class LoginCorporateInfo {
    /**
     * Reads 0 until set.
     */
    private int orgType;

    public int getOrgType() {
        return orgType;
    }

    public void setOrgType(int orgType) {
        this.orgType = orgType;
    }
}
