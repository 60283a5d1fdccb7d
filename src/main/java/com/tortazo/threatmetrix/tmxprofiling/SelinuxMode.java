package com.tortazo.threatmetrix.tmxprofiling;

import java.util.Locale;

/**
 * SELinux's mode, in the order in which the native library numbers them.
 */
public enum SelinuxMode {
    NOT_CHECKED,
    DISABLED,
    PERMISSIVE,
    ENFORCING;

    public String identifier() {
        return name().toLowerCase(Locale.ROOT);
    }
}
