/*
 * Provides capture-quality thresholds and session options read from the inherited JSON params.
 * Each numeric getter passes a key, a lower and upper bound, and a default to the inherited
 * getIntParameterValueInRange. Most defaults come from getDefaultIntThreshold, which picks a
 * per-type helper from the key and the inherited docType. The helpers need docType to be set, and
 * several of them dereference it without a null check. getDefaultParameters reuses the same
 * defaults to build a complete JSON parameter object for one document type. The test-science
 * accessors read optional extras and return "" or false when a key is absent or unreadable.
 */
package core.config;

import org.json.JSONException;
import org.json.JSONObject;

public class DocumentThresholds extends ParameterReader {

    /**
     * These are the keys whose defaults depend on the document type. getDefaultParameters writes
     * each of them. Any key added here needs a case in getDefaultIntThreshold, or its default
     * comes from ParameterReader.
     */
    private static String[] thresholdKeys = {
            "RenbeDexSharpness",
            "RenbeDexAngle",
            "RenbeDexContrast",
            "RenbeDexMinPadding",
            "RenbeDexSolidBackground",
            "RenbeDexBrightness",
            "RenbeDexNoGlare",
            "RenbeDexViewfinderMinHorizontalFill",
            "RenbeDexCornerConfidence",
            "RenbeDexMICRConfidence"
    };

    /**
     * Keys whose defaults do not depend on docType. RenbeDexCaptureMode, RenbeDexUseFrontCamera and
     * RenbeDexUsePortraitOrientation are in neither list, so getDefaultParameters leaves them out
     * and their getters use in-code defaults.
     */
    private static String[] fixedIntKeys = {
            "RenbeDexMaxBrightness",
            "config.geo",
            "RenbeDexViewfinderMinHorizontalPortraitFill"
    };

    public DocumentThresholds(JSONObject parameters) {
        super(parameters);
    }

    /**
     * The default is 100 for licenses and ID card fronts or backs, and 225 for every other type.
     */
    public int getAngleMax() {
        return getIntParameterValueInRange(
                "RenbeDexAngle",
                0,
                1000,
                getDefaultIntThreshold("RenbeDexAngle", docType)
        );
    }

    /**
     * The default is 820 for every document type, because the RenbeDexMaxBrightness case ignores
     * docType.
     */
    public int getBrightnessMax() {
        return getIntParameterValueInRange(
                "RenbeDexMaxBrightness",
                0,
                1000,
                getDefaultIntThreshold("RenbeDexMaxBrightness", docType)
        );
    }

    public int getBrightnessMin() {
        return getIntParameterValueInRange(
                "RenbeDexBrightness",
                0,
                1000,
                getDefaultIntThreshold("RenbeDexBrightness", docType)
        );
    }

    public int getBusyBackgroundMin() {
        return getIntParameterValueInRange(
                "RenbeDexSolidBackground",
                0,
                1000,
                getDefaultIntThreshold("RenbeDexSolidBackground", docType)
        );
    }

    /**
     * The default comes from getOrientationThreshold, which calls docType.isVin() with no null
     * check. A VIN document defaults to 1, and every other type defaults to 2, which
     * isCurrentModeVideo treats as video.
     */
    public int getCaptureMode() {
        return getIntParameterValueInRange(
                "RenbeDexCaptureMode",
                1,
                2,
                getOrientationThreshold(docType)
        );
    }

    public int getContrastMin() {
        return getIntParameterValueInRange(
                "RenbeDexContrast",
                0,
                1000,
                getDefaultIntThreshold("RenbeDexContrast", docType));
    }

    public int getCornerConfidence() {
        return getIntParameterValueInRange(
                "RenbeDexCornerConfidence",
                0,
                1000,
                getDefaultIntThreshold("RenbeDexCornerConfidence", docType)
        );
    }

    /**
     * The literal default 1 matches the config.geo case in getDefaultIntThreshold.
     */
    public int getGeoRegion() {
        return getIntParameterValueInRange(
                "config.geo",
                0,
                1,
                1
        );
    }

    /**
     * The lower bound is 200, so all the type defaults fall inside the range: 270 for licenses and
     * ID cards, 335 for passports, and 700 otherwise.
     */
    public int getHorizontalFillMin() {
        return getIntParameterValueInRange(
                "RenbeDexViewfinderMinHorizontalFill",
                200,
                1000,
                getDefaultIntThreshold("RenbeDexViewfinderMinHorizontalFill", docType)
        );
    }

    /**
     * The default is 800 for a check front, 140 for a passport or TD1, 10 for a one-line MRZ, and
     * 0 otherwise. Because the branches run in that order, a type that matches several of them
     * gets the earliest value.
     */
    public int getMicrConfidence() {
        return getIntParameterValueInRange(
                "RenbeDexMICRConfidence",
                0,
                1000,
                getDefaultIntThreshold("RenbeDexMICRConfidence", docType)
        );
    }

    public int getNoGlareThresholdMin() {
        return getIntParameterValueInRange(
                "RenbeDexNoGlare",
                0,
                1000,
                getDefaultIntThreshold("RenbeDexNoGlare", docType)
        );
    }

    /**
     * This getter reads the value directly instead of using getIntParameterValueInRange, because a
     * value is accepted only for ID documents.
     */
    public int getOCRMode() {
        int ocrMode = 0;  // Default: OCR is OFF
        try {
            // getInt throws JSONException when the key is missing or the value is not numeric.
            // That includes the boolean false written by getDefaultParameters, so the result stays
            // 0 and nothing is recorded.
            int ocrModeRaw = params.getInt("RenbeDexRequestOCR");
            // Only ID documents with a raw value of 0 to 2 keep that value. For example, a raw 3,
            // or a raw 1 on a check, records 0 through addToChangedValues and returns 0.
            if (docType.isIdDocument() && ocrModeRaw >= 0 && ocrModeRaw <= 2) {
                ocrMode = ocrModeRaw;
            } else {
                addToChangedValues("RenbeDexRequestOCR", ocrMode);
            }
        } catch (JSONException e) {
            // Keep default
        }
        return ocrMode;
    }

    /**
     * The range tops out at 90. The default is 35 for ID documents, 7 for other types, and 7 when
     * docType is null.
     */
    public int getPaddingMin() {
        return getIntParameterValueInRange(
                "RenbeDexMinPadding",
                0,
                90,
                getDefaultIntThreshold("RenbeDexMinPadding", docType));
    }

    /**
     * The range is 400 to 1000. The literal 875 matches the
     * RenbeDexViewfinderMinHorizontalPortraitFill case in getDefaultIntThreshold.
     */
    public int getPortraitHorizontalFillMin() {
        return getIntParameterValueInRange(
                "RenbeDexViewfinderMinHorizontalPortraitFill",
                400,
                1000,
                875
        );
    }

    public int getSharpnessMin() {
        return getIntParameterValueInRange(
                "RenbeDexSharpness",
                0,
                1000,
                getDefaultIntThreshold("RenbeDexSharpness", docType)
        );
    }

    /**
     * The name is returned only when the key was passed in. Any exception while reading it yields
     * "".
     */
    public String getTestScienceSessionName() {
        try {
            if (wasParameterPassedIn(TestExtras.EXTRA_TEST_SCIENCE_SESSION_NAME)) {
                return params.getString(TestExtras.EXTRA_TEST_SCIENCE_SESSION_NAME);
            }
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * This key has no entry in either key array, so its default of 0 lives only here.
     */
    public int getUseFrontCamera() {
        return getIntParameterValueInRange(
                "RenbeDexUseFrontCamera",
                0,
                1,
                0
        );
    }

    public int getUsePortraitOrientation() {
        return getIntParameterValueInRange(
                "RenbeDexUsePortraitOrientation",
                0,
                1,
                0
        );
    }

    /**
     * This is true only when the capture mode resolves to 2, either passed in or taken as the
     * non-VIN default.
     */
    public boolean isCurrentModeVideo() {
        return getCaptureMode() == 2;
    }

    /**
     * The result is false when the extra is absent or is not a value that getBoolean accepts.
     */
    public boolean isTestGlareDisallowed() {
        try {
            return params.getBoolean(TestExtras.EXTRA_TEST_GLARE_DISALLOWED);
        } catch (Exception e) {
            return false;
        }
    }

    public boolean isTestScienceCaptureMode() {
        return testScienceMode().equals(TestExtras.TEST_SCIENCE_MODE_CAPTURE);
    }

    /**
     * Any non-empty mode string counts, including values other than CAPTURE and REPLAY.
     */
    public boolean isTestScienceMode() {
        return !"".equals(testScienceMode());
    }

    public boolean isTestScienceReplayMode() {
        return testScienceMode().equals(TestExtras.TEST_SCIENCE_MODE_REPLAY);
    }

    /**
     * This helper is shared by the three test-science predicates. The result is "" when the mode
     * was not passed in or could not be read as a string.
     */
    private String testScienceMode() {
        try {
            if (wasParameterPassedIn(TestExtras.EXTRA_TEST_SCIENCE_MODE)) {
                return params.getString(TestExtras.EXTRA_TEST_SCIENCE_MODE);
            }
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * getOCRMode can run twice here. When the stored value is rejected, addToChangedValues is
     * called on each run.
     */
    public boolean requestOCR() {
        return getOCRMode() == 1 ||
                getOCRMode() == 2;
    }

    /**
     * Supplies the RenbeDexAngle default: 100 for licenses and ID cards, and 225 for other types or
     * null.
     */
    private static int getImageQualityThreshold(DocumentType docType) {
        // A null docType is handled here, so getAngleMax works without a document type.
        if (docType == null) return 225;
        else if (docType.isLicense() || docType.isIdCardFront() || docType.isIdCardBack()) {
            return 100;
        } else {
            return 225;
        }
    }

    /* Use to get threshold via int function */
    public int getmAngleThreshold() {
        // Each alias from here on returns the matching named getter's value with no extra logic.
        return getAngleMax();
    }

    public int getmBrightnessThreshold() {
        return getBrightnessMin();
    }

    public int getmContrastThreshold() {
        return getContrastMin();
    }

    public int getmMaxBrightnessThreshold() {
        return getBrightnessMax();
    }

    public int getmRenbeDexViewfinderMinHorizontalFill() {
        return getHorizontalFillMin();
    }

    public int getmNoGlareThreshold() {
        return getNoGlareThresholdMin();
    }

    public int getmSharpnessThreshold() {
        return getSharpnessMin();
    }

    public int getmSolidBackgroundThreshold() {
        return getBusyBackgroundMin();
    }

    /**
     * docType must be non-null. This value serves as the RenbeDexCaptureMode default, not as an
     * orientation.
     */
    static int getOrientationThreshold(DocumentType docType) {
        // VIN documents get 1 and every other type gets 2. Both values are inside the 1 to 2 range
        // that getCaptureMode uses.
        int returnVal;
        if (docType.isVin()) {
            returnVal = 1;
        } else {
            returnVal = 2;
        }
        return returnVal;
    }

    /**
     * The default is 600 for null, 640 for licenses and ID cards, 0 for passports, and 600 for
     * anything else. For example, a passport is not a license or ID card, so it reaches the inner
     * branch and gets 0.
     */
    private static int contrastDefault(DocumentType docType) {
        if (docType == null) {
            return 600;
        } else if (!docType.isLicense() && !docType.isIdCardFront() && !docType.isIdCardBack()) {
            if (docType.isPassport()) return 0;
            else return 600;
        } else {
            return 640;
        }
    }

    /**
     * There is no null check, so a null docType throws a NullPointerException here. The check test
     * comes first, so a check gets 600 before the license and passport tests run.
     */
    private static int cornerConfidenceDefault(DocumentType docType) {
        if (docType.isCheck()) {
            return 600;
        } else if (docType.isLicense() || docType.isIdCardFront() || docType.isIdCardBack()) {
            return 800;
        } else if (docType.isPassport()) {
            return 10;
        } else {
            return 600;
        }
    }

    /**
     * Passports are tested before licenses and ID cards. Other types get 0.
     */
    private static int noGlareDefault(DocumentType docType) {
        if (docType.isPassport()) {
            return 640;
        } else if (docType.isLicense() || docType.isIdCardFront() || docType.isIdCardBack()) {
            return 590;
        } else {
            return 0;
        }
    }

    private static int micrConfidenceDefault(DocumentType docType) {
        if (docType.isCheckFront()) {
            return 800;
        } else if (docType.isPassport() || docType.isTD1()) {
            return 140;
        } else if (docType.is1LineMrz()) {
            return 10;
        } else {
            return 0;
        }
    }

    /**
     * ID card fronts and licenses get 400, while ID card backs get 200, the same as passports.
     * Checks, null and other types get 330.
     */
    private static int brightnessDefault(DocumentType docType) {
        return docType == null ? 330 :
                docType.isCheck() ? 330 :
                        docType.isPassport() ? 200 :
                                docType.isLicense() || docType.isIdCardFront() ? 400 :
                                        docType.isIdCardBack() ? 200 :
                                                // Default for other documents:
                                                330;
    }

    /**
     * Passports get 335, licenses and ID cards 270, and null or other types 700. All of these are
     * inside getHorizontalFillMin's range of 200 to 1000.
     */
    private static int horizontalFillDefault(DocumentType docType) {
        return docType == null ? 700 :
                docType.isPassport() ? 335 :
                        docType.isLicense() || docType.isIdCardFront() || docType.isIdCardBack() ? 270 :
                                // Default for other documents:
                                700;
    }

    /**
     * Any ID document gets 35, and null or any other type gets 7.
     */
    private static int paddingDefault(DocumentType docType) {
        return docType == null ? 7 :
                docType.isIdDocument() ?
                        35 :
                        // Default for other documents:
                        7;
    }

    /**
     * There is no null check. Check fronts get 600, check backs 550, licenses and ID cards 720,
     * and passports 690. For example, a check back fails isCheckFront and matches the second test,
     * giving 550.
     */
    private static int sharpnessDefault(DocumentType docType) {
        return docType.isCheckFront() ? 600 :
                docType.isCheckBack() ? 550 :
                        docType.isLicense() || docType.isIdCardFront() || docType.isIdCardBack() ? 720 :
                                docType.isPassport() ? 690 :
                                        // Default for other documents:
                                        600;
    }

    /**
     * Licenses, ID cards and passports get 0, while null and other types get 750.
     */
    private static int solidBackgroundDefault(DocumentType docType) {
        return docType == null ? 750 :
                docType.isLicense() || docType.isIdCardFront() || docType.isIdCardBack() ? 0 :
                        docType.isPassport() ? 0 :
                                // Default for other documents:
                                750;
    }

    /**
     * Names not listed here go to ParameterReader. The RenbeDexRequestOCR case returns 0, while
     * getDefaultParameters writes the boolean false for that key.
     */
    public static int getDefaultIntThreshold(String parameterName, DocumentType docType) {
        // A switch on a String throws a NullPointerException when parameterName is null. Matching
        // is exact and case-sensitive.
        switch (parameterName) {
            case "RenbeDexContrast":
                return contrastDefault(docType);
            case "RenbeDexMICRConfidence":
                return micrConfidenceDefault(docType);
            case "RenbeDexSharpness":
                return sharpnessDefault(docType);
            case "RenbeDexCornerConfidence":
                return cornerConfidenceDefault(docType);
            case "RenbeDexNoGlare":
                return noGlareDefault(docType);
            case "RenbeDexBrightness":
                return brightnessDefault(docType);
            case "RenbeDexViewfinderMinHorizontalFill":
                return horizontalFillDefault(docType);
            case "RenbeDexViewfinderMinHorizontalPortraitFill":
                return 875;
            case "RenbeDexMinPadding":
                return paddingDefault(docType);
            case "RenbeDexAngle":
                return getImageQualityThreshold(docType);
            case "RenbeDexMaxBrightness":
                return 820;
            case "RenbeDexSolidBackground":
                return solidBackgroundDefault(docType);
            case "config.geo":
                return 1;
            case "RenbeDexRequestOCR":
                return 0;
            default:
                // Unknown keys fall through to the superclass's static defaults.
                return ParameterReader.getDefaultIntThreshold(parameterName, docType);
        }
    }

    /**
     * documentType must be non-null, because toString is called on it and the sharpness and corner
     * helpers dereference it.
     */
    public static JSONObject getDefaultParameters(DocumentType documentType) {
        JsonParamsBuilder paramsBuilder = new JsonParamsBuilder();
        paramsBuilder.addParam("RenbeDexDocumentType", documentType.toString());
        // RenbeDexRequestOCR is written as a boolean, which getOCRMode's getInt cannot read, so
        // getOCRMode treats it as absent.
        paramsBuilder.addParam("RenbeDexRequestOCR", false);

        // The fixed keys are written before the type-dependent thresholds. The two arrays share no
        // key, so no entry is written twice.
        for (String key : fixedIntKeys)
            paramsBuilder.addParam(key, getDefaultIntThreshold(key, documentType));
        for (String key : thresholdKeys)
            paramsBuilder.addParam(key, getDefaultIntThreshold(key, documentType));

        return paramsBuilder.build();
    }
}
