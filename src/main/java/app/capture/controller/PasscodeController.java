package app.capture.controller;

/**
 * Passcode controller for capturing passcode info.
 */
public interface PasscodeController extends CaptureController {

	/**
	 * Capture passcode mode, for authentication.
	 * @param passcode - passcode to use to verify
	 * @param callback - callback
	 */
	void authenticatePasscode(char[] passcode, CaptureCallback callback);

    /**
     * Returns the type of the keyboard that should be invoked when passcode is
     * entered.
     * @return type of keyboard
     */
    String getKeyboardType();

	/**
	 * Returns maximum length of passcode
	 */
	public int getMaxLength();
		
	/**
	 * Returns minimum length of passcode
	 */
	public int getMinLength();
		
	/**
	 * Capture passcode info
	 * @param passcode - passcode to register
     * @param callback - callback
	 * @return {@code null} if passcode passes validation; validation error otherwise
	 */
	PasscodeError registerPasscode(char[] passcode, CaptureCallback callback);
	
	/**
	 * Validates passcode
	 * @param passcode - passcode to validate 
	 */
	PasscodeError validatePasscode(final char[] passcode);

	/**
	 * Validate and re-enrol passcode mode
	 * @param oldPasscode - old passcode to use for initial verification
	 * @param newPasscode - new passcode to replace the old.
	 * @param callback - callback
	 * @return {@code null} if passcode passes validation; validation error otherwise
	 */
	public PasscodeError verifyAndReenrolPasscode(
			final char[] oldPasscode, final char[] newPasscode, CaptureCallback callback);
}
