/*
 * Lazily created singleton that returns fixed Chinese UI strings for the unassigned department,
 * the card label and the unsupported-message notice.
 */
package com.obvalin.teatalkavsdk;

public class SDKResource {
	static SDKResource gResource;
	
	public static SDKResource getResource(){
		if (gResource ==null){
			gResource = new SDKResource();
		}
		return gResource;
	}
	/**
	 * 未分配部门
	 */
	public String getAssignedDept() {
		return "未分配部门";
	}
	
	/**
	 * 名片
	 */
	public String getCard() {
		return "名片";
	}
	/**
	 * 当前版本无法识别该消息
	 */
	public String getUnsupportTypeMessage() {
		return "当前版本无法识别该消息，请下载新版本";
	}
}
