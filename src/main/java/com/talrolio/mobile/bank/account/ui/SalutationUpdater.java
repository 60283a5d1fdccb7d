package com.talrolio.mobile.bank.account.ui;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.common.utils.Utils;
import com.talrolio.mobile.bank.navigation.BankDrawerActivity;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;
import com.talrolio.mobile.common.shared.utils.CommonUtils;

import java.util.Calendar;
import java.util.Locale;

/**
 * Builds the time of day greeting and posts it to the greeting views on the
 * main thread.
 */
public final class SalutationUpdater implements Runnable {

    /**
     * The view to use to display the text.
     */
    TextView greetingView = null;

 // Fragment object
    Fragment fragment = null;

    /**
     * The handler to use for UI updates.
     */
    private Handler handler = null;

    private String name = "";
    /**
     * For tablet UI
     */
    TextView tabletGreetingView = null;

    /**
     * Creates and initializes the SalutationUpdater class.
     *
     * @param initView
     *            - The view to update the salutation.
     */
    public SalutationUpdater(final TextView initView, final String initName,
                             final Fragment fragmentObj) {
        // Both constructors bind to the main looper, so run() can be called from any thread and
        // still touches views only on the UI thread.
        handler = new Handler(Looper.getMainLooper());
        greetingView = initView;
        fragment = fragmentObj;
        name = initName;
    }

    /**
     * * Creates and initializes the SalutationUpdater class for tablet UI
     *
     * @param initView
     *            - The view to update the salutation.
     */
    public SalutationUpdater(final TextView initView, boolean isTabletInit,
                             final String initName, final Fragment fragmentObj) {
        // Only the tablet view is set here; greetingView stays null, so run() writes only
        // tabletGreetingView.
        handler = new Handler(Looper.getMainLooper());
        tabletGreetingView = initView;
        fragment = fragmentObj;
        name = initName;
    }

    /**
     * Check if current hour is one of the special hours noon (12), midnight
     * (0), or 6pm(18)
     *
     * @return whether current hour is one of the special hours
     */
    public static boolean isSpecialHour() {
        boolean toReturn = false;
        final Calendar cal = Calendar.getInstance();
        final int hour = cal.get(Calendar.HOUR_OF_DAY);
        // The non-short-circuit | gives the same result as || here; all three comparisons are
        // simply evaluated. The hour is 0 to 23 in the default time zone.
        toReturn = hour == 12 | hour == 0 | hour == 18;
        return toReturn;
    }

    @Override
    public void run() {
        // The locale affects week rules only; the hour still comes from the default time zone, as
        // in isSpecialHour.
        final Calendar cal = Calendar.getInstance(Locale.US);
        final int hour = cal.get(Calendar.HOUR_OF_DAY);

        final StringBuilder builder = new StringBuilder();
        final StringBuilder tabBuilder = new StringBuilder();
        final String mutipleAccWelcomeFormat;
        if (BankDrawerActivity.isTablet) {

            mutipleAccWelcomeFormat = fragment.getResources().getString(
                    R.string.greeting_prefix);
        } else {
            mutipleAccWelcomeFormat = fragment.getResources().getString(
                    R.string.greeting_prefix_wo_comma);
        }

        final String suffix = getGreetingSuffix(hour);
        final Activity activity = DiscoverActivityManager.getActiveActivity();
        // Returns before posting anything when the drawer activity is not in front, so no text is
        // set and no progress dialog is dismissed.
        if (!(activity instanceof BankDrawerActivity)) {
            return;
        }
        final BankDrawerActivity drawerActiv = (BankDrawerActivity) activity;
        final android.support.v4.app.Fragment activeFragment = drawerActiv.getCurrentContentFragment();
        // Three layouts are built. The summary and activity table fragments get only the suffix in
        // builder. When an activity table is the active content, only tabBuilder gets prefix,
        // suffix and name. Otherwise a tablet fills builder and a phone fills tabBuilder.
        if (fragment instanceof BankAccountSummaryFragment
                || fragment instanceof BankAccountActivityTable) {
            if (!CommonUtils.isNullOrEmpty(suffix)) {
                builder.append(String.format(suffix));
            }
        } else if (activeFragment instanceof BankAccountActivityTable
                || activeFragment instanceof BankAccountActivityTableTablet) {
            if (mutipleAccWelcomeFormat != null
                    && !CommonUtils.isNullOrEmpty(suffix)) {
                tabBuilder.append(String.format(mutipleAccWelcomeFormat,
                        suffix));
                tabBuilder.append(" ");
            }
            if (!CommonUtils.isNullOrEmpty(name)) {
                tabBuilder.append(name);
            }
        } else {
            if (mutipleAccWelcomeFormat != null
                    && !CommonUtils.isNullOrEmpty(suffix)) {
               if (BankDrawerActivity.isTablet) {
                    builder.append(String.format(mutipleAccWelcomeFormat,
                            suffix));
                    builder.append(" ");
                } else {
                    tabBuilder.append(String.format(mutipleAccWelcomeFormat,
                            suffix));
                    tabBuilder.append(" ");
                }
            }
            if (!CommonUtils.isNullOrEmpty(name)) {
                if (BankDrawerActivity.isTablet) {
                    builder.append(name + ",");
                } else {
                    tabBuilder.append(name);
                }

            }
        }

        // Views are only touched on the main thread. builder feeds greetingView, and tabBuilder
        // feeds tabletGreetingView, the latter only on phones.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (null != greetingView) {
                    greetingView.setText(builder.toString());
                }
                if (!BankDrawerActivity.isTablet && tabletGreetingView != null) {
                    tabletGreetingView.setText(tabBuilder.toString());
                    // For these fragments the progress dialog is dismissed only after the greeting
                    // text has been set.
                    if (fragment instanceof BankAccountActivityTableTablet) {
                        Utils.progressEnabled = true;
                        Utils.dismissProgressDialog();
                        Utils.progressEnabled = true;
                    } else if (fragment instanceof BankOpenAccountFragment) {
                        Utils.progressEnabled = true;
                        Utils.dismissProgressDialog();
                        ((BankOpenAccountFragment) fragment).onSalutationUpdated();
                    } else if (fragment instanceof BankOpenAccountFragmentTablet) {
                        Utils.progressEnabled = true;
                        Utils.dismissProgressDialog();
                        ((BankOpenAccountFragmentTablet) fragment).onSalutationUpdated();
                    }
                }
            }
        });
    }

    /**
     * Determines what suffix to use for the current hour.
     *
     * @param hour
     *            - The hour to check what the suffix to be used
     * @return - The correct suffix to be appended.
     */
    private String getGreetingSuffix(final int hour) {
        int greetingSuffixIndex = 0;
        String suffix = "";

        // Half-open ranges: 0 to 11 is morning, 12 to 17 afternoon, 18 to 23 evening. For example,
        // hour 12 is afternoon and 18 is evening. HOUR_OF_DAY never reaches 24, so one range
        // always matches.
        if (isInRange(0, hour, 12)) {
            greetingSuffixIndex = R.string.greeting_morning_suffix;
        } else if (isInRange(12, hour, 18)) {
            greetingSuffixIndex = R.string.greeting_afternoon_suffix;
        } else if (isInRange(18, hour, 24)) {
            greetingSuffixIndex = R.string.greeting_evening_suffix;
        }
        // Keeps the empty suffix if no range matched; run() skips an empty suffix.
        if (0 != greetingSuffixIndex) {
            suffix = fragment.getResources().getString(greetingSuffixIndex);
        }
        // Phones drop every comma from the suffix.
        if (!BankDrawerActivity.isTablet) {
            suffix = suffix.replaceAll(",", "");
        }

        return suffix;
    }

    /**
     * Determines if the specified hour is in between the lower and higher
     * bounds.
     *
     * @param lowerBound
     *            - The lower bound for the check.
     * @param hour
     *            - The hour to check.
     * @param higherBound
     *            - The higher bound for the check.
     * @return true if the hour is in between the high and low bounds,
     *         otherwise false.
     */
    private boolean isInRange(final int lowerBound,
                              final int hour, final int higherBound) {
        return lowerBound <= hour && hour < higherBound;
    }

}
