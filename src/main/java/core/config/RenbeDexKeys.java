/*
 * Defines int codes for torch, capture and focus modes, and the parameter names they are read
 * under, each equal to its constant's name.
 */
package core.config;

public class RenbeDexKeys {
    public static final int PARAMETER_TORCH_MODE_OFF = 0;
    public static final int PARAMETER_TORCH_MODE_AUTO = 1;
    public static final int PARAMETER_TORCH_MODE_ON = 2;

    /**
     * Capture modes start at 1, and no constant here uses 0.
     */
    public static final int PARAMETER_CAPTURE_MODE_MANUAL = 1;
    public static final int PARAMETER_CAPTURE_MODE_AUTO = 2;

    /**
     * Focus modes run from 1 to 4.
     */
    public static final int PARAMETER_FOCUS_MODE_RENBEDEX_CONTROLLED = 1;

    public static final int PARAMETER_FOCUS_MODE_DEVICE_AUTO = 2;

    public static final int PARAMETER_FOCUS_MODE_HYBRID = 3;

    public static final int PARAMETER_FOCUS_MODE_HYBRID_NEW = 4;

    public static final String RenbeDexTorchMode = "RenbeDexTorchMode";
    public static final String RenbeDexFocusMode = "RenbeDexFocusMode";
    public static final String RenbeDexForcedFocusDelay = "RenbeDexForcedFocusDelay";
    public static final String RenbeDexUseFrontCamera = "RenbeDexUseFrontCamera";
    public static final String RenbeDexAllowScreenshots = "RenbeDexAllowScreenshots";
    public static final String RenbeDexCaptureMode = "RenbeDexCaptureMode";
    public static final String RenbeDexFrameLoaderParameters = "RenbeDexFrameLoaderParameters";
}
