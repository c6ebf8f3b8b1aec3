/*
 * Answers two container config keys with fixed values, ignoring case, and returns null for every
 * other key.
 */
package com.syvotia.mmtp.h5helper;

import com.mpaas.nebula.adapter.api.H5ExtConfigProvider;

public class H5ExtConfigProviderImpl implements H5ExtConfigProvider {
    @Override
    public String getConfig(String key) {
        if ("h5_shouldverifyapp".equalsIgnoreCase(key)) {
            return "YES";
        } else if ("TSBS".equalsIgnoreCase(key)) {
            return "0";
        }
        return null;
    }
}
