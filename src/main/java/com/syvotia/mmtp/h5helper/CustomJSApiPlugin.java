/*
 * Serves two JavaScript bridge actions to H5 pages. onPrepare registers them with the event
 * filter, and handleEvent matches the action name without regard to case. Logout logs off the IM
 * SDK, clears the account and restarts at the SMS login screen. Open-chat first makes sure IM is
 * usable, then fetches the target user's IM info asynchronously. It may send a message, and then
 * it opens the chat screen and closes the H5 activity.
 */
package com.syvotia.mmtp.h5helper;

import android.app.Activity;
import android.content.Intent;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.obvalin.teatalk.model.chat.RCSSession;
import com.obvalin.teatalkavsdk.IMControl;
import com.obvalin.teatalkavsdk.SDKApp;
import com.syvotia.mmtp.account.Account;
import com.syvotia.mmtp.application.BigPotato;
import com.syvotia.mmtp.common.utils.LogUtils;
import com.syvotia.mmtp.im.IM;
import com.syvotia.mmtp.im.IMCallback;
import com.syvotia.mmtp.im.chat.ChatActivity;
import com.syvotia.mmtp.im.model.IMUserInfo;
import com.syvotia.mmtp.utils.ToastUtil;
import com.syvotia.mmtp.view.login.activity.LoginSmsActivity;
import com.syvotia.mmtp.view.mine.MineViewModel;

public class CustomJSApiPlugin extends H5SimplePlugin {
    private static final String API_LOGOUT = "appLogout";
    private static final String API_OPEN_CHAT = "openChat";
    private static final String API_PUSH_WINDOW = "pushWindow";

    @Override
    public void onPrepare(H5EventFilter filter) {
        super.onPrepare(filter);
        filter.addAction(API_LOGOUT);
        filter.addAction(API_OPEN_CHAT);
    }

    @Override
    public boolean handleEvent(final H5Event event, final H5BridgeContext context) {
        String action = event.getAction();
        if (API_LOGOUT.equalsIgnoreCase(action)) {
            SDKApp.app().logoff(BigPotato.getInstance());
            Account.clear();
            ToastUtil.showShort("您的登录信息已失效，请重新登录");
            Intent intent = new Intent(BigPotato.getInstance(), LoginSmsActivity.class);
            // NEW_TASK is needed to start an activity from the application context. CLEAR_TASK
            // drops every existing screen, so back navigation cannot return to the logged-out
            // pages.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            BigPotato.getInstance().startActivity(intent);
            return true;
        } else if (API_OPEN_CHAT.equalsIgnoreCase(action)) {
            IM.useIMFunc(new IMCallback() {
                @Override
                public void onSuccess() {
                    JSONObject projectJson = event.getParam();
                    // A call without parameters is silently ignored.
                    if (projectJson == null) {
                        return;
                    }
                    final JSONObject jsonObject = new JSONObject();
                    // The parameter object is wrapped under projectJSON; this wrapper is the
                    // payload of a type 1 card message.
                    jsonObject.put("projectJSON", projectJson);
                    LogUtils.i(jsonObject.toJSONString());
                    try {
                        Activity activity = context.getActivity();
                        if (activity == null) {
                            LogUtils.e("CustomJSAPIPlugin Activity 为空！！！");
                            return;
                        }
                        // A missing or non-numeric chatUserId makes Long.parseLong throw
                        // NumberFormatException, which the outer catch logs, so no chat opens.
                        final long userId = Long.parseLong(projectJson.getString("chatUserId"));
                        final String type = projectJson.getString("chatType");
                        // The cast to LifecycleOwner can throw ClassCastException, also caught
                        // below. The lambda runs later, outside this try block.
                        new MineViewModel().imUserInfo(userId).observe((LifecycleOwner) activity, (Observer<IMUserInfo>) imUserInfo -> {
                            try {
                                // Type 1 sends the card text: a marker, blank lines and then the
                                // JSON. Type 3 sends chatMessage as plain text. Any other type
                                // sends a placeholder only when no session with the peer exists
                                // yet, so that a session gets created.
                                if ("1".equals(type)) {
                                    IMControl.inst().send_txt_message(Long.parseLong(imUserInfo.getInterUserId()), "[卡片]\n\n\n\n" + jsonObject.toJSONString());
                                } else if ("3".equals(type)) {
                                    IMControl.inst().send_txt_message(Long.parseLong(imUserInfo.getInterUserId()), projectJson.getString("chatMessage"));
                                } else if (IMControl.inst().getSessionByPeerId(Long.parseLong(imUserInfo.getInterUserId())) == null) {
                                    IMControl.inst().send_txt_message(Long.parseLong(imUserInfo.getInterUserId()), "创建会话");
                                }

                                // The session is looked up again after sending, so a session
                                // created just above can be passed on; if it is still absent,
                                // ChatActivity receives only the user info.
                                RCSSession rcsSession = IMControl.inst().getSessionByPeerId(Long.parseLong(imUserInfo.getInterUserId()));
                                Intent intent = new Intent(activity, ChatActivity.class);
                                if (rcsSession != null) {
                                    intent.putExtra("sessionId", rcsSession.getSessionId());
                                }
                                intent.putExtra("imUserInfo", imUserInfo);
                                activity.startActivity(intent);
                                activity.finish();
                            } catch (NumberFormatException e) {
                                LogUtils.e(e.getMessage());
                            }
                        });
                    } catch (NumberFormatException | ClassCastException e) {
                        LogUtils.e(e.getMessage());
                    }
                }

                @Override
                public void onFail(String msg) {
                    // The IM failure reason is appended to the toast text.
                    ToastUtil.showShort("交互中心登录失败:" + msg);
                }
            });
            return true;
        }
        return false;
    }
}
