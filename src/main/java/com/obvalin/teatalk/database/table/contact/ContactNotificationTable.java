/*
 * Supplies the content URI for notify_contacts rows under the guagua.user authority.
 */
package com.obvalin.teatalk.database.table.contact;

import android.net.Uri;

public class ContactNotificationTable {

    public static final Uri CONTENT_URI = Uri.parse("content://com.obvalin.teatalkavsdk.guagua.user/notify_contacts?notify=true");
}
