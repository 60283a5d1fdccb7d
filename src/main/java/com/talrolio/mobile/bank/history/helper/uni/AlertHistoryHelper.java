package com.talrolio.mobile.bank.history.helper.uni;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;

import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.framework.BankUser;
import com.talrolio.mobile.card.push.alertbadge.BadgeDrawable;
import com.talrolio.mobile.bank.history.ui.BankAlertBadgePopup;
import com.talrolio.mobile.bank.navigation.BankDrawerActivity;
import com.talrolio.mobile.bank.services.json.ReceivedUrl;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Process-wide singleton that holds the badge state, the unread total and the alert popup last
 * shown. It is created lazily in getInstance without synchronization.
 */
public class AlertHistoryHelper {

    private static final String TAG = AlertHistoryHelper.class
            .getCanonicalName();
    private static AlertHistoryHelper instance;
    private boolean badgeShown = false;
    private int unreadCount = 0;
    private FrameLayout alertContainer;
    private BankAlertBadgePopup alertPopup;

    public static AlertHistoryHelper getInstance() {
        if (instance == null) {
            instance = new AlertHistoryHelper();
        }
        return instance;
    }

    public boolean isBadgeShown() {
        return badgeShown;
    }

    public void setBadgeShown(boolean badgeShown) {
        this.badgeShown = badgeShown;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    /**
     * A count of 0 resets the total. Any other value, negative included, is added to it. For
     * example, 3 then 2 gives 5, and a later 0 gives 0.
     */
    public void updateUnreadCount(final int unreadCount) {
        // Clear unread count
        if (unreadCount == 0) {
            this.unreadCount = unreadCount;
            // Add new unread count
        } else {
            this.unreadCount += unreadCount;
        }
    }

    public void showAlerts(
            final List<AlertHistoryResponse> alertHistoryResponsesList) {

        final Activity currentActivity = DiscoverActivityManager.getActiveActivity();

        // Nothing happens unless a list is given and the active activity is a BankDrawerActivity.
        if (alertHistoryResponsesList != null
                && currentActivity instanceof BankDrawerActivity) {

            alertPopup = ((BankDrawerActivity) currentActivity)
                    .getAlertBadgePopup();

            // In load-more mode the new page is appended unsorted, and the container is not
            // touched.
            if (alertPopup.isLoadMore()) {
                alertPopup.addAlerts(alertHistoryResponsesList);

            } else {

                alertContainer = ((BankDrawerActivity) currentActivity)
                        .getAlertBadgeContainer();

                alertPopup.setVisibility(View.VISIBLE);
                // Removing the popup first means the addView below attaches it to the container at
                // most once.
                alertContainer.removeView(alertPopup);

                if (alertPopup.getParent() != alertContainer) {
                    // Sorts the caller's list in place by age bucket: newest bucket first, then up
                    // to a week, then older.
                    Collections.sort(alertHistoryResponsesList,
                            new AlertHistoryComparable(this));

                    alertPopup.setAlertHistoryResponseInListView(alertHistoryResponsesList);
                    alertContainer.addView(alertPopup);
                    setBadgeShown(true);

                    // The toolbar badge changes only when the user's unread count exceeds the
                    // total kept here. It then shows the total kept here.
                    if (BankUser.instance().getUnreadAlertCount() > AlertHistoryHelper
                            .getInstance().getUnreadCount()) {
                        updateMenuBadge(
                                ((BankDrawerActivity) DiscoverActivityManager
                                        .getActiveActivity()).getFirstToolbarMenuItem(),
                                getUnreadCount());
                    }
                }
            }
        }
    }

    public void updatePullToRefresh(
            final Map<String, ReceivedUrl> mapLoadMore) {
        // alertPopup is set only by showAlerts, so showAlerts must have reached a
        // BankDrawerActivity first.
        alertPopup.setPullToRefresh(mapLoadMore);
    }

    public void updateMenuBadge(final MenuItem item, final int unreadCount) {

        if (item != null) {

            // The menu icon must be a LayerDrawable with an R.id.ic_badge layer for this cast and
            // the layer swap.
            final LayerDrawable icon = (LayerDrawable) item.getIcon();

            BadgeDrawable badge;

            // Reuse drawable if possible
            final Drawable reuse = icon
                    .findDrawableByLayerId(R.id.ic_badge);

            // An existing BadgeDrawable is kept and only its count changes.
            if (reuse != null && reuse instanceof BadgeDrawable) {
                badge = (BadgeDrawable) reuse;
            } else {
                badge = new BadgeDrawable(
                        DiscoverActivityManager.getActiveActivity());
            }

            badge.setCount(unreadCount);
            // mutate() keeps the layer change from reaching other drawables that share this icon's
            // constant state.
            icon.mutate();
            icon.setDrawableByLayerId(R.id.ic_badge, badge);

        }

    }

    /**
     * Sorts ascending by age bucket. Alerts in the same bucket compare equal, and Collections.sort
     * is stable, so they keep their received order.
     */
    @SuppressWarnings("rawtypes")
    static class AlertHistoryComparable implements Comparator {

        final AlertHistoryHelper owner;

        public AlertHistoryComparable(AlertHistoryHelper alertHistoryHelper) {
            this.owner = alertHistoryHelper;
        }

        @SuppressWarnings("unchecked")
        public int compare(Object pObj1, Object pObj2) {
            return compareAgeBuckets((AlertHistoryResponse) pObj1,
                    (AlertHistoryResponse) pObj2);
        }

        public int compareAgeBuckets(AlertHistoryResponse pObj1,
                AlertHistoryResponse pObj2) {
            long ret = 0;
            // Buckets are 0 to 2, so the difference is -2 to 2 and the int cast loses nothing.
            ret = getAgeBucket(pObj1) - getAgeBucket(pObj2);
            System.out.println("ret seconds ::: " + ret);
            return (int) ret;
        }

        /**
         * Returns 0 for alerts sent today, 1 for alerts up to a week old and 2 otherwise.
         */
        public long getAgeBucket(AlertHistoryResponse pObj) {
            long retValue = 0;
            Date date = new Date();

            Date d1 = null;
            Date d2 = null;

            // The send date must match this pattern exactly and is read in the device's default
            // time zone.
            SimpleDateFormat format = new SimpleDateFormat(
                    "yyyy-MM-dd'T'HH:mm:ss");

            try {

                System.out.println("send date " + pObj.sendDate);

                d1 = format.parse(pObj.sendDate);

                System.out.println("d1 ::: " + d1.getSeconds());

                Calendar calendar = Calendar.getInstance();

                calendar.setTime(d1);

                long millis = calendar.getTimeInMillis();


                System.out.println("millis ::: " + millis);

                // Formatting and reparsing now drops milliseconds, so both dates have whole-second
                // precision.
                d2 = format.parse(format.format(date));

            } catch (final ParseException e) {
                e.printStackTrace();

            }
            // Whole 24-hour periods, truncated. 23 hours ago gives 0 (bucket 0), 30 hours gives 1,
            // and 8 days gives bucket 2. A future send date gives negative days and lands in
            // bucket 2.
            final long days = (d2.getTime() - d1.getTime()) / (1000 * 60 * 60 * 24);

            if (days == 0) {
                retValue = 0;
                System.out.println("return : " + retValue);
            } else if (days > 0 && days <= 7) {
                retValue = 1;
                System.out.println("return : " + retValue);
            } else {
                retValue = 2;
                System.out.println("return : " + retValue);
            }

            return retValue;
        }

    }

}
