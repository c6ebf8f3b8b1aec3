/*
 * Stores one integer per recipient id under the avatar settings URI; a recipient with nothing
 * stored reads as 0.
 */
package com.obvalin.teatalk.settings;

import android.content.Context;

import com.obvalin.teatalk.database.table.SettingTable;

public class AvatarIndex extends BaseSetting{
    public AvatarIndex(Context context) {
        super(context, SettingTable.CONTENT_URI_AVATAR);
    }

    public void put(String recipientId, int index) {
        writeIntValue(recipientId, index);
    }

    public int get(String recipientId) {
        return getIntValue(recipientId, 0);
    }
}
