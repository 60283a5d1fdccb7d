package callbacks;

/**
 * Combined listener that can receive FIDO operation results, the OTP and warnings about OTP expiry
 */
public interface UafOperationListener extends ExpiryWarningListener, ConfirmationOtpListener, UafResultListener {

}
