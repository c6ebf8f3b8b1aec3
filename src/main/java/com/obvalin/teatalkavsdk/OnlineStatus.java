/*
 * Gives process-wide access to online-status requests through a singleton that is created eagerly
 * and returned by inst(). Each call forwards to the online-status manager obtained from
 * RCSAppContext. getUsersOnlineStatus first trims the id list to at most 500 entries.
 */
package com.obvalin.teatalkavsdk;

import com.obvalin.teatalk.application.RCSAppContext;

import java.util.List;

public class OnlineStatus {
	public static final byte STATUS_NONE = 0;

	public static final byte STATUS_ONLINE = 1;

	public static final byte STATUS_OFFLINE = 2;

	public static final byte STATUS_NORMAL = 3;

	public static final byte STATUS_BUSY = 4;

	public static final byte STATUS_AWAY = 5;
	
	/**
	 * Created when the class loads, so inst() never returns null.
	 */
	private static OnlineStatus mInstance = new OnlineStatus();

	/**
	 * 获取单一实例
	 * 
	 * @return
	 */
	public static OnlineStatus inst() {
		return mInstance;
	}
	
	private OnlineStatus() {
	}
	
	/**
	 * 改变自身在线状态
	 * 
	 * @param onlineStatus
	 */
	public void changeSelfOnlineStatus(byte onlineStatus) {
		RCSAppContext.getInstance().getOnlineStatusManager()
				.changeSelfOnlineStatus(onlineStatus);
	}
	
	/**
	 * 获取 onlineStatusList 列表在线状态
	 * 
	 * @param onlineStatusList
	 */
	public void getUsersOnlineStatus(List<Long> onlineStatusList) {
		// Trims the caller's own list in place and keeps its first 500 ids. With 503 entries,
		// index 500 is removed three times, leaving indices 0 to 499. remove(500) takes an int, so
		// it removes by position, not the Long value 500. A null list skips trimming and is
		// forwarded as is.
		if(onlineStatusList != null && onlineStatusList.size() > 500){
			while(onlineStatusList.size() > 500)
			    onlineStatusList.remove(500);
		}
		
		RCSAppContext.getInstance().getOnlineStatusManager()
				.getUsersOnlineStatus(onlineStatusList);
	}
	
}
