/*
 * Reads and writes the buried_point table. When InnerProvider.local_query() is true, rows are
 * queried, bulk-inserted or deleted through InnerProvider and ProviderExecSQL. Otherwise most
 * methods only write an error trace and return an empty or zero result. updateBuriedPoint instead
 * forwards its arguments to the AIDL manager in that case. getAllData and getDataByMobileNum share
 * convertCursorToList to turn rows into RCSBuriedPoint objects.
 */
package com.obvalin.teatalk.database.dao;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

import com.obvalin.enterprise.addin.log.Trace;
import com.obvalin.teatalk.application.RCSAppContext;
import com.obvalin.teatalk.database.table.BuriedPointTable;
import com.obvalin.teatalk.model.RCSBuriedPoint;
import com.obvalin.teatalkavsdk.content.InnerProvider;
import com.obvalin.teatalkavsdk.guagua.database.provider.ProviderExecSQL;

import java.util.ArrayList;

public class BuriedPointDAO {

    private static final int SYSTEM_ID_LENGTH = 10;

    private static final int MODULE_ID_START = 0;

    private static final int MODULE_ID_END = 2;

    private static final int SUBMODULE_ID_START = 3;

    private static final int SUBMODULE_ID_END = 5;

    private static final int FUNCTION_ID_START = 6;

    private static final int FUNCTION_ID_END = 9;

    public static final int DEFAULT_CLICK_COUNT = 1;

    public static final int TYPE_COUNT_NUMBER = 0;

    public static final int TYPE_VALUE = 1;

    /**
     * In local mode it removes every row with one raw DELETE through the given resolver. Otherwise
     * only an error trace is written and the rows stay.
     */
    public static void truncate(ContentResolver cr){
    	
    	if(InnerProvider.local_query()){
    		
    		ProviderExecSQL.execSQL(cr,"DELETE FROM buried_point");
    		
    	} else {
    	    Trace.F("error");
    	}
    }
    
	/**
	 * The ContentValues are inserted as given, so their keys must be the table's column names,
	 * such as those read in convertCursorToList.
	 */
	public static void bultInsert(ContentResolver cr,ContentValues[] values){
        
        if(InnerProvider.local_query()){
            InnerProvider.bulkInsert(BuriedPointTable.CONTENT_URI, values);
        }else{
            Trace.F("error");
        }

	}
	
    public static void remove(ContentResolver cr, String mobileNumber, long userId) {

        if (!InnerProvider.local_query()) {
            Trace.F("error");
        }
    }

    /**
     * When local_query is false, the error trace is written and then all nine values are passed
     * unchanged to the AIDL manager's updateBuriedPoint.
     */
    public static void updateBuriedPoint(ContentResolver cr, String mobileNumber, long moduleId,
            long submoduleId, long functionId, long systemId, int type, long value, long registedTime, String reserved1) {

        if (!InnerProvider.local_query()) {
        	
        	Trace.F("error");
            RCSAppContext.getInstance()
                         .getAidlManager()
                         .updateBuriedPoint(mobileNumber, moduleId, submoduleId, functionId, systemId, type, value, registedTime, reserved1);
        }
    }

    /**
     * Returns every row; the list is empty when not in local mode or when the query gives a null
     * cursor.
     */
    public static ArrayList<RCSBuriedPoint> getAllData(ContentResolver cr) {
        ArrayList<RCSBuriedPoint> datalist = new ArrayList<RCSBuriedPoint>();
        if (InnerProvider.local_query()) {
            Cursor c = InnerProvider.query(BuriedPointTable.CONTENT_URI,null,null,null,null);
            if (c != null) {
                convertCursorToList(datalist, c);
                c.close();
            }
        } else {
            Trace.F("error");
        }
        return datalist;
    }

    /**
     * Column indexes are looked up once, before the loop, and reused for every row. Rows are
     * appended to the caller's list, so items already in it are kept. point_value is stored as the
     * click count.
     */
    private static void convertCursorToList(ArrayList<RCSBuriedPoint> dataList, Cursor c) {

        int mobileNumber_index = c.getColumnIndex("mobile_number");
        int module_id_index = c.getColumnIndex("module_id");
        int submodule_id_index = c
                .getColumnIndex("submodule_id");
        int fuction_id_index = c.getColumnIndex("fuction_id");
        int system_id_index = c.getColumnIndex("system_id");
        int click_count_index = c.getColumnIndex("point_value");
        int create_time_index = c.getColumnIndex("create_time");
        int userId_index = c.getColumnIndex("user_id");
        int others_index = c.getColumnIndex("other");

        while (c.moveToNext()) {
            RCSBuriedPoint cs = new RCSBuriedPoint();
            cs.setMobileNumber(c.getString(mobileNumber_index));
            cs.setModule_id(c.getLong(module_id_index));
            cs.setSubmodule_id(c.getLong(submodule_id_index));
            cs.setFuction_id(c.getLong(fuction_id_index));
            cs.setSystem_id(c.getLong(system_id_index));
            cs.setClick_count(c.getLong(click_count_index));
            cs.setCreate_time(c.getLong(create_time_index));
            cs.setUserId(c.getLong(userId_index));
            cs.setOther(c.getString(others_index));
            dataList.add(cs);
        }
    }

    /**
     * Returns point_value from the first row matching systemId. The break means at most one row is
     * read. The result is 0 when nothing matches, the cursor is null, or the mode is not local.
     */
    private static long getValueBySystemId(ContentResolver cr, String systemId) {

        long value = 0L;

        if (InnerProvider.local_query()) {

            Cursor c = InnerProvider.query(BuriedPointTable.CONTENT_URI,
                    null,
                    "system_id=?",
                    new String[]{systemId},
                    null);

            if (c != null) {
                while (c.moveToNext()) {
                    int value_index = c.getColumnIndex("point_value");
                    value = c.getLong(value_index);
                    break;
                }
                c.close();
            }
        } else {
            Trace.F("error");
        }

        return value;
    }

    /**
     * Same mapping as getAllData, limited to rows whose mobile_number equals mobilenum, passed as
     * a bound argument.
     */
    public static ArrayList<RCSBuriedPoint> getDataByMobileNum(ContentResolver cr, String mobilenum) {
        ArrayList<RCSBuriedPoint> datalist = new ArrayList<RCSBuriedPoint>();
        if (InnerProvider.local_query()) {
            Cursor c = InnerProvider.query(BuriedPointTable.CONTENT_URI,null,"mobile_number=?",new String[]{mobilenum},null);
            if (c != null) {
                convertCursorToList(datalist, c);
                c.close();
            }
        } else {
            Trace.F("error");
        }
        return datalist;
    }

    public static void remove(ContentResolver cr, long userId) {

        if (!InnerProvider.local_query()) {
            Trace.F("error");
        }
    }
}
