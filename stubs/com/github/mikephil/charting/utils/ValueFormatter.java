package com.github.mikephil.charting.utils;

/** Stand-in for MPAndroidChart's value formatter: the text a value is shown as. */
public interface ValueFormatter {
    String getFormattedValue(float value);
}
