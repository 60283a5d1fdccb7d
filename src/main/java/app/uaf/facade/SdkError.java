package app.uaf.facade;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.uaf.client.R;
import com.quanenix.fido.uaf.sdk.extensions.AuthenticatorStoreHolder;
import app.uaf.sdk.core.authenticator.api.AuthError;

/**
 * Translates a raw authenticator error code into an AuthError, keeping the caller's message for
 * getErrorMessage.
 */
public class SdkError {
	private AuthError error;
	private String message;
	private static Map<Integer, AuthError> standardErrorMap;
	private static Map<Integer, AuthError> extendedErrorMap;
	private static List<Integer> extendedErrorCodes;

	static {
		extendedErrorMap = new HashMap<Integer, AuthError>();
		extendedErrorMap.put(0, AuthError.NO_ERROR);
		extendedErrorMap.put(1003, AuthError.KEY_DISAPPEARED_PERMANENTLY);
		extendedErrorMap.put(5, AuthError.USER_CANCELLED);
		extendedErrorMap.put(1002, AuthError.AUTHENTICATOR_ACCESS_DENIED);
		extendedErrorMap.put(1, AuthError.INSUFFICIENT_AUTHENTICATOR_RESOURCES);
		extendedErrorMap.put(1007, AuthError.KEY_DISAPPEARED_PERMANENTLY);
		extendedErrorMap.put(7, AuthError.USER_LOCKOUT);
		extendedErrorMap.put(9, AuthError.USER_LOCKOUT);
		extendedErrorMap.put(10, AuthError.USER_CANCELLED);
		extendedErrorMap.put(1004, AuthError.UNEXPECTED_ERROR);
		extendedErrorMap.put(1005, AuthError.KEY_DISAPPEARED_PERMANENTLY);
		extendedErrorMap.put(11, AuthError.USER_NOT_ENROLLED);
		extendedErrorMap.put(1009, AuthError.AUTHENTICATOR_ACCESS_DENIED);
		extendedErrorMap.put(1006, AuthError.SIGNATURE_FAILURE);
		extendedErrorMap.put(3, AuthError.USER_NOT_RESPONSIVE);
		extendedErrorMap.put(2, AuthError.UNEXPECTED_ERROR);
		extendedErrorMap.put(1008, AuthError.USER_NOT_AUTHENTICATED);
		extendedErrorMap.put(2001, AuthError.VERIFICATION_FAILED);
		extendedErrorMap.put(2002, AuthError.ENROL_FAILED);
		extendedErrorMap.put(2003, AuthError.AUTHENTICATOR_ACCESS_DENIED);
		extendedErrorMap.put(2004, AuthError.USER_NOT_ENROLLED);
		extendedErrorMap.put(2005, AuthError.KEY_DISAPPEARED_PERMANENTLY);

		// Same keys as the extended map, but 1006, 1008, 2001 and 2002 collapse to
		// UNEXPECTED_ERROR and 1007 becomes AUTHENTICATOR_ACCESS_DENIED.
		standardErrorMap = new HashMap<Integer, AuthError>();
		standardErrorMap.put(0, AuthError.NO_ERROR);
		standardErrorMap.put(1003, AuthError.KEY_DISAPPEARED_PERMANENTLY);
		standardErrorMap.put(5, AuthError.USER_CANCELLED);
		standardErrorMap.put(1002, AuthError.AUTHENTICATOR_ACCESS_DENIED);
		standardErrorMap.put(1, AuthError.INSUFFICIENT_AUTHENTICATOR_RESOURCES);
		standardErrorMap.put(1007, AuthError.AUTHENTICATOR_ACCESS_DENIED);
		standardErrorMap.put(7, AuthError.USER_LOCKOUT);
		standardErrorMap.put(9, AuthError.USER_LOCKOUT);
		standardErrorMap.put(10, AuthError.USER_CANCELLED);
		standardErrorMap.put(1004, AuthError.UNEXPECTED_ERROR);
		standardErrorMap.put(1005, AuthError.KEY_DISAPPEARED_PERMANENTLY);
		standardErrorMap.put(11, AuthError.USER_NOT_ENROLLED);
		standardErrorMap.put(1009, AuthError.AUTHENTICATOR_ACCESS_DENIED);
		standardErrorMap.put(1006, AuthError.UNEXPECTED_ERROR);
		standardErrorMap.put(3, AuthError.USER_NOT_RESPONSIVE);
		standardErrorMap.put(2, AuthError.UNEXPECTED_ERROR);
		standardErrorMap.put(1008, AuthError.UNEXPECTED_ERROR);
		standardErrorMap.put(2001, AuthError.UNEXPECTED_ERROR);
		standardErrorMap.put(2002, AuthError.UNEXPECTED_ERROR);
		standardErrorMap.put(2003, AuthError.AUTHENTICATOR_ACCESS_DENIED);
		standardErrorMap.put(2004, AuthError.USER_NOT_ENROLLED);
		standardErrorMap.put(2005, AuthError.KEY_DISAPPEARED_PERMANENTLY);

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
		Map<Integer, AuthError> errorMap;
		// the extended map is used only when enabled in the SDK properties
		String isExtError = AuthenticatorStoreHolder.store().getProperty("com.qualevik.sdk.extendedErrorCodes", "false");
		// Only "true" in any letter case selects the extended map; a missing property or any other
		// text falls back to the standard one.
		if(Boolean.parseBoolean(isExtError))
		{
			errorMap = extendedErrorMap; 
		}
		else
		{
			errorMap = standardErrorMap;
		}
		
		// The maps are checked first, so a code added to both a map and extendedErrorCodes takes
		// the mapped value.
		if(errorMap.containsKey(errorCode))
		{
			error = errorMap.get(errorCode);
		}
		else if(extendedErrorCodes.contains(errorCode))
		{
			error = new AuthError(errorCode, message);
		}
		else
		{
			// Unknown codes lose their original number here, but the caller's message is still
			// stored below.
			error = AuthError.UNEXPECTED_ERROR;
		}
		this.message = message;
	}

	/**
	 * Returns the mapped code, not the constructor argument; in standard mode 2001 reports
	 * UNEXPECTED_ERROR's code.
	 */
	public int getErrorCode() {
		return error.getCode();
		}

	public String getErrorMessage() {
		String msg = message;
		// Compared by code, so both 5 and 10 replace the caller's text with the fixed cancel
		// message.
		if(error.getCode() == AuthError.USER_CANCELLED.getCode())
		{
			msg = AuthError.USER_CANCELLED.getMessage();
		}
		else if (message == null)
		{
			// A null message falls back to a localized string, which needs SdkManager's context to
			// be available.
			msg = SdkManager.getInstance().getContext().getString(R.string.authenticator_operation_failed);
		}
		return msg;
	}
}
