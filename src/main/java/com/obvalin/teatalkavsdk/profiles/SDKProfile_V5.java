/*
 * Supplies a fixed feature configuration through SDKProfile.ISDKProfile. Each method either
 * returns a literal or combines other methods of the same object. With no fields, calls need no
 * order and always give the same answer. isGetEMailNotification and isSyncFavor are the only
 * computed answers; both are built from isZhaoHang and isShouJiYinHang, which are false here.
 */
package com.obvalin.teatalkavsdk.profiles;

import com.dalnetix.cinclient.brokers.MessageBroker;
import com.obvalin.teatalkavsdk.SDKProfile;

public class SDKProfile_V5 implements SDKProfile.ISDKProfile {
    public boolean isTagEnabled(){return true;}
    public boolean isContactsEnabled(){return true;}
    
    public boolean isLoadContactsEnabled(){return true;}
    public boolean isOrganizeEnabled(){return true;}
    public boolean isOrganizeNotifyEnabled(){return true;}
    public boolean isGroupEnabled(){return true;}
    public boolean isPublicEnabled(){return true;}
    public boolean isEnterpriseEnabled(){return true;}
    public boolean isNewEnterpriseEnabled(){return true;}

    public boolean isEnterprizeEnabled(){return true;}
    public boolean isWebIMEnabled(){return true;}
    public boolean isOpenDevice(){return true;}
    public boolean isVoipEnabled(){return true;}
    public boolean isFavorMessageEnabled(){return true;}
    public boolean isBuriedPointEnabled(){return true;}
    public boolean isMobileNumberOnly(){return false;}
    public boolean isFavorContactsEnabled(){return true;}
    public boolean isPrimaryDownloadThumb(){return false;}
    /**
     * Reports AES as the message encoding type; the V6 and demo profiles report SMS4 instead.
     */
    public MessageBroker.MESSAGE_ENC_TYPE getEncodeType(){return MessageBroker.MESSAGE_ENC_TYPE.AES;}
    
    
    
    /**
     * isV6 false with isV5 true marks this as the V5 profile, whereas the V6 profile answers true
     * to both.
     */
    public boolean isV6() {
        return false;
    }
    
    public boolean isV5() {
        return true;
    }

    public boolean isCheckUpdate() {
        return false;
    }

    public boolean isPhonebookUploadEnabled() {
        return true;
    }

    public boolean isEncriptEnabled() {
        return true;
    }

    public boolean isSettingMsgAndPaws() {
        return true;
    }

    public boolean isFavoriteMsgEnabled() {
        return true;
    }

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
        // Follows isZhaoHang, so it is false here. It changes only when isZhaoHang does, including
        // in a subclass that overrides isZhaoHang.
        return isZhaoHang();
    }

    @Override
    public boolean isSyncFavor() {
        // With isZhaoHang false, the && short-circuits to false without calling isShouJiYinHang.
        return isZhaoHang() && !isShouJiYinHang();
    }

    @Override
    public boolean isHuaweiPushEnable() {
        return false;
    }
}
