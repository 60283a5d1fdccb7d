package com.evdedex.mobile.android.ui.chat;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.widget.TextView;

import com.evdedex.mobile.android.service.StateHandler;
import com.evdedex.mobile.android.service.chat.BrandingHandler;
import com.evdedex.mobile.android.ui.PxDpConverter;

/**
 * Draws the unread agent message count on a filled circle. Colors and font size come from
 * branding.
 */
public class CircleBadgeCounter extends TextView {

    /**
     * Static, so every badge shares it. The circle is centred at (radius, radius), so 30 needs a
     * view of at least 60x60 px.
     */
    public static int radius = 30;
    private TextPaint textPaint;
    private Paint circlePaint;
    private int fontSize;
    private int fontColor;
    private int backgroundColor;

    public CircleBadgeCounter(Context context) {
        super(context);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        PxDpConverter converter = new PxDpConverter(metrics);
        getMsgCounter();

        this.backgroundColor = Color.parseColor(BrandingHandler.getString("visit.badge.background.color"));
        this.fontColor = Color.parseColor(BrandingHandler.getString("visit.badge.font.color"));
        this.fontSize = BrandingHandler.getInt("visit.badge.font.size");

        textPaint = getPaint();
        textPaint.setTextAlign(Paint.Align.CENTER);
        // The branding font size is in dp and is converted to px for the paint.
        textPaint.setTextSize(converter.dpToPx((float) fontSize));
        Typeface font = BrandingHandler.getFont2();
        textPaint.setTypeface(font);

        circlePaint = new Paint();
    }

    protected String getMsgCounter() {
        Integer amount = StateHandler.getUnreadAgentMessageCount();
        String counter;
        // Counts above 99 collapse: 100 shows "99+", 7 shows "7".
        if (amount > 99) counter = "99+";
        else counter = amount.toString();
        return counter;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        circlePaint.setColor(backgroundColor);
        circlePaint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(radius, radius, radius, circlePaint);

        textPaint.setColor(fontColor);
        // Text is centre-aligned, so x is the circle centre; the baseline is pushed down by
        // fontSize.
        canvas.drawText(getMsgCounter(), radius, radius + fontSize, textPaint);

        invalidate();
    }
}
