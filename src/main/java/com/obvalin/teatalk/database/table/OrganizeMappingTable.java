/*
 * Supplies the content URI for organize_mapping rows under the teatalkavsdk.guagua.user authority.
 */
package com.obvalin.teatalk.database.table;

import android.net.Uri;

public class OrganizeMappingTable {

    public static final Uri CONTENT_URI = Uri.parse("content://com.obvalin.teatalkavsdk.guagua.user/organize_mapping?notify=true");
}
