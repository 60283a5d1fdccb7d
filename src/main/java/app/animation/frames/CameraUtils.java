package app.animation.frames;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.hardware.Camera;
import android.view.Surface;
import android.view.WindowManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * The capture's local messages and the device and camera orientation. Commands and camera events
 * go to the camera controller (CAMERA__MANAGER_BROADCASTER); statuses and errors go to the capture
 * screen (RENBEDEX_BROADCASTER).
 */
public class CameraUtils {
    private static int cameraFacing = Camera.CameraInfo.CAMERA_FACING_BACK;
    private static int cameraId = 0;
    private static int pictureWidth;
    private static int pictureHeight;

    public static void sendCommand(Context context, int commandId) {
        broadcastCameraMessage(context, commandId);
    }

    public static void broadcastCameraMessage(Context context, int messageId) {
        Intent intent = new Intent("CAMERA__MANAGER_BROADCASTER");
        intent.putExtra("CAM_BROADCAST_MESSAGE_ID", messageId);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public static void reportEvent(Context context, int eventId) {
        broadcastCameraMessage(context, eventId);
    }

    public static void broadcastCameraStatus(Context context, int messageId) {
        broadcastCameraStatus(context, messageId, null);
    }

    public static void broadcastCameraStatus(Context context, int messageId, String param1) {
        Intent intent = new Intent("RENBEDEX_BROADCASTER");
        intent.putExtra("RENBEDEX_BROADCAST_MESSAGE_ID", messageId);
        if (param1 != null) {
            intent.putExtra("RENBEDEX_BROADCAST_MESSAGE_PARAM1", param1);
        }
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public static void reportError(Context context, int messageId, String error) {
        broadcastCameraStatus(context, messageId, error);
    }

    public static void reportPictureSize(Context context, int width, int height) {
        pictureWidth = width;
        pictureHeight = height;
    }

    public static int getPictureWidth() {
        return pictureWidth;
    }

    public static int getPictureHeight() {
        return pictureHeight;
    }

    /** 0 uses the back camera, any other value the front one. */
    public static void setCameraFacing(int useFrontCamera) {
        cameraFacing = useFrontCamera == 0 ? Camera.CameraInfo.CAMERA_FACING_BACK : Camera.CameraInfo.CAMERA_FACING_FRONT;
    }

    public static void setCameraId(int id) {
        cameraId = id;
    }

    /** Configuration.ORIENTATION_PORTRAIT or ORIENTATION_LANDSCAPE. */
    public static int getDeviceBasicOrientation(Context context) {
        return context.getResources().getConfiguration().orientation;
    }

    /** The screen's orientation as an ActivityInfo.SCREEN_ORIENTATION_* value. */
    public static int getDeviceOrientation(Context context) {
        switch (getDisplayRotation(context)) {
            case Surface.ROTATION_90:
                return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
            case Surface.ROTATION_180:
                return ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
            case Surface.ROTATION_270:
                return ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
            default:
                return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        }
    }

    /** Degrees the camera's image must turn to stand upright on the screen. */
    public static int getCameraRotationDegrees(Context context) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        try {
            Camera.getCameraInfo(cameraId, info);
        } catch (RuntimeException e) {
            info.facing = cameraFacing;
            info.orientation = 90;
        }
        int degrees = getDisplayRotation(context) * 90;
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            return (360 - (info.orientation + degrees) % 360) % 360;
        }
        return (info.orientation - degrees + 360) % 360;
    }

    private static int getDisplayRotation(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        return windowManager == null ? Surface.ROTATION_0 : windowManager.getDefaultDisplay().getRotation();
    }
}
