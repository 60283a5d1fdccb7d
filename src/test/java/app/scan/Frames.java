package app.scan;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

/** Camera frames that the tests make: 240x320, portrait, a dark table by default. */
public final class Frames {
    public static final int CARD = Color.rgb(200, 200, 190);

    private Frames() {
    }

    public static Bitmap frame(int background) {
        Bitmap frame = Bitmap.createBitmap(240, 320, Bitmap.Config.ARGB_8888);
        new Canvas(frame).drawColor(background);
        return frame;
    }

    /** A dark table alone: a sharp grain and nothing on it. */
    public static Bitmap table() {
        Bitmap frame = frame(Color.BLACK);
        Canvas canvas = new Canvas(frame);
        Paint paint = new Paint();
        paint.setColor(Color.rgb(25, 25, 25));
        for (int x = 0; x < 240; x += 4) {
            canvas.drawRect(x, 0, x + 2, 320, paint);
        }
        return frame;
    }

    /** A card lying on the table, with a few printed lines. */
    public static Bitmap card(float left, float top, float right, float bottom) {
        Bitmap frame = frame(Color.rgb(30, 30, 30));
        Canvas canvas = new Canvas(frame);
        Paint paint = new Paint();
        paint.setColor(CARD);
        canvas.drawRect(left, top, right, bottom, paint);
        paint.setColor(Color.rgb(150, 150, 140));
        for (float y = top + 20; y < bottom - 20; y += 12) {
            canvas.drawRect(left + 20, y, right - 40, y + 3, paint);
        }
        return frame;
    }

    /** The card with a blown-out reflection over a good part of it. */
    public static Bitmap glare() {
        Bitmap frame = card(40, 110, 200, 210);
        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        new Canvas(frame).drawRect(60, 120, 160, 180, paint);
        return frame;
    }

    /** An out-of-focus frame: only a soft gradient is left. */
    public static Bitmap blurred() {
        Bitmap frame = frame(Color.BLACK);
        Canvas canvas = new Canvas(frame);
        Paint paint = new Paint();
        for (int y = 0; y < 320; y++) {
            paint.setColor(Color.rgb(60 + y / 4, 60 + y / 4, 60 + y / 4));
            canvas.drawLine(0, y, 240, y, paint);
        }
        return frame;
    }

    /** A face before a wall. */
    public static Bitmap face() {
        Bitmap frame = frame(Color.rgb(90, 110, 130));
        Canvas canvas = new Canvas(frame);
        Paint paint = new Paint();
        paint.setColor(Color.rgb(220, 180, 150));
        canvas.drawOval(new RectF(60, 70, 180, 230), paint);
        paint.setColor(Color.rgb(40, 30, 30));
        canvas.drawCircle(95, 130, 8, paint);
        canvas.drawCircle(145, 130, 8, paint);
        canvas.drawRect(100, 185, 140, 192, paint);
        return frame;
    }
}
