/*
 * Receives broadcast notifications from the IM SDK and turns them into log lines, toasts or RxBus
 * events. onAddAction registers eight action names, and onReceive checks for the same eight names
 * in turn. Unread-count changes, session-list refreshes, chat-list refreshes and new messages are
 * posted on RxBus as IMUnReadMsgTotalCount, SessionListRefresh, ChatMessageListRefresh and
 * ChatMessageReceived, for other parts of the app to observe. The key of a newly created call
 * session is kept in mKey.
 */
package com.syvotia.mmtp.im;

import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;

import com.obvalin.teatalkavsdk.IMControl;
import com.obvalin.teatalkavsdk.SDKApp;
import com.obvalin.teatalkavsdk.SDKReceiver;
import com.syvotia.mmtp.common.utils.LogUtils;
import com.syvotia.mmtp.common.utils.RxBus;
import com.syvotia.mmtp.im.model.ChatMessageListRefresh;
import com.syvotia.mmtp.im.model.ChatMessageReceived;
import com.syvotia.mmtp.im.model.IMUnReadMsgTotalCount;
import com.syvotia.mmtp.im.model.SessionListRefresh;
import com.syvotia.mmtp.utils.ToastUtil;

import java.util.List;

public class IMMessageReceiver extends SDKReceiver {
    /**
     * Holds the KEY extra of the most recently created call session, and each
     * NOTIFY_AV_UI_SESSION_CREATED overwrites it.
     */
    private String mKey;

    @Override
    public void onAddAction(IntentFilter intentFilter) {
        /**
         * 通话创建成功
         */
        intentFilter.addAction("NOTIFY_AV_UI_SESSION_CREATED");

        /**
         * sdk初始化
         */
        intentFilter.addAction("NOTIFY_ACTIVITY_USER_INIT");

        /**
         * sdk 注册状态
         */
        intentFilter.addAction("SDK_NOTIFY_UI_REGISTER");

        /**
         * 会话未读消息数变化
         */
        intentFilter.addAction("NOTIFY_SESSION_UNREAD_COUNT_CHANGE");

        /**
         * 会话列表刷新
         */
        intentFilter.addAction("NOTIFY_SESSION_LIST_REFRESH");

        /**
         * 聊天消息列表刷新
         */
        intentFilter.addAction("NOTIFY_CHAT_MESSAGE_LIST_REFRESH");

        /**
         * 开启核心服务
         */
        intentFilter.addAction("NOTIFY_STARTED_CORE_SERVICE");

        /**
         * message received
         */
        intentFilter.addAction("message_received");
    }

    @Override
    public void onReceive(String action, int intentId, Bundle data) {
        // The action is compared as action.equals, so a null action throws. Bundle reads
        // assume the bundle is non-null for these actions.
        if (action.equals("NOTIFY_AV_UI_SESSION_CREATED")) {
            this.mKey = data.getString("KEY");
            LogUtils.i("会话创建成功 " + mKey);
        } else if (action.equals("NOTIFY_ACTIVITY_USER_INIT")) {
            boolean flag = SDKApp.app().is_init_finished();
            LogUtils.i("IM SDK init:" + (flag ? "success" : "fail"));
        } else if (action.equals("SDK_NOTIFY_UI_REGISTER")) {
            // For this action the KEY extra carries an error text. A non-empty value is shown as a
            // short toast, while null or empty is logged as a successful login.
            String errMsg = data.getString("KEY");
            if (!TextUtils.isEmpty(errMsg)) {
                ToastUtil.showShort(errMsg);
            } else {
                LogUtils.i("IM Msg:SDKApp is login true");
            }

        } else if (action.equals("NOTIFY_SESSION_UNREAD_COUNT_CHANGE")) {
            // Bundle.getInt yields 0 when total_count is absent, so a missing extra is posted as
            // zero unread messages.
            int totalCount = data.getInt("total_count");
            LogUtils.i("IM Msg Total Count:" + totalCount);
            RxBus.getInstance().post(new IMUnReadMsgTotalCount(totalCount));
        } else if (action.equals("NOTIFY_SESSION_LIST_REFRESH")) {
            // The session list is fetched here only for the log line. The posted
            // SessionListRefresh is built with no arguments and does not carry this list.
            List list = IMControl.inst().fetch_session_list();
            RxBus.getInstance().post(new SessionListRefresh());
            LogUtils.i("IM Msg Session List Refresh,Sessions:"+list.toString());
        } else if (action.equals("NOTIFY_CHAT_MESSAGE_LIST_REFRESH")) {
            RxBus.getInstance().post(new ChatMessageListRefresh());
            LogUtils.i("IM Msg Chat Message List Refresh");
        } else if (action.equals("NOTIFY_STARTED_CORE_SERVICE")) {
            LogUtils.i("IM Msg: Notify started core service ");
        } else if (action.equals("message_received")) {
            LogUtils.i("IM Msg: Notify Message Received ");
            // Only the two ids travel on RxBus, and Bundle.getString gives null for either one if
            // its extra is missing.
            String sessionId = data.getString("session_id");
            String messageId = data.getString("message_id");
            RxBus.getInstance().post(new ChatMessageReceived(sessionId, messageId));
        }
    }

}
