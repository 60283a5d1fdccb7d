package com.github.mikephil.charting.utils;

/** Stand-in for MPAndroidChart's x-axis labels settings: the chart draws its x labels in one way. */
public class XLabels {
    public enum XLabelPosition { TOP, BOTTOM, BOTH_SIDED }

    public void setPosition(XLabelPosition position) { }
    public void setCenterXLabelText(boolean center) { }
    public void setSpaceBetweenLabels(int characters) { }
}
