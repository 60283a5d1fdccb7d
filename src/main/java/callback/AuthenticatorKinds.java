package callback;

import callbacks.AuthenticationUiCallback;

/**
 * A kind of authenticator the UAF client can use (embedded, ADoS, an external ASM or UAF client),
 * with the authenticators of that kind and the operations it runs on them.
 */
public interface AuthenticatorKinds extends AuthenticationUiCallback {

    enum AuthenticatorType {
        Embedded,
        ADoS,
        AsmWithIntentInterface,
        ClientWithIntentInterface
    }

    String getId();

    AuthenticatorType getType();

    void addAuthenticator(AuthenticatorEntry authenticatorEntry);

    AuthenticatorEntry[] getAuthenticators();

    AuthenticatorEntry getAuthenticator(String aaid);

    /** Registers the step's authenticators. */
    void startTransactionAuth(AaidList step, DelegateHolder request, ProcessOperation.ProcessCallback callback);

    /** Authenticates with the step's authenticators. */
    void startAuth(AaidList step, AsmRequest request, RegistrationOperation.RegistrationCallback callback);

    /** Deregisters the keys of a deregistration request. */
    void startRegistration(AuthenticatorRecord request, DeregistrationOperation.DeregistrationCallback callback);

    /** Hands the outcome of a failed attempt (or an abort) to the operation in progress. */
    void submitFailedAttempt(int errorCode, String errorMessage, UafOperation.UafOperationCallback callback);
}
