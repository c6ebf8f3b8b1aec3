/*
 * Supplies the process-wide feature profile. ISDKProfile exposes feature switches as boolean
 * queries plus the message encoding type. inst() hands callers the single shared profile held in
 * gInstance, which starts as an SDKProfile_V6.
 */
package com.obvalin.teatalkavsdk;

import com.dalnetix.cinclient.brokers.MessageBroker;
import com.obvalin.teatalkavsdk.profiles.SDKProfile_V6;

public class SDKProfile {

	/**
	 * Each method answers one feature question. Callers branch on these values rather than
	 * checking the build themselves.
	 */
	public static interface ISDKProfile{
		boolean isLoadContactsEnabled();
		boolean isPhonebookUploadEnabled();
		boolean isEncriptEnabled();
		MessageBroker.MESSAGE_ENC_TYPE getEncodeType();
		boolean isMobileNumberOnly();
		boolean isSyncFavor();
		boolean isWebIMEnabled();
		boolean isOrganizeEnabled();
		boolean isTagEnabled();
		boolean isOrganizeNotifyEnabled();
		boolean isPublicEnabled();
		boolean isEnterpriseEnabled();
		boolean isV6();
		boolean isNewEnterpriseEnabled();
		boolean isFavoriteMsgEnabled();
		boolean isSocialEnabled();
		boolean isPrimaryDownloadThumb();
		boolean isV5();
		boolean isBuriedPointEnabled();
		boolean isGetEMailNotification();
		boolean isCheckUpdate();
		boolean isVoipEnabled();
		boolean isNewVersionHistoryMsg();
		boolean isContactsEnabled();
		boolean isEnterprizeEnabled();
		boolean isFavorMessageEnabled();
		boolean isFavorContactsEnabled();
		boolean isSettingMsgAndPaws();
		boolean isOpenDevice();
		boolean isGroupEnabled();
		boolean isHuaweiPushEnable();
		boolean isShouJiYinHang();
		boolean isZhaoHang();
	}
	
	//默认为v6
	protected static ISDKProfile gInstance = new SDKProfile_V6();
	
	/**
	 * Returns whatever gInstance currently holds. Because the field is protected, same-package
	 * code or subclasses can replace the profile that later callers get.
	 */
	public static ISDKProfile inst(){
		return gInstance;
	}
}
