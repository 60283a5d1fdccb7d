package app.network;

public class BuildConfig {
  public static final boolean DEV=false;
  public static final boolean PROD=!DEV;
}
