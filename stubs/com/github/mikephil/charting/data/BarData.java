package com.github.mikephil.charting.data;

import java.util.List;

/** Stand-in for MPAndroidChart's bar data: the x labels and the data sets. */
public class BarData {
    private final List<String> xVals;
    private final List<BarDataSet> dataSets;

    public BarData(List<String> xVals, List<BarDataSet> dataSets) {
        this.xVals = xVals;
        this.dataSets = dataSets;
    }

    public int getXValCount() { return xVals.size(); }
    public List<String> getXVals() { return xVals; }
    public List<BarDataSet> getDataSets() { return dataSets; }
    public BarDataSet getDataSetByIndex(int index) { return index >= 0 && index < dataSets.size() ? dataSets.get(index) : null; }
    public void setGroupSpace(float percent) { }
}
