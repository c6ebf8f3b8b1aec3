/*
 * Supplies the nonghang feature configuration through SDKProfile.ISDKProfile. Its literal answers
 * match the V5 profile's, including isV5 true, isV6 false and AES encoding, with one exception:
 * isPhonebookUploadEnabled is false. No fields are kept, so each call returns the same value.
 * isGetEMailNotification and isSyncFavor are the only computed answers, derived from isZhaoHang
 * and isShouJiYinHang.
 */
package com.obvalin.teatalkavsdk.profiles;

import com.dalnetix.cinclient.brokers.MessageBroker;
import com.obvalin.teatalkavsdk.SDKProfile;

public class SDKProfile_nonghang implements SDKProfile.ISDKProfile {


    @Override
    public boolean isV6() {
        return false;
    }

    @Override
    public boolean isV5() {
        // isV5 true and isV6 false, the same pair the V5 profile returns.
        return true;
    }

    @Override
    public boolean isCheckUpdate() {
        return false;
    }

    @Override
    public boolean isTagEnabled() {
        return true;
    }

    @Override
    public boolean isContactsEnabled() {
        return true;
    }

    @Override
    public boolean isLoadContactsEnabled() {
        return true;
    }

    @Override
    public boolean isOrganizeEnabled() {
        return true;
    }

    @Override
    public boolean isOrganizeNotifyEnabled() {
        return true;
    }

    @Override
    public boolean isGroupEnabled() {
        return true;
    }

    @Override
    public boolean isPublicEnabled() {
        return true;
    }

    @Override
    public boolean isEnterpriseEnabled() {
        return true;
    }

    @Override
    public boolean isNewEnterpriseEnabled() {
        return true;
    }

    @Override
    public boolean isEnterprizeEnabled() {
        return true;
    }

    @Override
    public boolean isWebIMEnabled() {
        return true;
    }

    @Override
    public boolean isOpenDevice() {
        return true;
    }

    @Override
    public boolean isVoipEnabled() {
        return true;
    }

    @Override
    public boolean isFavorMessageEnabled() {
        return true;
    }

    @Override
    public boolean isBuriedPointEnabled() {
        return true;
    }

    @Override
    public boolean isMobileNumberOnly() {
        return false;
    }

    @Override
    public boolean isFavorContactsEnabled() {
        return true;
    }

    @Override
    public boolean isPrimaryDownloadThumb() {
        return false;
    }

    @Override
    public MessageBroker.MESSAGE_ENC_TYPE getEncodeType() {
        // AES is the encoding here, as in the V5, shoujiyinhang and zhaohang profiles; the V6 and
        // demo profiles use SMS4.
        return MessageBroker.MESSAGE_ENC_TYPE.AES;
    }

    @Override
    public boolean isPhonebookUploadEnabled() {
        // This is the one switch set differently from the V5 profile, which returns true here.
        return false;
    }

    @Override
    public boolean isEncriptEnabled() {
        return true;
    }

    @Override
    public boolean isSettingMsgAndPaws() {
        return true;
    }

    @Override
    public boolean isFavoriteMsgEnabled() {
        return true;
    }

    @Override
    public boolean isSocialEnabled() {
        return true;
    }

    @Override
    public boolean isNewVersionHistoryMsg() {
        return true;
    }

    @Override
    public boolean isZhaoHang() {
        return false;
    }

    @Override
    public boolean isShouJiYinHang() {
        return false;
    }

    @Override
    public boolean isGetEMailNotification() {
        // Mirrors isZhaoHang, so it is false in this profile.
        return isZhaoHang();
    }

    @Override
    public boolean isSyncFavor() {
        // false && ... yields false, so isShouJiYinHang is not even called; both inputs are false
        // here.
        return isZhaoHang() && !isShouJiYinHang();
    }

    @Override
    public boolean isHuaweiPushEnable() {
        // Returns false like the V5 and demo profiles; the V6, shoujiyinhang and zhaohang profiles
        // return true.
        return false;
    }
}
