/*
 * Reads typed parameters out of a JSONObject. When a key is absent it falls back to defaults, some
 * of which depend on the document type, and it clamps numeric values into fixed ranges through a
 * ValueClamper. The constructor first replaces a null input, then derives a DocumentType from the
 * raw document-type string, and that type sets the defaults for quality and orientation. Values
 * that were clamped or could not be read are recorded in a static JSONObject shared by every
 * instance until resetChangedValues replaces it. getDefaultParameters builds the same defaults as
 * a fresh JSONObject through JsonParamsBuilder.
 */
package core.config;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class that has getters for parameters.
 *    Params passed in JSONObject
 *    Checks if params exist
 *    Returns default value if not
 */
public class ParameterReader {

    protected JSONObject params;
    protected ValueClamper rangeValidator;
    protected DocumentType docType;

    /**
     * These keys have defaults that depend on the document type, and getDefaultParameters writes
     * them after the dimension key.
     */
    private static String[] qualityOrientationKeys = { "RenbeDexImageQuality",
            "RenbeDexOrientation",
    };
    private static String[] dimensionKeys = {"RenbeDexMaxImageHeightAndWidth",};


    // Values that were clamped or could not be read, keyed by parameter name.
    protected static JSONObject changedParams = new JSONObject();


    public ParameterReader(JSONObject params) {

        this.params = params;
        // A null input becomes an empty object, so every later has and get call works on a real
        // object.
        if (this.params == null) {
            this.params = new JSONObject();
        }
        rangeValidator = new ValueClamper();
        // This must run after params is set, because getRawDocumentType reads it; the resulting
        // type stays fixed for the life of the reader.
        docType = new DocumentType(getRawDocumentType());

    }



    /**
     * Every overload writes into the shared static object, so a later write for the same key
     * replaces an earlier one.
     */
    protected void addToChangedValues(String key, boolean value) {
        try {
            changedParams.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    protected void addToChangedValues(String key, String value) {
        try {
            changedParams.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    protected void addToChangedValues(String key, int value) {
        try {
            changedParams.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    protected void addToChangedValues(String key, long value) {
        try {
            changedParams.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the array element by element into a JSONArray, so the recorded value holds the
     * contents as they are at this call.
     */
    protected void addToChangedValues(String key, int[] value) {
        try {
            JSONArray jsonArray = new JSONArray();
            for (int v : value) {
                jsonArray.put(v);
            }
            changedParams.put(key, jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns -1 for any key it does not know; for example, a license gets 60 for image quality
     * and 3 for orientation, and every type gets 1920 for the maximum dimension.
     */
    public static int getDefaultIntThreshold(String key, DocumentType docType) {
        int defaultValue;

        switch (key) {
            case "RenbeDexImageQuality":
                defaultValue = getImageQualityThreshold(docType);
                break;
            case "RenbeDexMaxImageHeightAndWidth":
                defaultValue = 1920;
                break;
            case "RenbeDexOrientation":
                defaultValue = getOrientationThreshold(docType);
                break;
            default:
                defaultValue = -1;
        }

        return defaultValue;
    }

    private static int getImageQualityThreshold(DocumentType docType) {
        int defaultValue;

        // A null type gets the same 50 as the types not listed below.
        if (docType == null) {
            defaultValue = 50;
        } else if (docType.isLicense() || docType.isIdCardFront() || docType.isIdCardBack()) {
            defaultValue = 60;
        } else if (docType.isPassport()) {
            defaultValue = 60;
        } else {
            defaultValue = 50;
        }
        return defaultValue;
    }

    private static int getOrientationThreshold(DocumentType docType) {
        int defaultValue;

        // Only licenses, ID card fronts and backs, and barcodes get 3; null and all other types
        // get 0.
        if (docType == null) {
            defaultValue = 0;
        } else if (docType.isLicense() || docType.isIdCardFront() || docType.isIdCardBack()) {
            defaultValue = 3;
        } else if (docType.isBarcode()) {
            defaultValue = 3;
        } else if (docType.isCheck()) {
            defaultValue = 0;
        } else if (docType.isPassport()) {
            defaultValue = 0;
        } else {
            defaultValue = 0;
        }
        return defaultValue;
    }

    /**
     * Needs a non-null docType, because its toString is written as the document type; keys go in
     * as document type, then maximum dimension, then quality and orientation.
     */
    public static JSONObject getDefaultParameters(DocumentType docType) {

        JsonParamsBuilder defaultParams = new JsonParamsBuilder();
        defaultParams.addParam("RenbeDexDocumentType", docType.toString());

        for (String key : dimensionKeys) {
            defaultParams.addParam(key, getDefaultIntThreshold(key, docType));
        }

        for (String key : qualityOrientationKeys) {
            defaultParams.addParam(key, getDefaultIntThreshold(key, docType));
        }

        return defaultParams.build();
    }

    /**
     * An absent key returns defaultValue without clamping; a present value is passed to the
     * validator with min and max and is recorded only when the validator reports clamping.
     */
    protected int getIntParameterValueInRange(String key, int min, int max, int defaultValue) {
        // falls back to the minimum when the passed value can't be read
        int retrievedValue = min;
        try {
            if (wasParameterPassedIn(key)) {
                int rawValue = params.getInt(key);
                int clampedValue = rangeValidator.getClampedValue(rawValue, min, max);
                // This check sits straight after the clamp call, with no other clamp call in
                // between.
                if (rangeValidator.wasValueClamped()) {
                    addToChangedValues(key, clampedValue);
                }
                retrievedValue = clampedValue;
            } else {
                retrievedValue = defaultValue;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Records the fallback, so readers of the changed values can see that the passed value
            // was replaced.
            addToChangedValues(key, retrievedValue);
        }
        return retrievedValue;
    }

    /**
     * The caller's array is both the defaults and the output, since it is filled in place and
     * returned. Only the first array.length JSON elements are read, and an absent key leaves the
     * array untouched.
     */
    protected int[] getIntArrayParameterValueInRange(String key, int min, int max, int[] array) {

        try {
            if (wasParameterPassedIn(key)) {
                JSONArray retrievedArray = params.getJSONArray(key);
                for (int i = 0; i < array.length; i++) {
                    int retrievedValue = retrievedArray.getInt(i);
                    retrievedValue = rangeValidator.getClampedValue(retrievedValue, min, max);
                    if (rangeValidator.wasValueClamped()) {
                        // Records only the one clamped element under the whole key, replacing any
                        // earlier entry for that key.
                        addToChangedValues(key, retrievedValue);
                    }
                    array[i] = retrievedValue;
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
            // If the JSON array is shorter or holds a non-integer, elements already read stay
            // overwritten, the rest keep their passed values, and that mixed array is recorded.
            addToChangedValues(key, array);
        }
        return array;
    }


    /**
     * Unlike the int version, an unreadable value falls back to defaultValue rather than min, and
     * that default is recorded.
     */
    protected long getLongParameterValueInRange(String key, long min, long max, long defaultValue) {
        long retrievedValue = defaultValue;
        try {
            if (wasParameterPassedIn(key)) {
                retrievedValue = params.getLong(key);
                retrievedValue = rangeValidator.getClampedValue(retrievedValue, min, max);
                if (rangeValidator.wasValueClamped()) {
                    addToChangedValues(key, retrievedValue);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            addToChangedValues(key, retrievedValue);
        }
        return retrievedValue;
    }

    /**
     * Applies no length limit; an unreadable value returns valueIfNotPassed and records it.
     */
    protected String getStringParameter(String key, String valueIfNotPassed) {
        String retrievedValue = valueIfNotPassed;
        try {
            if (wasParameterPassedIn(key)) {
                retrievedValue = params.getString(key);
            }
        } catch (Exception e) {
            e.printStackTrace();
            addToChangedValues(key, retrievedValue);
        }
        return retrievedValue;
    }


    /**
     * An unreadable value returns false, not valueIfNotPassed, and false is recorded.
     */
    protected boolean getBooleanParameter(String key, boolean valueIfNotPassed) {
        boolean retrievedValue = valueIfNotPassed;
        try {
            if (this.wasParameterPassedIn(key)) {
                retrievedValue = params.getBoolean(key);
            }
        } catch (Exception e) {
            e.printStackTrace();
            retrievedValue = false;
            addToChangedValues(key, false);
        }
        return retrievedValue;
    }

    /**
     * Keeps the first maxCharacters characters, so "ABCDEFG" with 4 gives "ABCD" and shorter
     * strings pass through unchanged; an unreadable value returns valueIfNotPassed and is
     * recorded.
     */
    protected String getCroppedStringParameter(String key, int maxCharacters, String valueIfNotPassed) {
        String retrievedValue = valueIfNotPassed;
        if (wasParameterPassedIn(key)) {
            try {
                String uncroppedValue = params.getString(key);
                if (uncroppedValue.length() > maxCharacters) {
                    retrievedValue = uncroppedValue.substring(0, maxCharacters);
                } else {
                    retrievedValue = uncroppedValue;
                }
            } catch (Exception e) {
                e.printStackTrace();
                addToChangedValues(key, retrievedValue);
            }
        }
        return retrievedValue;
    }


    /**
     * Returns the live static object, not a copy, so later records show up in it.
     */
    static public JSONObject getChangedValues() {
        return changedParams;
    }

    /**
     * Swaps in a new object rather than clearing the old one, so a reference taken earlier from
     * getChangedValues keeps its old entries.
     */
    static public void resetChangedValues() {
        changedParams = new JSONObject();
    }


    protected boolean wasParameterPassedIn(String key) {
        return this.params.has(key);
    }


    /**
     * Returns an empty string when the key is absent or unreadable and, unlike the typed getters,
     * records nothing; a present value goes to the validator with a limit of 20.
     */
    public String getAppVersion() {
        String appVersion = "";
        try {
            String key = "AppVersion";
            if (wasParameterPassedIn(key)) {
                appVersion = params.getString(key);
                appVersion = rangeValidator.getClampedValue(appVersion, 20);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return appVersion;
    }


    /**
     * Gives an empty string when the key is absent or unreadable, without recording anything; the
     * constructor calls it to build docType.
     */
    public String getRawDocumentType() {
        String documentType = "";
        try {
            String key = "RenbeDexDocumentType";
            if (wasParameterPassedIn(key)) {
                documentType = params.getString(key);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return documentType;
    }


    /**
     * Range 0 to 4; the default is 3 for licenses, ID cards and barcodes, and 0 otherwise.
     */
    public int getRequestedOrientation() {

        return this.getIntParameterValueInRange("RenbeDexOrientation", 0, 4, getDefaultIntThreshold("RenbeDexOrientation", docType));
    }


    /**
     * Range 0 to 100; the default is 60 for licenses, ID cards and passports, and 50 otherwise.
     */
    public int getImageQuality() {
        return this.getIntParameterValueInRange("RenbeDexImageQuality", 0, 100, getDefaultIntThreshold("RenbeDexImageQuality", docType));
    }


    /**
     * Range 300 to 5500; the default is 1920 whatever the document type.
     */
    public int getImageDimensionMax() {
        return this.getIntParameterValueInRange("RenbeDexMaxImageHeightAndWidth", 300, 5500, getDefaultIntThreshold("RenbeDexMaxImageHeightAndWidth", docType));
    }

    /**
     * Serializes the input object as it was passed, not the clamped or default values the getters
     * return.
     */
    public String getParams() {
        return params.toString();
    }


    /**
     * This predicate and the ones after it delegate to the DocumentType built once in the
     * constructor.
     */
    public boolean isBarcode() {
        return docType.isBarcode();
    }

    public boolean is1LineMrz() {
        return docType.is1LineMrz();
    }

    public boolean isCheck() {
        return docType.isCheck();
    }

    public boolean isCreditCard() {
        return docType.isCreditCard();
    }

    public boolean isCheckFront() {
        return docType.isCheckFront();
    }

    public boolean isCheckBack() {
        return docType.isCheckBack();
    }

    public boolean isIdDocument() {
        return docType.isIdDocument();
    }

    public boolean isIdCardBack() {
        return docType.isIdCardBack();
    }

    public boolean isIdCardFront() {
        return docType.isIdCardFront();
    }

    public boolean isLicense() {
        return docType.isLicense();
    }

    public boolean isPassport() {
        return docType.isPassport();
    }

    public boolean isTD1() {
        return docType.isTD1();
    }

    public boolean isVin() {
        return docType.isVin();
    }

    /**
     * Getters for old naming conventions
     */

    @Deprecated
    public String getmJobName() {
        return getRawDocumentType();
    }

    public int getmImageQuality() {
        return getImageQuality();
    }




}
