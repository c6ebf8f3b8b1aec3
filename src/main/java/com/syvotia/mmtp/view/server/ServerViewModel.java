/*
 * Supplies the server screens with LiveData drawn from ServerRepository and from the IM control
 * singleton. One MutableLiveData holds the session list. sessions() fills it once IM reports it is
 * usable, and deleteSession fills it again after a removal, so anyone observing the returned
 * object sees both updates. The other methods either pass the repository's LiveData straight
 * through or wrap a synchronous repository read in a new LiveData. The repository type is
 * ServerRepository, and createRepository returns a new instance on each call.
 */
package com.syvotia.mmtp.view.server;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.paging.DataSource;
import androidx.paging.ItemKeyedDataSource;
import androidx.paging.PagedList;

import com.dalnetix.cinclient.entity.MessageBase;
import com.obvalin.teatalk.model.chat.RCSSession;
import com.obvalin.teatalkavsdk.IMControl;
import com.syvotia.mmtp.base.BaseViewModel;
import com.syvotia.mmtp.common.utils.LogUtils;
import com.syvotia.mmtp.im.IM;
import com.syvotia.mmtp.im.IMCallback;
import com.syvotia.mmtp.im.model.IMUserInfo;
import com.syvotia.mmtp.persistence.server.ServerRepository;
import com.syvotia.mmtp.view.server.model.response.UnReadNoticeInfo;
import com.trello.rxlifecycle2.components.support.RxFragment;

import java.util.ArrayList;
import java.util.List;

public class ServerViewModel extends BaseViewModel<ServerRepository>{

    private DataSource.Factory<Integer,RCSSession> mFactory;

    /**
     * A page size of 20 with a prefetch distance of 60 asks for the next page while three pages'
     * worth of items are still unshown. Placeholders keep the list size fixed for rows that have
     * not loaded yet.
     */
    private final PagedList.Config mConfig;

    /**
     * Shared by sessions() and deleteSession. Every call to sessions() returns this same object,
     * so one observer gets both the initial load and later refreshes.
     */
    private MutableLiveData<List<RCSSession>> sessionData = new MutableLiveData<>();

    public ServerViewModel() {
        mConfig = new PagedList.Config.Builder()
                .setPageSize(20) // 分页加载的数量
                .setPrefetchDistance(60) // 距离dataSource底部还有多少条item时,去异步加载下一页
                .setEnablePlaceholders(true) // 是否显示占位符
                .build();
    }

    /**
     * Returns before IM answers, and the list arrives later when a callback sets the value.
     * setValue must run on the main thread, so these callbacks are expected to arrive there.
     */
    public LiveData<List<RCSSession>> sessions() {

        // IM 可用后再读取会话列表，失败时给出空列表
        IM.useIMFunc(new IMCallback() {
            @Override
            public void onSuccess() {
                sessionData.setValue(mRepository.sessions());
            }

            @Override
            public void onFail(String error) {
                LogUtils.e("Sessions Error:" + error);
                // On failure observers get an empty list, not null.
                sessionData.setValue(new ArrayList<RCSSession>());

            }
        });
        return sessionData;
    }

    public LiveData<IMUserInfo> imUserInfo(long userId) {
        return mRepository.imUserInfo(userId);
    }

    /**
     * Reads the messages synchronously and wraps them. Each call gives a new LiveData that nothing
     * updates afterwards.
     */
    public LiveData<List<MessageBase>> sessionMessages(String userId,String sessionId) {
        MutableLiveData<List<MessageBase>> data = new MutableLiveData<>();
        data.setValue(mRepository.sessionMessages(userId,sessionId));
        return data;
    }

    /**
     * Sends a fixed text to the given user through the IM singleton. Nothing is returned or
     * recorded here.
     */
    public void sendTextMessage(long userId) {
        IMControl.inst().send_txt_message(userId,"Send First Message!");
    }

    public LiveData<UnReadNoticeInfo> unReadNotice(RxFragment rxFragment) {
        return mRepository.unReadNotice(rxFragment);
    }

    public LiveData<String> searchNearby(RxFragment rxFragment) {
        return mRepository.searchNearby(rxFragment);
    }

    /**
     * Deletes through IM, then re-reads the list from the repository into the shared LiveData so
     * that observers of sessions() receive the new list.
     */
    public void deleteSession(RCSSession session) {
        IMControl.inst().deleteSession(session);
        sessionData.setValue(mRepository.sessions());
    }

    static class SessionDataSource extends ItemKeyedDataSource<Integer,RCSSession> {

        @Override
        public Integer getKey(RCSSession item) {
            return null;
        }

        @Override
        public void loadInitial(LoadInitialParams<Integer> params, LoadInitialCallback<RCSSession> callback) {

        }

        @Override
        public void loadAfter(LoadParams<Integer> params, LoadCallback<RCSSession> callback) {

        }

        @Override
        public void loadBefore(LoadParams<Integer> params, LoadCallback<RCSSession> callback) {

        }
    }

    @Override
    public ServerRepository createRepository() {
        return new ServerRepository();
    }

}
