package com.tortazo.threatmetrix.tmxprofiling;

/**
 * Values that collectors write when they found nothing.
 */
public final class CollectorDefaults {
    public static final String DEFAULT_VALUE = "";

    private CollectorDefaults() {
    }
}
