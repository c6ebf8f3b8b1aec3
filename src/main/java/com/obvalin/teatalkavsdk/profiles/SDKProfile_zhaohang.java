/*
 * Supplies the zhaohang feature configuration through SDKProfile.ISDKProfile. isZhaoHang is true
 * and isShouJiYinHang false, and four answers are computed from them rather than written as
 * literals, all of which come out true: isTagEnabled, isGroupEnabled, isGetEMailNotification and
 * isSyncFavor. Its literal answers match the shoujiyinhang profile except for three: isVoipEnabled
 * false, isEncriptEnabled true and isShouJiYinHang false. The object has no fields, so every call
 * gives the same result.
 */
package com.obvalin.teatalkavsdk.profiles;

import com.dalnetix.cinclient.brokers.MessageBroker;
import com.obvalin.teatalkavsdk.SDKProfile;

public class SDKProfile_zhaohang implements SDKProfile.ISDKProfile {
    @Override
    public boolean isTagEnabled(){return !isShouJiYinHang();}
    @Override
    public boolean isContactsEnabled(){return true;}
    @Override
    public boolean isLoadContactsEnabled(){return false;}
    @Override
    public boolean isOrganizeEnabled(){return false;}
    @Override
    public boolean isOrganizeNotifyEnabled(){return false;}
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
    public boolean isOpenDevice(){return true;}
    /**
     * VoIP is off here, while the shoujiyinhang profile, otherwise close to this one, turns it on.
     */
    @Override
    public boolean isVoipEnabled(){return false;}
    @Override
    public boolean isFavorMessageEnabled(){return true;}
    @Override
    public boolean isBuriedPointEnabled(){return true;}
    @Override
    public boolean isMobileNumberOnly(){return false;}
    @Override
    public boolean isFavorContactsEnabled(){return false;}
    @Override
    public boolean isPrimaryDownloadThumb(){return false;}
    @Override
    public MessageBroker.MESSAGE_ENC_TYPE getEncodeType(){return MessageBroker.MESSAGE_ENC_TYPE.AES;}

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
        return false;
    }

    @Override
    public boolean isNewVersionHistoryMsg() {
        return true;
    }
    
    @Override
    public boolean isZhaoHang() {
        return true;
    }
    
    @Override
    public boolean isShouJiYinHang() {
        return false;
    }

    @Override
    public boolean isV6() {
        return false;
    }

    /**
     * isV5 and isV6 are both false, so neither version check matches this profile.
     */
    public boolean isV5() {
        return false;
    }

    @Override
    public boolean isGetEMailNotification() {
        // isZhaoHang is true, so e-mail notification is reported on.
        return isZhaoHang();
    }

    /**
     * The formula the other profiles share; isZhaoHang is true and isShouJiYinHang false here, so
     * this is the profile that syncs favorites.
     */
    @Override
    public boolean isSyncFavor() {
        return isZhaoHang() && !isShouJiYinHang();
    }

    @Override
    public boolean isHuaweiPushEnable() {
        return true;
    }
}
