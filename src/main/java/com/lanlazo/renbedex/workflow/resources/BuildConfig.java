package com.lanlazo.renbedex.workflow.resources;

public final class BuildConfig {
  public static final String BUILD_TYPE = "release";
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.lanlazo.renbedex.misnapworkflow_UX2";
}
