/*
 * Builds request parameter objects from NoticeActivity's arguments and forwards them to
 * NoticeRepository, returning its LiveData unchanged.
 */
package com.syvotia.mmtp.view.server.notice;

import androidx.lifecycle.LiveData;

import com.syvotia.mmtp.base.BaseViewModel;
import com.syvotia.mmtp.im.model.IMUserInfo;
import com.syvotia.mmtp.view.server.model.request.NoticeMsgParams;
import com.syvotia.mmtp.view.server.model.request.NoticeParams;
import com.syvotia.mmtp.view.server.model.response.NoticeInfo;

public class NoticeViewModel extends BaseViewModel<NoticeRepository> {
    public LiveData<NoticeInfo> noticeMsg(int page, int pageSize, int type) {
        // Page, page size and the screen's type all go into one NoticeMsgParams.
        NoticeMsgParams params = new NoticeMsgParams(page, pageSize, type);
        return mRepository.noticeMsg(params);

    }

    public LiveData<Integer> deleteItem(long noticeParams) {
        NoticeParams params = new NoticeParams(noticeParams);
        return mRepository.deleteItem(params);
    }

    public LiveData<Boolean> updateRead(int type) {
        // Marking read uses NoticeMsgParams's one-argument constructor, built from the type alone.
        NoticeMsgParams params = new NoticeMsgParams(type);
        return mRepository.updateRead(params);
    }

    public LiveData<IMUserInfo> swapUserInfo(long userId) {
        // No parameter object is built here; the repository wraps the id in UserIdParams itself.
        return mRepository.swapUserInfo(userId);
    }

    @Override
    public NoticeRepository createRepository() {
        return new NoticeRepository();
    }
}
