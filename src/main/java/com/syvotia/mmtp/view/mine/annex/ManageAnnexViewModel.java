/*
 * Turns the activity's page numbers, numeric file ids and download callbacks into repository
 * calls. It builds AnnexParams or DeleteAnnexParams where a request needs them and returns the
 * repository's LiveData unchanged.
 */
package com.syvotia.mmtp.view.mine.annex;

import androidx.lifecycle.LiveData;

import com.syvotia.mmtp.base.BaseViewModel;
import com.syvotia.mmtp.view.mine.bean.request.AnnexParams;
import com.syvotia.mmtp.view.mine.bean.request.DeleteAnnexParams;
import com.syvotia.mmtp.view.mine.bean.response.AnnexInfo;
import com.syvotia.mmtp.view.mine.progress.ProgressCallBack;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

/**
 * 管理附件ViewModel
 */
public class ManageAnnexViewModel extends BaseViewModel<ManageAnnexRepository> {

    public LiveData<AnnexInfo> annexes(RxAppCompatActivity activity, int page, int pageSize) {
        return mRepository.annexes(activity, new AnnexParams(page, pageSize));
    }

    /**
     * Takes the id as a long; ManageAnnexActivity parses the string id with Long.parseLong before
     * calling.
     */
    public LiveData<Boolean> deleteAnnex(long fileId) {
        return mRepository.deleteAnnex(new DeleteAnnexParams(fileId));
    }

    public void downloadAnnex(String fileId, ProgressCallBack callBack) {
        mRepository.downloadAnnex(fileId, callBack);
    }


    @Override
    public ManageAnnexRepository createRepository() {
        return new ManageAnnexRepository();
    }

}
