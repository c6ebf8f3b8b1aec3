/*
 * Saves and loads settings of several types as strings through SettingDAO, using the content URI
 * each instance is built with. Each typed getter first reads the string through getStringValue and
 * then parses it. If nothing is stored, the getter returns the caller's default. Each typed writer
 * turns its value into a string and passes it to writeStringValue.
 */
package com.obvalin.teatalk.settings;

import android.content.Context;
import android.net.Uri;

import com.obvalin.teatalk.database.dao.SettingDAO;

public class BaseSetting {

    Context mContext;
    Uri mUri;

    public BaseSetting(Context ctx, Uri uri) {
        mContext = ctx;
        mUri = uri;
    }

    public boolean getBooleanValue(String name, boolean defaultValue) {
        String value = getStringValue(name, null);
        if (value != null) {
            // Any stored text other than exactly "true" reads as false, not as the default; for
            // example, "TRUE" gives false.
            defaultValue = value.equals("true") ? true : false;
        }

        return defaultValue;
    }

    public void writeBooleanValue(String name, boolean value) {
        writeStringValue(name, value ? "true" : "false");
    }

    public long getLongValue(String name, long defaultValue) {
        String value = getStringValue(name, null);
        if (value != null) {
            // Long.valueOf throws NumberFormatException when the stored text is not a whole
            // number, and the default is not used then.
            defaultValue = Long.valueOf(value);
        }

        return defaultValue;
    }

    public void writeLongValue(String name, long value) {
        writeStringValue(name, String.valueOf(value));
    }

    public int getIntValue(String name, int defaultValue) {
        String value = getStringValue(name, null);
        if (value != null) {
            // Same parsing rule as for longs; a stored number outside int range, such as
            // "3000000000", also throws.
            defaultValue = Integer.valueOf(value);
        }

        return defaultValue;
    }

    public void writeIntValue(String name, int value) {
        writeStringValue(name, String.valueOf(value));
    }

    public double getDoubleValue(String name, double defaultValue) {
        String value = getStringValue(name, null);
        if (value != null) {
            defaultValue = Double.valueOf(value);
        }

        return defaultValue;
    }

    public void writeDoubleValue(String name, double value) {
        writeStringValue(name, String.valueOf(value));
    }

    public void writeStringValue(String name, String value) {
        SettingDAO.put(mContext.getContentResolver(), mUri, name, value);
    }

    public String getStringValue(String name, String defaultValue) {
        // The getters pass null as the default here, so a null result is how they tell that
        // nothing is stored.
        String result = SettingDAO.get(mContext.getContentResolver(), mUri, name);
        if (result != null) {
            return result;
        }

        return defaultValue;
    }

}
