/*
 * Contract for checking a passcode string and limiting EditText input. validatePasscode returns a
 * PasscodeValidationError that carries a message.
 */
package com.qualevik.sdk.authenticator.capture;

import android.widget.EditText;

public interface IPasscodeRestrictionsManager {
    class PasscodeValidationError {
        public String message;

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }
    }

    PasscodeValidationError validatePasscode(String passcode);

    void setPasscodeEditTextRestrictions(EditText editText);
}
