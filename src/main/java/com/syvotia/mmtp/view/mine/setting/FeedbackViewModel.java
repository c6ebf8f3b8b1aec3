/*
 * ViewModel for the feedback screen that forwards uploads and submissions to FeedbackRepository.
 * Each method starts a repository call and returns one LiveData field that is reused across calls,
 * so every caller observes the same stream and sees the latest result.
 */
package com.syvotia.mmtp.view.mine.setting;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.syvotia.mmtp.base.BaseViewModel;
import com.syvotia.mmtp.persistence.FeedbackRepository;
import com.syvotia.mmtp.view.mine.bean.response.FileInfo;
import com.syvotia.mmtp.view.mine.progress.FileCallback;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import java.io.File;

public class FeedbackViewModel extends BaseViewModel<FeedbackRepository> {
    /**
     * Shared by every submit call; once a value is set, a newly attached observer receives it
     * right away.
     */
    private MutableLiveData<Boolean> feedbackData = new MutableLiveData<>();
    private MutableLiveData<FileInfo> fileInfoData = new MutableLiveData<>();

    public LiveData<FileInfo> uploadImage(RxAppCompatActivity context, String filePath, ProgressListener progressListener) {
        mRepository.uploadImage(context, new File(filePath), new FileCallback<FileInfo>() {
            @Override
            public void onSuccess(FileInfo fileInfo) {
                // setValue must run on the main thread, so this relies on the repository
                // delivering callbacks there.
                fileInfoData.setValue(fileInfo);
            }

            @Override
            public void onProgress(int progress) {
                // Progress goes straight to the caller's listener instead of through LiveData, so
                // each update is delivered and none are merged.
                progressListener.onProgress(progress);
            }

            @Override
            public void onFail(String message) {
                super.onFail(message);
                // A null FileInfo tells observers the upload failed, after the parent callback's
                // own failure handling has run.
                fileInfoData.setValue(null);
            }
        });
        return fileInfoData;
    }

    public LiveData<Boolean> submit(RxAppCompatActivity context, String content, String filesIdList) {
        mRepository.submit(context, content, filesIdList, (isSuccess) -> {
            // Emits true whenever the repository callback runs; the isSuccess argument is not
            // read.
            feedbackData.setValue(true);
        });
        return feedbackData;
    }

    @Override
    public FeedbackRepository createRepository() {
        return new FeedbackRepository();
    }
}
