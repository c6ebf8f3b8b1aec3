// Stand-in for the Nebula environment's config lookup: no config centre here, so no key is set.
package com.alipay.mobile.nebulacore.env;

public class H5Environment {
    public static String getConfigWithProcessCache(String key) {
        return null;
    }
}
