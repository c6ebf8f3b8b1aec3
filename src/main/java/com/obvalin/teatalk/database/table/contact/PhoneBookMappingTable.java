/*
 * Supplies the content URI for phonebook_mapping rows under the guagua.user authority.
 */
package com.obvalin.teatalk.database.table.contact;

import android.net.Uri;

public class PhoneBookMappingTable {

    public static final Uri CONTENT_URI = Uri.parse("content://com.obvalin.teatalkavsdk.guagua.user/phonebook_mapping?notify=true");
}
