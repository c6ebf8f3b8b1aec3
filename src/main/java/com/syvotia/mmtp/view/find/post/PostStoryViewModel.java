/*
 * Packs the post form values into MomentParams and passes them to the repository, returning its
 * LiveData unchanged.
 */
package com.syvotia.mmtp.view.find.post;

import android.location.Location;

import androidx.lifecycle.LiveData;

import com.syvotia.mmtp.base.BaseViewModel;
import com.syvotia.mmtp.view.find.model.request.MomentParams;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

public class PostStoryViewModel extends BaseViewModel<PostStoryRepository> {
    @Override
    public PostStoryRepository createRepository() {
        return new PostStoryRepository();
    }

    public LiveData<Object> postMoment(
            RxAppCompatActivity activity,
            String content,
            String photos,
            Location location,
            String locationName,
            long reportId,
            int reportType
    ) {
        // reportId and reportType carry the linked project id and type from the activity, both 0
        // when nothing is linked.
        MomentParams params = new MomentParams(content, photos, location, locationName, reportId, reportType);
        return mRepository.postMoment(activity, params);
    }
}
