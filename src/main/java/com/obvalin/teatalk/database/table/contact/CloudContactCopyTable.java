/*
 * Supplies the content URI for cloud_contacts rows under the guagua.user authority.
 */
package com.obvalin.teatalk.database.table.contact;

import android.net.Uri;

public class CloudContactCopyTable {

    public static final Uri CONTENT_URI = Uri.parse("content://com.obvalin.teatalkavsdk.guagua.user/cloud_contacts?notify=true");
}
