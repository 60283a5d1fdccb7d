/*
 * Implements AuthenticationService as a thin facade that routes each call to one of fifteen
 * handler objects created when the instance is built, adding little logic of its own beyond
 * defaulting and reading retry counts. Asynchronous operations start work on a handler and return
 * that same handler cast to OfflineMarker, so the caller gets back the object doing the work.
 * Overloads without a mode use RegistrationMode.UnregisteredEmbedded, and overloads without an
 * extensions Bundle pass null. The Android context, the authenticator choice UI mode and the
 * DataStore live on the SdkManager.getInstance() object rather than on this facade, so the
 * constructor must run before methods that read the context.
 */
package app.uaf.facade;

import android.content.Context;
import android.os.Bundle;

import androidx.datastore.core.DataStore;
import androidx.datastore.preferences.core.Preferences;

import daon.authenticator.CaptureFragmentFactory;
import activity2.Base64Util;
import brinoria.vbcc8f24d.w9e2f09c4.u9d8bf3c7.k95b3d496.errors.UafException;
import ootp.OtpRequestHandler;
import ootp.OotpAuthenticator;
import uaf.client.auth.UafAuthenticator;
import uaf.client.auth.AuthenticationProcessor;
import app.storage4.PrefsStore;
import brinoria.vbcc8f24d.w9e2f09c4.u9d8bf3c7.k95b3d496.q4d8a8d5a.InitialiseOperations;
import brinoria.vbcc8f24d.w9e2f09c4.u9d8bf3c7.k95b3d496.q4d8a8d5a.InitialiseHandler;
import app.auth.extension.ExtensionList;
import app.auth.extension.ReenrolManager;
import app.auth.extension.LocalAuthenticatorController;
import app.auth.extension.DeviceStatusProvider;
import app.auth.extension.KeyHandler;
import app.auth.extension.KeyOperations;
import app.auth.extension.ReenrolOperations;
import app.auth.extension.StatusOperations;
import app.auth.extension.LockOperations;
import com.quanenix.fido.uaf.sdk.extensions.DeviceInfoExtension;
import com.quanenix.fido.uaf.sdk.extensions.LocationTracker;
import app.deregistration.Resettable;
import app.deregistration.Deregisterer;
import app.deregistration.ResetHandler;
import app.deregistration.DeregistrationManager;
import brinoria.vbcc8f24d.w9e2f09c4.u9d8bf3c7.k95b3d496.uafdiscovery.DefaultAuthenticatorFilter;
import brinoria.vbcc8f24d.w9e2f09c4.u9d8bf3c7.k95b3d496.uafdiscovery.AuthenticatorFilter;
import brinoria.vbcc8f24d.w9e2f09c4.u9d8bf3c7.k95b3d496.uafdiscovery.DiscoveryManager;
import brinoria.vbcc8f24d.w9e2f09c4.u9d8bf3c7.k95b3d496.uafdiscovery.Discoverer;
import fido.protocol.DiscoveryData;
import fido.protocol.Authenticator;
import fido.protocol.RegisteredAuthenticator;
import callbacks.AuthenticationCallbacks;
import callbacks.AbstractAuthenticationListener;
import callbacks.AuthenticationParams;
import callbacks.UafInitialiseListener;
import callbacks.UafUiCallbacks;
import callbacks.DeregistrationListener;
import callbacks.CheckPolicyListener;
import callbacks.DiscoverListener;
import callbacks.UafCallbacks;
import callbacks.UafCallbacks2;
import callbacks.NoOpUafListener;
import callbacks.ExpiryWarningListener;
import callbacks.DefaultUafListener;
import callbacks.CheckRegistrationsListener;
import callbacks.LocationServiceListener;
import callbacks.OfflineMarker;
import callbacks.AuthenticationService;
import app.uaf.registration.ResultHandler;
import app.uaf.registration.RegistrationClient;
import app.uaf.policy.AuthenticatorMatcher;
import app.uaf.policy.RegistrationChecker;
import app.uaf.policy.PolicyChecker;
import app.uaf.policy.UafPolicyChecker;
import extension.expiry.UafListener;
import extension.expiry.UafNotifier;

public class AuthenticationServiceImpl implements AuthenticationService
{
    /**
     * Each handler is created eagerly and belongs to this facade instance. The OfflineMarker casts
     * further down work only because the concrete classes chosen here also implement
     * OfflineMarker; swapping one for a class that does not will throw ClassCastException at the
     * first call that casts it.
     */
    private InitialiseOperations initialiser = new InitialiseHandler();
    private ResultHandler registrationHandler = new RegistrationClient();
    private AuthenticationProcessor authenticationHandler = new UafAuthenticator();
    private Deregisterer deregistrationHandler = new DeregistrationManager();
    private UafListener uafResultHandler = new UafNotifier();
    private PolicyChecker policyHandler = new UafPolicyChecker();
    private Discoverer discoveryHandler = new DiscoveryManager();
    private AuthenticatorMatcher registrationQueryHandler = new RegistrationChecker();
    private LockOperations lockHandler = new LocalAuthenticatorController();
    private ReenrolOperations reenrolHandler = new ReenrolManager();
    private AuthenticatorFilter unsupportedCheckHandler = new DefaultAuthenticatorFilter();
    private StatusOperations statusHandler = new DeviceStatusProvider();
    private Resettable resetHandler = new ResetHandler();
    private KeyOperations keyHandler = new KeyHandler();
    private OtpRequestHandler ootpHandler = new OotpAuthenticator();

    /**
     * Rejects a null context up front with NullPointerException, so no instance exists without a
     * context registered in SdkManager and preferences set up.
     */
    public AuthenticationServiceImpl(Context androidContext)
    {
        if (androidContext != null)
        {
            // The context is handed to SdkManager before PrefsStore is initialised, and both
            // happen before any handler call can run through this facade.
            SdkManager.getInstance().setContext(androidContext);
            PrefsStore.initialize(androidContext);
        }
        else
        {
            throw new NullPointerException("androidContext is null");
        }
    }

    // Passes the remaining authentication retries from the header extensions to the authenticator.
    private void applyAuthenticationRetries(String appId)
    {
        Bundle extension = Base64Util.getHeaderExtensions(appId);
        if (extension != null)
        {
            // A missing header Bundle or a missing key leaves the authenticator untouched; only a
            // present value is applied.
            String retries = extension.getString("com.qualevik.authRequest.retriesRemaining");
            if (retries != null)
            {
                // The value must be a decimal integer string: "3" becomes onError(3), while text
                // such as "three" makes parseInt throw NumberFormatException, which escapes to the
                // caller of notifyUafResult.
                Integer authenticationRetries = Integer.parseInt(retries);
                authenticationHandler.onError(authenticationRetries.intValue());
            }
        }
    }

    // Passes the remaining user retries from the header extensions to the authenticator.
    private void applyUserRetries(String appId)
    {
        Bundle extension = Base64Util.getHeaderExtensions(appId);
        if (extension != null)
        {
            // Same pattern as the authentication retries but with its own key, and the parsed
            // count goes to onStatus instead of onError.
            String retries = extension.getString("com.qualevik.user.retriesRemaining");
            if (retries != null)
            {
                // A non-numeric value throws NumberFormatException before the authentication
                // retries or the result notification are reached.
                Integer userRetries = Integer.parseInt(retries);
                authenticationHandler.onStatus(userRetries.intValue());
            }
        }
    }

    @Override
    public OfflineMarker authenticate(String appID, AuthenticationCallbacks callbacks)
    {
        // Callers that omit the mode get UnregisteredEmbedded, the same default used by every
        // mode-less overload below.
        return authenticate(appID, RegistrationMode.UnregisteredEmbedded, callbacks);
    }

    @Override
    public OfflineMarker authenticate(String appID, RegistrationMode mode,
            AuthenticationCallbacks callbacks)
    {
        // AuthenticationCallbacks are routed through sendAuthentication with no extensions; the
        // listener-based overloads use authenticate instead.
        authenticationHandler.sendAuthentication(appID, null, mode, callbacks);
        // Returns the authenticator itself, so every authenticate overload hands back the same
        // object for this facade instance.
        return (OfflineMarker)authenticationHandler;
    }

    @Override
    public OfflineMarker authenticate(String appID, DefaultUafListener listener)
    {
        return authenticate(appID, RegistrationMode.UnregisteredEmbedded, listener);
    }

    @Override
    public OfflineMarker authenticate(String appID, RegistrationMode mode,
            DefaultUafListener listener)
    {
        // DefaultUafListener callers go through authenticate with null extensions; the Bundle
        // overloads below use the same call with their extensions.
        authenticationHandler.authenticate(appID, null, mode, listener);
        return (OfflineMarker)authenticationHandler;
    }

    @Override
    public OfflineMarker authenticate(String appID, Bundle extensions, DefaultUafListener listener)
    {
        return authenticate(appID, extensions, RegistrationMode.UnregisteredEmbedded, listener);
    }

    @Override
    public OfflineMarker authenticate(String appID, Bundle extensions, RegistrationMode mode,
            DefaultUafListener listener)
    {
        authenticationHandler.authenticate(appID, extensions, mode, listener);
        return (OfflineMarker)authenticationHandler;
    }

    @Override
    public OfflineMarker authenticate(String appID, UafCallbacks callbacks)
    {
        return authenticate(appID, AuthenticationService.RegistrationMode.UnregisteredEmbedded, callbacks);
    }

    @Override
    public OfflineMarker authenticate(String appID, AuthenticationService.RegistrationMode mode,
            UafCallbacks callbacks)
    {
        // Although named authenticate, the UafCallbacks overloads start sendRegistration on the
        // authenticator rather than sendAuthentication.
        authenticationHandler.sendRegistration(appID, null, mode, callbacks);
        return (OfflineMarker)authenticationHandler;
    }

    @Override
    public OfflineMarker checkForRegistrations(String appID, String username, String aaid,
            CheckRegistrationsListener listener)
    {
        // Asynchronous form: the result reaches the listener, and the returned marker is the
        // registration query handler. Its synchronous counterparts are isRegistered and the
        // getMatching methods.
        registrationQueryHandler.checkForRegistrations(appID, username, aaid, listener);
        return (OfflineMarker)registrationQueryHandler;
    }

    @Override
    public Authenticator[] checkForUnsupportedAuthenticators(String[] aaids)
    {
        // Synchronous and with no OfflineMarker; the AAID array is passed through as given.
        return unsupportedCheckHandler.checkForUnsupportedAuthenticators(aaids);
    }

    @Override
    public OfflineMarker checkPolicy(String appID, CheckPolicyListener listener)
    {
        // The one-argument form passes a null mode rather than the UnregisteredEmbedded default
        // used by authenticate.
        policyHandler.checkPolicy(appID, null, listener);
        return (OfflineMarker)policyHandler;
    }

    @Override
    public OfflineMarker checkPolicy(String appID, RegistrationMode mode,
            CheckPolicyListener listener)
    {
        policyHandler.checkPolicy(appID, mode, listener);
        return (OfflineMarker)policyHandler;
    }

    @Override
    public OfflineMarker deregister(String aaid, DeregistrationListener listener)
    {
        // Deregisters a single AAID asynchronously; reset below goes to a separate handler.
        deregistrationHandler.deregister(aaid, listener);
        return (OfflineMarker)deregistrationHandler;
    }

    @Override
    public OfflineMarker discover(DiscoverListener listener)
    {
        // The listener form reports asynchronously and returns a marker, while the no-argument
        // form below blocks and may throw UafException.
        discoveryHandler.discover(listener);
        return (OfflineMarker)discoveryHandler;
    }

    @Override
    public DiscoveryData discover() throws UafException
    {
        return discoveryHandler.discover();
    }

    @Override
    public OfflineMarker generateOOTP(AuthenticationParams parameters,
            AbstractAuthenticationListener listener)
    {
        // The OTP handler is given this facade's authenticator along with the fields unpacked from
        // parameters, so a null parameters object throws NullPointerException here before any
        // handler runs.
        ootpHandler.handle(authenticationHandler, parameters.getAppID(), parameters.getUsername(),
                parameters.getAuthenticatorFilter(), parameters.getMode(), listener);
        return (OfflineMarker)ootpHandler;
    }

    @Override
    public AuthenticatorChoiceUi getAuthenticatorChoiceUI()
    {
        // Read from the SdkManager singleton, so a mode set through any facade instance is what
        // every instance returns.
        return SdkManager.getInstance().getMode();
    }

    @Override
    public ExtensionList getKeys(String appId)
    {
        return keyHandler.getKeys(appId);
    }

    @Override
    public ExtensionList getKeys(String appId, String username)
    {
        return keyHandler.getKeys(appId, username);
    }

    @Override
    public LockStatus getLockStatus(String appId)
    {
        // Read-only query; unlock below is the state-changing counterpart on the same handler.
        return lockHandler.getLockStatus(appId);
    }

    @Override
    public RegisteredAuthenticator[] getMatchingAuthenticatorList(String appID, String username,
            String aaid)
    {
        // Flat list of matches, whereas the next method returns them grouped in a two-level array.
        return registrationQueryHandler.getMatchingAuthenticatorList(appID, username, aaid);
    }

    @Override
    public RegisteredAuthenticator[][] getMatchingAuthenticators(String appID, String username,
            String aaid)
    {
        return registrationQueryHandler.getMatchingAuthenticators(appID, username, aaid);
    }

    @Override
    public int getOOTPTimeToLive()
    {
        return ootpHandler.getOOTPTimeToLive();
    }

    @Override
    public Bundle getStatus()
    {
        return statusHandler.getStatus();
    }

    @Override
    public boolean hasValidKeys(String appId)
    {
        return keyHandler.hasValidKeys(appId);
    }

    @Override
    public boolean hasValidKeys(String appId, String username)
    {
        return keyHandler.hasValidKeys(appId, username);
    }

    @Override
    public OfflineMarker initialise(UafInitialiseListener parameters)
    {
        // Both initialise overloads without a factory pass null for it, and the shortest one also
        // passes a null Bundle.
        initialiser.initialise(null, null, parameters);
        return (OfflineMarker)initialiser;
    }

    @Override
    public OfflineMarker initialise(Bundle bundle, UafInitialiseListener parameters)
    {
        initialiser.initialise(bundle, null, parameters);
        return (OfflineMarker)initialiser;
    }

    @Override
    public OfflineMarker initialise(Bundle bundle,
            CaptureFragmentFactory factory, UafInitialiseListener parameters)
    {
        initialiser.initialise(bundle, factory, parameters);
        return (OfflineMarker)initialiser;
    }

    @Override
    public boolean isInitialised()
    {
        // Reports the state kept by the same initialiser that the initialise overloads drive.
        return initialiser.isInitialised();
    }

    @Override
    public boolean isRegistered(String appID, String username, String aaid)
    {
        return registrationQueryHandler.isRegistered(appID, username, aaid);
    }

    @Override
    public boolean isSdkAuthenticator(String aaid)
    {
        return registrationQueryHandler.isSdkAuthenticator(aaid);
    }

    @Override
    public OfflineMarker notifyUafResult(String appId, short uafCode)
    {
        // Forwards the result with no listener and without reading any retry counts from the
        // header extensions.
        uafResultHandler.onOperation(appId, uafCode, null);
        return (OfflineMarker)uafResultHandler;
    }

    @Override
    public OfflineMarker notifyUafResult(String appId, short uafCode,
            ExpiryWarningListener listener)
    {
        // Unlike the other two overloads, this one calls notifyUafResult on the handler rather
        // than onOperation, passing the expiry warning listener.
        uafResultHandler.notifyUafResult(appId, uafCode, listener);
        return (OfflineMarker)uafResultHandler;
    }

    @Override
    public OfflineMarker notifyUafResult(String appId, short uafCode, NoOpUafListener listener)
    {
        // Only this overload pushes retry counts: user retries first, then authentication retries,
        // and both before the result is forwarded. A parse failure in either skips the
        // notification entirely.
        applyUserRetries(appId);
        applyAuthenticationRetries(appId);
        uafResultHandler.onOperation(appId, uafCode, listener);
        return (OfflineMarker)uafResultHandler;
    }

    @Override
    public void reenrol(String aaid, String message, String transactionText)
    {
        reenrolHandler.reenrol(aaid, message, transactionText);
    }

    @Override
    public OfflineMarker register(String appID, UafUiCallbacks callbacks)
    {
        // UafUiCallbacks registrations are passed to onSuccess on the registration handler, with
        // null extensions.
        registrationHandler.onSuccess(appID, null, callbacks);
        return (OfflineMarker)registrationHandler;
    }

    @Override
    public OfflineMarker register(String appID, UafCallbacks2 callbacks)
    {
        // UafCallbacks2 registrations are passed to onFailure on the registration handler; the
        // Bundle overload below uses the same call with its extensions.
        registrationHandler.onFailure(appID, null, callbacks);
        return (OfflineMarker)registrationHandler;
    }

    @Override
    public OfflineMarker register(String appID, Bundle extensions, UafCallbacks2 callbacks)
    {
        registrationHandler.onFailure(appID, extensions, callbacks);
        return (OfflineMarker)registrationHandler;
    }

    @Override
    public void reset(DeregistrationListener listener)
    {
        resetHandler.reset(listener);
    }

    @Override
    public void reset(String aaid, DeregistrationListener listener)
    {
        // Resets one AAID with a null token; the three-argument form supplies the token
        // explicitly.
        resetHandler.reset(aaid, null, listener);
    }

    @Override
    public void reset(String aaid, String token, DeregistrationListener listener)
    {
        resetHandler.reset(aaid, token, listener);
    }

    @Override
    public void setAuthenticatorChoiceUI(AuthenticatorChoiceUi mode)
    {
        // Stored on the SdkManager singleton rather than on this facade, so the choice applies
        // wherever getAuthenticatorChoiceUI reads it.
        SdkManager.getInstance().setMode(mode);
    }

    @Override
    public void setDataStore(DataStore<Preferences> dataStore)
    {
        SdkManager.getInstance().setDataStore(dataStore);
    }

    @Override
    public void setPushNotificationServiceToken(String token)
    {
        // Static call on DeviceInfoExtension, independent of this facade instance and its
        // handlers.
        DeviceInfoExtension.setNotificationToken(token);
    }

    @Override
    public boolean startLocator(LocationServiceListener listener)
    {
        // Uses the context stored in SdkManager by the constructor.
        LocationTracker.getInstance().start(SdkManager.getInstance().getContext(), listener);
        // Returns true only when a latitude other than Float.MAX_VALUE is already available
        // immediately after start; false does not mean the tracker failed to start.
        return LocationTracker.getInstance().getLatitude() != Float.MAX_VALUE;
    }

    @Override
    public void stopLocator()
    {
        // Stops the tracker with the same SdkManager context used to start it.
        LocationTracker.getInstance().stop(SdkManager.getInstance().getContext());
    }

    @Override
    public void unlock(String aaid, String message, String transactionText)
    {
        // Passes the message and transaction text through unchanged to the lock handler.
        lockHandler.unlock(aaid, message, transactionText);
    }

}
