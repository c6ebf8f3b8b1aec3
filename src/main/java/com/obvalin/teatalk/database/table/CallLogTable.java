/*
 * Defines the calllog table: its column names, the numeric call type codes stored in it, its
 * CREATE statement, and its content URIs on the user provider authority. RCSCallLogQuery fixes a
 * projection plus the cursor index of each projected column, so a cursor queried with _PROJECTION
 * can be read by fixed index. CallLogDB builds and parses per-row URIs under the calllog path. The
 * index constants are positions in _PROJECTION, not in the table, so the array and the constants
 * must change together.
 */
package com.obvalin.teatalk.database.table;

import android.net.Uri;

/**
 * Calllog表结构
 * 每条记录含义:通话id，电话呼出/呼入/丢失，通话日期，持续时间
 */
public class CallLogTable {

    /** _ID */
    public static final String _ID = "_id";

    /** 呼出者号码 */
    public static final String NUMBER = "number";

    /** 通话日期 */
    public static final String DATE = "date";

    /** 通话时长（秒） */
    public static final String DURATION = "duration";

    /** 通话类型 */
    public static final String TYPE = "type";

    /** 通话归属地对应国家 */
    public static final String COUNTRY_ISO = "countryiso";

    /** 语音信箱uri */
    public static final String VOICEMAIL_URI = "voicemail_uri";

    /** 通话归属地 */
    public static final String GEOCODED_LOCATION = "geocoded_location";

    /** #cached列_名 */
    public static final String CACHED_NAME = "name";

    /** cached对应号码类型 */
    public static final String CACHED_NUMBER_TYPE = "numbertype";

    /** cached号码类型_标签 */
    public static final String CACHED_NUMBER_LABEL = "numberlabel";

    /** cached对应_名称标签 */
    public static final String CACHED_LOOKUP_URI = "lookup_uri";

    /** cached匹配号码 */
    public static final String CACHED_MATCHED_NUMBER = "matched_number";

    /** cached标准号码 */
    public static final String CACHED_NORMALIZED_NUMBER = "normalized_number";

    /** cached对应_photo图片id */
    public static final String CACHED_PHOTO_ID = "photo_id";

    /** cached习惯_格式号码 */
    public static final String CACHED_FORMATTED_NUMBER = "formatted_number";

	/** call 是否已读*/
	public static final String IS_READ = "is_read";

	/**
	 * Defaults to 0, the value of BASE_CALL_TYPE_COMMON, when an insert leaves it out.
	 */
	public static final String BASE_CALL_TYPE = "base_call_type";

	/**
	 * Declared TEXT, as FETION_ID is, so SQLite stores numeric ids written here as strings.
	 */
	public static final String USER_ID = "user_id";

	public static final String FETION_ID = "fetion_id";

    /** Calllog表名:calllog */
    public static final String TABLE_NAME = "calllog";

    /** 普通电话:呼入 */
    public static final int AUDIO_CALL_TYPE_INCOMING = 11;

    /** 普通电话:呼出 */
    public static final int AUDIO_CALL_TYPE_OUTGOING = 12;

    /** 普通电话:未接 */
    public static final int AUDIO_CALL_TYPE_MISSED = 13;

    /** 单人视频:呼入 */
    public static final int VIDEO_CALL_TYPE_INCOMING = 21;

    /** 单人视频:呼出 */
    public static final int VIDEO_CALL_TYPE_OUTGOING = 22;

    /** 单人视频:未接 */
    public static final int VIDEO_CALL_TYPE_MISSED = 23;

    /** VOIP:呼入 */
    public static final int VOIP_CALL_TYPE_INCOMING = 31;

    /** VOIP:呼出 */
    public static final int VOIP_CALL_TYPE_OUTGOING = 32;

    /** VOIP:未接 */
    public static final int VOIP_CALL_TYPE_MISSED = 33;

    /** 多媒体语音 */
    public static final int BAST_CALL_TYPE_MULTI_AUDIO = 4;

    /** 多媒体视频 */
    public static final int BAST_CALL_TYPE_MULTI_VIDEO = 5;

    /** 会议 */
    public static final int BAST_CALL_TYPE_CONFERENCE = 6;

    /**
     * Starts the 4x block of TYPE codes. The 1x, 2x, 3x and 5x blocks use units digits 1, 2 and 3
     * for incoming, outgoing and missed, as their comments state, but this block has only 41 and
     * 42.
     */
    public static final int VIDEO_CALL_TYPE_MULTI = 41;
    /** 视频通话 */
    public static final int AIDEO_CALL_TYPE_MULTI = 42;
    /** 会议:呼入 */
    public static final int CONFERENCE_TYPE_INCOMING = 51;

    /** 会议:呼出 */
    public static final int CONFERENCE_TYPE_OUTGOING = 52;

    /** 会议:未接 */
    public static final int CONFERENCE_TYPE_MISSED = 53;

    /** 普通通话 */
    public static final int BASE_CALL_TYPE_COMMON = 0;

    /** 飞信普通语音 */
    public static final int BASE_CALL_TYPE_SINGLE_AUDIO = 1;

    /** 飞信普通视频 */
    public static final int BASE_CALL_TYPE_SINGLE_VIDEO = 2;

    /** 飞信VOIP_支持视频 */
    public static final int BASE_CALL_TYPE_VOIP = 3;

    /**
     * _id is an autoincrement rowid alias, so ids of deleted rows are not reused. DATE and
     * CACHED_PHOTO_ID are declared LONG, which SQLite gives numeric affinity. Here base_call_type
     * comes before user_id and fetion_id, unlike in _PROJECTION.
     */
    public static final String TABLE_SQL = "CREATE TABLE IF NOT EXISTS " +
            TABLE_NAME + " ("
            + _ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
            + NUMBER + " TEXT,"
            + DATE + " LONG,"
            + DURATION + " INTEGER,"
            + TYPE + " INTEGER,"
            + COUNTRY_ISO + " TEXT,"
            + VOICEMAIL_URI + " TEXT,"
            + GEOCODED_LOCATION + " TEXT,"
            + CACHED_NAME + " TEXT,"
            + CACHED_NUMBER_TYPE + " TEXT,"
            + CACHED_NUMBER_LABEL + " TEXT,"
            + CACHED_LOOKUP_URI + " TEXT,"
            + CACHED_MATCHED_NUMBER + " TEXT,"
            + CACHED_NORMALIZED_NUMBER + " TEXT,"
            + CACHED_PHOTO_ID + " LONG,"
            + CACHED_FORMATTED_NUMBER + " TEXT,"
            + IS_READ + " INTEGER,"
            + BASE_CALL_TYPE + " INTEGER DEFAULT 0,"
            + USER_ID + " TEXT,"
            + FETION_ID + " TEXT);";

    /**
     * The path segment that CallLogDB.CONTENT_URI appends to BASE_CONTENT_URI. It equals
     * TABLE_NAME.
     */
    public static final String PATH_CALLLOG = "calllog";

    /**
     * An authority-only URI with no path, from which CallLogDB builds its row URIs.
     */
    public static final Uri BASE_CONTENT_URI = Uri.parse("content://com.obvalin.teatalkavsdk.guagua.user");
    /**
     * Same authority and path as CallLogDB.CONTENT_URI, but with notify=true added as a query
     * parameter.
     */
    public static final Uri CONTENT_URI =
            Uri.parse("content://com.obvalin.teatalkavsdk.guagua.user/calllog?notify=true");

    /**
     * A query specific to the calllog database.
     */
    public static class RCSCallLogQuery {
        /**
         * Entries 0 to 16 follow the table order. The last three put user_id at 17, fetion_id at
         * 18 and base_call_type at 19, which USERID, FETIONID and QUERY_BASE_CALL_TYPE mirror.
         * Reordering this array shifts every index constant after the change.
         */
        public static final String[] _PROJECTION = new String[] {
                _ID, // 0
                CallLogTable.NUMBER, // 1
                CallLogTable.DATE, // 2
                CallLogTable.DURATION, // 3
                TYPE, // 4
                CallLogTable.COUNTRY_ISO, // 5
                CallLogTable.VOICEMAIL_URI, // 6
                CallLogTable.GEOCODED_LOCATION, // 7
                CallLogTable.CACHED_NAME, // 8
                CallLogTable.CACHED_NUMBER_TYPE, // 9
                CallLogTable.CACHED_NUMBER_LABEL,// 10
                CallLogTable.CACHED_LOOKUP_URI, // 11
                CallLogTable.CACHED_MATCHED_NUMBER, // 12
                CallLogTable.CACHED_NORMALIZED_NUMBER, // 13
                CallLogTable.CACHED_PHOTO_ID, // 14
                CallLogTable.CACHED_FORMATTED_NUMBER, // 15
                CallLogTable.IS_READ, // 16
                USER_ID,
                FETION_ID,
                BASE_CALL_TYPE
        };

        /** _id值 */
        public static final int ID = 0;

        /** 呼出者号码 */
        public static final int NUMBER = 1;

        /** 通话日期 */
        public static final int DATE = 2;

        /** 通话时长（秒） */
        public static final int DURATION = 3;

        /** 通话类型 */
        public static final int CALL_TYPE = 4;

        /** 通话者归属地对应国家 */
        public static final int COUNTRY_ISO = 5;

        /** 语音信箱uri */
        public static final int VOICEMAIL_URI = 6;

        /** 通话归属地 */
        public static final int GEOCODED_LOCATION = 7;

        /** cached列_名 */
        public static final int CACHED_NAME = 8;

        /** cached对应号码类型 */
        public static final int CACHED_NUMBER_TYPE = 9;

        /** cached号码类型_标签 */
        public static final int CACHED_NUMBER_LABEL = 10;

        /** cached对应_名称标签 */
        public static final int CACHED_LOOKUP_URI = 11;

        /** cached匹配号码 */
        public static final int CACHED_MATCHED_NUMBER = 12;

        /** cached标准号码 */
        public static final int CACHED_NORMALIZED_NUMBER = 13;

        /** cached对应_photo图片id */
        public static final int CACHED_PHOTO_ID = 14;

        /** cached习惯_格式号码 */
        public static final int CACHED_FORMATTED_NUMBER = 15;

		/** 是否已读 */
		public static final int IS_READ = 16;

		/**
		 * Matches USER_ID at position 17 of _PROJECTION; FETIONID below matches FETION_ID at 18.
		 */
		public static final int USERID = 17;

		public static final int FETIONID = 18;

		/**
		 * The index of BASE_CALL_TYPE, the last of the 20 projected columns.
		 */
		public static final int QUERY_BASE_CALL_TYPE = 19;

		/**
		 * 今天：今天 昨天：昨天 上周：上周 1年内：xxxx年xx月xx日 1年外：xxxx年xx月xx日
		 */
		public static final int SECTION = 21;
    }

    /**
     * CallLog表常用方法
     */
    public static class CallLogDB {

        /**
         * MIME type for a set of calllog rows, following Android's vnd.android.cursor.dir
         * convention. CONTENT_ITEM_TYPE below uses the vnd.android.cursor.item form for a single
         * row.
         */
        public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.feinnorsc.calllog";

        public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.feinnorcs.calllog";

        /** Calllog表_Uri */
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH_CALLLOG)
                .build();

        /**
         * 获取CallLog通话id
         * 
         * @param uri Uri
         * @return 通话id
         */
        public static String getCallLogId(Uri uri) {
            // Takes the second path segment. For a URI from buildCallLogUri("42"), whose segments
            // are calllog and 42, it returns "42". A URI with fewer than two segments makes get
            // throw IndexOutOfBoundsException.
            return uri.getPathSegments().get(1);
        }

        /**
         * 通过id获取通话记录的Uri
         * 
         * @param callId 通话id
         * @return call uri
         */
        public static Uri buildCallLogUri(String callId) {
            // Appends callId as one encoded path segment to the calllog URI, which has no
            // notify=true. For "42" the path becomes /calllog/42, which getCallLogId reads back.
            return CONTENT_URI.buildUpon().appendPath(callId).build();
        }
    }
}
