/*
 * Turns page numbers and notice ids from MatchNoticeActivity into request parameter objects and
 * forwards them to MatchNoticeRepository, returning its LiveData unchanged.
 */
package com.syvotia.mmtp.view.server.notice;

import androidx.lifecycle.LiveData;

import com.syvotia.mmtp.base.BaseViewModel;
import com.syvotia.mmtp.view.server.model.request.MatchNoticeMsgParams;
import com.syvotia.mmtp.view.server.model.request.NoticeParams;
import com.syvotia.mmtp.view.server.model.response.MatchNoticeInfo;

public class MatchNoticeViewModel extends BaseViewModel<MatchNoticeRepository> {
    public LiveData<MatchNoticeInfo> matchNoticeMsg(int page, int pageSize) {
        // page is 1-based, counted the same way as MatchNoticeActivity's mPage.
        MatchNoticeMsgParams params = new MatchNoticeMsgParams(page, pageSize);
        return mRepository.matchNoticeMsg(params);

    }

    public LiveData<Boolean> deleteMatchItem(long noticeParams) {
        // The id is the notice's message id, passed from the confirmed long-press dialog.
        NoticeParams params = new NoticeParams(noticeParams);
        return mRepository.deleteMatchItem(params);
    }

    @Override
    public MatchNoticeRepository createRepository() {
        return new MatchNoticeRepository();
    }
}
