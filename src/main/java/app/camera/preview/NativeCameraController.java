/*
 * Adapts the device camera API to CameraInterface and forwards its native focus, preview and JPEG
 * callbacks to the callbacks the caller registered. openCameraInstance must come first: it picks
 * back or front requirements from the config, opens the first camera with that facing and sets the
 * ready state. Every other public method locks this object and does nothing unless a camera is
 * open, except that autoFocus and takePicture still answer their callback, with false or null.
 * release clears the opened flag but keeps the camera reference, so isReady turns false.
 */
package app.camera.preview;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.Iterator;

import core.config.RenbeDexParameters;
import app.animation.frames.CameraUtils;

import lombok.SneakyThrows;

import org.json.JSONException;

/**
 * Wraps the native camera API.
 */
public class NativeCameraController implements
        CameraInterface,
        Camera.PreviewCallback,
        Camera.PictureCallback,
        Camera.AutoFocusCallback {

    private static final String logTag = CameraController.class.getName();

    private AutoCaptureConfig requirements;

    private RenbeDexParameters config;
    private Camera camera;
    private PictureCallback pictureCallback;
    private PreviewFrameListener previewCallback;
    private FocusCallback focusCallback;
    private int cameraId;
    /**
     * Set and read under the lock; together with camera it decides isReady.
     */
    private volatile boolean opened;
    /**
     * Used by openCameraInstance to check that the device has camera hardware at all.
     */
    CameraCapabilities hardwareChecker;


    public NativeCameraController(Context context, RenbeDexParameters config) {
        this.config = config;

        opened = false;
        // Stays -1 until a camera opens, and keeps the last opened id afterwards.
        cameraId = -1;

        hardwareChecker = new CameraCapabilities(context);
    }

    @Override
    public void autoFocus(FocusCallback callback) {
        synchronized (this) {
            if (isReady()) {
                focusCallback = callback;
                // The callback is stored before the native call, because the native result arrives
                // later through onAutoFocus.
                camera.autoFocus(this);
            } else {
                //ensure focus callback is still fired...
                callback.onAutoFocus(false);
            }
        }
    }

    @Override
    public void cancelAutoFocus() {
        synchronized (this) {
            if (isReady()) {
                camera.cancelAutoFocus();
            }
        }
    }

    @Override
    public AutoCaptureConfig getCameraRequirements() {
        synchronized (this) {
            return requirements;
        }
    }

    @Override
    public int getCurrentOpenedCameraId() {
        synchronized (this) {
            return cameraId;
        }
    }

    @Override
    public CameraParameters getParameters() {
        synchronized (this) {
            if (isReady()) {
                try {
                    // Snapshots the native parameters; a RuntimeException from the camera is
                    // logged and null is returned, as it also is when not ready.
                    return new CameraParameters(camera.getParameters());
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    @Override
    public boolean isReady() {
        synchronized (this) {
            return camera != null && opened;
        }
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        // Native answer to the request made in autoFocus, forwarded to the callback stored there.
        focusCallback.onAutoFocus(success);
    }

    @Override
    public void onPictureTaken(byte[] data, Camera camera) {
        // takePicture registers this only as the JPEG callback, so data is the compressed image.
        if (camera != null) pictureCallback.onPictureTaken(data);
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (camera != null) {
            previewCallback.onPreviewFrame(data);
        }
    }

    /**
     * SneakyThrows lets the checked Exceptions below leave a method whose interface signature
     * declares none.
     */
    @SneakyThrows
    @Override
    public void openCameraInstance() {
        synchronized (this) {
            if (!opened) {
                // A config value of 0 selects the back camera; any other value selects the front.
                requirements = config.getUseFrontCamera() ==
                        0 ? new BackCameraRequirements() :
                        new FrontCameraRequirements();

                if (!hardwareChecker.hasCamera()) {
                    throw new Exception("RenbeDex: Camera Hardware does not exist");
                }
                // Drops any camera still held, for example after release, before opening anew.
                if (camera != null) {
                    camera.release();
                    camera = null;
                    opened = false;
                }

                String message;

                // Opens the first camera whose facing matches; one that fails to open is skipped
                // and the search goes on. The chosen index is also stored in CameraUtils.
                for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
                    Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
                    Camera.getCameraInfo(i, cameraInfo);

                    if (cameraInfo.facing == requirements.getFacingDirection()) {
                        try {
                            camera = Camera.open(i);
                            cameraId = i;
                            CameraUtils.setCameraId(i);
                            opened = true;
                            break;
                        } catch (Exception ex) {
                            message = "Couldn't open camera #" + i;

                            if (camera != null) {
                                camera.release();
                                camera = null;
                                opened = false;
                            }
                        }
                    }
                }

                // Reached when no camera matched the facing or every match failed to open.
                if (camera == null) {
                    //failed
                    throw new Exception("RenbeDex: Trouble starting native Camera");
                }
            }
        }
    }

    @Override
    public void release() {
        synchronized (this) {
            if (isReady()) {
                opened = false;
                camera.release();
            }
        }
    }

    @Override
    public void setDisplayOrientation(int displayOrientation) {
        synchronized (this) {
            if (isReady()) {
                camera.setDisplayOrientation(displayOrientation);
            }
        }
    }

    @Override
    public void setParameters(CameraParameters cameraParams) {
        synchronized (this) {
            if (isReady()) {
                // Starts from the camera's current values, so settings not mapped here are kept.
                Camera.Parameters params = camera.getParameters();

                params.setPreviewSize(cameraParams.getPreviewSize().getWidth(),
                        cameraParams.getPreviewSize().getHeight());
                params.setPictureSize(cameraParams.getPictureSize().getWidth(),
                        cameraParams.getPictureSize().getHeight());
                params.setPreviewFormat(cameraParams.getPreviewFormat());
                params.setPictureFormat(cameraParams.getPictureFormat());
                params.setJpegQuality(cameraParams.getJpegQuality());

                if (cameraParams.getFlashMode() != null) {
                    params.setFlashMode(cameraParams.getFlashMode());
                }

                if (cameraParams.getFocusMode() != null) {
                    params.setFocusMode(cameraParams.getFocusMode());
                }

                // Integer.MIN_VALUE marks an unset rotation, leaving the camera's rotation as it
                // is.
                if (cameraParams.getRotation() != Integer.MIN_VALUE) {
                    params.setRotation(cameraParams.getRotation());
                }

                // Each extra key is sent as an int; a value that cannot be read as an int is
                // logged and skipped.
                Iterator<String> miscIterator = cameraParams.getMiscValues().keys();

                while (miscIterator.hasNext()) {
                    String key = miscIterator.next();
                    try {
                        params.set(key, cameraParams.getMiscValues().getInt(key));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                camera.setParameters(params);
            }
        }
    }

    @Override
    public void setPreviewCallback(PreviewFrameListener callback) {
        synchronized (this) {
            if (isReady()) {
                // A null listener only detaches the native callback; the stored previewCallback is
                // kept.
                if (callback == null) {
                    camera.setPreviewCallback(null);
                } else {
                    previewCallback = callback;
                    camera.setPreviewCallback(this);
                }
            }
        }
    }

    @Override
    public void setPreviewDisplay(SurfaceHolder holder) throws IOException {
        synchronized (this) {
            if (isReady()) {
                camera.setPreviewDisplay(holder);
            }
        }
    }

    @Override
    public void startPreview() {
        synchronized (this) {
            if (isReady()) {
                camera.startPreview();
            }
        }
    }

    @Override
    public void stopPreview() {
        synchronized (this) {
            if (isReady()) {
                camera.stopPreview();
            }
        }
    }

    @Override
    public void takePicture(PictureCallback picCallback) {
        synchronized (this) {
            if (isReady()) {
                pictureCallback = picCallback;
                // Shutter, raw and postview callbacks are null, so only the JPEG result comes
                // back, through onPictureTaken.
                camera.takePicture(null, null, null, this);
            } else {
                // Answers at once with null data when no camera is open.
                picCallback.onPictureTaken(null);
            }
        }
    }
}
