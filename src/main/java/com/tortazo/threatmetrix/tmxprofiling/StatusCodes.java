/*
 * Exposes a static check for whether a status code equals 17.
 */
package com.tortazo.threatmetrix.tmxprofiling;

public class StatusCodes {
    private StatusCodes() {
    }

    public static boolean isCode17(int code) {
        return code == 17;
    }
}
