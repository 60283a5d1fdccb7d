package com.talrolio.mobile.common;

import com.talrolio.mobile.common.shared.utils.CommonUtils;

import java.text.NumberFormat;
import java.util.Locale;

public class AmountTypeEditText implements EditTextStrategy {

    /**
     * This is an inclusive upper bound for isValidLength. That check uses this cap rather than its
     * maxLength argument.
     */
    private static final Double MAX_AMOUNT = 999999.99;

    @Override
    public String formatInput(final String formattingValue) {
        String tempString = CommonUtils.sanitizeAmount(formattingValue);
        tempString = tempString.replaceAll("[$]", "");
        // Allows at most six integer digits before a decimal point is forced.
        tempString = formatDigits(tempString, 6);
        return tempString;
    }

    /**
     * Formats the text entry to show the correct amount of digits after a decimal point. if the
     * input text size is larger then maxDigits a decimal point is concatenated at that point with
     * the beginning portion of the string serving as the integers and the later portion as the
     * fractional portioin of the currency amount
     */
    private String formatDigits(final String arg, final int maxDigits) {

        String tempString;
        // A pointless entry longer than six digits gets a point after the sixth digit, e.g.
        // "1234567" becomes "$123456.7".
        if( arg.length() > maxDigits && !arg.contains(".")  ) {
            tempString = "$" + arg.substring(0,maxDigits) + "." + arg.substring(maxDigits);
        } else if(arg.equals("")) {
            tempString = "";
        }
        else {
            tempString = "$" + arg;

            // Cuts the text to two decimal places, e.g. "$12.345" has length 7 and its point at
            // index 3, so 7-3-3 = 1 character is dropped, giving "$12.34".
            if( tempString.contains(".") && tempString.length() - tempString.indexOf(".") > 3 ) {
                tempString = tempString.substring(0, tempString.length()
                        - (tempString.length() - tempString.indexOf(".") - 3));
            }
        }

        return tempString;
    }

    @Override
    public String toRawValue(final String parsedValue) {
        String tempString = parsedValue.replaceAll("[$,]", "");
        final NumberFormat nf = NumberFormat.getCurrencyInstance(new Locale("en","US"));
        if (tempString.contains(".")) {
            // Padding must come before removing the point: "12.5" becomes "12.50", then "1250"
            // divided by 100 gives "$12.50". Without it, the result would be 1.25.
            tempString = padDecimals(tempString);
            tempString = tempString.replaceAll("[.]", "");
            return nf.format(Double.parseDouble(tempString)/100.0);
        }
        // Non-numeric input here throws NumberFormatException to the caller.
        return nf.format(Double.valueOf(Double.parseDouble(tempString)));
    }

    /**
     * Appends 2 0's to the edittext field if nothing has yet been entered or 1 0 is appeared if
     * 1 number was entered. This is a pre-decorator format in order to show the correct amount
     * of zero's in following the decimal point when the field is cleared or after raw value is
     * exracted and added on edit.
     */
    public String padDecimals( String tempString ) {

        // Pads only when the point is last or second to last, e.g. "5." becomes "5.00" and "5.1"
        // becomes "5.10".
        if (tempString.indexOf(".") == tempString.length() -1) {
            tempString = tempString + "00";
        } else if (tempString.indexOf(".") == tempString.length() -2) {
            tempString = tempString + "0";
        }

        return tempString;
    }

    @Override
    public Boolean isValidLength(final int maxLength, final String inputValue) {
        Boolean ret = false;
        Double checkValue = null;
        String tempString = inputValue.replaceAll("[$,]", "");

        if( tempString.contains(".") ) {
            // Removing the point and dividing by 100 reads "999999.99" as 99999999 / 100.
            tempString = padDecimals(tempString);
            tempString = tempString.replaceAll("[.]", "");
            try {
                checkValue = Double.parseDouble(tempString)/100.0;
            } catch (Exception e) {
                // Unparseable input is reported as invalid rather than thrown.
                return false;
            }

            if ( checkValue <= MAX_AMOUNT ) {
                ret = true;
            }
        } else {
            try {
                checkValue = Double.parseDouble(tempString);
            } catch (Exception e) {
                return false;
            }
            if ( checkValue <= MAX_AMOUNT ) {
                ret = true;
            }
        }

        return ret;
    }
}
