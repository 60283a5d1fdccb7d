/*
 * Reads and writes usage metrics as rows of the stats table through the Provider's metrics Uri,
 * storing each timestamp as ISO 8601 text and parsing it back on read. Every operation catches any
 * Throwable and calls AlarmHelper.cancelAlarms instead of passing the error on. Callers therefore
 * never see an exception: clear and addMetric just have no visible effect, and getMetrics returns
 * null.
 */
package com.ralnevan.sdk.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.ralnevan.sdk.alarm.AlarmHelper;
import com.ralnevan.sdk.metrics.Metric;
import com.ralnevan.sdk.util.ISO8601;

import java.util.ArrayList;
import java.util.Date;

public class MetricsDataAccess {
    private Context context;
    private final Uri metricsUri;

    public MetricsDataAccess(Context context) {
        this.context = context;
        metricsUri = new Provider.ContentUriData(context).getMetricsUri();
    }

    public void clear() {
        try {
            context.getContentResolver().delete(metricsUri, null, null);
        }
        catch (Throwable t) {
            AlarmHelper.cancelAlarms(context);
        }
    }

    public void addMetric(String action, String value, Date timestamp) {
        try {
            ContentValues initialValues = new ContentValues();
            initialValues.put("action", action);
            initialValues.put("value", value);
            // The stats timestamp column is text, so the Date is written as an ISO 8601 string,
            // and getMetrics turns it back with ISO8601.parse.
            initialValues.put("timestamp", ISO8601.format(timestamp));

            context.getContentResolver().insert(metricsUri, initialValues);
        }
        catch (Throwable t) {
            AlarmHelper.cancelAlarms(context);
        }
    }

    public ArrayList<Metric> getMetrics() {
        try {

            Cursor cursor = context.getContentResolver().query(metricsUri,
                    new String[] {"_id", "action", "value", "timestamp"}, null, null, null);

            if (cursor != null) {
                cursor.moveToFirst();
            } else {
                // Returns null, not an empty list, when the provider returns no cursor, which
                // Provider.query does when its database cannot be opened; an empty table gives an
                // empty list.
                return null;
            }

            ArrayList<Metric> metrics = new ArrayList<Metric>();

            if (cursor.getCount() > 0) {

                cursor.moveToFirst();

                while (!cursor.isAfterLast()) {
                    Metric m = new Metric();
                    // Column indexes follow the projection order: 0 is _id and is not read, 1 is
                    // action, 2 is value and 3 is timestamp.
                    m.setAction(cursor.getString(1));
                    m.setValue(cursor.getString(2));
                    try {
                        m.setTimestamp(ISO8601.parse(cursor.getString(3)));
                    } catch (Exception e) {
                        // an unparsable timestamp leaves the metric without a date
                    }
                    metrics.add(m);
                    cursor.moveToNext();
                }

            }

            cursor.close();

            return metrics;
        }
        catch (Throwable t) {
            AlarmHelper.cancelAlarms(context);
        }

        return null;
    }
}
