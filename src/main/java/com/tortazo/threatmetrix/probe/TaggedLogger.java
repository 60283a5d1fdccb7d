/*
 * Provides Android logcat helpers: static level methods (debug, info, warn, error) and
 * per-instance methods that put a fixed prefix before each message, plus a simple timer and a
 * CRC32 hex checksum. Log tags and message separators are not stored as text but decoded at each
 * call by StringDecryptor from chars made by XORing generator results with constants. Nearly every
 * method reads the four public static seed fields, tests state*(base+state) % modulus against 0 or
 * seedCheck, and on a mismatch overwrites the fields with constants or with int results of static
 * no-argument methods found and invoked by reflection. Instances hold only a prefix and a start
 * time, and startTimer must run before logElapsed for the reported duration to be meaningful.
 * Checked exceptions from reflection leave through sneakyThrow or through the declared throws
 * Throwable.
 */
package com.tortazo.threatmetrix.probe;

import android.util.Log;

import app.reflect2.ReflectUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.zip.CRC32;

/**
 * The seed fields are static, so every instance and every thread shares them with no
 * synchronization; a branch taken in one call changes what later calls from any logger compute.
 */
public class TaggedLogger {
    /**
     * Added to the state before multiplying in most checks; starts at 1, some branches set it to
     * 23 or 68, and others set it to a reflected int.
     */
    public static int seedBase = 1;
    /**
     * The divisor in every check except the second one in checksum, which divides by a reflected
     * int; this class never reassigns it, and a zero here would make each check throw
     * ArithmeticException.
     */
    public static int seedModulus = 2;
    /**
     * Used as the multiplied value in the checks; branches replace it either with a constant such
     * as 52, 59 or 99, or with an int returned by a reflected method.
     */
    public static int seedState;
    /**
     * Stays at its default 0 after initialization unless one of the initializer's checks fails;
     * warn, create, logWarning, logWarn, logDebug and checksum compare remainders against it
     * instead of against 0.
     */
    public static int seedCheck;
    /**
     * Assigned once, at the very end of the static initializer, by decoding tagFirst and a char
     * derived from tagKey, both captured before the reflective lookups in between.
     */
    private static final String tag;
    /**
     * Epoch milliseconds written by startTimer; it is 0 until then, so logElapsed on a fresh
     * logger reports the whole current epoch time as the duration.
     */
    private long startTime;
    /**
     * A null prefix is not rejected; StringBuilder.append and string concatenation both render it
     * as the text null.
     */
    private final String prefix;

    static {
        // The whole initializer sits in one try so any Throwable, checked or not, is rethrown
        // through sneakyThrow; the JVM wraps a non-Error thrown from a static initializer in
        // ExceptionInInitializerError, and later uses of the class then fail with
        // NoClassDefFoundError.
        try {
            // Gives the other methods their starting state: with seedBase 1 and seedModulus 2
            // their checks compute 89*90 = 8010 and 8010 % 2 = 0, so they take no branch.
            seedState = 89;
            // The class and method names are decoded at runtime from two chars each; the char cast
            // keeps only the low 16 bits of each XOR result.
            Method valueMethod = ReflectUtils.getMethod(ReflectUtils.forName(StringDecryptor.decryptSimple("",
                    (char) (SplitMixGenerator.nextInt() ^ 0x11aec13a), (char) (SeedSequence.getSeed() ^ 0xea107b05))),
                    StringDecryptor.decryptSimple("",
                    (char) (XorShiftRandom.nextInt() ^ 0x3d5d6ef3), (char) (SplitMixGenerator.nextInt() ^ 0x11aec1e7)));
            Object valueResult;
            try {
                // Invoked as a static method with no arguments; the result must be an Integer,
                // otherwise the cast below throws ClassCastException, and a null result throws
                // NullPointerException on unboxing.
                valueResult = valueMethod.invoke(null, new Object[0]);
            } catch (InvocationTargetException e) {
                // Unwraps the reflection wrapper so the invoked method's own exception reaches the
                // outer catch instead of InvocationTargetException; every reflective call in this
                // class does the same.
                throw e.getCause();
            }
            int value = (Integer) valueResult;
            // Consistency checks on the seed fields; the product of two consecutive values is always even
            if (value * (seedBase + value) % seedModulus != 0) {
                // Setting seedCheck to 53 here also makes the second check in this initializer
                // fail, because a remainder modulo 2 can only be -1, 0 or 1, never 53.
                seedState = 52;
                seedCheck = 53;
            }
            // Read before the next lookup and kept aside; the tag at the end is decoded from this
            // char and tagKey, not from values read later.
            char tagFirst = (char) (XorShiftRandom.nextInt() ^ 0x3d5d6ed9);
            int tagKey = SeedSequence.getSeed();
            Method baseMethod = ReflectUtils.getMethod(ReflectUtils.forName(StringDecryptor.decrypt("",
                    (char) (SeedSequence.getSeed() ^ 0xea107b37), (char) (SplitMixGenerator.nextInt() ^ 0x11aec1e9),
                    (char) (XorShiftRandom.nextInt() ^ 0x3d5d6e69))),
                    StringDecryptor.decrypt("",
                    (char) (XorShiftRandom.nextInt() ^ 0x3d5d6e8c), (char) (Xoroshiro128Random.nextInt() ^ 0xa4556225),
                    (char) (SeedSequence.getSeed() ^ 0xea107b08)));
            Object baseResult;
            try {
                baseResult = baseMethod.invoke(null, new Object[0]);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            // seedBase is still 1 at this point, since nothing in the initializer assigns it.
            int sum = ((Integer) baseResult).intValue() + seedBase;
            Method factorMethod = ReflectUtils.getMethod(ReflectUtils.forName(StringDecryptor.decrypt("",
                    (char) (SeedSequence.getSeed() ^ 0xea107ba5), (char) (Xoroshiro128Random.nextInt() ^ 0xa4556269),
                    (char) (SeedSequence.getSeed() ^ 0xea107b0b))),
                    StringDecryptor.decrypt("", (char) (SeedSequence.getSeed() ^ 0xea107b93),
                    (char) (SeedSequence.getSeed() ^ 0xea107be6), (char) (SplitMixGenerator.nextInt() ^ 0x11aec1e8)));
            Object factorResult;
            try {
                factorResult = factorMethod.invoke(null, new Object[0]);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            // For example, a reflected base of 4 gives sum 5, and a reflected factor of 6 gives
            // 30; 30 % 2 = 0 matches seedCheck 0, so neither field is reset.
            if (sum * ((Integer) factorResult).intValue() % seedModulus != seedCheck) {
                seedState = 10;
                seedCheck = 88;
            }
            // Decoding comes last, so a failure in any reflective step above leaves tag unassigned
            // and the class uninitialized.
            tag = StringDecryptor.decryptSimple("", tagFirst, (char) (tagKey ^ 0xea107b0b));
        } catch (Throwable thrown) {
            // sneakyThrow is declared to return RuntimeException so that throw ends this path for
            // the compiler, which is what lets the final field tag count as definitely assigned.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Only stores the prefix; create is the path that also runs the seed checks and the reflective
     * per-instance call, and this constructor skips both.
     */
    public TaggedLogger(String prefix) {
        this.prefix = prefix;
    }

    /**
     * Two of the tag chars are read at entry and the third after the first check; a reflective
     * failure in either check throws before anything is logged.
     */
    public static void debug(String msg) throws Throwable {
        char tagFirst = (char) (XorShiftRandom.nextInt() ^ 0x3d5d6e69);
        char tagSecond = (char) (SeedSequence.getSeed() ^ 0xea107b88);
        int state = seedState;
        // With the initial fields this is 8010 % 2 = 0, so the block runs only after some other
        // call has left the fields giving a nonzero remainder.
        if (state * (seedBase + state) % seedModulus != 0) {
            Method stateMethod = ReflectUtils.getMethod(ReflectUtils.forName(StringDecryptor.decrypt("",
                    (char) (SeedSequence.getSeed() ^ 0xea107b23), (char) (SeedSequence.getSeed() ^ 0xea107be7),
                    (char) (SeedSequence.getSeed() ^ 0xea107b0b))),
                    StringDecryptor.decryptSimple("",
                    (char) (SplitMixGenerator.nextInt() ^ 0x11aec1d1), (char) (Xoroshiro128Random.nextInt() ^ 0xa45562c6)));
            Object stateResult;
            try {
                stateResult = stateMethod.invoke(null, new Object[0]);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            // After seedBase is forced to 23, the product s*(23+s) is even for any s, since an odd
            // s makes 23+s even, so the second check below passes while seedModulus is 2.
            seedState = (Integer) stateResult;
            seedBase = 23;
        }
        // Decoded between the two checks from the two chars captured at entry plus one read now.
        String logTag = StringDecryptor.decrypt("", tagFirst, tagSecond, (char) (Xoroshiro128Random.nextInt() ^ 0xa45562c5));
        int current = seedState;
        if (current * (seedBase + current) % seedModulus != 0) {
            // seedState becomes 59 before the lookup, so if the lookup throws, the state stays 59
            // and seedBase keeps its old value.
            seedState = 59;
            Method baseMethod = ReflectUtils.getMethod(ReflectUtils.forName(StringDecryptor.decryptSimple("",
                    (char) (XorShiftRandom.nextInt() ^ 0x3d5d6e96), (char) (SplitMixGenerator.nextInt() ^ 0x11aec1e6))),
                    StringDecryptor.decrypt("",
                    (char) (XorShiftRandom.nextInt() ^ 0x3d5d6e3c), (char) (SplitMixGenerator.nextInt() ^ 0x11aec114),
                    (char) (XorShiftRandom.nextInt() ^ 0x3d5d6e6a)));
            Object baseResult;
            try {
                baseResult = baseMethod.invoke(null, new Object[0]);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            seedBase = (Integer) baseResult;
        }
        // The message goes out unchanged with the decoded tag; static methods add no prefix.
        Log.d(logTag, msg);
    }

    /**
     * Runs no seed checks and declares no checked exceptions; the tag is decoded from three
     * freshly derived chars on each call.
     */
    public static void error(String msg) {
        Log.e(StringDecryptor.decrypt("", (char) (SeedSequence.getSeed() ^ 0xea107bd7),
                (char) (SplitMixGenerator.nextInt() ^ 0x11aec14e), (char) (SeedSequence.getSeed() ^ 0xea107b0e)), msg);
    }

    /**
     * tagKey is kept as a raw int and XORed only at the log call, so the reset below does not
     * affect which chars are decoded.
     */
    public static void info(String msg) {
        char tagFirst = (char) (SeedSequence.getSeed() ^ 0xea107b9a);
        int tagKey = XorShiftRandom.nextInt();
        int state = seedState;
        if (state * (seedBase + state) % seedModulus != 0) {
            // After this reset, 23*(68+23) = 2093 is odd, so with modulus 2 the next check of the
            // form state*(base+state) % modulus != 0, in any method, takes its branch.
            seedState = 23;
            seedBase = 68;
        }
        Log.i(StringDecryptor.decryptSimple("", tagFirst, (char) (tagKey ^ 0x3d5d6e6a)), msg);
    }

    public static void warn(String msg) throws Throwable {
        // The tag is decoded before the check, so a failing reflective call below throws without
        // logging.
        String logTag = StringDecryptor.decryptSimple("", (char) (XorShiftRandom.nextInt() ^ 0x3d5d6e35),
                (char) (XorShiftRandom.nextInt() ^ 0x3d5d6e6b));
        int state = seedState;
        // Compares against seedCheck instead of 0; with the initial fields 8010 % 2 = 0 equals the
        // default seedCheck 0, so the block is skipped.
        if ((seedBase + state) * state % seedModulus != seedCheck) {
            Method stateMethod = ReflectUtils.getMethod(ReflectUtils.forName(StringDecryptor.decryptSimple("",
                    (char) (Xoroshiro128Random.nextInt() ^ 0xa4556271), (char) (XorShiftRandom.nextInt() ^ 0x3d5d6e6f))),
                    StringDecryptor.decrypt("",
                    (char) (XorShiftRandom.nextInt() ^ 0x3d5d6ee8), (char) (Xoroshiro128Random.nextInt() ^ 0xa455628d),
                    (char) (SplitMixGenerator.nextInt() ^ 0x11aec1ee)));
            Object stateResult;
            try {
                stateResult = stateMethod.invoke(null, new Object[0]);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            // The two fields come from separate reflective calls; if the second throws, seedState
            // already holds its new value while seedCheck keeps the old one.
            seedState = (Integer) stateResult;
            Method checkMethod = ReflectUtils.getMethod(ReflectUtils.forName(StringDecryptor.decrypt("",
                    (char) (Xoroshiro128Random.nextInt() ^ 0xa4556247), (char) (Xoroshiro128Random.nextInt() ^ 0xa4556285),
                    (char) (XorShiftRandom.nextInt() ^ 0x3d5d6e6a))),
                    StringDecryptor.decryptSimple("", (char) (XorShiftRandom.nextInt() ^ 0x3d5d6eb1),
                    (char) (XorShiftRandom.nextInt() ^ 0x3d5d6e6d)));
            Object checkResult;
            try {
                checkResult = checkMethod.invoke(null, new Object[0]);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            seedCheck = (Integer) checkResult;
        }
        Log.w(logTag, msg);
    }

    /**
     * Returns the logger only after the reflective call on it succeeds; any Throwable leaves
     * through sneakyThrow and no logger is returned.
     */
    public static TaggedLogger create(String prefix) {
        try {
            TaggedLogger logger = new TaggedLogger(prefix);
            int state = seedState;
            int base = seedBase;
            // Computed from the values before the branch below, so the later comparison uses this
            // product even if that branch replaces seedState.
            int product = (state + base) * state;
            if (state * (base + state) % seedModulus != 0) {
                Method stateMethod = ReflectUtils.getMethod(ReflectUtils.forName(StringDecryptor.decryptSimple("",
                        (char) (Xoroshiro128Random.nextInt() ^ 0xa4556269),
                        (char) (Xoroshiro128Random.nextInt() ^ 0xa45562c0))),
                        StringDecryptor.decrypt("", (char) (XorShiftRandom.nextInt() ^ 0x3d5d6e6d),
                        (char) (SplitMixGenerator.nextInt() ^ 0x11aec1be), (char) (SeedSequence.getSeed() ^ 0xea107b09)));
                Object stateResult;
                try {
                    stateResult = stateMethod.invoke(null, new Object[0]);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                seedState = (Integer) stateResult;
                // Once seedCheck is 66, the comparison below cannot match it, because product % 2
                // is -1, 0 or 1, so state and check are then reset to 99 and 77.
                seedCheck = 66;
            }
            // With the initial fields, product = (89+1)*89 = 8010, and 8010 % 2 = 0 equals
            // seedCheck 0, so nothing is reset.
            if (product % seedModulus != seedCheck) {
                seedState = 99;
                seedCheck = 77;
            }
            // Calls an initialising instance method on the new logger
            Method initMethod = ReflectUtils.getMethod(ReflectUtils.forName(StringDecryptor.decryptSimple("",
                    (char) (Xoroshiro128Random.nextInt() ^ 0xa45562a6), (char) (SeedSequence.getSeed() ^ 0xea107b04))),
                    StringDecryptor.decryptSimple("",
                    (char) (SplitMixGenerator.nextInt() ^ 0x11aec1f5), (char) (SeedSequence.getSeed() ^ 0xea107b0e)));
            Object[] args = new Object[0];
            try {
                // The new logger is passed as the receiver; if the method found is not static, the
                // logger must be an instance of its declaring class, otherwise invoke throws
                // IllegalArgumentException.
                initMethod.invoke(logger, args);
                return logger;
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Constant 2, equal to the initial seedModulus.
     */
    public static int defaultModulus() {
        return 2;
    }

    /**
     * Constant 72; a state of 72 with base 1 gives 72*73 = 5256, which is even, so it passes the
     * zero checks under modulus 2.
     */
    public static int defaultSeed() {
        return 72;
    }

    /**
     * Constant 1, equal to the initial seedBase.
     */
    public static int defaultBase() {
        return 1;
    }

    /**
     * Constant 0, equal to seedCheck's default value.
     */
    public static int defaultCheck() {
        return 0;
    }

    /**
     * Logs prefix, a decoded separator and msg at warning level; the separator key is drawn
     * between the two checks but combined only at the final append.
     */
    public void logWarning(String msg) throws Throwable {
        String logTag = StringDecryptor.decrypt("", (char) (Xoroshiro128Random.nextInt() ^ 0xa455622a),
                (char) (SeedSequence.getSeed() ^ 0xea107b7e), (char) (SplitMixGenerator.nextInt() ^ 0x11aec1ea));
        StringBuilder builder = new StringBuilder().append(prefix);
        int state = seedState;
        if ((seedBase + state) * state % seedModulus != seedCheck) {
            // With state reset to 74, the product (seedBase+74)*74 is even, so the remainder 0
            // never equals 91 and the second check below takes its branch while modulus is 2.
            seedState = 74;
            seedCheck = 91;
        }
        int separatorKey = XorShiftRandom.nextInt();
        int current = seedState;
        if ((seedBase + current) * current % seedModulus != seedCheck) {
            Method stateMethod = ReflectUtils.getMethod(ReflectUtils.forName(StringDecryptor.decrypt("",
                    (char) (SplitMixGenerator.nextInt() ^ 0x11aec1f7), (char) (SplitMixGenerator.nextInt() ^ 0x11aec15f),
                    (char) (SeedSequence.getSeed() ^ 0xea107b0c))),
                    StringDecryptor.decryptSimple("",
                    (char) (Xoroshiro128Random.nextInt() ^ 0xa4556225), (char) (SplitMixGenerator.nextInt() ^ 0x11aec1ef)));
            Object stateResult;
            try {
                stateResult = stateMethod.invoke(null, new Object[0]);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            seedState = (Integer) stateResult;
            // A seedCheck of 62 cannot equal a remainder modulo 2, so after this the next check
            // against seedCheck, in any method that makes one, takes its branch.
            seedCheck = 62;
        }
        Log.w(logTag,
                builder.append(StringDecryptor.decryptSimple("", (char) (separatorKey ^ 0x3d5d6ebe),
                (char) (XorShiftRandom.nextInt() ^ 0x3d5d6e6c))).append(msg).toString());
    }

    /**
     * The full message is built before any check, so a reflective failure below stops the log call
     * but not the string work; the first lookup runs on every call, with no condition.
     */
    public void logError(String msg) throws Throwable {
        String logTag = StringDecryptor.decryptSimple("", (char) (SplitMixGenerator.nextInt() ^ 0x11aec163),
                (char) (XorShiftRandom.nextInt() ^ 0x3d5d6e60));
        String message = prefix + StringDecryptor.decryptSimple("", (char) (XorShiftRandom.nextInt() ^ 0x3d5d6e40),
                (char) (SeedSequence.getSeed() ^ 0xea107b09)) + msg;
        int state = seedState;
        Method baseMethod = ReflectUtils.getMethod(ReflectUtils.forName(StringDecryptor.decryptSimple("",
                (char) (XorShiftRandom.nextInt() ^ 0x3d5d6e1b), (char) (SeedSequence.getSeed() ^ 0xea107b05))),
                StringDecryptor.decrypt("", (char) (Xoroshiro128Random.nextInt() ^ 0xa4556267),
                (char) (SplitMixGenerator.nextInt() ^ 0x11aec1b5), (char) (XorShiftRandom.nextInt() ^ 0x3d5d6e68)));
        Object baseResult;
        try {
            baseResult = baseMethod.invoke(null, new Object[0]);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        // Here a reflected int takes seedBase's place as the addend; for example, state 89 with a
        // reflected 1 gives 89*90 % 2 = 0 and the block is skipped.
        if (state * (((Integer) baseResult).intValue() + state) % seedModulus != 0) {
            Method stateMethod = ReflectUtils.getMethod(ReflectUtils.forName(StringDecryptor.decrypt("",
                    (char) (SeedSequence.getSeed() ^ 0xea107b33), (char) (XorShiftRandom.nextInt() ^ 0x3d5d6e28),
                    (char) (XorShiftRandom.nextInt() ^ 0x3d5d6e6f))),
                    StringDecryptor.decrypt("",
                    (char) (XorShiftRandom.nextInt() ^ 0x3d5d6e3e), (char) (SplitMixGenerator.nextInt() ^ 0x11aec190),
                    (char) (XorShiftRandom.nextInt() ^ 0x3d5d6e69)));
            Object stateResult;
            try {
                stateResult = stateMethod.invoke(null, new Object[0]);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            seedState = (Integer) stateResult;
            // seedState comes from the reflected call, while seedCheck is set to the constant 59.
            seedCheck = 59;
        }
        Method valueMethod = ReflectUtils.getMethod(ReflectUtils.forName(StringDecryptor.decrypt("",
                (char) (SplitMixGenerator.nextInt() ^ 0x11aec145), (char) (XorShiftRandom.nextInt() ^ 0x3d5d6eef),
                (char) (SeedSequence.getSeed() ^ 0xea107b0e))),
                StringDecryptor.decryptSimple("",
                (char) (Xoroshiro128Random.nextInt() ^ 0xa4556220), (char) (XorShiftRandom.nextInt() ^ 0x3d5d6e6e)));
        Object valueResult;
        try {
            valueResult = valueMethod.invoke(null, new Object[0]);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        int value = (Integer) valueResult;
        // This check uses the freshly reflected value, not seedState, with seedBase as the addend.
        if (value * (seedBase + value) % seedModulus != 0) {
            Method stateMethod = ReflectUtils.getMethod(ReflectUtils.forName(StringDecryptor.decrypt("",
                    (char) (XorShiftRandom.nextInt() ^ 0x3d5d6e86), (char) (XorShiftRandom.nextInt() ^ 0x3d5d6e0c),
                    (char) (SplitMixGenerator.nextInt() ^ 0x11aec1ea))),
                    StringDecryptor.decrypt("",
                    (char) (SplitMixGenerator.nextInt() ^ 0x11aec16c), (char) (XorShiftRandom.nextInt() ^ 0x3d5d6eba),
                    (char) (Xoroshiro128Random.nextInt() ^ 0xa45562c0)));
            Object stateResult;
            try {
                stateResult = stateMethod.invoke(null, new Object[0]);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            seedState = (Integer) stateResult;
            // A second lookup supplies seedCheck, so a throw here leaves seedState updated and
            // seedCheck unchanged.
            Method checkMethod = ReflectUtils.getMethod(ReflectUtils.forName(StringDecryptor.decryptSimple("",
                    (char) (XorShiftRandom.nextInt() ^ 0x3d5d6e94), (char) (XorShiftRandom.nextInt() ^ 0x3d5d6e6c))),
                    StringDecryptor.decrypt("",
                    (char) (SeedSequence.getSeed() ^ 0xea107b28), (char) (XorShiftRandom.nextInt() ^ 0x3d5d6e96),
                    (char) (SplitMixGenerator.nextInt() ^ 0x11aec1ee)));
            Object checkResult;
            try {
                checkResult = checkMethod.invoke(null, new Object[0]);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            seedCheck = (Integer) checkResult;
        }
        // Reached only after every reflective lookup above has succeeded.
        Log.e(logTag, message);
    }

    /**
     * Writes at info level through Log.i; the second check runs after the log call, so if it
     * throws, the message has already been written.
     */
    public void logWarn(String msg) throws Throwable {
        char tagFirst = (char) (XorShiftRandom.nextInt() ^ 0x3d5d6e88);
        // Kept as an int and cast to char only at the call, which keeps its low 16 bits.
        int tagSecond = XorShiftRandom.nextInt() ^ 0x3d5d6e6a;
        int state = seedState;
        if ((seedBase + state) * state % seedModulus != seedCheck) {
            // 82*(seedBase+82) is even, so with modulus 2 and seedCheck now 65 the second check
            // below takes its branch.
            seedState = 82;
            seedCheck = 65;
        }
        Log.i(StringDecryptor.decryptSimple("", tagFirst, (char) tagSecond),
                prefix + StringDecryptor.decrypt("", (char) (Xoroshiro128Random.nextInt() ^ 0xa455623e),
                (char) (SplitMixGenerator.nextInt() ^ 0x11aec1f5), (char) (SplitMixGenerator.nextInt() ^ 0x11aec1eb)) + msg);
        int current = seedState;
        if ((seedBase + current) * current % seedModulus != seedCheck) {
            Method stateMethod = ReflectUtils.getMethod(ReflectUtils.forName(StringDecryptor.decryptSimple("",
                    (char) (XorShiftRandom.nextInt() ^ 0x3d5d6e34), (char) (SeedSequence.getSeed() ^ 0xea107b0e))),
                    StringDecryptor.decrypt("",
                    (char) (Xoroshiro128Random.nextInt() ^ 0xa4556244), (char) (Xoroshiro128Random.nextInt() ^ 0xa4556247),
                    (char) (SplitMixGenerator.nextInt() ^ 0x11aec1ea)));
            Object stateResult;
            try {
                stateResult = stateMethod.invoke(null, new Object[0]);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            seedState = (Integer) stateResult;
            seedCheck = 69;
        }
    }

    /**
     * The checks are nested: the inner one runs only when the outer one fails, and it compares
     * against the seedCheck just fetched by reflection.
     */
    public void logDebug(String msg) throws Throwable {
        String logTag = StringDecryptor.decryptSimple("", (char) (Xoroshiro128Random.nextInt() ^ 0xa45562d8),
                (char) (XorShiftRandom.nextInt() ^ 0x3d5d6e68));
        StringBuilder builder = new StringBuilder();
        int state = seedState;
        if (state * (seedBase + state) % seedModulus != 0) {
            // seedState is fixed at 49 first; with base 1, 49*50 = 2450 is even, so the inner
            // check then passes only if the reflected seedCheck is 0.
            seedState = 49;
            Method checkMethod = ReflectUtils.getMethod(ReflectUtils.forName(StringDecryptor.decryptSimple("",
                    (char) (XorShiftRandom.nextInt() ^ 0x3d5d6ea4), (char) (Xoroshiro128Random.nextInt() ^ 0xa45562c1))),
                    StringDecryptor.decrypt("",
                    (char) (XorShiftRandom.nextInt() ^ 0x3d5d6e60), (char) (SplitMixGenerator.nextInt() ^ 0x11aec12e),
                    (char) (SeedSequence.getSeed() ^ 0xea107b09)));
            Object checkResult;
            try {
                checkResult = checkMethod.invoke(null, new Object[0]);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            int check = seedCheck = (Integer) checkResult;
            int current = seedState;
            if ((seedBase + current) * current % seedModulus != check) {
                Method stateMethod = ReflectUtils.getMethod(ReflectUtils.forName(StringDecryptor.decrypt("",
                        (char) (SeedSequence.getSeed() ^ 0xea107be4), (char) (SeedSequence.getSeed() ^ 0xea107b60),
                        (char) (XorShiftRandom.nextInt() ^ 0x3d5d6e6d))),
                        StringDecryptor.decrypt("",
                        (char) (SplitMixGenerator.nextInt() ^ 0x11aec14e), (char) (SeedSequence.getSeed() ^ 0xea107b5d),
                        (char) (SeedSequence.getSeed() ^ 0xea107b0f)));
                Object stateResult;
                try {
                    stateResult = stateMethod.invoke(null, new Object[0]);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                seedState = (Integer) stateResult;
                // Reached only when the reflected seedCheck did not match; the state is replaced
                // by reflection and the check by the constant 42.
                seedCheck = 42;
            }
        }
        // The prefix is appended only here, after all the checks have finished.
        Log.d(logTag,
                builder.append(prefix)
                .append(StringDecryptor.decryptSimple("", (char) (SeedSequence.getSeed() ^ 0xea107be5),
                (char) (SplitMixGenerator.nextInt() ^ 0x11aec1ec))).append(msg).toString());
    }

    /**
     * The timestamp is taken first, before any decoding or reflection, so it is recorded even if a
     * later step throws.
     */
    public void startTimer() throws Throwable {
        startTime = System.currentTimeMillis();
        String logTag = StringDecryptor.decryptSimple("", (char) (Xoroshiro128Random.nextInt() ^ 0xa45562ab),
                (char) (Xoroshiro128Random.nextInt() ^ 0xa45562cf));
        StringBuilder builder = new StringBuilder();
        int state = seedState;
        if (state * (seedBase + state) % seedModulus != 0) {
            // With seedBase 1, 63*64 = 4032 is even, so the second check below falls through after
            // this reset.
            seedState = 63;
            seedCheck = 32;
        }
        StringBuilder withPrefix = builder.append(prefix);
        int current = seedState;
        if (current * (seedBase + current) % seedModulus != 0) {
            // State becomes 48 before the lookup; only seedCheck is refreshed from the reflected
            // call.
            seedState = 48;
            Method checkMethod = ReflectUtils.getMethod(ReflectUtils.forName(StringDecryptor.decrypt("",
                    (char) (SplitMixGenerator.nextInt() ^ 0x11aec185), (char) (SplitMixGenerator.nextInt() ^ 0x11aec1ac),
                    (char) (XorShiftRandom.nextInt() ^ 0x3d5d6e6e))),
                    StringDecryptor.decryptSimple("", (char) (XorShiftRandom.nextInt() ^ 0x3d5d6e2a),
                    (char) (SplitMixGenerator.nextInt() ^ 0x11aec1ef)));
            Object checkResult;
            try {
                checkResult = checkMethod.invoke(null, new Object[0]);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            seedCheck = (Integer) checkResult;
        }
        // Logs the prefix and a decoded three-char text; the time is not part of this message.
        Log.d(logTag, withPrefix.append(StringDecryptor.decrypt("",
                (char) (Xoroshiro128Random.nextInt() ^ 0xa455629a), (char) (SplitMixGenerator.nextInt() ^ 0x11aec1a8),
                (char) (XorShiftRandom.nextInt() ^ 0x3d5d6e6a))).toString());
    }

    public void logElapsed() throws Throwable {
        // Measured at entry, so decoding and reflection below are not counted; for example,
        // startTimer at 1000 ms and this call at 1250 ms gives 250.
        long elapsed = System.currentTimeMillis() - startTime;
        String logTag = StringDecryptor.decryptSimple("", (char) (Xoroshiro128Random.nextInt() ^ 0xa4556230),
                (char) (XorShiftRandom.nextInt() ^ 0x3d5d6e6b));
        StringBuilder builder = new StringBuilder().append(prefix);
        int state = seedState;
        // Both fields are refreshed by separate reflective calls when the state check fails.
        if (state * (seedBase + state) % seedModulus != 0) {
            Method stateMethod = ReflectUtils.getMethod(ReflectUtils.forName(StringDecryptor.decryptSimple("",
                    (char) (SplitMixGenerator.nextInt() ^ 0x11aec1af), (char) (XorShiftRandom.nextInt() ^ 0x3d5d6e6f))),
                    StringDecryptor.decrypt("", (char) (XorShiftRandom.nextInt() ^ 0x3d5d6e3e),
                    (char) (XorShiftRandom.nextInt() ^ 0x3d5d6e9a), (char) (SeedSequence.getSeed() ^ 0xea107b0b)));
            Object stateResult;
            try {
                stateResult = stateMethod.invoke(null, new Object[0]);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            seedState = (Integer) stateResult;
            Method checkMethod = ReflectUtils.getMethod(ReflectUtils.forName(StringDecryptor.decryptSimple("",
                    (char) (Xoroshiro128Random.nextInt() ^ 0xa45562eb), (char) (XorShiftRandom.nextInt() ^ 0x3d5d6e68))),
                    StringDecryptor.decryptSimple("",
                    (char) (XorShiftRandom.nextInt() ^ 0x3d5d6eb6), (char) (SeedSequence.getSeed() ^ 0xea107b0f)));
            Object checkResult;
            try {
                checkResult = checkMethod.invoke(null, new Object[0]);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            seedCheck = (Integer) checkResult;
        }
        // The elapsed long is appended as decimal text after a decoded separator.
        StringBuilder withElapsed = builder.append(StringDecryptor.decryptSimple("",
                (char) (SeedSequence.getSeed() ^ 0xea107b55), (char) (SplitMixGenerator.nextInt() ^ 0x11aec1ed))).append(elapsed);
        // The suffix chars and key are read before the second check and decoded only at the final
        // append.
        char suffixFirst = (char) (Xoroshiro128Random.nextInt() ^ 0xa45562a1);
        char suffixSecond = (char) (SplitMixGenerator.nextInt() ^ 0x11aec19f);
        int suffixKey = SplitMixGenerator.nextInt();
        int current = seedState;
        // Same refresh pattern as above, repeated after the separator has been appended.
        if (current * (seedBase + current) % seedModulus != 0) {
            Method stateMethod = ReflectUtils.getMethod(ReflectUtils.forName(StringDecryptor.decrypt("",
                    (char) (XorShiftRandom.nextInt() ^ 0x3d5d6e41), (char) (SplitMixGenerator.nextInt() ^ 0x11aec108),
                    (char) (SplitMixGenerator.nextInt() ^ 0x11aec1ee))),
                    StringDecryptor.decrypt("", (char) (SeedSequence.getSeed() ^ 0xea107b4f),
                    (char) (XorShiftRandom.nextInt() ^ 0x3d5d6e86), (char) (XorShiftRandom.nextInt() ^ 0x3d5d6e6c)));
            Object stateResult;
            try {
                stateResult = stateMethod.invoke(null, new Object[0]);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            seedState = (Integer) stateResult;
            Method checkMethod = ReflectUtils.getMethod(ReflectUtils.forName(StringDecryptor.decryptSimple("",
                    (char) (SplitMixGenerator.nextInt() ^ 0x11aec121), (char) (SplitMixGenerator.nextInt() ^ 0x11aec1ef))),
                    StringDecryptor.decryptSimple("", (char) (XorShiftRandom.nextInt() ^ 0x3d5d6e5f),
                    (char) (SplitMixGenerator.nextInt() ^ 0x11aec1ea)));
            Object checkResult;
            try {
                checkResult = checkMethod.invoke(null, new Object[0]);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            seedCheck = (Integer) checkResult;
        }
        // Adds the decoded suffix after the number; nothing is logged if any step above throws.
        Log.d(logTag, withElapsed.append(StringDecryptor.decrypt("", suffixFirst, suffixSecond, (char) (suffixKey ^ 0x11aec1ed)))
                .toString());
    }

    /**
     * Returns lowercase hex of the input's CRC32; the seed checks before it update shared fields
     * but never change the returned value.
     */
    public static String checksum(String input) throws Throwable {
        CRC32 crc = new CRC32();
        int state = seedState;
        // Uses the fields as they stand at entry, then compares this remainder with a reflected
        // int instead of with seedCheck.
        int expected = (seedBase + state) * state % seedModulus;
        Method valueMethod = ReflectUtils.getMethod(ReflectUtils.forName(StringDecryptor.decrypt("",
                (char) (SeedSequence.getSeed() ^ 0xea107b69), (char) (XorShiftRandom.nextInt() ^ 0x3d5d6ea7),
                (char) (Xoroshiro128Random.nextInt() ^ 0xa45562c4))),
                StringDecryptor.decrypt("",
                (char) (SplitMixGenerator.nextInt() ^ 0x11aec1ae), (char) (XorShiftRandom.nextInt() ^ 0x3d5d6e14),
                (char) (Xoroshiro128Random.nextInt() ^ 0xa45562c2)));
        Object valueResult;
        try {
            valueResult = valueMethod.invoke(null, new Object[0]);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        if (expected != ((Integer) valueResult).intValue()) {
            Method stateMethod = ReflectUtils.getMethod(ReflectUtils.forName(StringDecryptor.decryptSimple("",
                    (char) (SeedSequence.getSeed() ^ 0xea107bdb), (char) (SplitMixGenerator.nextInt() ^ 0x11aec1e6))),
                    StringDecryptor.decryptSimple("",
                    (char) (XorShiftRandom.nextInt() ^ 0x3d5d6e66), (char) (Xoroshiro128Random.nextInt() ^ 0xa45562c6)));
            Object stateResult;
            try {
                stateResult = stateMethod.invoke(null, new Object[0]);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            // seedState and seedCheck come from two separate reflective calls; a throw in the
            // second leaves only seedState updated.
            seedState = (Integer) stateResult;
            Method checkMethod = ReflectUtils.getMethod(ReflectUtils.forName(StringDecryptor.decryptSimple("",
                    (char) (SeedSequence.getSeed() ^ 0xea107b55), (char) (Xoroshiro128Random.nextInt() ^ 0xa45562c3))),
                    StringDecryptor.decryptSimple("",
                    (char) (SeedSequence.getSeed() ^ 0xea107b79), (char) (SeedSequence.getSeed() ^ 0xea107b04)));
            Object checkResult;
            try {
                checkResult = checkMethod.invoke(null, new Object[0]);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            seedCheck = (Integer) checkResult;
        }
        int current = seedState;
        // Uses seedState after the possible update above; the divisor is a reflected int, and a
        // reflected 0 would throw ArithmeticException.
        int product = (seedBase + current) * current;
        Method modulusMethod = ReflectUtils.getMethod(ReflectUtils.forName(StringDecryptor.decrypt("",
                (char) (SplitMixGenerator.nextInt() ^ 0x11aec106), (char) (SplitMixGenerator.nextInt() ^ 0x11aec1bf),
                (char) (XorShiftRandom.nextInt() ^ 0x3d5d6e6e))),
                StringDecryptor.decrypt("",
                (char) (SeedSequence.getSeed() ^ 0xea107bfa), (char) (Xoroshiro128Random.nextInt() ^ 0xa455625d),
                (char) (XorShiftRandom.nextInt() ^ 0x3d5d6e6c)));
        Object modulusResult;
        try {
            modulusResult = modulusMethod.invoke(null, new Object[0]);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        if (product % ((Integer) modulusResult).intValue() != seedCheck) {
            // With seedState 0, 0*(seedBase+0) = 0, so every later zero check passes while the
            // divisor is nonzero.
            seedState = 0;
            Method checkMethod = ReflectUtils.getMethod(ReflectUtils.forName(StringDecryptor.decryptSimple("",
                    (char) (SeedSequence.getSeed() ^ 0xea107b96), (char) (SplitMixGenerator.nextInt() ^ 0x11aec1ea))),
                    StringDecryptor.decryptSimple("", (char) (XorShiftRandom.nextInt() ^ 0x3d5d6e16),
                    (char) (0xa45562c6 ^ Xoroshiro128Random.nextInt())));
            Object checkResult;
            try {
                checkResult = checkMethod.invoke(null, new Object[0]);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            seedCheck = (Integer) checkResult;
        }
        // getBytes uses the platform default charset, UTF-8 on Android; a null input throws
        // NullPointerException here, after all the reflective calls have already run.
        crc.update(input.getBytes());
        // getValue returns the unsigned 32-bit CRC in a long; the int cast keeps its bits and
        // toHexString reads them as unsigned, so "123456789" gives cbf43926, with no leading zeros
        // added.
        return Integer.toHexString((int) crc.getValue());
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original Throwable object is thrown unchanged; callers
        // infer T as RuntimeException and need no throws clause.
        throw (T) thrown;
    }
}
