package auth.callbacks;

import android.os.Bundle;

import androidx.datastore.core.DataStore;
import androidx.datastore.preferences.core.Preferences;
import androidx.fragment.app.FragmentActivity;

import daon.authenticator.CaptureFragmentFactory;
import callbacks.AuthenticationService;
import callbacks.LocationServiceListener;
import callbacks.OfflineMarker;
import app.auth.extension.ExtensionList;
import fido.protocol.Authenticator;
import fido.protocol.DiscoveryData;
import fido.protocol.RegisteredAuthenticator;
import fido.protocol.UserInfo;

/**
 * Define the interface to the core FIDO service methods
 */
public interface FidoService2 {
    /* initialisation methods */
    /**
     * initialise the service with the backing service implementation and the bundle of configuration
     * parameters
     * @param config Bundle of configuration parameters
     * @param fidoService  the backing service implementation
     * @param initialiseCallback The callback informed when the initialisation is finished
     */
    void initWithService(Bundle config, FidoService fidoService, InitialiseCallback initialiseCallback);

    /**
     * initialise the service with the backing service implementation, the bundle of configuration
     * parameters and the capture fragment factory to use
     * @param config Bundle of configuration parameters
     * @param vcHelperFactory the capture fragment factory
     * @param fidoService  the backing service implementation
     * @param initialiseCallback The callback informed when the initialisation is finished
     */
    void initWithService(Bundle config, CaptureFragmentFactory vcHelperFactory,
                         FidoService fidoService, InitialiseCallback initialiseCallback);

    /**
     *
     * @return return true if the service has been initialised and is ready to be used
     */
    boolean isInitialised();
    /* initialisation methods */


    /* miscellaneous methods */
    /**
     * Specify that the reenrolment flag should be set
     * @param username The username to perform the operation for.
     * @param AAID The AAID of the authenticator that identifies which authenticator will be used
     *             during the enrolment.
     * @param authToken the authentication token for the operation
     */
    void reenrol(String username, String AAID, String authToken);

    /**
     * Overloaded version that is re-enrolling with a specific authenticator.
     *
     * @param username The username to perform the operation for.
     * @param AAID The AAID of the authenticator that identifies which authenticator will be used
     *             during the enrolment.
     * @param authToken the authentication token for the operation
     * @param callingActivity The calling activity
     * @param listener the per operation results listener
     */
    void reenrolWithActivity(String username, String AAID, String authToken, FragmentActivity callingActivity,
                             AuthenticationResultListener listener);

    /**
     * Return the last error code and message processed by the service.
     * @return The status object
     */
    public Bundle getStatus();

    /**
     * Cancel the current locator operation
     */
    void stopLocator();

    /**
     * Start a locator operation.
     * @param locatorCallback call back to invoke
     * @return true if the locator was started
     */
    boolean startLocator(LocationServiceListener locatorCallback);


    /**
     * Check if the authenticator with the given AAID is an SDK authenticator.
     * @param aaid the AAID of the authenticator to check
     * @return true if the corresponding sdk authenticator is currently available.
     */
    boolean isSdkAuthenticator(String aaid);

    /**
     * The current fido operation that is being processed
     * @return the offline marker for the current fido operation
     */
    OfflineMarker getCurrentFidoOperation();

    /* miscellaneous methods */



    /* get key information */

    /**
     * return if any of the authenticators registered against the user have valid public keys
     * @param username the username to query the keys for
     * @return true if there are any authenticators registered that have valid corresponding keys
     */
    @Deprecated
    boolean hasValidKeys(String username);

    /**
     * return if there is a registered authenticator with the given AAID with a
     * valid public key
     * @return true if there is a registered authenticator with a valid public key
     */
    @Deprecated
    boolean hasValidKeys(String username, String AAID);

    /**
     * Get the registered key information for the specified username.
     * @param username the username to find the keys for
     * @return key details object
     */
    ExtensionList getKeys(String username);

    /**
     * Get the key information used by the registrations for the authenticator with the
     * specified AAID.
     * @param username the username to find the keys for
     * @param aaid the AAID of the authenticator to get the key details for
     * @return key details object
     */
    ExtensionList getKeys(String username, String aaid);

    /* get key information */



    /* user interface registration methods */
    /**
     * Specify the UserInfo selected by the user
     * @param selectedAccount the user account to use
     */
    void submitUserSelectedAccount(UserInfo selectedAccount);

    /**
     * Result codes for submitDisplayTransactionResult. CANCELLED (0) and OK (-1) have the same
     * values as Android's Activity.RESULT_CANCELED and Activity.RESULT_OK. OK is negative, so
     * compare against these constants rather than testing the sign of the result.
     */
    int DISPLAY_TRANSACTION_RESULT_CANCELLED = 0;
    /**
     * ERROR is the only positive value of the three.
     */
    int DISPLAY_TRANSACTION_RESULT_ERROR = 1;
    int DISPLAY_TRANSACTION_RESULT_OK = -1;

    /**
     * Will be called to submit the result of the Display Transaction dialog
     * @param result the result of the display Transaction dialog
     * @param message the message for the result
     */
    void submitDisplayTransactionResult(int result, String message);

    /**
     * Cancel the current Fido operation
     */
    void cancelCurrentOperation();


    /**
     * Set the push notification token
     * @param token the push notification token or null
     */
    void setPushNotificationServiceToken(String token);
    /* user interface registration methods */

    /* uaf registration methods */
    public final static String IXUAF_SERVICE_PARAM_USERNAME = "username";
    /**
     * Bundle keys for the serviceBundle arguments. Fields in an interface are implicitly public,
     * static and final, so these keys are shared by every implementation.
     */
    public final static String IXUAF_SERVICE_PARAM_DESCRIPTION = "description";
    public final static String IXUAF_SERVICE_PARAM_ID = "id";
    /**
     * Key under which one of the IXUAF_AUTH_FILTER_* values below is stored.
     */
    public final static String IXUAF_PARAM_AUTH_FILTER = "authenticationFilter";
    /**
     * The key string is "isPagedMultipleChoice", not the constant's name, so read and write it
     * only through this constant.
     */
    public final static String IXUAF_PARAM_IS_MULTIPLE_CHOICE = "isPagedMultipleChoice";
    /**
     * Values accepted wherever an authFilter String is passed, such as isRegistered and
     * authenticateWithActivity. They are compared as exact strings, including case.
     */
    public final static String IXUAF_AUTH_FILTER_NONE = "None";
    public final static String IXUAF_AUTH_FILTER_UNREGISTERED = "Unregistered";
    public final static String IXUAF_AUTH_FILTER_UNREGISTERED_EMBEDDED = "UnregisteredEmbedded";

    /**
     * Method to check what authenticators we have registered to the specified user.
     * @param username - the name of the user to list the authenticators for
     * @param listener - the callback to supply the authenticator list to
     */
    void checkForRegistrations(String username, PolicyListener listener);

    /**
     * Check whether the user is registered.
     * @param username the user to check
     * @param description a description of the operation
     * @param authFilter the authenticationFilter to apply
     * @return true if a matching registration exists
     */
    boolean isRegistered(String username, String description, String authFilter);

    /**
     * Method to check what authenticators matching the authentication filter we have registered to the specified user.
     * @param username - the name of the user to list the authenticators for
     * @param description a description of why the authentication is being performed
     * @param authFilter the authenticationFilter to restrict the returned authenticators to
     * @return the list of authenticators that match the filter
     */
    @Deprecated
    RegisteredAuthenticator[] getMatchingAuthenticatorList(String username,String description,  String authFilter);


    /**
     * Method to check what authenticators matching the authentication filter
     * we have registered to the specified user.
     * @param username - the name of the user to list the authenticators for
     * @param description a description of why the authentication is being performed
     * @param authFilter the authenticationFilter to restrict the returned authenticators to
     * @return the lists of authenticators that match the filter
     */
    @Deprecated
    RegisteredAuthenticator[][] getMatchingAuthenticators(String username, String description,
                                                          String authFilter);

    /**
     * Overloaded version of the authentication that is performed from the given activity.
     * @param username The username to perform the operation for.
     * @param description A description to describe the operation.
     * @param authFilter Used to filter which authenticators will be included in the UAF message.
     * @param serviceBundle the serviceBundle to use
     * @param otpHint text displayed on the OTP entry
     * @param callingActivity the calling activity
     * @param listener the per operation results listener
     */
    void authenticateWithActivity(String username, String description,
                                         String authFilter,
                                         Bundle serviceBundle,
                                         String otpHint, FragmentActivity callingActivity,
                                         AuthenticationResultListener listener);

    /**
     * Initiate an authentication operation request.
     * @param serviceBundle this bundle holds all the configurable options.
     */
    void authenticateWithOptions(Bundle serviceBundle, AuthenticationEventListenerAdapter listener);

    /**
     * Initiate an authentication operation request for the provided username.
     * @param username the user to authenticate
     * @param description the description of the authentication
     * @param serviceBundle this bundle holds all the configurable options.
     */
    void authenticateWithUserNameAndDescription(String username, String description, Bundle serviceBundle, AuthenticationEventListenerAdapter listener);

    /**
     * Initiate an authentication operation request.
     * @param description Used to describe the operation.
     * @param serviceBundle the serviceBundle to use
     */
    void authenticateWithMessage(String description, Bundle serviceBundle, AuthenticationEventListenerAdapter listener);

    /**
     * Initiate an authentication operation request.
     * @param bundle the serviceBundle to use
     * @param listener the listener for the authentication events
     */
    void authenticate(Bundle bundle, AuthenticationEventListenerAdapter listener);

    /**
     * Initiate an authentication operation request with a notification
     * @param description the description of the authentication
     * @param serviceBundle this bundle holds all the configurable options.
     */
    void authenticateWithNotification(String description, Bundle serviceBundle, AuthenticationEventListenerAdapter listener);

    /**
     * Register an authentication with the supplied username.
     * @param username The username to perform the operation for.
     */
    void registerWithUsername(String username, PolicyEventListener listener);

    /**
     * Register an authentication with the supplied username.
     * @param username The username to perform the operation for.
     * @param serviceBundle this bundle holds all the configurable options.
     */
    void registerWithUsername(String username, Bundle serviceBundle, PolicyEventListener listener);

    /**
     * Register headless with the supplied username.
     * @param username The username to perform the operation for.
     */
    void registerHeadlessWithUsername(String username, RegistrationEventListener listener);

    /**
     * Same as the overload above, but takes a serviceBundle with the configurable options, keyed
     * by the IXUAF_* constants.
     */
    void registerHeadlessWithUsername(String username, Bundle serviceBundle, RegistrationEventListener listener);

    /**
     * Deregisters the current user
     * @param username the username to remove
     */
    void deregister(String username, DeregistrationListener listener);

    /**
     * Issue one time password request
     * @param username the user to get the password for
     * @param serviceBundle    bundle holding optional parameters
     * @param authFilter  filter value designating what authenticators to use
     * @param listener the listener to notify of the result of the operation
     */
    void generateOOTP(String username,
                 Bundle serviceBundle,
                 AuthenticationService.AuthenticationMode authFilter,
                 ServiceEventListener listener);

    /**
     * Issue one time password request
     * @param username the name of the user to perform the operation for
     * @param serviceBundle    bundle holding optional parameters
     * @param authFilter  filter value designating what authenticators to use
     * @param listener the listener to notify of the result of the operation
     */
    void generateOOTPHeadless(String username,
                 Bundle serviceBundle,
                 AuthenticationService.AuthenticationMode authFilter,
                 ServiceEventListener listener);

    /**
     * @return the time to live of a one time password
     */
    int getOOTPTimeToLive();

    /**
     * Perform a reset for the given username.
     * @param username the username to remove
     * @param AAID the AAID selector which restricts the registrations used to that authenticator.
     */
    void reset(String username, String AAID, DeregistrationListener listener);

    /**
     * Perform a reset.
     * @param listener the listener for the deregistration event
     */
    void reset(DeregistrationListener listener);

    /**
     * Perform a reset for the given username.
     * @param username the username value to check against the registration.
     * @param listener the listener that will receive events on the operation status.
     */
    void reset(String username, DeregistrationListener listener);

    /**
     * Perform a discovery operation
     * @return the discovery data
     */
    DiscoveryData discover();

    /**
     * Get the current authenticator locked status
     * @param aaid The AAID of the authenticator to query.
     * @return the authenticator lock status
     */
    AuthenticationService.LockStatus getLockStatus(String aaid);

    /**
     * Register the callbacks that provide additional information about the progress and state of the authentication
     * operation and associated registrations.
     * @param listener the Fido event listener
     */
    void setFidoListener(FidoEventListener listener);

    /**
     * Submit the authenticators selected by the user from the available auth lists
     * @param candidates the selected authenticators
     */
    void submitUserSelectedAuths(Authenticator[][] candidates);

    /**
     * Submit the authenticators selected by the user from the available auth list
     * @param authenticators the selected authenticators
     */
    void submitUserSelectedAuth(Authenticator[] authenticators);

    /**
     * Use this method to set a new DataStore Preference object
     * @param dataStore the preferences data store
     */
    void setDataStore(DataStore<Preferences> dataStore);

    /**
     * Check the given AAIDs for unsupported authenticators
     * @param candidateAaids the AAIDs to check
     * @return the resulting authenticators
     */
    Authenticator[] checkForUnsupportedAuthenticators(String[] candidateAaids);
    /* uaf registration methods */

    /* transaction methods */
    void authenticateTransactionHeadless(Bundle serviceConfig, HeadlessAuthenticationEventListenerAdapter listener);
    /* transaction methods */

    /* notification methods */
    void authenticateHeadlessWithUserNameAndDescription(String username, String description, Bundle serviceBundle, HeadlessAuthenticationEventListenerAdapter listener);

    /**
     * Headless counterpart of authenticate(Bundle, ...). Events go to a
     * HeadlessAuthenticationEventListenerAdapter instead of an AuthenticationEventListenerAdapter.
     */
    void authenticateHeadless(Bundle serviceBundle, HeadlessAuthenticationEventListenerAdapter listener);

    /**
     * Headless counterpart of authenticateWithMessage. The description is passed separately from
     * the serviceBundle.
     */
    void authenticateHeadlessWithMessage(String description, Bundle serviceBundle, HeadlessAuthenticationEventListenerAdapter listener);
    /* notification methods */

    /* transaction methods */
    void checkMessage(String message, Bundle serviceBundle, UafCheckPolicyListener listener);

    /**
     * Perform a de-registration operation with the given message
     * @param message the message for the operation
     * @param listener the listener for de-registration results
     */
    void deregisterWithMessage(String message, DeregistrationListener listener);

    /**
     * Headless counterpart of authenticateWithNotification. Its configuration is passed as
     * serverConfig, in the same position as serviceBundle in the other overloads.
     */
    void authenticateHeadlessWithNotification(String description, Bundle serverConfig, HeadlessAuthenticationEventListenerAdapter authenticationEventListener);
}
