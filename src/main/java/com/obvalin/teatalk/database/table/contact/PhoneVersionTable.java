/*
 * Supplies the content URI for phone_version rows under the guagua.user authority.
 */
package com.obvalin.teatalk.database.table.contact;

import android.net.Uri;

public class PhoneVersionTable {

    public static final Uri CONTENT_URI = Uri.parse("content://com.obvalin.teatalkavsdk.guagua.user/phone_version?notify=true");
}
