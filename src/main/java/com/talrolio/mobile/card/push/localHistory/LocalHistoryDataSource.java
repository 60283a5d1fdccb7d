package com.talrolio.mobile.card.push.localHistory;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.talrolio.mobile.card.push.PushPreferences;
import com.talrolio.mobile.card.push.alertbadge.Notification;
import com.talrolio.mobile.common.Utils;

import java.util.ArrayList;
import java.util.List;

public class LocalHistoryDataSource {

    // Database fields
    private SQLiteDatabase database;
    private final LocalHistorySQLiteHelper dbHelper;
    private final String[] columns = new String[] { LocalHistorySQLiteHelper.HistoryColumns.COLUMN_ID,
            LocalHistorySQLiteHelper.HistoryColumns.COLUMN_SUBJECT,
            LocalHistorySQLiteHelper.HistoryColumns.COLUMN_NOTIFICATIONTEXT,
            LocalHistorySQLiteHelper.HistoryColumns.COLUMN_MSGREADINDICATOR,
            LocalHistorySQLiteHelper.HistoryColumns.COLUMN_SENDDATE,
            LocalHistorySQLiteHelper.HistoryColumns.COLUMN_CUSTOMDATA
    };

    private final Context context;

    String logTag = getClass().getSimpleName();

    public LocalHistoryDataSource(final Context context) {
        dbHelper = new LocalHistorySQLiteHelper(context);
        this.context = context;
    }

    public void open() {
        database = dbHelper.getWritableDatabase();
    }

    public void close() {
        dbHelper.close();
    }

    private void adjustPushCount(final int diff) {
        if(Utils.isTablet(context)){
        	final PushPreferences mInstance = PushPreferences.getInstance(context);
        	int pushCount = mInstance.getPushCount();
            Log.v(logTag, "Current push count: " + pushCount);
            pushCount += diff;
            Log.v(logTag, "Altered push count: " + pushCount);
            mInstance.setPushCount(pushCount);
        }else{
        	final SharedPreferences settings = context.getSharedPreferences("PUSH_PREF", Context.MODE_PRIVATE);
	        
            int pushCount = settings.getInt("pushCount", 0); //returns 0 if key isnt found
	
	        Log.v(logTag, "Current push count: " + pushCount);
	        pushCount += diff;
	
	        Log.v(logTag, "Altered push count: " + pushCount);
	        settings.edit().putInt("pushCount", pushCount).commit();
        }
        
    }

    public int countUnread() {
        final List<Notification> comments = new ArrayList<Notification>();

        final String where = LocalHistorySQLiteHelper.HistoryColumns.COLUMN_MSGREADINDICATOR + " = ?";
        final String[] whereArgs = {"0"};// 0 for not clicked, 1 for clicked/done

        final Cursor cursor = database.query(
                LocalHistorySQLiteHelper.TABLE_NAME, columns, where, whereArgs, null, null, null);

        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            final Notification comment = cursorToNotification(cursor);
            comments.add(comment);
            cursor.moveToNext();
        }
        cursor.close();
        return comments.size();
    }

    public void deleteNotification(final Notification notification) {
        final String reqId = notification.getReqId();
        database.delete(LocalHistorySQLiteHelper.TABLE_NAME, LocalHistorySQLiteHelper.HistoryColumns.COLUMN_ID
                + " = ?", new String[]{reqId});

    }

    public void markAsRead(final Notification notification) {

        if("N".equalsIgnoreCase(notification.getMsgReadInd())){
            adjustPushCount(-1);
            notification.setMsgReadInd("Y"); // Mark message as read
        }
        // retrieve the notification ID
        final String reqId = notification.getReqId();
        Log.v(logTag, "Marking notification as read: " + notification.getReqId());
        final ContentValues values = new ContentValues();
        values.put(LocalHistorySQLiteHelper.HistoryColumns.COLUMN_MSGREADINDICATOR, true);
        database.update(LocalHistorySQLiteHelper.TABLE_NAME, values,
                LocalHistorySQLiteHelper.HistoryColumns.COLUMN_ID + " = ?",
                new String[]{reqId});

    }

    /**
     * Keeps an alert the app raised itself (a promotion's geofence alert) in the history, unread;
     * its deep link and button travel in the custom data, as "msgType=LINK,button=LABEL".
     *
     * @param countAsUnread whether the alert bell's count goes up by one
     */
    public void createLocalHistory(final String subject, final String text, final String deepLink,
            final String button, final boolean countAsUnread) {
        final ContentValues values = new ContentValues();
        values.put(LocalHistorySQLiteHelper.HistoryColumns.COLUMN_SUBJECT, subject);
        values.put(LocalHistorySQLiteHelper.HistoryColumns.COLUMN_NOTIFICATIONTEXT, text);
        values.put(LocalHistorySQLiteHelper.HistoryColumns.COLUMN_MSGREADINDICATOR, 0);
        values.put(LocalHistorySQLiteHelper.HistoryColumns.COLUMN_SENDDATE,
                new java.text.SimpleDateFormat("MM/dd/yyyy hh:mm a", java.util.Locale.US).format(new java.util.Date()));
        values.put(LocalHistorySQLiteHelper.HistoryColumns.COLUMN_CUSTOMDATA, "msgType=" + deepLink + ",button=" + button);
        database.insert(LocalHistorySQLiteHelper.TABLE_NAME, null, values);
        if (countAsUnread) {
            adjustPushCount(1);
        }
    }

    /** Empties the history, and the alert bell's count with it. */
    public void deleteAllNotifications() {
        adjustPushCount(-countUnread());
        database.delete(LocalHistorySQLiteHelper.TABLE_NAME, null, null);
    }

    public List<Notification> getNotifications() {
        final List<Notification> comments = new ArrayList<Notification>();

        Log.v("Database: ", "" + database);

        final Cursor cursor = database.query(LocalHistorySQLiteHelper.TABLE_NAME, columns, null, null, null, null, null);

        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            final Notification comment = cursorToNotification(cursor);
            comments.add(comment);
            cursor.moveToNext();
        }
        cursor.close();
        return comments;
    }

    private Notification cursorToNotification(final Cursor cursor) {
        final Notification notification = new Notification();
        notification.setReqId(Integer.toString(cursor.getInt(0)));
        notification.setSubject(cursor.getString(1));
        notification.setNotificationText(cursor.getString(2));
        notification.setMsgReadInd(cursor.getInt(3) == 1 ? "Y" : "N");
        notification.setSentDate(cursor.getString(4));
        notification.setCustomData(cursor.getString(5));
        notification.setLocal(true);
        return notification;
    }
}
