/*
 * A CheckBox drawn as a sliding switch: a copy of the on or off track image is drawn shifted
 * horizontally by scrollPosition, with a mask image painted through a DST_IN paint. toggle flips
 * the checked state, swaps the track image and starts an animation. Each onDraw then steps
 * scrollPosition toward 0 or the off offset and invalidates until it arrives. scrollPosition,
 * atStart and animating are static, so all switch instances share one position and animation
 * state.
 */
package com.talrolio.mobile.common.ui.toggle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.CheckBox;

import com.talrolio.mobile.common.R;

public class DiscoverToggleSwitch extends CheckBox
{
    private final int cornerRadius = 5;
    private final Bitmap maskBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.switch_mask);
    private final Bitmap offBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.switch_long_off);
    private final Bitmap onBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.switch_long_on);
    private static int scrollPosition = 0;
    private Paint paint = null;
    private Bitmap trackBitmap = null;
    private Canvas canvas = null;
    private int stepSize = 0;
    private int restPosition = 0; // thumb offset used for the off state
    private static boolean atStart = true;
    private static boolean animating = false;

    public DiscoverToggleSwitch(final Context context)
    {
        super(context);
        initialize();
    }
    
    public DiscoverToggleSwitch(final Context context, final AttributeSet attrs)
    {
        super(context, attrs);
        initialize();
    }

    public DiscoverToggleSwitch(final Context context, final AttributeSet attrs, final int defStyle)
    {
        super(context, attrs, defStyle);
        initialize();
    }

    private void initialize()
    {
        // An unchecked switch starts at the off offset with atStart false; a checked one keeps
        // position 0 and restPosition 0.
        if (!isChecked())
        {
            scrollPosition = getOffPosition();
            restPosition = scrollPosition;
            atStart = false;
        }
        updateTrackBitmap();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // DST_IN keeps destination pixels only where the mask drawn on top is opaque.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        canvas = new Canvas(trackBitmap);
        paint.setColor(Color.BLACK);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        // 5 dp converted to pixels per frame, e.g. 10 px at density 2.0.
        stepSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics());
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec)
    {
        // The view is always sized to the mask image, whatever the measure specs.
        setMeasuredDimension(maskBitmap.getWidth(), maskBitmap.getHeight());
    }

    @Override
    public void onDraw(final Canvas canvas)
    {
        super.onDraw(canvas);

        canvas.save();
        animateThumb(canvas);
        canvas.translate(0, 0);
        this.canvas.drawBitmap(maskBitmap, 0, 0, paint);
        canvas.drawBitmap(trackBitmap, scrollPosition, 0, null);
    }

    @Override
    public void toggle()
    {
        super.toggle();
        // The first toggle starts the animation; a toggle during one sets atStart from the new
        // state, reversing its direction.
        if (!animating)
        {
            animating = true;
        }
        else
        {
            atStart = !isChecked();
        }
        updateTrackBitmap();
        invalidate();
    }

    private void animateThumb(final Canvas canvas)
    {
        if (animating)
        {
            if (atStart)
            {
                if (scrollPosition > restPosition)
                {
                    scrollPosition -= stepSize;
                    if (scrollPosition < restPosition)
                    {
                        atStart = false;
                        animating = false;
                        // Overshoot case, e.g. rest -60 and step 10: -55 becomes -65, so position
                        // is set to -70 and the block below adds one step back to -60.
                        scrollPosition = restPosition - stepSize;
                    }
                }
            }
            if (!atStart)
            {
                if (scrollPosition < 0)
                {
                    scrollPosition += stepSize;
                    // Reaching 0 or beyond snaps to 0 and ends the animation.
                    if (scrollPosition >= 0)
                    {
                        atStart = true;
                        animating = false;
                        scrollPosition = 0;
                    }
                }
            }
            // Each frame requests another draw, which drives the next step until animating is
            // cleared.
            invalidate();
        }
    }

    private int getOffPosition()
    {
        final Bitmap toggle = BitmapFactory.decodeResource(getResources(),
                                                           R.drawable.toggle_handle);
        final int offset = toggle.getWidth();
        toggle.recycle();
        // Negative offset that leaves the handle width showing, e.g. a 100 px mask and a 40 px
        // handle give -60.
        return -(maskBitmap.getWidth() - offset);
    }

    private void updateTrackBitmap()
    {
        if (isChecked())
        {
            // A mutable ARGB_8888 copy is made so drawing into it leaves onBitmap and offBitmap
            // untouched.
            trackBitmap = onBitmap.copy(Bitmap.Config.ARGB_8888, true);
        }
        else
        {
            trackBitmap = offBitmap.copy(Bitmap.Config.ARGB_8888, true);
        }
    }
}
