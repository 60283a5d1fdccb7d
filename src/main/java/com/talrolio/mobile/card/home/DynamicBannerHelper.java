/*
 * Decides whether a promotional banner is shown for the current session's account, keeping
 * per-account state in DynamicBannerPreferences under the account key read at construction.
 * Callers bump the count with incrementLaunchCount, then ask shouldShowBanner. Either
 * scheduleReminderIfSecondLaunch or markDismissed stores a reminder time nine months ahead.
 * isReminderDue and clearBannerState let the cycle start over once that time passes.
 * shrinkTextToFit is a separate static helper for the banner's two text views.
 */
package com.talrolio.mobile.card.home;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.talrolio.mobile.card.services.auth.AccountDetails;
import com.talrolio.mobile.common.shared.net.ServiceCallSessionManager;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class DynamicBannerHelper {

    private Context context;
    private DynamicBannerPreferences preferences;
    private String accountKey;


    public DynamicBannerHelper(Context context) {
        this.context = context;
        preferences = new DynamicBannerPreferences(context);
        // Read only once, so a helper created before the session's account changes keeps using the
        // earlier account's keys.
        accountKey = ServiceCallSessionManager.getAccountKey();
    }

    public void incrementLaunchCount() {
        int count = preferences.getLaunchCount(accountKey);
        count++;
        preferences.setLaunchCount(accountKey, count);
    }

    public boolean shouldShowBanner(AccountDetails details) {
        boolean dismissed = preferences.isDismissed(accountKey);
        int count = preferences.getLaunchCount(accountKey);
        // Shows only while the banner is not dismissed and the count is 0, 1 or 2; for example,
        // after three incrementLaunchCount calls the count is 3 and the banner stays hidden.
        if (dismissed ||
                count > 2 ||
                !isEligibleProductGroup(details)) {
            return false;
        } else {
            return true;
        }
    }


    private boolean isEligibleProductGroup(AccountDetails details) {
        return ("DIG".equals(details.cardProductGroupCode) ||
                "MTV".equals(details.cardProductGroupCode) ||
                "MOR".equals(details.cardProductGroupCode) ||
                "DIT".equals(details.cardProductGroupCode) ||
                "MLS".equals(details.cardProductGroupCode) ||
                "DIM".equals(details.cardProductGroupCode) ||
                "ESC".equals(details.cardProductGroupCode));
    }

    public boolean isReminderDue() {
        Calendar cal = GregorianCalendar.getInstance();
        long current = cal.getTimeInMillis();
        long reminderDate = preferences.getTimestamp(accountKey);

        // -1 is the stored default meaning no reminder was scheduled, so it never counts as due.
        return ((reminderDate != -1) && (current >= reminderDate));
    }

    public void clearBannerState() {
        preferences.clearKey(accountKey);
    }

    private void scheduleNextReminder() {
        Calendar cal = GregorianCalendar.getInstance();
        int nineMonths = 9;
        cal.add(Calendar.MONTH, nineMonths);
        long dateToBeginAgain = cal.getTimeInMillis();
        preferences.setTimestamp(accountKey, dateToBeginAgain);
    }

    public void scheduleReminderIfSecondLaunch() {
        int count = preferences.getLaunchCount(accountKey);
        // Matches exactly 2, so the reminder is set on the launch that reaches two and is not
        // pushed back on later launches.
        if (count == 2) {
            scheduleNextReminder();
        }
    }

    public void markDismissed() {
        scheduleNextReminder();
        preferences.setDismissed(accountKey, true);
    }


    /*
   * Shrinks the text size of both views until the longer text fits the given width.
   ***/

    public static void shrinkTextToFit(float maxWidth, TextView headerText, TextView discountText) {
        TextView moreText = headerText;
        TextView lessText = discountText;
        // On equal lengths, discountText is treated as the longer view.
        if (discountText.getText().length() >= headerText.getText().length()) {
            moreText = discountText;
            lessText = headerText;
        }
        CharSequence text = moreText.getText();
        float size = moreText.getTextSize();
        float minSize = 6;
        // ellipsize hands back the same instance when the text already fits, so each pass shrinks
        // both views by one unit until the text fits or the size would drop below 6.
        while (text != TextUtils.ellipsize(text, moreText.getPaint(), maxWidth,
                TextUtils.TruncateAt.END)) {
            size = size - 1;
            if (size < minSize) {
                //desired ellipsised is not reached. But dont decrease anymore for smaller fonts.
                break;
            }
            moreText.setTextSize(size);
            lessText.setTextSize(size);
        }
    }

}
