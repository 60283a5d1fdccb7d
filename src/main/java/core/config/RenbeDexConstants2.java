/*
 * Defines string keys that name broadcasters and the extras carried in their messages, plus
 * integer message codes for camera and app states. Codes fall into bands: 20000s for
 * camera-manager commands and states, 40000s for the UI fragment, and 50000s for app-level camera
 * milestones and errors. Result codes, an error code and screen-size thresholds are declared
 * without final, so any code can reassign them at runtime. The rest supplies focus-mode names, a
 * data version, the camera click-sound URI and preference file names.
 */
package core.config;

import android.net.Uri;

/**
 * Shared constants for broadcasts, camera states and results.
 */
public class RenbeDexConstants2
{
    // Broadcast manager names

    public static final String RENBEDEX_BROADCASTER = "RENBEDEX_BROADCASTER";

    /**
     * Extra keys for the message id and its first parameter in broadcasts sent under
     * RENBEDEX_BROADCASTER.
     */
    public static final String RENBEDEX_BROADCAST_MESSAGE_ID     = "RENBEDEX_BROADCAST_MESSAGE_ID";
    public static final String RENBEDEX_BROADCAST_MESSAGE_PARAM1 = "RENBEDEX_BROADCAST_MESSAGE_PARAM1";


    /**
     * The UI-fragment and camera-manager groups follow the same pattern: a broadcaster name, a
     * message-id key and one parameter key.
     */
    public static final String UI_FRAGMENT_BROADCASTER            = "UI_FRAGMENT_BROADCASTER";
    public static final String UI_FRAGMENT_BROADCAST_MESSAGE_ID   = "UI_FRAGMENT_BROADCAST_MESSAGE_ID";
    public static final String UI_FRAGMENT_INTENT_STRING_PARAM1   = "UI_FRAGMENT_INTENT_STRING_PARAM1";

    public static final String CAMERA_MANAGER_BROADCASTER         = "CAMERA__MANAGER_BROADCASTER";
    public static final String CAM_BROADCAST_MESSAGE_ID           = "CAM_BROADCAST_MESSAGE_ID";
    public static final String CAM_BROADCAST_MESSAGE_PARAM1       = "CAM_BROADCAST_MESSAGE_PARAM1";

    /**
     * Keys for analyzer broadcasts carrying a frame array and its four corner points, one key per
     * corner.
     */
    public static final String ANALYZER_BROADCAST_FRAME_ARRAY     = "ANALYZER_BROADCAST_FRAME_ARRAY";
    public static final String ANALYZER_BROADCAST_FRAME_CORNER1   = "ANALYZER_BROADCAST_FRAME_CORNER1";
    public static final String ANALYZER_BROADCAST_FRAME_CORNER2   = "ANALYZER_BROADCAST_FRAME_CORNER2";
    public static final String ANALYZER_BROADCAST_FRAME_CORNER3   = "ANALYZER_BROADCAST_FRAME_CORNER3";
    public static final String ANALYZER_BROADCAST_FRAME_CORNER4   = "ANALYZER_BROADCAST_FRAME_CORNER4";

//  APP GLOBAL CONSTANTS
    public static final int RENBEDEX_CAM_CAMERA_INITIALZED       = 50000;
    /**
     * App-level camera milestone codes run from 50000 to 50003, and 50011 marks an error state.
     */
    public static final int RENBEDEX_CAM_CAMERA_SURFACE_PREPARED = 50001;
    public static final int RENBEDEX_CAM_CAMERA_PREVIEW_STARTS   = 50002;
    public static final int RENBEDEX_CAM_CAMERA_PREPARED         = 50003;

    public static final int RENBEDEX_ERROR_STATE                 = 50011;

    /**
     * Camera-manager codes skip numbers within the 20000 band, so handlers must compare against
     * these constants rather than assume a contiguous range.
     */
    public static final int CAM_INIT_CAMERA            = 20000;
    public static final int CAM_PREPARE_CAMERA         = 20001;

    public static final int CAM_START_PREVIEW          = 20003;
    public static final int CAM_STATE_PREVIEW_STARTED  = 20004;
    public static final int CAM_STATE_STOP             = 20006;

    public static final int CAM_STATE_GOOD_FRAME_STUFF = 20008;
    public static final int CAM_STATE_READY            = 20009;

    public static final int CAM_RESTART_PREVIEW        = 20012; // Restart Preview
    public static final int CAM_LOW_LIGHT_DETECTED     = 20013; // Dark/Low Light Detected
    public static final int CAM_TOO_MUCH_LIGHT_DETECTED= 20014; // Too much light detected

    public static final int CAM_SWITCH_FOCUS_MODE      = 20015;
    public static final int CAM_SWITCH_CAPTURE_MODE    = 20016;

    /**
     * The UI-fragment code sits in the 40000 band, apart from the camera codes.
     */
    public static final int UI_FRAGMENT_DISPLAY_FPS_DATA = 40018;

    // Result codes

    public static int RESULT_SUCCESS = 1;
    /**
     * Not final: a reassignment changes the value every reader sees afterwards.
     */
    public static int RESULT_FAILURE = 0;

    /**
     * Result code for a failure while processing job parameters.
     */
    public static int ERROR_PROCESSING_JOB_PARAMETERS = 2001;


    /*
    * Minimum screen sizes, in inches, for phones and tablets.
    * */
    public static int PHONE_MIN_SCREEN_SIZE_INCHES  = 0;
    /**
     * With a phone minimum of 0, any screen size meets the phone threshold; tablets need 7 inches
     * or more.
     */
    public static int TABLET_MIN_SCREEN_SIZE_INCHES = 7;

    public static final String MIBI_DATA_VERSION = "1.6";

    /**
     * Focus mode names
     */
    public static final String RENBEDEX_FOCUS_MODE_HYBRID              = "RENBEDEX_FOCUS_MODE_HYBRID";
    /**
     * Each focus-mode constant's value is its own name.
     */
    public static final String RENBEDEX_FOCUS_MODE_AUTO_FOCUS          = "RENBEDEX_FOCUS_MODE_AUTO_FOCUS";

    /**
     * Camera Click Sound
     */
    public static final Uri CAMERA_CLICK_SOUND = Uri.parse("file:///system/media/audio/ui/camera_click.ogg");

    /**
     * Prefs Filename
     */
    public final static String RENBEDEX_PREFS_NAME_FRONT_CAMERA = "RenbeDexSettingsFrontCamera";
    /**
     * Separate preference files keep front-camera and back-camera settings apart.
     */
    public final static String RENBEDEX_PREFS_NAME_BACK_CAMERA  = "RenbeDexSettingsBackCamera";

}
