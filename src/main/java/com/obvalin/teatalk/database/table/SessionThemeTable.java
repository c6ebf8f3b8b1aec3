/*
 * Supplies the content URI for session_theme rows under the teatalkavsdk.guagua.user authority.
 */
package com.obvalin.teatalk.database.table;

import android.net.Uri;

public class SessionThemeTable {

    public static final Uri CONTENT_URI = Uri.parse("content://com.obvalin.teatalkavsdk.guagua.user/session_theme?notify=true");
}
