/*
 * Renders screen snapshots into a cached, optionally downsampled bitmap through a MaskingCanvas,
 * then hands the pixels out raw or as JPEG. prepareSnapshot reuses or rebuilds the bitmap, canvas
 * and scale factors held in CaptureState and returns a SnapshotBuilder. The builder draws views or
 * pixel-copies a window onto that canvas, adds overlays and mask rules, and ends with compressJpeg
 * or consumeBitmap. release must run before the next drawView or captureWindow, because those
 * methods need the canvas at its base save level. reset, also triggered by onIndexed, recycles the
 * bitmap so the next prepareSnapshot allocates a fresh one.
 */
package app.capture;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.PixelCopy;
import android.view.View;
import android.view.Window;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import agent.config.Listeners;
import glassbox.sdk.ScreenEvent;
import glassbox.sdk.ValueListener;
import app.sampling.callback.ResultCallback;
import brinoria.g51743671.se3c65e91.lifecycle.DeviceStateMonitor;
import brinoria.g51743671.se3c65e91.reflection.ThrowingFunction;
import app.logging2.Logger;
import app.logging2.LoggerFactory;
import app.event.info.VisualPayload;
import app.device.util.CollectionUtils;
import com.analytics.sdk.util.PixelCopier;
import brinoria.g51743671.se3c65e91.view.ViewUtils;

public class SnapshotCapture implements Listeners.IndexedListener
{
    public static final Logger LOG = LoggerFactory.getLogger(SnapshotCapture.class);

    /**
     * Holds the bitmap, canvas, paints and scale factors that every SnapshotBuilder of this
     * instance draws with; it is mutable and shared, not per snapshot.
     */
    public CaptureState state = new CaptureState();
    public final PixelCopier pixelCopier = new PixelCopier();
    public final DeviceStateMonitor callback;
    /**
     * Records whether the last snapshot was prepared for drawing views; a change in this mode
     * forbids reusing the cached bitmap.
     */
    public boolean useWindowCopy = false;

    public Handler handler;
    public Bitmap.Config bitmapConfig;


    public SnapshotCapture(DeviceStateMonitor deviceStateMonitor)
    {
        this.callback = deviceStateMonitor;

        state.highlightPaint = new Paint();
        state.highlightPaint.setColor(Color.rgb(255, 153, 0));

        state.strokePaint = new Paint();
        state.strokePaint.setColor(Color.rgb(255, 153, 0));
        state.strokePaint.setStyle(Paint.Style.STROKE);
        state.strokePaint.setStrokeWidth(15.0f);
        state.strokePaint.setPathEffect(new DashPathEffect(new float[]{30f, 30f}, 0f));

        state.blackPaint = new Paint();
        state.whitePaint = new Paint();
        state.blackPaint.setColor(Color.BLACK);
        state.whitePaint.setColor(Color.WHITE);

        state.shadePaint = new Paint();
        state.shadePaint.setARGB(Math.round(255f * 0.4f), 0, 0, 0);
    }


    /**
     * Recycles the cached bitmap and clears scales and sizes, then notifies the device state
     * monitor.
     */
    public void reset()
    {
        state.reset();
        callback.onScreenshot();
    }

    /**
     * A cached bitmap is reusable only if the drawing mode, bitmap config and sample size all
     * match, and the bitmap is live and mutable with a canvas attached. Dimensions are not
     * compared here; prepareSnapshot resets on an orientation flip before calling this.
     */
    public boolean canReuse(Bitmap.Config targetConfig, int targetSimpleSize, boolean isDrawView)
    {
        if (useWindowCopy != isDrawView)
        {
            return false;
        }

        boolean canReuse = bitmapConfig != null && bitmapConfig.equals(targetConfig);
        canReuse = canReuse
                && state.bitmap != null
                && state.maskingCanvas != null
                && !state.bitmap.isRecycled()
                && state.bitmap.isMutable();

        return canReuse && (state.sampleSize == targetSimpleSize);
    }


    @Override
    public void onIndexed(Object activity, int sessionIndex)
    {
        reset();
    }

    public SnapshotBuilder prepareSnapshot(int width, int height, Bitmap.Config bitmapConfig, int sampleSize, boolean secure, boolean isDrawView)
    {
        this.useWindowCopy = isDrawView;

        // orientation changed since the last snapshot: drop the cached bitmap
        if ((height > width) != (state.fullHeight > state.fullWidth))
        {
            // After reset, fullWidth and fullHeight are both 1, so the stored orientation counts
            // as landscape, and a portrait request always takes this branch; resetting an already
            // reset state has no further effect.
            reset();
        }

        // On reuse, the sizes, scales and config from the earlier call stay in force, and the
        // width and height passed in are ignored.
        boolean canReuse = canReuse(bitmapConfig, sampleSize, isDrawView);
        if (!canReuse)
        {
            this.bitmapConfig = bitmapConfig;

            state.fullWidth = width;
            state.fullHeight = height;
            state.sampleSize = sampleSize;

            state.scaleX = 1f;
            state.scaleY = 1f;

            // Downsampling uses integer division. For example, 1080x1920 with sampleSize 2 gives a
            // 540x960 bitmap and scaleX = scaleY = 0.5. For 1081 wide, 1081/2 = 540 and scaleX =
            // 540/1081, just under 0.5.
            if (sampleSize > 1)
            {
                width = width / sampleSize;
                int prevHeight = height;
                height = height / sampleSize;

                state.scaleX = (1f * width / state.fullWidth);
                // prevHeight keeps the full height because height has just been overwritten.
                // fullHeight holds the same value, so both divisors are the full size.
                state.scaleY = (1f * height / prevHeight);
            }

            state.bitmap = Bitmap.createBitmap(width, height, bitmapConfig);
            state.encryptedViews = new HashMap<>();
            // A fresh map and canvas are created together with the bitmap, so any mask rules from
            // an earlier snapshot are lost whenever the bitmap is rebuilt.
            state.maskingCanvas = new MaskingCanvas(state.encryptedViews, state.bitmap, secure);
        }

        return new SnapshotBuilder();
    }

    public static class CaptureState
    {
        public Bitmap bitmap;
        public Map<Integer, ScreenEvent> encryptedViews;
        public MaskingCanvas maskingCanvas;
        public Paint highlightPaint;
        public Paint strokePaint;
        public Paint blackPaint;
        public Paint whitePaint;
        public Paint shadePaint;

        public int sampleSize = 1;
        public float scaleX = 1.0f;
        public float scaleY = 1.0f;
        public int fullWidth = 1;
        public int fullHeight = 1;

        public void reset()
        {
            if (bitmap != null)
            {
                bitmap.recycle();
                bitmap = null;
            }
            scaleX = 1.0f;
            scaleY = 1.0f;
            fullWidth = fullHeight = 1;
            maskingCanvas = null;
            if (encryptedViews != null)
            {
                encryptedViews.clear();
                encryptedViews = null;
            }
        }
    }

    /**
     * Performs the drawing steps of one snapshot on the shared state. Most steps return this so
     * calls can be chained.
     */
    public class SnapshotBuilder implements ValueListener
    {
        public Map<String, Object> values;

        public SnapshotBuilder()
        {
            this.values = new HashMap<>();
            // Needs a non-null canvas. prepareSnapshot guarantees one, either by reusing the
            // cached canvas (canReuse requires it) or by creating a new one.
            state.maskingCanvas.errorReporter = this;
        }

        @Override
        public void put(String key, Object value)
        {
            values.put(key, value);
        }

        public Map<String, Object> getProperties()
        {
            return values;
        }

        /**
         * Undoes the single save and scale left by drawView or captureWindow, so their next save()
         * call again returns 1 and passes the state check. It also clears mask rules and collected
         * values.
         */
        public void release()
        {
            if (state.maskingCanvas != null)
            {
                state.maskingCanvas.clearRules();

                if (state.maskingCanvas.getSaveCount() > 1)
                {
                    state.maskingCanvas.restore();
                }
                values.clear();
            }
        }

        public SnapshotBuilder drawViewOnMask(View v)
        {
            drawView(v, state.maskingCanvas);
            return this;
        }

        /**
         * Leaves the canvas saved and scaled on purpose; the save is balanced only by release.
         */
        public final void drawView(View view, Canvas canvas)
        {

            long start = System.currentTimeMillis();

            // save() returns the save count from before the call, which is 1 on a canvas that has
            // not been saved. A higher value means an earlier scale was not released, and drawing
            // again would stack the scales.
            if (canvas.save() > 1)
            {
                throw new RuntimeException("canvas state unexpected");
            }

            canvas.scale(state.scaleX, state.scaleY);

            view.draw(canvas);
            LOG.log('d', "TIME ON UI THREAD %d", (System.currentTimeMillis() - start));
        }

        /**
         * Draws the target at the top-left corner of its visible bounds, in canvas units that are
         * already scaled. Each save is restored even if draw throws, so the canvas depth stays
         * unchanged.
         */
        public SnapshotBuilder drawVisibleBounds(View target)
        {
            Rect visibleBounds = ViewUtils.getVisibleBounds(target);

            float deltaX = visibleBounds.left;
            float deltaY = visibleBounds.top;

            int sc = -1;
            try
            {
                sc = state.maskingCanvas.save();

                state.maskingCanvas.translate(deltaX, deltaY);
                target.draw(state.maskingCanvas);

            }
            finally
            {
                if (sc >= 0)
                {
                    state.maskingCanvas.restoreToCount(sc);
                }
            }

            return this;
        }

        /**
         * Darkens the whole bitmap with black. For example, opacity 0.7 gives an alpha of
         * round(0.3 × 255) = 77, and an opacity of 1 or more draws nothing. The alpha stays set on
         * the shared shadePaint afterwards.
         */
        public SnapshotBuilder fadeMask(float opacity)
        {
            float gcd = 1.0f - opacity;
            if (gcd > 0)
            {
                state.shadePaint.setAlpha(Math.round(gcd * 255));
                state.maskingCanvas.drawPaint(state.shadePaint);
            }

            return this;
        }

        /**
         * With null or empty rects nothing is drawn and no save is made.
         */
        public final SnapshotBuilder fillRects(Collection<Rect> rects, Paint paint, boolean adaptInputCoordinates, int adaptWidth, int adaptHeight)
        {
            if (CollectionUtils.isNullOrEmpty(rects))
            {
                return this;
            }

            int sc = -1;
            // maps the input coordinate space onto the bitmap size
            if (adaptInputCoordinates && adaptWidth > 0 && adaptHeight > 0)
            {
                float h_ = getWidth();
                float w_ = getHeight();

                // Maps the caller's coordinate space onto the bitmap. For example, a 540-wide
                // bitmap with adaptWidth 1080 gives scaleX 0.5, so a rect at x = 200 lands at x =
                // 100.
                float scaleX = h_ / adaptWidth;
                float scaleY = w_ / adaptHeight;

                sc = state.maskingCanvas.save();
                state.maskingCanvas.scale(scaleX, scaleY);
            }

            for (Rect rect : rects)
            {
                state.maskingCanvas.drawRect(rect, paint);
            }

            // sc stays -1 when no scaling was applied, so there is nothing to restore in that
            // case.
            if (sc >= 0)
            {
                state.maskingCanvas.restoreToCount(sc);
            }

            return this;
        }

        public SnapshotBuilder fillBlackRects(Collection<Rect> rects)
        {
            return fillBlackRects(rects, false, 0, 0);
        }

        public SnapshotBuilder fillBlackRects(Collection<Rect> rects, boolean adaptInputCoordinates, int adaptWidth, int adaptHeight)
        {
            SnapshotBuilder snapshotBuilder = fillRects(rects, state.blackPaint, adaptInputCoordinates, adaptWidth, adaptHeight);
            return snapshotBuilder;
        }

        public SnapshotBuilder fillWhiteRects(Collection<Rect> rects)
        {
            return fillWhiteRects(rects, false, 0, 0);
        }

        public SnapshotBuilder fillWhiteRects(Collection<Rect> rects, boolean adaptInputCoordinates, int adaptWidth, int adaptHeight)
        {
            return fillRects(rects, state.whitePaint, adaptInputCoordinates, adaptWidth, adaptHeight);
        }

        /**
         * A null point skips drawing entirely. Otherwise the view is drawn translated by point,
         * and the canvas is restored to its prior depth.
         */
        public SnapshotBuilder drawViewAt(Point point, View snapshot)
        {
            if (point != null)
            {
                int sc = -1;
                try
                {
                    sc = state.maskingCanvas.save();
                    state.maskingCanvas.translate(point.x, point.y);
                    snapshot.draw(state.maskingCanvas);

                }
                finally
                {
                    state.maskingCanvas.restoreToCount(sc);
                }
            }
            return this;
        }

        public int getHeight()
        {
            return state.bitmap.getHeight();
        }

        public int getWidth()
        {
            return state.bitmap.getWidth();
        }

        /**
         * Rebuilds the text-to-source lookup from scratch. Candidates with empty text are skipped,
         * and when two texts give the same hash, the later candidate overwrites the earlier one.
         */
        public void loadEncryptedTexts(Collection<ViewCandidate> viewCandidates)
        {
            state.encryptedViews.clear();

            if (CollectionUtils.isNullOrEmpty(viewCandidates) == false)
            {
                for (ViewCandidate viewCandidate : viewCandidates)
                {
                    if (TextUtils.isEmpty(viewCandidate.getText()) == false)
                    {
                        String input = viewCandidate.getText();
                        int hash = ViewUtils.hashCode(input.toCharArray());
                        state.encryptedViews.put(hash, viewCandidate.getSource());
                    }
                }
            }
        }

        /**
         * Copies the window's pixels into the cached bitmap asynchronously; resultCallback
         * receives a null value, a success flag and an error. With a null window, failure is
         * reported at once and the canvas is left untouched.
         */
        public void captureWindow(Window wnd, final ResultCallback<Void> resultCallback)
        {
            if (wnd != null)
            {
                // Like drawView, this requires the canvas to be at its base save level, and it
                // leaves the save and scale applied until release.
                int sc = state.maskingCanvas.save();
                if (sc > 1)
                {
                    throw new RuntimeException("canvas state unexpected");
                }

                if (handler == null)
                {
                    // Created once and kept, so every copy result is delivered on the main thread.
                    handler = new Handler(Looper.getMainLooper());
                }

                state.maskingCanvas.scale(state.scaleX, state.scaleY);

                final Bitmap bitmap = state.bitmap;
                pixelCopier.copyFromWindow(wnd, bitmap, new PixelCopy.OnPixelCopyFinishedListener()
                {
                    @Override
                    public void onPixelCopyFinished(int copyResult)
                    {
                        try
                        {
                            LOG.log('d', "onPixelCopyResult %s", copyResult);
                            boolean ok = copyResult == PixelCopy.SUCCESS;
                            // Any result code other than PixelCopy.SUCCESS becomes an exception
                            // that carries the code. If the callback itself throws, it is called a
                            // second time with a failure.
                            resultCallback.onResult(null, ok, ok ? null : new Exception("Failed pixel copy with error: " + copyResult));

                        }
                        catch (Throwable t)
                        {
                            resultCallback.onResult(null, false, new Exception("PixelCopy FAILED! due to exception!"));
                            LOG.log('e', "Error in onPixelCopyResult %s", copyResult, t);
                        }
                    }
                }, handler);
            }
            else
            {
                resultCallback.onResult(null, false, new Exception("Snapshot failed, window is NULL!"));
            }
        }

        /**
         * A null canvas makes this a no-op. An empty or null map adds no rules but leaves any
         * rules already set in place.
         */
        public void maskViews(final Map<Integer, ScreenEvent> toMask)
        {
            if (state.maskingCanvas == null)
            {
                LOG.log('e', "Attempting to pass encrypted views on maskingCanvas that is null! action stopped");
                return;
            }

            if (CollectionUtils.isNullOrEmpty(toMask) == false)
            {
                LOG.log('d', "encryptViewsMap amount: %s to be removed from Canvas", toMask.size());

                MaskingCanvas mc = state.maskingCanvas;
                if (mc != null)
                {
                    mc.setMaskRules(toMask);
                }
                else
                {
                    LOG.log('e', "attempting to add encryptViewsMap to maskingCanvas null!");
                }
            }
        }

        public void unmaskViews(final Map<Integer, ScreenEvent> unMaskViewsMap)
        {
            MaskingCanvas maskingCanvas = state.maskingCanvas;
            if (maskingCanvas == null)
            {
                LOG.log('e', "Attempting to pass unmasked asterisks texts on maskingCanvas that is null! action stopped");
                return;
            }
            // The canvas is switched to secure mode before the map is checked, so the switch
            // happens even when there is nothing to unmask.
            maskingCanvas.secure = true;

            if (CollectionUtils.isNullOrEmpty(unMaskViewsMap) == false)
            {
                LOG.log('d', "unMaskViewsMap amount: %s to be unmasked in Canvas", unMaskViewsMap.size());

                MaskingCanvas mc = state.maskingCanvas;
                if (mc != null)
                {
                    mc.addSecureRules(unMaskViewsMap);
                }
                else
                {
                    LOG.log('e', "attempting to add unMaskViewsMap to maskingCanvas null!");
                }
            }
        }

        /**
         * Hands the live cached bitmap to func, not a copy. A null func returns without validating
         * the bitmap.
         */
        public void consumeBitmap(ThrowingFunction<Bitmap, Void> func) throws Exception
        {

            if (func != null)
            {
                long start = System.currentTimeMillis();

                final Bitmap bitmap = state.bitmap;
                boolean isNull = bitmap == null;
                // A null, recycled or immutable bitmap is rejected. The message names each failing
                // condition, for example both "Recycled" and "Immutable" when both hold.
                if (isNull || bitmap.isRecycled() || !bitmap.isMutable())
                {
                    String err = isNull ? "Bitmap is NULL" : ((bitmap.isRecycled() ? "Bitmap is Recycled! " : "") + (!bitmap.isMutable() ? "Bitmap is Immutable!" : ""));
                    throw new RuntimeException("Invalid Bitmap state for snapshot: " + err);
                }

                func.apply(state.bitmap);

                long end = System.currentTimeMillis();
                LOG.log('d', "TIME ON UI THREAD %d", (end - start));
            }
        }

        /**
         * Encodes the cached bitmap at the given quality, 0 to 100. The payload carries the
         * stream's internal buffer together with the count of bytes actually written.
         */
        public VisualPayload compressJpeg(int jpegCompressionQuality)
        {
            BitmapByteStream stream = new BitmapByteStream();

            try
            {
                state.bitmap.compress(Bitmap.CompressFormat.JPEG, jpegCompressionQuality, stream);
                return new VisualPayload(stream.toByteArray(), stream.getCount());

            }
            finally
            {
                try
                {
                    stream.close();
                }
                catch (IOException e)
                {
                    LOG.log('e', "exception when trying to close pixels compression stream", e);
                }
            }
        }
    }

    /**
     * Exposes the written length and the backing buffer of ByteArrayOutputStream, so the encoded
     * bytes are not copied.
     */
    public static class BitmapByteStream extends ByteArrayOutputStream
    {
        public BitmapByteStream()
        {
        }

        public int getCount()
        {
            return this.count;
        }

        // returns the internal buffer without copying; only the first getCount() bytes are valid
        @Override
        public byte[] toByteArray()
        {
            synchronized (this)
            {
                return this.buf;
            }
        }
    }
}
