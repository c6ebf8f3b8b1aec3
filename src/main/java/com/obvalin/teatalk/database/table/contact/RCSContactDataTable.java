/*
 * Supplies the content URI for rcs_contact rows under the guagua.user authority.
 */
package com.obvalin.teatalk.database.table.contact;

import android.net.Uri;

public class RCSContactDataTable {

    public static final Uri CONTENT_URI = Uri.parse("content://com.obvalin.teatalkavsdk.guagua.user/rcs_contact?notify=true");
}
