// Stand-in for the mPaaS storage preferences registry: one APSharedPreferences per name.
package com.alipay.android.phone.mobilesdk.storage.sp;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class SharedPreferencesManager {
    private static final Map<String, APSharedPreferences> INSTANCES = new HashMap<>();

    public static synchronized APSharedPreferences getInstance(Context context, String name) {
        APSharedPreferences sp = INSTANCES.get(name);
        if (sp == null) {
            sp = new APSharedPreferences(context.getSharedPreferences(name, Context.MODE_PRIVATE));
            INSTANCES.put(name, sp);
        }
        return sp;
    }
}
