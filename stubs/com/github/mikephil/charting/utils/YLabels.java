package com.github.mikephil.charting.utils;

/** Stand-in for MPAndroidChart's y-axis labels settings: the chart draws no y labels. */
public class YLabels {
    public enum YLabelPosition { LEFT, RIGHT, BOTH_SIDED }

    public void setPosition(YLabelPosition position) { }
    public void setLabelCount(int count) { }
    public void setFormatter(ValueFormatter formatter) { }
}
