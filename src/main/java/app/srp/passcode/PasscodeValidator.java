/*
 * Contract for checking a passcode char array, reporting the outcome as a PasscodeError.
 */
package app.srp.passcode;

import app.capture.controller.PasscodeError;

public interface PasscodeValidator {
    PasscodeError validatePasscode(char[] passcode);
}
