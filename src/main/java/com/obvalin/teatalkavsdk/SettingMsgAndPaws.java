/*
 * Singleton facade for message notification settings. Each setter forwards to the AIDL manager, to
 * the local user setting, or to both, or sends a ServiceBroker message. inst() returns null until
 * initialize() has run.
 */
package com.obvalin.teatalkavsdk;

import com.dalnetix.cinclient.brokers.ServiceBroker;
import com.obvalin.teatalk.application.RCSAppContext;

public class SettingMsgAndPaws {
	private static SettingMsgAndPaws	settingMsgAndPaws;
	
	private SettingMsgAndPaws(){
		
	}
	
	protected static void initialize(){
		settingMsgAndPaws = new SettingMsgAndPaws();
	}
	
	public static SettingMsgAndPaws inst(){
		return settingMsgAndPaws;
	}
	
	/**
	 * 消息提示音
	 * 
	 * @param isOpened
	 */
	public void setSoundOpened(boolean isOpened) {
		// The sound switch goes to the service over AIDL and is also stored in the local user
		// setting, so the two stay in step.
		RCSAppContext.getInstance().getAidlManager().setSoundOpen(isOpened);
		RCSAppContext.getInstance().getSettingManager().getUserSetting().setSoundAlert(isOpened);
	}

	/**
	 * 摇一摇
	 * 
	 * @param isOpened
	 */
	public void setShakeOpened(boolean isOpened) {
		// The vibrate switch follows the same two-step pattern as sound.
		RCSAppContext.getInstance().getAidlManager().setVibrateOpen(isOpened);
		RCSAppContext.getInstance().getSettingManager().getUserSetting().setShakeAlert(isOpened);
	}

	/**
	 * 听筒播放
	 * 
	 * @param useHandset
	 */
	public void setUseHandset(boolean useHandset) {
		RCSAppContext.getInstance().getSettingManager().getUserSetting().setUseHandset(useHandset);
		// After saving the handset choice, this broadcasts a voice-play-mode change with a fixed
		// id so listeners can pick up the new mode.
		RCSAppContext.getInstance().getBroadcast().sendBroadcast("NOTIFY_VOICE_PLAY_MODE_CHANGE", 1048581);
	}
	
	/**
	 * 新消息预览
	 * 
	 * @param messageExcerpt
	 */
	public void setMessagePreview(boolean messageExcerpt) {
		// Preview and DND are only sent as messages. Nothing is stored locally here.
		RCSAppContext.getInstance().getAidlManager().sendCinMessage(ServiceBroker
				.setMessagePreview(messageExcerpt));
	}

	/**
	 * 免打扰设置
	 * 
	 * @param open
	 *            是否打开
	 * @param startTime
	 *            起始时间
	 * @param endTime
	 *            结束时间
	 */
	public void setDND(boolean open, long startTime, long endTime) {
		RCSAppContext.getInstance().getAidlManager().sendCinMessage(ServiceBroker
				.setDND(open, startTime, endTime));
	}
	
	/**
	 * 清除记录
	 */
	public void clearRecord() {
		// Does nothing when there is no personal card. Otherwise it passes the user's own id as
		// both arguments.
		if(Contacts.inst().get_personal_card() != null){
			RCSAppContext.getInstance().getAidlManager().clearRecord(Contacts.inst().get_personal_card().getUserId(),
					Contacts.inst().get_personal_card().getUserId());
		}
	}
}
