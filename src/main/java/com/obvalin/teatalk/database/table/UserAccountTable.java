/*
 * Supplies the content URI for activeuser, which sits under guagua.common, not guagua.user.
 */
package com.obvalin.teatalk.database.table;

import android.net.Uri;

public class UserAccountTable {

    public static final Uri CONTENT_URI = Uri.parse("content://com.obvalin.teatalkavsdk.guagua.common/activeuser?notify=true");
}
