/*
 * Draws four white L-shaped corner marks that frame the view, inset by offsets scaled to display
 * density. init sets the offset, corner length and stroke width from the density. onDraw builds
 * one Path from the view's size on its first call and reuses it on later draws.
 */
package com.qualevik.sdk.authenticator.capture;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class QRViewRectangle extends View {

    public Paint paint;
    public Path path;
    public float density;

    public int rectWidth, rectHeight;
    public int offsetX, offsetY;
    public int cornerLength;
    public float strokeWidth;

    public QRViewRectangle(Context context) {
        super(context);
        init(context);
    }

    public QRViewRectangle(Context context, AttributeSet attr) {
        super(context, attr);
        init(context);
    }

    public QRViewRectangle(Context context, AttributeSet attr, int defStyleAttr) {
        super(context, attr, defStyleAttr);
        init(context);
    }

    public void init(Context context) {
        // Clears the will-not-draw flag so that onDraw is called for this view.
        this.setWillNotDraw(false);
        paint = new Paint();

        density = context.getResources().getDisplayMetrics().density;

        offsetX = offsetY = (int) (3.0 * density);
        cornerLength = (int)(20 * density);
        strokeWidth = 3 * density;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        paint.setAlpha(255);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(Color.WHITE);

        // Each mark is pushed outward by about half the stroke width. Example at density 2:
        // strokeWidth 6, delta round(3.5) = 4, offset 6 and cornerLength 40, so the top-left mark
        // runs from (2, 42) to (2, 2) to (42, 2).
        int delta = Math.round((strokeWidth + 1)/2);

        // The path is built from the size at the first draw and then cached, so a later size
        // change does not move the corners.
        if (path == null) {
            rectWidth = this.getWidth() - offsetX * 2;
            rectHeight = this.getHeight() - offsetY * 2;

            path = new Path();
            // Corners are drawn top-left, top-right, bottom-right, then bottom-left. Each starts
            // with moveTo, so no line joins one corner to the next.
            path.moveTo(offsetX - delta, offsetY + cornerLength - delta);
            path.lineTo(offsetX - delta, offsetY - delta);
            path.lineTo(offsetX + cornerLength - delta, offsetY - delta);

            path.moveTo(offsetX + rectWidth - cornerLength + delta, offsetY - delta);
            path.lineTo(offsetX + this.rectWidth + delta, offsetY - delta);
            path.lineTo(offsetX + this.rectWidth + delta, offsetY + cornerLength - delta);

            path.moveTo(offsetX + rectWidth + delta, offsetY + rectHeight - cornerLength + delta);
            path.lineTo(offsetX + rectWidth + delta, offsetY + rectHeight + delta);
            path.lineTo(offsetX + rectWidth - cornerLength + delta, offsetY + rectHeight + delta);

            path.moveTo(offsetX + cornerLength - delta, offsetY + rectHeight + delta);
            path.lineTo(offsetX - delta, offsetY + rectHeight + delta);
            path.lineTo(offsetX - delta, offsetY + rectHeight - cornerLength + delta);

        }
        canvas.drawPath(path, paint);
    }
}
