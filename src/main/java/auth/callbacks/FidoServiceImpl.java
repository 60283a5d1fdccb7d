package auth.callbacks;

import android.content.Context;
import android.os.Bundle;

import androidx.datastore.core.DataStore;
import androidx.datastore.preferences.core.Preferences;
import androidx.fragment.app.FragmentActivity;

import java.util.List;

import app.auth.extension.ExtensionList;
import app.authenticator.ui.PagedUiAuthenticators;
import app.uaf.facade.AuthenticationServiceImpl;
import app.uaf.facade.SdkManager;
import keystore.db.KeyDao;
import keystore.db.KeyEntry;
import callbacks.AbstractAuthenticationListener;
import callbacks.AuthenticationParams;
import callbacks.AuthenticationService;
import callbacks.CheckPolicyListener;
import callbacks.CheckRegistrationsListener;
import callbacks.DefaultUafListener;
import callbacks.LocationServiceListener;
import callbacks.OfflineMarker;
import callbacks.ServerAuthenticateListener;
import callbacks.TransactionListener;
import callbacks.UafError;
import callbacks.UafInitialiseListener;
import daon.authenticator.CaptureFragmentFactory;
import fido.protocol.Authenticator;
import fido.protocol.DiscoveryData;
import fido.protocol.RegisteredAuthenticator;
import fido.protocol.TransactionContent;
import fido.protocol.UserInfo;

/**
 * The FIDO service the app talks to: it carries each operation between the UAF client (the SDK,
 * AuthenticationService) and the app's FIDO server (the FidoService the app gives at
 * initialisation), and reports to the app's listeners. One operation runs at a time.
 */
public class FidoServiceImpl extends AuthenticationProcessor implements FidoService2 {
    private static FidoServiceImpl instance;

    private String username;
    private String pushToken;

    private FidoServiceImpl(Context context) {
        uafClient = new AuthenticationServiceImpl(context.getApplicationContext());
    }

    public static synchronized FidoServiceImpl getInstance(Context context) {
        if (instance == null) {
            instance = new FidoServiceImpl(context);
        }
        return instance;
    }

    @Override
    public void initWithService(Bundle config, FidoService fidoService, InitialiseCallback initialiseCallback) {
        initWithService(config, null, fidoService, initialiseCallback);
    }

    @Override
    public void initWithService(Bundle config, CaptureFragmentFactory vcHelperFactory, FidoService fidoService,
                                final InitialiseCallback initialiseCallback) {
        serviceClient = fidoService;
        uafClient.initialise(config, vcHelperFactory, new UafInitialiseListener() {
            @Override
            public void onUafInitialiseComplete() {
                if (pushToken != null) {
                    uafClient.setPushNotificationServiceToken(pushToken);
                }
                initialiseCallback.onInitialiseComplete();
            }

            @Override
            public void onUafInitialiseFailed(int errorCode, String errorText) {
                initialiseCallback.onInitialiseFailed(errorCode, errorText);
            }

            @Override
            public void onUafInitializeWarnings(List<UafError> errors) {
                initialiseCallback.onInitialiseWarnings(errors);
            }
        });
    }

    @Override
    public boolean isInitialised() {
        return uafClient.isInitialised();
    }

    @Override
    public void reenrol(String username, String AAID, String authToken) {
        uafClient.reenrol(AAID, authToken, null);
    }

    /**
     * Registers the user with the authenticator of the given AAID, headless: the fingerprint is
     * captured through the activity given, the passcode waits for the passcode screen, other
     * authenticators complete without a prompt.
     * The app passes the AAID first and the username third.
     */
    @Override
    public void reenrolWithActivity(final String aaid, String authToken, String username,
                                    final FragmentActivity callingActivity, final AuthenticationResultListener listener) {
        aaidInProgress = aaid;
        Bundle serviceBundle = new Bundle();
        if (authToken != null) {
            serviceBundle.putString(IXUAF_SERVICE_PARAM_ID, authToken);
        }
        registerHeadlessWithUsername(username, serviceBundle, new RegistrationEventListener() {
            @Override
            public void onExpiryWarning(callbacks.ExpiryWarningListener.ExpiringAuthenticator[] list) {
            }

            @Override
            public void onReadyToAuthenticate(AuthenticatorCollection authenticators) {
                if (!authenticators.containsAaid(aaid)) {
                    cancelUi();
                    listener.onAuthenticationFailed(UafError.NO_SUITABLE_AUTHENTICATOR.getCode(), UafError.NO_SUITABLE_AUTHENTICATOR.getMessage());
                    return;
                }
                try {
                    app.capture.controller.CaptureController controller =
                            authenticators.getAuthenticators().get(authenticators.getAuthenticatorWithAaid(aaid).getIndex()).getController();
                    if (controller instanceof app.capture.controller.CaptureController2 && callingActivity != null) {
                        setFingerprintController((app.capture.controller.CaptureController2) controller);
                        getFingerprintController().startCapture(callingActivity, null);
                    } else if (controller instanceof app.capture.controller.PasscodeController) {
                        // The passcode screen registers the passcode the user enters through this
                        // controller, which then completes the registration.
                        setPasscodeController((app.capture.controller.PasscodeController) controller);
                        controller.startCapture();
                    } else {
                        controller.startCapture();
                        controller.completeCapture();
                    }
                } catch (Exception e) {
                    cancelUi();
                    listener.onAuthenticationFailed(UafError.AUTHENTICATOR_ACCESS_DENIED.getCode(), e.getMessage());
                }
            }

            @Override
            public void onRegistrationComplete() {
                listener.onAuthenticationComplete(null);
            }

            @Override
            public void onRegistrationFailed(UafError error) {
                listener.onAuthenticationFailed(error.getCode(), error.getMessage());
            }

            @Override
            public void onUserLockWarning() {
            }
        });
    }

    private void cancelUi() {
        if (getCurrentOperation() != null) {
            getCurrentOperation().cancelAuthenticationUI();
        }
    }

    @Override
    public Bundle getStatus() {
        return uafClient.getStatus();
    }

    @Override
    public void stopLocator() {
        uafClient.stopLocator();
    }

    @Override
    public boolean startLocator(LocationServiceListener locatorCallback) {
        return uafClient.startLocator(locatorCallback);
    }

    @Override
    public boolean isSdkAuthenticator(String aaid) {
        return uafClient.isSdkAuthenticator(aaid);
    }

    @Override
    public boolean hasValidKeys(String username) {
        return uafClient.hasValidKeys(null, username);
    }

    @Override
    public boolean hasValidKeys(String username, String AAID) {
        for (app.auth.extension.KeyInfo key : getKeys(username, AAID)) {
            if (key.isValid()) {
                return true;
            }
        }
        return false;
    }

    /**
     * The keys registered on this device for the user, under the AppID the FIDO server registered
     * them with (this app's facet ID when it gave none).
     */
    @Override
    public ExtensionList getKeys(String username) {
        String appId = null;
        KeyDao database = SdkManager.getInstance().getDatabase();
        if (database != null) {
            for (KeyEntry key : database.findAll()) {
                if (key.getUsername().equals(username)) {
                    appId = key.getAppId();
                }
            }
        }
        return uafClient.getKeys(appId, username);
    }

    /** The keys registered for the user with the authenticator of the given AAID. */
    @Override
    public ExtensionList getKeys(String username, String aaid) {
        return getKeys(username).withAaid(aaid);
    }

    @Override
    public void submitUserSelectedAccount(UserInfo selectedAccount) {
        if (accountChooser != null) {
            callbacks.ChooseAccountListener chooser = accountChooser;
            accountChooser = null;
            chooser.onChooseAccountComplete(selectedAccount);
        }
    }

    @Override
    public void submitDisplayTransactionResult(int result, String message) {
        if (transactionListener != null) {
            TransactionListener listener = transactionListener;
            transactionListener = null;
            if (result == DISPLAY_TRANSACTION_RESULT_OK) {
                listener.onDisplayTransactionComplete(displayedTransaction);
            } else {
                listener.onDisplayTransactionFailed(message);
            }
        }
    }

    @Override
    public void cancelCurrentOperation() {
        requestCancel();
    }

    @Override
    public void setPushNotificationServiceToken(String token) {
        pushToken = token;
        if (uafClient.isInitialised()) {
            uafClient.setPushNotificationServiceToken(token);
        }
    }

    @Override
    public void checkForRegistrations(String username, final PolicyListener listener) {
        uafClient.checkForRegistrations(null, username, null, new CheckRegistrationsListener() {
            @Override
            public void onUafCheckForRegistrationsComplete(RegisteredAuthenticator[] registeredAuthenticators) {
                listener.onPolicyAuthListAvailable(registeredAuthenticators);
            }

            @Override
            public void onUafCheckForRegistrationsFailed(int errorCode, String message) {
                listener.onError(errorCode, message);
            }
        });
    }

    @Override
    public boolean isRegistered(String username, String description, String authFilter) {
        return uafClient.isRegistered(null, username, null);
    }

    @Override
    public RegisteredAuthenticator[] getMatchingAuthenticatorList(String username, String description, String authFilter) {
        return uafClient.getMatchingAuthenticatorList(null, username, null);
    }

    @Override
    public RegisteredAuthenticator[][] getMatchingAuthenticators(String username, String description, String authFilter) {
        return uafClient.getMatchingAuthenticators(null, username, null);
    }

    /**
     * Authenticates headless with the authenticator of the given AAID. The passcode authenticator
     * takes the passcode from data; the fingerprint is captured through the activity given. The
     * app passes the AAID first, then the username.
     */
    @Override
    public void authenticateWithActivity(String aaid, String username, String authFilter, Bundle serviceBundle,
                                         String data, FragmentActivity callingActivity, AuthenticationResultListener listener) {
        aaidInProgress = aaid;
        Bundle bundle = serviceBundle == null ? new Bundle() : serviceBundle;
        if (username != null) {
            bundle.putString(IXUAF_SERVICE_PARAM_USERNAME, username);
        }
        HeadlessAuthenticationEventListenerAdapter adapter = "D409#0302".equals(aaid)
                ? new PasscodeAuthenticateListener(this, aaid, listener, data)
                : new AaidAuthenticateListener(this, aaid, callingActivity, listener);
        authenticateHeadless(bundle, adapter);
    }

    @Override
    public void authenticateWithOptions(Bundle serviceBundle, AuthenticationEventListenerAdapter listener) {
        authenticate(serviceBundle, listener);
    }

    @Override
    public void authenticateWithUserNameAndDescription(String username, String description, Bundle serviceBundle,
                                                       AuthenticationEventListenerAdapter listener) {
        Bundle bundle = serviceBundle == null ? new Bundle() : serviceBundle;
        bundle.putString(IXUAF_SERVICE_PARAM_USERNAME, username);
        bundle.putString(IXUAF_SERVICE_PARAM_DESCRIPTION, description);
        authenticate(bundle, listener);
    }

    @Override
    public void authenticateWithMessage(String description, Bundle serviceBundle, AuthenticationEventListenerAdapter listener) {
        Bundle bundle = serviceBundle == null ? new Bundle() : serviceBundle;
        bundle.putString(IXUAF_SERVICE_PARAM_DESCRIPTION, description);
        authenticate(bundle, listener);
    }

    @Override
    public void authenticate(Bundle bundle, AuthenticationEventListenerAdapter listener) {
        begin(Mode.STANDARD, AuthType.STANDARD);
        setStandardAuthListener(listener);
        requestAuthentication(bundle);
    }

    @Override
    public void authenticateWithNotification(String description, Bundle serviceBundle, AuthenticationEventListenerAdapter listener) {
        authenticateWithMessage(description, serviceBundle, listener);
    }

    @Override
    public void authenticateTransactionHeadless(Bundle serviceConfig, HeadlessAuthenticationEventListenerAdapter listener) {
        authenticateHeadless(serviceConfig, listener);
    }

    @Override
    public void authenticateHeadlessWithUserNameAndDescription(String username, String description, Bundle serviceBundle,
                                                               HeadlessAuthenticationEventListenerAdapter listener) {
        Bundle bundle = serviceBundle == null ? new Bundle() : serviceBundle;
        bundle.putString(IXUAF_SERVICE_PARAM_USERNAME, username);
        bundle.putString(IXUAF_SERVICE_PARAM_DESCRIPTION, description);
        authenticateHeadless(bundle, listener);
    }

    @Override
    public void authenticateHeadless(Bundle serviceBundle, HeadlessAuthenticationEventListenerAdapter listener) {
        begin(Mode.HEADLESS, AuthType.STANDARD);
        setAlternateAuthListener(listener);
        requestAuthentication(serviceBundle == null ? new Bundle() : serviceBundle);
    }

    @Override
    public void authenticateHeadlessWithMessage(String description, Bundle serviceBundle,
                                                HeadlessAuthenticationEventListenerAdapter listener) {
        Bundle bundle = serviceBundle == null ? new Bundle() : serviceBundle;
        bundle.putString(IXUAF_SERVICE_PARAM_DESCRIPTION, description);
        authenticateHeadless(bundle, listener);
    }

    @Override
    public void authenticateHeadlessWithNotification(String description, Bundle serverConfig,
                                                     HeadlessAuthenticationEventListenerAdapter authenticationEventListener) {
        authenticateHeadlessWithMessage(description, serverConfig, authenticationEventListener);
    }

    /** Asks the FIDO server for an authentication request and hands it to the UAF client. */
    private void requestAuthentication(final Bundle serviceBundle) {
        username = serviceBundle.getString(IXUAF_SERVICE_PARAM_USERNAME);
        serviceClient.serviceRequestAuthenticationWithParams(serviceBundle, new ResponseCallback() {
            @Override
            public void onComplete(ServiceResponse response) {
                if (!response.isSuccessful()) {
                    authenticationFailed(new UafError(response.getErrorInfo().getCode(), response.getErrorInfo().getMessage()));
                    return;
                }
                setCurrentOperation(uafClient.authenticate(response.getResponse(), extensionsOf(serviceBundle),
                        registrationModeOf(serviceBundle), new AuthenticationHandler(response.getResponse())));
            }
        });
    }

    private void authenticationFailed(UafError error) {
        setCurrentOperation(null);
        if (getAuthType() == AuthType.OOTP && getOtpListener() != null) {
            getOtpListener().onOOTPGenerationFailed(error);
        } else if (getMode() == Mode.STANDARD) {
            getStandardAuthListener().onAuthenticationFailed(error);
        } else {
            getAlternateAuthListener().onAuthenticationFailed(error);
        }
    }

    private static Bundle extensionsOf(Bundle serviceBundle) {
        Bundle extensions = new Bundle(serviceBundle);
        extensions.remove(IXUAF_SERVICE_PARAM_USERNAME);
        extensions.remove(IXUAF_SERVICE_PARAM_DESCRIPTION);
        extensions.remove(IXUAF_SERVICE_PARAM_ID);
        extensions.remove(IXUAF_PARAM_AUTH_FILTER);
        extensions.remove(IXUAF_PARAM_IS_MULTIPLE_CHOICE);
        return extensions;
    }

    private static AuthenticationService.RegistrationMode registrationModeOf(Bundle serviceBundle) {
        return registrationModeOf(serviceBundle.getString(IXUAF_PARAM_AUTH_FILTER));
    }

    private static AuthenticationService.RegistrationMode registrationModeOf(String authFilter) {
        if (IXUAF_AUTH_FILTER_UNREGISTERED.equals(authFilter)) {
            return AuthenticationService.RegistrationMode.Unregistered;
        }
        if (IXUAF_AUTH_FILTER_UNREGISTERED_EMBEDDED.equals(authFilter)) {
            return AuthenticationService.RegistrationMode.UnregisteredEmbedded;
        }
        return AuthenticationService.RegistrationMode.None;
    }

    private callbacks.ChooseAccountListener accountChooser;
    private TransactionListener transactionListener;
    private TransactionContent displayedTransaction;

    /**
     * Takes the UAF client's events of an authentication and hands the signed response to the
     * FIDO server.
     */
    private class AuthenticationHandler extends DefaultUafListener {
        private final String request;

        AuthenticationHandler(String request) {
            this.request = request;
        }

        @Override
        public void chooseAuthenticator(Authenticator[][] authenticators, callbacks.AuthenticatorChooser chooser) {
            setAuthenticatorChooser(chooser);
            if (getMode() == Mode.STANDARD) {
                getStandardAuthListener().onAuthListAvailable(authenticators);
            } else {
                submitUserSelectedAuth(null);
            }
        }

        @Override
        public void onDorteNoAuthenticatorsReady(PagedUiAuthenticators authenticators) {
            getAlternateAuthListener().onReadyToAuthenticate(
                    new AuthenticatorCollection(authenticators, authenticators.getUpdateAuthenticatorIndex()));
        }

        @Override
        public void chooseAccount(UserInfo[] accounts, callbacks.ChooseAccountListener chooser) {
            accountChooser = chooser;
            if (getMode() == Mode.STANDARD) {
                getStandardAuthListener().onAccountListAvailable(accounts);
            } else {
                getAlternateAuthListener().onAccountListAvailable(accounts);
            }
        }

        @Override
        public void displayTransaction(TransactionContent transaction, TransactionListener listener) {
            transactionListener = listener;
            displayedTransaction = transaction;
            if (getMode() == Mode.STANDARD) {
                getStandardAuthListener().onAuthDisplayTransaction(transaction);
            } else {
                getAlternateAuthListener().onAuthDisplayTransaction(transaction);
            }
        }

        @Override
        public void onServerData(String data, ServerAuthenticateListener listener) {
            processServerData(data, listener);
        }

        @Override
        public void onAuthenticationAttemptFailed(Authenticator authenticator, Bundle extras) {
            serviceClient.serviceSubmitFailedAuthData(extras, new SubmitFailedAttemptCallback(FidoServiceImpl.this, authenticator));
        }

        @Override
        public void onUserLockWarning() {
            if (!userLockWarningDone) {
                notifyUserLockWarning();
            }
        }

        @Override
        public void onUafAuthenticationComplete(String response) {
            setCurrentOperation(null);
            serviceClient.serviceAuthenticate(request, response, username,
                    new AuthenticateTransactionCallback(FidoServiceImpl.this, response));
        }

        @Override
        public void onUafAuthenticationFailed(UafError error) {
            if (isProcessCancelAtAuthentication()) {
                cancelAuthentication();
            } else {
                authenticationFailed(error);
            }
        }
    }

    @Override
    public void registerWithUsername(String username, PolicyEventListener listener) {
        registerWithUsername(username, new Bundle(), listener);
    }

    @Override
    public void registerWithUsername(String username, Bundle serviceBundle, PolicyEventListener listener) {
        begin(Mode.STANDARD, AuthType.STANDARD);
        setStandardRegistrationListener(listener);
        requestRegistration(username, serviceBundle);
    }

    @Override
    public void registerHeadlessWithUsername(String username, RegistrationEventListener listener) {
        registerHeadlessWithUsername(username, new Bundle(), listener);
    }

    @Override
    public void registerHeadlessWithUsername(String username, Bundle serviceBundle, RegistrationEventListener listener) {
        begin(Mode.HEADLESS, AuthType.STANDARD);
        setAlternateRegistrationListener(listener);
        requestRegistration(username, serviceBundle);
    }

    /** Asks the FIDO server for a registration request and hands it to the UAF client. */
    private void requestRegistration(String username, final Bundle serviceBundle) {
        this.username = username;
        serviceClient.serviceRequestRegistrationWithUsername(username, new ResponseCallback() {
            @Override
            public void onComplete(ServiceResponse response) {
                if (!response.isSuccessful()) {
                    UafError error = new UafError(response.getErrorInfo().getCode(), response.getErrorInfo().getMessage());
                    if (getMode() == Mode.STANDARD) {
                        getStandardRegistrationListener().onRegistrationFailed(error);
                    } else {
                        getAlternateRegistrationListener().onRegistrationFailed(error);
                    }
                    return;
                }
                setCurrentOperation(uafClient.register(response.getResponse(), extensionsOf(serviceBundle == null ? new Bundle() : serviceBundle),
                        new AuthenticatorSelectionHandler(FidoServiceImpl.this)));
            }
        });
    }

    /**
     * Asks the FIDO server to deregister what the given data names (the app passes a key ID) and
     * hands the server's deregistration request to the UAF client, which removes the keys.
     */
    @Override
    public void deregister(String data, final DeregistrationListener listener) {
        serviceClient.serviceRequestDeregistration(data, new ResponseCallback() {
            @Override
            public void onComplete(ServiceResponse response) {
                if (!response.isSuccessful()) {
                    listener.onDeregistrationFailed(response.getErrorInfo().getCode(), response.getErrorInfo().getMessage());
                    return;
                }
                deregisterWithMessage(response.getResponse(), listener);
            }
        });
    }

    @Override
    public void deregisterWithMessage(String message, DeregistrationListener listener) {
        uafClient.deregister(message, adapt(listener));
    }

    private static callbacks.DeregistrationListener adapt(final DeregistrationListener listener) {
        return new callbacks.DeregistrationListener() {
            @Override
            public void onUafDeregistrationComplete() {
                listener.onDeregistrationComplete();
            }

            @Override
            public void onUafDeregistrationFailed(int errorCode, String message) {
                listener.onDeregistrationFailed(errorCode, message);
            }
        };
    }

    @Override
    public void generateOOTP(String username, Bundle serviceBundle, AuthenticationService.AuthenticationMode authFilter,
                             ServiceEventListener listener) {
        begin(Mode.STANDARD, AuthType.OOTP);
        generate(username, serviceBundle, authFilter, listener);
    }

    @Override
    public void generateOOTPHeadless(String username, Bundle serviceBundle, AuthenticationService.AuthenticationMode authFilter,
                                     ServiceEventListener listener) {
        begin(Mode.HEADLESS, AuthType.OOTP);
        generate(username, serviceBundle, authFilter, listener);
    }

    private void generate(final String username, Bundle serviceBundle, AuthenticationService.AuthenticationMode mode,
                          final ServiceEventListener listener) {
        setOtpListener(listener);
        AuthenticationParams params = new AuthenticationParams.Builder()
                .setUsername(username)
                .setMode(mode)
                .setAuthenticatorFilter(registrationModeOf(serviceBundle == null ? null : serviceBundle.getString(IXUAF_PARAM_AUTH_FILTER)))
                .build();
        setCurrentOperation(uafClient.generateOOTP(params, new AbstractAuthenticationListener() {
            @Override
            public void onOtpGenerated(String otp, String user, Authenticator[] authenticators, Bundle extras) {
                setCurrentOperation(null);
                listener.onOOTPGenerated(otp, aaidInProgress, authenticators, extras);
            }

            @Override
            public void onDorteNoAuthenticatorsReady(PagedUiAuthenticators authenticators) {
                listener.onReadyToAuthenticate(new AuthenticatorCollection(authenticators, authenticators.getUpdateAuthenticatorIndex()));
            }

            @Override
            public void onAuthenticationAttemptFailed(Authenticator authenticator, Bundle extras) {
                serviceClient.serviceSubmitFailedAuthData(extras, new SubmitFailedAttemptCallback(FidoServiceImpl.this, authenticator));
            }

            @Override
            public void onUafAuthenticationFailed(UafError error) {
                setCurrentOperation(null);
                listener.onOOTPGenerationFailed(error);
            }
        }));
    }

    @Override
    public int getOOTPTimeToLive() {
        return uafClient.getOOTPTimeToLive();
    }

    @Override
    public void reset(String username, String AAID, DeregistrationListener listener) {
        uafClient.reset(AAID, username, adapt(listener));
    }

    @Override
    public void reset(DeregistrationListener listener) {
        uafClient.reset(adapt(listener));
    }

    @Override
    public void reset(String username, DeregistrationListener listener) {
        uafClient.reset(null, username, adapt(listener));
    }

    @Override
    public DiscoveryData discover() {
        return uafClient.discover();
    }

    @Override
    public AuthenticationService.LockStatus getLockStatus(String aaid) {
        return uafClient.getLockStatus(aaid);
    }

    @Override
    public void setFidoListener(FidoEventListener listener) {
        setUserEventListener(listener);
    }

    @Override
    public void submitUserSelectedAuths(Authenticator[][] candidates) {
        super.submitUserSelectedAuths(candidates);
    }

    @Override
    public void setDataStore(DataStore<Preferences> dataStore) {
        uafClient.setDataStore(dataStore);
    }

    @Override
    public Authenticator[] checkForUnsupportedAuthenticators(String[] candidateAaids) {
        return uafClient.checkForUnsupportedAuthenticators(candidateAaids);
    }

    @Override
    public void checkMessage(String message, Bundle serviceBundle, final UafCheckPolicyListener listener) {
        uafClient.checkPolicy(message, registrationModeOf(serviceBundle == null ? null : serviceBundle.getString(IXUAF_PARAM_AUTH_FILTER)),
                new CheckPolicyListener() {
                    @Override
                    public void onUafCheckPolicyComplete() {
                        listener.onUafCheckPolicyComplete();
                    }

                    @Override
                    public void onUafCheckPolicyFailed(int errorCode, String message) {
                        listener.onUafCheckPolicyFailed(errorCode, message);
                    }
                });
    }
}
