/*
 * Reads and writes the active_region table, whose rows hold a region abbreviation, two names, a
 * dial prefix and an enabled flag. When InnerProvider.local_query() is true, writes go straight to
 * the table through InnerProvider and ProviderExecSQL, creating the table first where needed.
 * Otherwise they are forwarded to the AIDL manager held by RCSAppContext. getActiveRegions and the
 * abbreviation-list form of updateEnabled never check local_query and always use the resolver they
 * are given. The list form of updateEnabled replaces the whole table, so it is the call that seeds
 * the regions the other methods flag.
 */
package com.obvalin.teatalk.database.dao;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.obvalin.teatalk.application.RCSAppContext;
import com.obvalin.teatalk.database.table.ActiveRegionsTable;
import com.obvalin.teatalk.model.ActiveRegion;
import com.obvalin.teatalkavsdk.content.InnerProvider;
import com.obvalin.teatalkavsdk.guagua.database.provider.ProviderExecSQL;

import java.util.ArrayList;
import java.util.List;

public class ActiveRegionDAO {
    private static Uri getTableUri() {
        return ActiveRegionsTable.CONTENT_URI;
    }
    
    /**
     * Uses the same column names that getActiveRegions reads back, so a region written here comes
     * back with the same fields.
     */
    private static ContentValues packageContextValues(ActiveRegion value) {
    	ContentValues values = new ContentValues();
        values.put("region_abbr", value.getRegionAbbr());
        values.put("region_name", value.getRegionName());
        values.put("region_name_english", value.getRegionNameEng());
        values.put("region_dial_prefix", value.getRegionDialPrefix());
        values.put("region_isenabled", value.isRegionEnabled());
    	
        return values;
    }
    
    /**
     * Builds an array of the same size as the list, in list order, and inserts it with one
     * InnerProvider call; an empty list gives a zero-length array.
     */
    private static void bulkInsert(ContentResolver resolver, List<ActiveRegion> values) {
        ContentValues[] contentValuesArray = new ContentValues[values.size()];
        int count = values.size();
        
        for (int i = 0; i < count; i++) {
            contentValuesArray[i] = packageContextValues(values.get(i));
        }
        
        InnerProvider.bulkInsert(getTableUri(), contentValuesArray);
    }
    
    /**
     * Returns a new list built from every row whose flag is 1, reading each column by name, so
     * column order in the table does not matter; no matching rows gives an empty list.
     */
    public static ArrayList<ActiveRegion> getActiveRegions(ContentResolver resolver) {
    	ArrayList<ActiveRegion> regions = new ArrayList<ActiveRegion>();
    	
    	// Rows cleared by updateNotEnabled hold 0 and are left out here.
    	String where = "region_isenabled = 1 ";
    	Cursor cursor = resolver.query(ActiveRegionsTable.CONTENT_URI, null, where , null, null);
    	while (cursor.moveToNext()) {
    	    ActiveRegion region = new ActiveRegion();
    	    region.setRegionAbbr(cursor.getString(cursor.getColumnIndex("region_abbr")));
    	    region.setRegionName(cursor.getString(cursor.getColumnIndex("region_name")));
    	    region.setRegionNameEng(cursor.getString(cursor.getColumnIndex("region_name_english")));
    	    region.setRegionDialPrefix(cursor.getString(cursor.getColumnIndex("region_dial_prefix")));
    	    region.setRegionEnabled(cursor.getInt(cursor.getColumnIndex("region_isenabled")));
    	    
    	    regions.add(region);
    	}
    	cursor.close();
    	
    	return regions;
    }
    
    /**
     * In local mode the table ends up holding exactly the given regions, each with its own enabled
     * flag, because all old rows are removed first. In remote mode the list is copied into an
     * array for the AIDL call.
     */
    public static void updateEnabled(ContentResolver resolver, List<ActiveRegion> regions) {
    	
    	if(InnerProvider.local_query()) {
            // Existence is checked through the master URI, and the table is created before the
            // delete and insert so that neither runs against a missing table.
            if (!ProviderExecSQL.tableIsExist(resolver, "active_region", ActiveRegionsTable.MASTER_CONTENT_URI)) {
                ProviderExecSQL.execSQL(resolver,
                        "CREATE TABLE IF NOT EXISTS active_region (region_abbr TEXT,region_name TEXT ,region_name_english TEXT ,region_dial_prefix TEXT,region_isenabled INTEGER );",
                        null, ActiveRegionsTable.MASTER_CONTENT_URI);
            }    		
            
            // A null selection deletes every row; doing this before bulkInsert keeps repeated
            // calls from stacking duplicate regions.
            InnerProvider.delete(ActiveRegionsTable.CONTENT_URI, null, null);
    		bulkInsert(resolver, regions);    		
    	} else {    		
    		RCSAppContext.getInstance()
    					 .getAidlManager()
    					 .updateEnabledByList(regions.toArray(new ActiveRegion[regions.size()]));    		
    	}
    }
    
    /**
     * In local mode it sets the flag to 0 on every row, since the update has no selection, after
     * creating the table if it is missing.
     */
    public static void updateNotEnabled(ContentResolver resolver) {
    	if(InnerProvider.local_query()) {
    	    if (!ProviderExecSQL.tableIsExist(resolver, "active_region", ActiveRegionsTable.MASTER_CONTENT_URI)) {
                ProviderExecSQL.execSQL(resolver,
                        "CREATE TABLE IF NOT EXISTS active_region (region_abbr TEXT,region_name TEXT ,region_name_english TEXT ,region_dial_prefix TEXT,region_isenabled INTEGER );",
                        null, ActiveRegionsTable.MASTER_CONTENT_URI);
            }
    	    
    		ContentValues values = new ContentValues();
    	    values.put("region_isenabled", 0);
    		InnerProvider.update(ActiveRegionsTable.CONTENT_URI, values, null, null);
    	} else {
    		RCSAppContext.getInstance()
    					 .getAidlManager()
    					 .updateNotEnabled();
    	}
    }
    
    /**
     * Sets the flag to 1 on rows whose abbreviation equals abbr. Unlike the other local paths,
     * this one does not create the table: if the table is missing, nothing is written.
     */
    public static void updateEnabled(ContentResolver resolver, String abbr) {
    	if(InnerProvider.local_query()) {
    	    if (ProviderExecSQL.tableIsExist(resolver, "active_region", ActiveRegionsTable.MASTER_CONTENT_URI)) {
        		ContentValues values = new ContentValues();
        	    values.put("region_isenabled", 1);
        	    
        	    InnerProvider.update(getTableUri(), values, "region_abbr=?", new String[]{abbr});
            }
    	} else {
    		RCSAppContext.getInstance()
    					 .getAidlManager()
    					 .updateEnabled(abbr);
    	}	    
    }
    
    /**
     * Sets the flag to 1 for every listed abbreviation in a single update through the given
     * resolver. It does nothing when the resolver is null or the table does not exist.
     */
    public static void updateEnabled(ContentResolver resolver,ArrayList<String> abbr_s) {
    	if(resolver != null && ProviderExecSQL.tableIsExist(resolver, "active_region", ActiveRegionsTable.MASTER_CONTENT_URI)){
    		ContentValues values = new ContentValues();
    	     values.put("region_isenabled", 1);
         
       	    StringBuilder where = new StringBuilder();
       	    String[] whereArgs = null;
       	    // An empty list enables nothing. For three abbreviations the clause becomes
       	    // "region_abbr in  (?,?,?) ".
       	    if(abbr_s.size() > 0){
       	    	whereArgs = abbr_s.toArray(new String[abbr_s.size()]);
       	    	where.append("region_abbr").append(" in ").append(" (");
       	    	// A comma goes before every placeholder after the first, so the number of ? marks
       	    	// always equals whereArgs.length, which the update needs in order to bind them.
       	    	for (int i = 0; i < whereArgs.length; i++) {
       	    		if (i > 0) {
       	    			where.append(",");
       	    		}
       	    		where.append("?");
       	    	}
       	    	where.append(") ");
       	    	resolver.update(getTableUri(), values, where.toString(), whereArgs);
       	    }
    	}
    	
    }
}
