/*
 * Supplies the content URI for the RCSGroup table under the guagua.user authority.
 */
package com.obvalin.teatalk.database.table;

import android.net.Uri;

public class GroupTable {

    public static final Uri CONTENT_URI = Uri.parse("content://com.obvalin.teatalkavsdk.guagua.user/RCSGroup?notify=true");
}
