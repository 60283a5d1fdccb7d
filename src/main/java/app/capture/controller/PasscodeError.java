/*
 * Immutable value pairing an integer error code with an optional message, set only through the
 * constructors and read back through getters.
 */
package app.capture.controller;

/**
 * Passcode errors codes.
 */
public class PasscodeError {	

	private final int code;
	private final String message;
	
	public PasscodeError(int code) {
        this(code, null);
    }
	
	public PasscodeError(int code, String message) {
        this.code = code;
        this.message = message;
    }

	public int getCode() {
        return code;
    }

	public String getMessage() {
        return message;
    }

	@Override
	public String toString() {
        // String concatenation prints a missing message literally, so code 3 with no message
        // renders as "Code: 3, Message: null".
        return "Code: " + code + ", Message: " + message;
    }
}
