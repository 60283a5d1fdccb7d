package daon.capture.ui;

/**
 * Intent parameters
 */
public interface CaptureExtras
{
    /**
     * Authentication mode
     */
    public final static String EXTRA_AUTH_MODE = "extra.authentication.mode";

    /**
     * Registration data
     */
    public final static String EXTRA_REGISTRATION = "extra.registration";

    /**
     * The key
     */
    public final static String EXTRA_KEY = "extra.key";

    /**
     * The list of keys
     */
    public final static String EXTRA_KEY_LIST = "extra.keys";

    /**
     * Extensions
     */
    public final static String EXTRA_EXTENSIONS = "extra.extensions";

    /**
     * Registration ID
     */
    public final static String EXTRA_ID = "extra.id";

    /**
     * Type
     */
    public final static String EXTRA_TYPE = "extra.type";

    /**
     * Factor
     */
    public final static String EXTRA_FACTOR = "extra.factor";

    /**
     * The current handler ID
     */
    public final static String EXTRA_HANDLER_ID = "extra.handler.id";

    /**
     * The fragment class
     */
    public final static String EXTRA_FRAGMENT = "extra.fragment";

    /**
     * The controller class
     */
    public final static String EXTRA_CONTROLLER = "extra.controller";


}
