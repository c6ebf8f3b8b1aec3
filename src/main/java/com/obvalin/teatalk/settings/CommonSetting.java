/*
 * Named getters and setters for app-wide values (service URLs, login and registration data,
 * version markers, last location, UI flags), each mapped to one key in the key-value store that
 * BaseSetting reads and writes. Every getter passes a default that is returned when nothing is
 * stored under its key: null, 0, false, an empty string, a caller value, or a SystemParamsConfig
 * constant. A few methods handle compound state: two notification builder objects are flattened
 * into one key per field and rebuilt, smiley resource ids are packed into one string and handed to
 * SmileyManager on restore, and server addresses are copied between storage and
 * SystemParamsConfig's static arrays. Each restore depends on an earlier save; restoreServerAddr
 * changes nothing and restoreSmileyResources returns false when the needed keys are missing.
 */
package com.obvalin.teatalk.settings;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.obvalin.enterprise.addin.log.Trace;
import com.obvalin.teatalk.application.CoreContext;
import com.obvalin.teatalk.config.SystemParamsConfig;
import com.obvalin.teatalk.manager.SmileyManager;
import com.obvalin.teatalkavsdk.NotificationBuilder;
import com.obvalin.teatalkavsdk.SocialNotificationBuilder;

public class CommonSetting extends BaseSetting {
    /**
     * Each constant holds the literal key its value is stored under. Changing a string's text
     * makes values saved under the old text unreachable, and the matching getter then returns its
     * default.
     */
    private static final String CURRENT_LANGUAGE_INDEX = "CURRENT_LANGUAGE_INDEX";
    private static final String DOWNLOAD_URL = "DOWNLOAD_URL";
    private static final String DETAIL_URL = "DETAIL_URL";
    private static final String FIRST_TIME_ENTER_APP = "FIRST_TIME_ENTER_APP";
    private static final String THEME_BACKGROUND_COLOR = "THEME_BACKGROUND_COLOR";
    private static final String THEME_TEXT_COLOR = "THEME_TEXT_COLOR";
    private static final String SIM_SERIAL_NUMBER = "SIM_SERIAL_NUMBER";
    /**
     * The field name and its key text differ: the dial pad position is stored under the key
     * DIALPAD_SETTING.
     */
    private static final String DIALPAD_POSITION = "DIALPAD_SETTING";
    private static final String NAV_STATUS = "NAV_STATUS";
    private static final String SHORTCUT_BUILDED = "SHORTCUT_BUILDED";
    private static final String SERVER_IPENDPOINT = "SERVER_IPENDPOINT";
    private static final String LAST_GET_SMS_BASE_TIME = "LAST_GET_SMS_BASE_TIME";
    private static final String EMOTICON_LIST_VERSION = "EMOTICON_LIST_VERSION";
    private static final String LAST_EMOTICON_LIST_VERSION_TIME = "LAST_EMOTICON_LIST_VERSION_TIME";
    private static final String DOMAIN = "DOMAIN";
    private static final String BASE_QR_URL = "BASE_QR_URL";
    private static final String LAST_DIALER_NUMBER = "LAST_DIALER_NUMBER";
    private static final String READ_GUIDE = "READ_GUIDE";
    private static final String PWD_PATTERN = "PWD_PATTERN";
    private static final String APP_CENTER_URL = "APP_CENTER_URL";
    private static final String CHANNEL_URL = "CHANNEL_URL";
    private static final String KICK_OFF_WARNING = "KICK_OFF_WARNING";
    private static final String DOWNLOAD_DETAIL_URL = "DOWNLOAD_DETAIL_URL";
    private static final String AUTHORIZED_WEBPAGE_URL = "AUTHORIZED_WEBPAGE_URL";
    private static final String GROUPHISTORY_WEBPAGE_URL = "GROUPHISTORY_WEBPAGE_URL";
    private static final String GROUPAUTHORIZE_WEBPAGE_URL = "GROUPAUTHORIZE_WEBPAGE_URL";
    private static final String PUBLIC_PLATFORM_LIST_URL = "PUBLIC_PLATFORM_LIST_URL";
    private static final String INVITE_URL = "INVITE_URL";
    private static final String COUNTRY_CODE = "COUNTRY_CODE";
    private static final String SMS_SERVER_NUMBER = "SMS_SERVER_NUMBER";
    /**
     * The key text keeps this spelling. setRegisterSMSMobile and getRegisterSMSMobile both use
     * this constant, so they stay paired as long as both refer to it.
     */
    private static final String REIGSTER_GET_SMS_MOBILE = "REIGSTER_GET_SMS_MOBILE";
    private static final String LAST_GET_REGISTER_SMS_TIME = "LAST_GET_REGISTER_SMS_TIME";
    private static final String REGISTER_SMS_REGION_ABBR = "REGISTER_SMS_REGION_ABBR";
    private static final String REGISTER_SMS_REGION = "REGISTER_SMS_REGION";

    private static final String FAQ_URL = "FAQ_URL";
    private static final String AGREEMENT_URL = "AGREEMENT_URL";
    private static final String CRASH_URL = "CRASH_URL";
    private static final String LAST_LOGIN_TIME = "LAST_LOGIN_TIME";
    private static final String PC_UPLOAD_CONTACT = "PC_UPLOAD_CONTACT";
    private static final String IS_SHOW_LOG_OFF_ERROR_MSG = "IS_SHOW_LOG_OFF_ERROR_MSG";
    private static final String LOG_OFF_ERROR_MSG = "LOG_OFF_ERROR_MSG";
    private static final String CONTACT_VIEW_ITEM_FILE_NAME = "CONTACT_VIEW_ITEM_FILE_NAME";
    private static final String IS_SHOW_FORCE_UPGRADE_ERROR_MSG = "IS_SHOW_FORCE_UPGRADE_ERROR_MSG";
    private static final String FORCE_UPGRADE_ERROR_MSG = "FORCE_UPGRADE_ERROR_MSG";
    private static final String FORCE_UPGRADE_DOWNLOAD_URL = "FORCE_UPGRADE_DOWNLOAD_URL";
    private static final String CURRENT_REGION_VERSION = "CURRENT_REGION_VERSION";
    private static final String CURRENT_VERSION = "CURRENT_VERSION";
    private static final String LAST_LOCATION_LATITUDE = "LAST_LOCATION_LATITUDE";
    private static final String LAST_LOCATION_LONGITUDE = "LAST_LOCATION_LONGITUDE";
    private static final String PUBLIC_TOKEN_URL = "PUBLIC_TOKEN_URL";

    /**
     * Returns null until setPublicTokenUrl has stored a value.
     */
    public String getPublicTokenUrl() {
        return this.getStringValue(PUBLIC_TOKEN_URL, null);
    }

    public void setPublicTokenUrl(String publicTokenUrl) {
        this.writeStringValue(PUBLIC_TOKEN_URL, publicTokenUrl);
    }

    /**
     * Passes the context and content Uri straight to BaseSetting, which performs every read and
     * write used by the methods below.
     */
    public CommonSetting(Context context, Uri contentUri) {
        super(context, contentUri);
    }

    /**
     * Returns index 0 when no language index has been stored.
     */
    public int getLanguageIndex() {
        return this.getIntValue(CURRENT_LANGUAGE_INDEX, 0);
    }

    public void setLanguageIndex(int languageIndex) {
        this.writeIntValue(CURRENT_LANGUAGE_INDEX, languageIndex);
    }

    /**
     * Stores the int as given, with no range check. The two theme colours sit under separate keys,
     * so one can be set without the other.
     */
    public void setThemeBackgroundColor(int backgroundColor) {
        this.writeIntValue(THEME_BACKGROUND_COLOR, backgroundColor);
    }

    public void setThemeTextColor(int textColor) {
        this.writeIntValue(THEME_TEXT_COLOR, textColor);
    }

    /**
     * Returns null when no serial number has been stored.
     */
    public String getSimSerialNumber() {
        return this.getStringValue(SIM_SERIAL_NUMBER, null);
    }

    public void setSimSerialNumber(String simSerialNumber) {
        this.writeStringValue(SIM_SERIAL_NUMBER, simSerialNumber);
    }

    /**
     * Returns position 0 when nothing has been stored under DIALPAD_SETTING.
     */
    public int getDialpadPosition() {
        return this.getIntValue(DIALPAD_POSITION, 0);
    }

    public void setDialpadPosition(int position) {
        this.writeIntValue(DIALPAD_POSITION, position);
    }

    public void setServerIpEndPoint(String ipEndPoint) {
        this.writeStringValue(SERVER_IPENDPOINT, ipEndPoint);
    }

    /**
     * Falls back to SystemParamsConfig.DEAULT_SERVER_IPENDPOINT rather than null, so a caller gets
     * an endpoint string before any value is stored. Once setServerIpEndPoint writes a value, that
     * value is returned instead of the default.
     */
    public String getServerIpEndPoint() {
        return this.getStringValue(SERVER_IPENDPOINT, SystemParamsConfig.DEAULT_SERVER_IPENDPOINT);
    }

    public void setLastSmsBaseTime(long baseTime) {
        this.writeLongValue(LAST_GET_SMS_BASE_TIME, baseTime);
    }

    public void setShortcutBuilded(boolean builded) {
        this.writeBooleanValue(SHORTCUT_BUILDED, builded);
    }

    /**
     * Returns 0 when setLastSmsBaseTime has never been called.
     */
    public long getLastSmsBaseTime() {
        return this.getLongValue(LAST_GET_SMS_BASE_TIME, 0);
    }

    /**
     * Reads DOWNLOAD_URL, the key setDownloadUrl writes. The getter and setter differ in
     * capitalisation but share the constant. Returns null when unset.
     */
    public String getDownloadURL() {
        return this.getStringValue(DOWNLOAD_URL, null);
    }

    public String getDetailURL() {
        return this.getStringValue(DETAIL_URL, null);
    }

    public void setDownloadUrl(String url) {
        this.writeStringValue(DOWNLOAD_URL, url);
    }

    public void setDetailUrl(String url) {
        this.writeStringValue(DETAIL_URL, url);
    }

    /**
     * The byte is widened to int for storage and keeps its sign, so -3 is stored as -3.
     */
    public void setNavStatus(byte status) {
        this.writeIntValue(NAV_STATUS, status);
    }

    /**
     * Narrows the stored int back to byte. Any value written through setNavStatus comes back
     * unchanged. An int outside -128..127 under this key would wrap: 200 becomes -56.
     */
    public byte getNavStatus() {
        return (byte) this.getIntValue(NAV_STATUS, 0);
    }

    public long getEmoticonListVersion() {
        return this.getLongValue(EMOTICON_LIST_VERSION, 0);
    }

    /**
     * Returns 0 when no version has been recorded, because setEmoticonListVersion is the only
     * writer of this key.
     */
    public long getLastEmoticonListVersionTime() {
        return this.getLongValue(LAST_EMOTICON_LIST_VERSION_TIME, 0);
    }

    /**
     * Writes the version, then the current wall-clock time in milliseconds as a second key.
     * Calling this again with the same version still moves the timestamp forward.
     */
    public void setEmoticonListVersion(long version) {
        this.writeLongValue(EMOTICON_LIST_VERSION, version);
        this.writeLongValue(LAST_EMOTICON_LIST_VERSION_TIME, System.currentTimeMillis());
    }

    /**
     * Uses the literal key session_id rather than a constant. setSessionId and getSessionId must
     * keep identical text to stay paired.
     */
    public void setSessionId(String id) {
        this.writeStringValue("session_id", id);
    }

    public String getSessionId() {
        return this.getStringValue("session_id", null);
    }

    public void setSessionUnreadCount(int count) {
        this.writeIntValue("unread_count", count);
    }

    /**
     * Returns 0 when no count has been stored under unread_count.
     */
    public int getSessionUnreadCount() {
        return this.getIntValue("unread_count", 0);
    }


    /**
     * Returns false until setShortcutBuilded(true) is called.
     */
    public boolean isShortcutBuilded() {
        return this.getBooleanValue(SHORTCUT_BUILDED, false);
    }

    public void setDomain(String domain) {
        this.writeStringValue(DOMAIN, domain);
    }

    /**
     * Returns null when no domain has been stored. This is a separate key from the BlinkDomain
     * value further down.
     */
    public String getDomain() {
        return this.getStringValue(DOMAIN, null);
    }

    public String getBaseQRUrl() {
        return this.getStringValue(BASE_QR_URL, null);
    }

    public void setBaseQRUrl(String baseQRUrl) {
        this.writeStringValue(BASE_QR_URL, baseQRUrl);
    }

    /**
     * Stored under the literal key contact_filter.
     */
    public void setContactFilter(int filter) {
        this.writeIntValue("contact_filter", filter);
    }

    /**
     * The caller supplies the default, so the result for an unset filter depends on the call site.
     * For example, getContactFilter(2) returns 2 until setContactFilter runs.
     */
    public int getContactFilter(int def) {
        return this.getIntValue("contact_filter", def);
    }

    public void setLastDialerNumber(String lastDialerNumber) {
        this.writeStringValue(LAST_DIALER_NUMBER, lastDialerNumber);
    }

    /**
     * Returns null when no number has been stored.
     */
    public String getLastDialerNumber() {
        return this.getStringValue(LAST_DIALER_NUMBER, null);
    }

    public void setReadGuide(boolean isRead) {
        this.writeBooleanValue(READ_GUIDE, isRead);
    }

    /**
     * Returns false until setReadGuide(true) is called.
     */
    public boolean isReadGuide() {
        return this.getBooleanValue(READ_GUIDE, false);
    }

    public void setAppCenterUrl(String appCenterUrl) {
        this.writeStringValue(APP_CENTER_URL, appCenterUrl);
    }

    public String getAppCenterUrl() {
        return this.getStringValue(APP_CENTER_URL, null);
    }

    /**
     * The pattern text is stored exactly as given. Nothing here checks or compiles it.
     */
    public void setPwdPattern(String pwdPattern) {
        this.writeStringValue(PWD_PATTERN, pwdPattern);
    }

    public String getPwdPattern() {
        return this.getStringValue(PWD_PATTERN, null);
    }

    public void setChannelUrl(String channelUrl) {
        this.writeStringValue(CHANNEL_URL, channelUrl);
    }

    public String getChannelUrl() {
        return this.getStringValue(CHANNEL_URL, null);
    }

    public void setKickoffWarning(String warning) {
        this.writeStringValue(KICK_OFF_WARNING, warning);
    }

    /**
     * Returns null when no warning text has been stored.
     */
    public String getKickoffWarning() {
        return this.getStringValue(KICK_OFF_WARNING, null);
    }


    public void setDownloadDetailUrl(String url) {
        this.writeStringValue(DOWNLOAD_DETAIL_URL, url);
    }

    public String getDownloadDetailUrl() {
        // Uses DOWNLOAD_DETAIL_URL, a key separate from both DOWNLOAD_URL and DETAIL_URL. Writing
        // one of the three leaves the other two as they were.
        return this.getStringValue(DOWNLOAD_DETAIL_URL, null);
    }

    public void setWebPageAuthorizedUrl(String url) {
        this.writeStringValue(AUTHORIZED_WEBPAGE_URL, url);
    }

    public String getWebPageAuthorizedUrl() {
        return this.getStringValue(AUTHORIZED_WEBPAGE_URL, null);
    }

    public void setGroupHistoryMsgUrl(String url) {
        this.writeStringValue(GROUPHISTORY_WEBPAGE_URL, url);
    }

    public String getGroupHistoryMsgUrl() {
        return this.getStringValue(GROUPHISTORY_WEBPAGE_URL, null);
    }

    public void setGroupAuthorizedUrl(String url) {
        this.writeStringValue(GROUPAUTHORIZE_WEBPAGE_URL, url);
    }

    public String getGroupAuthorizedUrl() {
        return this.getStringValue(GROUPAUTHORIZE_WEBPAGE_URL, null);
    }

    public String getPublicPlatformListUrl() {
        return this.getStringValue(PUBLIC_PLATFORM_LIST_URL, null);
    }

    public void setPublicPlatformListUrl(String url) {
        this.writeStringValue(PUBLIC_PLATFORM_LIST_URL, url);
    }

    public void setInviteUrl(String url) {
        this.writeStringValue(INVITE_URL, url);
    }

    public String getInviteUrl() {
        return this.getStringValue(INVITE_URL, null);
    }

    public void setCountryCode(String countryCode) {
        this.writeStringValue(COUNTRY_CODE, countryCode);
    }

    public String getCountryCode() {
        return this.getStringValue(COUNTRY_CODE, null);
    }

    /**
     * Setter and getter names differ (Service vs Server), but both use the SMS_SERVER_NUMBER key.
     */
    public void setSMSServiceNumber(String number) {
        this.writeStringValue(SMS_SERVER_NUMBER, number);
    }

    /**
     * Defaults to an empty string, not null, so while nothing is stored a caller can call string
     * methods on the result without a null check.
     */
    public String getSMSServerNumber() {
        return this.getStringValue(SMS_SERVER_NUMBER, "");
    }

    public void setLastGetRegisterSmsTime(long time) {
        this.writeLongValue(LAST_GET_REGISTER_SMS_TIME, time);
    }

    public void setRegisterSMSMobile(String mobile) {
        this.writeStringValue(REIGSTER_GET_SMS_MOBILE, mobile);
    }

    /**
     * Returns null when no mobile has been stored under REIGSTER_GET_SMS_MOBILE.
     */
    public String getRegisterSMSMobile() {
        return this.getStringValue(REIGSTER_GET_SMS_MOBILE, null);
    }

    public void setRegionAbbr(String regionAbbr) {
        this.writeStringValue(REGISTER_SMS_REGION_ABBR, regionAbbr);
    }

    /**
     * Reads REGISTER_SMS_REGION_ABBR. The REGISTER_SMS_REGION constant is not read or written by
     * any method here.
     */
    public String getRegionAbbr() {
        return this.getStringValue(REGISTER_SMS_REGION_ABBR, null);
    }

    /**
     * Returns 0 when setLastGetRegisterSmsTime has never been called.
     */
    public long getLastGetRegisterSmsTime() {
        return this.getLongValue(LAST_GET_REGISTER_SMS_TIME, 0);
    }

    public String getFAQUrl() {
        return this.getStringValue(FAQ_URL, null);
    }

    public void setFAQUrl(String url) {
        this.writeStringValue(FAQ_URL, url);
    }

    /**
     * Defaults to true, so this reads true on a fresh store until setFirstTimeEnterApp is called.
     */
    public boolean getFirstTimeEnterApp() {
        return this.getBooleanValue(FIRST_TIME_ENTER_APP, true);
    }

    /**
     * Takes no argument and only ever writes false. No method in this class sets the flag back to
     * true.
     */
    public void setFirstTimeEnterApp() {
        this.writeBooleanValue(FIRST_TIME_ENTER_APP, false);
    }

    /**
     * Uses the literal key BlinkDomain and defaults to an empty string rather than null.
     */
    public String getBlinkDomain() {
        return this.getStringValue("BlinkDomain", "");
    }

    public void setBlinkDomain(String domain) {
        this.writeStringValue("BlinkDomain", domain);
    }

    public void setAgreementUrl(String agreement_url) {
        this.writeStringValue(AGREEMENT_URL, agreement_url);
    }

    public String getAgreementUrl() {
        return this.getStringValue(AGREEMENT_URL, null);
    }

    public void setCrashUrl(String crashUrl) {
        this.writeStringValue(CRASH_URL, crashUrl);
    }

    public String getCrashUrl() {
        return this.getStringValue(CRASH_URL, null);
    }

    public void setLastLoginTime(long time) {
        this.writeLongValue(LAST_LOGIN_TIME, time);
    }

    /**
     * Returns 0 when no login time has been stored.
     */
    public long getLastLoginTime() {
        return this.getLongValue(LAST_LOGIN_TIME, 0);
    }

    /**
     * Returns false until setPCUploadContact(true) is called.
     */
    public boolean getPCUploadContact() {
        return this.getBooleanValue(PC_UPLOAD_CONTACT, false);
    }

    public void setPCUploadContact(boolean agree) {
        this.writeBooleanValue(PC_UPLOAD_CONTACT, agree);
    }

    /**
     * The show flag and the message text (LOG_OFF_ERROR_MSG) are separate keys. Setting one never
     * changes the other, so the flag can be true while the message getter still returns null.
     */
    public boolean getIsShowLogOffErrorMsg() {
        return this.getBooleanValue(IS_SHOW_LOG_OFF_ERROR_MSG, false);
    }

    public void setIsShowLogOffErrorMsg(boolean isShow) {
        this.writeBooleanValue(IS_SHOW_LOG_OFF_ERROR_MSG, isShow);
    }

    public void setLogOffErrorMsg(String msg) {
        this.writeStringValue(LOG_OFF_ERROR_MSG, msg);
    }

    public String getLogOffErrorMsg() {
        return this.getStringValue(LOG_OFF_ERROR_MSG, null);
    }

    public String getContactItemViewFileName() {
        return this.getStringValue(CONTACT_VIEW_ITEM_FILE_NAME, null);
    }

    public void setContactItemViewFileName(String fileName) {
        this.writeStringValue(CONTACT_VIEW_ITEM_FILE_NAME, fileName);
    }

    /**
     * This flag, FORCE_UPGRADE_ERROR_MSG and FORCE_UPGRADE_DOWNLOAD_URL are three independent
     * keys. Each must be written separately, and each unset one returns its own default (false or
     * null).
     */
    public boolean getIsShowForceUpgradeErrorMsg() {
        return this.getBooleanValue(IS_SHOW_FORCE_UPGRADE_ERROR_MSG, false);
    }

    public void setIsShowForceUpgradeErrorMsg(boolean isShow) {
        this.writeBooleanValue(IS_SHOW_FORCE_UPGRADE_ERROR_MSG, isShow);
    }

    public void setForceUpgradeErrorMsg(String msg) {
        this.writeStringValue(FORCE_UPGRADE_ERROR_MSG, msg);
    }

    public String getForceUpgradeErrorMsg() {
        return this.getStringValue(FORCE_UPGRADE_ERROR_MSG, null);
    }

    public void setForceUpgradeDownloadUrl(String url) {
        this.writeStringValue(FORCE_UPGRADE_DOWNLOAD_URL, url);
    }

    public String getForceUpgradeDownloadUrl() {
        return this.getStringValue(FORCE_UPGRADE_DOWNLOAD_URL, null);
    }

    public void setCurrentRegionVersion(long version) {
        this.writeLongValue(CURRENT_REGION_VERSION, version);
    }

    /**
     * Returns 0 when no region version has been stored. CURRENT_VERSION is a separate string key.
     */
    public long getCurrentRegionVersion() {
        return this.getLongValue(CURRENT_REGION_VERSION, 0);
    }

    public void setCurrentVersion(String version) {
        this.writeStringValue(CURRENT_VERSION, version);
    }

    public String getCurrentVersion() {
        return this.getStringValue(CURRENT_VERSION, null);
    }

    public void setLastLocationLatitude(double latitude) {
        this.writeDoubleValue(LAST_LOCATION_LATITUDE, latitude);
    }

    /**
     * Returns 0 both when nothing is stored and when 0 was stored. Latitude and longitude are
     * separate keys, so one can be set without the other.
     */
    public double getLastLocationLatitude() {
        return this.getDoubleValue(LAST_LOCATION_LATITUDE, 0);
    }

    public void setLastLocationLongitude(double longitude) {
        this.writeDoubleValue(LAST_LOCATION_LONGITUDE, longitude);
    }

    public double getLastLocationLongitude() {
        return this.getDoubleValue(LAST_LOCATION_LONGITUDE, 0);
    }

    /**
     * Writes each builder field under the key NotificationBuilder. followed by the field name: two
     * strings, then int values. getNotificationBuilder reads the same key texts, so adding or
     * renaming a field means editing both methods.
     */
    public void saveNotificationBuilder(NotificationBuilder notificationBuilder) {
        this.writeStringValue("NotificationBuilder.mLaunchIntentFilter", notificationBuilder.mLaunchIntentFilter);
        this.writeStringValue("NotificationBuilder.mLaunchClassName", notificationBuilder.mLaunchClassName);
        this.writeIntValue("NotificationBuilder.mResAppName", notificationBuilder.mResAppName);
        this.writeIntValue("NotificationBuilder.mResAppIcon", notificationBuilder.mResAppIcon);
        this.writeIntValue("NotificationBuilder.mResTickerText", notificationBuilder.mResTickerText);
        this.writeIntValue("NotificationBuilder.mResContentText", notificationBuilder.mResContentText);
        this.writeIntValue("NotificationBuilder.mResTypeFile", notificationBuilder.mResTypeFile);
        this.writeIntValue("NotificationBuilder.mResTypeImage", notificationBuilder.mResTypeImage);
        this.writeIntValue("NotificationBuilder.mResTypeLocation", notificationBuilder.mResTypeLocation);
        this.writeIntValue("NotificationBuilder.mResTypeVideo", notificationBuilder.mResTypeVideo);
        this.writeIntValue("NotificationBuilder.mResTypeVoice", notificationBuilder.mResTypeVoice);
        this.writeIntValue("NotificationBuilder.mResTypeUserDefinedText", notificationBuilder.mResTypeUserDefinedText);
        this.writeIntValue("NotificationBuilder.mResTypeUserDefinedFile", notificationBuilder.mResTypeUserDefinedFile);
        this.writeIntValue("NotificationBuilder.mResTypeEmotion", notificationBuilder.mResTypeEmotion);
        this.writeIntValue("NotificationBuilder.mResTypeRichText", notificationBuilder.mResTypeRichText);
        this.writeIntValue("NotificationBuilder.mResGroupChatJoin", notificationBuilder.mResGroupChatJoin);
        this.writeIntValue("NotificationBuilder.mResGroupChatQRCodeJoin", notificationBuilder.mResGroupChatQRCodeJoin);
        this.writeIntValue("NotificationBuilder.mResGroupChatRemove", notificationBuilder.mResGroupChatRemove);
        this.writeIntValue("NotificationBuilder.mResGroupForcedUpdatesNote", notificationBuilder.mResGroupForcedUpdatesNote);
        this.writeIntValue("NotificationBuilder.mResGroupForceLogoutComment", notificationBuilder.mResGroupForceLogoutComment);
        this.writeIntValue("NotificationBuilder.mResGroupGroupName", notificationBuilder.mResGroupGroupName);
        // These key texts drop the Res part because they copy the field names as they stand. They
        // must match getNotificationBuilder character for character.
        this.writeIntValue("NotificationBuilder.mImageText", notificationBuilder.mImageText);
        this.writeIntValue("NotificationBuilder.mEmailTips", notificationBuilder.mEmailTips);
        this.writeIntValue("NotificationBuilder.mGroupCreaterChange", notificationBuilder.mGroupCreaterChange);
        this.writeIntValue("NotificationBuilder.mResGroupChatExit", notificationBuilder.mResGroupChatExit);
        this.writeIntValue("NotificationBuilder.mOrganizeChatJoin", notificationBuilder.mOrganizeChatJoin);
        this.writeIntValue("NotificationBuilder.mOrganizeChatQRCodeJoin", notificationBuilder.mOrganizeChatQRCodeJoin);
        this.writeIntValue("NotificationBuilder.mOrganizeChatRemove", notificationBuilder.mOrganizeChatRemove);
        this.writeIntValue("NotificationBuilder.mOrganizeForcedUpdatesNote", notificationBuilder.mOrganizeForcedUpdatesNote);
        this.writeIntValue("NotificationBuilder.mOrganizeForceLogoutComment", notificationBuilder.mOrganizeForceLogoutComment);
        this.writeIntValue("NotificationBuilder.mOrganizeName", notificationBuilder.mOrganizeName);
        this.writeIntValue("NotificationBuilder.mOrganizeCreaterChange", notificationBuilder.mOrganizeCreaterChange);
        this.writeIntValue("NotificationBuilder.mOrganizeChatExit", notificationBuilder.mOrganizeChatExit);
        // mresTypeSmiley is not a constructor argument in getNotificationBuilder, so it is
        // restored there by a separate assignment after construction.
        this.writeIntValue("NotificationBuilder.mresTypeSmiley", notificationBuilder.mresTypeSmiley);
    }

    /**
     * Rebuilds a builder from the keys written by saveNotificationBuilder. The values are passed
     * positionally, so their order must match the NotificationBuilder constructor's parameter
     * order. Missing keys yield an empty string for the two strings and 0 for each int, so a
     * builder is returned even when nothing was saved.
     */
    public NotificationBuilder getNotificationBuilder() {
        NotificationBuilder builder = new NotificationBuilder(
                this.getStringValue("NotificationBuilder.mLaunchIntentFilter", ""),
                this.getStringValue("NotificationBuilder.mLaunchClassName", ""),
                this.getIntValue("NotificationBuilder.mResAppName", 0),
                this.getIntValue("NotificationBuilder.mResAppIcon", 0),
                this.getIntValue("NotificationBuilder.mResTickerText", 0),
                this.getIntValue("NotificationBuilder.mResContentText", 0),
                this.getIntValue("NotificationBuilder.mResTypeFile", 0),
                this.getIntValue("NotificationBuilder.mResTypeImage", 0),
                this.getIntValue("NotificationBuilder.mResTypeLocation", 0),
                this.getIntValue("NotificationBuilder.mResTypeVideo", 0),
                this.getIntValue("NotificationBuilder.mResTypeVoice", 0),
                this.getIntValue("NotificationBuilder.mResTypeUserDefinedText", 0),
                this.getIntValue("NotificationBuilder.mResTypeUserDefinedFile", 0),
                this.getIntValue("NotificationBuilder.mResTypeEmotion", 0),
                this.getIntValue("NotificationBuilder.mResTypeRichText", 0),
                this.getIntValue("NotificationBuilder.mResGroupChatJoin", 0),
                this.getIntValue("NotificationBuilder.mResGroupChatQRCodeJoin", 0),
                this.getIntValue("NotificationBuilder.mResGroupChatRemove", 0),
                this.getIntValue("NotificationBuilder.mResGroupForcedUpdatesNote", 0),
                this.getIntValue("NotificationBuilder.mResGroupForceLogoutComment", 0),
                this.getIntValue("NotificationBuilder.mResGroupGroupName", 0),
                this.getIntValue("NotificationBuilder.mImageText", 0),
                this.getIntValue("NotificationBuilder.mEmailTips", 0),
                this.getIntValue("NotificationBuilder.mGroupCreaterChange", 0),
                this.getIntValue("NotificationBuilder.mResGroupChatExit", 0),
                this.getIntValue("NotificationBuilder.mOrganizeChatJoin", 0),
                this.getIntValue("NotificationBuilder.mOrganizeChatQRCodeJoin", 0),
                this.getIntValue("NotificationBuilder.mOrganizeChatRemove", 0),
                this.getIntValue("NotificationBuilder.mOrganizeForcedUpdatesNote", 0),
                this.getIntValue("NotificationBuilder.mOrganizeForceLogoutComment", 0),
                this.getIntValue("NotificationBuilder.mOrganizeName", 0),
                this.getIntValue("NotificationBuilder.mOrganizeCreaterChange", 0),
                this.getIntValue("NotificationBuilder.mOrganizeChatExit", 0)
        );
        // Assigned after construction because the constructor call above has no parameter for this
        // field. Defaults to 0 when unsaved.
        builder.mresTypeSmiley = this.getIntValue("NotificationBuilder.mresTypeSmiley", 0);
        // Hands the restored launch intent filter to Trace.T before returning. When nothing was
        // saved, this value is the empty string.
        Trace.T(builder.mLaunchIntentFilter);
        return builder;
    }

    /**
     * Same flattening as saveNotificationBuilder, but under the SocialNotificationBuilder. key
     * prefix, so the two builders never overwrite each other's values.
     */
    public void saveSocialNotificationBuilder(SocialNotificationBuilder socialNotificationBuilder) {
        this.writeStringValue("SocialNotificationBuilder.mLaunchIntentFilter", socialNotificationBuilder.mLaunchIntentFilter);
        this.writeStringValue("SocialNotificationBuilder.mLaunchClassName", socialNotificationBuilder.mLaunchClassName);
        this.writeIntValue("SocialNotificationBuilder.mResAppName", socialNotificationBuilder.mResAppName);
        this.writeIntValue("SocialNotificationBuilder.mResAppIcon", socialNotificationBuilder.mResAppIcon);
        this.writeIntValue("SocialNotificationBuilder.mResSocialFriendsText", socialNotificationBuilder.mResSocialFriendsText);
        this.writeIntValue("SocialNotificationBuilder.mResSocialRequestAddFrientText", socialNotificationBuilder.mResSocialRequestAddFrientText);
        this.writeIntValue("SocialNotificationBuilder.mResSocialAcceptRequestText", socialNotificationBuilder.mResSocialAcceptRequestText);
        this.writeIntValue("SocialNotificationBuilder.mResSocialText", socialNotificationBuilder.mResSocialText);
        this.writeIntValue("SocialNotificationBuilder.mResARepliedToB", socialNotificationBuilder.mResARepliedToB);
        this.writeIntValue("SocialNotificationBuilder.mResARepliedToYou", socialNotificationBuilder.mResARepliedToYou);
        this.writeIntValue("SocialNotificationBuilder.mResACommentedToB", socialNotificationBuilder.mResACommentedToB);
        this.writeIntValue("SocialNotificationBuilder.mResACommentedToYou", socialNotificationBuilder.mResACommentedToYou);
        this.writeIntValue("SocialNotificationBuilder.mResALikedToB", socialNotificationBuilder.mResALikedToB);
        this.writeIntValue("SocialNotificationBuilder.mResALikedToYou", socialNotificationBuilder.mResALikedToYou);
        this.writeIntValue("SocialNotificationBuilder.mResMentionedYou", socialNotificationBuilder.mResMentionedYou);
    }

    /**
     * Rebuilds the social builder from the keys written by saveSocialNotificationBuilder, passing
     * values in constructor parameter order. Unsaved keys give an empty string or 0. Unlike
     * getNotificationBuilder, every saved field here goes through the constructor.
     */
    public SocialNotificationBuilder getSocialNotificationBuilder() {
        SocialNotificationBuilder builder = new SocialNotificationBuilder(
                this.getStringValue("SocialNotificationBuilder.mLaunchIntentFilter", ""),
                this.getStringValue("SocialNotificationBuilder.mLaunchClassName", ""),
                this.getIntValue("SocialNotificationBuilder.mResAppName", 0),
                this.getIntValue("SocialNotificationBuilder.mResAppIcon", 0),
                this.getIntValue("SocialNotificationBuilder.mResSocialFriendsText", 0),
                this.getIntValue("SocialNotificationBuilder.mResSocialRequestAddFrientText", 0),
                this.getIntValue("SocialNotificationBuilder.mResSocialAcceptRequestText", 0),
                this.getIntValue("SocialNotificationBuilder.mResSocialText", 0),
                this.getIntValue("SocialNotificationBuilder.mResARepliedToB", 0),
                this.getIntValue("SocialNotificationBuilder.mResARepliedToYou", 0),
                this.getIntValue("SocialNotificationBuilder.mResACommentedToB", 0),
                this.getIntValue("SocialNotificationBuilder.mResACommentedToYou", 0),
                this.getIntValue("SocialNotificationBuilder.mResALikedToB", 0),
                this.getIntValue("SocialNotificationBuilder.mResALikedToYou", 0),
                this.getIntValue("SocialNotificationBuilder.mResMentionedYou", 0));
        // Passes the restored launch intent filter to Trace.T, matching getNotificationBuilder.
        Trace.T(builder.mLaunchIntentFilter);
        return builder;
    }

    // Resource ids are stored as one space-separated string
    public void saveSmileyResources(int[] smileyImgs, int smileyPatterns) {
        // Each id is followed by one space, so ids {10, 20, 30} are stored as "10 20 30 " with a
        // trailing space. An empty array stores an empty string.
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < smileyImgs.length; i++) {
            builder.append(smileyImgs[i]).append(" ");
        }
        this.writeStringValue("SmileyImgs", builder.toString());
        // The pattern is stored as its own int key. restoreSmileyResources treats a stored 0 the
        // same as nothing stored.
        this.writeIntValue("SmileyPatterns", smileyPatterns);
    }

    /**
     * Reverses saveSmileyResources and, on success, pushes the ids into SmileyManager. Returns
     * true only when both the id string and a nonzero pattern are stored.
     */
    public boolean restoreSmileyResources() {
        String smileys = this.getStringValue("SmileyImgs", null);
        // A missing or empty id string returns false before anything is parsed. This also covers a
        // save made with an empty array.
        if (TextUtils.isEmpty(smileys)) {
            return false;
        } else {
            // String.split drops trailing empty strings, so "10 20 30 " splits into exactly three
            // tokens despite the trailing space.
            String[] smileysStrArray = smileys.split(" ");
            int[] smileysArray = new int[smileysStrArray.length];
            for (int i = 0; i < smileysStrArray.length; i++) {
                // A token that is not a decimal integer makes Integer.parseInt throw
                // NumberFormatException, which this method does not catch.
                smileysArray[i] = Integer.parseInt(smileysStrArray[i]);
            }
            int pattern = this.getIntValue("SmileyPatterns", 0);
            // A stored pattern of 0 (or no stored pattern) returns false. The parsed ids are then
            // discarded and SmileyManager is not touched.
            if (pattern == 0) {
                return false;
            } else {
                Trace.T("restore smileys");
                // SmileyManager is initialised with the context from CoreContext before
                // init_out_resources receives the ids, the pattern and two zero arguments.
                SmileyManager.getInstance().init(CoreContext.getInstance().getContext());
                SmileyManager.getInstance().init_out_resources(smileysArray, pattern, 0, 0);
                return true;
            }
        }
    }

    /**
     * Declared here rather than with the other key constants; it is used only by the two accessors
     * below.
     */
    private static final String PUBLIC_PLATFORM_HISTORY_MESSAGE_URL = "PUBLIC_PLATFORM_HISTORY_MESSAGE_URL";

    public String getPublicMessageHistoryUrl() {
        return this.getStringValue(PUBLIC_PLATFORM_HISTORY_MESSAGE_URL, null);
    }

    public void setPublicMessageHistoryUrl(String value) {
        this.writeStringValue(PUBLIC_PLATFORM_HISTORY_MESSAGE_URL, value);
    }

    /**
     * Copies the current entries at index SystemParamsConfig.env_key of the NAV and ACP address
     * arrays into storage. Only that one slot is saved, so a later restore affects the same index
     * only if env_key still has the same value.
     */
    public void saveServerAddr() {
        this.writeStringValue("NAVServer", SystemParamsConfig.NAV_ADDRESS_ARRAY[SystemParamsConfig.env_key]);
        this.writeStringValue("ACPServer", SystemParamsConfig.ACP_ADDRESS_ARRAY[SystemParamsConfig.env_key]);
    }

    /**
     * Writes stored addresses back into SystemParamsConfig's static arrays at index env_key,
     * changing the addresses seen by every other reader of those arrays.
     */
    public void restoreServerAddr() {
        String navServer = this.getStringValue("NAVServer", "");
        String acpServer = this.getStringValue("ACPServer", "");
        // Both values must be non-empty. If either key was never saved, the empty-string defaults
        // fail this test and neither array entry is changed, so the two addresses are never
        // restored one without the other.
        if (navServer.length() != 0 && acpServer.length() != 0) {
            SystemParamsConfig.NAV_ADDRESS_ARRAY[SystemParamsConfig.env_key] = navServer;
            SystemParamsConfig.ACP_ADDRESS_ARRAY[SystemParamsConfig.env_key] = acpServer;
        }
    }

    /**
     * The key is built from the index: index 3 stores under NotificationCenter:3. Each index is an
     * independent slot, and saving the same index again overwrites it.
     */
    public void saveNotificationCenter(String value, int index) {
        this.writeStringValue("NotificationCenter:" + index, value);
    }

    /**
     * Returns an empty string for an index that was never saved.
     */
    public String getNotificationCenter(int index) {
        return this.getStringValue("NotificationCenter:" + index, "");
    }

    /**
     * Written under the literal key channelID. getChannelID returns an empty string when it is
     * unset.
     */
    public void writeChannelID(String value) {
        this.writeStringValue("channelID", value);
    }

    public String getChannelID() {
        return this.getStringValue("channelID", "");
    }

    /**
     * Uses the literal key oppenID, spelled as here. The getter below must keep the same text.
     * Defaults to an empty string.
     */
    public void writeOppenID(String value) {
        this.writeStringValue("oppenID", value);
    }

    public String getOppenID() {
        return this.getStringValue("oppenID", "");
    }

    /**
     * Stored under the literal key LoginKey. getLoginKey returns an empty string, not null, when
     * no key has been written.
     */
    public void writeLoginKey(String key) {
        this.writeStringValue("LoginKey", key);
    }

    public String getLoginKey() {
        return this.getStringValue("LoginKey", "");
    }

    /**
     * Uses the literal key NewEnterpriseUrl and returns null when unset, unlike the empty-string
     * defaults of the keys just above.
     */
    public String getNewEnterpriseUrl() {
        return this.getStringValue("NewEnterpriseUrl", null);
    }

    public void setNewEnterpriseUrl(String value) {
        this.writeStringValue("NewEnterpriseUrl", value);
    }

    /**
     * Uses the literal key NewEnterprisePortraitUrl. It is independent of NewEnterpriseUrl, and
     * returns null until setNewEnterprisePortraitUrl runs.
     */
    public String getNewEnterprisePortraitUrl() {
        return this.getStringValue("NewEnterprisePortraitUrl", null);
    }

    public void setNewEnterprisePortraitUrl(String value) {
        this.writeStringValue("NewEnterprisePortraitUrl", value);
    }
}
