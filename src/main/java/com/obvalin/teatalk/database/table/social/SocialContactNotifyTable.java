/*
 * Supplies the content URI for social_contact_notify rows under the teatalkavsdk.guagua.user
 * provider authority.
 */
package com.obvalin.teatalk.database.table.social;

import android.net.Uri;

public class SocialContactNotifyTable {

    public static final Uri CONTENT_URI = Uri.parse("content://com.obvalin.teatalkavsdk.guagua.user/social_contact_notify?notify=true");
}
