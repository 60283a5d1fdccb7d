/*
 * Reads the block size, block count and available block count for a file system path through a
 * reflected StatFs instance. A static block looks up the long-returning and int-returning getters
 * once for all instances. Each public getter tries the long variant, then the int one, and returns
 * 0 when neither yields a value. Block size times a count gives bytes, for example 4096 × 1000 =
 * 4,096,000.
 */
package com.tortazo.threatmetrix.tmxprofiling;

import java.lang.reflect.Method;

import javax.annotation.Nullable;

/**
 * Helper class to read storage stats using reflection, preferring the
 * long-returning getters and falling back to the int-returning ones.
 */
public class StorageStatsReader extends BaseDetector {
    // StatFs(String)
    private static final Class<?> statFsClass = loadClass(BaseDetector.ReflectedClass.STAT_FS);
    // -- Long-returning getters
    private static final Method blockSizeLongMethod;
    /**
     * Null when findMethod cannot locate the getter, in which case the matching public getter
     * skips to the int variant.
     */
    private static final Method blockCountLongMethod;
    private static final Method availableBlocksLongMethod;

    // -- Int-returning getters
    private static final Method blockSizeMethod;
    private static final Method blockCountMethod;
    private static final Method availableBlocksMethod;

    static {
        blockSizeMethod = findMethod(statFsClass, "getBlockSize");
        blockSizeLongMethod = findMethod(statFsClass, "getBlockSizeLong");

        availableBlocksMethod = findMethod(statFsClass, "getAvailableBlocks");
        availableBlocksLongMethod = findMethod(statFsClass, "getAvailableBlocksLong");

        blockCountMethod = findMethod(statFsClass, "getBlockCount");
        blockCountLongMethod = findMethod(statFsClass, "getBlockCountLong");
    }

    /**
     * Null when the StatFs class could not be loaded; otherwise it holds whatever createInstance
     * returns for the path.
     */
    @Nullable
    private final Object statFs;

    public StorageStatsReader(final String path) {
        statFs = statFsClass == null ? null : BaseDetector.createInstance(statFsClass, new Class[]{String.class}, new Object[]{path});
    }

    public long getBlockCount() {
        if (blockCountLongMethod != null) {
            // The long getter is tried first so large volumes are not limited to int range, and a
            // null result falls through to the int getter.
            final Long result = (Long) invokeMethod(statFs, blockCountLongMethod);
            if (result != null) {
                return result;
            }
        }
        if (blockCountMethod != null) {
            // The Integer is widened to long on return, so 2,000,000 becomes 2000000L.
            final Integer result = (Integer) invokeMethod(statFs, blockCountMethod);
            if (result != null) {
                return result;
            }
        }
        // A returned 0 cannot be told apart from a genuinely zero count.
        return 0L;
    }

    /**
     * Uses the same long-then-int fallback as getBlockCount.
     */
    public long getBlockSize() {
        if (blockSizeLongMethod != null) {
            final Long result = (Long) invokeMethod(statFs, blockSizeLongMethod);
            if (result != null) {
                return result;
            }
        }
        if (blockSizeMethod != null) {
            final Integer result = (Integer) invokeMethod(statFs, blockSizeMethod);
            if (result != null) {
                return result;
            }
        }
        return 0L;
    }

    /**
     * Uses the same fallback, counting only the blocks that StatFs reports as available.
     */
    public long getAvailableBlocks() {
        if (availableBlocksLongMethod != null) {
            final Long result = (Long) invokeMethod(statFs, availableBlocksLongMethod);
            if (result != null) {
                return result;
            }
        }
        if (availableBlocksMethod != null) {
            final Integer result = (Integer) invokeMethod(statFs, availableBlocksMethod);
            if (result != null) {
                return result;
            }
        }
        return 0L;
    }

}
