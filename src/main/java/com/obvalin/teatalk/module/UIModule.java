package com.obvalin.teatalk.module;

import android.content.Context;

import com.dalnetix.cintransaction.cinmessage.CinMessage;

/**
 * UI功能模块接口
 */
public interface UIModule {

    /**
     * 获取模块名
     * 
     * @param context 上下文
     */
    String getName(Context context);

    /**
     * 初始化模块
     */
    void init(Context context);

    /**
     * 用户登录
     * 
     * @param ctx 上下文
     * @param isLive 是否是长连接
     */
    void onLogin(Context ctx, boolean isLive);

    /**
     * 用户退出登录
     * 
     * @param ctx 上下文
     */
    void onLogout(Context ctx);

    /**
     * 是否为默认风格
     */
    boolean isDefaultModule();

    /**
     * 获取入口地址后,进行一些必要的初始化.
     * 
     * @param message
     */
    void onGetNavInfo(CinMessage message);

}
