package com.tortazo.threatmetrix.tmxprofiling;

import android.content.Context;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * This PROBE class represents something that is "attached" to the scan system
 * via reflection.
 */
public final class ReflectiveProbe extends ProbeBase {

    private Object scanHandler;

    public ReflectiveProbe(Object scanHandler, String reflectionSignature) {
        super(scanHandler, reflectionSignature);

        // Only a map argument supplies the handler, taken from its "scanHandler" entry; any other
        // argument leaves the field null.
        if (scanHandler instanceof Map<?, ?>) {
            this.scanHandler = ((Map<?, ?>) scanHandler).get("scanHandler");
        }
    }

    /**
     * This method takes care of conditionals that are unique to this type of probe.
     *
     * @return Whether the probe is available or not
     */
    @Override
    public boolean isAvailable() {
        return super.isAvailable() && this.isValidMethod(scanHandler);
    }

    public boolean invokeScanHandler(Context context, boolean isSdkServiceMode, long started, int type) {
        List<String> evaled = new ArrayList<String>(1);
        // The handler reports back by adding to the list passed last. The cast throws
        // ClassCastException if the entry is not a Method.
        this.invokeMethod((Method) scanHandler, new Object[]{context, isSdkServiceMode, started, type, evaled});

        // An empty list, or a first entry other than "TRUE" in any letter case, counts as false.
        return !evaled.isEmpty() && evaled.get(0).equalsIgnoreCase("TRUE");
    }
}
