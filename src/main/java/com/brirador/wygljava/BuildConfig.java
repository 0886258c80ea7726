package com.brirador.wygljava;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.brirador.wygl.mingde";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "wyglMDWY";
  public static final int VERSION_CODE = 23;
  public static final String VERSION_NAME = "3.3.20220322";
}
