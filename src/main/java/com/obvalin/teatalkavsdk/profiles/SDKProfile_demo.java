/*
 * Supplies the demo feature configuration through SDKProfile.ISDKProfile. isTagEnabled and
 * isGroupEnabled are computed as the negation of isShouJiYinHang. isGetEMailNotification and
 * isSyncFavor come from isZhaoHang and isShouJiYinHang. Every other method returns a literal.
 * There is no state, so each answer is fixed for the object's lifetime, and changing
 * isShouJiYinHang or isZhaoHang shifts all four computed answers together.
 */
package com.obvalin.teatalkavsdk.profiles;

import com.dalnetix.cinclient.brokers.MessageBroker;
import com.obvalin.teatalkavsdk.SDKProfile;

public class SDKProfile_demo implements SDKProfile.ISDKProfile {
    @Override
    public boolean isTagEnabled(){return !isShouJiYinHang();}
    @Override
    public boolean isContactsEnabled(){return true;}
    @Override
    public boolean isLoadContactsEnabled(){return true;}
    @Override
    public boolean isOrganizeEnabled(){return true;}
    @Override
    public boolean isOrganizeNotifyEnabled(){return true;}
    
    @Override
    public boolean isGroupEnabled(){return !isShouJiYinHang();}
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
    public boolean isOpenDevice(){return false;}
    @Override
    public boolean isVoipEnabled(){return true;}
    @Override
    public boolean isFavorMessageEnabled(){return true;}
    @Override
    public boolean isBuriedPointEnabled(){return true;}
    @Override
    public boolean isMobileNumberOnly(){return false;}
    @Override
    public boolean isFavorContactsEnabled(){return false;}
    /**
     * True here, while the V5, V6, nonghang, shoujiyinhang and zhaohang profiles return false.
     */
    @Override
    public boolean isPrimaryDownloadThumb(){return true;}
    @Override
    public MessageBroker.MESSAGE_ENC_TYPE getEncodeType(){return MessageBroker.MESSAGE_ENC_TYPE.SMS4;}

    
    @Override
    public boolean isV6() {
        return false;
    }
    
    /**
     * isV5 and isV6 are both false, so a check for either version never matches this profile.
     */
    @Override
    public boolean isV5() {
        return false;
    }

    @Override
    public boolean isCheckUpdate() {
        return false;
    }

    @Override
    public boolean isPhonebookUploadEnabled() {
        return false;
    }

    @Override
    public boolean isEncriptEnabled() {
        // isEncriptEnabled is false while getEncodeType still returns SMS4; the two answers are
        // set independently of each other.
        return false;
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
        return false;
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
        return isZhaoHang() && !isShouJiYinHang();
    }

    @Override
    public boolean isHuaweiPushEnable() {
        return false;
    }
}
