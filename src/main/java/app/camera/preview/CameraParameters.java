package app.camera.preview;

import android.hardware.Camera;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The settings of a camera source, apart from the camera: what it supports and what is to be
 * applied. Rotation stays Integer.MIN_VALUE until set; set() keeps other values as misc values.
 */
public class CameraParameters {
    private final List<ImageSize> supportedPreviewSizes;
    private final List<ImageSize> supportedPictureSizes;
    private final List<String> supportedFlashModes;
    private final List<String> supportedFocusModes;
    private final JSONObject miscValues = new JSONObject();
    private ImageSize previewSize;
    private ImageSize pictureSize;
    private int previewFormat = 17;
    private int pictureFormat = 256;
    private int jpegQuality = 100;
    private String flashMode;
    private String focusMode;
    private int rotation = Integer.MIN_VALUE;

    public CameraParameters(List<ImageSize> previewSizes, List<ImageSize> pictureSizes, List<String> flashModes, List<String> focusModes) {
        supportedPreviewSizes = previewSizes;
        supportedPictureSizes = pictureSizes;
        supportedFlashModes = flashModes;
        supportedFocusModes = focusModes;
        previewSize = previewSizes.isEmpty() ? null : previewSizes.get(0);
        pictureSize = pictureSizes.isEmpty() ? null : pictureSizes.get(0);
    }

    public CameraParameters(Camera.Parameters params) {
        this(sizes(params.getSupportedPreviewSizes()), sizes(params.getSupportedPictureSizes()),
                params.getSupportedFlashModes(), params.getSupportedFocusModes());
        previewSize = new ImageSize(params.getPreviewSize().width, params.getPreviewSize().height);
        pictureSize = new ImageSize(params.getPictureSize().width, params.getPictureSize().height);
        previewFormat = params.getPreviewFormat();
        pictureFormat = params.getPictureFormat();
        jpegQuality = params.getJpegQuality();
        flashMode = params.getFlashMode();
        focusMode = params.getFocusMode();
    }

    private static List<ImageSize> sizes(List<Camera.Size> cameraSizes) {
        List<ImageSize> sizes = new ArrayList<>();
        if (cameraSizes != null) {
            for (Camera.Size size : cameraSizes) {
                sizes.add(new ImageSize(size.width, size.height));
            }
        }
        return sizes;
    }

    public List<ImageSize> getSupportedPreviewSizes() { return supportedPreviewSizes; }
    public List<ImageSize> getSupportedPictureSizes() { return supportedPictureSizes; }
    public List<String> getSupportedFlashModes() { return supportedFlashModes; }
    public List<String> getSupportedFocusModes() { return supportedFocusModes; }
    public ImageSize getPreviewSize() { return previewSize; }
    public void setPreviewSize(int width, int height) { previewSize = new ImageSize(width, height); }
    public ImageSize getPictureSize() { return pictureSize; }
    public void setPictureSize(int width, int height) { pictureSize = new ImageSize(width, height); }
    public int getPreviewFormat() { return previewFormat; }
    public void setPreviewFormat(int format) { previewFormat = format; }
    public int getPictureFormat() { return pictureFormat; }
    public void setPictureFormat(int format) { pictureFormat = format; }
    public int getJpegQuality() { return jpegQuality; }
    public void setJpegQuality(int quality) { jpegQuality = quality; }
    public String getFlashMode() { return flashMode; }
    public void setFlashMode(String mode) { flashMode = mode; }
    public String getFocusMode() { return focusMode; }
    public void setFocusMode(String mode) { focusMode = mode; }
    public int getRotation() { return rotation; }
    public void setRotation(int degrees) { rotation = degrees; }
    public JSONObject getMiscValues() { return miscValues; }

    public void set(String key, int value) {
        try {
            miscValues.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
