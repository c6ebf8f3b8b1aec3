package com.syvotia.mmtp;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.syvotia.mmtp";
    public static final String BUILD_TYPE = "release";
    public static final int VERSION_CODE = 4;
    public static final String VERSION_NAME = "1.0.1";
    public static final boolean meta_data_not_quinox_mode = true;
    public static final boolean DEBUGABLE = false;
}
