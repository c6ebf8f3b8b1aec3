/*
 * Supplies the content URI for sms_base_detail rows under the guagua.user authority.
 */
package com.obvalin.teatalk.database.table;

import android.net.Uri;

public class SmsBaseDetailTable {

    public static final Uri CONTENT_URI = Uri.parse("content://com.obvalin.teatalkavsdk.guagua.user/sms_base_detail?notify=true");
}
