/*
 * Detects mocked locations and reads vertical accuracy through reflection, so it can run where
 * some of these Location methods are absent. Each method is looked up once when the class loads
 * and may be null. Both static helpers go through invokeMethod and treat a null result as a false
 * flag or an absent value.
 */
package com.tortazo.threatmetrix.tmxprofiling;

import android.location.Location;

import java.lang.reflect.Method;

import javax.annotation.Nullable;

public class MockLocationDetector extends BaseDetector {
    private static final String logTag = TmxLog.buildTag(MockLocationDetector.class);
    @Nullable
    private static final Method mockProviderMethod = findMethod(Location.class, "isFromMockProvider");
    @Nullable
    private static final Method isMockMethod = findMethod(Location.class, "isMock");
    @Nullable
    private static final Method hasVerticalAccuracyMethod = findMethod(Location.class, "hasVerticalAccuracy");
    @Nullable
    private static final Method verticalAccuracyMethod = findMethod(Location.class, "getVerticalAccuracyMeters");

    public static boolean isLocationMocked(Location location) {
        if (location == null) {
            TmxLog.logUnexpectedErrorPlain(logTag, "Null context");
            return false;
        }
        // Either flag can be unavailable, and a null result counts as false. The location is
        // mocked if either isFromMockProvider or isMock reports true.
        Boolean fromMockProvider = (Boolean) invokeMethod(location, mockProviderMethod);
        Boolean isMock = (Boolean) invokeMethod(location, isMockMethod);
        boolean mockProviderValue = false;
        boolean booleanValue = isMock != null ? isMock.booleanValue() : false;
        if (fromMockProvider != null) {
            mockProviderValue = fromMockProvider.booleanValue();
        }
        if (booleanValue || mockProviderValue) {
            return true;
        }
        return false;
    }

    public static Float getVerticalAccuracy(Location location) {
        if (location == null) {
            return null;
        }
        Boolean hasVerticalAccuracy = (Boolean) invokeMethod(location, hasVerticalAccuracyMethod);
        // Accuracy is read only after hasVerticalAccuracy returns true, so an unknown or false
        // answer yields null rather than a value.
        if (hasVerticalAccuracy == null || !hasVerticalAccuracy.booleanValue()) {
            return null;
        }
        return (Float) invokeMethod(location, verticalAccuracyMethod);
    }
}
