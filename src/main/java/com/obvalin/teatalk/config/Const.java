/*
 * Holds the application's shared constants as static fields of one outer class and many nested
 * static classes, each nested class grouping the values of one concern: search row kinds, call and
 * phone states, notification keys, bundle keys, request codes, file suffixes and similar. Only
 * NOTIFY_TYPE.getResultType contains logic; everything else is a field that other code reads
 * directly. Fields declared static final and set to a primitive or String constant expression are
 * compile-time constants, so the compiler copies their values into every class that reads them,
 * and changing one here needs those readers rebuilt. Fields without final are single mutable slots
 * shared by all code that loads this class, and they are neither inlined nor usable as switch case
 * labels.
 */
package com.obvalin.teatalk.config;

/**
 * Has only static members and no declared constructor, so Java supplies a public no-argument one;
 * an instance would carry no state, and every value is reached through the class name, for example
 * Const.SEARCH.KEYWORDS or Const.NOTIFY_TYPE.getResultType(true).
 */
public class Const {

    /**
     * The value is spelled with capitals, while every THIRDPARTY_URI value uses the lowercase
     * scheme teatalk; String.equals is case-sensitive, so these two spellings never compare equal
     * to each other.
     */
    public static final String COUNTRYISO_AVCALL = "TeaTalk";

    public static final String RES_DIC = "FetionConnect";

    /**
     * A single semicolon. Passed to String.split it is read as a regular expression, but ';' has
     * no special regex meaning, so it splits literally: "a;b;" gives ["a", "b"] because split with
     * no limit drops trailing empty strings, while ";a" gives ["", "a"]. SYS.DEFAULT_TURN_ADDR
     * separates its entries with the same character.
     */
    public static final String STRING_DELIMITER = ";";

    public static final String ANDROID_REGION_XML = "android_region.xml";

    /**
     * 30000 is 10000 more than the 20 * 1000 timeouts in SYS; the two groups are independent
     * fields, and the reader of each decides which one applies.
     */
    public static final int DEFAULT_HTTP_TIMEOUT = 30000;

    /**
     * Lowercase text; an exact equals against a value spelled with different capitals fails, so a
     * comparison that must ignore case needs equalsIgnoreCase.
     */
    public static final String MANUFACTURER_SAMSUNG = "samsung";

    /**
     * An upper bound stated as a plain count; whether a check uses < or <= against it decides if
     * exactly 9 is accepted.
     */
    public static final int MULTIPLE_IMAGE_MAX_VALUE = 9;

    /**
     * Numbers search results in three bands that do not overlap: search types 1 to 7, separator
     * rows at 100 plus the search type, and "more" rows at 200 plus the search type. Contacts, for
     * example, is 5, its separator 105 and its more row 205, so one int can carry either a search
     * type or a row kind and still be told apart by its range.
     */
    public static class SEARCH {
        /**
         * KEYWORDS and SEARCH_TYPE are key strings under which values are passed, not search
         * values themselves.
         */
        public static final String KEYWORDS = "keywords";

        public static final String SEARCH_TYPE = "searchType";

        /**
         * LEVEL_TYPE_1 and LEVEL_TYPE_2 hold 1 and 2, the same numbers as SEARCH_TYPE_GROUP and
         * SEARCH_TYPE_MESSAGE, so a bare int does not show which of the two groups it belongs to.
         */
        public static final int LEVEL_TYPE_1 = 1;
        public static final int LEVEL_TYPE_2 = 2;

        /**
         * The seven search types run from 1 to 7 with no gaps, so a range check 1 <= t <= 7
         * accepts exactly these values.
         */
        public static final int SEARCH_TYPE_GROUP = 1;
        public static final int SEARCH_TYPE_MESSAGE = 2;
        public static final int SEARCH_TYPE_FAVORITE = 3;
        /**
         * Unlike the other search types in this class, value 4 has no separator (104) or more-row
         * (204) counterpart declared below, so adding 100 or 200 to it yields a number that
         * matches none of these fields.
         */
        public static final int SEARCH_TYPE_PUBLIC = 4;
        public static final int SEARCH_TYPE_CONTACT = 5;
        public static final int SEARCH_TYPE_ORGANIZE = 6;
        public static final int SEARCH_TYPE_ENTERPRISE_CONTACT = 7;

        /**
         * Each separator value is its search type plus 100: group 1 gives 101, message 2 gives
         * 102, enterprise contact 7 gives 107.
         */
        public static final int TYPE_SEPARATOR_GROUP = 101;
        public static final int TYPE_SEPARATOR_MESSAGE = 102;
        public static final int TYPE_SEPARATOR_FAVORITE = 103;
        public static final int TYPE_SEPARATOR_CONTACT = 105;
        public static final int TYPE_SEPARATOR_ORGANIZE = 106;
        public static final int TYPE_SEPARATOR_ENTERPRISE_CONTACT = 107;

        /**
         * Each more-row value is its search type plus 200, which is also its separator plus 100:
         * favorite 3 gives 103 and then 203.
         */
        public static final int TYPE_MORE_GROUP = 201;
        public static final int TYPE_MORE_MESSAGE = 202;
        public static final int TYPE_MORE_FAVORITE = 203;
        public static final int TYPE_MORE_CONTACT = 205;
        public static final int TYPE_MORE_ORGANIZE = 206;
        public static final int TYPE_MORE_ENTERPRISE_CONTACT = 207;
    }

    /**
     * Every page value starts with MAIN_PAGE, so startsWith(MAIN_PAGE) is true for all of them;
     * code that picks a page by prefix has to test the longer values first or compare whole
     * strings, otherwise every link resolves to the main page.
     */
    public static class THIRDPARTY_URI {
        /**
         * A key string under which a URI is carried, not a URI itself.
         */
        public static final String THIRDPARTY_URI_NAME = "thirdPartyUriName";

        public static final String MAIN_PAGE = "teatalk://";
        public static final String SESSION_PAGE = "teatalk://chat";
        public static final String CONTACT_PAGE = "teatalk://contacts";
        /**
         * The field is named DAIL_PAGE while its value ends in dial; code should refer to the
         * field rather than retype the string.
         */
        public static final String DAIL_PAGE = "teatalk://dial";
        public static final String SET_PAGE = "teatalk://settings";
    }

    /**
     * The four phone states are 1 to 4 with no 0, so a zero-initialised int field holds none of
     * these states until it is assigned.
     */
    public static class SystemPhoneState {
        public static final int PHONE_STATE_OUTGOING = 1;

        public static final int PHONE_STATE_INCOMING_RINGING = 2;

        public static final int PHONE_STATE_OFFHOOK = 3;

        public static final int PHONE_STATE_IDLE = 4;
    }

    /**
     * The four values equal the digit at the end of each name, from 1 to 4; nothing in this class
     * gives them further meaning.
     */
    public static class AudioVideoNetState {
        public static final int NET_STATE1 = 1;

        public static final int NET_STATE2 = 2;

        public static final int NET_STATE3 = 3;

        public static final int NET_STATE4 = 4;
    }

    /**
     * Call states are ordered numbers from -1 to 6, with STATE_END the highest value.
     */
    public static class AudioVideoState {
        /**
         * The only negative state. An int field starts at 0 by Java's default, which equals
         * STATE_RECEIVE_INVITE rather than this value, so a field that should start idle must be
         * set to -1 explicitly.
         */
        public static final int STATE_IDLE = -1;

        public static final int STATE_RECEIVE_INVITE = 0;

        public static final int STATE_INVITEING = 1;

        public static final int STATE_CONNECTING = 2;

        public static final int STATE_IN_CALL = 3;

        public static final int STATE_CALL_HOLD = 4;

        public static final int STATE_RECEIVE_INVITE_WHEN_IN_CALL = 5;

        public static final int STATE_END = 6;
    }

    /**
     * Speaker modes take 1 to 3 and AudioVideoActionType continues with 4 and 5; the five
     * ACTION_TYPE_ values are therefore all distinct, and one int can hold any of them without
     * ambiguity.
     */
    public static class AudioVideoHandSetType {
        public static final int ACTION_TYPE_SPEAK_MODE_MIC = 1;

        public static final int ACTION_TYPE_SPEAK_MODE_HANDSFREE = 2;

        public static final int ACTION_TYPE_SPEAK_MODE_BLUETOOTH = 3;
    }

    /**
     * Starts at 4, right after the last speaker mode (3), which keeps these values distinct from
     * AudioVideoHandSetType.
     */
    public static class AudioVideoActionType {
        public static final int ACTION_TYPE_SWITCH_TO_VIDEO = 4;

        public static final int ACTION_TYPE_SWITCH_TO_AUDIO = 5;
    }

    /**
     * Call types run from 0 to 5; 0 is single audio, which is also the value an unassigned int
     * field holds.
     */
    public static class AudioVideoType {
        public static final int CALL_TYPE_SINGLE_AUDIO = 0;

        public static final int CALL_TYPE_SINGLE_VIDEO = 1;

        public static final int CALL_TYPE_MULTI_AUDIO = 2;

        public static final int CALL_TYPE_MULTI_VIDEO = 3;

        public static final int CALL_TYPE_MULTI_VOICE_CONFERENCE = 4;

        public static final int CALL_TYPE_VOIP = 5;
    }

    /**
     * The eight menu choices are 1 to 8 with no 0, so 0 matches none of them.
     */
    public static class MessageMoreType {
        public static final int FORWARD = 1;

        public static final int SAVE_TO_LOCAL = 2;

        public static final int REMOVE = 3;

        public static final int COPY = 4;

        public static final int SHARE = 5;

        public static final int DECODE = 6;

        public static final int COLLECT = 7;

        public static final int SENDTOFRIENDS = 8;
    }

    /**
     * PROCESS_MAIN, PROCESS_CORE and PROCESS_CORE_NAME are not final and can be reassigned at
     * runtime, while PROCESS_RTM and PROCESS_CRASH are final and get inlined into readers.
     * PROCESS_CORE is written as its own literal, equal to PROCESS_MAIN followed by
     * PROCESS_CORE_NAME, so reassigning either of those does not change it; comparisons with a
     * running process name must use equals, not ==.
     */
    public static class ProcessName {
        public static String PROCESS_MAIN = "com.obvalin.teatalk";
        public static String PROCESS_CORE = "com.obvalin.teatalk:CMCoreService";
        /**
         * In Android process naming, a name that begins with a colon is appended to the package
         * name to form the full process name, which is how PROCESS_CORE's text is made up.
         */
        public static String PROCESS_CORE_NAME = ":CMCoreService";
        /**
         * Final, unlike the first three fields, so readers see the value compiled in and it can
         * serve as a switch case label.
         */
        public static final String PROCESS_RTM = "com.obvalin.teatalk:rtm";
        public static final String PROCESS_CRASH = "com.obvalin.teatalk:CrashBroswer";
    }

    /**
     * All fields here are non-final static Strings: a preference name and a file name that any
     * code can reassign at runtime. Because they are not constants, they cannot be used as switch
     * case labels, and a reader sees whatever value was last stored.
     */
    public static class DEF {
        public static String LOGIN_INFO_PREFERENCE = "USER_LOGIN_INFO";
        public static String ISFIRSTOPEN = "is_first_open_v1000";
        public static String SCHOOL_INFO_PREFERENCE = "SCHOOL_LOGIN_INFO";
        public static String SCHOOLDTl_INFO_PREFERENCE = "SCHOOLDTL_INFO";
        public static String POST_FILE_NAME = "sea_monster_post.jpg";
    }

    /**
     * All values begin with picker_. The value of PARAMS_UNENABLE_HINT_RES_ID begins with the full
     * value of PARAMS_CHECKED_LIST_TYPE, so a startsWith test for the latter also matches the
     * former, and only exact comparison separates the two keys.
     */
    public static class CONTACT_FILTER_PARAMS {
        public static final String PARAMS_CHECKED_LIST_TYPE = "picker_checked_list_type";

        public static final String PARAMS_CONTACT_TYPE = "picker_contact_type";

        public static final String PARAMS_COUNT_LIMIT = "picker_count_limit";

        /**
         * The two PRRAMS_ fields keep that spelling; their values are spelled picker_ like the
         * others, so the field name and the key text differ.
         */
        public static final String PRRAMS_CHECKED_ID_LIST = "picker_checked_id_list";

        public static final String PRRAMS_CHECKED_NUMBER_LIST = "picker_checked_number_list";

        public static final String PARAMS_UNENABLE_HINT_RES_ID = "picker_checked_list_type_unenable_hint_res_id";

        /**
         * The value ends in filer rather than in the field name's filter, so code that writes and
         * reads this key must both go through the field; a hand-typed "picker_contact_filter"
         * names a different key.
         */
        public static final String PARAMS_CONTACT_FILTER = "picker_contact_filer";

        public static final String PARAMS_SELECTION_TYPE = "picker_selection_type";

        public static final String PARAMS_CHECKED_RESULT_LIST = "picker_checked_result_list";

        public static final String PARAMS_HIDE_GROUP = "picker_hide_group";
        public static final String PARAMS_HIDE_ENTERPRISE = "picker_hide_enterprise";
        public static final String PARAMS_HIDE_ENTERPRISE_GROUP = "picker_hide_enterprise_group";
    }

    /**
     * USER_ID and PHONE_NUMBER hold the same strings as BUNDLE_KEY.USER_ID and
     * BUNDLE_KEY.PHONE_NUMBER, so in one key-value container a value stored under one of them
     * overwrites the value stored under the other.
     */
    public static class QuickContactConst {
        public static final String USER_ID = "user_id";

        public static final String FETION_ID = "fetion_id";

        public static final String FROM_FETION_LIST = "from_fetion_list";

        public static final String PHONE_NUMBER = "phone_number";
    }

    /**
     * Three sync states numbered 1 to 3, with no 0, so an unassigned int field matches none of
     * them.
     */
    public static class SYNC_STATUS {
        public static final int STATUS_SYNC_SERVER = 1;

        public static final int STATUS_NEED_UPLOAD = 2;

        public static final int STATUS_NEED_DELETE = 3;
    }

    /**
     * 0x00100000 (1048576) is also NOTIFY_TYPE.TYPE_OPERATION_ADD, so a receiver that sees only
     * the int cannot tell these two apart and must know from context which group was sent.
     */
    public static class NOTIFY_UI_TYPE {
        public static final int TYPE_UNREAD_MESSAGE_COUNT_CHANGED = 0x00100000;
    }

    /**
     * The operation codes are consecutive, from 0x00100000 to 0x00100007 (1048576 to 1048583): ADD
     * is the base, UPDATE base + 1, and so on up to UPGRADE at base + 7.
     */
    public static class NOTIFY_TYPE {
        public static final int TYPE_OPERATION_ADD = 0x00100000;

        public static final int TYPE_OPERATION_UPDATE = 0x00100001;

        public static final int TYPE_OPERATION_DELETE = 0x00100002;

        public static final int TYPE_OPERATION_SUCCEED = 0x00100003;

        public static final int TYPE_OPERATION_FAILED = 0x00100004;

        public static final int TYPE_OPERATION_DEFAULT = 0x00100005;

        public static final int TYPE_OPERATION_CREATE = 0x00100006;

        public static final int TYPE_OPERATION_UPGRADE = 0x00100007;

        /**
         * Maps a boolean outcome onto the two result codes: true returns 0x00100003 (SUCCEED) and
         * false returns 0x00100004 (FAILED); no other value comes out. The parameter is a
         * primitive, so unboxing a null Boolean at the call site throws before this method runs.
         */
        public static int getResultType(boolean isSucceed) {
            return isSucceed ? TYPE_OPERATION_SUCCEED : TYPE_OPERATION_FAILED;
        }
    }

    /**
     * Event keys as strings. Most values repeat the field name, but several differ, and those are
     * noted at their fields; code that compares raw strings must use the value, not the field
     * name. Some fields are written final static and others static final, which Java treats
     * identically.
     */
    public static class NOTIFY_KEY {
        public static final String NOTFIY_CORE_SERVICE_INITED = "NOTFIY_CORE_SERVICE_INITED";
        public static final String NOTIFY_ADD_USER_TO_DB = "NOTIFY_ADD_USER_TO_DB";
        public static final String NOTIFY_ACTIVITY_USER_INIT = "NOTIFY_ACTIVITY_USER_INIT";
        /**
         * The value begins NOTFIY_, spelled like the value of the field above it, not NOTIFY_ as
         * the field name is, so hand-written string matches must use that spelling.
         */
        public static final String NOTIFY_AIDL_TRANSACTION = "NOTFIY_AIDL_TRANSACTION";
        public static final String NOTIFY_REGISTER_CODE = "NOTIFY_REGISTER_CODE";
        public static final String NOTIFY_TYPING = "NOTIFY_TYPING";
        public static final String NOTIFY_STARTED_CORE_SERVICE = "NOTIFY_STARTED_CORE_SERVICE";
        public static final String TYPE_DOWNLOAD_AVATAR_HD = "TYPE_DOWNLOAD_AVATAR_HD";

        public static final String NOTIFY_PRE_LOG_OUT = "NOTIFY_PRE_LOG_OUT";
        public static final String NOTIFY_HANDLE_BLACK_LIST = "NOTIFY_HANDLE_BLACK_LIST";
        public static final String NOTIFY_HANDLE_BLACK_LIST_REFRESH = "NOTIFY_HANDLE_BLACK_LIST_REFRESH";
        public static final String NOTIFY_SYS_CONTACT_CHANGE = "NOTIFY_SYS_CONTACT_CHANGE";
        public static final String NOTIFY_BUSINESSES_CARD = "NOTIFY_BUSINESSES_CARD";
        public static final String NOTIFY_CONTACT_REMOVE_UCSUSER = "NOTIFY_CONTACT_REMOVE_UCSUSER";
        public static final String NOTIFY_GET_CARD = "NOTIFY_GET_CARD";
        public static final String NOTIFY_GET_CARD_FAILED = "NOTIFY_GET_CARD_FAILED";
        public static final String NOTIFY_SEEK_CARD = "NOTIFY_SEEK_CARD";
        public static final String NOTIFY_USER_STATUS_CHANGED = "NOTIFY_USER_STATUS_CHANGED";
        public static final String NOTIFY_LIVEMESSAGE = "NOTIFY_LIVEMESSAGE";
        public static final String NOTIFY_SPEAK_PERMISSION_CHANGED = "NOTIFY_SPEAK_PERMISSION_CHANGED";
        public static final String NOTIFY_NEW_USER_ACTIVATE = "NOTIFY_NEW_USER_ACTIVATE";
        public static final String NOTIFY_FREE_SMS_QUOTA = "NOTIFY_FREE_SMS_QUOTA";
        public static final String NOTIFY_MODIFY_PASSWORD = "NOTIFY_MODIFY_PASSWORD";
        public static final String NOTIFY_GET_STRANGER_CARD = "NOTIFY_GET_STRANGER_CARD";
        public static final String NOTIFY_UPDATE_SELF_CARD = "NOTIFY_UPDATE_SELF_CARD";
        public static final String NOTIFY_NUMBER_TO_ID = "NOTIFY_NUMBER_TO_ID";
        public static final String NOTIFY_UPDATE_SELF_AVATAR = "NOTIFY_UPDATE_SELF_AVATAR";
        public static final String NOTIFY_GET_USER_AVATAR_THUMB = "NOTIFY_GET_USER_AVATAR_THUMB";
        /**
         * The value ends in _ENABLE while the field name ends in _STATUS; matching by string must
         * use the value.
         */
        public static final String NOTIFY_GET_OFFLINE_STATUS = "NOTIFY_GET_OFFLINE_ENABLE";
        /**
         * As with the field above, the value ends in _ENABLE, not _STATUS.
         */
        public static final String NOTIFY_UPLOAD_OFFLINE_STATUS = "NOTIFY_UPLOAD_OFFLINE_ENABLE";
        public static final String NOTIFY_PHONE_BOOK_GET_VERSION = "NOTIFY_PHONE_BOOK_GET_VERSION";
        public static final String NOTIFY_PHONE_BOOK_DOWNLOAD_PORCESS = "NOTIFY_PHONE_BOOK_DOWNLOAD_PORCESS";
        public static final String NOTIFY_PHONE_BOOK_UPLOAD_PORCESS = "NOTIFY_PHONE_BOOK_UPLOAD_PORCESS";

        public static final String NOTIFY_CONTACT_FAVOR_CHANGE = "NOTIFY_CONTACT_FAVOR_CHANGE";
        public static final String NOTIFY_CONTACT_GETUSERID = "NOTIFY_CONTACT_GETUSERID";

        public static final String NOTIFY_GET_MANY_CARD = "NOTIFY_GET_MANY_CARD";
        public static final String NOTIFY_SINGLE_GET_USER_ID = "NOTIFY_SINGLE_GET_USER_ID";
        public static final String NOTIFY_LOG_OFF_AFTER = "NOTIFY_LOG_OFF_AFTER";
        public static final String NOTIFY_LOG_OFF = "NOTIFY_LOG_OFF";

        /**
         * final static and static final mean the same in Java; this is a compile-time constant
         * inlined into every reader.
         */
        public final static String NOTIFY_NETWORK_CHANGED = "NOTIFY_NETWORK_CHANGED";
        public static final String NOTIFY_USER_ID_REFRESH = "NOTIFY_USER_ID_REFRESH";
        public static final String NOTIFY_AV_SESSION_INVITED = "NOTIFY_AV_SESSION_INVITED";
        public static final String NOTIFY_AV_SESSION_INVITED_RESPONSE = "NOTIFY_AV_SESSION_INVITED_RESPONSE";
        public static final String NOTIFY_AV_USER_ENTER = "NOTIFY_AV_USER_ENTER";
        public static final String NOTIFY_AV_USER_QUIT = "NOTIFY_AV_USER_QUIT";

        public static final String NOTIFY_AV_CREATE_SESSION = "NOTIFY_AV_CREATE_SESSION";
        public static final String NOTIFY_AV_INVITE_USER = "NOTIFY_AV_INVITE_USER";
        public static final String NOTIFY_AV_DELETE_SESSION = "NOTIFY_AV_DELETE_SESSION";
        public static final String NOTIFY_AV_SWAP_SESSION = "NOTIFY_AV_SWAP_SESSION";
        public static final String NOTIFY_AV_MERGE_SESSION = "NOTIFY_AV_MERGE_SESSION";
        public static final String NOTIFY_AV_KEEP_RESTORE_SESSION = "NOTIFY_AV_KEEP_RESTORE_SESSION";
        public static final String NOTIFY_AV_GET_SESSION_INFO = "NOTIFY_AV_GET_SESSION_INFO";
        public static final String NOTIFY_AV_SESSION_STATUS_CHANGED = "NOTIFY_AV_SESSION_STATUS_CHANGED";
        public static final String NOTIFY_AV_All_INVITE_USER = "NOTIFY_AV_All_INVITE_USER";
        /**
         * The value ends at MULTI_CALLS and omits the field name's _VIEW.
         */
        public static final String NOTIFY_AV_SHOW_MULTI_CALLS_VIEW = "NOTIFY_AV_SHOW_MULTI_CALLS";
        /**
         * The value also omits _VIEW, mirroring the show key above.
         */
        public static final String NOTIFY_AV_HIDE_MULTI_CALLS_VIEW = "NOTIFY_AV_HIDE_MULTI_CALLS";
        public static final String NOTIFY_AV_SESSION_MEMBER_CHANGED = "NOTIFY_AV_SESSION_MEMBER_CHANGED";
        public static final String NOTIFY_EMOTICON_GET_IMAGE = "NOTIFY_EMOTICON_GET_IMAGE";
        public static final String NOTIFY_EMOTICON_GET_THUMB = "NOTIFY_EMOTICON_GET_THUMB";
        public static final String NOTIFY_EMOTICON_PANEL_THUMB = "NOTIFY_EMOTICON_PANEL_THUMB";
        public static final String NOTIFY_EMOTICON_COLLECTTION_UPDATE = "NOTIFY_EMOTICON_COLLECTTION_UPDATE";
        public static final String NOTIFY_EMOTICON_ORDER_COMPLETE_OK = "NOTIFY_EMOTICON_ORDER_COMPLETE_OK";
        public static final String NOTIFY_EMOTICON_ORDER_COMPLETE_FAILED = "NOTIFY_EMOTICON_ORDER_COMPLETE_FAILED";
        public static final String NOTIFY_EMOTICON_CHECK_ORDER_COMPLETE_OK = "NOTIFY_EMOTICON_CHECK_ORDER_COMPLETE_OK";
        public static final String NOTIFY_EMOTICON_CHECK_ORDER_COMPLETE_FAILED = "NOTIFY_EMOTICON_CHECK_ORDER_COMPLETE_FAILED";
        public static final String NOTIFY_EMOTICON_INSTALL_UI_COMPLETE = "NOTIFY_EMOTICON_INSTALL_UI_COMPLETE";
        public static final String NOTIFY_EMOTICON_INSTALL_UI_CHANGE = "NOTIFY_EMOTICON_INSTALL_UI_CHANGE";
        public static final String NOTIFY_EMOTICON_DOWNLOAD_STATUS = "NOTIFY_EMOTICON_DOWNLOAD_STATUS";
        public static final String NOTIFY_EMOTICON_INSTALL = "NOTIFY_EMOTICON_INSTALL";
        public static final String NOTIFY_EMOTICON_UI_STATUS_CHANGE = "NOTIFY_EMOTICON_UI_STATUS_CHANGE";
        public static final String NOTIFY_EMOTICON_SHOP_LIST_CHANGE = "NOTIFY_EMOTICON_SHOP_LIST_CHANGE";

        public final static String NOTIFY_GET_USER_POWER = "NOTIFY_GET_USER_POWER";

        public static final String NOTIFY_CHANGE_CURRENT_TAB = "NOTIFY_CHANGE_CURRENT_TAB";

        public static final String NOTIFY_CHANGE_SELF_ONLINE_STATUS = "NOTIFY_CHANGE_SELF_ONLINE_STATUS";

        /**
         * The value is lowercase; together with the kick, status-changed, file-transfer and thumb
         * keys it breaks from the uppercase style of the other keys, and since string comparison
         * is case-sensitive, the exact casing matters.
         */
        public static final String NOTIFY_MESSAGE_RECEIVED = "message_received";

        public static final String NOTIFY_MESSAGE_KICK = "message_kick";

        public static final String NOTIFY_MESSAGE_STATUS_CHANGED = "message_status_changed";

        public static final String NOTIFY_MESSAGE_READ = "NOTIFY_MESSAGE_READ";

        public static final String NOTIFY_MESSAGE_STATUS_SYNC = "NOTIFY_MESSAGE_STATUS_SYNC";

        public final static String NOTIFY_ORIGIN_FILE_PROCESS = "NOTIFY_ORIGIN_FILE_PROCESS";

        public final static String NOTIFY_GET_USERS_ONLINE_STATUS = "NOTIFY_GET_USERS_ONLINE_STATUS";

        public final static String NOTIFY_SDK_CONTACTS_LIST_CHANGED = "NOTIFY_SDK_CONTACTS_LIST_CHANGED";

        public final static String NOTIFY_SDK_GET_CARD_NO_CHANGE = "NOTIFY_SDK_GET_CARD_NO_CHANGE";

        public static final String NOTIFY_SDK_ID_FETCHED = "NOTIFY_SDK_ID_FETCHED";

        public static final String NOTIFY_SDK_FAVORITE_CHANGED = "NOTIFY_SDK_FAVORITE_CHANGED";

        public static final String NOTIFY_SDK_ENTER_SESSION_RESULT = "NOTIFY_SDK_ENTER_SESSION_RESULT";

        public final static String SDK_NOTIFY_UI_REGISTER = "SDK_NOTIFY_UI_REGISTER";

        public static final String NOTIFY_SDK_SEND_MESSAGE_FAILED_ID_UNAVAILABLE = "NOTIFY_SDK_SEND_MESSAGE_FAILED_ID_UNAVAILABLE";

        public static final String NOTIFY_SDK_SOCIAL_CONTENT_CHANGED = "NOTIFY_SDK_SOCIAL_CONTENT_CHANGED";

        public static final String NOTIFY_SDK_SOCIAL_FRIENDS_CHANGED = "NOTIFY_SDK_SOCIAL_FRIENDS_CHANGED";

        public static final String NOTIFY_SDK_SOCIAL_FRIENDS_NOTIFICATIONS_CHANGED = "NOTIFY_SDK_SOCIAL_FRIENDS_NOTIFICATIONS_CHANGED";

        public static final String NOTIFY_SDK_SOCIAL_MSG_NOTIFY = "NOTIFY_SDK_SOCIAL_MSG_NOTIFY";

        public static final String NOTIFY_SDK_SOCIAL_SINGLE_TOPIC_CHANGED = "NOTIFY_SDK_SOCIAL_SINGLE_TOPIC_CHANGED";

        public static final String NOTIFY_SESSION_LIST_REFRESH = "NOTIFY_SESSION_LIST_REFRESH";

        public static final String NOTIFY_SESSION_DELETE = "NOTIFY_SESSION_DELETE";

        public static final String NOTIFY_SESSION_DELETE_ALL_COMPLETE = "NOTIFY_SESSION_DELETE_ALL_COMPLETE";

        public static final String NOTIFY_ORGANIZE_CREATED = "NOTIFY_ORGANIZE_CREATED";

        public static final String NOTIFY_ORGANIZE_DISMISS = "NOTIFY_ORGANIZE_DISMISS";

        public static final String NOTIFY_ORGANIZE_ENTER = "NOTIFY_ORGANIZE_ENTER";

        public static final String NOTIFY_ORGANIZE_QUIT = "NOTIFY_ORGANIZE_QUIT";

        public static final String NOTIFY_ORGANIZE_KICK_USER = "NOTIFY_ORGANIZE_KICK_USER";

        public static final String NOTIFY_ORGANIZE_NOTIFY = "NOTIFY_ORGANIZE_NOTIFY";

        public static final String NOTIFY_ORGANIZE_NOTIFY_ADD = "NOTIFY_ORGANIZE_NOTIFY_ADD";

        public static final String NOTIFY_ORGANIZE_NOTIFY_REFRESH = "NOTIFY_ORGANIZE_NOTIFY_REFRESH";

        public static final String NOTIFY_ORGANIZE_NOTIFICATION_CHANGE = "NOTIFY_ORGANIZE_NOTIFICATION_CHANGE";

        public static final String NOTIFY_GROUP_CREATED = "NOTIFY_GROUP_CREATED";

        public static final String NOTIFY_GROUP_CHANGE_ADMIN = "NOTIFY_GROUP_CHANGE_ADMIN";

        public static final String NOTIFY_GROUP_MEMBER_CHANGED = "NOTIFY_GROUP_MEMBER_CHANGED";

        public static final String NOTIFY_GROUP_MEMBER_COUNT_CHANGED = "NOTIFY_GROUP_MEMBER_COUNT_CHANGED";

        public static final String NOTIFY_GROUP_QUIT = "NOTIFY_GROUP_QUIT";

        public static final String NOTIFY_GROUP_KICK_USER = "NOTIFY_GROUP_KICK_USER";

        public static final String NOTIFY_GROUP_ENTER = "NOTIFY_GROUP_ENTER";

        public static final String NOTIFY_ORGANIZE_MEMBER_CHANGED = "NOTIFY_ORGANIZE_MEMBER_CHANGED";

        public static final String NOTIFY_ORGANIZE_MEMBER_COUNT_CHANGED = "NOTIFY_ORGANIZE_MEMBER_COUNT_CHANGED";

        /**
         * The value is NOTIFY_GROUP_UPDATE, without the INFO part of the field name, which sets it
         * apart from NOTIFY_GROUP_UPDATE_SET only by that suffix.
         */
        public static final String NOTIFY_GROUP_INFO_UPDATE = "NOTIFY_GROUP_UPDATE";

        public static final String NOTIFY_GROUP_INFO_GET = "NOTIFY_GROUP_INFO_GET";

        public static final String NOTIFY_ORGANIZE_INFO_UPDATE = "NOTIFY_ORGANIZE_INFO_UPDATE";

        public static final String NOTIFY_ORGANIZE_INFO_UPDATE_FINISH = "NOTIFY_ORGANIZE_INFO_UPDATE_FINISH";

        public static final String NOTIFY_ORGANIZE_INFO_GET = "NOTIFY_ORGANIZE_INFO_GET";

        public static final String NOTIFY_TAG_CREATED = "NOTIFY_TAG_CREATED";

        public static final String NOTIFY_TAG_DELETE = "NOTIFY_TAG_DELETE";

        /**
         * The value is NOTIFY_TAG_UPDATE, without INFO, unlike the field name.
         */
        public static final String NOTIFY_TAG_INFO_UPDATE = "NOTIFY_TAG_UPDATE";

        public static final String NOTIFY_TAG_MEMBER_CHANGED = "NOTIFY_TAG_MEMBER_CHANGED";

        /**
         * Unlike the neighbouring keys, this value is a package-qualified dotted name rather than
         * a NOTIFY_ word.
         */
        public static final String NOTIFY_UI_ACTION = "com.obvalin.teatalk.ui.notify";

        public static final String NOTIFY_FILE_TRANS_PROCESS = "message_trans_process";

        public final static String NOTIFY_VOIP_REQUEST = "NOTIFY_VOIP_REQUEST";

        public static final String NOTIFY_VOIP_SELF_BYE = "NOTIFY_VOIP_SELF_BYE";

        public static final String NOTIFY_VOIP_200 = "NOTIFY_VOIP_200";

        public static final String NOTIFY_VOIP_BYE = "NOTIFY_VOIP_BYE";

        public static final String NOTIFY_UI_VOIP_200 = "NOTIFY_UI_VOIP_200";

        public static final String NOTIFY_UI_VOIP_BYE = "NOTIFY_UI_VOIP_BYE";

        public static final String NOTIFY_CONFERENCE_TIMEOUT = "NOTIFY_CONFERENCE_TIMEOUT";

        public static final String NOTIFY_CONF_CLOSE_AND_NOT_DELETE = "NOTIFY_CONF_CLOSE_AND_NOT_DELETE";

        public static final String NOTIFY_CONF_CLOSE_AND_DELETE = "NOTIFY_CONF_CLOSE_AND_DELETE";

        public static final String NOTIFY_CONF_SHOW = "NOTIFY_CONF_SHOW";

        public static final String NOTIFY_CONF_200 = "NOTIFY_CONF_200";

        public static final String NOTIFY_CONF_BYE = "NOTIFY_CONF_BYE";

        public static final String NOTIFY_UI_CONF_CLOSE_AND_NOT_DELETE = "NOTIFY_UI_CONF_CLOSE_AND_NOT_DELETE";

        public static final String NOTIFY_UI_CONF_SHOW = "NOTIFY_UI_CONF_SHOW";

        public static final String NOTIFY_UI_CONF_200 = "NOTIFY_UI_CONF_200";

        public static final String NOTIFY_UI_CONF_BYE = "NOTIFY_UI_CONF_BYE";

        public static final String NOTIFY_ATTENDEE_APPEND = "NOTIFY_ATTENDEE_APPEND";

        public static final String NOTIFY_UI_CONF_CLOSE_AND_DELETE = "NOTIFY_UI_CONF_CLOSE_AND_DELETE";

        public static final String NOTIFY_UI_ATTENDEE_APPEND = "NOTIFY_UI_ATTENDEE_APPEND";

        public static final String NOTIFY_UI_ENTER_CONF = "NOTIFY_UI_ENTER_CONF";

        public static final String NOTIFY_ENTER_CONF = "NOTIFY_ENTER_CONF";

        public static final String NOTIFY_UI_CONF_HOLDED_TURNTO_TIPS = "NOTIFY_UI_CONF_HOLDED_TURNTO_TIPS";

        public static final String NOTIFY_UI_CONF_HANGUP_BY_NOTIFICATION = "NOTIFY_UI_CONF_HANGUP_BY_NOTIFICATION";

        public static final String NOTIFY_CONF_ATTENDEE_ADD_OR_DELETE_NOTIFY = "NOTIFY_CONF_ATTENDEE_ADD_OR_DELETE_NOTIFY";

        public static final String NOTIFY_UI_CONF_ATTENDEE_ADD_OR_DELETE_NOTIFY = "NOTIFY_UI_CONF_ATTENDEE_ADD_OR_DELETE_NOTIFY";

        public static final String NOTIFY_CONF_DELETE_NOTIFY = "NOTIFY_CONF_DELETE_NOTIFY";

        public static final String NOTIFY_UI_CONF_DELETE_NOTIFY = "NOTIFY_UI_CONF_DELETE_NOTIFY";

        public static final String NOTIFY_GROUP_LIST_REFRESH = "NOTIFY_GROUP_LIST_REFRESH";

        public static final String NOTIFY_ORGANIZE_LIST_REFRESH = "NOTIFY_ORGANIZE_LIST_REFRESH";
        public static final String NOTIFY_ORGANIZE_LIST_REFRESH_UI = "NOTIFY_ORGANIZE_LIST_REFRESH_UI";

        public static final String NOTIFY_TAG_LIST_REFRESH = "NOTIFY_TAG_LIST_REFRESH";

        public static final String NOTIFY_TAG_LIST_REFRESH_UI = "NOTIFY_TAG_LIST_REFRESH_UI";

        public static final String NOTIFY_GROUP_LIST_REFRESH_UI = "NOTIFY_GROUP_LIST_REFRESH_UI";

        public static final String NOTIFY_ENTERPRIZE_NOTIFY = "NOTIFY_ENTERPRIZE_NOTIFY";

        public static final String NOTIFY_ENTERPRIZE_JOIN_DEPT = "NOTIFY_ENTERPRIZE_JOIN_DEPT";

        public static final String NOTIFY_ENTERPRIZE_ADD_DEPT = "NOTIFY_ENTERPRIZE_ADD_DEPT";

        public static final String NOTIFY_ENTERPRIZE_DELETE = "NOTIFY_ENTERPRIZE_DELETE";

        public static final String NOTIFY_ENTERPRIZE_RECV_JOIN_INVITE = "NOTIFY_ENTERPRIZE_RECV_JOIN_INVITE";

        public static final String NOTIFY_ENTERPRIZE_ID_CHANGED = "NOTIFY_ENTERPRIZE_ID_CHANGED";

        public static final String NOTIFY_ENTERPRIZE_ABOOK_CHANGED = "NOTIFY_ENTERPRIZE_ABOOK_CHANGED";

        public static final String NOTIFY_ENTERPRIZE_PROFILE_CHANGED = "NOTIFY_ENTERPRIZE_PROFILE_CHANGED";

        public static final String NOTIFY_ENTERPRIZE_QUERY = "NOTIFY_ENTERPRIZE_QUERY";

        public static final String NOTIFY_ENTERPRIZE_QUERY_FOR_DELETE = "NOTIFY_ENTERPRIZE_QUERY_FOR_DELETE";

        public static final String NOTIFY_ENTERPRIZE_BIND_EMAIL = "NOTIFY_ENTERPRIZE_BIND_EMAIL";

        public static final String NOTIFY_ENTERPRIZE_DOWNLOADED = "NOTIFY_ENTERPRIZE_DOWNLOADED";

        public static final String NOTIFY_ENTERPRIZE_GET_ID = "NOTIFY_ENTERPRIZE_GET_ID";

        public static final String NOTIFY_ENTERPRIZE_PROFILE_FETCHED = "NOTIFY_ENTERPRIZE_PROFILE_FETCHED";

        public static final String NOTIFY_ACP_CONNECT_STATE_CHANGE = "NOTIFY_ACP_CONNECT_STATE_CHANGE";

        public static final String NOTIFY_CREATE_CONF = "NOTIFY_CREATE_CONF";

        public static final String NOTIFY_UI_CREATE_CONF = "NOTIFY_UI_CREATE_CONF";

        public static final String NOTIFY_LAUNCHER_PRE = "NOTIFY_LAUNCHER_PRE";

        public static final String NOTIFY_LAUNCHER_FINISH = "NOTIFY_LAUNCHER_FINISH";

        public static final String NOTIFY_GROUP_MEMBER_INVITE = "NOTIFY_GROUP_MEMBER_INVITE";

        public static final String NOTIFY_ORGANIZE_MEMBER_INVITE = "NOTIFY_ORGANIZE_MEMBER_INVITE";
        public static final String NOTIFY_INVITE_BY_SMS = "NOTIFY_INVITE_BY_SMS";
        public static final String NOTIFY_INVITE_BY_EMAIL = "NOTIFY_INVITE_BY_EMAIL";
        public static final String NOTIFY_INVITE_BY_SIGNKEY = "NOTIFY_INVITE_BY_SIGNKEY";

        public static final String NOTIFY_ORGANIZE_INFO_NEED_UPDATE = "NOTIFY_ORGANIZE_INFO_NEED_UPDATE";

        public static final String NOTIFY_MESSAGE_CONFERENCE = "NOTIFY_MESSAGE_CONFERENCE";

        public static final String NOTIFY_UI_MESSAGE_CONFERENCE = "NOTIFY_UI_MESSAGE_CONFERENCE";

        public static final String NOTIFY_MESSAGE_GET_UNARRIVED = "NOTIFY_MESSAGE_GET_UNARRIVED";

        public static final String NOTIFY_MESSAGE_DELETE_SINGLE = "NOTIFY_MESSAGE_DELETE_SINGLE";

        public static final String NOTIFY_READ_REPLY = "NOTIFY_READ_REPLY";

        public static final String NOTIFY_GROUP_UPDATE_SET = "NOTIFY_GROUP_UPDATE_SET";

        public static final String NOTIFY_ORGANIZE_UPDATE_SET = "NOTIFY_ORGANIZE_UPDATE_SET";

        /**
         * The value omits ORGANIZE and reads NOTIFY_ALLOW_NOTIFY.
         */
        public static final String NOTIFY_ORGANIZE_ALLOW_NOTIFY = "NOTIFY_ALLOW_NOTIFY";

        public static final String NOTIFY_ORGANIZE_UPDATE_ADMIN = "NOTIFY_ORGANIZE_UPDATE_ADMIN";

        /**
         * The field keeps the REGECT spelling while its value is spelled REJECT; both writers and
         * readers should use the field.
         */
        public static final String NOTIFY_ORGANIZE_REGECT = "NOTIFY_ORGANIZE_REJECT";

        /**
         * The value omits ORGANIZE and reads NOTIFY_JOINED_NOTIFY.
         */
        public static final String NOTIFY_ORGANIZE_JOINED_NOTIFY = "NOTIFY_JOINED_NOTIFY";

        public static final String NOTIFY_ORGANIZE_UPDATA_ADMIN_RECEIVED = "NOTIFY_ORGANIZE_UPDATA_ADMIN_RECEIVED";

        public static final String NOTIFY_ORGANIZE_SEEK = "NOTIFY_ORGANIZE_SEEK";

        public static final String NOTIFY_ORGANIZE_SEEK_RESULT = "NOTIFY_ORGANIZE_SEEK_RESULT";

        public static final String NOTIFY_SET_MESSAGE_PREVIEW = "NOTIFY_SET_MESSAGE_PREVIEW";

        public static final String NOTIFY_SET_DND_RESULT = "NOTIFY_SET_DND_RESULT";

        public static final String NOTIFY_SET_AUTO_MRSSAGE_CHANGE = "NOTIFY_SET_AUTO_MRSSAGE_CHANGE";

        public static final String NOTIFY_GET_AUTO_MRSSAGE_CHANGE = "NOTIFY_GET_AUTO_MRSSAGE_CHANGE";

        public static final String NOTIFY_GET_HISTORY_COUNT = "NOTIFY_GET_HISTORY_COUNT";

        public static final String NOTIFY_GET_HISTORY_MSG = "NOTIFY_GET_HISTORY_MSG";

        public static final String NOTIFY_TAKE_DEVICE_INFO = "NOTIFY_TAKE_DEVICE_INFO";

        public static final String NOTIFY_KICK_DEVICE = "NOTIFY_KICK_DEVICE";

        public static final String NOTIFY_UPDATA_ONLINE_STSTUS = "NOTIFY_UPDATA_ONLINE_STSTUS";

        public static final String NOTIFY_VOICE_PLAY_MODE_CHANGE = "NOTIFY_VOICE_PLAY_MODE_CHANGE";

        public static final String NOTIFY_LOW_CMVERSION = "NOTIFY_LOW_CMVERSION";

        public static final String NOTIFY_ONLY_UPGRADE = "NOTIFY_ONLY_UPGRADE";

        public static final String NOTIFY_PUBLIC_GET_RECOMMEND_LIST = "NOTIFY_PUBLIC_GET_RECOMMEND_LIST";

        public static final String NOTIFY_PUBLIC_GET_RECOMMEND_LIST_UI = "NOTIFY_PUBLIC_GET_RECOMMEND_LIST_UI";

        public static final String NOTIFY_PUBLIC_GET_MENU = "NOTIFY_PUBLIC_GET_MENU";

        public static final String NOTIFY_PUBLIC_GET_MENU_UI = "NOTIFY_PUBLIC_GET_MENU_UI";

        public static final String NOTIFY_PUBLIC_GET_ALL = "NOTIFY_PUBLIC_GET_ALL";

        public static final String NOTIFY_PUBLIC_GET_ALL_UI = "NOTIFY_PUBLIC_GET_ALL_UI";

        public static final String NOTIFY_PUBLIC_GET_FOCUS = "NOTIFY_PUBLIC_GET_FOCUS";

        public static final String NOTIFY_PUBLIC_GET_FOCUS_UI = "NOTIFY_PUBLIC_GET_FOCUS_UI";

        public static final String NOTIFY_PUBLIC_MENU_MSG = "NOTIFY_PUBLIC_MENU_MSG";

        public static final String NOTIFY_PUBLIC_SET_FOCUS = "NOTIFY_PUBLIC_SET_FOCUS";

        public static final String NOTIFY_PUBLIC_SET_FOCUS_UI = "NOTIFY_PUBLIC_SET_FOCUS_UI";

        public static final String NOTIFY_PUBLIC_SET_RECEIVE = "NOTIFY_PUBLIC_SET_RECEIVE";

        public static final String NOTIFY_PUBLIC_SET_RECEIVE_UI = "NOTIFY_PUBLIC_SET_RECEIVE_UI";

        public static final String NOTIFY_PUBLIC_CARD_INFO = "NOTIFY_PUBLIC_CARD_INFO";

        public static final String NOTIFY_PUBLIC_CARD_INFO_UI = "NOTIFY_PUBLIC_CARD_INFO_UI";

        public static final String NOTIFY_PUBLIC_MENU_MSG_UI = "NOTIFY_PUBLIC_MENU_MSG_UI";

        public static final String NOTIFY_PUBLIC_GET_OFFLINE_MSG = "NOTIFY_PUBLIC_GET_OFFLINE_MSG";

        public static final String NOTIFY_PUBLIC_GET_LAST_IMAGE_TEXT = "NOTIFY_PUBLIC_GET_LAST_IMAGE_TEXT";

        public static final String NOTIFY_PUBLIC_GET_LAST_IMAGE_TEXT_UI = "NOTIFY_PUBLIC_GET_LAST_IMAGE_TEXT_UI";

        public static final String NOTIFY_PUBLIC_RECEIVE_MSG_NOTIFY = "NOTIFY_PUBLIC_RECEIVE_MSG_NOTIFY";

        public static final String NOTIFY_PUBLIC_SEARCH = "NOTIFY_PUBLIC_SEARCH";

        public static final String NOTIFY_PUBLIC_SEARCH_UI = "NOTIFY_PUBLIC_SEARCH_UI";

        public static final String NOTIFY_PUBLIC_REFRESH_SESSION = "NOTIFY_PUBLIC_REFRESH_SESSION";

        public static final String NOTIFY_PUBLIC_REPORT = "NOTIFY_PUBLIC_REPORT";

        public static final String NOTIFY_REFRESH_CHAT_PROMPT = "NOTIFY_REFRESH_CHAT_PROMPT";

        public static final String NOTIFY_REQUEST_PUBLIC_SEND_MSG = "NOTIFY_REQUEST_PUBLIC_SEND_MSG";

        public static final String NOTIFY_UPDATE_FRIEND_REMARKNAME = "NOTIFY_UPDATE_FRIEND_REMARKNAME";

        public static final String NOTIFY_UPDATE_FRIEND_REMARKNAME_UI = "NOTIFY_UPDATE_FRIEND_REMARKNAME_UI";

        public static final String NOTIFY_CHAT_TITLE_CHANGE = "NOTIFY_CHAT_TITLE_CHANGE";

        public static final String NOTIFY_THUMB_RECEIVE = "notify_thumb_receive";

        public static final String NOTIFY_SESSION_UNREAD_COUNT_CHANGE = "NOTIFY_SESSION_UNREAD_COUNT_CHANGE";

        public static final String NOTIFY_SOME_SESSION_UNREAD_COUNT_CHANGE = "NOTIFY_SOME_SESSION_UNREAD_COUNT_CHANGE";

        public static final String NOTIFY_RCS_CALLLOG_CHANGE = "NOTIFY_RCS_CALLLOG_CHANGE";

        public static final String NOTIFY_RCS_CALLLOG_DETAIL_CHANGE = "NOTIFY_RCS_CALLLOG_DETAIL_CHANGE";

        public static final String NOTIFY_USER_ASK = "NOTIFY_USER_ASK";

        public static final String NOTIFY_WEBIM_ACCREDIT = "NOTIFY_WEBIM_ACCREDIT";

        public static final String NOTIFY_WEBIM_ACCREDIT_UI = "NOTIFY_WEBIM_ACCREDIT_UI";

        public static final String NOTIFY_CINCLIENT_LOGON = "NOTIFY_CINCLIENT_LOGON";

        public static final String NOTIFY_LOG_OUT = "NOTIFY_LOG_OUT";

        public static final String NOTIFY_UNLINK_LOG_OUT = "NOTIFY_UNLINK_LOG_OUT";

        public static final String NOTIFY_OTHER_CLIENT_ONLINE_STATUS = "NOTIFY_OTHER_CLIENT_ONLINE_STATUS";

        public static final String NOTIFY_SOCIAL_DELETE_COMMENT = "NOTIFY_SOCIAL_DELETE_COMMENT";

        public static final String NOTIFY_SOCIAL_DELETE_PRAISE = "NOTIFY_SOCIAL_DELETE_PRAISE";

        public static final String NOTIFY_FEED_BACK_RESULT = "NOTIFY_FEED_BACK_RESULT";

        public static final String NOTIFY_TOUCH_NOTIFY = "NOTIFY_TOUCH_NOTIFY";

        public static final String NOTIFY_PC_UPLOAD_CONTACT_NOTIFICATION = "NOTIFY_PC_UPLOAD_CONTACT_NOTIFICATION";

        public static final String NOTIFY_PC_UPLOADLOAD_CONTACT = "NOTIFY_PC_UPLOADLOAD_CONTACT";

        public static final String NOTIFY_NEW_CONTACT_NOTIFICATION_VIEWED = "NOTIFY_NEW_CONTACT_NOTIFICATION_VIEWED";

        public static final String NOTIFY_DESTROY_DIALOG_ACTIVITY = "NOTIFY_DESTROY_DIALOG_ACTIVITY";

        public static final String NOTIFY_SESSION_CLEAR_MSG = "NOTIFY_SESSION_CLEAR_MSG";

        public static final String NOTIFY_MESSAGE_CLEARRECORD = "NOTIFY_MESSAGE_CLEARRECORD";

        public static final String NOTIFY_MESSAGE_UNDO_MESSAGE = "NOTIFY_MESSAGE_UNDO_MESSAGE";

        public static final String NOTIFY_FAVORITE_MSG_ADD = "NOTIFY_FAVORITE_MSG_ADD";

        public static final String NOTIFY_FAVORITE_MSG_DELETE = "NOTIFY_FAVORITE_MSG_DELETE";

        public static final String NOTIFY_FAVORITE_MSG_GET = "NOTIFY_FAVORITE_MSG_GET";

        public static final String NOTIFY_FAVORITE_MSG_GET_LIST = "NOTIFY_FAVORITE_MSG_GET_LIST";

        public static final String NOTIFY_FAVORITE_MSG_GET_LIST_MSG_REQUEST = "NOTIFY_FAVORITE_MSG_GET_LIST_MSG_REQUEST";

        public static final String NOTIFY_SOCIAL_FRIEND_LIST_CHANGED = "NOTIFY_SOCIAL_FRIEND_LIST_CHANGED";

        public static final String NOTIFY_CLIENT_STATUS_CHANGED = "NOTIFY_CLIENT_STATUS_CHANGED";

        public static final String NOTIFY_FAVORITE_MSG_ORIGIN_PROCESS = "NOTIFY_FAVORITE_MSG_ORIGIN_PROCESS";

        public static final String NOTIFY_FAVORITE_MSGS_UPDATE = "NOTIFY_FAVORITE_MSGS_UPDATE";

        public static final String NOTIFY_FAVORITE_MSG_DETAIL_UPDATE = "NOTIFY_FAVORITE_MSG_DETAIL_UPDATE";

        public static final String NOTIFY_FAVORITE_MSG_LIST_CHANGED = "NOTIFY_FAVORITE_MSG_LIST_CHANGED";

        public static final String NOTIFY_FAVORITE_MSG_REMAIN = "NOTIFY_FAVORITE_MSG_REMAIN";

        public static final String NOTIFY_FAVORITE_MSG_FILE_PROCESS = "NOTIFY_FAVORITE_MSG_FILE_PROCESS";

        public static final String NOTIFY_FAVORITE_MSG_FILE_OK = "NOTIFY_FAVORITE_MSG_FILE_OK";

        public static final String NOTIFY_FAVORITE_MSG_THUMB_OK = "NOTIFY_FAVORITE_MSG_THUMB_OK";

        public static final String NOTIFY_SOCIAL_GET_INFO = "NOTIFY_SOCIAL_GET_INFO";

        public static final String NOTIFY_SOCIAL_SET_COVER = "NOTIFY_SOCIAL_SET_COVER";

        public static final String NOTIFY_SOCIAL_GET_COVER = "NOTIFY_SOCIAL_GET_COVER";

        public static final String NOTIFY_SOCIAL_RECEIVED_NOTIFY = "NOTIFY_SOCIAL_RECEIVED_NOTIFY";

        public static final String NOTIFY_SOCIAL_APPLY_FRIEND = "NOTIFY_SOCIAL_APPLY_FRIEND";

        public static final String NOTIFY_SOCIAL_APPLY_FRIEND_RECEIVED = "NOTIFY_SOCIAL_APPLY_FRIEND_RECEIVED";

        public static final String NOTIFY_SOCIAL_APPLY_FRIEND_HANDLE = "NOTIFY_SOCIAL_APPLY_FRIEND_HANDLE";

        public static final String NOTIFY_SOCIAL_APPLY_FRIEND_AGREED = "NOTIFY_SOCIAL_APPLY_FRIEND_AGREED";

        public static final String NOTIFY_SOCIAL_DELETE_FRIEND = "NOTIFY_SOCIAL_DELETE_FRIEND";

        public static final String NOTIFY_SOCIAL_FRIEND_DELETED = "NOTIFY_SOCIAL_FRIEND_DELETED";

        public static final String NOTIFY_SOCIAL_AT_RECEIVED = "NOTIFY_SOCIAL_AT_RECEIVED";

        public static final String NOTIFY_SOCIAL_CLEAR_AT_NOTIFY = "NOTIFY_SOCIAL_CLEAR_AT_NOTIFY";

        public static final String NOTIFY_SOCIAL_DELETE_NOTIFY = "NOTIFY_SOCIAL_DELETE_NOTIFY";

        public static final String NOTIFY_SET_SOCIAL_CONTACT_NOTIFY = "NOTIFY_SET_SOCIAL_CONTACT_NOTIFY";

        public static final String NOTIFY_SET_SOCIAL_CONTENT_NOTIFY = "NOTIFY_SET_SOCIAL_CONTENT_NOTIFY";

        public static final String NOTIFY_SOCIAL_UI_REFRESH_CONTACT_NOTIFY_LIST = "NOTIFY_SOCIAL_UI_REFRESH_CONTACT_NOTIFY_LIST";

        public static final String NOTIFY_SOCIAL_UI_REFRESH_COMMENT_NOTIFY_LIST = "NOTIFY_SOCIAL_UI_REFRESH_COMMENT_NOTIFY_LIST";

        public static final String NOTIFY_SOCIAL_NEW_NOTIFY = "NOTIFY_SOCIAL_NEW_NOTIFY";

        public static final String NOTIFY_SOCIAL_SEND_TOPIC = "NOTIFY_SOCIAL_SEND_TOPIC";

        public static final String NOTIFY_SOCIAL_NEW_TOPIC = "NOTIFY_SOCIAL_NEW_TOPIC";

        public static final String NOTIFY_SOCIAL_SEND_COMMENT = "NOTIFY_SOCIAL_SEND_COMMENT";

        public static final String NOTIFY_SOCIAL_DELETE_TOPIC = "NOTIFY_SOCIAL_DELETE_TOPIC";

        public static final String NOTIFY_SOCIAL_SEND_PRAISE = "NOTIFY_SOCIAL_SEND_PRAISE";

        public static final String NOTIFY_SOCIAL_TOPIC_THUMB_RECEIVE = "NOTIFY_SOCIAL_TOPIC_THUMB_RECEIVE";

        public static final String NOTIFY_SOCIAL_TOPIC_LIST_UI_REFRESH = "NOTIFY_SOCIAL_TOPIC_LIST_UI_REFRESH";

        public static final String NOTIFY_SOCIAL_UI_REFRESH_TOPIC_LIST = "NOTIFY_SOCIAL_UI_REFRESH_TOPIC_LIST";

        public static final String NOTIFY_SOCIAL_UI_REFRESH_SINGLE_TOPIC_LIST = "NOTIFY_SOCIAL_UI_REFRESH_SINGLE_TOPIC_LIST";

        public static final String NOTIFY_SOCIAL_DELETE_UI_REFRESH = "NOTIFY_SOCIAL_DELETE_UI_REFRESH";

        public static final String NOTIFY_SOCIAL_REPORT = "NOTIFY_SOCIAL_REPORT";

        public static final String NOTIFY_SOCIAL_CONTENT_SINGLE_LIST_REFRESH = "NOTIFY_SOCIAL_CONTENT_SINGLE_LIST_REFRESH";

        public static final String NOTIFY_SOCIAL_TOPIC_FILE_PROCESS = "NOTIFY_SOCIAL_TOPIC_FILE_PROCESS";

        public static final String NOTIFY_SOCIAL_CONTENT_LIST_REFRESH = "NOTIFY_SOCIAL_CONTENT_LIST_REFRESH";

        public static final String NOTIFY_SOCIAL_UI_REFRESH_CONTACT_LIST = "NOTIFY_SOCIAL_UI_REFRESH_CONTACT_LIST";

        public static final String NOTIFY_SOCIAL_FRIEND_LIST_NOCHANGE = "NOTIFY_SOCIAL_FRIEND_LIST_NOCHANGE";

        public static final String NOTIFY_MSG_NOTIFY_IN_SESSION = "NOTIFY_MSG_NOTIFY_IN_SESSION";

        public static final String NOTIFY_GET_FILE_URL = "NOTIFY_GET_FILE_URL";

        public static final String NOTIFY_SESSION_CREATE_SESSION = "NOTIFY_SESSION_CREATE_SESSION";

        public static final String NOTIFY_SESSION_CREATE_SESSION_SUCCESS = "NOTIFY_SESSION_CREATE_SESSION_SUCCESS";

        /**
         * The value says GET_SESSION while the field says FIND_SESSION; the matching success key
         * below keeps FIND in its value, so the pair do not share one stem.
         */
        public static final String NOTIFY_SESSION_FIND_SESSION = "NOTIFY_SESSION_GET_SESSION";

        public static final String NOTIFY_SESSION_FIND_SESSION_SUCCESS = "NOTIFY_SESSION_FIND_SESSION_SUCCESS";

        public static final String NOTIFY_SET_RECEIVEDSEND_PERMISSION = "NOTIFY_SET_RECEIVEDSEND_PERMISSION";

        public static final String NOTIFY_SET_RECEIVEDSEND_PERMISSION_UI = "NOTIFY_SET_RECEIVEDSEND_PERMISSION_UI";

        public static final String NOTIFY_SINGLE_EMOTICON_DOWNLOAD = "NOTIFY_SINGLE_EMOTICON_DOWNLOAD";

        public static final String NOTIFY_THEME_BACKGROUND_COLOR = "NOTIFY_THEME_BACKGROUND_COLOR";

        public static final String NOTIFY_THEME_TEXT_COLOR = "NOTIFY_THEME_TEXT_COLOR";

        public static final String NOTIFY_CHAT_ID_BY_BUSINESSES = "NOTIFY_CHAT_ID_BY_BUSINESSES";

        /**
         * The value stops at _APPL, shorter than the field name's _APPLY.
         */
        public static final String NOTIFY_ORGANIZE_INVITE_AND_APPLY = "NOTIFY_ORGANIZE_INVITE_AND_APPL";

        public static final String NOTIFY_QRCODE_REG_CHECK = "NOTIFY_QRCODE_REG_CHECK";

        public static final String NOTIFY_QRCODE_REG_ALLOW = "NOTIFY_QRCODE_REG_ALLOW";

        public static final String NOTIFY_WAITED_SESSION = "NOTIFY_WAITED_SESSION";

        public static final String NOTIFY_PHONE_IDLE = "NOTIFY_PHONE_IDLE";

        public static final String NOTIFY_PHONE_INCOMING_RINGING = "NOTIFY_PHONE_INCOMING_RINGING";

        public static final String NOTIFY_PHONE_NEW_OUTGOING_CALL = "NOTIFY_PHONE_NEW_OUTGOING_CALL";

        public static final String NOTIFY_PHONE_OFFHOOK = "NOTIFY_PHONE_OFFHOOK";

        public static final String NOTIFY_AV_SEND_PACKAGE_COUNT_RESULT = "NOTIFY_AV_SEND_PACKAGE_COUNT_RESULT";

        public static final String NOTIFY_AV_SENT_PACKAGE_COUNT = "NOTIFY_AV_SENT_PACKAGE_COUNT";

        public static final String NOTIFY_SET_LAST_SEEN_VISIABLE = "NOTIFY_SET_LAST_SEEN_VISIABLE";

        public static final String NOTIFY_CHAT_MESSAGE_LIST_REFRESH = "NOTIFY_CHAT_MESSAGE_LIST_REFRESH";

        public static final String NOTIFY_CHAT_MESSAGE_MULTIPLE_LIST_REFRESH = "NOTIFY_CHAT_MESSAGE_MULTIPLE_LIST_REFRESH";

        public static final String NOTIFY_CHAT_MESSAGE_MULTIPLE_LOAD_COMPLETE = "NOTIFY_CHAT_MESSAGE_MULTIPLE_LOAD_COMPLETE";

        public static final String NOTIFY_CHAT_MESSAGE_DELETE_SINGLE_REFRESH = "NOTIFY_CHAT_MESSAGE_DELETE_SINGLE_REFRESH";

        public static final String NOTIFY_CHAT_MESSAGE_IMAGE_PREVIEW_STATUS = "NOTIFY_CHAT_MESSAGE_IMAGE_PREVIEW_STATUS";

        public static final String NOTIFY_CHAT_MESSAGE_IMAGE_PREVIEW_PROCESS = "NOTIFY_CHAT_MESSAGE_IMAGE_PREVIEW_PROCESS";

        public static final String NOTIFY_UPDATA_LABEL = "NOTIFY_UPDATA_LABEL";

        public static final String NOTIFY_SDKAV_RINGING = "NOTIFY_SDKAV_RINGING";

        public static final String NOTIFY_SDKAV_BUSY = "NOTIFY_SDKAV_BUSY";

        public static final String NOTIFY_SDKAV_RECV_INVITE = "NOTIFY_SDKAV_RECV_INVITE";

        public static final String NOTIFY_SDKAV_RECV_INVITE_IN_TALKING = "NOTIFY_SDKAV_RECV_INVITE_IN_TALKING";

        public final static String NOTIFY_AV_INVITEE_BUSY = "NOTIFY_AV_INVITEE_BUSY";

        public final static String NOTIFY_AV_INVITEE_RECEIVED_INVITE = "NOTIFY_AV_INVITEE_RECEIVED_INVITE";

        public final static String NOTIFY_AV_UI_ANSWER = "NOTIFY_AV_UI_ANSWER";

        public final static String NOTIFY_AV_UI_GET_SESSION_INFO = "NOTIFY_AV_UI_GET_SESSION_INFO";

        public final static String NOTIFY_AV_UI_MEMBER_CHANGED = "NOTIFY_AV_UI_MEMBER_CHANGED";

        public final static String NOTIFY_AV_UI_TIMEOUT = "NOTIFY_AV_UI_TIMEOUT";

        public final static String NOTIFY_AV_UI_RESTORE_FROM_HOLD = "NOTIFY_AV_UI_RESTORE_FROM_HOLD";

        public final static String NOTIFY_AV_UI_CALL_HOLD = "NOTIFY_AV_UI_CALL_HOLD";

        public final static String NOTIFY_AV_UI_REFUSE = "NOTIFY_AV_UI_REFUSE";

        public final static String NOTIFY_AV_UI_CONNECTING = "NOTIFY_AV_UI_CONNECTING";

        public final static String NOTIFY_AV_UI_CONNECTED = "NOTIFY_AV_UI_CONNECTED";

        public final static String NOTIFY_AV_UI_IN_TALK = "NOTIFY_AV_UI_IN_TALK";

        public final static String NOTIFY_AV_UI_HANG_UP = "NOTIFY_AV_UI_HANG_UP";

        public final static String NOTIFY_AV_PACKAGE_COUNT_FOR_TEST = "NOTIFY_AV_PACKAGE_COUNT_FOR_TEST";

        public final static String NOTIFY_AV_UI_SESSION_CREATED = "NOTIFY_AV_UI_SESSION_CREATED";

        public final static String NOTIFY_AV_UI_SWITCH_TO_AUDIO = "NOTIFY_AV_UI_SWITCH_TO_AUDIO";

        public final static String NOTIFY_AV_UI_SWITCH_TO_VIDEO = "NOTIFY_AV_UI_SWITCH_TO_VIDEO";

        public final static String NOTIFY_AV_UI_RECV_SWITCH_TO_VIDEO_REQUEST = "NOTIFY_AV_UI_RECV_SWITCH_TO_VIDEO_REQUEST";

        public static final String NOTIFY_AV_UI_INVITEE_RECEIVED_INVITE = "NOTIFY_AV_UI_INVITEE_RECEIVED_INVITE";

        public static final String NOTIFY_AV_UI_SESSION_CREATE_FAILED = "NOTIFY_AV_UI_SESSION_CREATE_FAILED";

        public final static String NOTIFY_AV_UI_OTHER_IN = "NOTIFY_AV_UI_OTHER_IN";

        public final static String NOTIFY_AV_UI_OTHER_HUNG_UP = "NOTIFY_AV_UI_OTHER_HUNG_UP";

        public final static String NOTIFY_AV_UI_OTHER_REFUSE = "NOTIFY_AV_UI_OTHER_REFUSE";

        public final static String NOTIFY_AV_UI_CLOSE_BY_LOCAL_PHONE = "NOTIFY_AV_UI_CLOSE_BY_LOCAL_PHONE";

        public final static String NOTIFY_AV_UI_NETWORK_CHANGED = "NOTIFY_AV_UI_NETWORK_CHANGED";

        public final static String NOTIFY_AV_UI_USER_BUSY = "NOTIFY_AV_UI_USER_BUSY";

        public final static String NOTIFY_AV_UI_USER_ENTER = "NOTIFY_AV_UI_USER_ENTER";

        public final static String NOTIFY_AV_UI_USER_QUIT = "NOTIFY_AV_UI_USER_QUIT";

        public final static String NOTIFY_AV_AUDIO_VIDEO_SWITCH = "NOTIFY_AV_AUDIO_VIDEO_SWITCH";

        public final static String NOTIFY_AV_AUDIO_VIDEO_SWITCH_RESULT = "NOTIFY_AV_AUDIO_VIDEO_SWITCH_RESULT";

        public final static String NOTIFY_AV_UI_SWITCH_AV = "NOTIFY_AV_UI_SWITCH_AV";

        public final static String NOTIFY_AV_UI_SWITCH_AV_REFUSED = "NOTIFY_AV_UI_SWITCH_AV_REFUSED";

        public static final String NOTIFY_AV_UI_SWITCH_TO_MULTI = "NOTIFY_AV_UI_SWITCH_TO_MULTI";

        public final static String NOTIFY_AV_UI_UPDATE_TIME = "NOTIFY_AV_UI_UPDATE_TIME";

        /**
         * The value is spelled PULG, while the field name has PLUG.
         */
        public static final String NOTIFY_AV_UI_HEADSET_PLUG_CHANGE = "NOTIFY_AV_UI_HEADSET_PULG_CHANGE";

        public static final String NOTIFY_AV_UI_HIDE_SWITCH_DIALOG = "NOTIFY_AV_UI_HIDE_SWITCH_DIALOG";

    }

    /**
     * Several numbers repeat: VIDEO equals DESC_IMAGE at 4, SINGLE_FILE equals VOICE at 5, and
     * SINGLE_THUMB equals VIDEO_THUMB at 6. A comparison against one field therefore also matches
     * its twin, and a switch cannot list both as separate cases, because Java rejects duplicate
     * case labels.
     */
    public static class DATA_TYPE {

        public static final int THUMB = 1;

        public static final int FILE = 2;

        public static final int ORIGIN = 3;

        public static final int DESC_IMAGE = 4;

        public static final int VOICE = 5;

        /**
         * Holds 4, the same value as DESC_IMAGE above.
         */
        public static final int VIDEO = 4;

        public static final int VIDEO_THUMB = 6;

        public static final int SINGLE_FILE = 5;

        public static final int SINGLE_THUMB = 6;

        public static final int IMAGE_TEXT = 7;
    }

    /**
     * All three are non-final and can be reassigned. TAB and POPUP begin with fargment_ while
     * TAB_POPUP begins with fragment_, so neither of the first two values is a prefix of the
     * third, and only exact comparison identifies each tag.
     */
    public static class FRAGMENT {
        public static String TAB = "fargment_tab";

        public static String POPUP = "fargment_popup";

        public static String TAB_POPUP = "fragment_tab_popup";
    }

    /**
     * Two indices, 0 and 1, one for each alert kind.
     */
    public static class IntegerKey {
        public static final int SOUND_ALERT = 0;

        public static final int SHAKE_ALERT = 1;

    }

    /**
     * Default is 0, the value an unassigned int field already holds; left and right are 1 and 2.
     */
    public static class DIALPAD_POSITION {
        public static final int DIALPAD_POSITION_DEFAULT = 0;

        public static final int DIALPAD_POSITION_LEFT = 1;

        public static final int DIALPAD_POSITION_RIGHT = 2;
    }

    /**
     * The 21 label types run from 1 to 21 without gaps, so a check 1 <= t <= 21 accepts exactly
     * these values and 0 means none.
     */
    public static class ContactLabelType {
        public static final int TYPE_CUSTOM = 1;

        public static final int TYPE_HOME = 2;

        public static final int TYPE_MOBILE = 3;

        public static final int TYPE_WORK = 4;

        public static final int TYPE_WORK_FAX = 5;

        public static final int TYPE_HOME_FAX = 6;

        public static final int TYPE_PAGER = 7;

        public static final int TYPE_OTHER = 8;

        public static final int TYPE_CALL_BACK = 9;

        public static final int TYPE_CAR = 10;

        public static final int TYPE_COMPANY_MAIN = 11;

        public static final int TYPE_ISDN = 12;

        public static final int TYPE_MAIN = 13;

        public static final int TYPE_OTHER_FAX = 14;

        public static final int TYPE_RADIO = 15;

        public static final int TYPE_TELEX = 16;

        public static final int TYPE_TTY_TDD = 17;

        public static final int TYPE_WORK_MOBILE = 18;

        public static final int TYPE_WORK_PAGER = 19;

        public static final int TYPE_ASSISTANT = 20;

        public static final int TYPE_MMS = 21;
    }

    /**
     * Item types 1 to 6 reuse numbers that ContactLabelType also uses, so the field or context
     * that holds a value must tell which group it belongs to; TYPE_ADRESS keeps that spelling.
     */
    public static class ContactItemType {
        public static final int TYPE_EMAIL = 1;

        public static final int TYPE_NICKNAME = 2;

        public static final int TYPE_BIRTHDAY = 3;

        public static final int TYPE_COMPANY = 4;

        public static final int TYPE_ADRESS = 5;

        public static final int TYPE_NOTE = 6;
    }

    /**
     * Inside Const, the simple name URL refers to this nested class rather than java.net.URL, so
     * code in this file that needs the library class must use its full name.
     */
    public static class URL {

        public static final String OBVALIN_VIP = " ";

        public static final String OBVALIN_PAY = " ";

    }

    /**
     * Three suffix strings that begin with an underscore; none is a suffix of another, so endsWith
     * tests against them never overlap.
     */
    public static class SessionID {

        public final static String NOTIFY = "_notify";

        public final static String FAVORITE = "_favorite";

        public final static String MULTIPLE = "_multiple";

    }

    /**
     * IMAGE_THUMB and VIDEO_THUMB are both _THUMB, so a name ending in _THUMB does not show
     * whether it came from an image or a video. _SRCIMAGE does not end with _IMAGE, because its
     * last six characters are CIMAGE, so those two tests stay separate.
     */
    public static class UUID_EXT {

        public static final String FILE = "_FILE";

        public static final String IMAGE_BIG = "_IMAGE";

        public static final String IMAGE_SRCIMAGE = "_SRCIMAGE";

        public static final String IMAGE_THUMB = "_THUMB";

        public static final String LOCATION = "_LOCATION";

        public static final String SOUND = "_SOUND";

        public static final String VIDEO = "_VIDEO";

        /**
         * Same text as IMAGE_THUMB, so endsWith(VIDEO_THUMB) is also true for image thumbnail
         * names.
         */
        public static final String VIDEO_THUMB = "_THUMB";
    }

    /**
     * Network, thread, image and storage settings. Most are final constants; the few non-final
     * fields can be reassigned at runtime and then are not inlined into readers.
     */
    public static class SYS {

        /**
         * 20 * 1000 is a constant expression, folded to 20000 at compile time, so it is inlined
         * like a literal; the WiFi and GPRS connect and socket timeouts all equal 20000, while
         * HTTP_GPRS_RES_SOCKET_TIMEOUT below is double that.
         */
        public static final int HTTP_WIFI_TIMEOUT = 20 * 1000;

        public static final int HTTP_GPRS_TIMEOUT = 20 * 1000;

        /**
         * WiFi is 10 and GPRS is 2, a ratio of 5; this class assigns no unit.
         */
        public static final int HTTP_WIFI_SPEED = 10;

        public static final int HTTP_GPRS_SPEED = 2;

        public static final int HTTP_WIFI_SOCKET_TIMEOUT = 20 * 1000;

        public static final int HTTP_GPRS_SOCKET_TIMEOUT = 20 * 1000;

        /**
         * 40 * 1000 = 40000, twice every other SYS timeout.
         */
        public static final int HTTP_GPRS_RES_SOCKET_TIMEOUT = 40 * 1000;

        /**
         * The default worker count 2 stays below the maximum 3; if the pair is fed into a
         * ThreadPoolExecutor as core and maximum pool sizes, that constructor throws
         * IllegalArgumentException when the maximum is smaller than the core, so keep that order
         * when changing either.
         */
        public static final int DEF_THREAD_WORDER_COUNT = 2;

        public static final int MAX_THREAD_WORKER_COUNT = 3;

        public static final int WORK_QUEUE_MAX_COUNT = 10;

        public static final int HTTP_MAX_CONN_COUNT = 3;

        public static final int CREATE_THREAD_TIME_SPAN = 1;

        /**
         * 50 * 1000 = 50000, counted in decimal thousands and not 50 * 1024 = 51200.
         */
        public static final int DEFAULT_IMAGE_SIZE = 50 * 1000;

        /**
         * A content-scheme URI held as text; it must be parsed into a URI object before a content
         * resolver can query it.
         */
        public static final String SIM_CONTENT_URI = "content://icc/adn";

        public static final String PREFERENCES_FIRST = "COME_FIRST";

        public static final String DATABASE_NAME = "fetion_campus.db";

        public static final int DATABASE_VERSION = 0;

        public static final String USER_AGENT = "USER-AGENT";

        public static final String RTM_DOMAIN = "turn.fetion.com.cn";

        /**
         * Not final: 1024 * 128 = 131072 at class load, but any code can reassign it, and readers
         * then see the new value because it is not inlined.
         */
        public static int Max_IMAGE_CACHESIZE = 1024 * 128;

        /**
         * A false compile-time constant. Java permits if blocks guarded by such a constant as
         * conditional compilation, and because readers inline the value, flipping it only takes
         * effect in classes that are recompiled.
         */
        public static final boolean CMB_MM = false;

        public static final String BAIDU_MAP_KEY = "YOUR_BAIDU_MAP_KEY";

        public static String BAIDU_MAP_STATICIMAGE_URL = " ";

        public static String TRACK_CREDENCE = "01.3001";

        public static String WIN_GIFIMAGE_URI = "fetion://cn.com.fetion.win/gifimage";

        public static int TRACK_PLATFORM = 1;

        public static final String DEFAULT_GROUP_IMG_URL = " ";

        public static String FETION_HDS_URL = " ";

        /**
         * The text is a list of entries separated by semicolons, the same character as
         * STRING_DELIMITER; each entry is a label, a vertical bar, and then a host with a colon
         * and ports separated by commas.
         */
        public static final String DEFAULT_TURN_ADDR = "CMC|192.168.110.37:8009,8010;CUC|192.168.110.90:8009,8010";

    }

    /**
     * Action strings begin with the text of ProcessName.PROCESS_MAIN as it is at load time, but
     * they are independent literals, so reassigning that field leaves them unchanged.
     */
    public static class Action {

        public static final String ACTION_DIALER = "com.obvalin.teatalk.dialer";

        public static final String ACTION_SDK_INVOKE_FOREGROUND_FOR_AVINVITE = "com.obvalin.teatalk.invoke_foreground.avinvite";

        public static final String ACTION_SESSION_SINGLE = "com.obvalin.teatalk.session_single";

        public static final String ACTION_SESSION_GROUP = "com.obvalin.teatalk.session_group";

        public static final String ACTION_SESSION_LIST = "com.obvalin.teatalk.session_list";

        public static final String ACTION_REQUEST_NOTIFICATION_RECEIVER = "com.obvalin.teatalk.audiovideo.request.notification.receiver";

        public static final String ACTION_UNREAD_NOTIFICATION_RECEIVER = "com.obvalin.teatalk.audiovideo.unread.notification.receiver";

        public static final String ACTION_CHATTING_NOTIFICATION_RECEIVER = "com.obvalin.teatalk.audiovideo.chatting.notification.receiver";

        /**
         * The four INTENT_EXTRA_ fields are extra keys, not actions; they share the same dotted
         * prefix with the video segment that follows it.
         */
        public static final String INTENT_EXTRA_VIDEOFILEURL = "com.obvalin.teatalk.beside.videourl";

        public static final String INTENT_EXTRA_VIDEOFILEPATH = "com.obvalin.teatalk.beside.videopath";

        public static final String INTENT_EXTRA_VIDEOTHUMBPATH = "com.obvalin.teatalk.beside.video_thumb_path";

        public static final String INTENT_EXTRA_ISDELETE_VIDEOFILE = "com.obvalin.teatalk.beside.video_delete";

        public static final String ACTION_SDK_INVOKE_ALARM = "com.obvalin.teatalk.FIN_ALARM";

        public static final String ACTION_AV_CHAT_INVITED_RECEIVER = "com.obvalin.teatalk.av.chat.invited";

        public static final String ACTION_SOCIAL_CONTACT_NOTIFY_LIST = "com.obvalin.teatalk.social.contact.notify.list";

        public static final String ACTION_SOCIAL_CONTENT_NOTIFY_LIST = "com.obvalin.teatalk.social.content.notify.list";

        public static final String ACTION_PC_UPLOAD_CONTACT_NOTIFICATION = "com.obvalin.teatalk.pc.call.upload.contact";
    }

    /**
     * Request codes derive from a private base of 0x1000 (4096). The pickers take base + 0 to base
     * + 8, which is 4096 to 4104, and the multiplayer codes base + 16 to base + 18, which is
     * 0x1010 to 0x1012 (4112 to 4114); 4105 to 4111 are left unassigned here. Every code stays
     * below 0x10000, so each fits in 16 bits.
     */
    public static class RequestCode {

        /**
         * Private, so other classes see only the derived codes; changing it shifts every code
         * below by the same amount.
         */
        private static final int CONTACT_BASE_CODE = 0x1000;

        public static final int CONTACT_PICKER = CONTACT_BASE_CODE;
        public static final int CONTACT_PICKER_SINGLE = CONTACT_BASE_CODE + 1;
        public static final int CONTACT_PICKER_GROUP = CONTACT_BASE_CODE + 2;
        public static final int CONTACT_PICKER_BROADCAST = CONTACT_BASE_CODE + 3;
        public static final int CONTACT_PICKER_FREESMS = CONTACT_BASE_CODE + 4;
        public static final int CONTACT_PICKER_TAG = CONTACT_BASE_CODE + 5;
        public static final int CONTACT_PICKER_ADD_BLACK = CONTACT_BASE_CODE + 6;
        public static final int REQUEST_CODE_GROUP_QUIT_SUCCESS = CONTACT_BASE_CODE + 7;
        public static final int CONTACT_PICKER_SINGLE_teatalk = CONTACT_BASE_CODE + 8;

        /**
         * base + 16 = 0x1010 = 4112, leaving a gap of seven unused codes after the last picker
         * code, 4104.
         */
        public static final int MULTIPLAYER_VOICE = CONTACT_BASE_CODE + 16;
        public static final int MULTIPLAYER_VIDEO = CONTACT_BASE_CODE + 17;
        public static final int MULTIPLAYER_VOICE_CONFERENCE = CONTACT_BASE_CODE + 18;
    }

    /**
     * Bundle keys mix lowercase and uppercase strings. Keys are case-sensitive, so "type" and a
     * hypothetical "TYPE" would be different keys. USER_ID and PHONE_NUMBER hold the same text as
     * the QuickContactConst fields of those names, so the two pairs collide in one container.
     */
    public static class BUNDLE_KEY {

        public static final String TOKEN = "token";

        public static final String GROUP_ID = "group_id";

        public static final String CALL_TYPE = "call_type";

        public static final String IS_AUDIO = "IS_AUDIO";

        public static final String SIGNKEY = "SIGNKEY";

        public static final String PHONE_NUMBER_LIST = "phone_list";

        public static final String DATETIME = "datetime";

        public static final String CONTENT = "content";

        public static final String SESSION_ID = "session_id";

        public static final String DIRECTION = "DIRECTION";

        public static final String ORGANIZE_ID = "organize_id";

        public static final String PUBLIC_ID = "PUBLIC_ID";

        public static final String PUBLIC_NAME = "PUBLIC_NAME";

        public static final String PUBLIC_DESCRIPTION = "PUBLIC_DESCRIPTION";

        public static final String PUBLIC_IMAGE_ID = "PUBLIC_IMAGE_ID";

        public static final String PUBLIC_IMAGE_SIZE = "PUBLIC_IMAGE_SIZE";

        public static final String POSITION = "POSITION";

        public static final String RESULT_BOOLEAN = "result_boolean";

        public static final String PUBLIC_MESSAGE_ID = "PUBLIC_MESSAGE_ID";

        public static final String MESSAGE_ID = "message_id";

        public static final String PUBLIC_FORWARD_USER_SAY = "PUBLIC_FORWARD_USER_SAY";

        public static final String PUBLIC_TITLE = "PUBLIC_TITLE";

        public static final String PUBLIC_URL = "PUBLIC_URL";

        public static final String PUBLIC_EMAIL_CONTENT = "PUBLIC_EMAIL_CONTENT";

        public static final String PUBLIC_FORWARD_MESSAGE = "PUBLIC_FORWARD_MESSAGE";

        public static final String SEND = "send";

        public static final String RELOAD = "reload";

        public static final String MESSAGE = "message";

        public static final String ERROR_MSG = "error_msg";

        public static final String ADDRESS = "address";

        public static final String FILE_SIZE = "file_size";

        public static final String FAILTYPE = "FAILTYPE";

        public static final String FILE_URL = "file_url";

        public static final String THUMB_PATH = "thumb_path";

        /**
         * The value is file_Id with a capital I, unlike the all-lowercase style of its neighbours;
         * exact text matters for lookups.
         */
        public static final String FILE_ID = "file_Id";

        public static final String PATH = "path";

        public static final String TAG_ID = "tag_id";

        public static final String TYPE = "type";

        public static final String CONF_SIZE = "conf_size";

        public static final String CONF_TALKING_TIME = "conf_talking_time";

        public static final String CONF_TIME_STAMP = "conf_time_stamp";

        public static final String AUDIO_VIDEO_TIME = "audio_video_time";

        public static final String NOTIFY_UNREAD_COUNT = "notify_unread_count";

        public static final String CALL_AV_SWAP_SESSION = "call_av_swap_session";

        public static final String USER_ID = "user_id";

        public static final String CALL_AV_TYPE = "call_av_type";

        public static final String CALL_AV_FROM_NAV = "call_av_from_nav";

        public static final String CALL_AV_REMOTE_ADDRESS = "call_av_remote_address";

        public static final String CALL_AV_ACTION_TYPE = "call_av_action_type";

        public static final String IS_CALLER = "is_caller";

        public static final String SESSION_DATA = "session_data";

        public static final String CONF_INFO = "conf_info";

        public static final String CONF_ID = "conf_id";

        public static final String CONF_PORT = "conf_port";

        public static final String CHANNEL_ID = "CHANNEL_ID";

        public static final String CONF_CURRENT_ENTITY = "conf_current_entity";

        public static final String CONF_IS_FROM_NOTIFICATION = "conf_is_from_notification";

        public static final String CONF_IS_CALLER = "conf_is_caller";

        public static final String CONF_IS_HOLDON = "conf_is_holdon";

        public static final String CONF_IS_SHOW_HANGUP = "conf_is_show_hangup";

        public static final String CONF_USER_SIZE = "conf_user_size";

        public static final String CONF_USER_LIST = "conf_user_list";

        public static final String CONF_FIRST_ENTITY = "conf_first_entity";

        public static final String CONF_SECOND_ENTITY = "conf_second_entity";

        public static final String CONF_IS_COLLECTED = "conf_is_collected";

        public static final String CONTACT_FILTER = "contact_filter";

        public static final String IS_RESUME = "IS_RESUME";

        public static final String IS_BY_SELF = "IS_BY_SELF";

        public static final String IS_MULTIPLAYER = "IS_MULTIPLAYER";

        public static final String IS_SWITCH_TO_AUDIO = "IS_SWITCH_TO_AUDIO";

        public static final String ID_CARD_NO = "id_card_no";

        public static final String EMAIL = "email";

        public static final String NAME = "name";

        public static final String GROUP_CREATER = "group_creater";

        public static final String PHONE_NUMBER = "phone_number";

        public static final String REJECT_USER_ID = "reject_user_id";

        public static final String TOTAL_COUNT = "total_count";

        public static final String USER_ID_LIST = "user_id_list";

        public static final String ID_LIST = "id_list";

        public static final String LIST = "list";

        public static final String IS_FORMAT = "is_format";

        public static final String IS_JOIN = "is_join";

        public static final String IS_OFFLINE = "is_offline";

        public static final String IS_VOIP = "is_voip";

        public static final String CARD_NAME = "card_name";

        public static final String CARD_PHONE_NUMBER = "card_phone_number";

        public static final String UNREAD_COUNT = "unread_count";

        public static final String IS_BLACKCONTACT = "is_blackcontact";

        public static final String ORGANIZE_NAME = "organize_name";

        public static final String IS_NEW_GROUP = "is_new_group";

        public static final String IS_NEW_ORGANIZE = "is_new_organize";

        /**
         * Within BUNDLE_KEY, the name URL used as an expression means this String field, while
         * Const.URL still names the nested class when written in qualified form.
         */
        public static final String URL = "URL";

        public static final String TAG_NAME = "tag_name";

        public static final String IS_WRITE_CONTENT = "is_write_content";

        public static final String KEY = "KEY";

        public static final String NETWORK_STATE = "network_state";

        public static final String MAX_COUNT = "max_count";

        public static final String STATUS = "status";

        public static final String REPLIED_USER_ID = "REPLIED_USER_ID";

        public static final String LATITUDE = "latitude";

        public static final String LONGITUDE = "longitude";

        public static final String FORWARD_MODE = "forward_mode";

        public static final String PUBLIC_IMAGE_TEXT_TYPE = "PUBLIC_IMAGE_TEXT_TYPE";

        public static final String GET_SESSION = "GET_SESSION";

        public static final String IS_KEEP_SESSION = "IS_KEEP_SESSION";

        public static final String FROM = "from";

        public static final String ENTERPRIZE_ID = "ENTERPRIZE_ID";

        public static final String ENTERPRIZE_ERR_CODE = "ENTERPRIZE_ERR_CODE";

        public static final String ENTERPRIZE_ERR_DESCRIPTION = "ENTERPRIZE_ERR_DESCRIPTION";

        public static final String ENTERPRIZE_IS_ADMIN = "ENTERPRIZE_IS_ADMIN";

        public static final String ENTERPRIZE_IS_LAST_ONE = "ENTERPRIZE_IS_LAST_ONE";

        public static final String PORTRAIT = "PORTRAIT";

        public static final String ORIGINAL = "original";

        public static final String FROM_SOCIAL = "FROM_SOCIAL";

        public static final String USER_NAME = "USER_NAME";

        public static final String VERSION = "VERSION";

        public static final String INVITED_IDS = "INVITED_IDS";

        public static final String TO = "to";

        public static final String INDEX = "index";

        public static final String IS_AGREE = "IS_AGREE";

        public static final String CALLLOG_GROUP = "calllog_group";

        /**
         * The prefix is com.obvalin.extra and not the com.obvalin.teatalk prefix that the Action
         * strings use.
         */
        public static final String INTENT_EXTRA_MAIN_ACTIVITY_FRAGMENT = "com.obvalin.extra.main.activity.fragment";

        public final static String TOPIC_ID = "TOPIC_ID";

        public final static String COMMENT_ID = "COMMENT_ID";

        public final static String TOPIC_OPER = "TOPIC_OPER";

        public static final String CHAT_THEME = "chat_theme";

        public static final String MOBILE_PHONE = "MOBILE_PHONE";

        public static final String AV_PACKAGE_COUNT_FOR_TEST = "AV_PACKAGE_COUNT_FOR_TEST";

        public static final String AUDIO_VIDEO_NET_CHANGED = "AUDIO_VIDEO_NET_CHANGED";

        public static final String CALL_AV_SHOW_MENU_WINDOW = "call_av_show_menu_window";
    }

    /**
     * Inside Const, the simple name Parcel refers to this nested class, so code here that needs
     * the platform class of that name must qualify it; the two flags are 0 for no separator and 1
     * for one present.
     */
    public static class Parcel {
        public static final int NON_SEPARATOR = 0;

        public static final int EXIST_SEPARATOR = 1;
    }

}
