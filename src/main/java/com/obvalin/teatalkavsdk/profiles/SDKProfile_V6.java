/*
 * Supplies the V6 feature configuration through SDKProfile.ISDKProfile, a narrower set than the V5
 * profile. Tags, enterprise, VoIP, favorites, buried points and phonebook upload are off, while
 * update checking and isHuaweiPushEnable are on. Every answer is a literal except
 * isGetEMailNotification and isSyncFavor, which come from isZhaoHang and isShouJiYinHang. With no
 * fields, results never change between calls.
 */
package com.obvalin.teatalkavsdk.profiles;

import com.dalnetix.cinclient.brokers.MessageBroker;
import com.obvalin.teatalkavsdk.SDKProfile;

public class SDKProfile_V6 implements SDKProfile.ISDKProfile {
    @Override
    public boolean isTagEnabled(){return false;}
    @Override
    public boolean isContactsEnabled(){return true;}
    @Override
    public boolean isLoadContactsEnabled(){return false;}
    @Override
    public boolean isOrganizeEnabled(){return true;}
    @Override
    public boolean isOrganizeNotifyEnabled(){return true;}
    
    @Override
    public boolean isGroupEnabled(){return true;}
    @Override
    public boolean isPublicEnabled(){return true;}
    @Override
    public boolean isEnterpriseEnabled(){return false;}
    @Override
    public boolean isNewEnterpriseEnabled(){return false;}

    @Override
    public boolean isEnterprizeEnabled(){return false;}
    @Override
    public boolean isWebIMEnabled(){return true;}
    @Override
    public boolean isOpenDevice(){return true;}
    @Override
    public boolean isVoipEnabled(){return false;}
    @Override
    public boolean isFavorMessageEnabled(){return false;}
    @Override
    public boolean isBuriedPointEnabled(){return false;}
    @Override
    public boolean isMobileNumberOnly(){return false;}
    @Override
    public boolean isFavorContactsEnabled(){return false;}
    @Override
    public boolean isPrimaryDownloadThumb(){return false;}
    @Override
    public MessageBroker.MESSAGE_ENC_TYPE getEncodeType(){return MessageBroker.MESSAGE_ENC_TYPE.SMS4;}

    
    /**
     * Both isV5 and isV6 answer true here, so a check on isV5 alone also matches this profile.
     */
    public boolean isV5() {
        return true;
    }
    
    public boolean isV6() {
        return true;
    }

    /**
     * Unlike the V5, demo, nonghang, shoujiyinhang and zhaohang profiles, this one turns update
     * checking on.
     */
    public boolean isCheckUpdate() {
        return true;
    }

    public boolean isPhonebookUploadEnabled() {
        return false;
    }

    public boolean isEncriptEnabled() {
        return true;
    }

    public boolean isSettingMsgAndPaws() {
        return true;
    }

    public boolean isFavoriteMsgEnabled() {
        return false;
    }

    public boolean isSocialEnabled() {
        return false;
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
        return isZhaoHang();
    }

    @Override
    public boolean isSyncFavor() {
        // isZhaoHang is false, so this evaluates to false; isGetEMailNotification above is false
        // for the same reason.
        return isZhaoHang() && !isShouJiYinHang();
    }

    @Override
    public boolean isHuaweiPushEnable() {
        return true;
    }
}
