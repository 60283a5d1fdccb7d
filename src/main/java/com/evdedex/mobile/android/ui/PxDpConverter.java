/*
 * Converts between density-independent pixels and physical pixels with one DisplayMetrics, either
 * passed in or read from an activity's default display when built. The metrics field is set only
 * in the constructors, so all methods share that snapshot and never refresh it.
 */
package com.evdedex.mobile.android.ui;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

public class PxDpConverter {
    private DisplayMetrics metrics;

    public PxDpConverter(DisplayMetrics metrics) {
        this.metrics = metrics;
    }

    public PxDpConverter(Activity activity) {
        metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);;
    }

    public DisplayMetrics getMetrics2() {
        return metrics;
    }

    public int dpToPx(float dp) {
        // Rounds to the nearest pixel: at density 1.5, 3dp gives 4.5, which rounds to 5.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp,
                getMetrics2()));
    }

    public float pxToDp(int px) {
        // Not rounded: 15px at density 1.5 gives 10.0dp.
        return px / getMetrics2().density;
    }

    public void applyPaddingDp(View view, float left, float top, float right, float bottom) {
        float leftPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                left,
                getMetrics2());
        float topPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                top,
                getMetrics2());
        float rightPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                right,
                getMetrics2());
        float bottomPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                bottom,
                getMetrics2());
        // Each side is rounded on its own, so 0.5dp at density 1.5 becomes 0.75 and then 1px.
        view.setPadding(Math.round(leftPx),
                Math.round(topPx),
                Math.round(rightPx),
                Math.round(bottomPx));
    }
}
