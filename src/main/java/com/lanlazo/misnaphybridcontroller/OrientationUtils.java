/*
 * Maps camera rotation degrees and device orientation codes to native orientation indices 0 to 3,
 * and picks orientations for barcode and DL capture. The DL methods turn CameraUtils' rotation
 * degrees into an index and, through shouldRotateOrientation90, add a quarter turn for document
 * types 2 and 3 in basic orientation 1. The barcode methods read CameraUtils' basic orientation
 * directly.
 */
package com.lanlazo.misnaphybridcontroller;

import android.content.Context;

import app.animation.frames.CameraUtils;

public class OrientationUtils {

    /*
     * Number of native orientation values (0 to 3).
     */
    public static final int RENBEDEX_ORIENTATION_COUNT = 4;

    /**
     * Only exactly 90, 180 and 270 map to 1 to 3; any other value, including 360 or a negative,
     * returns 0.
     */
    public static int cameraRotationToNativeOrientation(int rotationDegrees) {
        switch (rotationDegrees) {
            case 90:
                return 1;
            case 180:
                return 2;
            case 270:
                return 3;
            case 0:
            default:
                return 0;
        }
    }

    /**
     * Codes other than 0, 1, 8 and 9 fall back to 0.
     */
    public static int deviceOrientationToNativeOrientation(int orientation) {
        switch (orientation) {
            case 1:
                return 1;
            case 0:
                return 0;
            case 8:
                return 2;
            case 9:
                return 3;
            default:
                return 0;
        }
    }

    public static int getBarcodeDeviceOrientation(Context context)
    {
        return CameraUtils.getDeviceBasicOrientation(context);
    }

    public static int getBarcodeDocumentOrientation(Context context, int documentType)
    {
        int basicOrientation = CameraUtils.getDeviceBasicOrientation(context);

        // Returns 1 only for basic orientation 1 with type 2 or 3; every other combination returns
        // 2.
        if (basicOrientation == 1 && (documentType == 3 || documentType == 2)) {
            return 1;
        } else {
            return 2;
        }
    }

    public static int getDlDocumentOrientation(Context context, int documentType)
    {
        int orientation = cameraRotationToNativeOrientation(CameraUtils.getCameraRotationDegrees(context));

        if (shouldRotateOrientation90(context, documentType))
        {
            orientation += 1;
            // Example: 270 degrees maps to 3, plus one gives 4, and the modulo wraps it to 0 so
            // the index stays in 0 to 3.
            orientation = orientation % RENBEDEX_ORIENTATION_COUNT;
        }

        return orientation;
    }

    public static boolean shouldRotateOrientation90(Context context, int documentType) {

        boolean rotateOrientation90;

        if (documentType == 2
                || documentType == 3)
        {
            /* For these document types, rotate by 90 degrees when the device's basic orientation is 1. */
            rotateOrientation90 = (CameraUtils.getDeviceBasicOrientation(context) == 1);
        }
        else
        {
            rotateOrientation90 = false;
        }

        return rotateOrientation90;
    }

    /**
     * Unlike getDlDocumentOrientation, this adds no quarter turn for the document type.
     */
    public static int getDlDeviceOrientation(Context context)
    {
        int orientation = cameraRotationToNativeOrientation(CameraUtils.getCameraRotationDegrees(context));

        return orientation;
    }
}
