/*
 * Converts camera rotation degrees from CameraUtils into quarter-turn indices 0 to 3. It adds one
 * extra quarter turn to a document's rotation when the document's basic orientation is 2 or 3 and
 * the device's basic orientation is 1.
 */
package camera.orientation;

import android.content.Context;

import app.animation.frames.CameraUtils;

public class OrientationUtils {
  private static final int RENBEDEX_ORIENTATION_COUNT = 4;

  public static int getDocumentOrientation(Context context, int documentBasicOrientation) {
    int rotation =
        degreesToQuarterTurns(CameraUtils.getCameraRotationDegrees(context));
    if (OrientationUtils.isFlippedOrientation(context, documentBasicOrientation)) {
      // Modulo keeps the result in 0 to 3; e.g. 270 degrees gives 3, and a flip makes (3+1)%4 = 0.
      rotation = (rotation + 1) % RENBEDEX_ORIENTATION_COUNT;
    }
    return rotation;
  }

  public static int getDeviceOrientation(Context context) {
    return degreesToQuarterTurns(CameraUtils.getCameraRotationDegrees(context));
  }

  public static boolean isFlippedOrientation(Context context, int documentBasicOrientation){
    // Other document orientations are never flipped.
    if (documentBasicOrientation == 2
        || documentBasicOrientation == 3) {
      int basicOrientation = CameraUtils.getDeviceBasicOrientation(context);
      if (basicOrientation == 1) {
        return true;
      }
    }
    return false;
  }

  // converts Android screen orientations to orientation indices
  public static int basicOrientationToIndex(int orientation) {
    switch (orientation) {
      // Default shares case 0, so any unlisted orientation maps to index 0.
      default:
      case 0:
        return 0;
      case 1:
        return 1;
      case 8:
        return 2;
      case 9:
        return 3;
    }
  }

  public static int degreesToQuarterTurns(int degrees) {
    switch (degrees) {
      case 90:
        return 1;
      case 180:
        return 2;
      case 270:
        return 3;
      case 0:
      // Only exactly 90, 180 and 270 give nonzero turns; e.g. 45 or -90 returns 0.
      default:
        return 0;
    }
  }
}
