package com.obvalin.teatalk.module;

import android.content.Context;

/**
 * Notification hooks a module supplies; isDefaultModule tells a default module apart from one that
 * overrides it.
 */
public interface NotificationModule {
    /**
     * 获取前台显示标题
     * 
     * @param context
     */
    CharSequence getForegroundTitle(Context context);

    /**
     * 获取前台显示文字
     * 
     * @param context
     */
    CharSequence getForegroundText(Context context);

    /**
     * 获取通知栏小图标
     * 
     * @param context
     */
    int getNotificationSmallIcon(Context context);

    /**
     * 是否是默认模块
     */
    boolean isDefaultModule();

    /**
     * 消息通知点击事件
     * 
     * @param context
     * @param threadId
     */
    void onMessageNotificationClicked(Context context, long threadId);

    /**
     * Called when a contact notification is tapped; unlike message taps, no thread id is passed.
     */
    void onContactNotificationClicked(Context context);

    /**
     * Called when a feeds notification is tapped; it also takes no id.
     */
    void onFeedsNotificationClicked(Context context);

    /**
     * 是否显示回复快捷按钮
     */
    boolean showReply(Context context);

    /**
     * 快捷回复消息的处理
     */
    void onMessageReply(Context context, long threadId, String number, String message);

    /**
     * 是否要开启前台服务模式
     * 
     * @param context
     */
    boolean needStartForeground(Context context);
}
