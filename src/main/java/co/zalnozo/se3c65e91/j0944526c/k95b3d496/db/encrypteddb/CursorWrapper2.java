/*
 * Adapts an android.database.Cursor to the SqlCursor interface by holding it in the source field
 * and forwarding most calls to it, so results from the sqlite wrapper can be handed out as
 * SqlCursor. The static wrap method is the entry point used by the database and query-builder
 * wrappers. It always builds an ExtrasCursorWrapper, so returned cursors also forward
 * getNotificationUri and setExtras, which the base class answers with null and ignores. Column
 * type codes come from one shared FieldTypes instance that returns the platform Cursor constants,
 * so callers can compare getType results without referring to android classes.
 */
package co.zalnozo.se3c65e91.j0944526c.k95b3d496.db.encrypteddb;

import android.content.ContentResolver;
import android.database.CharArrayBuffer;
import android.database.ContentObserver;
import android.database.Cursor;
import android.database.DataSetObserver;
import android.net.Uri;
import android.os.Bundle;

import co.quanenix.mobile.sdk.core.api.db.SqlCursor;

public class CursorWrapper2 implements SqlCursor {

    /**
     * One stateless instance shared by all wrappers; getFieldTypes returns it, so values from
     * getType can be compared against its getters.
     */
    protected static final SqlCursor.FieldTypes FIELD_TYPES = new FieldTypes();

    /**
     * Maps the SqlCursor type queries onto the platform Cursor constants, the same codes that
     * getType passes through from source.
     */
    public static class FieldTypes implements SqlCursor.FieldTypes {
        @Override
        public int getIntegerFieldType() {
            return android.database.Cursor.FIELD_TYPE_INTEGER;
        }

        @Override
        public int getFloatFieldType() {
            return android.database.Cursor.FIELD_TYPE_FLOAT;
        }

        @Override
        public int getStringFieldType() {
            return android.database.Cursor.FIELD_TYPE_STRING;
        }
    }

    /**
     * Variant that forwards getNotificationUri to source instead of returning the base class's
     * null, while still ignoring setExtras.
     */
    static class NotificationCursorWrapper extends CursorWrapper2 {

        public NotificationCursorWrapper(android.database.Cursor source) {
            super(source);
        }

        @Override
        public android.net.Uri getNotificationUri() {
            return this.source.getNotificationUri();
        }
    }

    /**
     * The variant built by wrap: forwards both getNotificationUri and setExtras to source, so a
     * bundle passed to setExtras reaches the underlying cursor and can come back through
     * getExtras.
     */
    static class ExtrasCursorWrapper extends CursorWrapper2 {

        public ExtrasCursorWrapper(android.database.Cursor source) {
            super(source);
        }

        @Override
        public android.net.Uri getNotificationUri() {
            return this.source.getNotificationUri();
        }

        @Override
        public void setExtras(Bundle bundle) {
            this.source.setExtras(bundle);
        }
    }

    /**
     * The wrapped cursor; protected so the nested variants can reach it. It is set once in the
     * constructor and not checked for null, so a null cursor fails with NullPointerException on
     * the first forwarded call.
     */
    protected Cursor source;

    public CursorWrapper2(android.database.Cursor source) {
        this.source = source;
    }

    @Override
    public int getCount() {
        return source.getCount();
    }

    @Override
    public int getPosition() {
        return source.getPosition();
    }

    @Override
    public boolean move(int offset) {
        return source.move(offset);
    }

    @Override
    public boolean moveToPosition(int position) {
        return source.moveToPosition(position);
    }

    @Override
    public boolean moveToFirst() {
        return source.moveToFirst();
    }

    @Override
    public boolean moveToLast() {
        return source.moveToLast();
    }

    @Override
    public boolean moveToNext() {
        return source.moveToNext();
    }

    @Override
    public boolean moveToPrevious() {
        return source.moveToPrevious();
    }

    @Override
    public boolean isFirst() {
        return source.isFirst();
    }

    @Override
    public boolean isLast() {
        return source.isLast();
    }

    @Override
    public boolean isBeforeFirst() {
        return source.isBeforeFirst();
    }

    @Override
    public boolean isAfterLast() {
        return source.isAfterLast();
    }

    @Override
    public int getColumnIndex(String columnName) {
        return source.getColumnIndex(columnName);
    }

    @Override
    public int getColumnIndexOrThrow(String columnName) throws IllegalArgumentException {
        return source.getColumnIndexOrThrow(columnName);
    }

    @Override
    public String getColumnName(int columnIndex) {
        return source.getColumnName(columnIndex);
    }

    @Override
    public String[] getColumnNames() {
        return source.getColumnNames();
    }

    @Override
    public int getColumnCount() {
        return source.getColumnCount();
    }

    @Override
    public byte[] getBlob(int columnIndex) {
        return source.getBlob(columnIndex);
    }

    @Override
    public String getString(int columnIndex) {
        return source.getString(columnIndex);
    }

    @Override
    public int getInt(int columnIndex) {
        return source.getInt(columnIndex);
    }

    @Override
    public long getLong(int columnIndex) {
        return source.getLong(columnIndex);
    }

    @Override
    public float getFloat(int columnIndex) {
        return source.getFloat(columnIndex);
    }

    @Override
    public double getDouble(int columnIndex) {
        return source.getDouble(columnIndex);
    }

    @Override
    public int getType(int columnIndex) {
        return source.getType(columnIndex);
    }

    @Override
    public boolean isNull(int columnIndex) {
        return source.isNull(columnIndex);
    }

    @Override
    public short getShort(int columnIndex) {
        return 0;
    }

    @Override
    public void deactivate() {
        source.deactivate();
    }

    @Override
    public boolean requery() {
        return source.requery();
    }

    @Override
    public void close() {
        source.close();
    }

    @Override
    public boolean isClosed() {
        return source.isClosed();
    }

    @Override
    public void copyStringToBuffer(int columnIndex, CharArrayBuffer buffer) {
        source.copyStringToBuffer(columnIndex, buffer);
    }

    @Override
    public void registerContentObserver(ContentObserver observer) {
        source.registerContentObserver(observer);
    }

    @Override
    public void unregisterContentObserver(ContentObserver observer) {
        source.unregisterContentObserver(observer);
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        source.registerDataSetObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        source.unregisterDataSetObserver(observer);
    }

    /**
     * Forwarded even though the base getNotificationUri returns null; only the nested variants
     * read the URI back from source.
     */
    @Override
    public void setNotificationUri(ContentResolver cr, Uri notifyUri) {
        source.setNotificationUri(cr, notifyUri);
    }

    /**
     * The base class answers null; NotificationCursorWrapper and ExtrasCursorWrapper override this
     * to read from source.
     */
    @Override
    public Uri getNotificationUri() {
        return null;
    }

    @Override
    public boolean getWantsAllOnMoveCalls() {
        return source.getWantsAllOnMoveCalls();
    }

    @Override
    public Bundle getExtras() {
        return source.getExtras();
    }

    /**
     * Empty in the base class, so extras are dropped unless the cursor is an ExtrasCursorWrapper,
     * which is what wrap returns.
     */
    @Override
    public void setExtras(Bundle extras) {

    }

    @Override
    public Bundle respond(Bundle extras) {
        return source.respond(extras);
    }

    @Override
    public SqlCursor.FieldTypes getFieldTypes() {
        return FIELD_TYPES;
    }

    /**
     * Every SqlCursor from SqliteDatabaseWrapper.query, rawQuery and QueryBuilderWrapper.query
     * passes through here, so changing the variant chosen changes notification-URI and extras
     * behavior for all of them.
     */
    static SqlCursor wrap(android.database.Cursor cursor) {
        return new ExtrasCursorWrapper(cursor);
    }

}
