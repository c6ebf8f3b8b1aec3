/*
 * Supplies the content URI for PublicTable under the guagua.user provider authority.
 */
package com.obvalin.teatalk.database.table;

import android.net.Uri;

public class PublicTable {

    public static final Uri CONTENT_URI = Uri.parse("content://com.obvalin.teatalkavsdk.guagua.user/PublicTable?notify=true");
}
