/*
 * Sends the attachment requests through the shared service instance and turns each one into a
 * fresh LiveData or into download callbacks. Listing, delete and rename pass through the
 * RxScheduler transforms and publish the response's result on a new MutableLiveData per call. The
 * download writes the body through the callback on an IO thread, then reports on the main thread
 * through a DownloadObserver.
 */
package com.syvotia.mmtp.view.mine.annex;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.syvotia.mmtp.base.BaseRepository;
import com.syvotia.mmtp.network.model.RspModel;
import com.syvotia.mmtp.observer.CustomObserver;
import com.syvotia.mmtp.utils.RxScheduler;
import com.syvotia.mmtp.view.mine.bean.request.AnnexParams;
import com.syvotia.mmtp.view.mine.bean.request.DeleteAnnexParams;
import com.syvotia.mmtp.view.mine.bean.request.RenameAnnexParams;
import com.syvotia.mmtp.view.mine.bean.response.AnnexInfo;
import com.syvotia.mmtp.view.mine.progress.DownloadObserver;
import com.syvotia.mmtp.view.mine.progress.ProgressCallBack;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import okhttp3.ResponseBody;

/**
 * 管理附件仓库
 */
public class ManageAnnexRepository extends BaseRepository {

    /**
     * 分页获取附件列表
     *
     * @param activity 上下文
     * @param params   请求参数 {@link AnnexParams}
     * @return LiveData
     */
    public LiveData<AnnexInfo> annexes(RxAppCompatActivity activity, AnnexParams params) {
        // A new MutableLiveData for each call, so observers of an earlier page never receive this
        // page's result.
        final MutableLiveData<AnnexInfo> data = new MutableLiveData<>();
        mServiceInstance.annexes(params)
                .compose(RxScheduler.rxSchedulerHelper())
                .compose(RxScheduler.resultTransform())
                .compose(activity.<RspModel<AnnexInfo>>bindToLifecycle())
                .subscribe(new CustomObserver<RspModel<AnnexInfo>>() {
                    @Override
                    public void onNext(RspModel<AnnexInfo> rspModel) {
                        // setValue must run on the main thread, so RxScheduler.rxSchedulerHelper
                        // has to deliver onNext there.
                        data.setValue(rspModel.getResult());
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The base handling runs first, then null is set so the activity's
                        // loadData can recognise the failure and step its page back.
                        super.onError(e);
                        data.setValue(null);
                    }
                });
        return data;
    }

    public LiveData<Boolean> deleteAnnex(DeleteAnnexParams params) {
        final MutableLiveData<Boolean> data = new MutableLiveData<>();
        mServiceInstance.deleteAnnex(params)
                .compose(RxScheduler.rxSchedulerHelper())
                .compose(RxScheduler.resultTransform())
                .subscribe(new CustomObserver<RspModel<Boolean>>() {
                    @Override
                    public void onNext(RspModel<Boolean> rspModel) {
                        // Only onNext sets a value, so when the request fails the LiveData stays
                        // empty and its observer is never called.
                        data.setValue(rspModel.getResult());
                    }
                });
        return data;
    }

    /**
     * Same pattern as deleteAnnex, publishing the server's Boolean for AnnexRenameActivity.
     */
    public LiveData<Boolean> renameAnnex(RenameAnnexParams params) {
        final MutableLiveData<Boolean> data = new MutableLiveData<>();
        mServiceInstance.renameAnnex(params)
                .compose(RxScheduler.rxSchedulerHelper())
                .compose(RxScheduler.resultTransform())
                .subscribe(new CustomObserver<RspModel<Boolean>>() {
                    @Override
                    public void onNext(RspModel<Boolean> rspModel) {
                        data.setValue(rspModel.getResult());
                    }
                });
        return data;
    }

    public void downloadAnnex(String fileId, final ProgressCallBack callBack) {
        mServiceInstance.downloadFile(fileId)
                .subscribeOn(Schedulers.io())//请求网络 在调度者的IO线程
                .observeOn(Schedulers.io()) //指定线程保存文件
                .doOnNext(new Consumer<ResponseBody>() {
                    @Override
                    public void accept(ResponseBody body) throws Exception {
                        callBack.saveFile(body);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread()) //在主线程中更新ui
                .subscribe(new DownloadObserver(callBack));
    }
}
