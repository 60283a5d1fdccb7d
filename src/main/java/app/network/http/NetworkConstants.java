package app.network.http;

/**
 * Network constants.
 */
final class NetworkConstants {

    /**
     * HTTPPost request method
     */
    protected static final String METHOD_POST = "POST";

    /**
     * Network error code
     */
    protected static final int INVALID_CODE = -1;

    /**
     * Network error message
     */
    protected static final String NETWORK_ERROR_MESSAGE = "Network Setup Exception, Check PPNetworkEnvironment for details";

    /**
     * Production environment
     */
    protected static final String ENV_PRODUCTION = "production";

    /**
     * Stage environment
     */
    protected static final String ENV_STAGE = "stage";

    /**
     * Connection timeout
     */
    protected static final int CONNECT_TIMEOUT_MS = 60000;

    /**
     * Read timeout
     */
    protected static final int READ_TIMEOUT_MS = 60000;

    /**
     * The timeouts above are in milliseconds, so 60000 is 60 seconds. HttpsPostRequest has its own
     * equal constants, so changing these alone does not change its timeouts.
     */
    private NetworkConstants() {
        // Utility class should not be constructed
    }
}
