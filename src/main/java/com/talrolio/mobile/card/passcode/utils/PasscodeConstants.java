package com.talrolio.mobile.card.passcode.utils;

/**
 * Constants for Passcode operations and service types
 * 
 */
public final class PasscodeConstants {

	/**
	 * Private constructor to prevent instantiation of the class.
	 */
	private PasscodeConstants() {
		// Throwing also blocks creation through reflection or from inside the class, which a
		// private constructor alone would not prevent.
		throw new AssertionError(PasscodeConstants.class.getSimpleName() + " can not be initialised...");
	}
	
	/**
	 * PASSCODE AUTH SERVICE TYPES
	 * 
	 */
	public static enum ServiceType{
		CREATE_BINDING, CREATE_PASSCODE, RESET_PASSCODE, MATCH_PASSCODE, GET_PASSCODE_STATUS,
		VALIDATE_PASSCODE_SYNTAX, UPDATE_PASSCODE, DISABLE_PASSCODE;
	}
	
	/**
	 * PASSCODE TOGGLE STATE
	 */
	public static enum PasscodeToggleState{
		TOGGLE_CHECKED, TOGGLE_UNCHECKED;
	}
	
	/**
	 * STATE OF KEYBOARD
	 */
	public static enum KeyBoardState{
		SHOW_KEYbOARD, HIDE_KEYBOARD;
	}
	
	
	/**
	 * Passcode state to decide whether to create or to verify a passcode
	 */
	public static enum PasscodeState{
		CREATE_PASSCODE, VERIFY_PASSCODE;
	}
	
}
