package auth.callbacks;

import fido.protocol.TransactionContent;
import callbacks.ExpiryWarningListener;

/*
An Interface for a listener for authentication operations
* */
public interface AuthenticationListener extends AuthenticationListener2 {

    /*
    A callback called in case of authentication policy requiring all authenticator expiry warning
    */
    void onAuthExpiryWarning(ExpiryWarningListener.ExpiringAuthenticator[] list);


    /*
    A callback called when the service is ready to show transaction content
    */
    void onAuthDisplayTransaction(TransactionContent transactionContent);

    /*
    A callback called when confirmation OTP data is available.
    */
    void onAuthConfirmationOTP(String otp);
}
