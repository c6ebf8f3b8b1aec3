package com.syvotia.mmtp.persistence.server;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.dalnetix.cinclient.entity.MessageBase;
import com.blankj.utilcode.util.LogUtils;
import com.obvalin.enterprise.addin.log.Trace;
import com.obvalin.teatalk.application.RCSAppContext;
import com.obvalin.teatalk.model.chat.RCSSession;
import com.obvalin.teatalkavsdk.IMControl;
import com.obvalin.teatalkavsdk.Publics;
import com.syvotia.mmtp.base.BaseRepository;
import com.syvotia.mmtp.im.model.IMUserInfo;
import com.syvotia.mmtp.im.model.UserIdParams;
import com.syvotia.mmtp.network.model.RspModel;
import com.syvotia.mmtp.observer.CustomObserver;
import com.syvotia.mmtp.utils.RxScheduler;
import com.syvotia.mmtp.view.server.model.response.UnReadNoticeInfo;
import com.trello.rxlifecycle2.components.support.RxFragment;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

/**
 * Repository for the server screens: sessions and messages come from the IM SDK; user info, unread
 * notices and nearby search come from mServiceInstance wrapped in LiveData.
 */
public class ServerRepository extends BaseRepository {

    /**
     * Returns only sessions with no public account, an id other than "-1" and a type other than 6.
     * The result is written back into the list object getSessions returned, and that same object
     * is returned.
     */
    public List<RCSSession> sessions() {
        List<RCSSession> sessions = RCSAppContext.getInstance().getSessionManager().getSessions();
        // Trace text lists every session as "peerId sessionId;" plus two spaces. For example,
        // peers a and b with ids 1 and 2 give "a 1;  b 2;  ".
        String id = "";
        for (int i = 0; sessions != null && i < sessions.size(); i++) {
            id += sessions.get(i).getPeerId() + " " + sessions.get(i).getSessionId() + ";" + "  ";
        }
        Trace.T(id);
        List<RCSSession> sessionsUpdate = new ArrayList<>();
        List<RCSSession> sessionsDate = new ArrayList<>();
        for (int i = 0; i < sessions.size(); i++) {
            // A session is added here first and dropped below if its type is 6, so a type-6
            // session is never kept whatever its other fields.
            if (sessions.get(i).getPublicAccount() == null && !sessions.get(i).getSessionId().equals("-1")) {
                sessionsDate.add(sessions.get(i));
            }
            if (sessions.get(i).getSessionType() == 6) {
                // The focus-list lookup is skipped when Publics has no instance, but the removal
                // below still happens. The lookup's return value is not used.
                if (Publics.inst() != null) {
                    Publics.inst().FindPublicFromFocusList(sessions.get(i).getPeerId());
                }
                // remove compares with equals and drops only the first match. It does nothing when
                // the session was not added above.
                sessionsDate.remove(sessions.get(i));
            }
        }

        // Clearing and refilling, instead of returning sessionsDate, keeps the list identity
        // obtained from the session manager.
        sessions.clear();
        sessions.addAll(sessionsDate);

        return sessions;
    }

    public List<MessageBase> sessionMessages(String sessionId, String peerId) {
        return IMControl.inst().getMessageListBySession(sessionId, peerId);
    }

    /**
     * The LiveData is returned empty and filled when the request finishes. It is not bound to a
     * lifecycle, so the request runs even with no observer.
     */
    public LiveData<IMUserInfo> imUserInfo(String peerId) {
        final MutableLiveData<IMUserInfo> data = new MutableLiveData<>();
        mServiceInstance.swapUserId(new UserIdParams(peerId))
                .compose(RxScheduler.rxSchedulerHelper())
                .compose(RxScheduler.resultTransform())
                .subscribe(new CustomObserver<RspModel<IMUserInfo>>() {
                    @Override
                    public void onNext(RspModel<IMUserInfo> imUserInfoRspModel) {
                        // setValue throws off the main thread, so the scheduler transform must
                        // keep delivering results there.
                        data.setValue(imUserInfoRspModel.getResult());
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.e(e.getMessage());
                        // Observers get null on failure and must treat null as a failed lookup.
                        data.setValue(null);
                    }

                });
        return data;
    }


    /**
     * <p>说明:根据id获取用户信息
     */
    public LiveData<IMUserInfo> imUserInfo(long userId) {
        // Same flow as the peerId overload, keyed by numeric user id. Failure also yields null.
        final MutableLiveData<IMUserInfo> data = new MutableLiveData<>();
        mServiceInstance.swapUserId(new UserIdParams(userId))
                .compose(RxScheduler.rxSchedulerHelper())
                .compose(RxScheduler.resultTransform())
                .subscribe(new CustomObserver<RspModel<IMUserInfo>>() {
                    @Override
                    public void onNext(RspModel<IMUserInfo> imUserInfoRspModel) {
                        data.setValue(imUserInfoRspModel.getResult());
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.e(e.getMessage());
                        data.setValue(null);
                    }
                });
        return data;
    }

    /**
     * 获取未读数量
     */
    public LiveData<UnReadNoticeInfo> unReadNotice(RxFragment rxFragment) {
        // The dialog is shown on subscribe and hidden in doFinally, which runs on success, error
        // and disposal. With no onError override here, a failure leaves data unset.
        final MutableLiveData<UnReadNoticeInfo> data = new MutableLiveData<>();
        // bindToLifecycle comes after the dialog operators, so disposal when the fragment ends
        // still reaches doFinally and closes the dialog.
        mServiceInstance.unReadNotice()
                .compose(RxScheduler.rxSchedulerHelper())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        showDialog();
                    }
                })
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        dismissDialog();
                    }
                })
                .compose(RxScheduler.resultTransform())
                .compose(rxFragment.bindToLifecycle())
                .subscribe(new CustomObserver<RspModel<UnReadNoticeInfo>>() {
                    @Override
                    public void onNext(RspModel<UnReadNoticeInfo> unReadNoticeInfoRspModel) {
                        data.setValue(unReadNoticeInfoRspModel.getResult());
                    }
                });
        return data;
    }

    /**
     * 查找附近的人
     */
    public LiveData<String> searchNearby(RxFragment rxFragment) {
        // Same dialog and lifecycle handling as unReadNotice. On failure the LiveData stays unset.
        final MutableLiveData<String> data = new MutableLiveData<>();
        mServiceInstance.searchNearby()
                .compose(RxScheduler.rxSchedulerHelper())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        showDialog();
                    }
                })
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        dismissDialog();
                    }
                })
                .compose(RxScheduler.resultTransform())
                .compose(rxFragment.bindToLifecycle())
                .subscribe(new CustomObserver<RspModel<String>>() {
                    @Override
                    public void onNext(RspModel<String> stringRspModel) {
                        data.setValue(stringRspModel.getResult());
                    }
                });
        return data;
    }

}
