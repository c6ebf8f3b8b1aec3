/*
 * Wraps the account-related remote calls of mServiceInstance and hands their results to callers
 * through callbacks or LiveData. Most requests share one RxJava chain: rxSchedulerHelper, a
 * progress dialog shown on subscribe and dismissed in doFinally, resultTransform, then
 * bindToLifecycle of the given activity or fragment so the request is disposed along with its
 * screen. Login responses must pass verifyAuth before anything is written to the DAOs or to
 * Account. The two download methods skip the dialog, write the response body on an io thread, and
 * report progress on the main thread.
 */
package com.syvotia.mmtp.persistence.user;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.syvotia.mmtp.account.Account;
import com.syvotia.mmtp.base.BaseRepository;
import com.syvotia.mmtp.common.utils.LogUtils;
import com.syvotia.mmtp.common.utils.MD5Util;
import com.syvotia.mmtp.im.model.IMUserInfo;
import com.syvotia.mmtp.im.model.UserIdParams;
import com.syvotia.mmtp.network.model.RspModel;
import com.syvotia.mmtp.observer.CustomObserver;
import com.syvotia.mmtp.utils.RxScheduler;
import com.syvotia.mmtp.version.VersionInfo;
import com.syvotia.mmtp.version.VersionParams;
import com.syvotia.mmtp.view.login.Callback;
import com.syvotia.mmtp.view.login.bean.request.LoginParams;
import com.syvotia.mmtp.view.login.bean.request.QRLoginParams;
import com.syvotia.mmtp.view.login.bean.response.AccountInfo;
import com.syvotia.mmtp.view.login.bean.response.LoginResult;
import com.syvotia.mmtp.view.login.bean.response.RoleInfo;
import com.syvotia.mmtp.view.login.bean.response.User;
import com.syvotia.mmtp.view.mine.bean.response.AccountManagerInfo;
import com.syvotia.mmtp.view.mine.progress.DownloadObserver;
import com.syvotia.mmtp.view.mine.progress.ProgressCallBack;
import com.syvotia.mmtp.view.server.model.response.UnReadNoticeInfo;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;
import com.trello.rxlifecycle2.components.support.RxFragment;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import okhttp3.ResponseBody;

/**
 * Extends BaseRepository, which supplies the inherited mServiceInstance, mDatabase and the
 * showDialog/dismissDialog pair used below. Every public method starts a request and returns at
 * once, so results always arrive later and asynchronously.
 */
public class UserRepository extends BaseRepository {

    /**
     * These field initializers run after the BaseRepository constructor, so mDatabase must already
     * be set by then or every DAO field here would fail to initialize.
     */
    private UserDao mUserDao = mDatabase.userDao();

    private UserInfoDao mUserInfoDao = mDatabase.userInfoDao();

    private UserManagerInfoDao mManagerInfoDao = mDatabase.managerInfoDao();

    /**
     * Reports one of three outcomes through callback: LoginResult(1, message) when the signature
     * check fails, LoginResult(1, "") when code is not 200, and a default LoginResult otherwise,
     * including the case where the server answered 200 with a null result.
     */
    public void loginSms(RxAppCompatActivity context, CharSequence phone, CharSequence smsCode, final Callback<LoginResult> callback){
        // The CharSequence inputs are turned into Strings here, so later edits to the caller's
        // text do not affect the request.
        mServiceInstance.smsLogin(new LoginParams(phone.toString(), smsCode.toString()))
                .compose(RxScheduler.rxSchedulerHelper())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        showDialog();
                    }
                }).doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        dismissDialog();
                    }
                })
                .compose(RxScheduler.resultTransform())
                .compose(context.bindToLifecycle())
                .subscribe(new CustomObserver<RspModel<AccountInfo>>() {
                    @Override
                    public void onNext(RspModel<AccountInfo> model) {
                        // Only code 200 counts as success; any other code is logged and reported
                        // as a failure with an empty message.
                        if (model.code == 200) {
                            if (model.getResult() != null) {

                                // A failed signature check returns before any save, so neither the
                                // DAOs nor Account ever hold rejected data.
                                if (!verifyAuth(model.getResult())) {
                                    callback.onResult(new LoginResult(1, "用户数据异常，请重新登录"));
                                    return;
                                }

                                // The DAO writes are queued on the database executor so they stay
                                // off the thread delivering onNext. They may finish after
                                // callback.onResult below has already run.
                                mDatabase.executor().execute(() -> {
                                    if (model.getResult().getUserInfoVO() != null) {
                                        mUserInfoDao.save(model.getResult().getUserInfoVO());
                                    }
                                    if (model.getResult().getUserVO() != null) {
                                        mUserDao.save(model.getResult().getUserVO());
                                    }
                                });

                                // Account.save runs immediately on the onNext thread and does not
                                // wait for the queued DAO writes.
                                Account.save(model.getResult());
                            }else {
                                // A 200 response with no result skips both verification and
                                // persistence, yet still falls through to the success callback.
                                LogUtils.e("请求成功了，但返回的用户信息为空(userVo=null)，但此情况理论上存在的，故作此判断。Message=" + model.message);
                            }
                            callback.onResult(new LoginResult());
                        } else {
                            LogUtils.e(model.message);
                            callback.onResult(new LoginResult(1, ""));
                        }
                    }
                });
    }

    /**
     * Concatenates the username, the roleId and a fixed salt with no separators, hashes the text
     * with MD5Util, and compares the digest with the role's roleSign. For example, username u1 and
     * roleId 7 give the input u17 followed by the salt. A null user or role simply drops its part
     * from the input.
     */
    private boolean verifyAuth(AccountInfo accountInfo) {
        // 验证 signature
        StringBuilder sb = new StringBuilder();
        User user = accountInfo.getUserVO();
        RoleInfo role = accountInfo.getRoleInfoVO();
        if (user != null) {
            sb.append(user.getUsername());
        }
        String sign = "";
        if (role != null) {
            sb.append(role.getRoleId());
            // The expected digest comes from the same role object whose id was hashed. When role
            // is null, sign keeps its initial value.
            sign = role.getRoleSign();
        }
        sb.append("<SIGN_SALT>");
        // equalsIgnoreCase means differences in letter case between the two digests do not matter.
        return MD5Util.buildToMD5_UTF8(sb.toString()).equalsIgnoreCase(sign);
    }

    /**
     * Hands the payload straight to callback. Unlike loginSms, there is no check of the response
     * code here.
     */
    public void smsCode(RxAppCompatActivity context, CharSequence phone, final Callback<String> callback){
        mServiceInstance.smsCode(new LoginParams(phone.toString()))
                .compose(RxScheduler.rxSchedulerHelper())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        showDialog();
                    }
                }).doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        dismissDialog();
                    }
                }).compose(RxScheduler.resultTransform())
                .compose(context.bindToLifecycle())
                .subscribe(new CustomObserver<RspModel<String>>() {
                    @Override
                    public void onNext(RspModel<String> result) {
                        callback.onResult(result.getResult());
                    }
                });
    }

    /**
     * Returns the DAO's LiveData for id right away. The network fetch only refreshes the stored
     * user through mUserDao.save, so observers see the new data only when the DAO emits it.
     */
    public LiveData<User> user(RxAppCompatActivity context, long id){
        //加载网络用户信息
        mServiceInstance.user()
                .compose(RxScheduler.rxSchedulerHelper())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        showDialog();
                    }
                }).doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        dismissDialog();
                    }
                }).compose(RxScheduler.<User>resultTransform())
                .compose(context.bindToLifecycle())
                .subscribe(new CustomObserver<RspModel<User>>() {
                    @Override
                    public void onNext(RspModel<User> result) {
                        //执行数据库存储
                        mUserDao.save(result.getResult());
                    }
                });
        return mUserDao.user(id);
    }

    /**
     * Shared across calls: every userManagerInfo call returns this same instance and overwrites
     * its value, so observers from earlier calls also receive the newest response.
     */
    private MutableLiveData<AccountManagerInfo> accountManagerInfoData = new MutableLiveData<>();

    public LiveData<AccountManagerInfo> userManagerInfo(RxAppCompatActivity context, long id){
        //加载网络账户管理信息
        mServiceInstance.managerInfo()
                .compose(RxScheduler.rxSchedulerHelper())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        showDialog();
                    }
                }).doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        dismissDialog();
                    }
                }).compose(RxScheduler.<AccountManagerInfo>resultTransform())
                .compose(context.bindToLifecycle())
                .subscribe(new CustomObserver<RspModel<AccountManagerInfo>>() {
                    @Override
                    public void onNext(RspModel<AccountManagerInfo> result) {
                        AccountManagerInfo managerInfo = result.getResult();
                        accountManagerInfoData.setValue(managerInfo);
                    }
                });
        return accountManagerInfoData;
    }

    /**
     * Creates a fresh LiveData for each call. With no lifecycle binding here, the request runs
     * until it completes or fails by itself.
     */
    public LiveData<IMUserInfo> imUserInfo(long imId){
        MutableLiveData<IMUserInfo> imUserInfoData = new MutableLiveData<>();
        mServiceInstance.swapUserId(new UserIdParams(imId))
                .compose(RxScheduler.rxSchedulerHelper())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        showDialog();
                    }
                }).doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        dismissDialog();
                    }
                }).compose(RxScheduler.<IMUserInfo>resultTransform())
                .subscribe(new CustomObserver<RspModel<IMUserInfo>>() {
                    @Override
                    public void onNext(RspModel<IMUserInfo> result) {
                        // LiveData.setValue is only valid on the main thread, so this onNext must
                        // be delivered there.
                        imUserInfoData.setValue(result.getResult());
                    }
                });
        return imUserInfoData;
    }

    /**
     * Only logs on success. Account and the DAOs are not cleared by this method.
     */
    public void logout(RxAppCompatActivity context){
        mServiceInstance.logOut()
                .compose(RxScheduler.rxSchedulerHelper())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        showDialog();
                    }
                }).doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        dismissDialog();
                    }
                })
                .compose(RxScheduler.resultTransform())
                .compose(context.bindToLifecycle())
                .subscribe(new CustomObserver<Object>() {
                    @Override
                    public void onNext(Object result) {
                        LogUtils.i("退出登录成功");
                    }
                });
    }

    /**
     * Bound to a fragment's lifecycle instead of an activity's. The returned LiveData stays empty
     * if the request fails or is disposed before a result arrives.
     */
    public LiveData<String> qrLogin(RxFragment context, QRLoginParams params){
        MutableLiveData<String> data = new MutableLiveData<>();
        mServiceInstance.qrLogin(params)
                .compose(RxScheduler.rxSchedulerHelper())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        showDialog();
                    }
                }).doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        dismissDialog();
                    }
                })
                .compose(RxScheduler.resultTransform())
                .compose(context.bindToLifecycle())
                .subscribe(new CustomObserver<RspModel<String>>() {
                    @Override
                    public void onNext(RspModel<String> result) {

                        data.setValue(result.getResult());

                    }
                });

        return data;
    }

    /**
     * Runs with no progress dialog, and on failure it only logs, so the returned LiveData then
     * never receives a value.
     */
    public LiveData<VersionInfo> versionCheck(RxAppCompatActivity context, VersionParams params){
        MutableLiveData<VersionInfo> data = new MutableLiveData<>();
        mServiceInstance.versionCheck(params)
                .compose(RxScheduler.rxSchedulerHelper())
                .compose(RxScheduler.resultTransform())
                .compose(context.bindToLifecycle())
                .subscribe(new CustomObserver<RspModel<VersionInfo>>() {
                    @Override
                    public void onNext(RspModel<VersionInfo> versionInfoRspModel) {
                        data.setValue(versionInfoRspModel.getResult());
                    }

                    // Overriding onError replaces CustomObserver's own error handling with a
                    // single log of the message.
                    @Override
                    public void onError(Throwable tr) {
                        LogUtils.i(tr.getMessage());
                    }
                });
        return data;
    }

    /**
     * subscribeOn and the first observeOn both use io, so callBack.saveFile writes the body off
     * the main thread. Only after that does observeOn switch to the main thread for
     * DownloadObserver's callbacks.
     */
    public void upgradeApk(RxAppCompatActivity context, ProgressCallBack callBack) {

        mServiceInstance.updateAPK()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                // 这里是用来保存文件的，当然这里也可以不这么做，直接在subscribe方法中处理也可以
                .doOnNext(new Consumer<ResponseBody>() {
                    @Override
                    public void accept(ResponseBody body) throws Exception {
                        callBack.saveFile(body);
                    }
                })
                // 切换到主线程回调
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DownloadObserver(callBack));
    }

    /**
     * Uses the same download pipeline as upgradeApk, keyed by fileName, but adds bindToLifecycle
     * after the main-thread switch so the stream is disposed when the screen ends.
     */
    public void openProtocol(RxAppCompatActivity context, String fileName, ProgressCallBack callBack) {

        mServiceInstance.downloadProtocol(fileName)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                // 这里是用来保存文件的，当然这里也可以不这么做，直接在subscribe方法中处理也可以
                .doOnNext(new Consumer<ResponseBody>() {
                    @Override
                    public void accept(ResponseBody body) throws Exception {
                        callBack.saveFile(body);
                    }
                })
                // 切换到主线程回调
                .observeOn(AndroidSchedulers.mainThread())
                // 指定事件产生和消费的生命周期 LifecycleTransformer
                .compose(context.bindToLifecycle())
                .subscribe(new DownloadObserver(callBack));
    }

    /**
     * The explicit type arguments pin each transformer to RspModel<UnReadNoticeInfo>. Otherwise
     * this matches the other LiveData fetches, except that no dialog is shown.
     */
    public LiveData<UnReadNoticeInfo> unReadNotice(RxAppCompatActivity context) {
        MutableLiveData<UnReadNoticeInfo> data = new MutableLiveData<>();
        mServiceInstance.unReadNotice()
                .compose(RxScheduler.<RspModel<UnReadNoticeInfo>>rxSchedulerHelper())
                .compose(RxScheduler.<UnReadNoticeInfo>resultTransform())
                .compose(context.<RspModel<UnReadNoticeInfo>>bindToLifecycle())
                .subscribe(new CustomObserver<RspModel<UnReadNoticeInfo>>() {
                    @Override
                    public void onNext(RspModel<UnReadNoticeInfo> rspModel) {
                        // The value is set once per response. Each call creates a new LiveData, so
                        // repeated calls do not share results.
                        data.setValue(rspModel.getResult());
                    }
                });
        return data;
    }
}
