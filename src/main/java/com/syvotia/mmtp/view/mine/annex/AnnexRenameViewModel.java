/*
 * Wraps a file id and new name in RenameAnnexParams and returns the repository's LiveData, which
 * carries the server's Boolean result for AnnexRenameActivity to observe.
 */
package com.syvotia.mmtp.view.mine.annex;

import androidx.lifecycle.LiveData;

import com.syvotia.mmtp.base.BaseViewModel;
import com.syvotia.mmtp.view.mine.bean.request.RenameAnnexParams;

/**
 * 附件重命名ViewModel
 */
public class AnnexRenameViewModel extends BaseViewModel<ManageAnnexRepository> {
    public LiveData<Boolean> renameAnnex(String id, String name) {
        return mRepository.renameAnnex(new RenameAnnexParams(id, name));
    }

    @Override
    public ManageAnnexRepository createRepository() {
        return new ManageAnnexRepository();
    }

}
