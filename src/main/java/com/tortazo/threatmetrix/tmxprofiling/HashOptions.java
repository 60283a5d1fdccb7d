package com.tortazo.threatmetrix.tmxprofiling;

/**
 * How NativeProfileBridge.hashFile hashes a file.
 */
public class HashOptions {
    public final String algorithm;

    public HashOptions(String algorithm) {
        this.algorithm = algorithm;
    }
}
