/*
 * Implements the module initializer contract by building its strings at run time with
 * StringDecryptor, using keys formed by XORing values from several generators with fixed
 * constants. initialize resolves a class and method by reflection and calls the method statically
 * with no arguments, then pairs a decoded name with a value produced by ppwpwwp. The public static
 * ints are only read and rewritten by arithmetic checks, and no returned value depends on them.
 */
package com.tortazo.threatmetrix;

import com.tortazo.threatmetrix.probe.SeedSequence;
import com.tortazo.threatmetrix.probe.SplitMixGenerator;
import com.tortazo.threatmetrix.probe.StringDecryptor;
import com.tortazo.threatmetrix.probe.XorShiftRandom;
import com.tortazo.threatmetrix.probe.Xoroshiro128Random;

import android.util.Pair;

import com.tortazo.threatmetrix.probe.ppwpwwp;

import app.reflect2.ReflectUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class TMXBehavioSecInitializer implements TMXModuleInitializerInterface {
    public static int v0076vv00760076v = 1;
    public static int vv0076v00760076v = 2;
    public static int vvvv00760076v = 61;

    @Override // com.tortazo.threatmetrix.TMXModuleInitializerInterface
    public String getNativeLibName() {
        // The branch only rewrites the static counters; the method returns null either way.
        if (vvvv00760076v * (v0076vv00760076v + vvvv00760076v) % vv0076v00760076v != 0) {
            vvvv00760076v = 36;
            v0076vv00760076v = 8;
        }
        return null;
    }

    @Override // com.tortazo.threatmetrix.TMXModuleInitializerInterface
    public String getModuleVersion() {
        int key = Xoroshiro128Random.nextInt();
        int base = v00760076v00760076v();
        // With base 60 and the helper returning 1, 60 * 61 = 3660 is even, so while the divisor
        // stays 2 the branch is skipped and the returned string is unaffected.
        if (base * (vvv007600760076v() + base) % vv0076v00760076v != 0) {
            vvvv00760076v = v00760076v00760076v();
            v0076vv00760076v = 19;
        }
        return StringDecryptor.decryptSimple("", (char) (key ^ 0xa455629f),
                (char) (SeedSequence.getSeed() ^ 0xea107b0d));
    }

    @Override // com.tortazo.threatmetrix.TMXModuleInitializerInterface
    public Pair<String, Object> initialize() {
        try {
            // Looks up the module's entry point by reflection and runs it
            Method method = ReflectUtils.getMethod(ReflectUtils.forName(StringDecryptor.decrypt("",
                    (char) (SeedSequence.getSeed() ^ 0xea107b4f), (char) (SplitMixGenerator.nextInt() ^ 0x11aec100),
                    (char) (SeedSequence.getSeed() ^ 0xea107b0c))),
                    StringDecryptor.decrypt("",
                    (char) (Xoroshiro128Random.nextInt() ^ 0xa4556242), (char) (SplitMixGenerator.nextInt() ^ 0x11aec1c1),
                    (char) (XorShiftRandom.nextInt() ^ 0x3d5d6e6f)));
            try {
                method.invoke(null, new Object[0]);
            } catch (InvocationTargetException e) {
                // Rethrowing the cause makes a failure inside the invoked method surface as its
                // own exception type instead of the reflection wrapper; the outer catch then
                // passes it on.
                throw e.getCause();
            }
            ppwpwwp module = new ppwpwwp();
            Pair<String, Object> pair = new Pair<>(StringDecryptor.decryptSimple("",
                    (char) (SplitMixGenerator.nextInt() ^ 0x11aec113), (char) (XorShiftRandom.nextInt() ^ 0x3d5d6e6a)),
                    module.q0071qq007100710071());
            // At the starting values 61 * (1 + 61) = 3782 is even, so the counters normally stay
            // as they are.
            if (vvvv00760076v * (v0076vv00760076v + vvvv00760076v) % vv0076v00760076v != 0) {
                vvvv00760076v = 6;
                v0076vv00760076v = 36;
            }
            return pair;
        } catch (Throwable thrown) {
            // The throw keyword only satisfies the compiler, since sneakyThrow never returns;
            // checked throwables thereby leave a method that declares none.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so the throwable is thrown as is, whatever its
        // type.
        throw (T) thrown;
    }

    public static int vvv007600760076v() {
        return 1;
    }

    public static int v00760076v00760076v() {
        return 60;
    }
}
