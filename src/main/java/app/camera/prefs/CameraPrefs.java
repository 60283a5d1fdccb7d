/*
 * Keeps per-camera capability flags and chosen picture and preview sizes in app preferences, so
 * they outlive both this object and the process. Each getter and setter maps to one fixed key and
 * forwards to a PrefStore, which picks the preference file from the camera id and does the actual
 * read or write. Any CameraPrefs built for the same file sees what another one wrote. Unwritten
 * flags read as false, and unwritten sizes read as whatever readString returns for a missing key.
 */
package app.camera.prefs;

import android.content.Context;

import androidx.annotation.NonNull;

public class CameraPrefs {
    /**
     * The application context is kept rather than the caller's, so this object holds no reference
     * to a shorter-lived context such as an activity.
     */
    private Context appContext;
    /**
     * Chosen by cameraId in the constructor: the front-facing id gets its own file and every other
     * id shares the second file, so two non-front cameras read and write the same values.
     */
    private PrefStore prefStore;

    public CameraPrefs(@NonNull final Context context, int cameraId) {
        appContext = context.getApplicationContext();
        prefStore = new PrefStore(cameraId);
    }

    /**
     * Sizes come back as strings that callers must parse; an unset size yields the store's
     * fallback text rather than a number.
     */
    public String getPictureHeight() {
        return prefStore.readString(appContext, "PREF_PICTURE_HEIGHT_KEY");
    }

    public String getPictureWidth() {
        return prefStore.readString(appContext, "PREF_PICTURE_WIDTH_KEY");
    }

    public String getPreviewHeight() {
        return prefStore.readString(appContext, "PREF_PREVIEW_HEIGHT_KEY");
    }

    public String getPreviewWidth() {
        return prefStore.readString(appContext, "PREF_PREVIEW_WIDTH_KEY");
    }

    public boolean hasTorch() {
        return prefStore.readBoolean(appContext, "PREF_TORCH_SUPPORTED_KEY");
    }

    public boolean isAutoFocusSupported() {
        return prefStore.readBoolean(appContext, "PREF_AUTO_FOCUS_SUPPORTED_KEY");
    }

    public boolean isFixedFocusSupported() {
        return prefStore.readBoolean(appContext, "PREF_FIXED_FOCUS_SUPPORTED_KEY");
    }

    /**
     * Because an unwritten flag reads as false, a false support flag alone cannot tell unsupported
     * from never checked; the matching calculated flag, once its setter has stored true, tells
     * these apart.
     */
    public boolean isFocusCalculated() {
        return prefStore.readBoolean(appContext, "PREF_FOCUS_CALCULATION_DONE_KEY");
    }

    /**
     * This key has no _KEY suffix; the getter and the setter use the same literal, and changing
     * only one of them would leave stored values unreachable.
     */
    public boolean isHighResSupported() {
        return prefStore.readBoolean(appContext, "PREF_HIGH_RES_SUPPORTED");
    }

    public boolean isInfinityFocusSupported() {
        return prefStore.readBoolean(appContext, "PREF_INFINITY_FOCUS_SUPPORTED_KEY");
    }

    public boolean isLowResSupported() {
        return prefStore.readBoolean(appContext, "PREF_LOW_RES_SUPPORTED_KEY");
    }

    public boolean isPictureFocusSupported() {
        return prefStore.readBoolean(appContext, "PREF_PICTURE_FOCUS_SUPPORTED_KEY");
    }

    public boolean isPictureSizeCalculated() {
        return prefStore.readBoolean(appContext, "PREF_PICTURE_SIZE_CALCULATION_DONE_KEY");
    }

    public boolean isPreviewSizeCalculated() {
        return prefStore.readBoolean(appContext, "PREF_PREVIEW_SIZE_CALCULATION_DONE_KEY");
    }

    public boolean isResolutionCalculated() {
        return prefStore.readBoolean(appContext, "PREF_RESO_CALCULATION_DONE_KEY");
    }

    public boolean isTorchCalculated() {
        return prefStore.readBoolean(appContext, "PREF_TORCH_CALCULATION_DONE_KEY");
    }

    public boolean isVideoFocusSupported() {
        return prefStore.readBoolean(appContext, "PREF_VIDEO_FOCUS_SUPPORTED_KEY");
    }

    /**
     * Setters ignore the boolean that PrefStore returns, so a failed commit is not reported to the
     * caller.
     */
    public void setAutoFocusSupported(boolean isSupported) {
        prefStore.writeBoolean(appContext, "PREF_AUTO_FOCUS_SUPPORTED_KEY", isSupported);
    }

    public void setFixedFocusSupported(boolean isSupported) {
        prefStore.writeBoolean(appContext, "PREF_FIXED_FOCUS_SUPPORTED_KEY", isSupported);
    }

    public void setFocusCalculated(boolean isDone) {
        prefStore.writeBoolean(appContext, "PREF_FOCUS_CALCULATION_DONE_KEY", isDone);
    }

    public void setHasTorch(boolean torch) {
        prefStore.writeBoolean(appContext, "PREF_TORCH_SUPPORTED_KEY", torch);
    }

    public void setHighResSupported(boolean isSupported) {
        prefStore.writeBoolean(appContext, "PREF_HIGH_RES_SUPPORTED", isSupported);
    }

    public void setInfinityFocusSupported(boolean isSupported) {
        prefStore.writeBoolean(appContext, "PREF_INFINITY_FOCUS_SUPPORTED_KEY", isSupported);
    }

    public void setLowResSupported(boolean isSupported) {
        prefStore.writeBoolean(appContext, "PREF_LOW_RES_SUPPORTED_KEY", isSupported);
    }

    public void setPictureFocusSupported(boolean isSupported) {
        prefStore.writeBoolean(appContext, "PREF_PICTURE_FOCUS_SUPPORTED_KEY", isSupported);
    }

    /**
     * Picture sizes are stored exactly as given, while the preview setters below take ints and
     * store their decimal text, for example 480 becomes "480".
     */
    public void setPictureHeight(String preferenceValue) {
        prefStore.writeString(appContext, "PREF_PICTURE_HEIGHT_KEY", preferenceValue);
    }

    public void setPictureSizeCalculated(boolean isDone) {
        prefStore.writeBoolean(appContext, "PREF_PICTURE_SIZE_CALCULATION_DONE_KEY", isDone);
    }

    public void setPictureWidth(String preferenceValue) {
        prefStore.writeString(appContext, "PREF_PICTURE_WIDTH_KEY", preferenceValue);
    }

    public void setPreviewHeight(int height) {
        prefStore.writeString(appContext, "PREF_PREVIEW_HEIGHT_KEY", String.valueOf(height));
    }

    public void setPreviewSizeCalculated(boolean isDone) {
        prefStore.writeBoolean(appContext, "PREF_PREVIEW_SIZE_CALCULATION_DONE_KEY", isDone);
    }

    public void setPreviewWidth(int width) {
        prefStore.writeString(appContext, "PREF_PREVIEW_WIDTH_KEY", String.valueOf(width));
    }

    public void setResolutionCalculated(boolean isDone) {
        prefStore.writeBoolean(appContext, "PREF_RESO_CALCULATION_DONE_KEY", isDone);
    }

    public void setTorchCalculated(boolean isDone) {
        prefStore.writeBoolean(appContext, "PREF_TORCH_CALCULATION_DONE_KEY", isDone);
    }

    public void setVideoFocusSupported(boolean isSupported) {
        prefStore.writeBoolean(appContext, "PREF_VIDEO_FOCUS_SUPPORTED_KEY", isSupported);
    }
}
