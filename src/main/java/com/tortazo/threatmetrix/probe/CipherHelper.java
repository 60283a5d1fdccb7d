/*
 * Wraps javax.crypto Cipher to decrypt a stream, decrypt a byte array and encrypt a byte array,
 * each with a caller-supplied key and IV. The key algorithm and transformation names are produced
 * at run time by StringDecryptor. Along the way each method computes a value from the shared
 * static fields and compares it with the result of a no-argument static method resolved by
 * reflection. On a mismatch it calls another reflective method whose integer result replaces
 * counterLimit. All methods read and write the same public static fields, so a mismatch in one
 * call changes what later calls of any method compare against. Checked exceptions, including those
 * thrown inside reflective targets, leave through rethrow unchanged rather than wrapped.
 */
package com.tortazo.threatmetrix.probe;

import app.reflect2.ReflectUtils;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CipherHelper {
    /**
     * Shared mutable state read by the checks; decryptStream sets counterStart to 93 after its
     * first mismatch, and every refresh path stores a reflective result in counterLimit.
     */
    public static int counterStart = 1;
    public static int counterLimit = 69;
    /**
     * Starts at 0 and is compared with the remainders in decryptStream's second check and in both
     * encrypt checks; the mismatch paths overwrite it with 10, 58, 13, 23 or 32, which changes
     * what later calls expect.
     */
    public static int expectedRemainder;
    /**
     * Modulus of most checks: with the defaults, (1 + 69) * 69 = 4830 and 4830 % 2 = 0, which
     * equals the default expectedRemainder.
     */
    public static int divisor = 2;

    public static int getTwo() {
        if (1 == 0) {
            int i = 1 & 1;
        }
        return 2;
    }

    public static int getFiftySeven() {
        if (1 == 0) {
            int i = 1 & 1;
        }
        return 57;
    }

    public static int getZero() {
        if (1 == 0) {
            int i = 1 & 1;
        }
        return 0;
    }

    /**
     * Builds a cipher in decrypt mode from key and iv and returns it wrapped around stream in a
     * ReflectiveCipherInputStream. Failures while building the specs or cipher, or during init and
     * wrapping, are reduced to an IOException.
     */
    public static InputStream decryptStream(InputStream stream, byte[] key, byte[] iv) throws IOException {
        try {
            if (1 == 0) {
                int i = 1 & 1;
            }
            int limit = CipherHelper.counterLimit;
            // Computed from the field values at entry, before any refresh below can change them;
            // with the defaults it is 0.
            int check = (counterStart + limit) * limit % divisor;
            Method method = ReflectUtils.getMethod(ReflectUtils.forName(StringDecryptor.decryptSimple("",
                    (char) (Xoroshiro128Random.nextInt() ^ 0xa4556259), (char) (SplitMixGenerator.nextInt() ^ 0x11aec1ec))),
                    StringDecryptor.decrypt("",
                    (char) (SplitMixGenerator.nextInt() ^ 0x11aec190), (char) (XorShiftRandom.nextInt() ^ 0x3d5d6e42),
                    (char) (Xoroshiro128Random.nextInt() ^ 0xa45562c4)));
            Object[] args = new Object[0];
            Object result;
            try {
                // A failure inside the target is unwrapped, so the target's own exception
                // propagates through rethrow instead of InvocationTargetException.
                result = method.invoke(null, args);
            } catch (InvocationTargetException ex) {
                throw ex.getCause();
            }
            if (check != ((Integer) result).intValue()) {
                // Refresh the counter through a reflectively resolved method
                Method refreshMethod = ReflectUtils.getMethod(ReflectUtils.forName(StringDecryptor.decryptSimple("",
                        (char) (Xoroshiro128Random.nextInt() ^ 0xa4556239),
                        (char) (Xoroshiro128Random.nextInt() ^ 0xa45562c5))),
                        StringDecryptor.decryptSimple("",
                        (char) (XorShiftRandom.nextInt() ^ 0x3d5d6e72), (char) (SplitMixGenerator.nextInt() ^ 0x11aec1ef)));
                Object[] refreshArgs = new Object[0];
                Object refreshed;
                try {
                    refreshed = refreshMethod.invoke(null, refreshArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getCause();
                }
                // The cast expects an Integer result; any other type throws ClassCastException,
                // which also leaves through rethrow.
                CipherHelper.counterLimit = (Integer) refreshed;
                // Because counterStart is static, this write is seen by every later check in all
                // three methods.
                counterStart = 93;
            }
            Exception failure;
            // The labelled block lets a setup failure jump straight to the IOException after it,
            // and failure is assigned on every path that reaches that throw.
            cipherSetup: {
                IvParameterSpec ivSpec;
                SecretKeySpec keySpec;
                Cipher cipher;
                try {
                    ivSpec = new IvParameterSpec(iv);
                    keySpec = new SecretKeySpec(key,
                            StringDecryptor.decryptSimple("", (char) (XorShiftRandom.nextInt() ^ 0x3d5d6ef6),
                            (char) (0xa45562c5 ^ Xoroshiro128Random.nextInt())));
                    cipher = Cipher.getInstance(StringDecryptor.decrypt("",
                            (char) (SplitMixGenerator.nextInt() ^ 0x11aec190), (char) (SplitMixGenerator.nextInt() ^ 0x11aec1c4),
                            (char) (SeedSequence.getSeed() ^ 0xea107b0f)));
                } catch (Exception ex) {
                    failure = ex;
                    break cipherSetup;
                }
                int currentLimit = CipherHelper.counterLimit;
                // Recomputed with any counterLimit stored above. A mismatch refreshes counterLimit
                // again and sets expectedRemainder to 10 for later calls.
                if ((counterStart + currentLimit) * currentLimit % divisor != expectedRemainder) {
                    Method refreshMethod = ReflectUtils.getMethod(ReflectUtils.forName(StringDecryptor.decryptSimple("",
                            (char) (XorShiftRandom.nextInt() ^ 0x3d5d6e57), (char) (XorShiftRandom.nextInt() ^ 0x3d5d6e6d))),
                            StringDecryptor.decrypt("",
                            (char) (XorShiftRandom.nextInt() ^ 0x3d5d6e08),
                            (char) (Xoroshiro128Random.nextInt() ^ 0xa455623b),
                            (char) (SeedSequence.getSeed() ^ 0xea107b0c)));
                    Object[] refreshArgs = new Object[0];
                    Object refreshed;
                    try {
                        refreshed = refreshMethod.invoke(null, refreshArgs);
                    } catch (InvocationTargetException ex) {
                        throw ex.getCause();
                    }
                    CipherHelper.counterLimit = (Integer) refreshed;
                    expectedRemainder = 10;
                }
                try {
                    // Mode 2 is Cipher.DECRYPT_MODE. A key or IV that the transformation rejects
                    // fails here and is turned into the IOException below.
                    cipher.init(2, keySpec, ivSpec);
                    return new ReflectiveCipherInputStream(stream, cipher);
                } catch (Exception ex) {
                    failure = ex;
                }
            }
            // Only the message is carried over, so the original exception type and stack trace do
            // not reach the caller.
            throw new IOException(failure.getMessage());
        } catch (Throwable undeclared) {
            // Also catches the IOException just above and the reflective targets' exceptions, and
            // passes each on unchanged.
            throw rethrow(undeclared);
        }
    }

    /**
     * Decrypts data in a single doFinal call with the given key and IV. Any throwable, declared
     * here or not, may escape through rethrow.
     */
    public static byte[] decrypt(byte[] data, byte[] key, byte[] iv) throws NoSuchAlgorithmException,
            NoSuchPaddingException, InvalidKeyException, InvalidAlgorithmParameterException, IllegalBlockSizeException,
            BadPaddingException {
        try {
            if (1 == 0) {
                int i = 1 & 1;
            }
            IvParameterSpec ivSpec = new IvParameterSpec(iv);
            SecretKeySpec keySpec = new SecretKeySpec(key,
                    StringDecryptor.decryptSimple("", (char) (SeedSequence.getSeed() ^ 0xea107b33),
                    (char) (SeedSequence.getSeed() ^ 0xea107b09)));
            Method method = ReflectUtils.getMethod(ReflectUtils.forName(StringDecryptor.decrypt("",
                    (char) (Xoroshiro128Random.nextInt() ^ 0xa45562e3), (char) (SeedSequence.getSeed() ^ 0xea107b46),
                    (char) (SeedSequence.getSeed() ^ 0xea107b0d))),
                    StringDecryptor.decryptSimple("", (char) (XorShiftRandom.nextInt() ^ 0x3d5d6e6c),
                    (char) (Xoroshiro128Random.nextInt() ^ 0xa45562cf)));
            Object[] args = new Object[0];
            Object result;
            try {
                result = method.invoke(null, args);
            } catch (InvocationTargetException ex) {
                throw ex.getCause();
            }
            int value = (Integer) result;
            // When counterStart is odd, as with 1 or 93, the two factors have opposite parity, so
            // the product is even. For example, value 3 gives 3 * (1 + 3) = 12, and 12 % 2 = 0
            // matches, so no refresh happens; int overflow keeps parity.
            if (value * (counterStart + value) % divisor != 0) {
                Method refreshMethod = ReflectUtils.getMethod(ReflectUtils.forName(StringDecryptor.decrypt("",
                        (char) (XorShiftRandom.nextInt() ^ 0x3d5d6e3b), (char) (SeedSequence.getSeed() ^ 0xea107b65),
                        (char) (SeedSequence.getSeed() ^ 0xea107b0c))),
                        StringDecryptor.decryptSimple("",
                        (char) (SeedSequence.getSeed() ^ 0xea107bde), (char) (0xea107b0d ^ SeedSequence.getSeed())));
                Object[] refreshArgs = new Object[0];
                Object refreshed;
                try {
                    refreshed = refreshMethod.invoke(null, refreshArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getCause();
                }
                CipherHelper.counterLimit = (Integer) refreshed;
                expectedRemainder = 58;
            }
            int limit = CipherHelper.counterLimit;
            // This second check uses counterLimit after any refresh. On a mismatch it pins
            // counterLimit to 28 and expectedRemainder to 23, with no reflective call.
            if (limit * (counterStart + limit) % divisor != 0) {
                CipherHelper.counterLimit = 28;
                expectedRemainder = 23;
            }
            Cipher cipher = Cipher.getInstance(StringDecryptor.decrypt("",
                    (char) (SplitMixGenerator.nextInt() ^ 0x11aec18e), (char) (SeedSequence.getSeed() ^ 0xea107bf0),
                    (char) (0xea107b0c ^ SeedSequence.getSeed())));
            // Mode 2 is Cipher.DECRYPT_MODE, and doFinal processes the whole array at once, so
            // data length or padding errors are reported from that call.
            cipher.init(2, keySpec, ivSpec);
            return cipher.doFinal(data);
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * Encrypts data in a single doFinal call, like decrypt but in encrypt mode. It runs one check
     * before building the cipher and one after init.
     */
    public static byte[] encrypt(byte[] data, byte[] key, byte[] iv) throws NoSuchAlgorithmException,
            NoSuchPaddingException, InvalidKeyException, InvalidAlgorithmParameterException, IllegalBlockSizeException,
            BadPaddingException {
        try {
            if (1 == 0) {
                int i = 1 & 1;
            }
            IvParameterSpec ivSpec = new IvParameterSpec(iv);
            SecretKeySpec keySpec = new SecretKeySpec(key,
                    StringDecryptor.decryptSimple("", (char) (SeedSequence.getSeed() ^ 0xea107bf2),
                    (char) (XorShiftRandom.nextInt() ^ 0x3d5d6e6a)));
            int limit = CipherHelper.counterLimit;
            // Not reduced modulo divisor; the check below divides by the reflective result
            // instead. With the defaults and a result of 3, 4830 % 3 = 0.
            int check = (counterStart + limit) * limit;
            Method method = ReflectUtils.getMethod(ReflectUtils.forName(StringDecryptor.decryptSimple("",
                    (char) (SplitMixGenerator.nextInt() ^ 0x11aec1e1), (char) (SplitMixGenerator.nextInt() ^ 0x11aec1ed))),
                    StringDecryptor.decrypt("", (char) (SeedSequence.getSeed() ^ 0xea107b6a),
                    (char) (SeedSequence.getSeed() ^ 0xea107b9e), (char) (SeedSequence.getSeed() ^ 0xea107b08)));
            Object[] args = new Object[0];
            Object result;
            try {
                result = method.invoke(null, args);
            } catch (InvocationTargetException ex) {
                throw ex.getCause();
            }
            // A reflective result of 0 makes the % throw ArithmeticException, which leaves through
            // rethrow.
            if (check % ((Integer) result).intValue() != expectedRemainder) {
                Method refreshMethod = ReflectUtils.getMethod(ReflectUtils.forName(StringDecryptor.decryptSimple("",
                        (char) (XorShiftRandom.nextInt() ^ 0x3d5d6e61), (char) (XorShiftRandom.nextInt() ^ 0x3d5d6e6c))),
                        StringDecryptor.decryptSimple("",
                        (char) (SeedSequence.getSeed() ^ 0xea107b25), (char) (SplitMixGenerator.nextInt() ^ 0x11aec1e6)));
                Object[] refreshArgs = new Object[0];
                Object refreshed;
                try {
                    refreshed = refreshMethod.invoke(null, refreshArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getCause();
                }
                CipherHelper.counterLimit = (Integer) refreshed;
                expectedRemainder = 13;
            }
            Cipher cipher = Cipher.getInstance(StringDecryptor.decryptSimple("",
                    (char) (XorShiftRandom.nextInt() ^ 0x3d5d6e72), (char) (XorShiftRandom.nextInt() ^ 0x3d5d6e69)));
            // Mode 1 is Cipher.ENCRYPT_MODE; the key and IV are checked against the transformation
            // at this call.
            cipher.init(1, keySpec, ivSpec);
            Method firstMethod = ReflectUtils.getMethod(ReflectUtils.forName(StringDecryptor.decrypt("",
                    (char) (SeedSequence.getSeed() ^ 0xea107b71), (char) (Xoroshiro128Random.nextInt() ^ 0xa455629e),
                    (char) (SplitMixGenerator.nextInt() ^ 0x11aec1ea))),
                    StringDecryptor.decryptSimple("", (char) (SplitMixGenerator.nextInt() ^ 0x11aec12a),
                    (char) (Xoroshiro128Random.nextInt() ^ 0xa45562c6)));
            Object[] firstArgs = new Object[0];
            Object firstResult;
            try {
                firstResult = firstMethod.invoke(null, firstArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getCause();
            }
            // Adds counterStart to the first reflective result; the second result then multiplies
            // it for the check modulo divisor.
            int offset = ((Integer) firstResult).intValue() + counterStart;
            Method secondMethod = ReflectUtils.getMethod(ReflectUtils.forName(StringDecryptor.decrypt("",
                    (char) (SplitMixGenerator.nextInt() ^ 0x11aec181), (char) (XorShiftRandom.nextInt() ^ 0x3d5d6e61),
                    (char) (SeedSequence.getSeed() ^ 0xea107b0f))),
                    StringDecryptor.decrypt("", (char) (SeedSequence.getSeed() ^ 0xea107b17),
                    (char) (SplitMixGenerator.nextInt() ^ 0x11aec1c4), (char) (SeedSequence.getSeed() ^ 0xea107b09)));
            Object[] secondArgs = new Object[0];
            Object secondResult;
            try {
                secondResult = secondMethod.invoke(null, secondArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getCause();
            }
            // Java % keeps the sign of the dividend, so a negative product gives -1 or 0 here.
            if (offset * ((Integer) secondResult).intValue() % divisor != expectedRemainder) {
                Method refreshMethod = ReflectUtils.getMethod(ReflectUtils.forName(StringDecryptor.decrypt("",
                        (char) (SeedSequence.getSeed() ^ 0xea107b13), (char) (XorShiftRandom.nextInt() ^ 0x3d5d6ebd),
                        (char) (Xoroshiro128Random.nextInt() ^ 0xa45562c1))),
                        StringDecryptor.decrypt("", (char) (SeedSequence.getSeed() ^ 0xea107bf7),
                        (char) (XorShiftRandom.nextInt() ^ 0x3d5d6e13), (char) (SplitMixGenerator.nextInt() ^ 0x11aec1ec)));
                Object[] refreshArgs = new Object[0];
                Object refreshed;
                try {
                    refreshed = refreshMethod.invoke(null, refreshArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getCause();
                }
                CipherHelper.counterLimit = (Integer) refreshed;
                expectedRemainder = 32;
            }
            // The checks above only write counterLimit and expectedRemainder, and neither feeds
            // into the cipher, so the output depends on data, key, iv and the resolved
            // transformation.
            return cipher.doFinal(data);
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is erased, so this cast is not checked at run time, and the original throwable,
        // checked or not, is thrown unchanged. Callers write throw rethrow(x) only to satisfy the
        // compiler, since no value is returned.
        throw (T) thrown;
    }
}
