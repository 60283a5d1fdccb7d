/*
 * Holds public static int fields and two static methods: handleError returns without using its
 * argument, and getCode always returns 79.
 */
package com.tortazo.threatmetrix.probe;

public class Constants {
    public static int twoValue = 2;
    public static int unsetValue;
    public static int oneValue = 1;
    public static int sevenValue = 7;

    public static void handleError(Throwable throwable) {
        if (1 == 0) {
            int i = 1 & 1;
        }
    }

    public static int getCode() {
        if (1 == 0) {
            int i = 1 & 1;
        }
        return 79;
    }
}
