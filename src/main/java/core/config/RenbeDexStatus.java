package core.config;

/**
 * The codes are distinct consecutive ints from 0x1 to 0x14. A new state needs an unused value so
 * that no two states compare equal. The numeric order does not always follow the grouping
 * comments.
 */
public class RenbeDexStatus {
    /**
     * RenbeDexStatus lists the states of a document capture session.
     */

    // Session state at the beginning:
    public static final int RENBEDEX_INIT_STATE = 0x1;

    // Initialize parameters:
    public static final int RENBEDEX_INIT_PARAMS = 0x2;
    public static final int RENBEDEX_PARAMETERS_INITIALIZED = 0x3;

    // Prepare Camera:
    public static final int RENBEDEX_INIT_CAMERA_MGR = 0x4;
    public static final int RENBEDEX_CAMERA_INITIALIZED = 0x5;
    public static final int RENBEDEX_PREPARE_CAMERA = 0x6;

    public static final int RENBEDEX_CAMERA_PREPARED = 0x7;
    public static final int RENBEDEX_CAMERA_PREVIEW_STARTS = 0x8;

    /**
     * RENBEDEX_CAMERA_STOP and RENBEDEX_CAMERA_STOPPED are separate codes, 0x9 and 0xc.
     */
    public static final int RENBEDEX_CAMERA_STOP = 0x9;
    public static final int RENBEDEX_SESSION_TIMEOUT = 0xa;

    // Start session:
    public static final int RENBEDEX_START_SESSION = 0xb;
    public static final int RENBEDEX_CAMERA_STOPPED = 0xc;
    public static final int RENBEDEX_SHOW_HELP_BUTTON = 0xd;

    // Capture process:
    public static final int RENBEDEX_CANCEL_RENBEDEX = 0xe;
    public static final int RENBEDEX_CAPTURE_BUTTON = 0xf;
    public static final int RENBEDEX_SHOW_TAP_SCREEN = 0x10;
    public static final int RENBEDEX_ALL_GOOD = 0x11;
    public static final int RENBEDEX_CAMERA_SURFACE_PREPARED = 0x12;

    // Done:
    public static final int RENBEDEX_RE_START_SESSION = 0x13;
    public static final int RENBEDEX_EXIT = 0x14;
}
