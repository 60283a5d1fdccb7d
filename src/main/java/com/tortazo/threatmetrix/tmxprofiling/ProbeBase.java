package com.tortazo.threatmetrix.tmxprofiling;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * Something attached to the scan system through reflection: a handler object and the signature
 * it was attached under.
 */
public abstract class ProbeBase {
    private final Object handler;
    private final String signature;

    public ProbeBase(Object handler, String signature) {
        this.handler = handler;
        this.signature = signature;
    }

    /** A probe is available once it was attached with a handler and a signature. */
    public boolean isAvailable() {
        return handler != null && StringUtils.isNotEmpty(signature);
    }

    /** A static method can be called without an instance. */
    public boolean isValidMethod(Object candidate) {
        return candidate instanceof Method && Modifier.isStatic(((Method) candidate).getModifiers());
    }

    public Object invokeMethod(Method method, Object[] args) {
        return BaseDetector.invokeMethod(null, method, args);
    }
}
