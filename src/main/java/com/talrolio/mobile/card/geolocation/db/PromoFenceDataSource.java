/*
 * Stores promo fence records in the promoFence table: a promo code with two alert texts, one for
 * users signed up to the promo and one for users who are not. createPromoFence inserts a row,
 * reads it back by its generated key and returns it; getPromoFenceByPromoCode looks a record up by
 * code. Both build the result through cursorToLocation, which splits each row into a
 * PromoFenceJson holding two AlertJson objects. open() must run before any other method, as it
 * sets the database field they all use.
 */
package com.talrolio.mobile.card.geolocation.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.talrolio.mobile.card.common.utils.Log;
import com.talrolio.mobile.card.geolocation.json.AlertJson;
import com.talrolio.mobile.card.geolocation.json.PromoFenceJson;

public class PromoFenceDataSource {

    String TAG = getClass().getSimpleName();

    private SQLiteDatabase database;
    private LocationSQLiteHelper dbHelper;

    /**
     * Index 0 is the generated _id, which cursorToLocation skips. Indexes 2 to 4 hold the
     * signed-up alert and 5 to 7 the not-signed-up one.
     */
    private String[] allColumns = { LocationSQLiteHelper.COLUMN_ID,
            LocationSQLiteHelper.COLUMN_PROMO_CODE,
            LocationSQLiteHelper.COLUMN_SIGNED_UP_TITLE,
            LocationSQLiteHelper.COLUMN_SIGNED_UP_CONTENT,
            LocationSQLiteHelper.COLUMN_SIGNED_UP_Deeplink,
            LocationSQLiteHelper.COLUMN_NOT_SIGNED_UP_TITLE,
            LocationSQLiteHelper.COLUMN_NOT_SIGNED_UP_CONTENT,
            LocationSQLiteHelper.COLUMN_NOT_SIGNED_UP_Deeplink };

    public PromoFenceDataSource(Context context) {
        dbHelper = new LocationSQLiteHelper(context);
    }

    /**
     * Opens the database
     * 
     * @throws SQLException
     */
    public void open() throws SQLException {
        database = dbHelper.getWritableDatabase();
    }

    /**
     * Closes the database
     */
    public void close() {
        dbHelper.close();
    }

    public PromoFenceJson createPromoFence(String promoCode,
            String signedUpTitle, String signedUpContent,
            String signedUpDeeplink, String notSignedUpTitle,
            String notSignedUpContent, String notSignedUpDeeplink) {
        ContentValues values = new ContentValues();
        values.put(LocationSQLiteHelper.COLUMN_PROMO_CODE, promoCode);
        values.put(LocationSQLiteHelper.COLUMN_SIGNED_UP_TITLE, signedUpTitle);
        values.put(LocationSQLiteHelper.COLUMN_SIGNED_UP_CONTENT,
                signedUpContent);
        values.put(LocationSQLiteHelper.COLUMN_SIGNED_UP_Deeplink,
                signedUpDeeplink);
        values.put(LocationSQLiteHelper.COLUMN_NOT_SIGNED_UP_TITLE,
                notSignedUpTitle);
        values.put(LocationSQLiteHelper.COLUMN_NOT_SIGNED_UP_CONTENT,
                notSignedUpContent);
        values.put(LocationSQLiteHelper.COLUMN_NOT_SIGNED_UP_Deeplink,
                notSignedUpDeeplink);

        // _id is an autoincrement key, so insertId is the new row's id and the query below reads
        // back exactly that row.
        long insertId = database.insert(LocationSQLiteHelper.TABLE_PROMO_FENCE,
                null, values);
        Cursor cursor = database.query(LocationSQLiteHelper.TABLE_PROMO_FENCE,
                allColumns, LocationSQLiteHelper.COLUMN_ID + " = " + insertId,
                null, null, null, null);
        cursor.moveToFirst();
        PromoFenceJson promoFence = cursorToLocation(cursor);
        cursor.close();
        return promoFence;
    }

    public void deleteAllPromoFences() {
        database.delete(LocationSQLiteHelper.TABLE_PROMO_FENCE, null, null);
    }

    public PromoFenceJson getPromoFenceByPromoCode(String promoCode) {
        PromoFenceJson promoFence = null;
        // A null code skips the query and yields null, since Android cannot bind a null selection
        // argument.
        if (promoCode != null) {
            Log.v(TAG, "Promo code: " + promoCode);
            String selection = LocationSQLiteHelper.COLUMN_PROMO_CODE + " = ?";
            String[] selectionArgs = { promoCode };

            Cursor cursor = database.query(
                    LocationSQLiteHelper.TABLE_PROMO_FENCE, allColumns,
                    selection, selectionArgs, null, null, null);

            // The table puts no unique constraint on the code, so several rows may match. Each
            // match overwrites promoFence, so the last row read is returned, or null if none
            // match.
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                promoFence = cursorToLocation(cursor);
                cursor.moveToNext();
            }
            cursor.close();
        }
        return promoFence;
    }

    /**
     * Reads from the row the cursor is on, so the caller must already have moved it to a valid
     * row.
     */
    private PromoFenceJson cursorToLocation(Cursor cursor) {
        PromoFenceJson promoFence = new PromoFenceJson();
        Log.v(TAG, "Cursor: " + cursor.toString());
        promoFence.setPromoCode(cursor.getString(1));

        AlertJson signedUp = new AlertJson();
        signedUp.setTitle(cursor.getString(2));
        signedUp.setContent(cursor.getString(3));
        signedUp.setDeepLink(cursor.getString(4));
        AlertJson notSignedUp = new AlertJson();
        notSignedUp.setTitle(cursor.getString(5));
        notSignedUp.setContent(cursor.getString(6));
        notSignedUp.setDeepLink(cursor.getString(7));
        promoFence.setSignedUpAlert(signedUp);
        promoFence.setNotSignedUpAlert(notSignedUp);
        return promoFence;
    }
}
