package com.github.mikephil.charting.utils;

/** Stand-in for MPAndroidChart's x-axis labels settings. */
public class XLabels {
    public enum XLabelPosition { TOP, BOTTOM, BOTH_SIDED }

    private XLabelPosition position = XLabelPosition.TOP;
    private boolean centerXLabelText;
    private int spaceBetweenLabels = 4;

    public void setPosition(XLabelPosition position) { this.position = position; }
    public XLabelPosition getPosition() { return position; }
    public void setCenterXLabelText(boolean center) { centerXLabelText = center; }
    public void setSpaceBetweenLabels(int characters) { spaceBetweenLabels = characters; }
}
