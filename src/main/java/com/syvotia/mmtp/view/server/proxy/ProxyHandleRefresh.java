package com.syvotia.mmtp.view.server.proxy;

/**
 * @description: 代办事宜处理结果刷新
 */

public class ProxyHandleRefresh {

}
