/*
 * Holds the settings for one profiling run as public fields with built-in defaults, plus static
 * string keys that are decoded once when the class loads. A caller fills an instance from a
 * loosely typed parameter map through applyConfig. For each entry it tests a decoded key with
 * containsKey, fetches with a separately decoded key, and keeps the value only when its runtime
 * type fits, otherwise falling back to 0, false or null. isProfilingReady then reads the verified
 * flag, endpoint, callback, options and attributes to decide whether work can begin. The four
 * mutable static seed fields are shared by every instance and are read, and inside some guards
 * reassigned, by checks spread through the methods.
 */
package com.tortazo.threatmetrix.probe;

import android.app.Activity;

import com.tortazo.threatmetrix.TMXProfilingConnectionsInterface;

import java.util.Map;
import java.util.Set;

import javax.annotation.Nonnull;

/**
 * Configuration parameters for the device profiling service.
 *
 * <p>Parameter keys are stored encoded and decoded when the class is
 * initialized. Values are taken from the parameter map passed to
 * {@link #applyConfig(Map)}.</p>
 */
@SuppressWarnings("unused")
public final class ProfilingSettings {
    // divisor
    public static int seedDivisor = 2;
    // multiplier
    public static int seedBase = 39;

    // increment
    public static int seedIncrement = 1;

    // modifier
    public static int seedModifier;

    // ---- Encoded parameter keys (decoded at class initialization) ----

    public static final String configKey01 = StringDecryptor.decryptSimple("", (char) (SeedSequence.getSeed() ^ 0xea107b7d), (char) (SeedSequence.getSeed() ^ 0xea107b0a));
    /**
     * Each key comes from a decode call whose char arguments are a nextInt or getSeed result XORed
     * with a constant; Java evaluates arguments left to right and static initializers in textual
     * order, so reordering these lines changes the order of those calls.
     */
    public static final String configKey02 = StringDecryptor.decrypt("", (char) (Xoroshiro128Random.nextInt() ^ 0xa4556209), (char) (Xoroshiro128Random.nextInt() ^ 0xa4556281), (char) (SplitMixGenerator.nextInt() ^ 0x11aec1ec));
    public static final String configKey03 = StringDecryptor.decrypt("", (char) (SeedSequence.getSeed() ^ 0xea107bd5), (char) (XorShiftRandom.nextInt() ^ 0x3d5d6ee1), (char) (SeedSequence.getSeed() ^ 0xea107b0d));
    public static final String configKey04 = StringDecryptor.decryptSimple("", (char) (XorShiftRandom.nextInt() ^ 0x3d5d6edd), (char) (SeedSequence.getSeed() ^ 0xea107b0c));
    public static final String configKey05 = StringDecryptor.decryptSimple("", (char) (SplitMixGenerator.nextInt() ^ 0x11aec164), (char) (Xoroshiro128Random.nextInt() ^ 0xa45562c6));
    public static final String configKey06 = StringDecryptor.decryptSimple("", (char) (Xoroshiro128Random.nextInt() ^ 0xa45562e4), (char) (XorShiftRandom.nextInt() ^ 0x3d5d6e6a));
    /**
     * Declared blank final so the static block below can assign it; that block runs after
     * configKey06 and before configKey08 because static initializers execute in the order written.
     */
    public static final String configKey07;

    static {
        // The first char is taken before the seed so the two calls happen in the same order as in
        // the one-line declarations around it.
        char first = (char) (XorShiftRandom.nextInt() ^ 0x3d5d6e54);
        int xorSeed = SeedSequence.getSeed();
        // With the starting values this is 39*(39+1)=1560 and 1560%2=0, so the branch is skipped;
        // n*(n+1) is even for any int n, even with overflow, so it stays skipped while
        // seedIncrement is 1 and seedDivisor is 2.
        if (seedBase * (seedIncrement + seedBase) % seedDivisor != 0) {
            seedBase = 62;
            seedModifier = getSeedTwentyFour();
        }
        // A blank final must be assigned exactly once on every path of a static initializer, so
        // this line sits outside the if, or compilation fails.
        configKey07 = StringDecryptor.decryptSimple("", first, (char) (xorSeed ^ 0xea107b05));
    }

    /**
     * From here on the keys are plain field initializers again, run after the static block above.
     */
    public static final String configKey08 = StringDecryptor.decryptSimple("", (char) (XorShiftRandom.nextInt() ^ 0x3d5d6efa), (char) (SplitMixGenerator.nextInt() ^ 0x11aec1eb));
    public static final String configKey09 = StringDecryptor.decrypt("", (char) (XorShiftRandom.nextInt() ^ 0x3d5d6e88), (char) (Xoroshiro128Random.nextInt() ^ 0xa45562df), (char) (0xea107b0c ^ SeedSequence.getSeed()));
    public static final String configKey10 = StringDecryptor.decryptSimple("", (char) (SplitMixGenerator.nextInt() ^ 0x11aec18e), (char) (XorShiftRandom.nextInt() ^ 0x3d5d6e69));
    public static final String configKey11 = StringDecryptor.decrypt("", (char) (SplitMixGenerator.nextInt() ^ 0x11aec10e), (char) (SeedSequence.getSeed() ^ 0xea107b09), (char) (SplitMixGenerator.nextInt() ^ 0x11aec1ea));
    public static final String configKey12 = StringDecryptor.decrypt("", (char) (SeedSequence.getSeed() ^ 0xea107b60), (char) (Xoroshiro128Random.nextInt() ^ 0xa4556210), (char) (Xoroshiro128Random.nextInt() ^ 0xa45562c3));
    public static final String configKey13 = StringDecryptor.decryptSimple("", (char) (Xoroshiro128Random.nextInt() ^ 0xa45562c2), (char) (XorShiftRandom.nextInt() ^ 0x3d5d6e6c));
    public static final String configKey14 = StringDecryptor.decryptSimple("", (char) (Xoroshiro128Random.nextInt() ^ 0xa4556280), (char) (SplitMixGenerator.nextInt() ^ 0x11aec1ee));
    public static final String configKey15 = StringDecryptor.decryptSimple("", (char) (XorShiftRandom.nextInt() ^ 0x3d5d6e17), (char) (Xoroshiro128Random.nextInt() ^ 0xa45562c7));
    public static final String configKey16 = StringDecryptor.decryptSimple("", (char) (SplitMixGenerator.nextInt() ^ 0x11aec179), (char) (SplitMixGenerator.nextInt() ^ 0x11aec1e8));
    public static final String configKey17 = StringDecryptor.decrypt("", (char) (SeedSequence.getSeed() ^ 0xea107bd4), (char) (SeedSequence.getSeed() ^ 0xea107b12), (char) (SplitMixGenerator.nextInt() ^ 0x11aec1ed));
    public static final String configKey18 = StringDecryptor.decrypt("", (char) (SeedSequence.getSeed() ^ 0xea107b02), (char) (XorShiftRandom.nextInt() ^ 0x3d5d6e49), (char) (Xoroshiro128Random.nextInt() ^ 0xa45562c4));
    public static final String configKey19 = StringDecryptor.decrypt("", (char) (XorShiftRandom.nextInt() ^ 0x3d5d6e0b), (char) (XorShiftRandom.nextInt() ^ 0x3d5d6e37), (char) (SplitMixGenerator.nextInt() ^ 0x11aec1e9));
    public static final String configKey20 = StringDecryptor.decryptSimple("", (char) (Xoroshiro128Random.nextInt() ^ 0xa45562ad), (char) (Xoroshiro128Random.nextInt() ^ 0xa45562c3));
    public static final String configKey21 = StringDecryptor.decryptSimple("", (char) (SplitMixGenerator.nextInt() ^ 0x11aec1da), (char) (SplitMixGenerator.nextInt() ^ 0x11aec1e8));
    public static final String configKey22 = StringDecryptor.decryptSimple("", (char) (SeedSequence.getSeed() ^ 0xea107b65), (char) (SeedSequence.getSeed() ^ 0xea107b0d));
    public static final String configKey23 = StringDecryptor.decrypt("", (char) (Xoroshiro128Random.nextInt() ^ 0xa45562f6), (char) (SplitMixGenerator.nextInt() ^ 0x11aec1e0), (char) (Xoroshiro128Random.nextInt() ^ 0xa45562c1));
    public static final String configKey24 = StringDecryptor.decrypt("", (char) (XorShiftRandom.nextInt() ^ 0x3d5d6ea9), (char) (Xoroshiro128Random.nextInt() ^ 0xa45562d5), (char) (SplitMixGenerator.nextInt() ^ 0x11aec1ef));
    public static final String configKey25 = StringDecryptor.decryptSimple("", (char) (SplitMixGenerator.nextInt() ^ 0x11aec13f), (char) (XorShiftRandom.nextInt() ^ 0x3d5d6e6d));

    // ---- Configuration state ----

    public long timestamp;
    /**
     * Becomes true only when the map holds a Boolean true under its key; any other value, or a
     * false, stores false.
     */
    public boolean enabled;
    /**
     * The first gate in isProfilingReady; applyConfig stores false for any value that is not a
     * Boolean.
     */
    public boolean verified;

    /**
     * The constructor's defaults only survive if the key is absent: when the key is present but
     * the value is not an Integer, getIntParam yields 0, so this becomes 0 rather than staying 60.
     */
    public int timeoutSeconds;
    /**
     * Same rule as above: present but non-Integer gives 0, not 500.
     */
    public int delayMillis;
    public int protocolVersion;
    public int portNumber;
    public int flowId;
    public int batchSize;
    public int networkType;
    public int sampleRate;
    public int bufferSize;
    public int connectTimeout;
    public int readTimeout;
    public int maxAttempts;
    public int minInterval;
    public int retryCount;

    /**
     * Must be non-empty by QueryEncoder.isNotEmpty for readiness; applyConfig casts the raw value,
     * so a non-String entry throws ClassCastException there.
     */
    public String endpoint;

    /**
     * Must contain the key that isProfilingReady decodes, or readiness fails.
     */
    public Map<String, String> attributes;
    /**
     * Must be non-null and non-empty for readiness; the key and value types are not checked when
     * it is stored.
     */
    public Map<String, String> options;
    /**
     * Replaced only by a non-empty Set; an empty set or another type leaves the previous value in
     * place.
     */
    public Set<String> allowedHosts;
    public Set<String> blockedHosts;
    /**
     * Replaced only by an Activity instance; other values leave the earlier one in place.
     */
    public Activity activity;
    /**
     * Required non-null for readiness; stored with a direct cast, so a wrong type throws
     * ClassCastException.
     */
    public TMXProfilingConnectionsInterface connectionsCallback;

    /**
     * Creates a configuration with built-in default values.
     */
    public ProfilingSettings() {
        // Every field is set explicitly; apart from timeoutSeconds, delayMillis, protocolVersion
        // and portNumber these match Java's own defaults.
        this.enabled = false;
        this.verified = false;
        this.timestamp = 0;
        this.retryCount = 0;
        this.timeoutSeconds = 60;
        this.delayMillis = 500;
        this.protocolVersion = 6;
        // 65535 is the largest unsigned 16-bit value.
        this.portNumber = 65535;
        this.flowId = 0;
        this.batchSize = 0;
        this.networkType = 0;
        this.sampleRate = 0;
        this.bufferSize = 0;
        this.connectTimeout = 0;
        this.readTimeout = 0;
        this.maxAttempts = 0;
        this.minInterval = 0;
        this.endpoint = null;
        this.attributes = null;
        this.options = null;
        this.allowedHosts = null;
        this.blockedHosts = null;
        this.activity = null;
        this.connectionsCallback = null;
    }

    /**
     * Checks whether sufficient configuration is present to begin
     * the profiling workflow.
     *
     * @return true if verified, endpoint is specified, callback is registered,
     *         options are present and attributes contain the required entry
     */
    public boolean isProfilingReady() {
        // The cheap checks run first: an unverified instance, an empty endpoint or a missing
        // callback returns false before any key is decoded.
        if (!this.verified
                   || !QueryEncoder.isNotEmpty(this.endpoint) || this.connectionsCallback == null) {
            return false;
        }

        // Same even-product test as in the static block: 39*40%2=0 with the starting seeds, so
        // seedBase and seedModifier keep their values.
        if (seedBase * (seedIncrement + seedBase) % seedDivisor != 0) {
            seedBase = 19;
            seedModifier = 71;
        }
        // Both maps must be non-null and non-empty; if either one fails, control reaches the final
        // return false.
        if (this.options != null && this.options.size() > 0) {
            if (this.attributes != null && this.attributes.size() > 0) {
                // The required key is decoded on every call rather than kept in a static field, so
                // each call repeats the generator calls.
                String requiredKey = StringDecryptor.decryptSimple(
                        "",
                        (char) (XorShiftRandom.nextInt() ^ 0x3d5d6ef8),
                        (char) (XorShiftRandom.nextInt() ^ 0x3d5d6e69));
                // containsKey checks only presence, so an entry mapped to null still makes the
                // settings ready.
                return this.attributes.containsKey(requiredKey);
            }
        }
        return false;
    }

    /**
     * Applies configuration parameters from the provided map.
     * Only parameters present in the map are updated.
     *
     * @param params configuration parameter map
     */
    public void applyConfig(Map<String, Object> params) {
        // A null map leaves every field untouched, as does a map holding none of the keys; fields
        // are overwritten only for keys that are present.
        if (params == null) {
            return;
        }

        // Timestamp
        if (params.containsKey(StringDecryptor.decrypt("", (char) (SplitMixGenerator.nextInt() ^ 0x11aec12e), (char) (SplitMixGenerator.nextInt() ^ 0x11aec1e5), (char) (SeedSequence.getSeed() ^ 0xea107b0a)))) {
            // The presence test and the fetch each decode their own key, so the stored value is
            // whatever the second decoded key maps to.
            Object v = params.get(StringDecryptor.decrypt("", (char) (SplitMixGenerator.nextInt() ^ 0x11aec1b3), (char) (Xoroshiro128Random.nextInt() ^ 0xa4556221), (char) (XorShiftRandom.nextInt() ^ 0x3d5d6e69)));
            // Only a boxed Long is kept; an Integer 5 gives 0L, not 5L, because the instanceof
            // test fails.
            this.timestamp = v instanceof Long ? (Long) v : 0L;
        }

        // Timeout
        if (params.containsKey(StringDecryptor.decryptSimple("", (char) (XorShiftRandom.nextInt() ^ 0x3d5d6e28), (char) (XorShiftRandom.nextInt() ^ 0x3d5d6e6a)))) {
            // getIntParam returns 0 for a missing or non-Integer value, so a Long 30 here sets
            // timeoutSeconds to 0 instead of keeping 60.
            this.timeoutSeconds = getIntParam(params, StringDecryptor.decryptSimple("", (char) (SeedSequence.getSeed() ^ 0xea107b40), (char) (SplitMixGenerator.nextInt() ^ 0x11aec1ef)));
        }

        // Delay
        if (params.containsKey(StringDecryptor.decryptSimple("", (char) (SeedSequence.getSeed() ^ 0xea107b87), (char) (Xoroshiro128Random.nextInt() ^ 0xa45562cf)))) {
            this.delayMillis = getIntParam(params, StringDecryptor.decrypt("", (char) (SeedSequence.getSeed() ^ 0xea107b43), (char) (Xoroshiro128Random.nextInt() ^ 0xa455621c), (char) (SeedSequence.getSeed() ^ 0xea107b0e)));
        }

        // Protocol version
        if (params.containsKey(StringDecryptor.decrypt("", (char) (SplitMixGenerator.nextInt() ^ 0x11aec11d), (char) (XorShiftRandom.nextInt() ^ 0x3d5d6e91), (char) (XorShiftRandom.nextInt() ^ 0x3d5d6e6d)))) {
            // Both chars and the seed are computed before the guard, so the generator calls happen
            // in this order whatever the guard decides.
            char first = (char) (SplitMixGenerator.nextInt() ^ 0x11aec103);
            char second = (char) (SplitMixGenerator.nextInt() ^ 0x11aec134);
            int xorSeed = Xoroshiro128Random.nextInt();
            // getSeedOne returns 1, so this is again 39*(1+39)%2=0 and the branch is skipped with
            // the starting seeds.
            if (seedBase * (getSeedOne() + seedBase) % seedDivisor != 0) {
                seedBase = getSeedTwentyFour();
                seedModifier = 3;
            }
            // The decode uses the three values captured above rather than fresh calls.
            this.protocolVersion = getIntParam(params, StringDecryptor.decrypt("", first, second, (char) (xorSeed ^ 0xa45562c0)));
        }

        // Port
        if (params.containsKey(StringDecryptor.decryptSimple("", (char) (XorShiftRandom.nextInt() ^ 0x3d5d6efc), (char) (SplitMixGenerator.nextInt() ^ 0x11aec1ed)))) {
            // No range check is made: any Integer, negative or above 65535, is stored as is.
            this.portNumber = getIntParam(params, StringDecryptor.decryptSimple("", (char) (SeedSequence.getSeed() ^ 0xea107b05), (char) (SeedSequence.getSeed() ^ 0xea107b08)));
        }

        // Flow ID
        if (params.containsKey(StringDecryptor.decryptSimple("", (char) (XorShiftRandom.nextInt() ^ 0x3d5d6e8b), (char) (0xa45562c0 ^ Xoroshiro128Random.nextInt())))) {
            this.flowId = getIntParam(params, StringDecryptor.decrypt("", (char) (XorShiftRandom.nextInt() ^ 0x3d5d6ecb), (char) (XorShiftRandom.nextInt() ^ 0x3d5d6e26), (char) (SeedSequence.getSeed() ^ 0xea107b0f)));
        }

        // Batch size
        if (params.containsKey(StringDecryptor.decryptSimple("", (char) (XorShiftRandom.nextInt() ^ 0x3d5d6ebd), (char) (SplitMixGenerator.nextInt() ^ 0x11aec1eb)))) {
            this.batchSize = getIntParam(params, StringDecryptor.decryptSimple("", (char) (SplitMixGenerator.nextInt() ^ 0x11aec1cc), (char) (SplitMixGenerator.nextInt() ^ 0x11aec1e8)));
        }

        // Network type
        if (params.containsKey(StringDecryptor.decrypt("", (char) (SplitMixGenerator.nextInt() ^ 0x11aec1ea), (char) (SeedSequence.getSeed() ^ 0xea107b92), (char) (SplitMixGenerator.nextInt() ^ 0x11aec1ef)))) {
            this.networkType = getIntParam(params, StringDecryptor.decrypt("", (char) (XorShiftRandom.nextInt() ^ 0x3d5d6e5c), (char) (SplitMixGenerator.nextInt() ^ 0x11aec1d9), (char) (Xoroshiro128Random.nextInt() ^ 0xa45562c5)));
        }

        // Sample rate
        if (params.containsKey(StringDecryptor.decryptSimple("", (char) (SplitMixGenerator.nextInt() ^ 0x11aec1aa), (char) (XorShiftRandom.nextInt() ^ 0x3d5d6e60)))) {
            this.sampleRate = getIntParam(params, StringDecryptor.decryptSimple("", (char) (Xoroshiro128Random.nextInt() ^ 0xa45562e5), (char) (SplitMixGenerator.nextInt() ^ 0x11aec1e7)));
        }

        // Buffer size
        if (params.containsKey(StringDecryptor.decrypt("", (char) (SeedSequence.getSeed() ^ 0xea107b4c), (char) (SeedSequence.getSeed() ^ 0xea107bb5), (char) (SplitMixGenerator.nextInt() ^ 0x11aec1ea)))) {
            this.bufferSize = getIntParam(params, StringDecryptor.decrypt("", (char) (SplitMixGenerator.nextInt() ^ 0x11aec1f4), (char) (XorShiftRandom.nextInt() ^ 0x3d5d6e17), (char) (0x11aec1eb ^ SplitMixGenerator.nextInt())));
        }

        // Endpoint
        if (params.containsKey(StringDecryptor.decryptSimple("", (char) (XorShiftRandom.nextInt() ^ 0x3d5d6e04), (char) (SplitMixGenerator.nextInt() ^ 0x11aec1e6)))) {
            // A null value is stored as null and clears a previously set endpoint.
            this.endpoint = (String) params.get(StringDecryptor.decrypt("", (char) (SplitMixGenerator.nextInt() ^ 0x11aec131), (char) (XorShiftRandom.nextInt() ^ 0x3d5d6ec2), (char) (0x3d5d6e6a ^ XorShiftRandom.nextInt())));
        }

        // Options
        if (params.containsKey(StringDecryptor.decryptSimple("", (char) (SeedSequence.getSeed() ^ 0xea107b3b), (char) (0x3d5d6e69 ^ XorShiftRandom.nextInt())))) {
            Object v = params.get(StringDecryptor.decryptSimple("", (char) (XorShiftRandom.nextInt() ^ 0x3d5d6e16), (char) (Xoroshiro128Random.nextInt() ^ 0xa45562c3)));
            // Any Map is accepted without checking its key or value types; a value that is not a
            // Map clears options to null, which then fails readiness.
            this.options = v instanceof Map ? (Map<String, String>) v : null;
        }

        // Attributes
        if (params.containsKey(StringDecryptor.decryptSimple("", (char) (XorShiftRandom.nextInt() ^ 0x3d5d6e2b), (char) (SeedSequence.getSeed() ^ 0xea107b0e)))) {
            Object v = params.get(StringDecryptor.decrypt("", (char) (SeedSequence.getSeed() ^ 0xea107b45), (char) (XorShiftRandom.nextInt() ^ 0x3d5d6e4c), (char) (0xea107b08 ^ SeedSequence.getSeed())));
            // Same handling as options: a non-Map value nulls attributes, so isProfilingReady
            // returns false afterwards.
            this.attributes = v instanceof Map ? (Map<String, String>) v : null;
        }

        // Connection callback
        if (params.containsKey(StringDecryptor.decryptSimple("", (char) (Xoroshiro128Random.nextInt() ^ 0xa45562f9), (char) (SplitMixGenerator.nextInt() ^ 0x11aec1ee)))) {
            // A null value clears the callback, which makes isProfilingReady return false.
            this.connectionsCallback = (TMXProfilingConnectionsInterface) params.get(StringDecryptor.decrypt("", (char) (Xoroshiro128Random.nextInt() ^ 0xa4556215), (char) (SplitMixGenerator.nextInt() ^ 0x11aec135), (char) (XorShiftRandom.nextInt() ^ 0x3d5d6e6d)));
        }

        // Connect timeout
        if (params.containsKey(StringDecryptor.decryptSimple("", (char) (0xea107b43 ^ SeedSequence.getSeed()), (char) (XorShiftRandom.nextInt() ^ 0x3d5d6e6d)))) {
            this.connectTimeout = getIntParam(params, StringDecryptor.decrypt("", (char) (XorShiftRandom.nextInt() ^ 0x3d5d6e57), (char) (Xoroshiro128Random.nextInt() ^ 0xa45562ff), (char) (0xa45562c3 ^ Xoroshiro128Random.nextInt())));
        }

        // Read timeout
        if (params.containsKey(StringDecryptor.decryptSimple("", (char) (XorShiftRandom.nextInt() ^ 0x3d5d6ee3), (char) (XorShiftRandom.nextInt() ^ 0x3d5d6e6d)))) {
            this.readTimeout = getIntParam(params, StringDecryptor.decryptSimple("", (char) (Xoroshiro128Random.nextInt() ^ 0xa4556200), (char) (XorShiftRandom.nextInt() ^ 0x3d5d6e6e)));
        }

        // Max attempts
        if (params.containsKey(StringDecryptor.decrypt("", (char) (XorShiftRandom.nextInt() ^ 0x3d5d6e92), (char) (Xoroshiro128Random.nextInt() ^ 0xa4556287), (char) (XorShiftRandom.nextInt() ^ 0x3d5d6e68)))) {
            this.maxAttempts = getIntParam(params, StringDecryptor.decrypt("", (char) (SeedSequence.getSeed() ^ 0xea107b12), (char) (SeedSequence.getSeed() ^ 0xea107b3f), (char) (Xoroshiro128Random.nextInt() ^ 0xa45562c1)));
        }

        // Min interval
        if (params.containsKey(StringDecryptor.decryptSimple("", (char) (SeedSequence.getSeed() ^ 0xea107b0d), (char) (XorShiftRandom.nextInt() ^ 0x3d5d6e6f)))) {
            this.minInterval = getIntParam(params, StringDecryptor.decrypt("", (char) (SplitMixGenerator.nextInt() ^ 0x11aec10b), (char) (Xoroshiro128Random.nextInt() ^ 0xa45562dd), (char) (0x3d5d6e6d ^ XorShiftRandom.nextInt())));
        }

        // Retry count
        if (params.containsKey(StringDecryptor.decryptSimple("", (char) (XorShiftRandom.nextInt() ^ 0x3d5d6e7b), (char) (Xoroshiro128Random.nextInt() ^ 0xa45562c6)))) {
            this.retryCount = getIntParam(params, StringDecryptor.decrypt("", (char) (Xoroshiro128Random.nextInt() ^ 0xa4556270), (char) (XorShiftRandom.nextInt() ^ 0x3d5d6e67), (char) (0xa45562c1 ^ Xoroshiro128Random.nextInt())));
        }

        // Activity
        if (params.containsKey(StringDecryptor.decrypt("", (char) (SeedSequence.getSeed() ^ 0xea107bea), (char) (Xoroshiro128Random.nextInt() ^ 0xa455626a), (char) (0xa45562c5 ^ Xoroshiro128Random.nextInt())))) {
            Object v = params.get(StringDecryptor.decrypt("", (char) (XorShiftRandom.nextInt() ^ 0x3d5d6e2f), (char) (XorShiftRandom.nextInt() ^ 0x3d5d6ebc), (char) (SeedSequence.getSeed() ^ 0xea107b0f)));
            // Unlike the Map fields, a wrong-typed value keeps the previous activity instead of
            // nulling it.
            if (v instanceof Activity) {
                this.activity = (Activity) v;
            }
        }

        // Allowed hosts
        if (params.containsKey(StringDecryptor.decrypt("", (char) (SplitMixGenerator.nextInt() ^ 0x11aec11c), (char) (SeedSequence.getSeed() ^ 0xea107b30), (char) (SplitMixGenerator.nextInt() ^ 0x11aec1ed)))) {
            Object v = params.get(StringDecryptor.decryptSimple("", (char) (XorShiftRandom.nextInt() ^ 0x3d5d6efa), (char) (SplitMixGenerator.nextInt() ^ 0x11aec1e6)));
            // Only the value fetched here is type-checked; the value stored on the next line comes
            // from its own decoded key and a fresh get.
            if (v instanceof Set && !((Set<?>) v).isEmpty()) {
                // The cast to Set<String> is unchecked, so the element types are not verified
                // here.
                this.allowedHosts = (Set<String>) params.get(StringDecryptor.decryptSimple("", (char) (SplitMixGenerator.nextInt() ^ 0x11aec14c), (char) (SplitMixGenerator.nextInt() ^ 0x11aec1e8)));
            }
        }

        // Blocked hosts
        if (params.containsKey(StringDecryptor.decrypt("", (char) (XorShiftRandom.nextInt() ^ 0x3d5d6e1d), (char) (SeedSequence.getSeed() ^ 0xea107bfe), (char) (SeedSequence.getSeed() ^ 0xea107b09)))) {
            Object v = params.get(StringDecryptor.decrypt("", (char) (SplitMixGenerator.nextInt() ^ 0x11aec105), (char) (Xoroshiro128Random.nextInt() ^ 0xa45562b1), (char) (SplitMixGenerator.nextInt() ^ 0x11aec1ec)));
            if (v instanceof Set && !((Set<?>) v).isEmpty()) {
                // seedModifier starts at 0 and (1+39)*39%2=0, so the test is false and the seeds
                // keep their values while they stay at their starting numbers.
                if ((seedIncrement + seedBase) * seedBase % seedDivisor != seedModifier) {
                    seedBase = getSeedTwentyFour();
                    seedModifier = 9;
                }
                // As for allowed hosts, the stored set comes from a fresh get with its own decoded
                // key.
                this.blockedHosts = (Set<String>) params.get(StringDecryptor.decryptSimple("", (char) (SeedSequence.getSeed() ^ 0xea107b3a), (char) (SplitMixGenerator.nextInt() ^ 0x11aec1ec)));
            }
        }

        // Verification status
        if (params.containsKey(StringDecryptor.decrypt("", (char) (SplitMixGenerator.nextInt() ^ 0x11aec1e7), (char) (SplitMixGenerator.nextInt() ^ 0x11aec194), (char) (SplitMixGenerator.nextInt() ^ 0x11aec1e9)))) {
            Object v = params.get(StringDecryptor.decrypt("", (char) (SplitMixGenerator.nextInt() ^ 0x11aec171), (char) (SplitMixGenerator.nextInt() ^ 0x11aec1c9), (char) (XorShiftRandom.nextInt() ^ 0x3d5d6e6f)));
            // A Boolean is unboxed as is; any other type, such as the string "true", gives false.
            this.verified = v instanceof Boolean ? (Boolean) v : false;
        }

        // Enabled status
        if (params.containsKey(StringDecryptor.decrypt("", (char) (SeedSequence.getSeed() ^ 0xea107b03), (char) (Xoroshiro128Random.nextInt() ^ 0xa455626a), (char) (SeedSequence.getSeed() ^ 0xea107b0e)))) {
            Object v = params.get(StringDecryptor.decrypt("", (char) (XorShiftRandom.nextInt() ^ 0x3d5d6ec1), (char) (0xa4556215 ^ Xoroshiro128Random.nextInt()), (char) (XorShiftRandom.nextInt() ^ 0x3d5d6e68)));
            boolean flag;
            // The && short-circuits, so the cast runs only after instanceof succeeds and cannot
            // throw.
            if (v instanceof Boolean && (Boolean) v) {
                // getZeroSeed returns 0, so this is the same even-product test and is false with
                // the starting seeds.
                if ((seedIncrement + seedBase) * seedBase % seedDivisor != getZeroSeed()) {
                    seedBase = 23;
                    seedModifier = getSeedTwentyFour();
                }
                // The guard above does not change the outcome; a Boolean true always leads here.
                flag = true;
            } else {
                flag = false;
            }
            // A false, a null or a non-Boolean value all store false, even if enabled was true
            // before.
            this.enabled = flag;
        }
    }

    /**
     * Extracts an integer parameter from the configuration map.
     *
     * @param params configuration parameter map
     * @param key parameter key
     * @return the integer value, or 0 if it is missing or not an Integer
     */
    private int getIntParam(@Nonnull Map<String, Object> params, String key) {
        // params is annotated @Nonnull; a null map would throw NullPointerException here, and
        // applyConfig's early return keeps that from happening on its path.
        Object val = params.get(key);
        // Only a boxed Integer matches; a Long, Short or the string "5" all fall through to 0.
        if (val instanceof Integer) {
            Integer used = (Integer) val;

            // With the starting seeds 39*40%2=0, so seedBase and seedIncrement are left as they
            // are.
            if (seedBase * (seedIncrement + seedBase) % seedDivisor != 0) {
                seedBase = 28;
                seedIncrement = getSeedTwentyFour();

            }
            // Auto-unboxing the Integer is safe because instanceof already ruled out null.
            return used;
        } else {
            // 0 also stands for a key mapped to null, since null fails instanceof.
            return 0;
        }
    }

    /**
     * Returns the 0 compared against in the guard of applyConfig's enabled branch.
     */
    public static int getZeroSeed() {
        return 0;
    }

    /**
     * Returns the 1 used as the increment in the protocol version guard.
     */
    public static int getSeedOne() {
            return 1;
    }

    /**
     * Returns the 24 that several guards assign to seedBase, seedModifier or seedIncrement.
     */
    public static int getSeedTwentyFour() {
            return 24;
    }
}
