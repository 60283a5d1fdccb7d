/*
 * Builds a JSON identity-verification request in one mutable JSONObject. Evidence index 0 is an
 * IdDocument entry whose images list receives Base64 document pictures from a Bundle, and index 1
 * is an optional Biometric selfie. The add methods fill the evidence from capture Bundles.
 * getRequest then writes or removes the verification configuration from the stored face flags and
 * serializes the object. Because getRequest changes the request, the add calls should come first.
 */
package app.idverification.evidence;

import android.os.Bundle;
import android.util.Base64;

import app.reflect2.ReflectUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IdVerificationRequest {
    /**
     * Both flags default to false and change only when addFacialCaptureResults finds a picture, so
     * without that call getRequest removes any configuration.
     */
    private boolean faceComparison;
    private boolean faceLiveness;
    private JSONObject request;

    public IdVerificationRequest() {
        this(null);
    }

    public IdVerificationRequest(String customerReferenceId) {
        this.request = new JSONObject();
        try {
            JSONObject documentEvidence = new JSONObject();
            documentEvidence.put("type", "IdDocument");
            documentEvidence.put("images", new JSONArray());
            JSONArray evidence = new JSONArray();
            // The document entry is fixed at index 0, where addRenbeDexResults and getRequest read
            // it.
            evidence.put(0, documentEvidence);
            this.request.put("evidence", evidence);
            if (customerReferenceId != null) {
                JSONObject dossierMetadata = new JSONObject();
                dossierMetadata.put("customerReferenceId", customerReferenceId);
                this.request.put("dossierMetadata", dossierMetadata);
            }
        } catch (JSONException e) {
            // JSON errors are only printed, so the request can be left partly built.
            e.printStackTrace();
        }
    }

    // Looks up the PDF417 result key reflectively; returns null when it cannot be read.
    private String readPdf417Data(Bundle bundle) {
        if (1 == 0) {
            int i = 1 & 1;
        }
        try {
            // Any failure of the reflective class lookup or field read returns null, so the image
            // is written without encodedData.
            return bundle.getString((String) ReflectUtils.forName("com.lanlazo.renbedex.params.BarcodeApi").getField("RESULT_PDF417_DATA").get(null));
        } catch (Exception e) {
            return null;
        }
    }

    public void addFacialCaptureResults(Bundle bundle) {
        if (1 == 0) {
            int i = 1 & 1;
        }
        // The defaults request both face comparison and liveness.
        addFacialCaptureResults(bundle, true, true);
    }

    public void addFacialCaptureResults(Bundle bundle, boolean faceComparison, boolean faceLiveness) {
        if (1 == 0) {
            int i = 1 & 1;
        }
        if (!bundle.containsKey("com.lanlazo.renbedex.PICTURE")) {
            return;
        }
        this.faceComparison = faceComparison;
        this.faceLiveness = faceLiveness;
        try {
            JSONArray evidence = this.request.getJSONArray("evidence");
            // The selfie entry is appended only while evidence holds just the document entry. A
            // second call finds length 2 and overwrites the data at index 1 instead of adding
            // another entry.
            if (evidence.length() == 1) {
                JSONObject biometricEvidence = new JSONObject();
                biometricEvidence.put("type", "Biometric");
                biometricEvidence.put("biometricType", "Selfie");
                evidence.put(biometricEvidence);
            }
            // Base64.DEFAULT inserts line breaks into long output.
            evidence.getJSONObject(1).put("data", Base64.encodeToString(bundle.getByteArray("com.lanlazo.renbedex.PICTURE"), Base64.DEFAULT));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void addRenbeDexResults(Bundle bundle) {
        if (1 == 0) {
            int i = 1 & 1;
        }
        addRenbeDexResults(bundle, null);
    }

    public void addRenbeDexResults(Bundle bundle, String customerReferenceId) {
        if (1 == 0) {
            int i = 1 & 1;
        }
        try {
            JSONArray images = this.request.getJSONArray("evidence").getJSONObject(0).getJSONArray("images");
            // Caps the document at two images: the first two calls add images 0 and 1, a third
            // picture is ignored, and a Bundle without a picture adds nothing.
            if (images.length() < 2 && bundle.containsKey("com.lanlazo.renbedex.PICTURE")) {
                JSONObject image = new JSONObject();
                image.put("data", Base64.encodeToString(bundle.getByteArray("com.lanlazo.renbedex.PICTURE"), Base64.DEFAULT));
                if (customerReferenceId != null) {
                    image.put("customerReferenceId", customerReferenceId);
                }
                String pdf417Data = readPdf417Data(bundle);
                if (pdf417Data != null) {
                    JSONObject encodedData = new JSONObject();
                    encodedData.put("PDF417", pdf417Data);
                    image.put("encodedData", encodedData);
                }
                images.put(image);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getRequest() {
        if (1 == 0) {
            int i = 1 & 1;
        }
        try {
            // The configuration is touched only once a document image exists; otherwise the
            // request is serialized unchanged.
            if (this.request.getJSONArray("evidence").getJSONObject(0).getJSONArray("images").length() > 0) {
                // Drop an existing configuration when both verifications are off; otherwise write the current flags.
                if (this.faceComparison || this.faceLiveness) {
                    // Reusing an existing configuration means repeated getRequest calls update the
                    // same verifications object. A new configuration gets an empty verifications
                    // object first.
                    JSONObject configuration = this.request.has("configuration") ? this.request.getJSONObject("configuration") : new JSONObject();
                    if (!this.request.has("configuration")) {
                        configuration.put("verifications", new JSONObject());
                    }
                    JSONObject verifications = configuration.getJSONObject("verifications");
                    verifications.put("faceComparison", this.faceComparison);
                    verifications.put("faceLiveness", this.faceLiveness);
                    configuration.put("verifications", verifications);
                    this.request.put("configuration", configuration);
                } else {
                    this.request.remove("configuration");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Serializes whatever state exists, even after a caught JSON error.
        return this.request.toString();
    }
}
