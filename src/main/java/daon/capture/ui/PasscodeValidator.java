package daon.capture.ui;

import android.widget.EditText;

/**
 * Interface used to validate a passcode.
 * Can be used to apply passcode entry restrictions to an EditText field,
 * and apply passcode validation to user entry.
 */
public interface PasscodeValidator {
    PasscodeValidator.ValidationResult validatePasscode(String passcode);
    void setPasscodeEditTextRestrictions(EditText editText);

    /**
     * Holds only a message; no field here records whether the passcode passed validation.
     */
    class ValidationResult {
        private String message;

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }
    }
}
