/*
 * Adapts an Android Cursor to the SqlCursor interface by forwarding nearly every call to the
 * wrapped cursor held in source. Query paths in this package get instances only through wrap,
 * which returns the NotifyingCursorWrapper subclass. Those cursors therefore forward notification
 * URIs and extras, while the base class answers null and drops extras. getShort is answered
 * without the cursor, and field-type codes come from one shared FieldTypes instance. The wrapper
 * keeps no state of its own, so position, closing and observers all live in the underlying cursor.
 */
package co.zalnozo.se3c65e91.j0944526c.k95b3d496.db.r157393c9;

import android.content.ContentResolver;
import android.database.CharArrayBuffer;
import android.database.ContentObserver;
import android.database.Cursor;
import android.database.DataSetObserver;
import android.net.Uri;
import android.os.Bundle;

import co.quanenix.mobile.sdk.core.api.db.SqlCursor;

/**
 * This is wrapper for {@link Cursor} so it conforms to {@link SqlCursor}.
 */
public class CursorWrapper implements SqlCursor {

    /**
     * One instance serves every wrapper; it holds no state, so getFieldTypes can hand out the same
     * object each time.
     */
    protected static final SqlCursor.FieldTypes FIELD_TYPES = new FieldTypes();

    /**
     * The wrapped cursor, never replaced after construction in this code; if it is null, every
     * forwarded call throws NullPointerException.
     */
    protected Cursor source;

    public CursorWrapper(Cursor source) {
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
    public short getShort(int columnIndex) {
        // Not read from the cursor; always 0.
        return 0;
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

    @Override
    public void setNotificationUri(ContentResolver cr, Uri uri) {
       source.setNotificationUri(cr, uri);
    }

    @Override
    public SqlCursor.FieldTypes getFieldTypes() {
        return FIELD_TYPES;
    }

    /**
     * Used by wrap for all query results. It adds forwarding of getNotificationUri and setExtras,
     * which the base class otherwise answers with null and ignores.
     */
    static class NotifyingCursorWrapper extends CursorWrapper {

        public NotifyingCursorWrapper(Cursor source) {
            super(source);
        }

        @Override
        public Uri getNotificationUri(){
            return source.getNotificationUri();
        }

        @Override
        public void setExtras(Bundle extras){
            source.setExtras(extras);
        }
    }

    /**
     * Forwards the notification URI like NotifyingCursorWrapper but keeps the base class's no-op
     * setExtras.
     */
    static class UriCursorWrapper extends CursorWrapper{

        public UriCursorWrapper(Cursor source) {
            super(source);
        }

        @Override
        public Uri getNotificationUri(){
            return source.getNotificationUri();
        }
    }

    /**
     * Maps the abstract field kinds onto Android's cursor type codes: getIntegerFieldType returns
     * Cursor.FIELD_TYPE_INTEGER, so a column for which getType returns that value holds an
     * integer. There is no accessor here for blob or null codes.
     */
    public static class FieldTypes implements SqlCursor.FieldTypes {

        @Override
        public int getIntegerFieldType() {
            return Cursor.FIELD_TYPE_INTEGER;
        }

        @Override
        public int getFloatFieldType() {
            return Cursor.FIELD_TYPE_FLOAT;
        }

        @Override
        public int getStringFieldType() {
            return Cursor.FIELD_TYPE_STRING;
        }
    }

    // The base wrapper ignores extras; NotifyingCursorWrapper delegates them.
    @Override
    public void setExtras(Bundle extras){
    }

    /**
     * Unlike setExtras, getExtras and respond always forward to the source cursor, in the base
     * class too.
     */
    @Override
    public Bundle getExtras(){
        return source.getExtras();
    }

    @Override
    public Bundle respond(Bundle extras){
        return source.respond(extras);
    }

    @Override
    public boolean getWantsAllOnMoveCalls() {
        return source.getWantsAllOnMoveCalls();
    }

    // The base wrapper has no notification URI; subclasses delegate to the cursor.
    @Override
    public Uri getNotificationUri(){
        return null;
    }

    /**
     * Every cursor from SqliteDatabaseWrapper.query, rawQuery and SqlQueryBuilder.query passes
     * through here, so each gets the notifying variant. A null cursor is wrapped as is and fails
     * only on first use.
     */
    static SqlCursor wrap(Cursor source) {
        return new NotifyingCursorWrapper(source);
    }
}
