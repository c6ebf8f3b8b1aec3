package com.obvalin.teatalk.module;

import android.content.Context;

import com.dalnetix.cintransaction.cinmessage.CinMessage;
import com.dalnetix.cintransaction.cinmessage.CinRequest;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * 基础功能模块接口
 */
public interface CoreModule {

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
     * @param context
     */
    void onLogin(Context context);

    /**
     * 用户退出登录
     * 
     * @param ctx 上下文
     */
    void onLogout(Context ctx);

    /**
     * Common 数据库创建.每个模块用到需要处理的话.
     * 
     * @param db
     */
    void onCommonDBCreate(SQLiteDatabase db);

    /**
     * Common 数据库升级
     * 
     * @param db
     */
    void onCommonDBUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);

    /**
     * 用户数据库创建.每个模块用到需要处理的话.
     * 
     * @param db
     */
    void onUserDBCreate(SQLiteDatabase db);

    /**
     * 用户数据库升级
     * 
     * @param db
     */
    void onUserDBUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);

    /**
     * 请求已发送
     * 
     * @param sdType
     * @param squenceNumber
     * @param message
     * @return true 阻止发送
     */
    boolean onRequestSent(byte sdType, int squenceNumber, CinMessage message);

    /**
     * 收到请求
     * 
     * @param originalRequest
     */
    boolean onRequestReceived(Context context, CinRequest originalRequest);

    /**
     * 获取入口地址后,进行一些必要的初始化.
     * 
     * @param message
     */
    void onGetNavInfo(CinMessage message);

}
