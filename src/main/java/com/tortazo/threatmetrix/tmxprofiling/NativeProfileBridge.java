/*
 * Holds one shared native helper behind a lazily created singleton, so profiling code can reach
 * native routines for hashing, encoding, config storage, network and font queries, and tamper or
 * debug checks. No native routine runs until loadLibrary or scanFilesDir sets libAvailable. Until
 * then, and after release, the wrappers skip the native call and return a fallback such as null,
 * -1, 0 or an empty string. Wrappers catch any Throwable from the native side and log it instead
 * of passing it on. Several also check and clear the thread's interrupt flag after the call and
 * throw InterruptedException, so a long profiling run can stop between native steps.
 */
package com.tortazo.threatmetrix.tmxprofiling;

import com.tortazo.threatmetrix.NativeGathererHelper;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Only getInstance creates instances, since the constructor is private, so every caller shares one
 * libAvailable flag, one helper and one suspicious-files result.
 */
public class NativeProfileBridge {

    /**
     * Guards the first creation in getInstance; it is assigned in the static block at the end of
     * the class, which runs before any static method can use it.
     */
    private static final Lock instanceLock;
    private static final String logTag;
    /**
     * Volatile so that a thread seeing a non-null value in the unlocked check of getInstance also
     * sees a fully constructed object.
     */
    private static volatile NativeProfileBridge instance;
    /**
     * Becomes true only when initLibrary succeeds inside loadLibrary, and release clears it; every
     * wrapper reads it before touching the helper.
     */
    public boolean libAvailable = false;
    /**
     * Serializes loadLibrary so two threads cannot run initLibrary at the same time.
     */
    private final Lock lock = new ReentrantLock();
    private final NativeGathererHelper nativeHelper = new NativeGathererHelper();
    /**
     * Set to true by scanFilesDir and never reset in this class, so one positive scan stays
     * visible through isSuspicious.
     */
    private boolean hasSuspiciousFiles = false;
    private static final String interruptLogMessage = "Thread interrupt detected, throwing";
    private static final String nativeCodeLogTag = "Native code:";

    private NativeProfileBridge() {
    }

    /**
     * Static, so it reaches the helper through the singleton. The Object array from getAddresses
     * is cast to Address[]; a failing cast is caught like any native error. Returns null when the
     * library is not loaded or on any error.
     */
    @Nullable
    public static NetworkInfo.Address[] getAddresses2() {
        NetworkInfo.Address[] addresses = null;

        try {
            if (getInstance().isLibAvailable()) {
                addresses = (NetworkInfo.Address[]) getInstance().getNativeHelper().getAddresses(NetworkInfo.Address.class);
            }
        } catch (Throwable e) {
            TmxLog.logErrorThrowable(logTag, nativeCodeLogTag, e);
        }

        return addresses;
    }

    /**
     * Double-checked creation: the unlocked test avoids taking the lock once the instance exists,
     * and the second test under the lock stops two racing threads from each building one.
     */
    public static NativeProfileBridge getInstance() {

        if (instance == null) {
            try {
                instanceLock.lock();
                if (instance == null) {
                    instance = new NativeProfileBridge();
                }
            } finally {
                instanceLock.unlock();
            }
        }

        return instance;
    }

    /**
     * Returns the native status, or -1 when the library is not loaded, key is null or the call
     * fails. The interrupt check runs even when the call was skipped.
     */
    public int setIntConfig(AppFileHelper fileHelper, @Nonnull String section, @Nullable String key, int value) throws InterruptedException {

        int result = -1;

        try {
            if (this.libAvailable && key != null) {
                result = this.nativeHelper.setIntConfig(fileHelper.context, section, key, value);
            }
        } catch (Throwable e) {
            TmxLog.logErrorThrowable(logTag, nativeCodeLogTag, e);
        }

        // Thread.interrupted clears the flag, so throwing InterruptedException is how the
        // interruption reaches the caller; the result is then discarded.
        if (Thread.interrupted()) {
            TmxLog.logInfoPlain(logTag, interruptLogMessage);
            throw new InterruptedException();
        } else {
            return result;
        }
    }

    public long getLongConfig(AppFileHelper fileHelper, @Nonnull String section, @Nullable String key) {

        long result = -1L;

        try {
            if (this.libAvailable && key != null) {
                result = this.nativeHelper.getLongConfig(fileHelper.context, section, key);
            }
        } catch (Throwable e) {
            TmxLog.logErrorThrowable(logTag, nativeCodeLogTag, e);
        }

        return result;
    }

    @Nullable
    public String hashFile(@Nullable String path, HashOptions options) throws InterruptedException {
        String hash = null;

        try {
            if (this.libAvailable && StringUtils.isNotEmpty(path)) {
                hash = this.nativeHelper.hashFile(path, options.algorithm);
            }
        } catch (Throwable e) {
            TmxLog.logErrorThrowable(logTag, nativeCodeLogTag, e);
        }

        if (Thread.interrupted()) {
            TmxLog.logInfoPlain(logTag, interruptLogMessage);
            throw new InterruptedException();
        } else {
            return hash;
        }
    }

    /**
     * Returns the native result, or -1 when the library is not loaded or the call throws.
     */
    public int waitUntilCancelled() {

        try {
            if (this.libAvailable) {
                return this.nativeHelper.waitUntilCancelled();
            }
        } catch (Throwable e) {
            TmxLog.logErrorThrowable(logTag, nativeCodeLogTag, e);
        }

        return -1;
    }

    /**
     * True only after scanFilesDir failed to load the library and still found matching file names.
     */
    public boolean isSuspicious() {

        return this.hasSuspiciousFiles;
    }

    /**
     * Falls back to 0 rather than -1 when the library is not loaded or the call fails.
     */
    public int getCpuCores() {
        try {
            if (this.libAvailable) {
                return this.nativeHelper.getCpuCores();
            }
        } catch (Throwable e) {
            TmxLog.logErrorThrowable(logTag, nativeCodeLogTag, e);
        }

        return 0;
    }

    @Nullable
    public SelinuxMode getSelinuxStatus() throws InterruptedException {
        SelinuxMode mode = null;

        try {
            if (this.libAvailable) {
                int modeIndex = this.nativeHelper.getSelinuxMode();
                // Maps the native index to a constant by position: 2 picks values()[2], while -1
                // or 5 leaves mode null.
                if (modeIndex >= 0 && modeIndex <= 4) {
                    mode = SelinuxMode.values()[modeIndex];
                }
            }
        } catch (Throwable e) {
            TmxLog.logErrorThrowable(logTag, nativeCodeLogTag, e);
        }

        if (Thread.interrupted()) {
            TmxLog.logInfoPlain(logTag, interruptLogMessage);
            throw new InterruptedException();
        } else {
            return mode;
        }
    }

    @Nullable
    public String sha1Hex(@Nullable byte[] data) {
        String hash = null;

        try {
            if (this.libAvailable && data != null) {
                hash = this.nativeHelper.sha1HexEncode(data);
            }
        } catch (Throwable e) {
            TmxLog.logErrorThrowable(logTag, nativeCodeLogTag, e);
        }

        return hash;
    }

    @Nullable
    public String md5(@Nullable String input) {
        String hash = null;

        try {
            if (this.libAvailable && input != null) {
                hash = this.nativeHelper.md5(input);
            }
        } catch (Throwable e) {
            TmxLog.logErrorThrowable(logTag, nativeCodeLogTag, e);
        }

        return hash;
    }

    /**
     * Passes flags through unchanged and falls back to 0 when the library is not loaded or the
     * call fails.
     */
    public long getTamperCode(int flags) {
        try {
            if (this.libAvailable) {
                return this.nativeHelper.getTamperCode(flags);
            }
        } catch (Throwable e) {
            TmxLog.logErrorThrowable(logTag, nativeCodeLogTag, e);
        }

        return 0L;
    }

    @Nullable
    public String urlEncode(@Nullable String input) {
        String encoded = null;

        try {
            if (this.libAvailable && input != null) {
                encoded = this.nativeHelper.urlEncode(input);
            }
        } catch (Throwable e) {
            TmxLog.logErrorThrowable(logTag, nativeCodeLogTag, e);
        }

        return encoded;
    }

    @Nullable
    public String[] checkURLs(@Nullable String[] urls) throws InterruptedException {
        String[] results = null;

        try {
            // Logs on every call, before the null check, whether or not the library is loaded.
            TmxLog.logInfoPlain(logTag, this.libAvailable ? " available " : "not available ");
            if (this.libAvailable && urls != null) {
                results = this.nativeHelper.checkURLs(urls);
            }
        } catch (Throwable e) {
            TmxLog.logErrorThrowable(logTag, nativeCodeLogTag, e);
        }

        if (Thread.interrupted()) {
            TmxLog.logInfoPlain(logTag, interruptLogMessage);
            throw new InterruptedException();
        } else {
            return results;
        }
    }

    /**
     * Checks the flag once without the lock, so an already loaded library costs nothing, then
     * again under the lock so only one thread runs initLibrary. A link error is logged with its
     * message only and any other Throwable with its trace. Both leave the flag false, so a later
     * call tries again. Returning the field lets a thread that lost the race still see true.
     */
    public boolean loadLibrary(String filesDir, String libraryName, boolean firstFlag, boolean secondFlag) {
        if (!this.libAvailable) {
            try {
                this.lock.lock();

                if (!this.libAvailable) {
                    try {
                        this.libAvailable = this.nativeHelper.initLibrary(libraryName, firstFlag, secondFlag);
                        TmxLog.logInfoPlain(logTag, this.libAvailable ? "lib available " : "lib not available ");
                    } catch (UnsatisfiedLinkError e) {
                        TmxLog.logError(logTag, "lib not available " + e.getMessage());
                        this.libAvailable = false;
                    } catch (Throwable e) {
                        TmxLog.logErrorThrowable(logTag, nativeCodeLogTag, e);
                        this.libAvailable = false;
                    }
                }
            } finally {
                this.lock.unlock();
            }
        }

        return this.libAvailable;
    }

    @Nullable
    public String getBinaryArch() {
        String arch = null;

        try {
            if (this.libAvailable) {
                arch = this.nativeHelper.getBinaryArch();
            }
        } catch (Throwable e) {
            TmxLog.logErrorThrowable(logTag, nativeCodeLogTag, e);
        }

        return arch;
    }

    @Nullable
    public String[] getNetworkInfo() throws InterruptedException {
        String[] info = null;

        try {
            // Native network info is only fetched while the SDK level is below the configured
            // maximum; on newer levels the result is null.
            if (this.libAvailable && AndroidCompat.Sdk.Current.sdkInt < AndroidCompat.Sdk.Limits.maxSdk) {
                info = this.nativeHelper.getNetworkInfo();
            }
        } catch (Throwable e) {
            TmxLog.logErrorThrowable(logTag, nativeCodeLogTag, e);
        }

        if (Thread.interrupted()) {
            TmxLog.logInfoPlain(logTag, interruptLogMessage);
            throw new InterruptedException();
        } else {
            return info;
        }
    }

    /**
     * Both key and value must be non-null, or the call is skipped and -1 is returned.
     */
    public int setStringConfig(AppFileHelper fileHelper, @Nonnull String section, @Nullable String key, @Nullable String value) throws InterruptedException {
        int result = -1;

        try {
            if (this.libAvailable && key != null && value != null) {
                result = this.nativeHelper.setStringConfig(fileHelper.context, section, key, value);
            }
        } catch (Throwable e) {
            TmxLog.logErrorThrowable(logTag, nativeCodeLogTag, e);
        }

        if (Thread.interrupted()) {
            TmxLog.logInfoPlain(logTag, interruptLogMessage);
            throw new InterruptedException();
        } else {
            return result;
        }
    }

    public void setInfoLogging(int level) {
        try {
            if (this.libAvailable) {
                this.nativeHelper.setInfoLogging(level);
            }
        } catch (Throwable e) {
            TmxLog.logErrorThrowable(logTag, nativeCodeLogTag, e);
        }
    }

    /**
     * Returns -1 when the library is not loaded, key is null or the call fails.
     */
    public int getIntConfig(AppFileHelper fileHelper, @Nonnull String section, @Nullable String key) {
        int result = -1;

        try {
            if (this.libAvailable && key != null) {
                result = this.nativeHelper.getIntConfig(fileHelper.context, section, key);
            }
        } catch (Throwable e) {
            TmxLog.logErrorThrowable(logTag, nativeCodeLogTag, e);
        }

        return result;
    }

    /**
     * Falls back to an empty string, but a null from the native call is returned as is.
     */
    public String getTextSectionHash(String path) {
        try {
            if (this.libAvailable) {
                return this.nativeHelper.getTextSectionHash(path);
            }
        } catch (Throwable e) {
            TmxLog.logErrorThrowable(logTag, nativeCodeLogTag, e);
        }

        return "";
    }

    /**
     * Returns null when the library is not loaded or the call throws.
     */
    public String validatePackage(String packageName) {
        try {
            if (this.libAvailable) {
                return this.nativeHelper.validatePackage(packageName);
            }
        } catch (Throwable e) {
            TmxLog.logErrorThrowable(logTag, nativeCodeLogTag, e);
        }

        return null;
    }

    public void release() {
        // finit is only called when the library was loaded. Clearing the flag afterwards lets a
        // later loadLibrary initialize it again.
        if (this.libAvailable) {
            this.nativeHelper.finit();
        }

        this.libAvailable = false;
    }

    public boolean isLibAvailable() {
        return this.libAvailable;
    }

    @Nullable
    public String getConnections(@Nonnull AppFileHelper fileHelper) {
        try {
            // Uses the same SDK-level limit as getNetworkInfo and returns null above it.
            if (this.libAvailable && AndroidCompat.Sdk.Current.sdkInt < AndroidCompat.Sdk.Limits.maxSdk) {
                return this.nativeHelper.getConnections(fileHelper.context);
            }
        } catch (Throwable e) {
            TmxLog.logErrorThrowable(logTag, nativeCodeLogTag, e);
        }

        return null;
    }

    @Nullable
    public String getRandomString(int length) {
        String random = null;

        try {
            // A length of zero or less skips the native call and yields null.
            if (this.libAvailable && length > 0) {
                random = this.nativeHelper.getRandomString(length);
            }
        } catch (Throwable e) {
            TmxLog.logErrorThrowable(logTag, nativeCodeLogTag, e);
        }

        return random;
    }

    @Nullable
    public String sha1Base32Hex(@Nonnull byte[] data) {
        String hash = null;

        try {
            // An empty array skips the call, so a length of 0 yields null as well as a null array.
            if (this.libAvailable && data != null && data.length > 0) {
                hash = this.nativeHelper.sha1Base32Encode(data);
            }
        } catch (Throwable e) {
            TmxLog.logErrorThrowable(logTag, nativeCodeLogTag, e);
        }

        return hash;
    }

    @Nonnull
    public String getDebugStatus(String input) {
        int status = -1;

        try {
            if (this.libAvailable) {
                status = this.nativeHelper.jniDetectedDebugStatus(input);
            }
        } catch (Throwable e) {
            TmxLog.logErrorThrowable(logTag, nativeCodeLogTag, e);
        }

        // Turns the native code into text: -1, including the fallback when nothing ran, gives "",
        // 3 gives "true", and 0 or -2 give "false".
        return -1 == status ? "" : String.valueOf(status > 0);
    }

    @Nullable
    public List<String> getFontList(@Nullable String path) throws InterruptedException {
        List fonts = null;

        try {
            if (this.libAvailable && path != null) {
                String[] fontArray = this.nativeHelper.getFontList(path);
                if (fontArray != null) {
                    // Arrays.asList gives a fixed-size view of the array, so add or remove on the
                    // returned list throws UnsupportedOperationException.
                    fonts = Arrays.asList(fontArray);
                }
            }
        } catch (Throwable e) {
            TmxLog.logErrorThrowable(logTag, nativeCodeLogTag, e);
        }

        if (Thread.interrupted()) {
            TmxLog.logInfoPlain(logTag, interruptLogMessage);
            throw new InterruptedException();
        } else {
            return fonts;
        }
    }

    @Nullable
    public String getStringConfig(AppFileHelper fileHelper, @Nonnull String section, @Nullable String key) {
        String result = null;

        try {
            if (this.libAvailable && key != null) {
                // Returns null when the library is not loaded, key is null or the call fails.
                result = this.nativeHelper.getStringConfig(fileHelper.context, section, key);
            }
        } catch (Throwable e) {
            TmxLog.logErrorThrowable(logTag, nativeCodeLogTag, e);
        }

        return result;
    }

    @Nullable
    public String sha256Hex(@Nullable byte[] data) {
        String hash = null;

        try {
            if (this.libAvailable && data != null) {
                hash = this.nativeHelper.sha256HexEncode(data);
            }
        } catch (Throwable e) {
            TmxLog.logErrorThrowable(logTag, nativeCodeLogTag, e);
        }

        return hash;
    }

    /**
     * Returns the native result, or -1 when the library is not loaded or the call throws.
     */
    public int cancel() {
        try {
            if (this.libAvailable) {
                return this.nativeHelper.cancel();
            }
        } catch (Throwable e) {
            TmxLog.logErrorThrowable(logTag, nativeCodeLogTag, e);
        }

        return -1;
    }

    /**
     * Tries to load the library first. Only when that fails does it list the app data directory,
     * found through PathResolver, for entries whose names contain libraryName; with name abc, an
     * entry named libabc.so matches. Returns the same flag loadLibrary set.
     */
    public boolean scanFilesDir(@Nonnull final AppFileHelper fileHelper, @Nonnull final String libraryName, boolean firstFlag, boolean secondFlag) {

        String filesDir = fileHelper.context.getFilesDir().getAbsolutePath();
        String dataDir = (new AndroidCompat.PathResolver(fileHelper)).getDataDirPath();
        if (!this.loadLibrary(filesDir, libraryName, firstFlag, secondFlag)) {
            // Library failed to load: flag the case where files matching its name are still present
            class NameContainsFilter implements FilenameFilter {
                @Override
                public boolean accept(File dir, @Nonnull String name) {

                    return name.contains(libraryName);
                }
            }

            NameContainsFilter filter = new NameContainsFilter();
            // File.list returns null when the path is not a readable directory; null or an empty
            // array leaves hasSuspiciousFiles unchanged.
            String[] matches = (new File(dataDir)).list(filter);
            if (matches != null && matches.length != 0) {
                this.hasSuspiciousFiles = true;
            }
        }

        return this.libAvailable;
    }

    @Nullable
    public String xor(@Nullable String input, @Nullable String key) {
        String result = null;

        try {
            // Both input and key must be non-empty, or the result stays null.
            if (this.libAvailable && StringUtils.isNotEmpty(key) && StringUtils.isNotEmpty(input)) {
                result = this.nativeHelper.xor(input, key);
            }
        } catch (Throwable e) {
            TmxLog.logErrorThrowable(logTag, nativeCodeLogTag, e);
        }

        return result;
    }

    /**
     * Falls back to 0 when the library is not loaded or the call fails.
     */
    public long getAppTime(String packageName) {
        try {
            if (this.libAvailable) {
                return this.nativeHelper.getAppTime(packageName);
            }
        } catch (Throwable e) {
            TmxLog.logErrorThrowable(logTag, nativeCodeLogTag, e);
        }

        return 0L;
    }

    /**
     * Calls made directly on the returned helper bypass both the libAvailable check and the
     * Throwable catch used by the wrappers.
     */
    @Nonnull
    public NativeGathererHelper getNativeHelper() {
        return this.nativeHelper;
    }

    /**
     * Same contract as setIntConfig: -1 when skipped or failed, and an interrupt check after the
     * call.
     */
    public int setLongConfig(AppFileHelper fileHelper, @Nonnull String section, @Nullable String key, long value) throws InterruptedException {
        int result = -1;

        try {
            if (this.libAvailable && key != null) {
                result = this.nativeHelper.setLongConfig(fileHelper.context, section, key, value);
            }
        } catch (Throwable e) {
            TmxLog.logErrorThrowable(logTag, nativeCodeLogTag, e);
        }

        if (Thread.interrupted()) {
            TmxLog.logInfoPlain(logTag, interruptLogMessage);
            throw new InterruptedException();
        } else {
            return result;
        }
    }

    static {
        // The tag is built from the class itself, so every log line from this bridge shares one
        // tag.
        logTag = TmxLog.buildTag(NativeProfileBridge.class);
        instanceLock = new ReentrantLock();
    }
}
