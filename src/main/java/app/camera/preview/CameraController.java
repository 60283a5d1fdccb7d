/*
 * Drives one camera through a numbered lifecycle: it opens the camera on a worker thread, then
 * configures focus, torch, preview and picture sizes. Each step is triggered by a local broadcast
 * message id that is routed back into these methods. The static state field enforces the order:
 * startCameraInit opens (0 to 1), prepareCamera builds the preview view (1 to 5),
 * handleTorchRequest marks it ready (5 to 3), startPreview starts frames (3 to 4), and
 * resumeAfterPreview starts autofocus. Focus attempts, timeouts and picture taking are posted on a
 * main-looper handler. EventBus carries frame warnings, torch requests and focus results in and
 * out.
 */
package app.camera.preview;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.view.OrientationEventListener;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.broadcast.ContextReceivers;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

import app.camera.rotation.FrameWarnings;
import app.camera.prefs.CameraPrefs;
import core.result.AutoFocusOnceEvent;
import core.result.ReturnData;
import core.result.ModeSetting;
import core.result.Dimensions;
import core.result.FocusState;
import core.result.TorchRequestEvent;
import core.result.TorchState;
import core.config.RenbeDexParameters;
import app.animation.frames.CameraUtils;
import app.elrerel.metadata.MibiData;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public class CameraController implements FocusCallback {
    final static String TAG = "brinoria.y6bd732ff.c392a3987.n4430a69e.ldf70a6d8";

    /**
     * Last rotation read through CameraUtils; handleOrientation compares against it so only a real
     * change triggers a preview refresh.
     */
    private int deviceOrientation;
    RenbeDexParameters config = null;
    boolean focusing;
    Handler mainHandler;
    /**
     * Written by initCameraSync on the init worker thread and read on the main thread, hence
     * volatile. It is null until the camera has opened, and most configuration methods return
     * early while it is null.
     */
    volatile AutoCaptureConfig cameraRequirements;

    /**
     * Checked by the broadcast receiver before dispatching; set on registration and cleared by
     * cleanup.
     */
    AtomicBoolean receiverRegistered = new AtomicBoolean(false);
    boolean snapButtonClicked = false;
    /**
     * Last focus mode pushed to the camera, so setFocusMode(String) can skip repeated writes. It
     * starts as infinity, so a first request for infinity is never sent to the camera.
     */
    String focusMode = Camera.Parameters.FOCUS_MODE_INFINITY;
    Context appContext = null;
    CameraInterface cameraWrapper = null;

    WeakReference<Context> contextRef;
    /**
     * Set by setCancelCamera while initialization may still be running; initCameraSync checks it
     * after opening and releases the camera at once if it is set.
     */
    protected AtomicBoolean cancelCamera;
    /**
     * First successfully read parameter object, returned by every later getCameraParameters call,
     * so edits from different setters accumulate on one instance before each setParameters.
     */
    CameraParameters cachedParameters = null;

    boolean autoFocusSupported = false;
    boolean videoFocusSupported = false;
    boolean pictureFocusSupported = false;
    boolean fixedFocusSupported = false;
    boolean infinityFocusSupported = false;
    /**
     * Preview view created in prepareCamera; it receives preview frames and pictures, and
     * releaseCamera cleans it up and nulls it.
     */
    CameraPreview renbeDexCamera = null;
    boolean highResSupported = false;
    boolean lowResSupported = false;
    boolean hasTorch = false;
    /**
     * Static, so the lock is shared by all controller instances; while true, the brightness-driven
     * torch toggles leave the torch alone.
     */
    static boolean torchLocked;
    /**
     * Milliseconds after an autofocus attempt is due before the timeout runnable reports a failed
     * focus.
     */
    int autoFocusDelay = 2000;
    /**
     * When positive, each focus completion schedules the next attempt this many milliseconds
     * later.
     */
    int repeatFocusInterval;
    /**
     * Focus mode in effect before an attempt switched to auto; it is restored afterwards unless a
     * picture is being taken.
     */
    String savedFocusMode;
    CameraCapabilities focusCapabilityChecker;
    DisplayOrientationHelper orientationHelper;
    /**
     * Set by AutoFocusOnceEvent; the next focus completion posts a FocusState result and clears
     * it, and further requests are ignored until then.
     */
    boolean autoFocusOnce;
    /**
     * Consecutive qualifying frames that were too bright or too dark; reaching 3 sends a torch
     * message.
     */
    private int badFrameCount;
    /**
     * Set once ReturnData arrives; after that, orientation changes are ignored.
     */
    private boolean paused;
    // 0 closed, 1 opened, 2 creating view, 5 view created, 3 ready to preview, 4 previewing
    static int state;
    /**
     * Built with this instance, so every dispatched message calls back into this controller.
     */
    private BroadcastReceiver cameraReceiver = new CameraBroadcastReceiver(this);

    /**
     * Posted in autofocus mode 3 to switch into controlled repeating autofocus after the
     * configured delay.
     */
    Runnable forcedAutoFocusRunnable = new Runnable() {
        @Override
        public void run() {
            hybridFocusModeSwitch();
        }
    };

    Runnable autoFocusRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                String info = "autoFocus received:mFocusing " + focusing;

                // Does nothing while a focus is in progress, the camera is not ready or no handler
                // exists; the timeout posted alongside still calls onAutoFocus(false) later.
                if (focusing || !cameraWrapper.isReady() || mainHandler == null) {
                    return;
                }

                // Removes a duplicate pending attempt; the timeout runnable stays queued as a
                // fallback in case the camera never calls back.
                mainHandler.removeCallbacks(autoFocusRunnable);
                // Saved so onAutoFocus can restore the previous mode once focusing ends.
                savedFocusMode = focusMode;
                setFocusMode(1);
                focusing = true;
                cameraWrapper.autoFocus(CameraController.this);
                MibiData.getInstance().addUXPEvent("TF");
            } catch (Exception ignored) {
            }
        }
    };

    /**
     * Fires autoFocusDelay after the attempt was due; if the camera callback arrived first,
     * cancelAutoFocusCallbacks has already removed it.
     */
    Runnable autoFocusTimeoutRunnable = new Runnable() {
        @Override
        public void run() {
            onAutoFocus(false);
        }
    };

    /**
     * Any failure starting the capture is reported as a camera-start error status.
     */
    Runnable takePictureRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                cameraWrapper.takePicture(renbeDexCamera);
            } catch (Exception e) {
                e.printStackTrace();
                CameraUtils.broadcastCameraStatus(appContext, 50011, "RESULT_ERROR_STARTING_CAMERA");
            }
        }
    };

    private OrientationEventListener orientationListener;
    private HandlerThread initThread;

    /**
     * The sensor angle is not used; rotation is re-read through CameraUtils, so repeated readings
     * within the same rotation do nothing.
     */
    void handleOrientation(int orientation) {
        Context context = contextRef.get();
        if (context != null) {
            if (!paused) {
                int newRotation = CameraUtils.getDeviceOrientation(context);
                if (newRotation != deviceOrientation) {
                    String rotDebug = "Rotate from " + deviceOrientation + " to " + newRotation;
                    deviceOrientation = newRotation;
                    // A rotation invalidates any focus attempt in flight.
                    cancelAutoFocusCallbacks();

                    switch (newRotation) {
                        case 0:
                            MibiData.getInstance().addUXPEvent("RL");
                            break;
                        case 1:
                            MibiData.getInstance().addUXPEvent("PU");
                            break;
                        case 8:
                            MibiData.getInstance().addUXPEvent("RR");
                            break;
                        case 9:
                            MibiData.getInstance().addUXPEvent("PD");
                            break;
                    }

                    // Message 20012 comes back through the receiver to resumePreview, which
                    // re-applies the camera display orientation.
                    CameraUtils.broadcastCameraMessage(appContext, 20012);
                }
            }
        }
    }

    /**
     * The activity context is held only weakly, while the application context serves broadcasts
     * and preferences. init runs last and registers the receiver and the EventBus subscription, so
     * messages can reach the controller from that point on.
     */
    public CameraController(Context context, CameraInterface cameraWrapper, JSONObject wrapperInfo) {
        contextRef = new WeakReference<>(context);
        appContext = context.getApplicationContext();
        config = new RenbeDexParameters(wrapperInfo);
        orientationHelper = new DisplayOrientationHelper();
        focusCapabilityChecker = new CameraCapabilities(appContext);
        this.cameraWrapper = cameraWrapper;
        init();
    }

    /**
     * Applies the preview size, then picks a picture size whose aspect ratio matches it within the
     * allowed difference and that does not exceed the configured maximum dimension. It returns
     * false if parameters or requirements are missing or no picture size matches. Parameters are
     * pushed to the camera only on success. A null preview size switches to manual capture mode
     * and leaves the preview size unchanged.
     */
    private boolean applyPreviewAndPictureSize(ImageSize sizePreview) {
        CameraParameters params = getCameraParameters();
        if (params != null && cameraRequirements != null) {
            if (sizePreview != null) {
                params.setPreviewSize(sizePreview.getWidth(), sizePreview.getHeight());
                String previewDebug = "Preview size = " + sizePreview.getWidth() + "x" + sizePreview.getHeight();
                // Only the first preview size chosen for this facing direction is persisted.
                savePreviewSizeInPrefFile(sizePreview);
            } else {
                useManualCaptureMode();
            }

            // sizePreview may be null here, on the manual-mode path.
            ImageSize sizePic = orientationHelper.getMatchingPictureSize(params.getSupportedPictureSizes(), sizePreview, config.getImageDimensionMax(), cameraRequirements.getMaxAspectRatioDifference());
            if (sizePic == null) {
                return false;
            } else {
                params.setPictureSize(sizePic.getWidth(), sizePic.getHeight());
                String picDebug = "Picture size = " + sizePic.getWidth() + "x" + sizePic.getHeight();
                CameraUtils.reportPictureSize(appContext, sizePic.getWidth(), sizePic.getHeight());
                cameraWrapper.setParameters(params);
                return true;
            }
        } else {
            return false;
        }
    }

    /**
     * Example: delay 1500 posts the attempt at 1500 ms and the timeout at 3500 ms, since
     * autoFocusDelay is 2000.
     */
    private void scheduleAutoFocus(long delay) {
        // Clears earlier runnables so only one attempt/timeout pair is pending.
        cancelAutoFocusCallbacks();
        if (mainHandler != null) {
            mainHandler.postDelayed(autoFocusRunnable, delay);
            mainHandler.postDelayed(autoFocusTimeoutRunnable, delay + autoFocusDelay);
        }
    }

    private void scheduleTakePicture(int delay) {
        // Stops frames reaching the preview callback before the capture is taken.
        cameraWrapper.setPreviewCallback(null);
        if (mainHandler != null) {
            mainHandler.postDelayed(takePictureRunnable, delay);
        }
    }

    private void sendFocusEvent(boolean on) {
        String code = on ? "FT" : "FF";
        MibiData.getInstance().addUXPEvent(code);
    }

    /**
     * Posted sticky so subscribers that register later still get the current preview dimensions;
     * releaseCamera removes it.
     */
    private void notifyPreviewSize() {
        ImageSize previewSize = computePreviewSize();
        if (previewSize != null) {
            EventBus.getDefault().postSticky(new Dimensions(previewSize.getWidth(), previewSize.getHeight()));
            if (renbeDexCamera != null) {
                renbeDexCamera.updateSurfaceView(previewSize);
            }
        }
    }

    /**
     * Also resets focusing, so a new attempt can start even if the camera never reported
     * completion.
     */
    private void cancelAutoFocusCallbacks() {
        focusing = false;
        if (mainHandler != null) {
            mainHandler.removeCallbacks(autoFocusRunnable);
            mainHandler.removeCallbacks(autoFocusTimeoutRunnable);
        }
    }

    /**
     * True when autofocus is required but the camera offers none of auto, continuous video or
     * continuous picture; initCameraSync then falls back to manual capture.
     */
    private boolean needsAutoFocus() {
        return cameraRequirements != null && cameraRequirements.isAutoFocusRequired() && !autoFocusSupported && !videoFocusSupported && !pictureFocusSupported;
    }

    private void triggerAutoFocus() {
        scheduleAutoFocus(0);
    }

    private void disableOrientationListener() {
        if (orientationListener != null) {
            orientationListener.disable();
            orientationListener = null;
        }
    }

    /**
     * Sets the mode on config here and again inside updateCaptureModeState, which also logs the
     * change, switches the preview and posts ModeSetting.
     */
    private void useManualCaptureMode() {
        config.setCaptureMode(1);
        updateCaptureModeState(1);
    }

    /**
     * Orients the preview size to the device, with the long side horizontal in landscape, then
     * compares its aspect ratio with the screen's. Within the allowed difference the preview fills
     * the screen; otherwise it is scaled uniformly to fit inside the screen. Example for a
     * portrait 1080x1920 screen and a 640x480 preview: 480x640 gives ratio 0.75 against 0.5625,
     * and if 0.1875 exceeds the limit the scale is min(2.25, 3.0) = 2.25, giving 1080x1440.
     * Returns null without parameters, requirements or the activity context.
     */
    private ImageSize computePreviewSize() {
        CameraParameters params = getCameraParameters();
        Context appContext = contextRef.get();
        if (params != null && cameraRequirements != null && appContext != null) {
            int screenWidth = appContext.getResources().getDisplayMetrics().widthPixels;
            int screenHeight = appContext.getResources().getDisplayMetrics().heightPixels;
            int previewWidth = params.getPreviewSize().getWidth();
            int previewHeight = params.getPreviewSize().getHeight();
            int cameraWidth;
            int cameraHeight;
            if (CameraUtils.getDeviceBasicOrientation(appContext) == Configuration.ORIENTATION_LANDSCAPE) {
                cameraWidth = Math.max(previewWidth, previewHeight);
                cameraHeight = Math.min(previewWidth, previewHeight);
            } else {
                cameraWidth = Math.min(previewWidth, previewHeight);
                cameraHeight = Math.max(previewWidth, previewHeight);
            }

            double cameraRatio = (double) cameraWidth / (double) cameraHeight;
            double screenRatio = (double) screenWidth / (double) screenHeight;
            double ratioDiff = Math.abs(cameraRatio - screenRatio);
            if (ratioDiff > cameraRequirements.getMaxAspectRatioDifference()) {
                double whScreenRatio = Math.min((double) screenWidth / (double) cameraWidth, (double) screenHeight / (double) cameraHeight);
                // Resize camera bitmap to display on screen without changing aspect ratio
                cameraWidth = (int) (whScreenRatio * cameraWidth);
                cameraHeight = (int) (whScreenRatio * cameraHeight);
                return new ImageSize(cameraWidth, cameraHeight);
            } else {
                return new ImageSize(screenWidth, screenHeight);
            }
        } else {
            return null;
        }

    }

    /**
     * Listens for both the camera-manager and UI-fragment actions; the flag is set after
     * registration so the receiver starts dispatching.
     */
    void registerReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("CAMERA__MANAGER_BROADCASTER");
        intentFilter.addAction("UI_FRAGMENT_BROADCASTER");
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(appContext);
        ContextReceivers.registerReceiver(localBroadcastManager, cameraReceiver, intentFilter);
        receiverRegistered.set(true);
    }

    /**
     * Tears down in order: stop orientation callbacks, drop the sticky dimensions and the EventBus
     * subscription, cancel every pending main-thread runnable, clean up the preview view, then
     * stop and release the camera. Exceptions are swallowed so the worker thread is still quit and
     * state still returns to 0.
     */
    final void releaseCamera() {
        synchronized (this) {
            try {
                disableOrientationListener();
                EventBus.getDefault().removeStickyEvent(Dimensions.class);
                EventBus.getDefault().unregister(this);
                if (mainHandler != null) {
                    // A null token removes all callbacks and messages, including the focus,
                    // timeout, picture and forced-focus runnables.
                    mainHandler.removeCallbacksAndMessages(null);
                }
                if (renbeDexCamera != null) {
                    renbeDexCamera.cleanup();
                    focusing = false;
                    renbeDexCamera = null;
                }
                if (cameraWrapper.isReady()) {
                    cameraWrapper.cancelAutoFocus();
                    cameraWrapper.stopPreview();
                    cameraWrapper.setPreviewCallback(null);
                    cameraWrapper.release();
                }
            } catch (Exception ex) {
            }
            // The camera delivers its callbacks on this looper, so it is quit only after release.
            if (initThread != null) {
                initThread.quit();
                initThread = null;
            }
            state = 0;
        }
    }

    /**
     * Only from state 0: opens the camera on a new worker thread rather than the caller's thread,
     * and keeps the thread so releaseCamera can quit it. Calls in any other state are ignored.
     */
    final void startCameraInit() {
        if (state == 0) {
            HandlerThread worker = new HandlerThread("CameraInitializer");
            worker.start();
            initThread = worker;
            Handler handler = new Handler(worker.getLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    initCameraSync();
                }
            });
        }
    }

    /**
     * Moves from 1 to 5 by creating the preview view from the activity context, then broadcasts
     * status 50001. On failure state returns to 1 so the step can be retried; in any other state
     * it reports an SDK state error.
     */
    protected void prepareCamera() {
        if (state == 1) {
            try {
                state = 2;
                renbeDexCamera = new CameraPreview(contextRef.get(), this, config);
                state = 5;
                CameraUtils.broadcastCameraStatus(appContext, 50001);
            } catch (Exception ex) {
                ex.printStackTrace();
                state = 1;
                CameraUtils.broadcastCameraStatus(appContext, 50011, "RESULT_ERROR_CREATING_CAMERA_VIEW");
            }
        } else {
            CameraUtils.broadcastCameraStatus(appContext, 50011, "RESULT_ERROR_SDK_STATE_ERROR");
        }
    }

    /**
     * Only from state 3: sets the display orientation, attaches the preview view as frame
     * callback, starts the preview and moves to 4. On failure state stays 3 and an error status is
     * broadcast.
     */
    final void startPreview() {
        if (state == 3) {
            try {
                Context context = contextRef.get();
                orientationHelper.setCameraDisplayOrientation(context, cameraWrapper, cameraWrapper.getCurrentOpenedCameraId());
                cameraWrapper.setPreviewCallback(renbeDexCamera);
                cameraWrapper.startPreview();
                state = 4;
            } catch (Exception ex) {
                ex.printStackTrace();
                CameraUtils.broadcastCameraStatus(appContext, 50011, "RESULT_ERROR_STARTING_CAMERA");
            }
        }
    }

    /**
     * Re-applies the display orientation only when the computed value differs from the parameters'
     * rotation, avoiding a redundant camera call.
     */
    void syncDisplayOrientation() {
        CameraParameters params = cameraWrapper.getParameters();
        Context context = contextRef.get();
        if (params != null && context != null) {
            if (orientationHelper.getCameraDisplayOrientation(context, cameraWrapper.getCurrentOpenedCameraId()) != params.getRotation()) {
                orientationHelper.setCameraDisplayOrientation(context, cameraWrapper, cameraWrapper.getCurrentOpenedCameraId());
            }
        }
    }

    void startOrientationListener(Context appContext) {
        orientationListener = new OrientationListener(this, appContext, SensorManager.SENSOR_DELAY_NORMAL);
        orientationListener.enable();
    }

    /**
     * In state 3 this is a full start. In state 4 only the display orientation is reapplied, with
     * state briefly 3 and set back to 4 on success; on failure it stays 3.
     */
    final void resumePreview() {
        if (state == 3) {
            startPreview();
        } else if (state == 4) {
            state = 3;
            try {
                Context context = contextRef.get();
                orientationHelper.setCameraDisplayOrientation(context, cameraWrapper, cameraWrapper.getCurrentOpenedCameraId());
                state = 4;
            } catch (Exception ex) {
                ex.printStackTrace();
                CameraUtils.broadcastCameraStatus(appContext, 50011, "RESULT_ERROR_STARTING_CAMERA");
            }
        }
    }

    /**
     * Only while previewing: reports status 50002, fires one immediate autofocus, then starts
     * whatever timers the configured autofocus mode needs.
     */
    final void resumeAfterPreview() {
        if (state == 4) {
            CameraUtils.broadcastCameraStatus(appContext, 50002);
            triggerAutoFocus();
            startRenbeDexFocusTimers();
        }
    }

    /**
     * Message 20009: in state 5 marks the camera ready to preview (3), broadcasts 50003 and posts
     * the current torch state; while previewing it re-applies orientation through resumePreview;
     * otherwise it does nothing.
     */
    final void handleTorchRequest() {
        if (state == 5) {
            state = 3;
            CameraUtils.broadcastCameraStatus(appContext, 50003);
            EventBus.getDefault().post(new TorchState("GET", getTorchState() ? 1 : 0));
        } else if (state == 4) {
            resumePreview();
        }
    }

    /**
     * Reads focus support from the preferences for this facing direction if it was already
     * computed. Otherwise it queries the camera once, stores all five flags and marks them
     * computed. The method does nothing before the camera is open.
     */
    public void checkSupportedFocusModes() {
        if (!cameraWrapper.isReady() || cameraRequirements == null || appContext == null) {
            return;
        }

        CameraPrefs prefs = new CameraPrefs(appContext, cameraRequirements.getFacingDirection());
        if (prefs.isFocusCalculated()) {
            autoFocusSupported = prefs.isAutoFocusSupported();
            videoFocusSupported = prefs.isVideoFocusSupported();
            pictureFocusSupported = prefs.isPictureFocusSupported();
            infinityFocusSupported = prefs.isInfinityFocusSupported();
            fixedFocusSupported = prefs.isFixedFocusSupported();
        } else {
            CameraCapabilities.FocusModes modes = focusCapabilityChecker.buildFocusModes(cameraWrapper.getParameters(), cameraRequirements.getFacingDirection());
            autoFocusSupported = modes.isAuto();
            videoFocusSupported = modes.isContinuousVideo();
            pictureFocusSupported = modes.isContinuousPicture();
            infinityFocusSupported = modes.isInfinity();
            fixedFocusSupported = modes.isFixed();
            prefs.setAutoFocusSupported(autoFocusSupported);
            prefs.setVideoFocusSupported(videoFocusSupported);
            prefs.setPictureFocusSupported(pictureFocusSupported);
            prefs.setInfinityFocusSupported(infinityFocusSupported);
            prefs.setFixedFocusSupported(fixedFocusSupported);
            prefs.setFocusCalculated(true);
        }
    }

    /**
     * Same cache-or-probe pattern for the high and low resolution preview sizes. If neither is
     * supported, capture falls back to manual mode, whether the values were cached or probed.
     */
    public void checkSupportedResolutions() {
        if (!cameraWrapper.isReady() || cameraRequirements == null || appContext == null) {
            return;
        }

        CameraPrefs prefs = new CameraPrefs(appContext, cameraRequirements.getFacingDirection());
        if (prefs.isResolutionCalculated()) {
            highResSupported = prefs.isHighResSupported();
            lowResSupported = prefs.isLowResSupported();
        } else {
            highResSupported = focusCapabilityChecker.supportsPreviewSize(cameraWrapper.getParameters(), cameraRequirements.getHighResDimensions());
            lowResSupported = focusCapabilityChecker.supportsPreviewSize(cameraWrapper.getParameters(), cameraRequirements.getLowResDimensions());
            prefs.setHighResSupported(highResSupported);
            prefs.setLowResSupported(lowResSupported);
            prefs.setResolutionCalculated(true);
        }
        if (!highResSupported && !lowResSupported) {
            useManualCaptureMode();
        }
    }

    /**
     * Torch support is probed once per facing direction and cached like focus and resolution
     * support.
     */
    public void checkSupportedTorchSetting() {
        if (cameraWrapper.isReady() && cameraRequirements != null && appContext != null) {
            CameraPrefs prefs = new CameraPrefs(appContext, cameraRequirements.getFacingDirection());
            if (prefs.isTorchCalculated()) {
                hasTorch = prefs.hasTorch();
            } else {
                hasTorch = focusCapabilityChecker.supportsTorch(cameraWrapper.getParameters());
                prefs.setHasTorch(hasTorch);
                prefs.setTorchCalculated(true);
            }
        }
    }

    /**
     * Unregisters and clears the flag before releasing, so the receiver ignores any further
     * messages.
     */
    public void cleanup() {
        if (cameraReceiver != null && receiverRegistered.get()) {
            LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(appContext);
            ContextReceivers.unregisterReceiver(localBroadcastManager, cameraReceiver);
            receiverRegistered.set(false);
        }

        releaseCamera();
    }

    /**
     * Returns null until the camera is ready; the first successful read is cached and returned by
     * all later calls, while a failed read leaves the cache null so the next call retries.
     */
    public CameraParameters getCameraParameters() {
        try {
            if (cachedParameters == null) {
                if (cameraWrapper.isReady()) {
                    cachedParameters = cameraWrapper.getParameters();
                }
            }
        } catch (Exception ex) {
            String message = ex.toString();
            cachedParameters = null;
        }

        return cachedParameters;
    }

    public int getCurrentOpenedCameraId() {
        return cameraWrapper.getCurrentOpenedCameraId();
    }

    public CameraPreview getRenbeDexCamera() {
        return renbeDexCamera;
    }

    /**
     * The preview view is itself the SurfaceView, so this returns the same object as
     * getRenbeDexCamera.
     */
    public SurfaceView getSurfaceView() {
        return renbeDexCamera;
    }

    /**
     * True only when the cached parameters report torch flash mode; any error counts as off. Each
     * call also records a UX event for the reading.
     */
    public boolean getTorchState() {
        boolean state = false;
        try {
            CameraParameters params = getCameraParameters();
            if (params != null) {
                state = params.getFlashMode().equals(Camera.Parameters.FLASH_MODE_TORCH);
            }
        } catch (Exception ignored) {
        }
        sendFocusEvent(state);
        return state;
    }

    /**
     * Only with autofocus support and a preview view: switches to controlled repeating autofocus.
     */
    public void hybridFocusModeSwitch() {
        if (autoFocusSupported && renbeDexCamera != null) {
            startRenbeDexControlledAutoFocus();
            MibiData.getInstance().addUXPEvent("SM");
        }
    }

    /**
     * Resets per-session fields; state is static, so this also resets the lifecycle seen by any
     * other instance.
     */
    public void init() {
        mainHandler = new Handler(Looper.getMainLooper());
        registerReceiver();
        paused = false;
        cancelCamera = new AtomicBoolean(false);
        EventBus.getDefault().register(this);
        badFrameCount = 0;
        state = 0;
    }

    /**
     * Runs on the init worker thread. A failed open reports an error and leaves state at 0. After
     * opening, focus support is checked first, because missing autofocus forces manual mode, then
     * resolutions and torch. State becomes 1 and status 50000 is broadcast before the cancel flag
     * is read, so a cancel during opening still releases the camera.
     */
    public void initCameraSync() {
        try {
            cameraWrapper.openCameraInstance();
            cameraRequirements = cameraWrapper.getCameraRequirements();
        } catch (Exception ex) {
            ex.printStackTrace();
            CameraUtils.broadcastCameraStatus(appContext, 50011, "RESULT_ERROR_STARTING_CAMERA");
            return;
        }

        checkSupportedFocusModes();
        if (needsAutoFocus()) {
            useManualCaptureMode();
        }

        checkSupportedResolutions();
        checkSupportedTorchSetting();

        state = 1;
        CameraUtils.broadcastCameraStatus(appContext, 50000);

        // A cancel was requested during opening: release immediately and clear the flag for the
        // next attempt; otherwise begin tracking rotation.
        if (cancelCamera.get()) {
            releaseCamera();
            cancelCamera.set(false);
        } else {
            startOrientationListener(appContext);
        }
    }

    public boolean isFocusing() {
        return focusing;
    }

    public boolean isSnapButtonClicked() {
        return snapButtonClicked;
    }

    /**
     * Press marks the snap and focuses immediately, so the focus completion schedules the picture;
     * release takes the picture at once.
     */
    public void manualButtonClicked(boolean isDown) {
        if (isDown) {
            snapButtonClicked = true;
            triggerAutoFocus();
        }
        else {
            scheduleTakePicture(0);
        }
    }

    /**
     * Called by the camera, or by the timeout with false. Clears pending focus work, then either
     * schedules the picture or restores the mode saved before focusing. The picture waits 600 ms
     * when config.getUseFrontCamera() returns 0 and not at all otherwise. Repeating focus
     * reschedules itself, and a pending one-shot request receives its FocusState result.
     */
    @Override
    public void onAutoFocus(final boolean success) {
        String debug = "autoFocus ends. science Focused = " + success;
        cancelAutoFocusCallbacks();

        int waitForShutterClick;
        if (snapButtonClicked) {
            waitForShutterClick = config.getUseFrontCamera() == 0 ? 600 : 0;
            scheduleTakePicture(waitForShutterClick);
        } else {
            setFocusMode(savedFocusMode);
        }

        if (repeatFocusInterval > 0) {
            scheduleAutoFocus(repeatFocusInterval);
        }

        if (autoFocusOnce) {
            String debug2 = "OnAutoFocusOnce. Current mode = " + config.getAutoFocusMode();
            EventBus.getDefault().post(new FocusState(success));
            autoFocusOnce = false;
        }
    }

    /**
     * Counts frames that pass the corner, padding and fill checks but fail a brightness check; too
     * bright is tested first and both failures share one count. Example: two too-dark frames
     * return early, and the third broadcasts 20013 and resets the count. A frame failing the
     * quality checks, or within brightness limits, resets it.
     */
    @Subscribe
    public void onEvent(FrameWarnings frameWarnings) {
        if (frameWarnings.getCheckPassed(FrameWarnings.WarningType.FOUR_CORNER_CONFIDENCE) &&
            frameWarnings.getCheckPassed(FrameWarnings.WarningType.MIN_PADDING) &&
            frameWarnings.getCheckPassed(FrameWarnings.WarningType.HORIZONTAL_MINFILL)) {

            if (!frameWarnings.getCheckPassed(FrameWarnings.WarningType.MAX_BRIGHTNESS)) {
                if (++badFrameCount < 3) {
                    return;
                } else {
                    CameraUtils.broadcastCameraMessage(appContext, 20014);
                }
            } else if (!frameWarnings.getCheckPassed(FrameWarnings.WarningType.MIN_BRIGHTNESS)) {
                if (++badFrameCount < 3) {
                    return;
                } else {
                    CameraUtils.broadcastCameraMessage(appContext, 20013);
                }
            }
            badFrameCount = 0;
        } else {
            badFrameCount = 0;
        }
    }

    /**
     * Ignored while a one-shot focus is already pending.
     */
    @Subscribe
    public void onEvent(AutoFocusOnceEvent event) {
        if (!autoFocusOnce) {
            String debug = "AutoFocusOnce. Current mode = " + config.getAutoFocusMode();
            autoFocusOnce = true;
            triggerAutoFocus();
        }
    }

    @Subscribe
    public void onEvent(ReturnData returnData) {
        paused = true;
    }

    /**
     * GET posts -1 without a torch, 1 when it is on, and 0 when it is off or no context exists.
     * SET counts as a user action, which locks the torch against automatic changes.
     */
    @Subscribe
    public void onEvent(TorchRequestEvent torchRequest) {
        if (torchRequest.function.equals("GET")) {
            final int state;
            if (appContext == null) {
                state = 0;
            } else if (!hasTorch) {
                // no torch available
                state = -1;
            } else if (getTorchState()) {
                state = 1;
            } else {
                state = 0;
            }

            EventBus.getDefault().post(new TorchState(torchRequest.function, state));
        } else if (torchRequest.function.equals("SET")) {
            setTorchState(torchRequest.newState, true);
        }
    }

    public void onRotate() {
        notifyPreviewSize();
    }

    /**
     * Message 20008: a good frame ends the session by releasing the camera.
     */
    public void receivedGoodFrame() {
        releaseCamera();
    }

    /**
     * Writes the size only the first time for this facing direction; later sizes are not saved.
     */
    public void savePreviewSizeInPrefFile(ImageSize size) {
        if (cameraRequirements == null) {
            return;
        }

        CameraPrefs prefs = new CameraPrefs(appContext, cameraRequirements.getFacingDirection());
        if (!prefs.isPreviewSizeCalculated()) {
            prefs.setPreviewWidth(size.getWidth());
            prefs.setPreviewHeight(size.getHeight());
            prefs.setPreviewSizeCalculated(true);
        }
    }

    /**
     * No-op without a torch or parameters. When turning off, a flash-value chosen by the device
     * model string is set before the flash mode. Errors are printed and swallowed.
     */
    public void setCameraTorch(boolean on, CameraParameters params) {
        try {
            if (params == null) {
                return;
            }
            if (hasTorch) {
                String value = on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF;
                if (!on) {
                    if (Build.MODEL.contains("Behold II")) {
                        params.set("flash-value", 1);
                    } else {
                        params.set("flash-value", 2);
                    }
                }
                params.setFlashMode(value);
                cameraWrapper.setParameters(params);
            }
        } catch (Exception ignored) {
            ignored.printStackTrace();
            return;
        }
    }

    public void setCancelCamera() {
        cancelCamera.set(true);
    }

    /**
     * Mode 1 asks for plain auto focus; any other value prefers continuous picture, then
     * continuous video, then auto. If nothing matched and autofocus is not required, infinity or
     * fixed is used; with no usable mode the camera is left unchanged.
     */
    public void setFocusMode(int mode) {
        try {
            String value;

            if (mode == 1) {
                value = autoFocusSupported ? Camera.Parameters.FOCUS_MODE_AUTO : "";
            } else {
                value = pictureFocusSupported ? Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE :
                        videoFocusSupported ? Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO :
                                autoFocusSupported ? Camera.Parameters.FOCUS_MODE_AUTO : "";
            }

            if (value.isEmpty() && !cameraRequirements.isAutoFocusRequired()) {
                if (infinityFocusSupported) {
                    value = Camera.Parameters.FOCUS_MODE_INFINITY;
                } else if (fixedFocusSupported) {
                    value = Camera.Parameters.FOCUS_MODE_FIXED;
                }
            }

            if (!value.isEmpty()) {
                setFocusMode(value);
            }
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
    }

    /**
     * Returns true only when the mode was actually written; a repeat of the current mode or a
     * camera that is not ready returns false. The field is updated before the write, so it tracks
     * the last request sent.
     */
    public boolean setFocusMode(String mode) {
        if (focusMode.equals(mode)) {
            String loginfo = "Focus mode is already " + mode + ". Not changing";
        } else {
            CameraParameters params = getCameraParameters();
            if (params != null && cameraWrapper.isReady()) {
                focusMode = mode;
                params.setFocusMode(mode);
                cameraWrapper.setParameters(params);
                String loginfo = "Android Focus mode is " + mode;
                return true;
            }
        }
        return false;
    }

    /**
     * Sets JPEG pictures, preview format 17 and the configured JPEG quality; failures are rethrown
     * wrapped, and true is returned otherwise.
     */
    public boolean setMiscParameters() throws Exception {
        try {
            CameraParameters params = getCameraParameters();
            if (params != null) {
                params.setPictureFormat(PixelFormat.JPEG);
                params.setPreviewFormat(17); // NV21 preview format
                params.setJpegQuality(config.getImageQuality());
                cameraWrapper.setParameters(params);
            }
        } catch (Exception ex) {
            throw new Exception(ex);
        }
        return true;
    }

    /**
     * A null holder is accepted and skipped.
     */
    public boolean setPreviewDisplay(SurfaceHolder surfaceHolder) throws Exception {
        if (surfaceHolder != null) {
            try {
                cameraWrapper.setPreviewDisplay(surfaceHolder);
            } catch (Exception ex) {
                throw new Exception(ex);
            }
        }
        return true;
    }

    /**
     * When the required aspect ratios differ, it tries the high-resolution size if supported and
     * falls back to the low-resolution one. Otherwise it picks the largest suitable preview for
     * the surface. Missing parameters broadcast a configuring error and then, since result stays
     * false, also a not-sufficient error. Success publishes the resulting on-screen preview size.
     */
    public void setSupportedSizes(int surfaceWidth, int surfaceHeight) throws Exception {
        boolean result = false;
        try {
            CameraParameters params = getCameraParameters();

            if (params == null) {
                CameraUtils.broadcastCameraStatus(appContext, 50011, "RESULT_ERROR_CONFIGURING_CAMERA");
            } else {
                if (cameraRequirements.areAspectRatiosDifferent()) {
                    if (highResSupported) {
                        result = applyPreviewAndPictureSize(cameraRequirements.getHighResDimensions());
                    }
                    if (!result) {
                        ImageSize previewSize = cameraRequirements.getLowResDimensions();
                        result = applyPreviewAndPictureSize(previewSize);
                    }
                } else {
                    ImageSize previewSize = orientationHelper.getLargestSize(surfaceWidth, surfaceHeight, config, cameraWrapper, params.getSupportedPreviewSizes(), highResSupported, lowResSupported, cameraRequirements);
                    result = applyPreviewAndPictureSize(previewSize);
                }
            }
        } catch (Exception ex) {
            throw new Exception(ex);
        }

        if (!result) {
            CameraUtils.broadcastCameraStatus(appContext, 50011, "RESULT_ERROR_CAMERA_NOT_SUFFICIENT");
        } else {
            notifyPreviewSize();
        }
    }

    /**
     * Torch mode 0 turns it off and locks it. Mode 1 turns it on and leaves it unlocked, so
     * brightness messages can toggle it. Mode 2 turns it on and locks it. Other values, or no
     * torch, change nothing.
     */
    public boolean setTorchSetting() throws Exception {
        try {
            if (hasTorch) {
                CameraParameters params;
                switch (config.getTorchMode()) {
                    default:
                        break;
                    case 0:
                        MibiData.getInstance().addUXPEvent("FF");
                        torchLocked = true;
                        params = getCameraParameters();
                        setCameraTorch(false, params);
                        break;
                    case 1:
                        MibiData.getInstance().addUXPEvent("FO");
                        torchLocked = false;
                        params = getCameraParameters();
                        setCameraTorch(true, params);
                        break;
                    case 2:
                        MibiData.getInstance().addUXPEvent("FT");
                        torchLocked = true;
                        params = getCameraParameters();
                        setCameraTorch(true, params);
                        break;
                }
            }
        } catch (Exception ex) {
            throw new Exception(ex);
        }
        return true;
    }

    /**
     * User-triggered calls lock the torch. It is toggled only if it differs from the request, and
     * it is read back afterwards so the posted TorchState reflects the camera rather than the
     * request; without a torch, -1 is posted.
     */
    public void setTorchState(boolean on, boolean userTriggered) {
        boolean state;
        if (userTriggered) {
            torchLocked = true;
        }
        if (hasTorch) {
            state = getTorchState();
            if (state != on) {
                setCameraTorch(!state, getCameraParameters());
                state = getTorchState();
                sendFocusEvent(state);
                EventBus.getDefault().post(new TorchState("SET", state ? 1 : 0));
            } else {
                sendFocusEvent(on);
                EventBus.getDefault().post(new TorchState("SET", on ? 1 : 0));
            }
        } else {
            sendFocusEvent(false);
            EventBus.getDefault().post(new TorchState("SET", -1));
        }
    }

    /**
     * Each focus completion reschedules after this interval while it is positive.
     */
    public void startAutoFocusRepeat(int repeatFocusInterval) {
        this.repeatFocusInterval = repeatFocusInterval;
        triggerAutoFocus();
    }

    public void startRenbeDexControlledAutoFocus() {
        setFocusMode(1);
        startAutoFocusRepeat(1500);
    }

    /**
     * Autofocus mode 1 repeats every 1500 ms. Mode 3 waits the configured delay, then switches to
     * that same repeating focus. Mode 4 repeats every 4000 ms. Other modes start nothing. All of
     * this requires autofocus support, a preview view and a handler.
     */
    public void startRenbeDexFocusTimers() {
        if (autoFocusSupported && renbeDexCamera != null && mainHandler != null) {
            if (config.getAutoFocusMode() == 1) {
                startRenbeDexControlledAutoFocus();
            } else if (config.getAutoFocusMode() == 3) {
                mainHandler.removeCallbacks(forcedAutoFocusRunnable);
                mainHandler.postDelayed(forcedAutoFocusRunnable, config.getForcedAutoFocusDelay());
            } else if (config.getAutoFocusMode() == 4) {
                startAutoFocusRepeat(4000);
            }
        }
    }

    /**
     * Mode 1 switches to manual only while the current mode is video, and mode 2 switches to auto
     * only while it is not. After a switch, any running focus is cancelled and focus timers and
     * mode are reset for the configured autofocus mode.
     */
    public void switchCaptureMode(int mode) {
        if (renbeDexCamera != null) {
            if (renbeDexCamera.settings != null) {
                boolean switched = false;
                if (mode == 1 && renbeDexCamera.settings.isCurrentModeVideo()) {
                    renbeDexCamera.seamlessSwitchToManualCaptureMode();
                    switched = true;
                }
                else if (mode == 2 && !renbeDexCamera.settings.isCurrentModeVideo()) {
                    renbeDexCamera.seamlessSwitchToAutoCaptureMode();
                    switched = true;
                }
                if (switched) {
                    focusing = false;
                    cameraWrapper.cancelAutoFocus();
                    startRenbeDexFocusTimers();
                    // The configured autofocus mode is passed as the integer mode, so only value 1
                    // selects plain auto focus.
                    setFocusMode(config.getAutoFocusMode());
                }
            }
        }
    }

    /**
     * Message 20014 after repeated too-bright frames: turns the torch off only in torch mode 1 and
     * only while it is not locked.
     */
    public void turnOffTorchInTooMuchLight() {
        if (config.getTorchMode() == 1) {
            if (getTorchState() && !torchLocked) {
                setTorchState(false, false);
            }
        }
    }

    /**
     * Message 20013 after repeated too-dark frames: turns the torch on only in torch mode 1 and
     * only while it is not locked.
     */
    public void turnOnTorchInLowLight() {
        if (config.getTorchMode() == 1) {
            if (!getTorchState() && !torchLocked) {
                setTorchState(true, false);
            }
        }
    }

    /**
     * Records a UX event, stores the mode, switches the preview if needed and posts ModeSetting so
     * subscribers learn the new mode.
     */
    public void updateCaptureModeState(int currentCaptureMode) {
        String event = currentCaptureMode == 1 ? "SS" : "SA";
        MibiData.getInstance().addUXPEvent(event);
        config.setCaptureMode(currentCaptureMode);
        switchCaptureMode(currentCaptureMode);
        EventBus.getDefault().post(new ModeSetting(currentCaptureMode));
    }
}
