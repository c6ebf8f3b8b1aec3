/*
 * Supplies three content URIs: the settings path under both the guagua.common and guagua.user
 * authorities, plus avatar_index under guagua.common, each carrying notify=true.
 */
package com.obvalin.teatalk.database.table;

import android.net.Uri;

public class SettingTable {

    public static final Uri CONTENT_URI_COMMON = Uri.parse("content://com.obvalin.teatalkavsdk.guagua.common/settings?notify=true");

    public static final Uri CONTENT_URI_USER = Uri.parse("content://com.obvalin.teatalkavsdk.guagua.user/settings?notify=true");

    public static final Uri CONTENT_URI_AVATAR = Uri.parse("content://com.obvalin.teatalkavsdk.guagua.common/avatar_index?notify=true");
}
