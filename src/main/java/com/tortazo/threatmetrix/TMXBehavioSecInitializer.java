package com.tortazo.threatmetrix;

import android.util.Pair;

import com.tortazo.threatmetrix.probe.ppppwpw;
import com.tortazo.threatmetrix.probe.ppwpwwp;
import com.tortazo.threatmetrix.probe.ppwwppw;
import com.tortazo.threatmetrix.probe.pwppwpw;
import com.tortazo.threatmetrix.probe.pwpwwpw;
import com.tortazo.threatmetrix.probe.pwwwppw;

import app.reflect2.ReflectUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class TMXBehavioSecInitializer implements TMXModuleInitializerInterface {
    public static int v0076vv00760076v = 1;
    public static int vv0076v00760076v = 2;
    public static int vvvv00760076v = 61;

    @Override // com.tortazo.threatmetrix.TMXModuleInitializerInterface
    public String getNativeLibName() {
        if (vvvv00760076v * (v0076vv00760076v + vvvv00760076v) % vv0076v00760076v != 0) {
            vvvv00760076v = 36;
            v0076vv00760076v = 8;
        }
        return null;
    }

    @Override // com.tortazo.threatmetrix.TMXModuleInitializerInterface
    public String getModuleVersion() {
        int key = ppppwpw.d006400640064ddd();
        int base = v00760076v00760076v();
        if (base * (vvv007600760076v() + base) % vv0076v00760076v != 0) {
            vvvv00760076v = v00760076v00760076v();
            v0076vv00760076v = 19;
        }
        return pwpwwpw.dddd00640064d("", (char) (key ^ 0xa455629f),
                (char) (pwppwpw.dd0064d0064dd() ^ 0xea107b0d));
    }

    @Override // com.tortazo.threatmetrix.TMXModuleInitializerInterface
    public Pair<String, Object> initialize() {
        try {
            // Looks up the module's entry point by reflection and runs it
            Method method = ReflectUtils.getMethod(ReflectUtils.forName(pwpwwpw.dd0064d00640064d("",
                    (char) (pwppwpw.dd0064d0064dd() ^ 0xea107b4f), (char) (pwwwppw.ddd0064ddd() ^ 0x11aec100),
                    (char) (pwppwpw.dd0064d0064dd() ^ 0xea107b0c))),
                    pwpwwpw.dd0064d00640064d("",
                    (char) (ppppwpw.d006400640064ddd() ^ 0xa4556242), (char) (pwwwppw.ddd0064ddd() ^ 0x11aec1c1),
                    (char) (ppwwppw.d0064ddddd() ^ 0x3d5d6e6f)));
            try {
                method.invoke(null, new Object[0]);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            ppwpwwp module = new ppwpwwp();
            Pair<String, Object> pair = new Pair<>(pwpwwpw.dddd00640064d("",
                    (char) (pwwwppw.ddd0064ddd() ^ 0x11aec113), (char) (ppwwppw.d0064ddddd() ^ 0x3d5d6e6a)),
                    module.q0071qq007100710071());
            if (vvvv00760076v * (v0076vv00760076v + vvvv00760076v) % vv0076v00760076v != 0) {
                vvvv00760076v = 6;
                v0076vv00760076v = 36;
            }
            return pair;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public static int vvv007600760076v() {
        return 1;
    }

    public static int v00760076v00760076v() {
        return 60;
    }
}
