/*
 * Answers camera capability questions from a CameraParameters snapshot and the package manager's
 * feature list. buildFocusModes condenses the supported focus mode strings into a FocusModes value
 * object, while supportsTorch and supportsPreviewSize scan the flash mode and preview size lists.
 * Each query treats a null parameter object or a missing list as no support rather than failing.
 * Only the application context is kept.
 */
package app.camera.preview;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;

import java.util.List;

class CameraCapabilities {
    private Context context;

    /**
     * Shared all-false instance that buildFocusModes returns whenever params or its focus mode
     * list is null; callers get this same object each time.
     */
    public static FocusModes defaultFocusModes = new FocusModes(false, false, false, false, false);

    CameraCapabilities(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Checks the supported mode list for the literal strings auto, continuous-video,
     * continuous-picture, fixed and infinity. Example: a front camera listing only fixed yields a
     * FocusModes with just isFixed true, while a back camera lacking auto still gets isAuto true
     * if the device declares the autofocus system feature.
     */
    FocusModes buildFocusModes(CameraParameters params, int cameraId) {
        // Default to having no camera autofocus ability. If we can't read the
        // camera parameters, or there is no autofocus capability in the
        // parameters, we have no autofocus ability.
        FocusModes focusModes = defaultFocusModes;

        if (params != null) {
            List<String> focusModesList = params.getSupportedFocusModes();
            if (focusModesList != null) {
                boolean isAutoFocus = focusModesList.contains("auto");

                if (isAutoFocus == false) {
                    // For the back camera, fall back to the system autofocus feature
                    if ((cameraId == Camera.CameraInfo.CAMERA_FACING_BACK) &&
                            (context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_AUTOFOCUS))) {
                        isAutoFocus = true;
                    }
                }
                boolean isContinuousVideo =
                        focusModesList.contains("continuous-video");
                boolean isContinuousPicture =
                        focusModesList.contains("continuous-picture");
                boolean isFixed = focusModesList.contains("fixed");
                boolean isInfinity = focusModesList.contains("infinity");

                // Argument order puts infinity before fixed to match indexes 3 and 4 in
                // FocusModes.
                focusModes = new FocusModes(isAutoFocus, isContinuousVideo, isContinuousPicture,
                        isInfinity, isFixed);
            }
        }

        return focusModes;
    }

    boolean hasCamera() {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);
    }

    /**
     * Returns true on the first torch entry found. A null flash mode list makes the for-each loop
     * throw NullPointerException, which is caught and turned into false.
     */
    boolean supportsTorch(CameraParameters params) {
        try {
            if (params != null) {
                List<String> flashModes = params.getSupportedFlashModes();
                for (String flashMode : flashModes) {
                    if (Camera.Parameters.FLASH_MODE_TORCH.equals(flashMode)) {
                        return true;
                    }
                }
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
            return false;
        }
        return false;
    }

    /**
     * Membership uses ImageSize.equals, so a match needs identical width and height; 1280x720 does
     * not match 720x1280. Null params, a null list or an empty list all give false.
     */
    boolean supportsPreviewSize(CameraParameters params, ImageSize previewSize) {
        if (params != null) {
            List<ImageSize> previewSizeList = params.getSupportedPreviewSizes();
            if (previewSizeList != null && previewSizeList.size() != 0) {
                return previewSizeList.contains(previewSize);
            }
        }

        return false;
    }

    /**
     * Stores the five flags in a fixed array: 0 auto, 1 continuous video, 2 continuous picture, 3
     * infinity, 4 fixed; the named getters below are its only readers.
     */
    static class FocusModes {
        private boolean[] values = new boolean[5];

        FocusModes(boolean isAutoFocus, boolean isContinuousVideo, boolean isContinuousPicture,
                   boolean isInfinity, boolean isFixed) {
            setValue(0, isAutoFocus);
            setValue(1, isContinuousVideo);
            setValue(2, isContinuousPicture);
            setValue(3, isInfinity);
            setValue(4, isFixed);
        }

        // -------------
        // Private accessors so callers don't need to remember magic indexes and
        // use readable method names instead.
        private void setValue(int index, boolean value) {
            values[index] = value;
        }

        private boolean getValue(int index) {
            return values[index];
        }

        boolean isAuto() {
            return getValue(0);
        }

        boolean isFixed() {
            return getValue(4);
        }

        boolean isInfinity() {
            return getValue(3);
        }

        boolean isContinuousPicture() {
            return getValue(2);
        }

        boolean isContinuousVideo() {
            return getValue(1);
        }
    }
}
