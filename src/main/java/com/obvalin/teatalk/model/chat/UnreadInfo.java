package com.obvalin.teatalk.model.chat;

/**
 * 未读信息Model
 * 
 * */
public class UnreadInfo {
	// 未读个数
	public int unreadCount;
	// 类型
	public String types;
	// 未读数
	public String unreads;
	// 对端ID
	public String peerIds;
}
