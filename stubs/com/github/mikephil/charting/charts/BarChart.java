package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.Legend;
import com.github.mikephil.charting.utils.ValueFormatter;
import com.github.mikephil.charting.utils.XLabels;
import com.github.mikephil.charting.utils.YLabels;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the app's fork of MPAndroidChart's bar chart (the fork is not served by Maven): it
 * draws the first data set's stacked bars side by side with their x labels and the year dividers
 * the app sets, and reports the bar tapped or highlighted to its listener. The minimum x scale sets
 * how many bars the view holds (all of them at 1), centerViewPort the bar in its middle; a drag
 * scrolls along them. An amount, name or year label is drawn only where it fits whole in the view.
 * Other settings (grids, zooming by gesture, animation) are taken and dropped.
 */
public class BarChart extends View {
    private BarData data;
    private OnChartValueSelectedListener listener;
    private ValueFormatter valueFormatter;
    private final Legend legend = new Legend();
    private final XLabels xLabels = new XLabels();
    private final YLabels yLabels = new YLabels();
    private final List<int[]> dividers = new ArrayList<int[]>();
    private final List<String> dividerLabels = new ArrayList<String>();
    private int highlightedX = -1;
    private float scaleX = 1f;
    /** The bar position (in bars from the first one's left edge) wanted at the middle of the view. */
    private float viewCentre;
    private float downX;
    private float downCentre;
    private boolean drawValueAboveBar = true;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(BarData data) { this.data = data; invalidate(); }
    public void setOnChartValueSelectedListener(OnChartValueSelectedListener l) { listener = l; }
    public void setValueFormatter(ValueFormatter formatter) { valueFormatter = formatter; }
    public Legend getLegend() { return legend; }
    public XLabels getXLabels() { return xLabels; }
    public YLabels getYLabels() { return yLabels; }
    public void setDescription(String description) { }
    public void setUnit(String unit) { }
    public void setDrawUnitsInChart(boolean draw) { }
    public void setDrawYLabels(boolean draw) { }
    public void setDrawYValues(boolean draw) { }
    public void setDrawValueAboveBar(boolean above) { drawValueAboveBar = above; }
    public void setDrawValuesForWholeStack(boolean whole) { }
    public void setDrawBarShadow(boolean draw) { }
    public void set3DEnabled(boolean enabled) { }
    public void setDrawGridBackground(boolean draw) { }
    public void setDrawHorizontalGrid(boolean draw) { }
    public void setDrawVerticalGrid(boolean draw) { }
    public void setMaxVisibleValueCount(int count) { }
    public void setPinchZoom(boolean enabled) { }
    public void setDoubleTapToZoomEnabled(boolean enabled) { }
    public void setScaleMinima(float scaleX, float scaleY) { this.scaleX = Math.max(1f, scaleX); invalidate(); }
    public void animateXY(int durationX, int durationY) { invalidate(); }
    /** Centres the view on the bar before the x index (its callers pass the bar's index + 1). */
    public void centerViewPort(int xIndex, float yValue) { viewCentre = xIndex - 0.5f; invalidate(); }
    public void setDashedLineHeight(float height) { }
    public void setmYearSpace(float space) { }
    /** The fork's grey background between two x indexes. */
    public void setmNumberOfGrays(int fromIndex, int toIndex) { }

    /** The fork's divider before the x index, labelled (the year that ends there). */
    public void setdrawline(int xIndex, String label) {
        dividers.add(new int[] {xIndex});
        dividerLabels.add(label);
    }

    /** The data set's entry at the x index, or null. */
    public Entry getEntryByDataSetIndex(int xIndex, int dataSetIndex) {
        BarDataSet set = data == null ? null : data.getDataSetByIndex(dataSetIndex);
        return set == null ? null : set.getEntryForXIndex(xIndex);
    }

    /** Highlights the bar and tells the listener; an x index without a bar clears the selection. */
    public void highlightValue(int xIndex, int dataSetIndex) {
        Entry entry = getEntryByDataSetIndex(xIndex, dataSetIndex);
        if (entry == null) {
            highlightValues(null);
            return;
        }
        highlightedX = xIndex;
        invalidate();
        if (listener != null) {
            listener.onValueSelected(entry, dataSetIndex);
        }
    }

    /** null clears the highlight and tells the listener nothing is selected. */
    public void highlightValues(Object highlights) {
        highlightedX = -1;
        invalidate();
        if (highlights == null && listener != null) {
            listener.onNothingSelected();
        }
    }

    /** One bar's slot in px: the view holds the bars' count over the x scale of them. */
    private float slot() {
        return getWidth() * scaleX / data.getXValCount();
    }

    /** The view's left edge in px from the first bar's, kept within the bars. */
    private float viewLeft() {
        float inView = data.getXValCount() / scaleX;
        return Math.max(0, Math.min(viewCentre - inView / 2, data.getXValCount() - inView)) * slot();
    }

    /** A drag scrolls along the bars; a tap highlights the bar under it. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (data == null || data.getXValCount() == 0 || getWidth() == 0) {
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downCentre = (viewLeft() + getWidth() / 2f) / slot();
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            viewCentre = downCentre - (event.getX() - downX) / slot();
            invalidate();
        } else if (event.getAction() == MotionEvent.ACTION_UP && Math.abs(event.getX() - downX) < 20f) {
            highlightValue((int) ((event.getX() + viewLeft()) / slot()), 0);
        }
        return true;
    }

    /** Draws the text centred at x only where it fits whole in the view. */
    private void drawWhole(Canvas canvas, String text, float x, float y) {
        float half = paint.measureText(text) / 2;
        if (x - half >= 0 && x + half <= getWidth()) {
            canvas.drawText(text, x, y, paint);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null || data.getXValCount() == 0 || data.getDataSets().isEmpty()) {
            return;
        }
        BarDataSet set = data.getDataSets().get(0);
        float max = 0;
        for (BarEntry entry : set.getEntries()) {
            max = Math.max(max, entry.getVal());
        }
        float labelHeight = 30f;
        // the year labels stand in a band of their own at the top, above the tallest bar's amount
        float yearHeight = 30f;
        float chartHeight = getHeight() - labelHeight;
        float slot = slot();
        float viewLeft = viewLeft();
        float barWidth = slot * (1f - set.getBarSpacePercent() / 100f);
        paint.setTextSize(22f);
        paint.setTextAlign(Paint.Align.CENTER);
        for (BarEntry entry : set.getEntries()) {
            float left = entry.getXIndex() * slot + (slot - barWidth) / 2 - viewLeft;
            float bottom = chartHeight;
            float[] vals = entry.getVals();
            for (int i = 0; i < vals.length; i++) {
                float height = max > 0 ? vals[i] / max * (chartHeight - yearHeight - 30f) : 0;
                paint.setColor(set.getColor(i));
                canvas.drawRect(left, bottom - height, left + barWidth, bottom, paint);
                bottom -= height;
            }
            paint.setColor(entry.getXIndex() == highlightedX ? Color.RED : Color.DKGRAY);
            if (drawValueAboveBar && valueFormatter != null) {
                drawWhole(canvas, valueFormatter.getFormattedValue(entry.getVal()), left + barWidth / 2, bottom - 4);
            }
            drawWhole(canvas, data.getXVals().get(entry.getXIndex()), left + barWidth / 2, getHeight() - 6);
        }
        paint.setColor(Color.GRAY);
        for (int i = 0; i < dividers.size(); i++) {
            float x = dividers.get(i)[0] * slot - viewLeft;
            canvas.drawLine(x, 0, x, chartHeight, paint);
            drawWhole(canvas, dividerLabels.get(i), x - slot / 2, yearHeight - 10f);
        }
    }
}
