package com.github.mikephil.charting.data;

/** Stand-in for MPAndroidChart's bar entry: a stack of values whose value is their sum. */
public class BarEntry extends Entry {
    private final float[] vals;

    public BarEntry(float[] vals, int xIndex) {
        super(sum(vals), xIndex);
        this.vals = vals;
    }

    public BarEntry(float val, int xIndex) {
        this(new float[] {val}, xIndex);
    }

    public float[] getVals() { return vals; }

    private static float sum(float[] vals) {
        float total = 0;
        for (float v : vals) {
            total += v;
        }
        return total;
    }
}
