/*
 * Routes local broadcasts to the camera controller. Each intent is decoded into a message id, plus
 * one integer parameter for camera-manager broadcasts, and dispatched to the controller method for
 * that id.
 */
package app.camera.preview;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class CameraBroadcastReceiver extends BroadcastReceiver {
    final CameraController controller;
    CameraBroadcastReceiver(CameraController controller) {
        super();
        this.controller = controller;
    }

    @Override
    public void onReceive(Context ctx, Intent intent) {
        // Drops any broadcast delivered after the controller has cleared its registration flag in
        // cleanup.
        if (!controller.receiverRegistered.get()) {
            return;
        }
        if (ctx == null || intent == null) {
            return;
        }

        String action = intent.getAction();
        // Id 0 matches no case below, so an unrecognised action is ignored; param stays -1 when
        // the extra is absent.
        int id = 0, param = -1;
        if (action.equals("CAMERA__MANAGER_BROADCASTER")) {
            id = intent.getIntExtra("CAM_BROADCAST_MESSAGE_ID", 0);
            param = intent.getIntExtra("CAM_BROADCAST_MESSAGE_PARAM1", -1);
        } else if (action.equals("UI_FRAGMENT_BROADCASTER")) {
            id = intent.getIntExtra("UI_FRAGMENT_BROADCAST_MESSAGE_ID", 0);
        }

        // Ids 20012, 20013 and 20014 are also sent by the controller itself, after a rotation and
        // after repeated too-dark or too-bright frames.
        switch (id) {
            case 20000:
                controller.startCameraInit();
                break;
            case 20001:
                controller.prepareCamera();
                break;
            case 20003:
                controller.startPreview();
                break;
            case 20004:
                controller.resumeAfterPreview();
                break;
            case 20006:
                controller.releaseCamera();
                break;
            case 20008:
                controller.receivedGoodFrame();
                break;
            case 20009:
                controller.handleTorchRequest();
                break;
            case 20012:
                controller.resumePreview();
                break;
            case 20013:
                controller.turnOnTorchInLowLight();
                break;
            case 20015:
                controller.hybridFocusModeSwitch();
                break;
            case 20014:
                controller.turnOffTorchInTooMuchLight();
                break;
            case 20016:
                controller.switchCaptureMode(param);
                break;
        }
    }
}
