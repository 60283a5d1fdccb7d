/*
 * Formats chart values with thousands grouping and exactly two decimals, so 1234.5 becomes
 * 1,234.50 and 7 becomes 7.00 with English separators.
 */
package com.talrolio.mobile.bank.cashbackbonus.uni;

import com.github.mikephil.charting.utils.ValueFormatter;

import java.text.DecimalFormat;

class MyValueFormatter implements ValueFormatter {

    DecimalFormat decimalFormat;

    public MyValueFormatter() {
        decimalFormat = new DecimalFormat("###,###,###.##");
    }

    @Override
    public String getFormattedValue(float value) {
        decimalFormat.setMinimumFractionDigits(2);
        return decimalFormat.format(value);
    }
}
