package com.mellenix.mobile.utils;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.mellenix.mobile.CardQuickViewErrorActivity;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The watch screens' helpers: logging, the error screen, times and amounts as shown.
 */
public class AppUtils {
    public static void log(String tag, String message) {
        Log.d(tag, message);
    }

    /** Opens the error screen with the message (its own text when null); callReset keeps its turn-on hint. */
    public static void showError(Context context, String errorMessage, boolean callReset) {
        Intent intent = new Intent(context, CardQuickViewErrorActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("errorMessage", errorMessage);
        intent.putExtra("shouldSorryDisplay", callReset);
        context.startActivity(intent);
    }

    public static void showToast(Context context, String message, boolean isLong) {
        Toast.makeText(context, message, isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    /** e.g. "Updated 3:05 PM". */
    public static String getCurrentTimeStamp() {
        return "Updated " + new SimpleDateFormat("h:mm a", Locale.US).format(new Date());
    }

    /** The alerts' footer: when the watch got them. */
    public static String getFooterText() {
        return "Today " + new SimpleDateFormat("h:mm a", Locale.US).format(new Date());
    }

    /** "1234.5" gives "$1,234.50", "-20" gives "-$20.00"; text that is no number is shown as given. */
    public static String formatAmount(String amount) {
        try {
            double value = Double.parseDouble(amount.replace("$", "").replace(",", ""));
            return (value < 0 ? "-$" : "$") + new DecimalFormat("#,##0.00").format(Math.abs(value));
        } catch (RuntimeException e) {
            return amount;
        }
    }

    /** "31145.6" gives "31,146". */
    public static String formatMiles(String miles) {
        try {
            return new DecimalFormat("#,##0").format(Double.parseDouble(miles.replace(",", "")));
        } catch (RuntimeException e) {
            return miles;
        }
    }
}
