/*
 * Supplies the content URI for the RCSTag table under the guagua.user authority.
 */
package com.obvalin.teatalk.database.table;

import android.net.Uri;

public class TagTable {

    public static final Uri CONTENT_URI = Uri.parse("content://com.obvalin.teatalkavsdk.guagua.user/RCSTag?notify=true");
}
