/*
 * Supplies the content URI for group_mapping rows under the teatalkavsdk.guagua.user provider
 * authority.
 */
package com.obvalin.teatalk.database.table;

import android.net.Uri;

public class GroupMappingTable {

    public static final Uri CONTENT_URI = Uri.parse("content://com.obvalin.teatalkavsdk.guagua.user/group_mapping?notify=true");
}
