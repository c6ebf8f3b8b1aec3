package com.obvalin.teatalk.settings;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.obvalin.teatalkavsdk.SDKProfile;

/**
 * TeaTalk 用户配置
 */
public class UserSetting extends BaseSetting {

    private static final String SWITCH_VALUE = "SWITCH_VALUE";
    private static final String SWITCH_VERSION = "SWITCH_VERSION";
    private static final String CREDENTIAL = "CREDENTIAL";
    private static final String DND_START = "DND_START";
    private static final String DND_INTERVAL = "DND_INTERVAL";
    private static final String LAST_SEEN_VISIABLE= "LAST_SEEN_VISIABLE";
    private static final String MESSAGE_SHOW_PREVIEW = "MESSAGE_SHOW_PREVIEW";
    private static final String MESSAGE_DELAY_SEND = "MESSAGE_DELAY_SEND";
    private static final String MESSAGE_FONT_SIZE_INDEX = "MESSAGE_FONT_SIZE_INDEX";
    private static final String USE_HANDSET = "USE_HANDSET";
    private static final String NEWS_ALERT_SOUND = "NEWS_ALERT_SOUND";
    private static final String NEWS_ALERT_SHAKE = "NEWS_ALERT_SHAKE";
    private static final String SOCIAL_GENERAL_COVER_OVER = "SOCIAL_GENERAL_COVER_OVER";
    private static final String NEWS_ALERT_NOTIFY = "NEWS_ALERT_NOTIFY";
    private static final String SOCIAL_CONTACT_NOTIFY_ALERT = "SOCIAL_CONTACT_NOTIFY_ALERT";
    private static final String SOCIAL_CONTENT_NOTIFY_ALERT = "SOCIAL_CONTENT_NOTIFY_ALERT"; 
    private static final String SESSION_UNREAD_COUNT = "SESSION_UNREAD_COUNT";
    private static final String SOCIAL_CONTACT_NOTIFY_UNREAD_COUNT = "SOCIAL_CONTACT_NOTIFY_UNREAD_COUNT";
    private static final String SOCIAL_CONTENT_NOTIFY_UNREAD_COUNT = "SOCIAL_CONTENT_NOTIFY_UNREAD_COUNT";
    private static final String SESSION_UNREAD_PEER_IDS = "SESSION_UNREAD_PEER_IDS";
    private static final String SESSION_UNREAD_TYPES = "SESSION_UNREAD_TYPES";
    private static final String SESSION_UNREAD_SINGLE = "SESSION_UNREAD_SINGLE";
    private static final String SESSION_INFO_SYNC_STATUS = "SESSION_INFO_SYNC_STATUS";
    private static final String DIALPAD_LATEST_CALL = "DIALPAD_LATEST_CALL";
    private static final String DIALPAD_VIBRATOR = "DIALPAD_VIBRATOR";
    private static final String DIALPAD_TONE = "DIALPAD_TONE";
    private static final String DIALPAD_DEFAULT_CLOSE = "DIALPAD_DEFAULT_CLOSE";
    private static final String SYNC_CONTACT_SETTING = "SYNC_CONTACT_SETTING";
    private static final String HAS_ASK_SYNC_CONTACT = "HAS_ASK_SYNC_CONTACT";
    private static final String NEED_FAVORITE_REMAIN = "NEED_FAVORITE_REMAIN";
    private static final String CONTACT_SYNC_STATUS = "CONTACT_SYNC_STATUS";
    private static final String FAVORITE_CONTACT_VERSION = "FAVORITE_CONTACT_VERSION";
    private static final String CONTACT_VERSION = "CLOUD_CONTACT_VERSION";
    private static final String SELF_CARD_VERSION = "SELF_CARD_VERSION";
    private static final String SELF_CARD_NAME = "SELF_CARD_NAME";
    private static final String SELF_CARD_EMAIL = "SELF_CARD_EMAIL";
    private static final String SELF_CARD_MAIL_ADDR = "SELF_CARD_MAIL_ADDR";
    private static final String SELF_CARD_MAIL_CODE = "SELF_CARD_MAIL_CODE";    
    private static final String SELF_CARD_MOOD = "SELF_CARD_MOOD";
    private static final String SELF_CARD_GENDER = "SELF_CARD_GENDER";
    private static final String SELF_CARD_EXPRESSION = "SELF_CARD_IMPRESA";
    private static final String SELF_CARD_AVATAR_ID = "SELF_CARD_AVATAR_ID";
    private static final String SELF_CARD_SIGNKEY = "SELF_CARD_SIGNKEY";
    private static final String CLOUD_CONTACT_VERSION = "CLOUD_CONTACT_VERSION";
    private static final String BLOCK_LIST_VERSION = "BLOCK_LIST_VERSION";
    private static final String SERVER_CONTACT_VERSION = "SERVER_CONTACT_VERSION";
    private static final String FAVORITE_MSG_VERSION = "SELECTED_MSG_VERSION";
    private static final String SOCIAL_SELF_COVER_ID = "SOCIAL_SELF_COVER_ID";
    private static final String SOCIAL_SELF_COVER_SIZE = "SOCIAL_SELF_COVER_SIZE";
    private static final String SOCIAL_FRIEND_VERSION = "SOCIAL_FRIEND_VERSION";
    private static final String SOCIAL_NEW_TOPIC = "SOCIAL_NEW_TOPIC";
    private static final String SOCIAL_NEW_TOPIC_USER = "SOCIAL_NEW_TOPIC_USER";
    private static final String SOCIAL_NEW_NOTIFY = "SOCIAL_NEW_NOTIFY";
    private static final String SOCIAL_DRAFT = "SOCIAL_DRAFT";
    private static final String FREE_SMS_DAY_QUOTA = "FREE_SMS_DAY_QUOTA";
    private static final String FREE_SMS_MONTH_QUOTA = "FREE_SMS_MONTH_QUOTA";
    private static final String IS_GETUSERID_OK = "IS_GETUSERID_OK";
    // 是否要进行普通通讯录克隆
    private static final String FIRST_HANDLE_PHONEBOOK = "FIRST_HANDLE_PHONEBOOK";
    // 企业通讯录
    private static final String ENTERPRIZE_ADDRBOOK_VERSION = "ENTERPRIZE_ADDRBOOK_VERSION";
    private static final String ENTERPRIZE_ID = "ENTERPRIZE_ID";
    private static final String ENTERPRIZE_ADDED = "ENTERPRIZE_ADDED";
    private static final String ENTERPRIZE_LAST_UPDATE_TS = "ENTERPRIZE_LAST_UPDATE_TS";

    public UserSetting(Context context, Uri owner_uri) {
        super(context, owner_uri);
    }

    public String getCredential() {
        return getStringValue(CREDENTIAL, null);
    }

    public void setCredential(final String value) {
        writeStringValue(CREDENTIAL, value);
    }
    
    /**
     * get contact version
     * 
     * @return
     */
    public long getContactVersion() {
        return getLongValue(CONTACT_VERSION, 0L);
    }

    /**
     * set cloud contact version
     * 
     * @param value
     */
    public void setContactVersion(final long value) {
        writeLongValue(CONTACT_VERSION, value);
    }

    /**
     * get local cloud contact version
     * 
     * @return
     */
    public long getLocalContactVersion() {
        return getLongValue(CONTACT_VERSION, 0L);
    }

    /**
     * set local cloud contact version
     * 
     * @param value
     */
    public void setLocalContactVersion(final long value) {
        writeLongValue(CONTACT_VERSION, value);
    }

    /**
     * get server cloud contact version
     * 
     * @return
     */
    public long getServerContactVersion() {
        return getLongValue(SERVER_CONTACT_VERSION, 0L);
    }

    /**
     * set server cloud contact version
     * 
     * @param value
     */
    public void setServerContactVersion(final long value) {
        writeLongValue(SERVER_CONTACT_VERSION, value);
    }

    /**
     * get black list version
     * 
     * @return
     */
    public long getBlockListVersion() {
        return getLongValue(BLOCK_LIST_VERSION, 0L);
    }

    /**
     * set black list version
     * 
     * @param value
     */
    public void setBlockListVersion(final long value) {
        writeLongValue(BLOCK_LIST_VERSION, value);
    }

    /**
     * get switch value
     * 
     * @return
     */
    public long getSwitchValue() {
        return getLongValue(SWITCH_VALUE, 0L);
    }

    /**
     * set switch value
     * 
     * @param value
     */
    public void setSwitchValue(final long value) {
        writeLongValue(SWITCH_VALUE, value);
    }

    /**
     * get switch version
     * 
     * @return
     */
    public long getSwtichVersion() {
        return getLongValue(SWITCH_VERSION, 0L);
    }

    /**
     * set switch version
     * 
     * @param value
     */
    public void setSwtichVersion(final long value) {
        writeLongValue(SWITCH_VERSION, value);
    }

    /**
     * get DND start
     * 
     * @return
     */
    public long getDNDStart() {
        return getLongValue(DND_START, 0L);
    }

    /**
     * set DND start
     * 
     * @param value
     */
    public void setDNDStart(final long value) {
        writeLongValue(DND_START, value);
    }
    
    /**
     * get message delay send time
     * 
     * @return
     */
    public int getMsgDelaySendTime() {
        return getIntValue(MESSAGE_DELAY_SEND, 0);
    }

    /**
     * set message delay send time
     * 
     * @param value
     */
    public void setMsgDelaySendTime(final int value) {
        writeIntValue(MESSAGE_DELAY_SEND, value);
    }

    /**
     * get message font  size index
     * 
     * @return
     */
    public int getMsgFontSizeIndex() {
        return getIntValue(MESSAGE_FONT_SIZE_INDEX, 0);
    }

    /**
     * set message font size index
     * 
     * @param value
     */
    public void setMsgFontSizeIndex(final int value) {
        writeIntValue(MESSAGE_FONT_SIZE_INDEX, value);
    }
    
    /**
     * get DND interval
     * 
     * @return
     */
    public long getDNDInterval() {
        return getLongValue(DND_INTERVAL, 0L);
    }

    /**
     * set DND interval
     * 
     * @param value
     */
    public void setDNDInterval(final long value) {
        writeLongValue(DND_INTERVAL, value);
    }

    /**
     * set self card name
     * 
     * @param name
     */
    public void setSelfCardName(final String name) {
        writeStringValue(SELF_CARD_NAME, name);
    }

    /**
     * set self card mood text
     * 
     * @param mood
     */
    public void setSelfCardMood(final String mood) {
        writeStringValue(SELF_CARD_MOOD, mood);
    }

    /**
     * set self card gender
     * 
     * @param gender
     */
    public void setSelfCardGender(final int gender) {
        writeIntValue(SELF_CARD_GENDER, gender);
    }

    /**
     * set self card expression
     * 
     * @param expression
     */
    public void setSelfCardExpression(final int expression) {
        writeIntValue(SELF_CARD_EXPRESSION, expression);
    }

    /**
     * get self card name
     * 
     * @return
     */
    public String getSelfCardName() {
        return getStringValue(SELF_CARD_NAME, null);
    }

    /**
     * get self card mood text
     * 
     * @return
     */
    public String getSelfCardMood() {
        return getStringValue(SELF_CARD_MOOD, null);
    }

    /**
     * get self card expression
     * 
     * @return
     */
    public int getSelfCardExpression() {
        return getIntValue(SELF_CARD_EXPRESSION, 0);
    }

    /**
     * get self card gender
     * 
     * @return
     */
    public int getSelfCardGender() {
        return getIntValue(SELF_CARD_GENDER, 2);
    }

    /**
     * get self card version
     * 
     * @return
     */
    public long getSelfCardVersion() {
        return getLongValue(SELF_CARD_VERSION, 0);
    }

    /**
     * set self card version
     * 
     * @param value
     */
    public void setSelfCardVersion(final long value) {
        writeLongValue(SELF_CARD_VERSION, value);
    }

    /**
     * get favorite message version
     * 
     * @return
     */
    public long getFavoriteMsgVersion() {
        return getLongValue(FAVORITE_MSG_VERSION, 0);
    }

    /**
     * set selected message version
     * 
     * @param value
     */
    public void setSelectedMsgVersion(final long value) {
        writeLongValue(FAVORITE_MSG_VERSION, value);
    }

    /**
     * set Self Avatar id
     * 
     * @param id
     */
    public void setSelfAvatarId(String id) {
        writeStringValue(SELF_CARD_AVATAR_ID, id);
    }

    /**
     * get Self Avatar Id
     * 
     * @return
     */
    public String getSelfAvatarId() {
        return getStringValue(SELF_CARD_AVATAR_ID, null);
    }
    
    /**
     * set Self signkey
     * 
     * @param key
     */
    public void setSelfSignkey(String key) {
        writeStringValue(SELF_CARD_SIGNKEY, key);
    }
    
    /**
     * get Self signkey 
     * 
     * @return
     */
    public String getSelfSignkey() {
        return getStringValue(SELF_CARD_SIGNKEY, null);
    }
    
    /**
     * get self card email
     * 
     * @return
     */
    public String getSelfEMail() {
        return getStringValue(SELF_CARD_EMAIL, "");
    }

    /**
     * set self card email
     * 
     * @param email
     */
    public void setSelfEMail(String email) {
        writeStringValue(SELF_CARD_EMAIL, email);
    }
    
    /**
     * get self card mail addr
     * 
     * @return
     */
    public String getSelfMailAddr() {
        return getStringValue(SELF_CARD_MAIL_ADDR, "");
    }

    /**
     * set self card mail addr
     * 
     * @param maddr
     */
    public void setSelfMailAddr(String maddr) {
        writeStringValue(SELF_CARD_MAIL_ADDR, maddr);
    }
    
    /**
     * get self card mail code
     * 
     * @return
     */
    public String getSelfMailCode() {
        return getStringValue(SELF_CARD_MAIL_CODE, "");
    }

    /**
     * set self card mail code
     * 
     * @param mcode
     */
    public void setSelfMailCode(String mcode) {
        writeStringValue(SELF_CARD_MAIL_CODE, mcode);
    }
    
    /**
     * set use handset
     * 
     * @param use
     */
    public void setUseHandset(boolean use) {
        writeBooleanValue(USE_HANDSET, use);
    }

    /**
     * check is use handset
     * 
     * @return
     */
    public boolean isUseHandset() {
        return getBooleanValue(USE_HANDSET, false);
    }

    /**
     * set message preview
     * 
     * @param show
     */
    public void setMessagePreview(boolean show) {
        writeBooleanValue(MESSAGE_SHOW_PREVIEW, show);
    }

    /**
     * is message show preview
     * 
     * @return
     */
    public boolean isMessagePreview() {
        return getBooleanValue(MESSAGE_SHOW_PREVIEW, false);
    }

    /**
     * set notify sound
     * 
     * @param sound
     */
    public void setSoundAlert(boolean sound) {
        writeBooleanValue(NEWS_ALERT_SOUND, sound);
    }

    /**
     * is notify sound open
     * 
     * @return
     */
    public boolean isSoundAlert() {
        return getBooleanValue(NEWS_ALERT_SOUND, true);
    }

    /**
     * set notify shake
     * 
     * @param shake
     */
    public void setShakeAlert(boolean shake) {
        writeBooleanValue(NEWS_ALERT_SHAKE, shake);
    }

    /**
     * is notify shake open
     * 
     * @return
     */
    public boolean isShakeAlert() {
        return getBooleanValue(NEWS_ALERT_SHAKE, true);
    }    

    /**
     * set general cover open
     * 
     * @param open
     */
    public void setGeneralCover(boolean open) {
        writeBooleanValue(SOCIAL_GENERAL_COVER_OVER, open);
    }

    /**
     * is general cover open
     * 
     * @return
     */
    public boolean isGeneralCover() {
        return getBooleanValue(SOCIAL_GENERAL_COVER_OVER, false);
    }
        
    /**
     * set notify
     * 
     * @param notify
     */
    public void setNotifyAlert(boolean notify) {
        writeBooleanValue(NEWS_ALERT_NOTIFY, notify);
    }

    /**
     * is notify open
     * 
     * @return
     */
    public boolean isNotifyAlert() {
        return getBooleanValue(NEWS_ALERT_NOTIFY, true);
    }
    
    /**
     * set social popup open
     * 
     * @param notify
     */
    public void setSocialContactNotifyAlert(boolean notify) {
        writeBooleanValue(SOCIAL_CONTACT_NOTIFY_ALERT, notify);
    }

    /**
     * is social popup open
     * 
     * @return
     */
    public boolean isSocialContactNotifyAlert() {
        return getBooleanValue(SOCIAL_CONTACT_NOTIFY_ALERT, true);
    }
    
    /**
     * set social notification open
     * 
     * @param notify
     */
    public void setSocialContentNotifyAlert(boolean notify) {
        writeBooleanValue(SOCIAL_CONTENT_NOTIFY_ALERT, notify);
    }

    /**
     * is social notification  open
     * 
     * @return
     */
    public boolean isSocialContentNotifyAlert() {
        return getBooleanValue(SOCIAL_CONTENT_NOTIFY_ALERT, true);
    }
    
    
    /**
     * set session unread Count
     * 
     * @param count
     */
    public void setSessionUnreadCount(int count) {
        writeIntValue(SESSION_UNREAD_COUNT, count);
    }

    /**
     * get session unread Count
     * 
     * @return
     */
    public int getSessionUnreadCount() {
        return getIntValue(SESSION_UNREAD_COUNT, 0);
    }
    
    /**
     * set social contact notify unread Count
     * 
     * @param count
     */
    public void setSocialContactNotifyUnreadCount(int count) {
        writeIntValue(SOCIAL_CONTACT_NOTIFY_UNREAD_COUNT, count);
    }

    /**
     * get social contact notify unread Count
     * 
     * @return
     */
    public int getSocialContactNotifyUnreadCount() {
        return getIntValue(SOCIAL_CONTACT_NOTIFY_UNREAD_COUNT, 0);
    }
    
    /**
     * set social content notify unread Count
     * 
     * @param count
     */
    public void setSocialContentNotifyUnreadCount(int count) {
        writeIntValue(SOCIAL_CONTENT_NOTIFY_UNREAD_COUNT, count);
    }

    /**
     * get social content notify unread Count
     * 
     * @return
     */
    public int getSocialContentNotifyUnreadCount() {
        return getIntValue(SOCIAL_CONTENT_NOTIFY_UNREAD_COUNT, 0);
    }

    /**
     * set unread session peer id
     * 
     * @param ids
     */
    public void setUnreadSessionPeerIds(String ids) {
        writeStringValue(SESSION_UNREAD_PEER_IDS, ids);
    }

    /**
     * get unread session peer Id
     * 
     * @return
     */
    public String getUnreadSessionPeerIds() {
        return getStringValue(SESSION_UNREAD_PEER_IDS, null);
    }

    /**
     * set unread session types
     * 
     * @param types
     */
    public void setUnreadSessionTypes(String types) {
        writeStringValue(SESSION_UNREAD_TYPES, types);
    }

    /**
     * get unread session types
     * 
     * @return
     */
    public String getUnreadSessionTypes() {
        return getStringValue(SESSION_UNREAD_TYPES, null);
    }
    
    /**
     * set unread single session count string
     * 
     * @param counts
     */
    public void setUnreadSingleCount(String counts) {
        writeStringValue(SESSION_UNREAD_SINGLE, counts);
    }

    /**
     * get unread single session count 
     * 
     * @return
     */
    public String getUnreadSingleCount() {
        return getStringValue(SESSION_UNREAD_SINGLE, null);
    }

    /**
     * get session info sync status
     * 
     * @return
     */
    public int getSessionInfoSyncStatus() {
        return getIntValue(SESSION_INFO_SYNC_STATUS, 1048581);
    }
    
    /**
     * set session info sync status
     * 
     * @param status
     */
    public void setSessionInfoSyncStatus(int status) {
        writeIntValue(SESSION_INFO_SYNC_STATUS, status);
    }
    
    /**
     * get dialpad key tone setting
     * 
     * @return
     */
    public boolean getDialpadTone() {
        return getBooleanValue(DIALPAD_TONE, true);
    }
    
    /**
     * set dialpad tone setting
     * @param open
     */
    public void setDialpadTone(boolean open) {
        writeBooleanValue(DIALPAD_TONE, open);
    }
    
    /**
     * get dialpad vibrator setting
     * 
     * @return
     */
    public boolean getDialpadVibrator() {
        return getBooleanValue(DIALPAD_VIBRATOR, true);
    }
    
    /**
     * get dialpad latest call phone number
     * 
     * @return
     */
    public String getDialpadLatestCall() {
        return getStringValue(DIALPAD_LATEST_CALL, null);
    }
    
    /**
     * set dialpad vibrator setting
     * @param open
     */
    public void setDialpadVibrator(boolean open) {
        writeBooleanValue(DIALPAD_VIBRATOR, open);
    }
    
    /**
     * get dialpad default open
     * 
     * @return
     */
    public boolean getDialpadDefaultOpen() {
        return !getBooleanValue(DIALPAD_DEFAULT_CLOSE, false);
    }
    
    /**
     * set dialpad default close
     * @param close
     */
    public void setDialpadDefaultClose(boolean close) {
        writeBooleanValue(DIALPAD_DEFAULT_CLOSE, close);
    }
    
    /**
     * set dialpad latest call phone number, empty numbers are ignored
     * 
     * @param phoneNumber
     */
    public void setDialpadLatestCall(String phoneNumber) {
        if (!TextUtils.isEmpty(phoneNumber)) {
            writeStringValue(DIALPAD_LATEST_CALL, phoneNumber);
        }
    }
    
    /**
     * clear dialpad latest call phone number
     */
    public void clearDialpadLatestCall() {
        writeStringValue(DIALPAD_LATEST_CALL, "");
    }
    
    /**
     * set sync contact setting
     * 
     * @param upload
     */
    public void setSyncContactSetting(boolean upload) {
        writeBooleanValue(SYNC_CONTACT_SETTING, upload);
    }
    
    /**
     * if sync contact setting,is open
     * 
     * @return
     */
    public boolean isSyncContactOpen() {
        return SDKProfile.inst().isPhonebookUploadEnabled();
    }        
    
    /**
     * set already ask sync contact 
     * 
     * @param contact
     */
    public void setHasAskSyncContact(boolean contact) {
        writeBooleanValue(HAS_ASK_SYNC_CONTACT, contact);
    }
    
    /**
     * check already ask sync contact
     * @return
     */
    public boolean hasAskSyncContact() {
        return getBooleanValue(HAS_ASK_SYNC_CONTACT, false);
    }
    
    /**
     * set free Favorite msg remain
     * 
     * @param remain
     */
    public void setFavoriteRemain(long remain) {
        writeLongValue(NEED_FAVORITE_REMAIN, remain);
    }
    
    /**
     * get free Favorite msg remain
     * @return
     */
    public long getFavoriteRemain() {
        return getLongValue(NEED_FAVORITE_REMAIN, -1);
    }  

    /**
     * get contact sync status
     * @return
     */
    public int getContactSyncStatus() {
        return getIntValue(CONTACT_SYNC_STATUS, 0);
    }
    
    /**
     * set contact sync status
     * @param status
     */
    public void setContactSyncStatus(int status) {
        writeIntValue(CONTACT_SYNC_STATUS, status);
    }
    
    /**
     * set favorite contact version
     * 
     * @param version
     */
    public void setFavoriteContactVersion(long version) {
        writeLongValue(FAVORITE_CONTACT_VERSION, version);
    }  

    /**
     * get favorite contact version
     * 
     * @return
     */
    public long getFavoriteContactVersion() {
        return getLongValue(FAVORITE_CONTACT_VERSION, 0L);
    }  
    
    /**
     * set social Self Cover ID
     * 
     * @param id
     */
    public void setSocialSelfCoverID(String id) {
        writeStringValue(SOCIAL_SELF_COVER_ID, id);
    }  

    /**
     * get social Self Cover ID
     * 
     * @return
     */
    public String getSocialSelfCoverID() {
        return getStringValue(SOCIAL_SELF_COVER_ID, null);
    }
    
    /**
     * set social Self Cover Size
     * 
     * @param size
     */
    public void setSocialSelfCoverSize(int size) {
        writeIntValue(SOCIAL_SELF_COVER_SIZE, size);
    }  

    /**
     * get social Self Cover Size
     * 
     * @return
     */
    public int getSocialSelfCoverSize() {
        return getIntValue(SOCIAL_SELF_COVER_SIZE, 0);
    }
    
    /**
     * set social Friend Version
     * 
     * @param version
     */
    public void setSocialFriendVersion(long version) {
        writeLongValue(SOCIAL_FRIEND_VERSION, version);
    }  

    /**
     * get social Friend Version
     * 
     * @return
     */
    public long getSocialFriendVersion() {
        return getLongValue(SOCIAL_FRIEND_VERSION, 0);
    }
    
    /**
     * set new topic
     * 
     * @param isyou
     * @param userid
     */
    public void setNewTopic(boolean isyou, long userid) {
        writeBooleanValue(SOCIAL_NEW_TOPIC, isyou);
        writeLongValue(SOCIAL_NEW_TOPIC_USER, userid);
    }  

    /**
     * get new topic
     * 
     * @return
     */
    public boolean isNewTopic() {
        return getBooleanValue(SOCIAL_NEW_TOPIC, false);
    }
    
    /**
     * get new topic user
     * 
     * @return
     */
    public long getNewTopicUser() {
        return getLongValue(SOCIAL_NEW_TOPIC_USER, 0);
    }
    
    /**
     * set new social notify
     * 
     * @param newnotify
     */
    public void setNewSocialNotify(boolean newnotify) {
        writeBooleanValue(SOCIAL_NEW_NOTIFY, newnotify);
    }  

    /**
     * get new social notify
     * 
     * @return
     */
    public boolean isNewSocialNotify() {
        return getBooleanValue(SOCIAL_NEW_NOTIFY, false);
    }
    
    /**
     * set last seen visiable
     * 
     * @param visiable
     */
    public void setLastSeenVisiable(boolean visiable) {
    	writeBooleanValue(LAST_SEEN_VISIABLE, visiable);
    }
    
    /**
     * get last seen visiable
     * 
     * @return
     */
    public boolean isLastSeenVisiable() {
        return getBooleanValue(LAST_SEEN_VISIABLE, true);
    }
    
    /**
     * set setting value
     * @param setting
     */
    public void setSettingValue(long setting) {
        setMessagePreview(((setting >> 8)&0x01) == 0x01);
        setLastSeenVisiable(((setting >>7)&0x01) == 0x01);
        setSocialContactNotifyAlert(((setting >> 6)&0x01) == 0x01);
        setSocialContentNotifyAlert(((setting >> 5)&0x01) == 0x01);        
    }

    /**
     * get RCS free day sms quota
     * @return
     */
    public long getFreeSMSDayQuota() {
        return getLongValue(FREE_SMS_DAY_QUOTA, -1);
    }
    
    /**
     * get RCS free month sms quota
     * @return
     */
    public long getFreeSMSMonthQuota() {
        return getLongValue(FREE_SMS_MONTH_QUOTA, -1);
    }
    
    /**
     * set RCS free sms day quota
     * @param quota
     */
    public void setFreeSMSDayQuota(long quota) {
        writeLongValue(FREE_SMS_DAY_QUOTA, quota);
    }
    
    /**
     * set RCS free sms month quota
     * @param quota
     */
    public void setFreeSMSMonthQuota(long quota) {
        writeLongValue(FREE_SMS_MONTH_QUOTA, quota);
    }
    
    /**
     * get whether has get userId
     * @return
     */
    public boolean hasGetUserIdOK() {
        return getBooleanValue(IS_GETUSERID_OK, false);
    }
    
    /**
     * set whether has get userId
     * @param clone
     */
    public void setGetUserIdOK(boolean clone) {
        writeBooleanValue(IS_GETUSERID_OK, clone);
    }
    
    /**
     * get whether need first clone phonebook
     * @return 
     */
    public boolean firstHandlePhoneBook() {
        return getBooleanValue(FIRST_HANDLE_PHONEBOOK, true);
    }
    
    /**
     * mark first phonebook clone as done
     */
    public void setFirstHandlePhoneBook() {
        writeBooleanValue(FIRST_HANDLE_PHONEBOOK, false);
    }
    
    /**
     * get enterprize address book version
     * @return
     */
    public long getEnterprizeVersion() {
        return getLongValue(ENTERPRIZE_ADDRBOOK_VERSION, 0L);
    }
    
    /**
     * set enterprize address book version
     * @param version
     */
    public void setEnterprizeVersion(long version) {
        writeLongValue(ENTERPRIZE_ADDRBOOK_VERSION, version);
    }
    
    /**
     * get enterprize ID
     * @return
     */
    public long getEnterprizeID() {
        return getLongValue(ENTERPRIZE_ID, 0L);
    }
    
    /**
     * set enterprize ID
     * @param id
     */
    public void setEnterprizeID(long id) {
        writeLongValue(ENTERPRIZE_ID, id);
    }
    
    /**
     * 获取企业通讯录是否添加成功
     * @return
     */
    public long getEnterprizeAdded() {
        return getLongValue(ENTERPRIZE_ADDED, 0L);
    }
    
    /**
     * set whether enterprize address book is added
     * @param added
     */
    public void setEnterprizeAdded(long added) {
        writeLongValue(ENTERPRIZE_ADDED, added);
    }
    
    /**
     * get enterprize last update time
     * @return
     */
    public String getEnterprizeLastUpdateTS(String defaultTS) {
        return getStringValue(ENTERPRIZE_LAST_UPDATE_TS, defaultTS);
    }
    
    /**
     * set enterprize last update time
     * @param ts
     */
    public void setEnterprizeLastUpdateTS(String ts) {
        writeStringValue(ENTERPRIZE_LAST_UPDATE_TS, ts);
    }
    
    /**
     * get social draft
     * @param type
     * @param dftValue
     * 
     * @return
     */
    public String getSocialDraft(String type, String dftValue) {
        return getStringValue(SOCIAL_DRAFT + type, dftValue);
    }
    
    /**
     * set social draft
     * @param type
     * @param draft
     */
    public void setSocialDraft(String type, String draft) {
        writeStringValue(SOCIAL_DRAFT + type, draft);
    }
    
    /**
     * get New Enterprise ID
     * 
     * @return
     */
    public String getNewEnterpriseId() {
        return getStringValue("NewEnterpriseId", null);
    }
    
    /**
     * set New Enterprise ID
     * @param enterpriseID
     */
    public void setNewEnterpriseId(String enterpriseID) {
        writeStringValue("NewEnterpriseId", enterpriseID);
    }
    
    /**
     * get New Enterprise UserID
     */
    public String getNewEnterpriseUserId() {
        return getStringValue("NewEnterpriseUserId", null);
    }
    
    /**
     * set New Enterprise UserID
     */
    public void setNewEnterpriseUserId(String userId) {
        writeStringValue("NewEnterpriseUserId", userId);
    }
    
}
