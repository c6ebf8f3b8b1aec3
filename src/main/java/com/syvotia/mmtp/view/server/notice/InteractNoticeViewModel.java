/*
 * Builds request parameters from the activity's page, page size and filter type, hands them to the
 * repository and returns its LiveData unchanged.
 */
package com.syvotia.mmtp.view.server.notice;

import androidx.lifecycle.LiveData;

import com.syvotia.mmtp.base.BaseViewModel;
import com.syvotia.mmtp.model.bean.BasePaginationParams;
import com.syvotia.mmtp.view.server.model.request.InteractNoticeParams;
import com.syvotia.mmtp.view.server.model.request.NoticeParams;
import com.syvotia.mmtp.view.server.model.response.InteractNoticeInfo;

public class InteractNoticeViewModel extends BaseViewModel<InteractNoticeRepository> {
    @Override
    public InteractNoticeRepository createRepository() {
        return new InteractNoticeRepository();
    }

    public LiveData<InteractNoticeInfo> interactNotices(int page, int pageSize, int type) {
        // Only types 1 and 2 send a type to the server; any other value, such as -1 for all, sends
        // just page and size. For example, (2, 10, -1) requests page 2 of 10 items with no type.
        if (type == 1 || type == 2) {
            InteractNoticeParams interactNoticeParams = new InteractNoticeParams(page, pageSize, type);
            return mRepository.interactNotices(interactNoticeParams);
        }
        BasePaginationParams basePaginationParams = new BasePaginationParams(page, pageSize);
        return mRepository.interactNotices(basePaginationParams);
    }

    public LiveData<Object> deleteInteractNotice(long objectId) {
        // The id is sent wrapped in NoticeParams; the activity passes a notice's notifyInfoId
        // here.
        NoticeParams noticeParams = new NoticeParams(objectId);
        return mRepository.deleteNotice(noticeParams);
    }
}
