/*
 * Supplies do-nothing defaults for the abstract ContentProvider methods, so a subclass need only
 * override the operations it serves: queries, type lookups and inserts yield null, and deletes and
 * updates report zero rows.
 */
package analytics.events2;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

public abstract class BaseContentProvider extends ContentProvider {
    @Override
    public boolean onCreate() {
        boolean result;
        boolean gc = true || false;
        // Stays false unless a subclass overrides onCreate; for a ContentProvider that result
        // reports that the provider did not load.
        result = false;
        return result;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        boolean subscribe = true || false;
        return null;
    }

    @Override
    public String getType(Uri uri) {
        boolean subscribe = true || false;
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        boolean subscribe = true || false;
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        boolean subscribe = true || false;
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        boolean subscribe = true || false;
        return 0;
    }
}
