/*
 * Wraps a CipherInputStream and overrides only available(), which returns the count from the
 * wrapped source stream instead of the cipher stream's own buffered count. Before returning, it
 * runs two checks over the static stepValue, modulus, baseValue and target fields. When a check
 * fires, a static no-argument method is found by name through ReflectUtils, and its Integer result
 * is stored back into one of those fields. Any Throwable raised on the way, including one thrown
 * inside the reflected method, is rethrown unchanged through sneakyThrow.
 */
package com.tortazo.threatmetrix.probe;

import app.reflect2.ReflectUtils;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;

public class ReflectiveCipherInputStream
   extends CipherInputStream
{
    public static int stepValue = 1;
    public static int modulus = 2;
    public static int baseValue = 70;
    public static int target;

    /*
     * Constructor.
     * @param p_inputStream The input stream.
     * @param p_cipher The cipher to use.
     */
    public ReflectiveCipherInputStream(final InputStream p_inputStream,
                                       final Cipher      p_cipher)
    {
        super(p_inputStream, p_cipher);
    }

    public static int constantEight()
    {
        if (1 == 0)
        {
            int unused = 1 & 1;
        }
        return 8;
    }

    @Override
    public int available()
        throws IOException
    {
        try
        {
            if (1 == 0)
            {
                int unused = 1 & 1;
            }
            // in is the source stream held by FilterInputStream, so this counts bytes waiting
            // upstream, not decrypted bytes already buffered by the cipher stream.
            int available = in.available();
            // State check; with the initial values neither branch is taken.
            int baseValue = ReflectiveCipherInputStream.baseValue;
            int stepValue = ReflectiveCipherInputStream.stepValue;
            int modulus = ReflectiveCipherInputStream.modulus;
            // With baseValue 70, stepValue 1 and modulus 2, (70 + 1) * 70 % 2 is 0. That equals
            // target's default of 0 and makes mixed 0, so neither branch runs.
            int mixed = (baseValue + stepValue) * baseValue % modulus;
            if ((stepValue + baseValue) * baseValue % modulus != target)
            {
                Method method = ReflectUtils.getMethod(ReflectUtils.forName(StringDecryptor.decrypt("",
                        (char) (SplitMixGenerator.nextInt() ^ 0x11aec13d), (char) (SeedSequence.getSeed() ^ 0xea107b2a),
                        (char) (Xoroshiro128Random.nextInt() ^ 0xa45562c4))),
                        StringDecryptor.decryptSimple("",
                        (char) (SeedSequence.getSeed() ^ 0xea107b9b), (char) (SeedSequence.getSeed() ^ 0xea107b0b)));
                Object[] args = new Object[0];
                Object result;
                try
                {
                    result = method.invoke(null, args);
                }
                catch (InvocationTargetException e)
                {
                    // Rethrowing the cause hands the reflected method's own exception to the outer
                    // catch, not the reflection wrapper.
                    throw e.getCause();
                }
                // The reflected method must return an Integer. Any other type throws
                // ClassCastException, which the outer catch rethrows.
                ReflectiveCipherInputStream.baseValue = (Integer) result;
                target = 99;
            }
            // mixed was computed before the first branch, so it does not reflect a baseValue
            // written there.
            if (mixed != 0)
            {
                ReflectiveCipherInputStream.baseValue = 93;
                Method method = ReflectUtils.getMethod(ReflectUtils.forName(StringDecryptor.decryptSimple("",
                        (char) (XorShiftRandom.nextInt() ^ 0x3d5d6ebe), (char) (XorShiftRandom.nextInt() ^ 0x3d5d6e60))),
                        StringDecryptor.decrypt("",
                        (char) (SplitMixGenerator.nextInt() ^ 0x11aec160), (char) (SeedSequence.getSeed() ^ 0xea107b14),
                        (char) (SplitMixGenerator.nextInt() ^ 0x11aec1ea)));
                Object[] args = new Object[0];
                Object result;
                try
                {
                    result = method.invoke(null, args);
                }
                catch (InvocationTargetException e)
                {
                    throw e.getCause();
                }
                ReflectiveCipherInputStream.stepValue = (Integer) result;
            }
            return available;
        }
        catch (Throwable error)
        {
            // sneakyThrow never returns normally; the throw keyword only lets the method end
            // without a return value.
            throw sneakyThrow(error);
        }
    }

    /*
     * Rethrows any throwable without declaring it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
    {
        // T is erased at run time, so the cast does nothing and the original throwable is thrown
        // as it is, checked or unchecked.
        throw (T) thrown;
    }
}
