package com.rendanex.channels.bridge;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.koramgame.ggplay.ppsgkr";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "klkrKr";
  public static final String FLAVOR_region = "kr";
  public static final String FLAVOR_channel = "klkr";
  public static final int VERSION_CODE = 200266;
  public static final String VERSION_NAME = "5.9.0";
}
