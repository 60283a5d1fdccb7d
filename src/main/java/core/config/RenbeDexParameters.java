/*
 * Reads capture-session settings from a JSON object through inherited parameter-reading helpers,
 * giving each integer setting a document-type-dependent default and an allowed range. Each getter
 * passes a key, bounds and a default from getDefaultIntThreshold to getIntParameterValueInRange.
 * getDefaultIntThreshold answers the keys listed here and defers any other key to ParameterReader.
 * getDefaultParameters builds a complete default JSON object for a document type from the same
 * defaults. setCaptureMode overrides the capture mode for later getCaptureMode calls, and the
 * m-prefixed getters simply forward to the plain ones.
 */
package core.config;

import org.json.JSONException;
import org.json.JSONObject;

public class RenbeDexParameters extends ParameterReader {
    /**
     * Key lists walked by getDefaultParameters; the focus keys are added before the capture and
     * torch keys.
     */
    private static String[] captureAndTorchKeys;
    private static String[] focusParamKeys;

    static{
        captureAndTorchKeys = new String[]{"RenbeDexCaptureMode",
                "RenbeDexTorchMode"};

        focusParamKeys = new String[]{"RenbeDexFocusMode",
                "RenbeDexForcedFocusDelay",
                "RenbeDexAllowScreenshots",
                "RenbeDexUseFrontCamera"};
    }

    /* Data Members */
    private int captureModeValue = 2;

    /**
     * Nothing in this class assigns shortDescription, so getmShortDescription returns "" unless a
     * subclass changes it.
     */
    private String shortDescription           = "";
    /**
     * Both prompts hold the same placeholder strings that the useDefault checks compare against;
     * nothing here reassigns them, so both checks return true.
     */
    private String checkBackPrompt            = "RenbeDexLocalizedTextCheckBackPrompt";
    private String checkFrontPrompt           = "RenbeDexLocalizedTextCheckFrontPrompt";

    /**
     * False until setCaptureMode is called; it is never reset.
     */
    private boolean captureModeOverridden;

    /**
     * Default capture mode: VIN gives 1, every other type gives 2, which isCurrentModeVideo treats
     * as video.
     */
    static int getImageQualityThreshold(DocumentType docType) {
        if (docType.isVin()) {
            return 1;
        } else {
            return 2;
        }
    }

    /**
     * Default torch mode: 0 for ID documents and barcodes, 1 otherwise; for example "PDF417" gives
     * 0 because isBarcode matches it.
     */
    static int getOrientationThreshold(DocumentType docType) {
        if (docType.isIdDocument() || docType.isBarcode()) {
            return 0;
        } else {
            return 1;
        }
    }

    public static int getDefaultIntThreshold(String paramKey, DocumentType docType) {
        // A switch on a String throws NullPointerException when paramKey is null.
        switch (paramKey) {
            case "RenbeDexCaptureMode":
                return getImageQualityThreshold(docType);
            case "RenbeDexTorchMode":
                return getOrientationThreshold(docType);
            case "RenbeDexForcedFocusDelay":
                return 10000;
            case "RenbeDexFocusMode":
                return 4;
            case "RenbeDexAllowScreenshots":
                return 0;
            case "RenbeDexUseFrontCamera":
                return 0;
            default:
                // Any key not listed above falls through to the parent's defaults.
                return ParameterReader.getDefaultIntThreshold(paramKey, docType);
        }
    }

    /**
     * Worked example for "VIN": RenbeDexDocumentType "VIN", focus mode 4, focus delay 10000,
     * screenshots 0, front camera 0, capture mode 1, torch mode 1.
     */
    public static JSONObject getDefaultParameters(DocumentType docType) {
        JsonParamsBuilder map = new JsonParamsBuilder();

        // The document type is stored under its own key alongside the numeric defaults.
        map.addParam("RenbeDexDocumentType", docType.toString());

        for (String param : focusParamKeys) {
            map.addParam(param, getDefaultIntThreshold(param, docType));
        }

        for (String param : captureAndTorchKeys) {
            map.addParam(param, getDefaultIntThreshold(param, docType));
        }

        return map.build();
    }

    public RenbeDexParameters(JSONObject jsonObject) {
        // docType and params, used by the getters below, are inherited from ParameterReader rather
        // than declared here.
        super(jsonObject);
    }

    public int getAllowScreenshots() {
        // Allowed range is 0 to 1, with a default of 0.
        return getIntParameterValueInRange("RenbeDexAllowScreenshots", 0,
                1,
                getDefaultIntThreshold("RenbeDexAllowScreenshots", docType));
    }

    public int getAutoFocusMode() {
        // Allowed range is 1 to 4; the default of 4 is the top of that range.
        return getIntParameterValueInRange("RenbeDexFocusMode", 1,
                4, getDefaultIntThreshold("RenbeDexFocusMode", docType));
    }

    public int getCaptureMode() {
        if (captureModeOverridden) {
            // The overridden value is returned as given, without the 1 to 2 range check; for
            // example setCaptureMode(5) makes this return 5.
            return captureModeValue;
        }
        else {
            final int captureMode = getIntParameterValueInRange("RenbeDexCaptureMode",
                                                                1,
                                                                2,
                                                                getDefaultIntThreshold("RenbeDexCaptureMode", docType));
            return captureMode;
        }
    }

    public int getForcedAutoFocusDelay() {
        // Allowed range is 0 to 45000, with a default of 10000.
        return getIntParameterValueInRange("RenbeDexForcedFocusDelay", 0, 45000,
                getDefaultIntThreshold("RenbeDexForcedFocusDelay", docType));
    }

    public ImageInjectionParams getImageInjectionParams() {
        try {
            // Returns null both when the key is absent and when the nested JSON is malformed,
            // because the JSONException from parsing is caught below.
            if (wasParameterPassedIn("RenbeDexFrameLoaderParameters")) {
                return new ImageInjectionParams(params.getString("RenbeDexFrameLoaderParameters"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    public String getMDVersion() {
        try {
            // An absent key, or a getString failure, yields the empty string.
            if (params.has("MDVersion"))
                return params.getString("MDVersion");
        } catch (JSONException e) {
            //intentionally empty, return empty string instead
        }
        return "";
    }

    public String getMIPVersion() {
        try {
            if(params.has("MIPVersion"))
                return params.getString("MIPVersion");
        } catch (JSONException e) {
            //intentionally empty, return empty string instead
        }
        return "";
    }

    public int getTorchMode() {
        // Torch mode allows 0 to 2, one value wider than the two-valued defaults.
        return getIntParameterValueInRange("RenbeDexTorchMode", 0, 2,
                getDefaultIntThreshold("RenbeDexTorchMode", docType));
    }

    public int getUseFrontCamera() {
        // Allowed range is 0 to 1, with a default of 0.
        return getIntParameterValueInRange("RenbeDexUseFrontCamera", 0,
                1,
                getDefaultIntThreshold("RenbeDexUseFrontCamera",docType));
    }

    /**
     * The m-prefixed getters add no logic of their own, so changes belong in the plain getters.
     */
    public int getmAllowScreenshots() {
        return getAllowScreenshots();
    }

    public int getmCaptureMode() {
        return getCaptureMode();
    }

    public int getmFocusMode() {
        return getAutoFocusMode();
    }

    public int getmRenbeDexForcedFocusDelay() {
        return getForcedAutoFocusDelay();
    }

    public String getmShortDescription() {
        return shortDescription;
    }

    public int getmTorchMode() {
        return getTorchMode();
    }

    public boolean isCurrentModeVideo() {
        // Follows any override from setCaptureMode, since it goes through getCaptureMode.
        return getCaptureMode() == 2;
    }

    /*  If you set the capture mode manually, ignore the actual param value that was passed in.
     */
    public void setCaptureMode(int captureMode) {
        captureModeValue = captureMode;
        // Once set, the flag makes getCaptureMode ignore the passed-in parameter.
        captureModeOverridden = true;
    }

    public boolean useDefaultCheckBackText()
    {
        return checkBackPrompt.equals("RenbeDexLocalizedTextCheckBackPrompt");
    }

    public boolean useDefaultCheckFrontText()
    {
        return checkFrontPrompt.equals("RenbeDexLocalizedTextCheckFrontPrompt");
    }

}
