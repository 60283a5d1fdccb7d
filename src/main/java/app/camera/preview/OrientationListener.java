/*
 * Forwards every orientation sensor reading to the camera controller, which re-reads the device
 * rotation and acts only when it changes.
 */
package app.camera.preview;

import android.content.Context;
import android.view.OrientationEventListener;

class OrientationListener extends OrientationEventListener {
    final CameraController controller;
    OrientationListener(CameraController controller, Context ctx, int rate) {
        super(ctx, rate);
        this.controller = controller;
    }

    @Override
    public void onOrientationChanged(int orientation) {
        controller.handleOrientation(orientation);
    }
}
