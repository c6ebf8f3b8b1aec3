/*
 * Writes records through BuriedPointDAO.updateBuriedPoint against the app's content resolver,
 * choosing a fixed tuple of numbers by a small integer type. A caller gets the shared instance
 * from inst() once initialize() has created it. updateBuriedPoint handles types 1 to 6 with a zero
 * value and an empty remark. updateBuriedPointPublic handles types 7 to 17 and passes the caller's
 * value plus an id:desc remark.
 */
package com.obvalin.teatalkavsdk;

import android.content.ContentResolver;

import com.obvalin.teatalk.application.RCSAppContext;
import com.obvalin.teatalk.database.dao.BuriedPointDAO;

public class BuriedPoints {

    /**
     * Stays null until initialize() runs, and inst() returns it unchanged, so a call made before
     * then gets null.
     */
    private static BuriedPoints buriedPoints = null;

    private BuriedPoints() {
    }

    protected static void initialize() {
        buriedPoints = new BuriedPoints();
    }

    public static BuriedPoints inst() {
        return buriedPoints;
    }

    /**
     * Each of types 1 to 6 writes one fixed tuple; any other type writes nothing, though the
     * content resolver is still fetched.
     */
    public void updateBuriedPoint(int type, String GUID) {
        ContentResolver contentResolver = RCSAppContext.getInstance().getContext().getContentResolver();

        switch (type) {
            case 1:
                // In every case here the long argument is the three preceding numbers written one
                // after another, for example 100, 102 and 1004 give 1001021004, so changing one
                // means changing both.
                BuriedPointDAO.updateBuriedPoint(contentResolver, GUID, 100, 102, 1004, 1001021004, 1, 1, 0, "");
                break;
            case 2:
                // From here on the joined number, for example 8001001007, is above the int maximum
                // of 2147483647, which is why the literal needs the L suffix.
                BuriedPointDAO.updateBuriedPoint(contentResolver, GUID, 800, 100, 1007, 8001001007L, 1, 1, 0, "");
                break;
            case 3:
                BuriedPointDAO.updateBuriedPoint(contentResolver, GUID, 800, 100, 1008, 8001001008L, 1, 1, 0, "");
                break;
            case 4:
                BuriedPointDAO.updateBuriedPoint(contentResolver, GUID, 800, 100, 1009, 8001001009L, 1, 1, 0, "");
                break;
            case 5:
                BuriedPointDAO.updateBuriedPoint(contentResolver, GUID, 800, 100, 1010, 8001001010L, 1, 1, 0, "");
                break;
            case 6:
                BuriedPointDAO.updateBuriedPoint(contentResolver, GUID, 800, 100, 1011, 8001001011L, 1, 1, 0, "");
                break;
        }
    }

    /**
     * Types 7 to 17 write tuples that carry the caller's value and remark; any other type writes
     * nothing.
     */
    public void updateBuriedPointPublic(int type, String GUID, long value, String id, String desc) {
        ContentResolver contentResolver = RCSAppContext.getInstance().getContext().getContentResolver();

        // Plain concatenation, so id "42" and desc "late" give "42:late", and a null part is
        // written as the text null.
        String rem = id + ":" + desc;
        switch (type) {
            case 7:
                BuriedPointDAO.updateBuriedPoint(contentResolver, GUID, 800, 100, 1012, 8001001012L, 1, 1, value, rem);
                break;
            case 8:
                BuriedPointDAO.updateBuriedPoint(contentResolver, GUID, 800, 100, 1013, 8001001013L, 1, 1, value, rem);
                break;
            case 9:
                BuriedPointDAO.updateBuriedPoint(contentResolver, GUID, 800, 100, 1014, 8001001014L, 1, 1, value, rem);
                break;
            case 10:
                BuriedPointDAO.updateBuriedPoint(contentResolver, GUID, 800, 100, 1015, 8001001015L, 1, 1, value, rem);
                break;
            case 11:
                BuriedPointDAO.updateBuriedPoint(contentResolver, GUID, 800, 100, 1016, 8001001016L, 1, 1, value, rem);
                break;
            case 12:
                BuriedPointDAO.updateBuriedPoint(contentResolver, GUID, 800, 100, 1017, 8001001017L, 1, 1, value, rem);
                break;
            case 13:
                BuriedPointDAO.updateBuriedPoint(contentResolver, GUID, 800, 100, 1018, 8001001018L, 1, 1, value, rem);
                break;
            case 14:
                BuriedPointDAO.updateBuriedPoint(contentResolver, GUID, 800, 100, 1019, 8001001019L, 1, 1, value, rem);
                break;
            case 15:
                BuriedPointDAO.updateBuriedPoint(contentResolver, GUID, 800, 100, 1020, 8001001020L, 1, 1, value, rem);
                break;
            case 16:
                BuriedPointDAO.updateBuriedPoint(contentResolver, GUID, 800, 100, 1021, 8001001021L, 1, 1, value, rem);
                break;
            case 17:
                BuriedPointDAO.updateBuriedPoint(contentResolver, GUID, 800, 100, 1022, 8001001022L, 1, 1, value, rem);
                break;
        }
    }

}
