/*
 * Response holder that pairs a User with its UserManagerInfo, each kept in a field with a VO
 * suffix. Both are null until set, so callers should check them before use.
 */
package com.syvotia.mmtp.view.mine.bean.response;

import com.syvotia.mmtp.view.login.bean.response.User;
import com.syvotia.mmtp.view.login.bean.response.UserManagerInfo;

public class AccountManagerInfo {
    private UserManagerInfo userManagerInfoVO;
    private User userVO;

    public UserManagerInfo getUserManagerInfoVO() {
        return userManagerInfoVO;
    }

    public void setUserManagerInfoVO(UserManagerInfo userManagerInfoVO) {
        this.userManagerInfoVO = userManagerInfoVO;
    }

    public User getUserVO() {
        return userVO;
    }

    public void setUserVO(User userVO) {
        this.userVO = userVO;
    }
}
