package biometric;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.quanenix.sdk.device";
  public static final String BUILD_TYPE = "release";
}
