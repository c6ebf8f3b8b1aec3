// Stand-in for the mPaaS storage preferences: over android SharedPreferences, edits held until commit.
package com.alipay.android.phone.mobilesdk.storage.sp;

import android.content.SharedPreferences;

public class APSharedPreferences {
    private final SharedPreferences sp;
    private SharedPreferences.Editor editor;

    APSharedPreferences(SharedPreferences sp) {
        this.sp = sp;
    }

    public String getString(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    public synchronized APSharedPreferences putString(String key, String value) {
        if (editor == null) {
            editor = sp.edit();
        }
        editor.putString(key, value);
        return this;
    }

    public synchronized boolean commit() {
        boolean ok = editor == null || editor.commit();
        editor = null;
        return ok;
    }
}
