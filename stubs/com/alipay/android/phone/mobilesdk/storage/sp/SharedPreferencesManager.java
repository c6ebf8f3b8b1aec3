// Stand-in for the mPaaS storage preferences registry: an APSharedPreferences over the named preferences.
package com.alipay.android.phone.mobilesdk.storage.sp;

import android.content.Context;

public class SharedPreferencesManager {
    public static APSharedPreferences getInstance(Context context, String name) {
        return new APSharedPreferences(context.getSharedPreferences(name, Context.MODE_PRIVATE));
    }
}
