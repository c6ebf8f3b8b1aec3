package com.syvotia.mmtp.view.login.bean.response;

/**
 * The role of the logged-in user, signed by the server.
 */
public class RoleInfo {
    private int roleId;
    /**
     * Kept as received; nothing here checks the signature.
     */
    private String roleSign;

    public int getRoleId() {
        return roleId;
    }

    public void setRoleId(int roleId) {
        this.roleId = roleId;
    }

    public String getRoleSign() {
        return roleSign;
    }

    public void setRoleSign(String roleSign) {
        this.roleSign = roleSign;
    }
}
