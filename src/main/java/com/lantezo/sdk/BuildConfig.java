package com.lantezo.sdk;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.lantezo.sdk";
  public static final String BUILD_TYPE = "release";
  /**
   * SemVer string
   */
  public static final String SDK_VERSION = "2.1.1";
}
