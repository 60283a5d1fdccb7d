/*
 * Collects capture-session metadata into one JSON object and serializes it on demand. A single
 * shared instance holds a top-level JSONObject: its device fields are filled at construction and
 * its other top-level fields come from chained setters. Four section objects (parameters, changed,
 * workflow, optional) and a UXP event tracker are built up separately. getMibiData attaches the
 * sections and UXP metrics to the top level, then checks the required keys before returning the
 * string. resetMibi swaps in empty sections and clears events but leaves top-level fields in
 * place, so they carry over to the next payload.
 */
package app.elrerel.metadata;

import android.os.Build;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MibiData {

  /**
   * Written into the payload as MibiVersion by initDeviceInfo.
   */
  public static final String MIBI_DATA_VERSION = "1.7";

  /**
   * Created lazily by getInstance; every caller of getInstance gets this same object.
   */
  private static MibiData instance;
  /**
   * Platform and Device are filled in by the constructor and UXP by buildPayload; callers must set
   * RenbeDexVersion, Document and Autocapture before getMibiData or it throws.
   */
  private Set<String> requiredFields = new HashSet<>(Arrays.asList("RenbeDexVersion", "Platform", "Device", "Document", "Autocapture", "UXP"));

  /**
   * Top-level payload; setter values persist here until overwritten, since no method in this class
   * replaces this object.
   */
  private JSONObject data;
  private JSONObject parameters;
  private JSONObject changedParameters;
  private JSONObject workflowParameters;
  private JSONObject optionalData;
  /**
   * Assigned only in the constructor, so buildPayload's null check always passes within this
   * class.
   */
  private UxpTracker uxpTracker;

  MibiData() {
    data = new JSONObject();
    // The sections must exist before any add or remove call, which would otherwise dereference
    // null fields.
    resetSections();
    uxpTracker = new UxpTracker();
    initDeviceInfo();
  }

  private void initDeviceInfo() {
    try {
      data.put("MibiVersion", MIBI_DATA_VERSION);
      // Each setter returns this, so the device fields are filled in one chain; a JSONException
      // from any of them skips the rest and is only printed.
      this.setDevice(Build.DEVICE).setManufacturer(Build.MANUFACTURER).setModel(Build.MODEL)
          .setOS(Build.VERSION.RELEASE).setPlatform("Android");
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  // Throws if any of the required top-level keys is absent, listing the missing ones
  private void requireFields(JSONObject data) throws MibiException {
    Set<String> fieldSet = new HashSet<>();
    // Works on a copy so the shared required set is not shrunk from one call to the next.
    Set<String> clone = new HashSet<>(requiredFields);

    Iterator<String> keys = data.keys();
    while (keys.hasNext()) {
      fieldSet.add(keys.next());
    }
    // Whatever remains is required but absent from the payload.
    clone.removeAll(fieldSet);

    if (clone.size() > 0) {
      StringBuilder errMessage = new StringBuilder("Error, Mibi missing required fields: ");
      // HashSet order is unspecified, so missing names can appear in any order, e.g. "Error, Mibi
      // missing required fields: Document, Autocapture".
      for (String key : clone) {
        errMessage.append(key + ", ");
      }
      String toThrow = errMessage.toString();
      // Drops the trailing comma and space left by the last loop pass.
      toThrow = toThrow.substring(0, toThrow.length() - 2);
      throw new MibiException(toThrow);
    }
  }

  /**
   * Copies each source entry into destination through getString, replacing any existing key of the
   * same name; the source itself is not changed.
   */
  private void copyInto(JSONObject destination, JSONObject source) throws JSONException {
    Iterator<String> keySet = source.keys();
    String key;
    while (keySet.hasNext()) {
      key = keySet.next();
      destination.put(key, source.getString(key));
    }
  }

  private void buildPayload() {
    try {
      // The section objects are put by reference, so each build re-attaches the current ones,
      // including the fresh empty ones after resetMibi.
      data.put("Parameters", parameters);
      data.put("Changed Parameters", changedParameters);
      data.put("Workflow Parameters", workflowParameters);
      data.put("OptionalData", optionalData);
      if (uxpTracker != null) {
        // Replaced on every build with the tracker's current metrics, which is how the required
        // UXP key appears.
        data.put("UXP", uxpTracker.getUXPMetrics());
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  private void resetSections() {
    parameters = new JSONObject();
    changedParameters = new JSONObject();
    workflowParameters = new JSONObject();
    optionalData = new JSONObject();
  }

  /**
   * Lazily creates the shared instance on first call; later calls return the same object with all
   * its accumulated state.
   */
  public static MibiData getInstance() {
    if (null == instance) {
      instance = new MibiData();
    }
    return instance;
  }

  public MibiData addChangedParameter(String key, String value) throws JSONException {
    // A repeated key overwrites the earlier value; the same holds for the other single-entry add
    // methods.
    changedParameters.put(key, value);
    return this;
  }

  public MibiData addChangedParameters(JSONObject params) throws JSONException {
    copyInto(changedParameters, params);
    return this;
  }

  public MibiData addOptionalData(String key, String value) throws JSONException {
    optionalData.put(key, value);
    return this;
  }

  public MibiData addOptionalData(JSONObject data) throws JSONException {
    copyInto(optionalData, data);
    return this;
  }

  public MibiData addParameter(String key, String value) throws JSONException {
    parameters.put(key, value);
    return this;
  }

  public MibiData addParameters(JSONObject params) throws JSONException {
    copyInto(parameters, params);
    return this;
  }

  /**
   * Add UXP event using label only
   * @param label label string
   * @return MibiData
   */
  public MibiData addUXPEvent(String label) {
    uxpTracker.addEvent(label);
    return this;
  }

  /**
   * Add UXP event using label and timer
   * @param label label string
   * @param startTime timer value
   * @return MibiData
   */
  public MibiData addUXPEvent(String label, int startTime) {
    uxpTracker.addEvent(label, startTime);
    return this;
  }

  /**
   * Add UXP event using label and message
   * @param label label string
   * @param message message string
   * @return MibiData
   */
  public MibiData addUXPEvent(String label, String message) {
    uxpTracker.addEvent(label, message);
    return this;
  }

  public MibiData addWorkflowParameter(String key, String value) throws JSONException {
    workflowParameters.put(key, value);
    return this;
  }

  public MibiData addWorkflowParameters(JSONObject params) throws JSONException {
    copyInto(workflowParameters, params);
    return this;
  }

  public String getMibiData() throws MibiException {
    // Must run before requireFields, because UXP is only added to the top level here.
    buildPayload();
    requireFields(data);
    return data.toString();
  }

  public MibiData removeChangedParameter(String key) throws JSONException {
    // Removing a key that is not present leaves the section unchanged.
    changedParameters.remove(key);
    return this;
  }

  public MibiData removeOptionalData(String key) throws JSONException {
    optionalData.remove(key);
    return this;
  }

  public MibiData removeParameter(String key) throws JSONException {
    parameters.remove(key);
    return this;
  }

  public MibiData removeWorkflowParameter(String key) throws JSONException {
    workflowParameters.remove(key);
    return this;
  }

  /**
   * Clears the parameter, workflow and optional data sections and the UXP events,
   * so the Mibi object can be used again without reinstantiating it
   */
  public void resetMibi() {
    resetSections();
    // Top-level fields such as Document or RenbeDexVersion stay set, so the next getMibiData still
    // passes those checks without setting them again.
    uxpTracker.cleanup();
  }

  /**
   * Deprecated
   * Use resetMibi instead
   * @see #resetMibi()
   */
  @Deprecated
  public void resetUXP() {
    // Only the events are cleared; all four sections keep their entries.
    uxpTracker.cleanup();
  }

  public MibiData set1080p(boolean allowed) throws JSONException {
    // Stored as the string "true" or "false" rather than a JSON boolean, as in the other boolean
    // setters.
    data.put("1080p", String.valueOf(allowed));
    return this;
  }

  public MibiData set720p(boolean allowed) throws JSONException {
    data.put("720p", String.valueOf(allowed));
    return this;
  }

  public MibiData setAppVersion(String version) throws JSONException {
    data.put("AppVersion", version);
    return this;
  }

  public MibiData setAutocapture(String autocapture) throws JSONException {
    data.put("Autocapture", autocapture);
    return this;
  }

  public MibiData setAutofocus(boolean pass) throws JSONException {
    data.put("AutoFocus", String.valueOf(pass));
    return this;
  }

  public MibiData setCaptureMode(String mode) throws JSONException {
    data.put("CaptureMode", mode);
    return this;
  }

  public MibiData setContPictureFocus(boolean enable) throws JSONException {
    data.put("ContPictureFocus", String.valueOf(enable));
    return this;
  }

  public MibiData setContVideoFocus(boolean enable) throws JSONException {
    data.put("ContVideoFocus", String.valueOf(enable));
    return this;
  }

  public MibiData setDevice(String device) throws JSONException {
    data.put("Device", device);
    return this;
  }

  public MibiData setDocument(String code) throws JSONException {
    data.put("Document", code);
    return this;
  }

  public MibiData setImageHeight(String height) throws JSONException {
    data.put("ImageHeight", height);
    return this;
  }

  public MibiData setImageWidth(String width) throws JSONException {
    data.put("ImageWidth", width);
    return this;
  }

  public MibiData setManufacturer(String mfct) throws JSONException {
    data.put("Manufacturer", mfct);
    return this;
  }

  public MibiData setRenbeDexFocusMode(String mode) throws JSONException {
    data.put("RenbeDexFocusMode", mode);
    return this;
  }

  public MibiData setRenbeDexForcedFocusMode(String fMode) throws JSONException {
    data.put("RenbeDexForcedFocusMode", fMode);
    return this;
  }

  public MibiData setRenbeDexResultCode(String code) throws JSONException {
    data.put("RenbeDexResultCode", code);
    return this;
  }

  public MibiData setRenbeDexVersion(String version) throws JSONException {
    data.put("RenbeDexVersion", version);
    return this;
  }

  public MibiData setModel(String model) throws JSONException {
    data.put("Model", model);
    return this;
  }

  public MibiData setOS(String os) throws JSONException {
    data.put("OS", os);
    return this;
  }

  public MibiData setOrientation(String orientation) throws JSONException {
    data.put("Orientation", orientation);
    return this;
  }

  public MibiData setPlatform(String platform) throws JSONException {
    data.put("Platform", platform);
    return this;
  }

  public MibiData setSDKVersion(String version) throws JSONException {
    data.put("SDKVersion", version);
    return this;
  }

  public MibiData setServerType(String type) throws JSONException {
    data.put("ServerType", type);
    return this;
  }

  public MibiData setServerVersion(String version) throws JSONException {
    data.put("ServerVersion", version);
    return this;
  }

  public MibiData setTorch(String state) throws JSONException {
    data.put("Torch", state);
    return this;
  }

  public MibiData setUserAgent(String userAgent) throws JSONException {
    data.put("UserAgent", userAgent);
    return this;
  }

  public MibiData setWarnings(JSONArray warnings) throws JSONException {
    // The array is stored as its JSON text, a single string value, not as a nested array.
    data.put("Warnings", warnings.toString());
    return this;
  }
}
