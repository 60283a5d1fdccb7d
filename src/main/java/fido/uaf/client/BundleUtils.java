package fido.uaf.client;

import callbacks.UafError;

/**
 * Reads the status a UAF client returns in its result bundle.
 */
public class BundleUtils {
    private static final UafError[] CLIENT_ERRORS = {
            UafError.NO_ERROR, UafError.WAIT_USER_ACTION, UafError.INSECURE_TRANSPORT, UafError.USER_CANCELLED,
            UafError.UNSUPPORTED_VERSION, UafError.NO_SUITABLE_AUTHENTICATOR, UafError.PROTOCOL_ERROR,
            UafError.UNTRUSTED_FACET_ID, UafError.KEY_DISAPPEARED_PERMANENTLY, UafError.AUTHENTICATOR_ACCESS_DENIED,
            UafError.INVALID_TRANSACTION_CONTENT, UafError.USER_NOT_RESPONSIVE,
            UafError.INSUFFICIENT_AUTHENTICATOR_RESOURCES, UafError.USER_LOCKOUT, UafError.USER_NOT_ENROLLED,
    };

    /** The UAF error a client's error code stands for; an unknown code is an unexpected error. */
    public static UafError errorFor(short errorCode) {
        for (UafError error : CLIENT_ERRORS) {
            if (error.getCode() == errorCode) {
                return error;
            }
        }
        return UafError.UNEXPECTED_ERROR;
    }
}
