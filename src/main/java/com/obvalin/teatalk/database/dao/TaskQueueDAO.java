/*
 * Persists Task objects in the task queue table as rows of task_id, task_type and task_content.
 * The content is serialized to bytes by Ojbect2ByteArray on write and rebuilt by packageItem on
 * read. Every public method acts only when InnerProvider.local_query() is true. Otherwise it logs
 * through Trace and stores or deletes nothing; query returns null and queryAll returns an empty
 * list.
 */
package com.obvalin.teatalk.database.dao;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

import com.android.api.utils.Ojbect2ByteArray;
import com.obvalin.enterprise.addin.log.Trace;
import com.obvalin.teatalk.database.table.TaskQueueTable;
import com.obvalin.teatalk.task.Task;
import com.obvalin.teatalkavsdk.content.InnerProvider;

import java.util.ArrayList;
import java.util.List;

public class TaskQueueDAO {

    public static void insert(ContentResolver resolver, Task task) {
		if (InnerProvider.local_query()) {
			ContentValues contentValues = getContentValues(task);
			InnerProvider.insert(TaskQueueTable.CONTENT_URI, contentValues);
		} else {
			Trace.T("error");
		}
	}

    /**
     * task.content is stored as a blob, so it must be something Ojbect2ByteArray can convert to
     * bytes.
     */
    private static ContentValues getContentValues(Task task) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("task_id", task.taskId);
        contentValues.put("task_type", task.taskType);
        contentValues.put("task_content",
                Ojbect2ByteArray.oject2ByteArray(task.content));
        return contentValues;
    }

    /**
     * Reads the current cursor row by column name, so the caller must already have moved the
     * cursor onto a row.
     */
    private static Task packageItem(Cursor cursor) {
        String taskId=cursor.getString(cursor.getColumnIndex("task_id"));
        int taskType=cursor.getInt(cursor.getColumnIndex("task_type"));
        byte[] byt=cursor.getBlob(cursor.getColumnIndex("task_content"));
        Object content=Ojbect2ByteArray.byteArray2Object(byt);        
        return new Task(taskId, taskType, content);

    }

    public static void delete(ContentResolver resolver,String taskId){
        if(InnerProvider.local_query()){
            String where = "task_id" + "=?";
            String whereArg[] = { taskId };
            InnerProvider.delete(TaskQueueTable.CONTENT_URI, where,whereArg);
        } else {
            Trace.T("error");
        }
    }

    /**
     * Passes where and whereArgs to the provider unchanged, so the placeholders in where must
     * match the entries in whereArgs.
     */
    public static void delete(ContentResolver resolver,String where,String[] whereArgs){
        if(InnerProvider.local_query()){
            InnerProvider.delete(TaskQueueTable.CONTENT_URI, where,whereArgs);
        } else {
            Trace.T("error");
        }
    }

    /**
     * Passes a null selection and no arguments, so no row filter is applied.
     */
    public static void deleteAll(){
        delete(null, null, null);
    }
    /**
     * Returns only the first row with this task_id, or null when none matches.
     */
    public static Task query(ContentResolver resolver,String taskId){
        Task task=null;
        if(InnerProvider.local_query()){
            String select ="task_id" + "=?";
            String[] selectArgs={taskId};
            Cursor cursor=InnerProvider.query(TaskQueueTable.CONTENT_URI, null, select, selectArgs, null);
            if(cursor.moveToNext()){
                task=packageItem(cursor);
            }
            cursor.close();

        }else{
            Trace.T("error");
        }
        return task;
    }

    /**
     * Never returns null, and no sort order is passed to the query.
     */
    public static List<Task> queryAll(ContentResolver resolver){
        List<Task> return_task=new ArrayList<Task>();
        if (InnerProvider.local_query()) {
            Cursor cursor = InnerProvider.query(TaskQueueTable.CONTENT_URI,null, null, null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    Task item = packageItem(cursor);
                    return_task.add(item);
                }
                cursor.close();
            }
        } else {
            Trace.T("error");
            return_task=new ArrayList<Task>();
        }
        return return_task;
    }

}
