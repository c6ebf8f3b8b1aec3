/*
 * Bundles the session token with the user record and optional extra user, organisation and role
 * parts, each stored and returned as given, with no checks.
 */
package com.syvotia.mmtp.view.login.bean.response;

/**
 * Login result: the session token and the user; the parts after userVO may be absent.
 */
public class AccountInfo {
    /**
     * A plain string; nothing here checks it for null or empty.
     */
    private String token;
    private User userVO;
    private UserInfo userInfoVO;
    private LoginCorporateInfo loginCorporateInfoVO;
    private RoleInfo roleInfoVO;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * Each of these object getters returns null when that part was never set.
     */
    public User getUserVO() {
        return userVO;
    }

    public void setUserVO(User userVO) {
        this.userVO = userVO;
    }

    public UserInfo getUserInfoVO() {
        return userInfoVO;
    }

    public void setUserInfoVO(UserInfo userInfoVO) {
        this.userInfoVO = userInfoVO;
    }

    public LoginCorporateInfo getLoginCorporateInfoVO() {
        return loginCorporateInfoVO;
    }

    public void setLoginCorporateInfoVO(LoginCorporateInfo loginCorporateInfoVO) {
        this.loginCorporateInfoVO = loginCorporateInfoVO;
    }

    public RoleInfo getRoleInfoVO() {
        return roleInfoVO;
    }

    public void setRoleInfoVO(RoleInfo roleInfoVO) {
        this.roleInfoVO = roleInfoVO;
    }
}
