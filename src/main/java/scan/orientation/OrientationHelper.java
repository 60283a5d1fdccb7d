/*
 * Turns the camera rotation and a detected document orientation into orientation indices 0-3,
 * reading device state from CameraUtils through the given context. Rotation degrees pass through
 * degreesToOrientation. The document variant advances that index one step when
 * shouldRotateDocument holds, that is, when the detected orientation is 2 or 3 while the basic
 * device orientation is 1. getBarcodeDeviceOrientation returns the basic device orientation
 * unchanged.
 */
package scan.orientation;

import android.content.Context;

import app.animation.frames.CameraUtils;

public class OrientationHelper {

  private static final int RENBEDEX_ORIENTATION_COUNT = 4;

  public static int getDlDocumentOrientation(Context context, int detectedDocumentOrientation) {
    int documentOrientation = degreesToOrientation(CameraUtils.getCameraRotationDegrees(context));

    if (shouldRotateDocument(context, detectedDocumentOrientation)) {
      // The modulo keeps the index within 0-3; a rotation of 270 gives 3, and (3 + 1) % 4 wraps to
      // 0.
      documentOrientation = (documentOrientation + 1) % RENBEDEX_ORIENTATION_COUNT;
    }
    return documentOrientation;
  }

  public static int getDlDeviceOrientation(Context context) {
    return degreesToOrientation(CameraUtils.getCameraRotationDegrees(context));
  }

  public static boolean shouldRotateDocument(Context context, int detectedDocumentOrientation) {
    return (detectedDocumentOrientation == 2 || detectedDocumentOrientation == 3)
        && CameraUtils.getDeviceBasicOrientation(context) == 1;
  }

  public static int getBarcodeDocumentOrientation(Context context, int detectedDocumentOrientation) {
    // Applies the same test as shouldRotateDocument, returning 1 when it holds and 2 otherwise.
    if (CameraUtils.getDeviceBasicOrientation(context) == 1
        && (detectedDocumentOrientation == 3
            || detectedDocumentOrientation == 2)) {
      return 1;
    } else {
      return 2;
    }
  }

  public static int getBarcodeDeviceOrientation(Context context) {
    return CameraUtils.getDeviceBasicOrientation(context);
  }

  /**
   * Maps a screen orientation code (0, 1, 8, 9) to an orientation index (0-3).
   */
  public static int mapCodeToOrientation(int orientationCode) {
    int orientation;
    switch (orientationCode) {
      case 1:
        orientation = 1;
        break;
      case 8:
        orientation = 2;
        break;
      case 9:
        orientation = 3;
        break;
      case 0:
      // Code 0 and any unlisted code, such as 2, map to 0.
      default:
        orientation = 0;
    }
    return orientation;
  }

  /*
  Maps rotation degrees (0, 90, 180, 270) to an orientation index (0-3).
   */
  public static int degreesToOrientation(int degrees) {
    switch (degrees) {
      case 90:
        return 1;
      case 180:
        return 2;
      case 270:
        return 3;
      case 0:
      // Only the four exact values listed match, so 45 or -90 also map to 0.
      default:
        return 0;
    }
  }
}
