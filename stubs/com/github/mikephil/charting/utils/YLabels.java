package com.github.mikephil.charting.utils;

/** Stand-in for MPAndroidChart's y-axis labels settings. */
public class YLabels {
    public enum YLabelPosition { LEFT, RIGHT, BOTH_SIDED }

    private YLabelPosition position = YLabelPosition.BOTH_SIDED;
    private int labelCount = 6;
    private ValueFormatter formatter;

    public void setPosition(YLabelPosition position) { this.position = position; }
    public YLabelPosition getPosition() { return position; }
    public void setLabelCount(int count) { labelCount = count; }
    public int getLabelCount() { return labelCount; }
    public void setFormatter(ValueFormatter formatter) { this.formatter = formatter; }
    public ValueFormatter getFormatter() { return formatter; }
}
