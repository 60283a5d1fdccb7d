package com.tortazo.threatmetrix;

import android.content.Context;

/**
 * Stand-in for the Java side of the profiling SDK's native library (libTMXProfiling-*-jni.so),
 * which is not to be had and cannot load on the JVM: initLibrary() tries to load it, fails, and
 * NativeProfileBridge then calls none of the native methods.
 */
public class NativeGathererHelper {

    public boolean initLibrary(String libraryName, boolean firstFlag, boolean secondFlag) {
        System.loadLibrary(libraryName);
        return init(firstFlag, secondFlag);
    }

    native boolean init(boolean firstFlag, boolean secondFlag);

    public native Object[] getAddresses(Class<?> addressClass);

    public native int setIntConfig(Context context, String section, String key, int value);

    public native long getLongConfig(Context context, String section, String key);

    public native String hashFile(String path, String algorithm);

    public native int waitUntilCancelled();

    public native int getCpuCores();

    public native int getSelinuxMode();

    public native String sha1HexEncode(byte[] data);

    public native String md5(String input);

    public native long getTamperCode(int flags);

    public native String urlEncode(String input);

    public native String[] checkURLs(String[] urls);

    public native String getBinaryArch();

    public native String[] getNetworkInfo();

    public native int setStringConfig(Context context, String section, String key, String value);

    public native void setInfoLogging(int level);

    public native int getIntConfig(Context context, String section, String key);

    public native String getTextSectionHash(String path);

    public native String validatePackage(String packageName);

    public native void finit();

    public native String getConnections(Context context);

    public native String getRandomString(int length);

    public native String sha1Base32Encode(byte[] data);

    public native int jniDetectedDebugStatus(String input);

    public native String[] getFontList(String path);

    public native String getStringConfig(Context context, String section, String key);

    public native String sha256HexEncode(byte[] data);

    public native int cancel();

    public native String xor(String input, String key);

    public native long getAppTime(String packageName);

    public native int setLongConfig(Context context, String section, String key, long value);
}
