/*
 * Fakes a camera by serving one still image, from assets or drawable resources, as a JPEG or raw
 * NV21 file. openCameraInstance loads it into shared state: mRawNv21 is handed to the preview
 * listener as the frame, mBitmap is stretched to the display and drawn on the surface, and
 * mImageWidth/mImageHeight are reported by getParameters as the only preview and picture size.
 * startPreview needs a listener and a successful load; it then reposts a main-thread task every
 * 500 ms until stopPreview clears the handler. Focus, orientation and parameter calls change
 * nothing.
 */
package app.camera.preview;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.camera.prefs.CameraPrefs;
import com.lanlazo.imaging.ImageLoader;
import com.scanner.utils.BitmapCodec;
import com.scanner.utils.YuvConverter;

public class ImageCameraSource implements CameraInterface {
    protected String mInjectedFileName;

    protected int mFileType;
    protected int mFileLocation;
    protected int mImageWidth;
    protected int mImageHeight;

    protected boolean mDrawableLoaded;
    protected boolean mIsBackCamera;

    protected Bitmap mBitmap;
    protected byte[] mRawNv21;
    /**
     * Held weakly; each use checks for null and skips the context-dependent work when the context
     * is gone.
     */
    protected WeakReference<Context> mActivityContext;

    protected Handler mUiHandler;
    protected PreviewFrameListener mPreviewCallback;
    protected SurfaceHolder mRenderSurface;

    protected int mOrientation;

    public ImageCameraSource(Context activityContext,
                             String injectedFileName,
                             int fileType,
                             int fileLocation,
                             boolean useBackCamera,
                             int orientation) {
        this.mInjectedFileName = injectedFileName;
        this.mFileType = fileType;
        this.mFileLocation = fileLocation;
        this.mIsBackCamera = useBackCamera;
        this.mOrientation = orientation;

        this.mActivityContext = new WeakReference<>(activityContext);
        // Bound to the main looper so preview frames are delivered and drawn on the UI thread.
        this.mUiHandler = new Handler(Looper.getMainLooper());

        resetCalculatedSizes();
    }

    /**
     * Clears the preview, picture and resolution "calculated" flags in the prefs for this facing,
     * keyed 0 for back and 1 for front; done at construction and on release.
     */
    private void resetCalculatedSizes() {
        Context context = mActivityContext.get();

        if (context != null) {
            CameraPrefs cameraPrefs = new CameraPrefs(context.getApplicationContext(), mIsBackCamera ? 0 : 1);

            cameraPrefs.setPreviewSizeCalculated(false);
            cameraPrefs.setPictureSizeCalculated(false);
            cameraPrefs.setResolutionCalculated(false);
        }
    }

    /**
     * In portrait the NV21 data stays landscape while the display bitmap is portrait. A 1920x1080
     * bitmap is converted as is and then rotated to 1080x1920 for display; a 1080x1920 bitmap is
     * rotated for conversion and displayed as is. Either way the reported size is 1920x1080, read
     * from the display bitmap's swapped sides.
     */
    private void setSourceBitmap(Bitmap bitmap) {
        if (Configuration.ORIENTATION_PORTRAIT == mOrientation) {
            if (bitmap.getWidth() > bitmap.getHeight()) {
                mRawNv21 = YuvConverter.bitmapToNv21(bitmap);
                bitmap = rotateBitmap(bitmap);
            }
            else {
                mRawNv21 = YuvConverter.bitmapToNv21(rotateBitmap(bitmap));
            }

            mImageWidth = bitmap.getHeight();
            mImageHeight = bitmap.getWidth();
        }
        else {
            mImageWidth = bitmap.getWidth();
            mImageHeight = bitmap.getHeight();
            mRawNv21 = YuvConverter.bitmapToNv21(bitmap);
        }

        mBitmap = scaleToScreen(bitmap);
    }

    private byte[] yuvToJpeg(byte[] yuvBytes, int width, int height) {
        YuvImage yuvImage = new YuvImage(yuvBytes, ImageFormat.NV21, width, height, null);
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        yuvImage.compressToJpeg(new Rect(0, 0, width, height), 100, output);
        return output.toByteArray();
    }

    /**
     * The whole name must end in "imgsize<W>x<H>.yuv"; for example, "f/scan_imgsize640x480.yuv"
     * gives {640, 480}. Digits too long for an int make Integer.valueOf throw, which the caller's
     * catch also turns into a toast.
     */
    private int[] parseImageSize(String filename) throws Exception {
        Pattern pattern = Pattern.compile(".*imgsize(\\d+)x(\\d+)\\.yuv");
        Matcher matcher = pattern.matcher(filename);
        if (!matcher.matches()) {
            throw new Exception("Your asset filename " + filename + " doesn't include \"imgsize<width>x<height>\" at the end of the filename." );
        }

        int width = Integer.valueOf(matcher.group(1));
        int height = Integer.valueOf(matcher.group(2));

        return new int[] {width,height};
    }

    private Bitmap rotateBitmap(Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.postRotate(-90);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
    }

    /**
     * Built afresh on each call, with the loaded image size as the single preview and picture
     * size; before any successful load both sides are 0.
     */
    private CameraParameters buildParameters() {
        List<ImageSize> previewSizes = new ArrayList<>();
        List<ImageSize> pictureSizes = new ArrayList<>();
        List<String> flashModes = new ArrayList<>();
        List<String> focusModes = new ArrayList<>();

        previewSizes.add(new ImageSize(mImageWidth, mImageHeight));
        pictureSizes.add(new ImageSize(mImageWidth, mImageHeight));
        focusModes.add(Camera.Parameters.FOCUS_MODE_AUTO);
        focusModes.add(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
        focusModes.add(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        focusModes.add(Camera.Parameters.FOCUS_MODE_FIXED);
        focusModes.add(Camera.Parameters.FOCUS_MODE_INFINITY);
        flashModes.add(Camera.Parameters.FLASH_MODE_TORCH);

        CameraParameters params = new CameraParameters(previewSizes, pictureSizes, flashModes,focusModes);

        return params;
    }

    /**
     * Stretches to the full display width and height without keeping the aspect ratio; returns the
     * input unchanged when the context is gone.
     */
    private Bitmap scaleToScreen(Bitmap bitmap) {
        Context context = mActivityContext.get();
        if (context != null) {
            bitmap = Bitmap.createScaledBitmap(bitmap, context.getResources().getDisplayMetrics().widthPixels, context.getResources().getDisplayMetrics().heightPixels, true);
        }

        return bitmap;
    }

    @Override
    public void autoFocus(FocusCallback focusCallback) {
        // Calls back at once with success, on the caller's thread.
        focusCallback.onAutoFocus(true);
    }

    @Override
    public void cancelAutoFocus() {

    }

    @Override
    public AutoCaptureConfig getCameraRequirements() {
        if (mIsBackCamera) {
            return new BackCameraRequirements();
        }
        else {
            return new FrontCameraRequirements();
        }
    }

    @Override
    public int getCurrentOpenedCameraId() {
        return 0;
    }

    @Override
    public CameraParameters getParameters() {
        return buildParameters();
    }

    /**
     * Decodes the NV21 bytes through a JPEG round trip and does not set mRawNv21. The stored size
     * is the width and height passed in, the frame's own size, while in portrait only the display
     * bitmap is rotated.
     */
    protected void initYuvBitmapFile(byte[] nv21Bytes, int width, int height) {
        mBitmap = BitmapCodec.decodeJpeg(yuvToJpeg(nv21Bytes, width, height));
        if (Configuration.ORIENTATION_PORTRAIT == mOrientation) {
            mBitmap = rotateBitmap(mBitmap);
        }

        mImageWidth = width;
        mImageHeight = height;

        mBitmap = scaleToScreen(mBitmap);
    }

    @Override
    public boolean isReady() {
        return mDrawableLoaded;
    }

    /**
     * Returns true only for JPEG or NV21 from assets, or for JPEG from a drawable resource found
     * by name. Any other combination, a missing context or an unknown drawable name returns false
     * and leaves the previous image in place.
     */
    protected boolean loadImageAndSetInternalVariables() {
        Context context = mActivityContext.get();
        if (context != null) {
            // location 201: assets, 200: drawable resources
            if (mFileLocation == 201) {
                // type 101: raw NV21 file, 100: JPEG image
                if (mFileType == 101) {
                    mRawNv21 = ImageLoader.loadYUVFromAssets(context, mInjectedFileName);

                    int width, height;
                    try {
                        int imgSize[] = parseImageSize(mInjectedFileName);
                        width = imgSize[0];
                        height = imgSize[1];
                    } catch (Exception e) {
                        Toast.makeText(context.getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
                        return false;
                    }

                    initYuvBitmapFile(mRawNv21, width, height);
                    return true;
                }
                else if (mFileType == 100){
                    setSourceBitmap(ImageLoader.loadBitmapFromAssets(context, mInjectedFileName));
                    return true;
                }
            }
            else if (mFileLocation == 200) {
                if (mFileType == 100) {
                    int resourceId = context.getResources().getIdentifier(mInjectedFileName, "drawable", context.getPackageName());
                    if (resourceId != 0) {
                        setSourceBitmap(BitmapFactory.decodeResource(context.getResources(), resourceId));
                        return true;
                    }
                }
            }
        }

        return false;
    }

    @Override
    public void openCameraInstance() {
        // isReady and startPreview both depend on this flag.
        mDrawableLoaded = loadImageAndSetInternalVariables();
    }

    @Override
    public void release() {
        // The posted frame task is removed by stopPreview, not by release.
        mRenderSurface = null;
        if (mBitmap != null) {
            mBitmap.recycle();
        }
        resetCalculatedSizes();
    }

    @Override
    public void setDisplayOrientation(int i) {

    }

    @Override
    public void setParameters(CameraParameters params) {

    }

    @Override
    public void setPreviewCallback(PreviewFrameListener previewFrameListener) {
        mPreviewCallback = previewFrameListener;
    }

    @Override
    public void setPreviewDisplay(SurfaceHolder surface) {
        mRenderSurface = surface;
    }

    @Override
    public void startPreview() {
        // Nothing is posted without a listener or a loaded image; mRenderSurface is read only when
        // the task runs, so it may be set after this call.
        if (mDrawableLoaded && mPreviewCallback != null) {
            mUiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                    mPreviewCallback.onPreviewFrame(mRawNv21);
                    // A null listener or surface throws NullPointerException, which the catch
                    // logs; the task still reposts itself every 500 ms.
                    Canvas c = mRenderSurface.lockCanvas();
                    if (c != null && mBitmap != null) {
                        c.drawBitmap(mBitmap, 0, 0, null);
                        mRenderSurface.unlockCanvasAndPost(c);
                    }
                    } catch (NullPointerException ex) {
                        ex.printStackTrace();
                    }
                    mUiHandler.postDelayed(this, 500);
                }
            }, 500);
        }
    }

    @Override
    public void stopPreview() {
        // Removes every pending task and message on the handler, which stops the frame loop here
        // and in subclasses.
        mUiHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void takePicture(PictureCallback pictureCallback) {
        // Encodes the display-scaled bitmap at quality 50 and answers synchronously.
        pictureCallback.onPictureTaken(BitmapCodec.encodeJpeg(mBitmap, 50));
    }
}
