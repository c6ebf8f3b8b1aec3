/*
 * Supplies the shoujiyinhang feature configuration through SDKProfile.ISDKProfile. Unlike the V5,
 * V6, demo, nonghang and zhaohang profiles, it answers true to both isZhaoHang and
 * isShouJiYinHang. Several answers are computed from those two: isTagEnabled and isGroupEnabled
 * negate isShouJiYinHang, isGetEMailNotification follows isZhaoHang, and isSyncFavor needs
 * isZhaoHang true and isShouJiYinHang false. The remaining methods return literals, and the object
 * has no fields.
 */
package com.obvalin.teatalkavsdk.profiles;

import com.dalnetix.cinclient.brokers.MessageBroker;
import com.obvalin.teatalkavsdk.SDKProfile;

public class SDKProfile_shoujiyinhang implements SDKProfile.ISDKProfile {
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
        // Encryption is reported off while getEncodeType still returns AES; the two answers are
        // set independently.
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
        return true;
    }

    @Override
    public boolean isGetEMailNotification() {
        // isZhaoHang is true, so this returns true.
        return isZhaoHang();
    }

    @Override
    public boolean isSyncFavor() {
        // true && !true is true && false, which is false. So isSyncFavor is false here even though
        // isGetEMailNotification is true.
        return isZhaoHang() && !isShouJiYinHang();
    }

    @Override
    public boolean isV6() {
        return false;
    }
    
    @Override
    public boolean isV5() {
        return false;
    }

    @Override
    public boolean isHuaweiPushEnable() {
        return true;
    }
}
