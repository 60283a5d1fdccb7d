/*
 * Defines the error values the SDK reports, each a numeric code with a message, optionally tied to
 * an authenticator. A static block builds the shared constants when the class is first
 * initialized, resolving most messages from Android string resources through the context held by
 * SdkManager. Callers either pass a constant directly or wrap one with the two-argument wrapping
 * constructor to attach the authenticator involved. Code and message are set only in constructors,
 * so an instance never changes after creation.
 */
package callbacks;

import android.content.Context;

import app.uaf.facade.SdkManager;
import app.uaf.sdk.R;
import fido.protocol.Authenticator;

/**
 * Represents the various FIDO UAF error conditions
 */
public class UafError {

	/**
	 * Shared constants, assigned in the static block below; compare errors by getCode(), because
	 * wrapped copies are distinct objects and this class keeps Object's identity-based equals.
	 */
	public static UafError NO_ERROR;
	public static UafError WAIT_USER_ACTION;
	public static UafError INSECURE_TRANSPORT;
	public static UafError USER_CANCELLED;
	public static UafError UNSUPPORTED_VERSION;
	public static UafError NO_SUITABLE_AUTHENTICATOR;
	public static UafError PROTOCOL_ERROR;
	public static UafError UNTRUSTED_FACET_ID;
	public static UafError KEY_DISAPPEARED_PERMANENTLY;
	public static UafError AUTHENTICATOR_ACCESS_DENIED;
	public static UafError INVALID_TRANSACTION_CONTENT;
	public static UafError USER_NOT_RESPONSIVE;
	public static UafError INSUFFICIENT_AUTHENTICATOR_RESOURCES;
	public static UafError USER_LOCKOUT;
	public static UafError USER_NOT_ENROLLED;
	public static UafError UNEXPECTED_ERROR;
	public static UafError SDK_NOT_INITIALISED;
	public static UafError SDK_ALREADY_INITIALISED;
	public static UafError FIDO_UAF_CLIENT_NOT_FOUND;
	public static UafError INVALID_USER_ACCOUNT_CHOSEN;
	public static UafError SDK_INITIALISING;
	public static UafError ADOS_COMPATIBILITY_ERROR;
	public static UafError SIGNATURE_FAILURE;
	public static UafError BACKUP_AUTHENTICATOR_CHOSEN;
	public static UafError USER_NOT_AUTHENTICATED;
	public static UafError VERIFICATION_FAILED;
	public static UafError ENROL_FAILED;
	public static UafError AUTHENTICATOR_NOT_SUPPORTED_ON_SERVER;
	public static UafError USER_LOCKED_ON_SERVER;
	public static UafError LICENSE_NOT_VERIFIED;
	public static UafError LICENSE_EXPIRED;
	public static UafError LICENSE_NO_AUTHENTICATORS;
	public static UafError APP_CAN_BE_DEBUGGED;
	public static UafError APP_RUNNING_IN_AN_EMULATOR;
	public static UafError DEVICE_ROOTED;
	public static UafError VERIFICATION_ATTEMPT_FAILED;
	public static UafError DEVICE_COMPROMISED;
	public static UafError CANCELLATION_REQUESTED;

	static {
		// Messages are looked up once, here, at class initialization; if SdkManager has no context
		// yet, every resource-based constant keeps the message "NA" for the life of the process.
		NO_ERROR = new UafError(0, R.string.uaf_error_none);
		WAIT_USER_ACTION = new UafError(1, R.string.uaf_error_wait_user_action);
		INSECURE_TRANSPORT = new UafError(2, R.string.uaf_error_insecure_transport);
		USER_CANCELLED = new UafError(3, R.string.uaf_error_user_cancelled);
		UNSUPPORTED_VERSION = new UafError(4, R.string.uaf_error_unsupported_version);
		NO_SUITABLE_AUTHENTICATOR = new UafError(5, R.string.uaf_error_no_suitable_authenticator);
		PROTOCOL_ERROR = new UafError(6, R.string.uaf_error_protocol);
		UNTRUSTED_FACET_ID = new UafError(7, R.string.uaf_error_untrusted_facet_id);
		// Codes are not contiguous: 8, 10 and 11 have no constant, so look errors up by code
		// rather than by position.
		KEY_DISAPPEARED_PERMANENTLY = new UafError(9, R.string.uaf_error_key_disappeared_permanently);
		AUTHENTICATOR_ACCESS_DENIED = new UafError(12, R.string.uaf_error_authenticator_access_denied);
		INVALID_TRANSACTION_CONTENT = new UafError(13, R.string.uaf_error_invalid_transaction_content);
		USER_NOT_RESPONSIVE = new UafError(14, R.string.uaf_error_user_not_responsive);
		INSUFFICIENT_AUTHENTICATOR_RESOURCES = new UafError(15, R.string.uaf_error_insufficient_authenticator_resources);
		USER_LOCKOUT = new UafError(16, R.string.uaf_error_user_lockout);
		USER_NOT_ENROLLED = new UafError(17, R.string.uaf_error_user_not_enrolled);
		// SDK-specific codes start at 160; 163, 165 and 166 are skipped in this table.
		SDK_NOT_INITIALISED = new UafError(160, R.string.uaf_error_sdk_not_initialized);
		SDK_ALREADY_INITIALISED = new UafError(161, R.string.uaf_error_sdk_already_initialized);
		FIDO_UAF_CLIENT_NOT_FOUND = new UafError(162, R.string.uaf_error_client_not_found);
		INVALID_USER_ACCOUNT_CHOSEN = new UafError(164, R.string.uaf_error_invalid_user_account_chosen);
		SDK_INITIALISING = new UafError(167, R.string.uaf_error_sdk_initializing);
		ADOS_COMPATIBILITY_ERROR = new UafError(168, R.string.uaf_error_ados_compatibility);
		BACKUP_AUTHENTICATOR_CHOSEN = new UafError(169, R.string.uaf_error_backup_authenticator_chosen);
		SIGNATURE_FAILURE = new UafError(170, R.string.uaf_error_signature_failure);
		USER_NOT_AUTHENTICATED = new UafError(171, R.string.uaf_error_user_not_authenticated);
		VERIFICATION_FAILED = new UafError(172, R.string.uaf_error_verification_failed);
		ENROL_FAILED = new UafError(173, R.string.uaf_error_enrol_failed);
		AUTHENTICATOR_NOT_SUPPORTED_ON_SERVER = new UafError(174, R.string.uaf_error_authenticator_not_supported_on_server);
		USER_LOCKED_ON_SERVER = new UafError(175, R.string.uaf_error_user_locked_on_server);
		LICENSE_NOT_VERIFIED = new UafError(176, R.string.uaf_error_license_not_verified);
		LICENSE_EXPIRED = new UafError(177, R.string.uaf_error_license_expired);
		LICENSE_NO_AUTHENTICATORS = new UafError(178, R.string.uaf_error_license_no_authenticators);
		APP_CAN_BE_DEBUGGED = new UafError(179, R.string.uaf_error_app_can_be_debugged);
		APP_RUNNING_IN_AN_EMULATOR = new UafError(180, R.string.uaf_error_app_running_in_an_emulator);
		DEVICE_ROOTED = new UafError(181, R.string.uaf_error_device_rooted);
		VERIFICATION_ATTEMPT_FAILED = new UafError(182, R.string.uaf_error_verification_attempt_failed);
		DEVICE_COMPROMISED = new UafError(183, R.string.uaf_error_device_compromised);
		// UNEXPECTED_ERROR uses 255; CANCELLATION_REQUESTED uses 192 with a literal message, so
		// its text is the same whether or not a context exists.
		UNEXPECTED_ERROR = new UafError(255, R.string.uaf_error_unexpected);
		// Used to identify a cancellation request
		CANCELLATION_REQUESTED = new UafError(192, "User cancellation requested");

	}
	// The error code
	private int code;

	// The error message
	private String message;
	// The authenticator this error relates to, if any
	private Authenticator authenticator;

	/**
	 * Constructor
	 *
	 * @param code
	 *            The error code
	 *
	 * @param message
	 *            A corresponding message
	 */
	public UafError(final int code, final String message) {
		// The message is used as given, with no resource lookup; null is stored as is.
		this.code = code;
		this.message = message;
	}

	/**
	 * Wraps an existing error and applies the relevant authenticator
	 *
	 * @param error
	 *            The source error
	 *
	 * @param appliesTo
	 *            The authenticator the error applies to
	 */
	public UafError(final UafError error, final Authenticator appliesTo) {
		// Copies code and message from the source, which stays unchanged; a null source throws
		// NullPointerException here. Example: wrapping USER_LOCKOUT gives code 16 and its message,
		// plus appliesTo.
		this.code = error.code;
		this.message = error.message;
		this.authenticator = appliesTo;
	}

	/**
	 * Constructor
	 *
	 * @param code
	 *            The numeric code
	 *
	 * @param messageResourceId
	 *            The message ID from the string resources
	 */
	public UafError(final int code, final int messageResourceId) {
		// The message starts as "NA" so the field has a value even when the lookup below is
		// skipped or fails.
		this.code = code;
		this.message = "NA";
		try {
			// Any exception here, whether from SdkManager or a missing resource ID, is swallowed
			// and leaves "NA"; a null context skips the lookup the same way.
			final Context context = SdkManager.getInstance().getContext();
			if (context != null) {
				this.message = context.getString(messageResourceId);
			}
		} catch (final Exception e) {
			// message stays "NA" if the context or the string is unavailable
		}
	}

	/**
	 * Retrieves the authenticator this error refers to (if applicable).
	 *
	 * @return The associated authenticator (if set)
	 */
	public Authenticator getAuthenticator() {
		// Null unless the instance came from the wrapping constructor with a non-null
		// authenticator.
		return this.authenticator;
	}

	/**
	 * Retrieves the numeric error code
	 *
	 * @return The error code
	 */
	public int getCode() {
		return this.code;
	}

	/**
	 * Gets the associated error message
	 *
	 * @return The error message
	 */
	public String getMessage() {
		return this.message;
	}

	@Override
	public String toString() {
		// Example: USER_CANCELLED prints as "Code: 3, Message: " followed by its resolved text, or
		// "NA".
		return "Code: " + this.code + ", Message: " + this.message;
	}

}
