package com.github.mikephil.charting.utils;

/** Stand-in for MPAndroidChart's legend settings (where it goes, the form of its keys and their spacing): the chart draws no legend. */
public class Legend {
    public enum LegendPosition { RIGHT_OF_CHART, BELOW_CHART_LEFT, BELOW_CHART_RIGHT, BELOW_CHART_CENTER, NONE }

    public enum LegendForm { SQUARE, CIRCLE, LINE }

    public void setPosition(LegendPosition position) { }
    public void setForm(LegendForm form) { }
    public void setFormSize(float size) { }
    public void setFormToTextSpace(float space) { }
    public void setXEntrySpace(float space) { }
    public void setYEntrySpace(float space) { }
}
