/*
 * Adds integer error codes to those inherited from BiometricErrorCodes: a block offset from
 * ERROR_BASE and fixed passcode, pattern and palm blocks.
 */
package daon.authenticator;

import biometric.BiometricErrorCodes;

public interface ErrorCodes extends BiometricErrorCodes {

    int NO_ERROR = 0;

    /**
     * ERROR_BASE is 2000, so ERROR_VERIFY_FAILED is 2001 and ERROR_UNSUPPORTED_AUTH_MODE is 2013.
     * Changing the base shifts all thirteen codes together.
     */
    int ERROR_BASE = 2000;
    int ERROR_VERIFY_FAILED = ERROR_BASE + 1;
    int ERROR_ENROLL_FAILED = ERROR_BASE + 2;
    int ERROR_MAX_ATTEMPTS = ERROR_BASE + 3;
    int ERROR_NOT_REGISTERED = ERROR_BASE + 4;
    int ERROR_NO_KEYS = ERROR_BASE + 5;
    int ERROR_LICENSE = ERROR_BASE + 6;
    int ERROR_FRAGMENT_INIT = ERROR_BASE + 7;
    int ERROR_ADOS_PROCESSING = ERROR_BASE + 8;
    int ERROR_ENROLL_QUALITY = ERROR_BASE + 9;
    int ERROR_MATCH_FAILED = ERROR_BASE + 10;
    int ERROR_CAMERA = ERROR_BASE + 11;
    int ERROR_CONTROLLER_INIT = ERROR_BASE + 12;
    int ERROR_UNSUPPORTED_AUTH_MODE = ERROR_BASE + 13;

    int ERROR_PASSCODE_EMPTY = 1400;
    int ERROR_PASSCODE_TOO_SHORT = 1401;
    int ERROR_PASSCODE_TOO_LONG = 1402;
    int ERROR_PASSCODE_WEAK = 1403;
    int ERROR_PASSCODE_INVALID_VALUE = 1404;

    int ERROR_PATTERN_EMPTY = 1500;
    int ERROR_PATTERN_TOO_SHORT = 1501;
    int ERROR_PATTERN_TOO_LONG = 1502;
    int ERROR_PATTERN_WEAK = 1503;
    int ERROR_PATTERN_INVALID_VALUE = 1504;

    /**
     * The palm codes are listed out of numeric order, with 1312 and 1313 before 1311 and 1310.
     */
    int ERROR_PALM_LIVENESS_STARTED = 1312;
    int ERROR_PALM_LIVENESS = 1313;
    int ERROR_WRONG_PALM_RIGHT = 1311;
    int ERROR_WRONG_PALM_LEFT = 1310;
}
