/*
 * Supplies the content URI for favor_contacts rows under the guagua.user authority.
 */
package com.obvalin.teatalk.database.table.contact;

import android.net.Uri;

public class FavorContactTable {

    public static final Uri CONTENT_URI = Uri.parse("content://com.obvalin.teatalkavsdk.guagua.user/favor_contacts?notify=true");
}
