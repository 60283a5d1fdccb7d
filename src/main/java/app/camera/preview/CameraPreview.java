/*
 * Shows the camera preview on a SurfaceView and relays camera output to registered FrameCallback
 * handlers. When the surface changes, it asks the CameraController to configure sizes, focus,
 * torch and display, then caches the resulting preview width, height and format, which every later
 * dispatch passes along. Preview frames arrive through onPreviewFrame and pictures through
 * onPictureTaken; both fan out to the handlers with the current device orientation and camera
 * rotation. The destroyed and firstFrameReceived flags are static, so all instances share them,
 * and each constructor, cleanup and surfaceDestroyed resets them.
 */
package app.camera.preview;

import android.content.Context;
import android.content.res.Configuration;
import android.hardware.Camera;
import android.os.Handler;
import android.view.ActionMode;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import app.clipboard2.ClipboardBridge;

import java.util.ArrayList;
import java.util.List;

import core.config.RenbeDexParameters;
import com.lanlazo.renbedex.capture.FrameCallback;
import com.lanlazo.renbedex.capture.FrameSource;
import app.animation.frames.CameraUtils;

public class CameraPreview extends SurfaceView implements FrameSource, SurfaceHolder.Callback, PictureCallback, PreviewFrameListener, Camera.ErrorCallback {
    private static final String TAG = "brinoria.y6bd732ff.c392a3987.n4430a69e.fdb53fb9c";
    public static boolean RENBEDEX_CAMERA_LOGS_ENABLED;
    /**
     * Once true, onPreviewFrame drops every frame; set by cleanup and surfaceDestroyed, cleared
     * only by the constructor.
     */
    static boolean destroyed = false;
    /**
     * Marks that the first non-null preview frame has been seen; that frame is reported as an
     * event, not delivered to handlers.
     */
    static boolean firstFrameReceived = false;
    /**
     * Created in the constructor, so posted tasks run on the thread that built the view; its queue
     * is cleared by cleanup and by the manual mode switch.
     */
    private Handler handler;
    private List<FrameCallback> frameHandlers = new ArrayList<FrameCallback>();
    /**
     * Start at 1x1 and keep those values until cacheCameraParameters runs after surfaceChanged, so
     * any dispatch before then reports a 1x1 size and format 0.
     */
    private int previewWidth = 1, previewHeight = 1;
    private int previewFormat;
    CameraController controller = null;

    RenbeDexParameters settings;

    public CameraPreview(Context context, CameraController cameraController, RenbeDexParameters settings) {

        super(context);

        controller = cameraController;

        this.settings = settings;

        firstFrameReceived = false;
        destroyed = false;

        // Install a SurfaceHolder.Callback so we get notified when the
        // underlying surface is created and destroyed.
        getHolder().addCallback(this);
        getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

        handler = new Handler();

        // 0 means screenshots are not allowed
        if (settings.getAllowScreenshots() == 0) {
            setSecure(true);
        }
    }

    /**
     * Posting defers the visibility change to the view's UI thread queue.
     */
    private void hideView() {
        post(new Runnable() {
            @Override
            public void run() {
                setVisibility(View.GONE);
            }
        });
    }

    /**
     * Reads the size and format the controller settled on; if the controller or its parameters are
     * null, the previously cached values remain.
     */
    private void cacheCameraParameters() {
        if (controller != null) {
            CameraParameters params = controller.getCameraParameters();
            if (params != null) {
                previewWidth = params.getPreviewSize().getWidth();
                previewHeight = params.getPreviewSize().getHeight();
                previewFormat = params.getPreviewFormat();
            }
        }
    }

    @Override
    public void addFrameHandler(FrameCallback callback) {
        frameHandlers.add(callback);
    }

    /**
     * Sets destroyed first so frames arriving during teardown are dropped, then discards tasks
     * still pending on the handler, including queued surface resizes, and stops receiving surface
     * callbacks.
     */
    public void cleanup() {
        destroyed = true;
        hideView();

        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }

        getHolder().removeCallback(this);

        firstFrameReceived = false;
    }

    // Protected methods
    protected void establishCameraSettings(SurfaceHolder holder, int surfaceWidth, int surfaceHeight) {
        // Any exception stops the remaining controller steps, so for example a failing
        // setFocusMode leaves the torch and preview display unset; error 50011 is reported and the
        // success event 20009 is skipped.
        try {
            controller.setSupportedSizes(surfaceWidth, surfaceHeight);
            controller.setFocusMode(settings.getAutoFocusMode());
            controller.setMiscParameters();
            controller.setTorchSetting();
            controller.setPreviewDisplay(holder);
        } catch (Exception err) {
            err.toString();

            CameraUtils.reportError(getContext().getApplicationContext(),
                    50011,
                    "RESULT_ERROR_CONFIGURING_CAMERA");
            return;
        }
        CameraUtils.reportEvent(getContext().getApplicationContext(), 20009);
    }

    @Override
    public void onError(int error, Camera camera) {
    }

    /**
     * Delivers the captured bytes to each handler with the cached preview size; unlike preview
     * dispatch, no format is passed and display orientation is not synced.
     */
    public void onManuallyCapturedFrameReceived(byte[] data) {
        for (FrameCallback handler : frameHandlers) {
            handler.handleManuallyCapturedFrame(data, previewWidth, previewHeight, CameraUtils.getDeviceOrientation(getContext()), CameraUtils.getCameraRotationDegrees(getContext()));
        }
    }

    @Override
    public void onPictureTaken(byte[] data) {
        // Null picture data is ignored.
        if (data != null) {
            onManuallyCapturedFrameReceived(data);
        }
    }

    /**
     * Frame gating: after destruction nothing passes; the first non-null frame only triggers event
     * 20004; later frames are dispatched unless the controller is focusing or the snap button was
     * clicked. Example: frames A, B, C with focusing during B dispatch only C.
     */
    @Override
    public void onPreviewFrame(byte[] data) {
        if (destroyed) {
            return;
        }


        if (data != null) {
            if (!firstFrameReceived) {
                firstFrameReceived = true;
                CameraUtils.reportEvent(getContext().getApplicationContext(), 20004);
            } else {
                if (!controller.isFocusing() && !controller.isSnapButtonClicked()) {
                    onPreviewFrameReceived(data);
                }
            }
        }
    }

    public void onPreviewFrameReceived(byte[] data) {
        // Orientation is synced with the controller once per frame before any handler is called.
        controller.syncDisplayOrientation();
        for (FrameCallback handler : frameHandlers) {
            handler.handlePreviewFrame(data, previewWidth, previewHeight, previewFormat, CameraUtils.getDeviceOrientation(getContext()), CameraUtils.getCameraRotationDegrees(getContext()));
        }
    }

    public void seamlessSwitchToAutoCaptureMode() {
        settings.setCaptureMode(2);
    }

    public void seamlessSwitchToManualCaptureMode() {
        // Pending handler tasks, such as a queued surface resize, are dropped before switching to
        // capture mode 1.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }

        settings.setCaptureMode(1);
    }

    /**
     * Both overloads pass the callback through ClipboardBridge.wrapCallback before the platform
     * starts the action mode.
     */
    @Override
    public ActionMode startActionMode(ActionMode.Callback callback) {
        return super.startActionMode(ClipboardBridge.wrapCallback(callback));
    }

    @Override
    public ActionMode startActionMode(ActionMode.Callback callback, int type) {
        return super.startActionMode(ClipboardBridge.wrapCallback(callback), type);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Configuration uses the display size in pixels, not the surface width and height passed
        // in. In portrait the two are swapped, so a display 1080 wide and 2340 tall is passed as
        // 2340 by 1080.
        int w = getContext().getResources().getDisplayMetrics().widthPixels;
        int h = getContext().getResources().getDisplayMetrics().heightPixels;
        int deviceBasicOrientationNum = CameraUtils.getDeviceBasicOrientation(getContext());

        if (deviceBasicOrientationNum == Configuration.ORIENTATION_PORTRAIT) {
            establishCameraSettings(holder, h, w); // Swap
        } else {
            establishCameraSettings(holder, w, h);
        }

        // Runs even when configuration failed, caching whatever parameters the controller then
        // holds.
        cacheCameraParameters();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Only the flags are reset here; pending handler tasks and the holder callback stay in
        // place until cleanup.
        destroyed = true;
        firstFrameReceived = false;
    }

    /* Resizes the surface and its layout to the given size, centered in the parent.
     */
    public void updateSurfaceView(final ImageSize size) {
        // Does nothing unless controller, handler and size are all set; the resize itself is
        // posted to the handler and so can be cancelled by cleanup or the manual mode switch.
        if (controller != null && handler != null && size != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    getHolder().setFixedSize(size.getWidth(), size.getHeight());
                    ViewGroup.LayoutParams params = getLayoutParams();

                    // Centering is applied only for RelativeLayout and FrameLayout parameters;
                    // other layout types just receive the new width and height.
                    if (params instanceof RelativeLayout.LayoutParams) {
                        ((RelativeLayout.LayoutParams) params).addRule(RelativeLayout.CENTER_IN_PARENT);
                    } else if (params instanceof FrameLayout.LayoutParams) {
                        ((FrameLayout.LayoutParams) params).gravity = Gravity.CENTER;
                    }

                    params.width = size.getWidth();
                    params.height = size.getHeight();

                    setLayoutParams(params);
                }
            });
        }
    }
}
