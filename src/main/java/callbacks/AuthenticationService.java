package callbacks;

import android.os.Bundle;

import androidx.datastore.core.DataStore;
import androidx.datastore.preferences.core.Preferences;

import app.auth.extension.ExtensionList;
import brinoria.vbcc8f24d.w9e2f09c4.u9d8bf3c7.k95b3d496.errors.UafException;
import daon.authenticator.CaptureFragmentFactory;
import fido.protocol.Authenticator;
import fido.protocol.DiscoveryData;
import fido.protocol.RegisteredAuthenticator;

/**
 * The UAF client: initialisation, discovery, the UAF operations and the local key and lock state.
 * Every asynchronous call returns the handler that runs it.
 */
public interface AuthenticationService {

    /** Which authenticators a request may use: all, unregistered ones, or unregistered embedded ones. */
    enum RegistrationMode {
        None,
        Unregistered,
        UnregisteredEmbedded
    }

    enum LockStatus {
        Locked,
        Unlocked,
        Unknown
    }

    /** How the user chooses among authenticators: the standard list or the paged capture UI. */
    enum AuthenticatorChoiceUi {
        Standard,
        Paged
    }

    /** What a one-time passcode request asks of the authenticator. */
    enum AuthenticationMode {
        IdentifyWithOTP
    }

    OfflineMarker authenticate(String appID, AuthenticationCallbacks callbacks);

    OfflineMarker authenticate(String appID, RegistrationMode mode, AuthenticationCallbacks callbacks);

    OfflineMarker authenticate(String appID, DefaultUafListener listener);

    OfflineMarker authenticate(String appID, RegistrationMode mode, DefaultUafListener listener);

    OfflineMarker authenticate(String appID, Bundle extensions, DefaultUafListener listener);

    OfflineMarker authenticate(String appID, Bundle extensions, RegistrationMode mode, DefaultUafListener listener);

    OfflineMarker authenticate(String appID, UafCallbacks callbacks);

    OfflineMarker authenticate(String appID, RegistrationMode mode, UafCallbacks callbacks);

    OfflineMarker checkForRegistrations(String appID, String username, String aaid, CheckRegistrationsListener listener);

    Authenticator[] checkForUnsupportedAuthenticators(String[] aaids);

    OfflineMarker checkPolicy(String appID, CheckPolicyListener listener);

    OfflineMarker checkPolicy(String appID, RegistrationMode mode, CheckPolicyListener listener);

    OfflineMarker deregister(String aaid, DeregistrationListener listener);

    OfflineMarker discover(DiscoverListener listener);

    DiscoveryData discover() throws UafException;

    OfflineMarker generateOOTP(AuthenticationParams parameters, AbstractAuthenticationListener listener);

    AuthenticatorChoiceUi getAuthenticatorChoiceUI();

    ExtensionList getKeys(String appId);

    ExtensionList getKeys(String appId, String username);

    LockStatus getLockStatus(String appId);

    RegisteredAuthenticator[] getMatchingAuthenticatorList(String appID, String username, String aaid);

    RegisteredAuthenticator[][] getMatchingAuthenticators(String appID, String username, String aaid);

    int getOOTPTimeToLive();

    Bundle getStatus();

    boolean hasValidKeys(String appId);

    boolean hasValidKeys(String appId, String username);

    OfflineMarker initialise(UafInitialiseListener parameters);

    OfflineMarker initialise(Bundle bundle, UafInitialiseListener parameters);

    OfflineMarker initialise(Bundle bundle, CaptureFragmentFactory factory, UafInitialiseListener parameters);

    boolean isInitialised();

    boolean isRegistered(String appID, String username, String aaid);

    boolean isSdkAuthenticator(String aaid);

    OfflineMarker notifyUafResult(String appId, short uafCode);

    OfflineMarker notifyUafResult(String appId, short uafCode, ExpiryWarningListener listener);

    OfflineMarker notifyUafResult(String appId, short uafCode, NoOpUafListener listener);

    void reenrol(String aaid, String message, String transactionText);

    OfflineMarker register(String appID, UafUiCallbacks callbacks);

    OfflineMarker register(String appID, UafCallbacks2 callbacks);

    OfflineMarker register(String appID, Bundle extensions, UafCallbacks2 callbacks);

    void reset(DeregistrationListener listener);

    void reset(String aaid, DeregistrationListener listener);

    void reset(String aaid, String token, DeregistrationListener listener);

    void setAuthenticatorChoiceUI(AuthenticatorChoiceUi mode);

    void setDataStore(DataStore<Preferences> dataStore);

    void setPushNotificationServiceToken(String token);

    boolean startLocator(LocationServiceListener listener);

    void stopLocator();

    void unlock(String aaid, String message, String transactionText);
}
