package com.github.mikephil.charting.data;

import java.util.List;

/** Stand-in for MPAndroidChart's bar data set: its entries, stack colours and bar spacing. */
public class BarDataSet {
    private final List<BarEntry> entries;
    private int[] colors = {0xFF4A90E2};
    private float barSpacePercent = 15f;

    public BarDataSet(List<BarEntry> entries, String label) {
        this.entries = entries;
    }

    public List<BarEntry> getEntries() { return entries; }
    public void setColors(int[] colors) { this.colors = colors; }
    public int getColor(int index) { return colors[index % colors.length]; }
    public void setStackLabels(String[] labels) { }
    public void setBarSpacePercent(float percent) { barSpacePercent = percent; }
    public float getBarSpacePercent() { return barSpacePercent; }

    /** The entry at the x index, or null. */
    public BarEntry getEntryForXIndex(int xIndex) {
        for (BarEntry entry : entries) {
            if (entry.getXIndex() == xIndex) {
                return entry;
            }
        }
        return null;
    }
}
