package com.androidplot.demos;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;

import com.androidplot.ui.SeriesRenderer;
import com.androidplot.xy.BarFormatter;
import com.androidplot.xy.BarRenderer;
import com.androidplot.xy.BoundaryMode;
import com.androidplot.xy.PointLabelFormatter;
import com.androidplot.xy.SimpleXYSeries;
import com.androidplot.xy.XYPlot;
import com.androidplot.xy.XYSeries;

import java.text.FieldPosition;
import java.text.NumberFormat;
import java.text.ParsePosition;
import java.util.Arrays;
import java.util.Iterator;

/**
 * A simple example that shows how to create a stacked bar chart
 */
public class BarPlotExampleActivity extends Activity {

    private XYSeries topValXYSeries;
    private XYSeries debitXYSeries;
    private XYSeries checkXYSeries;
    private XYSeries billpayXYSeries;
    private XYSeries otherXYSeries;
    private XYPlot plot;
   
    /**
     * Indexed by the domain label formatter; its three entries line up with the three values in
     * each series.
     */
    private String[] Months ={ "Jan", "Feb", "Mar" };
   
    /**
     * Placeholder zeros; onCreate overwrites each entry with that month's total before the series
     * is built.
     */
    Float[] topValSeries = {0.0f, 0.0f, 0.0f};

    Number[] debitSeries = {1,4,2};

    Number[] checkSeries = {1,3,2};

    Number[] billPaySeries = {3,1,3};

    Number[] otherValSeries = {1,1,1};

    Number series1Val;
    Number series2Val;
    BarFormatter topValFormatter;
    MyBarFormatter debitFormatter;
    MyBarFormatter checkFormatter;
    MyBarFormatter billPayFormatter;
    MyBarFormatter otherCatFormatter;

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bar_plot_example);

        // start with a MyBarFormatter set to draw yellow outlines:
        debitFormatter =  new MyBarFormatter(Color.argb(255, 107, 200, 211), Color.YELLOW);
        checkFormatter = new MyBarFormatter(Color.argb(255, 229, 139, 22), Color.YELLOW);
        billPayFormatter =  new MyBarFormatter(Color.argb(255, 0, 88, 133), Color.YELLOW);
        // Transparent fill and border leave only the black point labels visible. A plain
        // BarFormatter, unlike MyBarFormatter, does not route this series to MyBarRenderer, so it
        // is not stacked with the other three.
        topValFormatter = new BarFormatter (Color.TRANSPARENT, Color.TRANSPARENT);
        topValFormatter.setPointLabelFormatter(new PointLabelFormatter(Color.BLACK));

        // sum the values of debit, credit, bill pay at each month and store it in an array of floats
        // that array will be used to store the top values in the stacked bars
        for (int i = 0; i < 3; i++) {
        // Only debit, check and bill pay are summed, e.g. Jan 1+3+1=5, Feb 4+1+3=8, Mar 2+3+2=7.
        topValSeries[i] = (float) (debitSeries[i].intValue() + checkSeries[i].intValue() + billPaySeries[i].intValue());
        }

        plot = (XYPlot) findViewById(R.id.mySimpleXYPlot);

        plot.setTicksPerRangeLabel(2);
        // Fixing the lower bound at 0 makes every stack start from zero.
        plot.setRangeLowerBoundary(0, BoundaryMode.FIXED);
        plot.getGraphWidget().setGridPadding(100, 0, 100, 0);
        plot.setTicksPerDomainLabel(1);
        plot.setDomainStepValue(3);
        plot.setRangeStepValue(11);
        plot.setDomainValueFormat(new NumberFormat() {

            @Override
            public StringBuffer format(double value, StringBuffer buffer, FieldPosition field) {

                // add 0.5 to the x-axis value before truncating so labels are centered over the bars
                int val = (int)((value+0.5)%12);

                String s = Months[val];

                // The passed-in buffer is left untouched; a new buffer holding only the month name
                // is returned.
                return new StringBuffer(s);
            }

            @Override
            public StringBuffer format(long value, StringBuffer buffer, FieldPosition field) {
                // Formatting a long value through this formatter throws.
                throw new UnsupportedOperationException("Not yet implemented.");
            }

            @Override
            public Number parse(String string, ParsePosition position) {
                throw new UnsupportedOperationException("Not yet implemented.");
            }
        });

        updatePlot();
    }

    private void updatePlot() {

        // Remove all current series from the plot
        Iterator<XYSeries> iterator1 = plot.getSeriesSet().iterator();
        // Clearing first keeps repeated calls from adding the same data twice.
        while(iterator1.hasNext()) {
            XYSeries setElement = iterator1.next();
            plot.removeSeries(setElement);
        }

        // start with our sample data in a format that is graphable.
        topValXYSeries = new SimpleXYSeries(
                Arrays.asList(topValSeries),          // the array of top values
                SimpleXYSeries.ArrayFormat.Y_VALS_ONLY,      // tell the plot that there are only Y values
                " ");        // name this series

        debitXYSeries = new SimpleXYSeries(
                Arrays.asList(debitSeries),          // the array of debit values
                SimpleXYSeries.ArrayFormat.Y_VALS_ONLY,      // tell the plot that there are only Y values
                "B");        // name this series

        checkXYSeries = new SimpleXYSeries(
                Arrays.asList(checkSeries),          // the array of check values
                SimpleXYSeries.ArrayFormat.Y_VALS_ONLY,      // tell the plot that there are only Y values
                "C");        // name this series

        billpayXYSeries = new SimpleXYSeries(
        Arrays.asList(billPaySeries),          // the array of bill pay values
            SimpleXYSeries.ArrayFormat.Y_VALS_ONLY,      // tell the plot that there are only Y values
        "D");        // name this series

        // The three stacked series share MyBarFormatter and therefore one MyBarRenderer. The total
        // series is added last with its own formatter.
        plot.addSeries(billpayXYSeries, billPayFormatter);
        plot.addSeries(checkXYSeries, checkFormatter);
        plot.addSeries(debitXYSeries, debitFormatter);
        plot.addSeries(topValXYSeries, topValFormatter);

        // This lookup must follow addSeries, since the renderer comes from the MyBarFormatter
        // series added above.
        MyBarRenderer renderer = (MyBarRenderer) plot.getRenderer(MyBarRenderer.class);
        renderer.setBarRenderStyle(BarRenderer.BarRenderStyle.STACKED);
        renderer.setBarWidthStyle(BarRenderer.BarWidthStyle.FIXED_WIDTH);
        // Half of 170 is 85, inside the 100 of grid padding on each side, so the outer bars fit.
        renderer.setBarWidth(170);

        // Keeps the range top at 10 or more even though the largest total is 8.
        plot.setRangeTopMin(10);
        plot.redraw();

    }

    /**
     * Exists only to make its series use MyBarRenderer, so those series are drawn as one stacked
     * group.
     */
    class MyBarFormatter extends BarFormatter {
        public MyBarFormatter(int fillColor, int borderColor) {
            super(fillColor, borderColor);
        }

        @Override
        public Class<? extends SeriesRenderer> getRendererClass() {
            return MyBarRenderer.class;
        }

        @Override
        public SeriesRenderer getRendererInstance(XYPlot plot) {
            return new MyBarRenderer(plot);
        }
    }

    /**
     * Adds no behaviour; it is a separate class so that only MyBarFormatter series share it.
     */
    class MyBarRenderer extends BarRenderer<MyBarFormatter> {

        public MyBarRenderer(XYPlot plot) {
            super(plot);
        }

    }

}
