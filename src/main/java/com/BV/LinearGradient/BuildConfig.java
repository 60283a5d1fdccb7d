package com.BV.LinearGradient;

import app.strings.StringDecoder;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.BV.LinearGradient";
  public static final String BUILD_TYPE = StringDecoder.decryptStringChecked("4560");
}
