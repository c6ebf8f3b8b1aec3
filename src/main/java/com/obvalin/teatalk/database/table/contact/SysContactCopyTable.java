/*
 * Supplies the content URI for sys_contacts_backup rows under the guagua.user provider authority.
 */
package com.obvalin.teatalk.database.table.contact;

import android.net.Uri;

public class SysContactCopyTable {

    public static final Uri CONTENT_URI = Uri.parse("content://com.obvalin.teatalkavsdk.guagua.user/sys_contacts_backup?notify=true");
}
