/*
 * Transparent view that draws four white L-shaped corner brackets around an inset rectangle. Each
 * constructor calls initialize, which turns drawing on and converts the density-scaled inset,
 * bracket length and stroke width to pixels. onDraw builds the bracket path once from the view
 * size and then redraws that same path every time. Action-mode callbacks pass through
 * ClipboardBridge.wrapCallback before the default handling.
 */
package daon.capture.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.ActionMode;
import android.view.View;

import app.clipboard2.ClipboardBridge;

public class FrameOverlayView extends View {

    Path path;
    int innerWidth;
    int innerHeight;
    int insetX;
    int insetY;
    int cornerLength;
    float density;
    float strokeWidth;
    Paint paint;

    final double scaleX = 3.0;
    final double scaleY = 3.0;

    void initialize(Context context) {
        setWillNotDraw(false);

        paint = new Paint();

        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        density = metrics.density;

        // The inset and stroke width are both 3 dp and the brackets are 20 dp long. At density 2.0
        // that gives an inset of 6 px, a stroke of 6 px and a corner length of 40 px.
        insetX = insetY = (int) (scaleX*density);
        cornerLength = (int) (20*density);
        strokeWidth = ((float)scaleX)*density;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setAlpha(255);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(Color.WHITE);
        // Half the stroke width plus one pixel, rounded. A 6 px stroke gives Math.round(3.5f) = 4,
        // which shifts each bracket outward so its line sits outside the inner rectangle.
        int offset = Math.round((strokeWidth+1)/2);

        // Corner brackets at the four corners of the view, built once
        if(path == null) {
            // The size is read only on the first draw. The path is reused afterwards, so a later
            // size change keeps the original brackets.
            innerWidth = getWidth() - 2 * insetX;
            innerHeight = getHeight() - 2 * insetY;
            path = new Path();
            // Top-left bracket first, then top-right, bottom-right and bottom-left. On a 200 px
            // wide view at density 2, innerWidth is 188 and the right brackets sit at x = 6 + 188
            // + 4 = 198.
            path.moveTo(insetX - offset, insetY + cornerLength - offset);
            path.lineTo(insetX - offset, insetY - offset);
            path.lineTo(insetX + cornerLength - offset, insetY - offset);

            path.moveTo(insetX + innerWidth - cornerLength + offset, insetY - offset);
            path.lineTo(insetX + innerWidth + offset, insetY - offset);
            path.lineTo(insetX + innerWidth + offset, insetY + cornerLength - offset);

            path.moveTo(insetX + innerWidth + offset, insetY + innerHeight - cornerLength + offset);
            path.lineTo(insetX + innerWidth + offset, insetY + innerHeight + offset);
            path.lineTo(insetX + innerWidth - cornerLength + offset, insetY + innerHeight + offset);

            path.moveTo(insetX + cornerLength - offset, insetY + innerHeight + offset);
            path.lineTo(insetX - offset, insetY + innerHeight + offset);
            path.lineTo(insetX - offset, insetY + innerHeight - cornerLength + offset);
        }

        canvas.drawPath(path, paint);
    }

    public FrameOverlayView(Context context) {
        super(context);
        initialize(context);
    }
    public FrameOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public FrameOverlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context);
    }

    
    @Override
    public ActionMode startActionMode(ActionMode.Callback callback) {
        return super.startActionMode(ClipboardBridge.wrapCallback(callback));
    }


    @Override
    public ActionMode startActionMode(ActionMode.Callback callback, int type) {
        return super.startActionMode(ClipboardBridge.wrapCallback(callback), type);
    }

}
