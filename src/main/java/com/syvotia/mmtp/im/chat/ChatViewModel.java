/*
 * Gives a chat screen one entry point for its messaging actions. User profile lookups go through
 * the repository field inherited from BaseViewModel, while listing, sending, paging, recalling and
 * resending messages delegate to the IMControl singleton. Paging and recall report their outcome
 * through the listener passed in rather than a return value.
 */
package com.syvotia.mmtp.im.chat;

import androidx.lifecycle.LiveData;
import androidx.paging.PagedList;

import com.dalnetix.cinclient.entity.MessageBase;
import com.obvalin.teatalk.model.chat.RCSSession;
import com.obvalin.teatalkavsdk.IMControl;
import com.syvotia.mmtp.base.BaseViewModel;
import com.syvotia.mmtp.im.model.IMUserInfo;
import com.syvotia.mmtp.persistence.chat.ChatRepository;

import java.util.List;

public class ChatViewModel extends BaseViewModel<ChatRepository> {

    private LiveData<PagedList<MessageBase>> pagedListData;

    public ChatViewModel() {
        PagedList.Config config = new PagedList.Config.Builder()
                .setPageSize(20)
                .setEnablePlaceholders(true)
                .build();
    }

    @Override
    public ChatRepository createRepository() {
        return new ChatRepository();
    }

    /**
     * Two overloads take the user id as a String or a long; both return LiveData for the caller to
     * observe.
     */
    public LiveData<IMUserInfo> imUserInfo(String userId) {
        return mRepository.imUserInfo(userId);
    }

    public LiveData<IMUserInfo> imUserInfo(long userId) {
        return mRepository.imUserInfo(userId);
    }

    /**
     * Returns the list synchronously, passing the message id and direction through unchanged.
     */
    public List<MessageBase> messageList(String msgId, String direction) {
        return IMControl.inst().getMessageListBySession(msgId, direction);
    }

    public void sendMessage(long peerId, String msg) {
        IMControl.inst().send_txt_message(peerId, msg);
    }

    /**
     * The current list goes along with the peer id, and the next page arrives through the
     * listener.
     */
    public void nextPageMessage(long peerId, List<MessageBase> messageBaseList, IMControl.MessageFetchResult listener) {
        IMControl.inst().fetch_next_page_message_list(peerId, messageBaseList, listener);
    }

    public void recallMessage(MessageBase message, IMControl.UndoMessageResult listener) {
        IMControl.inst().undo_message(message, listener);
    }

    /**
     * 重新发送 失败消息
     */
    public void resendMessage(MessageBase message) {
        // The message is resent into the session current at call time, not one looked up from the
        // message itself.
        RCSSession session = IMControl.inst().getCurrentSession();
        IMControl.inst().resendMessage(session, message);
    }
}
