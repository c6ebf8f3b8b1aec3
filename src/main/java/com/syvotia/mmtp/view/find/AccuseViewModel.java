/*
 * Passes a report from the screen to AccuseRepository, packing the target id, type, reason number
 * and written reason into AccuseParams.
 */
package com.syvotia.mmtp.view.find;

import androidx.lifecycle.LiveData;

import com.syvotia.mmtp.base.BaseViewModel;
import com.syvotia.mmtp.view.find.model.request.AccuseParams;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

public class AccuseViewModel extends BaseViewModel<AccuseRepository> {

    public LiveData<String> accuse(RxAppCompatActivity activity, long targetId, int complaintType, String reasonType, String otherReason) {
        // The fourth AccuseParams argument is always an empty string from this path.
        return mRepository.accuse(activity, new AccuseParams(targetId, complaintType, reasonType, "", otherReason));
    }

    @Override
    public AccuseRepository createRepository() {
        return new AccuseRepository();
    }
}
