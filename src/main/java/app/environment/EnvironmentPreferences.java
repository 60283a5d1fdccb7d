package app.environment;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import app.network.SharedPrefManager;

/**
 * Static accessors over SharedPrefManager for the bank and card endpoints, the domain routing
 * environment, per-service IP addresses and the midway session id. Every call looks up the
 * SharedPrefManager instance from the given context.
 */
public class EnvironmentPreferences {

    /**
     * When true, bank and card both fall back to the universal endpoint instead of their own
     * production URL. This only changes the defaults; a stored value still wins.
     */
    public static final Boolean USE_UNIVERSAL_ENDPOINTS_ANDROID = false;

    private static final String TAG = "EnvironmentPreference";

    private static class Keys {
        /**
         * Key used to get the active environment from preferences.
         */
        static final String BANK_ACTIVE_ENVIRONMENT = "active_bank_env";

        /**
         * Key used to get the active environment from preferences.
         */
        static final String CARD_ACTIVE_ENVIRONMENT = "active_card_env";

        static final String DOMAIN_ROUTING_SERVICE_ENVIRONMENT = "domain_routing_service_environment";

        /*
         * Key used to store and retrieve the bank Akamai IP address.
         */
        static final String BANK_AKAMAI_IP = "bank_akamai_ip";

        /*
         * Key used to store and retrieve the card Akamai IP address.
         */
        static final String CARD_AKAMAI_IP = "card_akamai_ip";

        /**
         * Key used to store and retrieve the midway session id value.
         */
        static final String MIDWAY_SESSION_ID = "midway_session_id";
    }

    private static class Defaults {
        /**
         * Default active bank environment value.
         */
        static final String BANK_ACTIVE_ENVIRONMENT = Endpoints.BankEndpoints.PRODUCTION;

        /**
         * Default universal active environment value.
         */
        static final String UNIVERSAL_ACTIVE_ENVIRONMENT = Endpoints.UniversalEndpoints.PRODUCTION;

        /**
         * Default active card environment value.
         */
        static final String CARD_ACTIVE_ENVIRONMENT = Endpoints.CardEndpoints.PRODUCTION;
    }

    /**
     * Saves the current midway session id to preferences.
     *
     * @param context The Android context object
     * @param sessionId Session Id to be persisted
     */
    public static void saveMidwaySessionID(final Context context,
                                           final String sessionId) {

        SharedPrefManager.getInstance(context).putString(Keys
                .MIDWAY_SESSION_ID, sessionId);
    }

    /**
     * Retrieve the current midway session id from preferences.
     *
     * @param context The Android context object
     *
     * @return The current midway session id value.
     */
    public static String getMidwaySessionID(final Context context) {
        // Returns null when no session id has been saved.
        return SharedPrefManager.getInstance(context).getString(Keys
                .MIDWAY_SESSION_ID, null);
    }

    /**
     * Keeps track of the environment that this app will used as set by the bank endpoints.
     */
    public static class BankEnvironment {

        /**
         * Resolves the bank base URL. A stored non-empty value wins; a missing key or an empty
         * stored value gives the default.
         */
        public static String getEnvironment(Context context) {
            String endpoint = USE_UNIVERSAL_ENDPOINTS_ANDROID
                    ? Defaults.UNIVERSAL_ACTIVE_ENVIRONMENT :
                    Defaults.BANK_ACTIVE_ENVIRONMENT;

            String environment = SharedPrefManager.getInstance(context)
                    .getString(Keys.BANK_ACTIVE_ENVIRONMENT, endpoint);

            // The preference default only covers a missing key. This check also catches a stored
            // null or empty string, so the result is never empty.
            return !TextUtils.isEmpty(environment) ? environment : endpoint;
        }

        public static void saveBankEnvironment(Context context, String value) {
            Log.d(TAG, "Save Bank Environment: " + value);
            SharedPrefManager.getInstance(context).putString(Keys.BANK_ACTIVE_ENVIRONMENT, value);
        }

        /**
         * @param context The Android context object
         * @param ipAddress The akamai IP address to save
         */
        public static void saveBankAkamaiIPAddress(Context context, String ipAddress) {
            SharedPrefManager.getInstance(context).putString(Keys.BANK_AKAMAI_IP, ipAddress);
        }

        public static String getAkamaiIPAddress(Context context) {
            // Returns null when no address has been saved for the bank side.
            return SharedPrefManager.getInstance(context).getString(Keys.BANK_AKAMAI_IP, null);
        }
    }

    /**
     * Keeps track of the environment that this app will used as set by the card endpoints.
     */
    public static class CardEnvironment {

        /**
         * Same resolution as the bank side but under a separate key, so bank and card can point at
         * different hosts.
         */
        public static String getEnvironment(Context context) {
            String endpoint = USE_UNIVERSAL_ENDPOINTS_ANDROID
                    ? Defaults.UNIVERSAL_ACTIVE_ENVIRONMENT :
                    Defaults.CARD_ACTIVE_ENVIRONMENT;

            String environment = SharedPrefManager.getInstance(context).getString(
                    Keys.CARD_ACTIVE_ENVIRONMENT, endpoint);

            return !TextUtils.isEmpty(environment) ? environment : endpoint;
        }

        public static void saveCardEnvironment(Context context, String value) {
            SharedPrefManager.getInstance(context).putString(Keys.CARD_ACTIVE_ENVIRONMENT, value);
        }

        public static void saveDomainRoutingServiceEnvironment(Context context, String value) {
            SharedPrefManager.getInstance(context).putString(Keys.DOMAIN_ROUTING_SERVICE_ENVIRONMENT, value);
        }

        public static String getDomainRoutingServiceEnvironment(Context context) {
            // Unlike the other getters, a missing value comes back as an empty string, not null.
            return SharedPrefManager.getInstance(context).getString(Keys.DOMAIN_ROUTING_SERVICE_ENVIRONMENT, "");
        }

        /**
         * @param context The Android context object
         * @param ipAddress The akamai IP address to save
         */
        public static void saveCardAkamaiIPAddress(Context context, String ipAddress) {
            SharedPrefManager.getInstance(context).putString(Keys.CARD_AKAMAI_IP, ipAddress);
        }

        public static String getAkamaiIPAddress(Context context) {
            return SharedPrefManager.getInstance(context).getString(Keys.CARD_AKAMAI_IP, null);
        }
    }
}
