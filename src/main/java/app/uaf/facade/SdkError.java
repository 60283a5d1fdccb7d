/*
 * Maps a raw authenticator error code to a UafError once, in the constructor. It picks one of two
 * static lookup tables by an SDK property, then tries a pass-through list, then falls back to a
 * generic error. The caller's message is kept alongside, and getErrorMessage later swaps it for
 * the cancellation text or a localized default. The static initializer fills the tables once, and
 * after that they are only read.
 */
package app.uaf.facade;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.uaf.client.R;
import com.quanenix.fido.uaf.sdk.extensions.AuthenticatorStoreHolder;
import callbacks.UafError;
/**
 * Translates a raw authenticator error code into an UafError, keeping the caller's message for
 * getErrorMessage.
 */
public class SdkError {
	private UafError error;
	private String message;
	/**
	 * Both tables share the same keys and differ only for 1006, 1007, 1008, 2001 and 2002, which
	 * the standard table folds into UNEXPECTED_ERROR or AUTHENTICATOR_ACCESS_DENIED.
	 */
	private static Map<Integer, UafError> standardErrorMap;
	private static Map<Integer, UafError> extendedErrorMap;
	/**
	 * None of these codes is a key in either table, so they can only reach the second branch of
	 * the constructor.
	 */
	private static List<Integer> extendedErrorCodes;

	static {
		extendedErrorMap = new HashMap<Integer, UafError>();
		extendedErrorMap.put(0, UafError.NO_ERROR);
		extendedErrorMap.put(1003, UafError.KEY_DISAPPEARED_PERMANENTLY);
		extendedErrorMap.put(5, UafError.USER_CANCELLED);
		extendedErrorMap.put(1002, UafError.AUTHENTICATOR_ACCESS_DENIED);
		extendedErrorMap.put(1, UafError.INSUFFICIENT_AUTHENTICATOR_RESOURCES);
		extendedErrorMap.put(1007, UafError.KEY_DISAPPEARED_PERMANENTLY);
		extendedErrorMap.put(7, UafError.USER_LOCKOUT);
		extendedErrorMap.put(9, UafError.USER_LOCKOUT);
		extendedErrorMap.put(10, UafError.USER_CANCELLED);
		extendedErrorMap.put(1004, UafError.UNEXPECTED_ERROR);
		extendedErrorMap.put(1005, UafError.KEY_DISAPPEARED_PERMANENTLY);
		extendedErrorMap.put(11, UafError.USER_NOT_ENROLLED);
		extendedErrorMap.put(1009, UafError.AUTHENTICATOR_ACCESS_DENIED);
		extendedErrorMap.put(1006, UafError.SIGNATURE_FAILURE);
		extendedErrorMap.put(3, UafError.USER_NOT_RESPONSIVE);
		extendedErrorMap.put(2, UafError.UNEXPECTED_ERROR);
		extendedErrorMap.put(1008, UafError.USER_NOT_AUTHENTICATED);
		extendedErrorMap.put(2001, UafError.VERIFICATION_FAILED);
		extendedErrorMap.put(2002, UafError.ENROL_FAILED);
		extendedErrorMap.put(2003, UafError.AUTHENTICATOR_ACCESS_DENIED);
		extendedErrorMap.put(2004, UafError.USER_NOT_ENROLLED);
		extendedErrorMap.put(2005, UafError.KEY_DISAPPEARED_PERMANENTLY);

		standardErrorMap = new HashMap<Integer, UafError>();
		standardErrorMap.put(0, UafError.NO_ERROR);
		standardErrorMap.put(1003, UafError.KEY_DISAPPEARED_PERMANENTLY);
		standardErrorMap.put(5, UafError.USER_CANCELLED);
		standardErrorMap.put(1002, UafError.AUTHENTICATOR_ACCESS_DENIED);
		standardErrorMap.put(1, UafError.INSUFFICIENT_AUTHENTICATOR_RESOURCES);
		standardErrorMap.put(1007, UafError.AUTHENTICATOR_ACCESS_DENIED);
		standardErrorMap.put(7, UafError.USER_LOCKOUT);
		standardErrorMap.put(9, UafError.USER_LOCKOUT);
		standardErrorMap.put(10, UafError.USER_CANCELLED);
		standardErrorMap.put(1004, UafError.UNEXPECTED_ERROR);
		standardErrorMap.put(1005, UafError.KEY_DISAPPEARED_PERMANENTLY);
		standardErrorMap.put(11, UafError.USER_NOT_ENROLLED);
		standardErrorMap.put(1009, UafError.AUTHENTICATOR_ACCESS_DENIED);
		standardErrorMap.put(1006, UafError.UNEXPECTED_ERROR);
		standardErrorMap.put(3, UafError.USER_NOT_RESPONSIVE);
		standardErrorMap.put(2, UafError.UNEXPECTED_ERROR);
		standardErrorMap.put(1008, UafError.UNEXPECTED_ERROR);
		standardErrorMap.put(2001, UafError.UNEXPECTED_ERROR);
		standardErrorMap.put(2002, UafError.UNEXPECTED_ERROR);
		standardErrorMap.put(2003, UafError.AUTHENTICATOR_ACCESS_DENIED);
		standardErrorMap.put(2004, UafError.USER_NOT_ENROLLED);
		standardErrorMap.put(2005, UafError.KEY_DISAPPEARED_PERMANENTLY);

		// codes that are passed through unchanged with the caller's message
		extendedErrorCodes = new ArrayList<Integer>();
		extendedErrorCodes.add(2011);
		extendedErrorCodes.add(300);
		extendedErrorCodes.add(301);
		extendedErrorCodes.add(323);
		extendedErrorCodes.add(320);
		extendedErrorCodes.add(321);
		extendedErrorCodes.add(322);
		extendedErrorCodes.add(332);
		extendedErrorCodes.add(333);
		extendedErrorCodes.add(334);
		extendedErrorCodes.add(303);
	}

	public SdkError(int errorCode, String message) {
		Map<Integer, UafError> errorMap;
		// the extended map is used only when enabled in the SDK properties
		String isExtError = AuthenticatorStoreHolder.getStore().getString2("com.qualevik.sdk.extendedErrorCodes", "false");
		// parseBoolean yields true only for "true" in any letter case, so the default "false" and
		// any other text select the standard table. The property is read on every construction, so
		// a change applies to the next error created.
		if(Boolean.parseBoolean(isExtError))
		{
			errorMap = extendedErrorMap; 
		}
		else
		{
			errorMap = standardErrorMap;
		}
		
		// A table lookup wins over the pass-through list. For example, code 1006 gives
		// SIGNATURE_FAILURE with the extended table and UNEXPECTED_ERROR with the standard one,
		// code 300 gives a new UafError carrying 300 and the message, and code 4 gives
		// UNEXPECTED_ERROR.
		if(errorMap.containsKey(errorCode))
		{
			error = errorMap.get(errorCode);
		}
		else if(extendedErrorCodes.contains(errorCode))
		{
			error = new UafError(errorCode, message);
		}
		else
		{
			error = UafError.UNEXPECTED_ERROR;
		}
		// The message is stored even when the error comes from a table, so getErrorMessage still
		// returns the caller's text for mapped codes other than cancellation.
		this.message = message;
	}

	public int getErrorCode() {
		// Returns the mapped code rather than the raw one passed in, which differs unless the code
		// was passed through.
		return error.getCode();
		}

	public String getErrorMessage() {
		String msg = message;
		// Compares by code, so raw codes 5 and 10, which both map to USER_CANCELLED, get its fixed
		// message whatever the caller supplied.
		if(error.getCode() == UafError.USER_CANCELLED.getCode())
		{
			msg = UafError.USER_CANCELLED.getMessage();
		}
		else if (message == null)
		{
			// Only a null message falls back to the localized resource text, and an empty string
			// is returned as is; this needs SdkManager to hold a context at this point.
			msg = SdkManager.getInstance().getContext().getString(R.string.authenticator_operation_failed);
		}
		return msg;
	}
}
