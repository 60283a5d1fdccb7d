package core.config;

/**
 * UXP event codes.
 */
public class UxpCodes
{
    /**
     * Each event is identified only by its short string, so every code must stay distinct. Compare
     * codes exactly: "C" is one letter and would match as a prefix of other text.
     */
    public static final String RENBEDEX_UXP_PORTRAIT_UP                   = "PU"; // Portrait Up
    public static final String RENBEDEX_UXP_PORTRAIT_DOWN                 = "PD"; // Portrait Down
    public static final String RENBEDEX_UXP_DEVICE_LANDSCAPE_LEFT         = "DL"; // Device in landscape left
    public static final String RENBEDEX_UXP_DEVICE_LANDSCAPE_RIGHT        = "DR"; // Device in landscape right
    public static final String RENBEDEX_UXP_ROTATE_LANDSCAPE_RIGHT        = "RR"; // Rotated to landscape right
    public static final String RENBEDEX_UXP_ROTATE_LANDSCAPE_LEFT         = "RL"; // Rotated to landscape left

    /**
     * FF, FT and FO are three separate flash states, not one on/off flag.
     */
    public static final String RENBEDEX_UXP_FLASH_OFF                     = "FF"; // Flash off
    public static final String RENBEDEX_UXP_FLASH_ON                      = "FT"; // Flash on
    public static final String RENBEDEX_UXP_FLASH_AUTO_ON                 = "FO"; // Flash auto on
    public static final String RENBEDEX_UXP_CAPTURE_MANUAL                = "ST"; // Manual capture
    public static final String RENBEDEX_UXP_CAPTURE_TIME                  = "MT"; // Capture time
    public static final String RENBEDEX_UXP_HELP_BUTTON                   = "HB"; // Help button
    public static final String RENBEDEX_UXP_HELP_BEGIN                    = "TB"; // Help begin
    public static final String RENBEDEX_UXP_CANCEL                        = "C";  // Cancel

    public static final String RENBEDEX_UXP_MEASURED_FAILOVER             = "MF"; // Measured Mode Failover
    public static final String RENBEDEX_UXP_RENBEDEX_FOCUS                  = "TF"; // Focus
    public static final String RENBEDEX_UXP_FOCUS_MODE_SWITCH             = "SM"; // Focus mode switch
    /**
     * SA and SS record a switch of capture mode. ST records an individual manual capture.
     */
    public static final String RENBEDEX_UXP_START_AUTO_CAPTURE_MODE       = "SA"; // Set Capture Mode to Auto
    public static final String RENBEDEX_UXP_START_MANUAL_CAPTURE_MODE     = "SS"; // Set Capture Mode To Manual

}
