package com.syvotia.mmtp.common;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.syvotia.mmtp.common";
  public static final String BUILD_TYPE = "release";
  public static final boolean DEBUGABLE = false;
  public static final int VERSION_CODE = 4;
  public static final String VERSION_NAME = "1.0.1";
}
