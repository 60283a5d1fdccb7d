/*
 * Base fragment for a document capture screen: it reads its job settings as JSON from the host
 * activity's Intent, builds a camera source and a CameraController from them, and reports the
 * outcome over EventBus. onResume registers a local broadcast receiver and the EventBus
 * subscriber, parses the settings while the static paramsProcessed flag is false, and sends the
 * camera-ready command. onPause and finishWithResult both run deinit, which cancels the camera,
 * unregisters both listeners and clears the flag. CommandReceiver routes broadcast commands to the
 * fragment, and errors come back as ErrorEvent before finishWithResult posts ErrorInfo. A final
 * frame becomes a return Intent carrying the image tagged with MIBI analytics data.
 */
package com.lanlazo.renbedex.capture;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.broadcast.ContextReceivers;

import java.util.ArrayList;
import java.util.List;

import app.camera.rotation.FrameWarnings;
import com.docscan.capture.device.CameraInfo;
import com.docscan.capture.events.CaptureCompleteEvent;
import com.docscan.capture.events.CaptureModeEvent;
import core.result.ErrorEvent;
import core.result.ErrorInfo;
import core.result.AutoFocusConfig;
import core.result.ReturnData;
import core.config.ImageInjectionParams;
import core.config.RenbeDexConstants2;
import core.config.RenbeDexParameters;
import core.config.ParameterReader;
import app.camera.preview.CameraController;
import app.camera.preview.CameraInterface;
import app.camera.preview.FrameSequenceSource;
import app.camera.preview.ImageCameraSource;
import app.camera.preview.NativeCameraController;
import app.animation.frames.CameraUtils;
import app.elrerel.metadata.MibiData;
import app.elrerel.metadata.MibiException;
import com.scanner.utils.BitmapCodec;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseCaptureFragment extends Fragment {
    private static final String TAG = "brinoria.y6bd732ff.c392a3987.f570cf7a2";
    /**
     * Holds the failed frame checks from the latest FrameWarnings event. It is cleared on resume,
     * and in video mode it is cleared again before the final Intent is built, so video results
     * carry no warnings.
     */
    protected List<FrameWarnings.WarningType> mWarnings = new ArrayList<>();
    /**
     * Rebuilt on each init: the width wraps its content, the height fills the parent, and the
     * preview is centered.
     */
    FrameLayout.LayoutParams previewLayoutParams; // params for camera preview layout
    protected RenbeDexParameters camParamsMgr;
    protected CameraController cameraMgr;
    protected JSONObject renbeDexParams; //Processed RenbeDex params
    /**
     * Static, so one flag covers every instance of this class. onResume parses the settings only
     * while it is false, and deinit sets it back, so each resume after a pause parses the Intent
     * again.
     */
    static boolean paramsProcessed = false;
    /**
     * Created once with the fragment and reused for every register in init and unregister in
     * deinit.
     */
    private BroadcastReceiver commandReceiver = new CommandReceiver(this);
    /**
     * Set by createManagersThatDependOnParameters. buildReturnIntent adds the width and height
     * extras only when it is set.
     */
    private CameraInfo cameraInfo;

    /**
     * Called when a broadcast with message id 50001 arrives; subclasses supply the controller
     * setup.
     */
    public abstract void initializeController();

    /**
     * Builds the names for the Intent extra. buildReturnIntent passes in the list ranked by
     * FrameWarnings.getRankedWarnings, so the names follow that ranking.
     */
    private ArrayList<String> toWarningNames(ArrayList<FrameWarnings.WarningType> warnings) {
        ArrayList<String> warningNames = new ArrayList<>();
        for (FrameWarnings.WarningType warning : warnings) {
            warningNames.add(warning.name());
        }
        return warningNames;
    }

    /**
     * Gives the same names as toWarningNames, but as a JSON array for the MIBI data, taken from
     * mWarnings in stored order rather than ranked.
     */
    private JSONArray toWarningJsonArray(List<FrameWarnings.WarningType> warnings) {
        JSONArray array = new JSONArray();
        for (FrameWarnings.WarningType warning : warnings) {
            array.put(warning.name());
        }
        return array;
    }


//****************************************************************************************//
//  LIFECYCLE METHODS
//****************************************************************************************//

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.renbedex_fragment, container, false);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Tearing down on every pause pairs the receiver and EventBus registrations with the
        // register calls that onResume makes.
        deinit();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registration comes before validateParams so that an ErrorEvent posted on failure reaches
        // onEvent(ErrorEvent) on this fragment.
        init();
        if (!paramsProcessed) {
            //process the parameters and create the needed objects.
            validateParams();
        }
        // Command 20000 is sent on every resume, even when parameter processing failed.
        notifyCameraReady();
        mWarnings.clear();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Command 20012 is sent before the controller is told about the rotation. cameraMgr stays
        // null until parameters have been processed.
        CameraUtils.sendCommand(requireActivity().getApplicationContext(), 20012);
        if (null != cameraMgr)
            cameraMgr.onRotate();
    }

//****************************************************************************************//
//  RENBEDEX SETUP METHODS
//****************************************************************************************//

    /**
     * Registers the command receiver and the EventBus subscriber
     * and prepares the preview layout params.
     */
    protected void init() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("RENBEDEX_BROADCASTER");
        // Only intents with the RENBEDEX_BROADCASTER action reach CommandReceiver, and going
        // through LocalBroadcastManager limits delivery to broadcasts sent inside this app.
        ContextReceivers.registerReceiver(LocalBroadcastManager.getInstance(requireActivity().getApplicationContext()), commandReceiver, intentFilter);
        EventBus.getDefault().register(this);
        previewLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        previewLayoutParams.gravity = Gravity.CENTER;
        initAnalytics();
    }

    /**
     * Makes sure the MIBI data instance exists.
     */
    private void initAnalytics() {
        MibiData.getInstance();
    }

    /**
     * Validate the parameters.
     */
    private void validateParams() {
        // Example: settings that parse and have a non-empty raw document type return
        // RESULT_SUCCESS and set the flag. Any failure posts ErrorEvent(5,
        // "RESULT_ERROR_INTENT_PARAMETERS") through handleErrorState, and onEvent then turns that
        // into a finished result.
        if (processParams() == RenbeDexConstants2.RESULT_SUCCESS) {
            paramsProcessed = true;
        } else {
            this.handleErrorState("RESULT_ERROR_INTENT_PARAMETERS");
        }
    }

    /**
     * Clean up the RenbeDex process and cancel the camera
     */
    protected void deinit() {
        if (cameraMgr != null) {
            // Cancel is requested before cleanup. The controller reference itself is kept and is
            // not set to null.
            cameraMgr.setCancelCamera();
            cameraMgr.cleanup();
        }

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        if (null != commandReceiver) {
            ContextReceivers.unregisterReceiver(LocalBroadcastManager.getInstance(requireActivity().getApplicationContext()), commandReceiver);
        }

        // Clearing the static flag makes the next onResume parse the settings and rebuild the
        // managers.
        paramsProcessed = false;
    }

    /**
     * Reads camParamsMgr and renbeDexParams, so it must run only after processParams has parsed
     * them. With image injection, generator type 0 uses ImageCameraSource and type 1 uses
     * FrameSequenceSource. Without injection the native camera is used.
     */
    protected void createManagersThatDependOnParameters() {
        //Set camera to the requested facing
        CameraUtils.setCameraFacing(camParamsMgr.getUseFrontCamera());
        // Kept in a field so buildReturnIntent can add the image size extras.
        cameraInfo = new CameraInfo(requireActivity().getApplicationContext(), camParamsMgr.getUseFrontCamera());

        CameraInterface cameraGenerator = null;

        ImageInjectionParams imageInjectParams = camParamsMgr.getImageInjectionParams();
        if (null != imageInjectParams) {
            // The injection orientation is passed straight to setRequestedOrientation, so it must
            // be an ActivityInfo orientation constant.
            requireActivity().setRequestedOrientation(imageInjectParams.getOrientation());
            if (imageInjectParams.getGeneratorType() == 0) {
                // For both injected sources, the boolean argument is true when getUseFrontCamera
                // returns 0. A generator type other than 0 or 1 leaves cameraGenerator null when
                // it reaches CameraController.
                cameraGenerator = new ImageCameraSource(requireActivity(), imageInjectParams.getPath(), imageInjectParams.getFileType(), imageInjectParams.getFileLocation(), camParamsMgr.getUseFrontCamera() == 0, imageInjectParams.getOrientation());
            } else if (imageInjectParams.getGeneratorType() == 1) {
                cameraGenerator = new FrameSequenceSource(requireActivity(), imageInjectParams.getPath(), imageInjectParams.getFileType(), imageInjectParams.getFileLocation(), camParamsMgr.getUseFrontCamera() == 0, imageInjectParams.getOrientation());
            }
        } else {
            cameraGenerator = new NativeCameraController(requireActivity().getApplicationContext(), camParamsMgr);
        }

        // The controller also receives the raw parsed JSON, so it can read settings beyond those
        // exposed by camParamsMgr.
        cameraMgr = new CameraController(requireActivity(), cameraGenerator, renbeDexParams);
    }

    public RenbeDexParameters getSettingsObj() {
        // Returns null until processParams has parsed the settings.
        return camParamsMgr;
    }

    //****************************************************************************************//
    //  RENBEDEX CALLBACK AND EVENTBUS METHODS
    //****************************************************************************************//
    @Subscribe
    public void onEvent(FrameWarnings frameWarnings) {
        // Each event replaces the previous warnings rather than merging with them, so only the
        // latest event's failed checks are reported.
        mWarnings = frameWarnings.getFrameChecksFailed();
    }

    @Subscribe
    public void onEvent(CaptureModeEvent event) {
        // Mode 1 records the "MF" UXP event before the controller is updated; other modes only
        // update the controller.
        if (event.mode == 1) {
            MibiData.getInstance().addUXPEvent("MF");
        }
        cameraMgr.updateCaptureModeState(event.mode);
    }

    /**
     * This method gets called when the user taps a manual capture button
     */
    @Subscribe
    public void onEvent(AutoFocusConfig autoFocusConfig) {
        if (cameraMgr != null) {
            // Ignored while cameraMgr is null, that is, before parameters have been processed.
            cameraMgr.manualButtonClicked(autoFocusConfig.shouldAutoFocusFirst());
        }
    }

    /**
     * Handle the end of the RenbeDex process, successful or not
     * @param event the finishing event with its reason
     */
    @Subscribe
    public void onEvent(ErrorEvent event) {
        String errorMessage = "";
        // Example: reason 1 with extendedReason "help_button" records "HB" then "TB" and finishes
        // with "Cancelled". Reason 5 passes extendedReason through as the message, which is how
        // errors from handleErrorState and CommandReceiver arrive here. Unknown reasons also give
        // "Cancelled".
        switch (event.reason) {
            case 0:
                // Reason 0 is success, reported as SuccessVideo or SuccessStillCamera depending on
                // the current mode.
                errorMessage = camParamsMgr.isCurrentModeVideo() ?
                        "SuccessVideo" :
                        "SuccessStillCamera";
                break;

            case 1:
                if("help_button".equals(event.extendedReason)) {
                    MibiData.getInstance().addUXPEvent("HB");
                }
                MibiData.getInstance().addUXPEvent("TB");
                errorMessage = "Cancelled";
                break;

            case 2:
                MibiData.getInstance().addUXPEvent("TB");
                errorMessage = "Cancelled";
                break;

            case 3:
                MibiData.getInstance().addUXPEvent("MF");
                errorMessage = "Cancelled";
                break;

            case 4:
                MibiData.getInstance().addUXPEvent("C");
                errorMessage = "Cancelled";
                break;

            case 5:
                errorMessage = event.extendedReason;
                break;

            default:
                errorMessage = "Cancelled";
                break;
        }

        // Every reason, success included, ends with result code 20 and tears the fragment down.
        this.finishWithResult(20, errorMessage);
    }

     /**
     * Posts the final result and cleans up the RenbeDex process
     * @param resultCode the result code
     * @param error the result message
     */
    private void finishWithResult(int resultCode, String error) {
        // ErrorInfo is posted before deinit unregisters this subscriber.
        EventBus.getDefault().post(new ErrorInfo(resultCode, error));
        deinit();
    }

    /**
     * Used for sending the RenbeDex result back to the host activity
     * @param imageBytes the captured image bytes, if applicable
     * @param corners    the four corners of the detected document, if applicable
     */
    protected void processFinalFrameMessage(byte[] imageBytes, int[][] corners) {
        String resultString = "SuccessStillCamera";

        // In video mode the warnings are dropped before buildReturnIntent reads them, so neither
        // the Intent extra nor the MIBI warnings list carries any.
        if (camParamsMgr.isCurrentModeVideo()) {
            mWarnings.clear();
            resultString = "SuccessVideo";
        }
        Intent returnIntent = buildReturnIntent(Activity.RESULT_OK, imageBytes, resultString, corners);
        // The Intent goes out as a ReturnData event. Unlike finishWithResult, this method does not
        // call deinit.
        EventBus.getDefault().post(new ReturnData(returnIntent));
    }

    final void postCaptureResult() {
        // Reached from CommandReceiver on message 50002. Video mode records "SA" and still mode
        // records "SS".
        MibiData.getInstance().addUXPEvent(camParamsMgr.isCurrentModeVideo()
                ? "SA" : "SS");
        CaptureCompleteEvent event = new CaptureCompleteEvent(camParamsMgr.getCaptureMode(), RenbeDexConstants2.RESULT_SUCCESS);
        EventBus.getDefault().post(event);
    }

    final void notifyCaptureStart() {
        // Reached from CommandReceiver on message 50000 and forwarded as command 20001.
        CameraUtils.sendCommand(requireActivity().getApplicationContext(), 20001);
    }

    private void notifyCameraReady() {
        CameraUtils.sendCommand(requireActivity().getApplicationContext(), 20000);
    }

    /**
     * Posts an error event with the given message
     * @param errorMessageString the error message
     */
    protected void handleErrorState(String errorMessageString) {
        // With reason 5, onEvent(ErrorEvent) uses this message unchanged as the result message.
        // The message only gets there while this fragment is registered with EventBus.
        EventBus.getDefault().post(new ErrorEvent(5, errorMessageString));
    }

    //****************************************************************************************//
    //  PREPARE PARAMETERS FOR PROCESSING METHOD
    //****************************************************************************************//

    /**
     * Validate the parameters for the job
     * @return status code
     */
    protected int processParams() {
        try {
            // The JobSettings extra holds the whole job as a JSON string. A parse failure, an
            // exception from RenbeDexParameters or an empty raw document type all land in the
            // catch.
            String params = requireActivity().getIntent().getStringExtra("renbedex.lanlazo.com.JobSettings");

            renbeDexParams = new JSONObject(params);
            camParamsMgr = new RenbeDexParameters(renbeDexParams);

            if (camParamsMgr.getRawDocumentType().isEmpty()) {
                // An empty raw document type is treated the same as malformed settings.
                throw new IllegalArgumentException();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // The managers are not built on failure, so cameraMgr keeps its earlier value, which
            // is null on a fragment's first resume.
            return RenbeDexConstants2.ERROR_PROCESSING_JOB_PARAMETERS;
        }

        // Runs only after both camParamsMgr and renbeDexParams are set, since that method reads
        // both.
        createManagersThatDependOnParameters();

        if (null != camParamsMgr.getImageInjectionParams()){
            requireActivity().setRequestedOrientation(camParamsMgr.getImageInjectionParams().getOrientation());
        }
        else{
            // Example: requested orientation 0 locks sensor landscape, 1 or 2 lock sensor
            // portrait, and any other value, such as 3, leaves the orientation unspecified.
            if (camParamsMgr.getRequestedOrientation() == 0) {
                requireActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            } else if (camParamsMgr.getRequestedOrientation() == 1 || camParamsMgr.getRequestedOrientation() == 2) {
                requireActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            } else {
                requireActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            }
        }

        return RenbeDexConstants2.RESULT_SUCCESS;
    }

    /**
     * Sets up the return Intent
     * @param resultCode  the result code
     * @param imageBytes the final MiSnapped image
     * @param resultString final RenbeDex result (e.g. SuccessStillCamera, SuccessVideo)
     * @param corners     the four corners of the detected document, if applicable
     * @return            returnIntent
     */
    protected Intent buildReturnIntent(int resultCode, byte[] imageBytes, String resultString, int[][] corners) {
        // The MIBI string is built first because both the tagged image and the Intent extra carry
        // it.
        String mibiData = buildMibiData(requireActivity(), resultString);
        Intent returnIntent = new Intent();

        // Without image bytes, the Intent carries only the MIBI data and the result code.
        if (null != imageBytes) {
            BitmapCodec bitmapCodec = new BitmapCodec();

            // Add MIBI data to the captured image.
            byte[] inMIBIPicture = bitmapCodec.addMibiData(imageBytes, mibiData);

            bitmapCodec.saveJpegIfAllowed(inMIBIPicture, false);

            if (null != cameraInfo) {
                // Video results use the preview size and still results use the picture size,
                // matching the sizes buildMibiData records.
                if (camParamsMgr.isCurrentModeVideo()) {
                    returnIntent.putExtra("com.lanlazo.renbedex.HEIGHT", cameraInfo.getPreviewHeight());
                    returnIntent.putExtra("com.lanlazo.renbedex.WIDTH", cameraInfo.getPreviewWidth());
                } else {
                    returnIntent.putExtra("com.lanlazo.renbedex.HEIGHT", cameraInfo.getPictureHeight());
                    returnIntent.putExtra("com.lanlazo.renbedex.WIDTH", cameraInfo.getPictureWidth());
                }
            }

            returnIntent.putExtra("com.lanlazo.renbedex.PICTURE", inMIBIPicture);
            returnIntent.putExtra("com.lanlazo.renbedex.QUALITY", camParamsMgr.getImageQuality());
            // Warning names follow the ranking from getRankedWarnings; in video mode the list is
            // already empty.
            returnIntent.putStringArrayListExtra("RenbeDexResultWarnings", toWarningNames(FrameWarnings.getRankedWarnings(mWarnings)));
            // corners needs at least four rows with two entries each, and row i becomes
            // Point(corners[i][0], corners[i][1]). For example,
            // {{10,20},{300,22},{305,410},{8,400}} gives Point(10,20) first and Point(8,400) last.
            if (null != corners) {
                ArrayList<Point> cornersArrayList = new ArrayList<>();
                cornersArrayList.add(new Point(corners[0][0], corners[0][1]));
                cornersArrayList.add(new Point(corners[1][0], corners[1][1]));
                cornersArrayList.add(new Point(corners[2][0], corners[2][1]));
                cornersArrayList.add(new Point(corners[3][0], corners[3][1]));
                returnIntent.putParcelableArrayListExtra("com.lanlazo.renbedex.FourCorners", cornersArrayList);
            }
        }

        // Always append Mibi data to the Intent
        returnIntent.putExtra("com.lanlazo.renbedex.MIBI_DATA", mibiData);
        returnIntent.putExtra("com.lanlazo.renbedex.ResultCode", resultString);

        return returnIntent;
    }

    //****************************************************************************************//
    //  MIBI METHODS
    //****************************************************************************************//

    @Deprecated
    protected String buildMibiData(Context context, String resultString) {
        // Delegates to the one-argument form and ignores the Context.
        return buildMibiData(resultString);
    }

    protected String buildMibiData(String resultString) {
        MibiData mibiData = MibiData.getInstance();
        // Both managers must exist, so calls made before parameters are processed fall through to
        // the error JSON at the end.
        if (cameraMgr != null && camParamsMgr != null) {
            try {
                // The job settings are parsed again from the Intent, apart from renbeDexParams, to
                // read the app version.
                JSONObject jobSettings = new JSONObject(requireActivity().getIntent().getStringExtra("renbedex.lanlazo.com.JobSettings"));
                ParameterReader parameterReader = new ParameterReader(jobSettings);
                String appVersion = parameterReader.getAppVersion();

                if (appVersion.length() > 0) {
                    mibiData.setAppVersion(appVersion);
                }

                mibiData.setAutocapture(camParamsMgr.isCurrentModeVideo()  ? "1" : "0")
                        .setDocument(camParamsMgr.getRawDocumentType());
                // A fresh CameraInfo is built for the current facing instead of using the
                // cameraInfo field.
                final CameraInfo cameraInfo = new CameraInfo(requireActivity().getApplicationContext(), camParamsMgr.getUseFrontCamera());
                // Devices without a torch report "NA"; otherwise the controller's torch state
                // gives "ON" or "OFF".
                if (!cameraInfo.hasTorch()) {
                    mibiData.setTorch("NA");
                } else if (cameraMgr != null) {
                    mibiData.setTorch(cameraMgr.getTorchState() ? "ON" : "OFF");
                }

                mibiData.setImageWidth(camParamsMgr.isCurrentModeVideo() ? cameraInfo.getPreviewWidth() : cameraInfo.getPictureWidth())
                        .setImageHeight(camParamsMgr.isCurrentModeVideo() ? cameraInfo.getPreviewHeight() : cameraInfo.getPictureHeight());
                mibiData.set1080p(cameraInfo.isHighResSupported()).set720p(cameraInfo.isLowResSupported());
                mibiData.setAutofocus(cameraInfo.isAutoFocusSupported())
                        .setContVideoFocus(cameraInfo.isVideoFocusSupported())
                        .setContPictureFocus(cameraInfo.isPictureFocusSupported());
                mibiData.setRenbeDexVersion(requireActivity().getString(R.string.renbedex_versionName))
                        .setSDKVersion("RenbeDex " + requireActivity().getString(R.string.renbedex_versionName));

                // Orientations outside these four cases leave the MIBI orientation unchanged.
                switch (CameraUtils.getDeviceOrientation(requireActivity())) {
                    case ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE:
                        mibiData.setOrientation("LAND_RIGHT");
                        break;
                    case ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE:
                        mibiData.setOrientation("LAND_LEFT");
                        break;
                    case ActivityInfo.SCREEN_ORIENTATION_PORTRAIT:
                        mibiData.setOrientation("PORTRAIT_NORMAL");
                        break;
                    case ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT:
                        mibiData.setOrientation("PORTRAIT_UPSIDE_DOWN");
                        break;
                }

                mibiData.setRenbeDexResultCode(resultString).setWarnings(toWarningJsonArray(mWarnings));

                // The MD version takes precedence over the MIP version; when both are empty, no
                // server version is set.
                if (!"".equals(camParamsMgr.getMDVersion())) {
                    mibiData.setServerVersion(camParamsMgr.getMDVersion());
                } else if (!"".equals(camParamsMgr.getMIPVersion())) {
                    mibiData.setServerVersion(camParamsMgr.getMIPVersion());
                }
                if (renbeDexParams != null) {
                    // The copy keeps renbeDexParams unchanged whatever addParameters and
                    // removeParameter do.
                    JSONObject orderlyParams = new JSONObject(renbeDexParams.toString());
                    // The copied settings are added whole, then five keys are dropped from the
                    // MIBI parameters, among them AppVersion, which is set separately above.
                    mibiData.addParameters(orderlyParams).removeParameter("RequiredMaxImageSize").removeParameter("CameraViewFinderMinVericalFill").removeParameter("TutorialBrandNewUserDuration").removeParameter("SecurityResult").removeParameter("AppVersion");
                }

                // Parameter values changed by ParameterReader are added only when it reports some.
                JSONObject changedParams = ParameterReader.getChangedValues();
                if (null != changedParams) {
                    mibiData.addChangedParameters(changedParams);
                }
            } catch (Exception e) {
                // Any failure above returns a small JSON object with a single Error key instead of
                // MIBI data, so callers still get a string.
                JSONObject errorObj = new JSONObject();
                String errorMessage = "Error preparing the MIBI data";
                try {
                    errorObj.put("Error", errorMessage);
                    return errorObj.toString();
                } catch (JSONException ex) {
                    return errorMessage;
                }
            }

            try {
                // A MibiException during serialisation returns its message as the MIBI string.
                String mibiString = mibiData.getMibiData();
                String paramsString = "Mibi: " + mibiString;

                return mibiString;
            } catch (MibiException ex) {
                ex.printStackTrace();
                return ex.getMessage();
            }
        }

        // Reached only when cameraMgr or camParamsMgr is null.
        JSONObject errorObj = new JSONObject();
        String errorMessage = "RenbeDex SDK error: Context or Camera Mgr or Parameters object is null";
        try {
            errorObj.put("Error", errorMessage);
            return errorObj.toString();
        } catch (JSONException ex) {
            return errorMessage;
        }
    }

    // Receives the RenbeDex broadcast commands and forwards them to the fragment
    static class CommandReceiver extends BroadcastReceiver {
        /**
         * Holds a strong reference to the fragment that created it and registers it.
         */
        final BaseCaptureFragment fragment;

        CommandReceiver(BaseCaptureFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (context == null || intent == null) {
                return;
            }

            if (intent.getAction().equals("RENBEDEX_BROADCASTER")) {
                // A missing message id defaults to 0, which matches no case, so the broadcast is
                // ignored.
                int broadcastMessageId = intent.getIntExtra("RENBEDEX_BROADCAST_MESSAGE_ID", 0);
                switch (broadcastMessageId) {
                    case 50011:
                        // The error text comes from PARAM1 and falls back to "Cancelled".
                        // handleErrorState then posts it as an ErrorEvent with reason 5.
                        String errorMessage = intent.getStringExtra("RENBEDEX_BROADCAST_MESSAGE_PARAM1");
                        if (errorMessage == null) {
                            errorMessage = "Cancelled";
                        }

                        fragment.handleErrorState(errorMessage);
                        break;

                    case 50001:
                        fragment.initializeController();
                        break;

                    case 50002:
                        fragment.postCaptureResult();
                        break;

                    case 50003:
                        // Message 50003 is forwarded as command 20003 without touching fragment
                        // state.
                        CameraUtils.sendCommand(fragment.requireActivity().getApplicationContext(), 20003);
                        break;

                    case 50000:
                        fragment.notifyCaptureStart();
                }
            }
        }
    }
}
