/*
 * Replays a numbered series of asset frames as a fake camera preview, reusing the parent's
 * single-image loading for each frame. Each load picks the next "frame_NNN" file in mFrameFolder
 * and hands it to the parent, which fills mRawNv21 and mBitmap. startPreview spreads ten seconds
 * over the folder's file count, then repeatedly delivers and draws the current frame and loads the
 * next. When no file matches the next index, an ErrorEvent is posted on the default EventBus and
 * the loop ends.
 */
package app.camera.preview;

import android.content.Context;
import android.graphics.Canvas;

import java.io.IOException;

import core.result.ErrorEvent;

import org.greenrobot.eventbus.EventBus;

public class FrameSequenceSource extends ImageCameraSource {
    /**
     * Each load reads this and then increments it, so the first load looks for frame_001.
     */
    protected int mFrameIndex;
    protected int mFrameCount;

    protected String mFrameFolder;

    public FrameSequenceSource(Context activityContext,
                               String frameFolder,
                               int fileType,
                               int fileLocation,
                               boolean useBackCamera,
                               int orientation) {
        super(activityContext, frameFolder, fileType, fileLocation, useBackCamera, orientation);

        this.mFrameFolder = frameFolder;
        this.mFrameIndex = 1;
    }

    /**
     * Pads the index to three digits, so 7 seeks the prefix "frame_007". It returns the first
     * listed match with the extension as "folder/name", or null when the context is gone, listing
     * fails or nothing matches. Each call also refreshes mFrameCount with every file in the
     * folder, whatever its extension.
     */
    private String findFrameFile(int frameIndex, String extension) {
        String strIndex = String.format("%03d", frameIndex);
        Context context = mActivityContext.get();
        if (context != null) {
            try {
                String[] frameFilenames = context.getAssets().list(mFrameFolder);
                mFrameCount = frameFilenames.length;
                for (String filename : frameFilenames) {
                    if (filename.startsWith("frame_" + strIndex) && filename.endsWith(extension)) {
                        return mFrameFolder + "/" + filename;
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    @Override
    protected boolean loadImageAndSetInternalVariables() {
        // file type 101 is a raw NV21 frame
        String fileExtension = mFileType == 101 ? "yuv" : "jpg";
        mInjectedFileName = findFrameFile(mFrameIndex++, fileExtension);

        if (mInjectedFileName == null) {
            EventBus.getDefault().post(new ErrorEvent(5, "RESULT_ERROR_REPLAY_FINISHED"));
            return false;
        }

        return super.loadImageAndSetInternalVariables();
    }

    @Override
    public void startPreview() {
        if (mDrawableLoaded && mPreviewCallback != null) {
            // Ten seconds divided by the file count, e.g. 20 files give 500 ms per frame; with no
            // files counted the delay is 500 ms.
            int frameRealtimeMsec = 10*1000;

            if (0 < mFrameCount) {
                frameRealtimeMsec /= mFrameCount;
            }
            else {
                frameRealtimeMsec = 500;
            }

            final int delayMsec = frameRealtimeMsec;
            mUiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The loop stops without reposting once the listener or the surface is null,
                    // or once the frames run out.
                    if (mPreviewCallback != null && mRenderSurface != null) {
                        mPreviewCallback.onPreviewFrame(mRawNv21);
                        Canvas c = mRenderSurface.lockCanvas();
                        if (c != null) {
                            c.drawBitmap(mBitmap, 0, 0, null);
                            mRenderSurface.unlockCanvasAndPost(c);
                        }
                        // The current frame is delivered before the next is loaded, so the last
                        // matching frame is still shown once.
                        loadImageAndSetInternalVariables();
                        if (mInjectedFileName != null) {
                            mUiHandler.postDelayed(this, delayMsec);
                        }
                    }
                }
            }, delayMsec);
        }
    }
}
