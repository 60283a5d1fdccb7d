/*
 * Plays a sequence of drawable resource ids into an ImageView from an AsyncTask background thread,
 * timing each frame by the wall-clock time since startTime. The background loop calls
 * showNextFrame, which calls advanceFrame to pick the next index and then checks the stop
 * conditions; each resource id is published for onProgressUpdate to draw on the UI thread. The
 * loop and onCancelled share the shouldRun and running flags.
 */
package app.animation.frames;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Handler;
import android.widget.ImageView;

import java.lang.ref.SoftReference;

public class FrameAnimator extends AsyncTask{
    private OnAnimationStoppedListener listener;
    private SoftReference<ImageView> imageViewRef;
    private int[] frames;
    private boolean shouldRun;
    private boolean running;
    private Bitmap bitmap;
    private int frameDuration;
    /**
     * Index into frames of the frame last shown; it starts at 0, so the first advance publishes
     * frames[1].
     */
    private int frameIndex;
    Runnable callback;
    private BitmapFactory.Options decodeOptions;

    private long startTime;
    private Handler handler;

    private int advanceFrame() {
        frameIndex++;
         if (frameIndex >= frames.length) {
            shouldRun = false;
            return -1;
        }
        int expectedIndex;
        // Wait until the elapsed time reaches the current frame
        do {
            // Number of frames due so far: the elapsed milliseconds divided by frameDuration,
            // truncated.
            expectedIndex = (int) (System.currentTimeMillis() - startTime) / frameDuration;
            if (expectedIndex < frameIndex) {
                try {
                    // Checking every half frame keeps the wait from running much past the due
                    // time.
                    Thread.sleep(frameDuration / 2);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    shouldRun = false;
                    return -1;
                }
            } else {
                break;
            }
        } while (true);
        // Skip frames when running behind schedule
        if (frameIndex < frames.length - 1 && expectedIndex - 1 > frameIndex) {
            int targetIndex = expectedIndex - 1;
            if (expectedIndex > frames.length) {
                targetIndex = frames.length - 1;
            }
            frameIndex = targetIndex;
        }
        return frames[frameIndex];

    }

    private boolean showNextFrame() {
        int currentResourceId = frames[frameIndex];
        int nextResouceId = advanceFrame();
        if (!shouldRun) {
            running = false;
            return false;
        }
        ImageView view = imageViewRef.get();
        if (view == null) {
            running = false;
            return false;
        }
        Resources res = view.getResources();
        // Two consecutive equal resource ids end the animation.
        if (currentResourceId == nextResouceId) {
            running = false;
            return false;
        }
        try {
            if (bitmap != null)
                bitmap = BitmapFactory.decodeResource(res, nextResouceId,
                        decodeOptions);
        } catch (OutOfMemoryError oome) {
            if (bitmap != null) {
                bitmap.recycle();
                bitmap = null;
            }
        }
        return true;
    }

    @Override
    protected Object doInBackground(Object params[]) {
        shouldRun = true;
        // Returns early when a loop is already marked running, so a second execution does not
        // start another loop.
        if (running)
            return null;
        running = true;
        while (!isCancelled()
               && showNextFrame()) {
            this.publishProgress(frames[frameIndex]);
        }
        return null;
    }

    public boolean isRunning() {
        return running;
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        running = false;
        shouldRun = false;
        if (callback != null && handler != null) {
            handler.removeCallbacks(callback);
        }
    }

    @Override
    protected void onPostExecute(Object object) {
        super.onPostExecute(object);
        // AsyncTask skips onPostExecute after cancellation, so the listener is told only about a
        // normal end.
        if (listener != null)
            listener.onAnimationStopped();
    }

    @Override
    protected void onProgressUpdate(Object[] values) {
        super.onProgressUpdate(values);
        ImageView view = imageViewRef.get();
        if (bitmap != null) {
            view.setImageBitmap(bitmap);
        } else {
            view.setImageResource((Integer) values[0]);
        }
        view.postInvalidate();
    }

    public void setOnAnimationStoppedListener(OnAnimationStoppedListener listener) {
        this.listener = listener;
    }
}
