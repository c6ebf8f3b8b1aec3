/*
 * Exposes user, version, upgrade, protocol and notice operations to the main screen by delegating
 * each call to mRepository, a UserRepository, and passing the caller's activity along. Results
 * come back either as LiveData or through a ProgressCallBack. getMessages alone skips the
 * repository and reads from the IMControl singleton.
 */
package com.syvotia.mmtp.view;

import androidx.lifecycle.LiveData;

import com.dalnetix.cinclient.entity.MessageBase;
import com.obvalin.teatalkavsdk.IMControl;
import com.syvotia.mmtp.base.BaseViewModel;
import com.syvotia.mmtp.persistence.user.UserRepository;
import com.syvotia.mmtp.version.VersionInfo;
import com.syvotia.mmtp.version.VersionParams;
import com.syvotia.mmtp.view.login.bean.response.User;
import com.syvotia.mmtp.view.mine.progress.ProgressCallBack;
import com.syvotia.mmtp.view.server.model.response.UnReadNoticeInfo;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import java.util.List;

public class MainViewModel extends BaseViewModel<UserRepository> {

    public void logout(RxAppCompatActivity activity) {
        mRepository.logout(activity);
    }

    //获取最新版本信息
    public LiveData<VersionInfo> checkVersion(RxAppCompatActivity activity){
        // A fresh VersionParams with default values is built on every check.
        return mRepository.versionCheck(activity, new VersionParams());
    }

    /**
     * @param activity rx生命周期view
     * @param callBack 进度回调
     * 升级APK，获取回调通知及进度更新
     */
    public void upgradeApk(RxAppCompatActivity activity, ProgressCallBack callBack) {
        // Progress and completion arrive through callBack, not through a return value.
        mRepository.upgradeApk(activity, callBack);
    }

    /**
     * @param activity rx生命周期view
     * @param callBack 进度回调
     * 打开用户协议及隐私
     *
     */
    public void openProtocol(RxAppCompatActivity activity, String protocolType, ProgressCallBack callBack) {
        // protocolType is passed to the repository unchanged.
        mRepository.openProtocol(activity,protocolType, callBack);
    }

    // 获取用户信息
    public LiveData<User> user(RxAppCompatActivity activity, long userId) {
        return mRepository.user(activity, userId);
    }

     // 获取库内未读消息
     public LiveData<UnReadNoticeInfo> unReadNotice(RxAppCompatActivity activity){
         return mRepository.unReadNotice(activity);
     }

    // 获取某个聊天室内全部的聊天
    public List<MessageBase> getMessages(String sessionId) {
        // Synchronous read from the IMControl singleton, called with the fixed type argument
        // "text"; it does not go through mRepository.
        return IMControl.inst().getMessageListBySession(sessionId, "text");
    }

    @Override
    public UserRepository createRepository() {
        // Returns a new UserRepository on each call.
        return new UserRepository();
    }
}
