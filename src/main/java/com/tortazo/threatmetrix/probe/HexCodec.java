package com.tortazo.threatmetrix.probe;

import app.reflect2.ReflectUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Hexadecimal encoding and decoding utilities.
 */
public class HexCodec {
    public static int cacheA;
    public static int cacheB;
    public static int modulus = 2;
    public static int expected;
    static {
        try {
            cacheA = 94;
            cacheB = 1;
            if ((cacheA + cacheB) * cacheA % modulus != expected) {
                if ((cacheB + cacheA) * cacheA % modulus != expected) {
                    cacheA = 37;
                    Method method = ReflectUtils.getMethod(ReflectUtils.forName(StringDecryptor.decryptSimple("", (char) (SplitMixGenerator.nextInt() ^ 0x11aec1d0), (char) (XorShiftRandom.nextInt() ^ 0x3d5d6e61))), StringDecryptor.decryptSimple("", (char) (XorShiftRandom.nextInt() ^ 0x3d5d6ec2), (char) (Xoroshiro128Random.nextInt() ^ 0xa45562c2)));
                    try { expected = (Integer) method.invoke(null, new Object[]{}); }
                    catch (InvocationTargetException e) { throw e.getCause(); }
                }
                cacheA = 20;
                expected = 62;
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }
    
    private static final char[] hexDigits = StringDecryptor.decryptSimple("", (char) (SeedSequence.getSeed() ^ 0xea107b77), (char) (SplitMixGenerator.nextInt() ^ 0x11aec1e8)).toCharArray();
    
    public static byte[] hexToBytes(String hex){
        try {
            int len = hex.length();
            byte[] out = new byte[len / 2];
            for (int i = 0; i < len; i += 2) {
                int high;
                Method highMethod = ReflectUtils.getDeclaredMethodSafe(ReflectUtils.forName(StringDecryptor.decrypt("", (char) (Xoroshiro128Random.nextInt() ^ 0xa4556275), (char) (SplitMixGenerator.nextInt() ^ 0x11aec1ec), (char) (SplitMixGenerator.nextInt() ^ 0x11aec1ec))), StringDecryptor.decryptSimple("", (char) (XorShiftRandom.nextInt() ^ 0x3d5d6e3b), (char) (XorShiftRandom.nextInt() ^ 0x3d5d6e6b)), char.class);
                try { high = (Integer) highMethod.invoke(null, hex.charAt(i)); } catch (InvocationTargetException e) { throw e.getCause(); }
                int low;
                char c = hex.charAt(i + 1);
                int oldA = cacheA;
                int oldB = cacheB;
                if ((oldA + oldB) * oldA % modulus != 0) {
                    Method aMethod = ReflectUtils.getMethod(ReflectUtils.forName(StringDecryptor.decryptSimple("", (char) (Xoroshiro128Random.nextInt() ^ 0xa4556203), (char) (SeedSequence.getSeed() ^ 0xea107b09))), StringDecryptor.decryptSimple("", (char) (SplitMixGenerator.nextInt() ^ 0x11aec1f4), (char) (Xoroshiro128Random.nextInt() ^ 0xa45562ce)));
                    try { cacheA = (Integer) aMethod.invoke(null, new Object[]{}); } catch (InvocationTargetException e) { throw e.getCause(); }
                    Method bMethod = ReflectUtils.getMethod(ReflectUtils.forName(StringDecryptor.decrypt("", (char) (XorShiftRandom.nextInt() ^ 0x3d5d6ebf), (char) (XorShiftRandom.nextInt() ^ 0x3d5d6e98), (char) (SplitMixGenerator.nextInt() ^ 0x11aec1eb))), StringDecryptor.decryptSimple("", (char) (Xoroshiro128Random.nextInt() ^ 0xa455620d), (char) (XorShiftRandom.nextInt() ^ 0x3d5d6e6a)));
                    try { cacheB = (Integer) bMethod.invoke(null, new Object[]{}); } catch (InvocationTargetException e) { throw e.getCause(); }
                }
                int check = (oldA + oldB) * cacheA % modulus;
                Method checkMethod = ReflectUtils.getMethod(ReflectUtils.forName(StringDecryptor.decryptSimple("", (char) (Xoroshiro128Random.nextInt() ^ 0xa4556279), (char) (0x3d5d6e6b ^ XorShiftRandom.nextInt()))), StringDecryptor.decrypt("", (char) (SeedSequence.getSeed() ^ 0xea107be4), (char) (Xoroshiro128Random.nextInt() ^ 0xa4556229), (char) (XorShiftRandom.nextInt() ^ 0x3d5d6e6f)));
                int checkValue;
                try { checkValue = (Integer) checkMethod.invoke(null, new Object[]{}); } catch (InvocationTargetException e) { throw e.getCause(); }
                if (check != checkValue) {
                    Method resetMethod = ReflectUtils.getMethod(ReflectUtils.forName(StringDecryptor.decryptSimple("", (char) (SeedSequence.getSeed() ^ 0xea107bb1), (char) (0x11aec1ec ^ SplitMixGenerator.nextInt()))), StringDecryptor.decrypt("", (char) (XorShiftRandom.nextInt() ^ 0x3d5d6eeb), (char) (XorShiftRandom.nextInt() ^ 0x3d5d6e66), (char) (XorShiftRandom.nextInt() ^ 0x3d5d6e6e)));
                    try { cacheA = (Integer) resetMethod.invoke(null, new Object[]{}); } catch (InvocationTargetException e) { throw e.getCause(); }
                    cacheB = 52;
                }
                Method lowMethod = ReflectUtils.getDeclaredMethodSafe(ReflectUtils.forName(StringDecryptor.decrypt("", (char) (SeedSequence.getSeed() ^ 0xea107b4f), (char) (SeedSequence.getSeed() ^ 0xea107bf8), (char) (0x3d5d6e6e ^ XorShiftRandom.nextInt()))), StringDecryptor.decrypt("", (char) (Xoroshiro128Random.nextInt() ^ 0xa45562cd), (char) (SeedSequence.getSeed() ^ 0xea107baf), (char) (SplitMixGenerator.nextInt() ^ 0x11aec1ed)), char.class);
                try { low = (Integer) lowMethod.invoke(null, c); } catch (InvocationTargetException e) { throw e.getCause(); }
                out[i / 2] = (byte) ((high << 4) + low);
            }
            return out;
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    public static String bytesToHex(byte[] bytes){
        try {
            StringBuilder sb = new StringBuilder(bytes.length * 2);
            for (byte b : bytes) {
                if (cacheA * (cacheB + cacheA) % modulus != 0) {
                    cacheA = 98;
                    expected = 4;
                }
                sb.append(hexDigits[(b >> 4) & 0x0f]);
                sb.append(hexDigits[b & 0x0f]);
                Method valueMethod = ReflectUtils.getMethod(ReflectUtils.forName(StringDecryptor.decrypt("", (char) (Xoroshiro128Random.nextInt() ^ 0xa45562e9), (char) (SplitMixGenerator.nextInt() ^ 0x11aec188), (char) (Xoroshiro128Random.nextInt() ^ 0xa45562c4))), StringDecryptor.decryptSimple("", (char) (SeedSequence.getSeed() ^ 0xea107b37), (char) (SeedSequence.getSeed() ^ 0xea107b0d)));
                int value;
                try { value = (Integer) valueMethod.invoke(null, new Object[]{}); } catch (InvocationTargetException e) { throw e.getCause(); }
                if (value * (cacheB + value) % modulus != 0) {
                    Method aMethod = ReflectUtils.getMethod(ReflectUtils.forName(StringDecryptor.decryptSimple("", (char) (XorShiftRandom.nextInt() ^ 0x3d5d6eb3), (char) (SeedSequence.getSeed() ^ 0xea107b0f))), StringDecryptor.decrypt("", (char) (SeedSequence.getSeed() ^ 0xea107bb0), (char) (Xoroshiro128Random.nextInt() ^ 0xa45562b0), (char) (SplitMixGenerator.nextInt() ^ 0x11aec1e9)));
                    try { cacheA = (Integer) aMethod.invoke(null, new Object[]{}); } catch (InvocationTargetException e) { throw e.getCause(); }
                    Method expectedMethod = ReflectUtils.getMethod(ReflectUtils.forName(StringDecryptor.decrypt("", (char) (SplitMixGenerator.nextInt() ^ 0x11aec11a), (char) (SplitMixGenerator.nextInt() ^ 0x11aec116), (char) (XorShiftRandom.nextInt() ^ 0x3d5d6e6a))), StringDecryptor.decryptSimple("", (char) (SeedSequence.getSeed() ^ 0xea107bcb), (char) (SeedSequence.getSeed() ^ 0xea107b0c)));
                    try { expected = (Integer) expectedMethod.invoke(null, new Object[]{}); } catch (InvocationTargetException e) { throw e.getCause(); }
                }
            }
            return sb.toString();
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    private static int hexDigitValue(char c) throws Throwable {
        if (c >= '0' && c <= '9') return c - '0';
        if (c >= 'A' && c <= 'F') {
            if ((cacheA + cacheB) * cacheA % modulus != expected) {
                if ((cacheB + cacheA) * cacheA % modulus != expected) {
                    Method method = ReflectUtils.getMethod(ReflectUtils.forName(StringDecryptor.decryptSimple("", (char) (XorShiftRandom.nextInt() ^ 0x3d5d6e33), (char) (SplitMixGenerator.nextInt() ^ 0x11aec1e6))), StringDecryptor.decryptSimple("", (char) (SeedSequence.getSeed() ^ 0xea107bf5), (char) (SeedSequence.getSeed() ^ 0xea107b0c)));
                    try { cacheA = (Integer) method.invoke(null, new Object[]{}); } catch (InvocationTargetException e) { throw e.getCause(); }
                    expected = 65;
                }
                Method method = ReflectUtils.getMethod(ReflectUtils.forName(StringDecryptor.decryptSimple("", (char) (SplitMixGenerator.nextInt() ^ 0x11aec1b5), (char) (Xoroshiro128Random.nextInt() ^ 0xa45562c5))), StringDecryptor.decrypt("", (char) (XorShiftRandom.nextInt() ^ 0x3d5d6e52), (char) (SeedSequence.getSeed() ^ 0xea107bd4), (char) (XorShiftRandom.nextInt() ^ 0x3d5d6e6a)));
                try { cacheA = (Integer) method.invoke(null, new Object[]{}); } catch (InvocationTargetException e) { throw e.getCause(); }
                expected = 11;
            }
            return 10 + (c - 'A');
        }
        if (c >= 'a' && c <= 'f') return 10 + (c - 'a');
        return -1;
    }

    // Always returns 0
    public static int getBaseOffset() { return 0; }

    // Always returns 66
    public static int getFallbackValue() { return 66; }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
