package glassbox.sdk;

public final class BuildConfig {
   public static final String BUILD_TYPE = "release";
   public static final boolean IS_DEBUG = false;
   public static final String PACKAGE_NAME = "com.soltefen.mobile";
   public static final String VERSION_NAME = "7.2170.0";
   public static final int VERSION_CODE = 68;
}
