/*
 * Supplies the content URI for task_queue rows under the guagua.user authority.
 */
package com.obvalin.teatalk.database.table;

import android.net.Uri;

public class TaskQueueTable {

    public static final Uri CONTENT_URI = Uri.parse("content://com.obvalin.teatalkavsdk.guagua.user/task_queue?notify=true");
}
