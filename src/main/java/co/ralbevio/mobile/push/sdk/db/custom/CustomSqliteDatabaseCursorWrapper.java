package co.ralbevio.mobile.push.sdk.db.custom;

import android.annotation.TargetApi;
import android.content.ContentResolver;
import android.database.CharArrayBuffer;
import android.database.ContentObserver;
import android.database.Cursor;
import android.database.DataSetObserver;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import co.quanenix.mobile.sdk.core.api.db.SqlCursor;

/**
 * Wrapper for SqliteX database cursor implementation.
 */
public class CustomSqliteDatabaseCursorWrapper implements SqlCursor {

    /**
     * One shared, stateless instance is returned by every cursor's getFieldTypes.
     */
    public static final SqlCursor.FieldTypes FIELD_TYPES = new FieldTypes();

    /**
     * The wrapped cursor. Every call below forwards to it, and closing this wrapper closes it.
     */
    public Cursor source;
    
    /**
     * Picks the class by the running API level. M and above forwards both getNotificationUri and
     * setExtras. KitKat up to M forwards only getNotificationUri. Older levels use this base
     * class, where both do nothing useful.
     */
    public static SqlCursor createCursorWrapper(Cursor source) {

        int sdkVersionId = Build.VERSION.SDK_INT;
        if (sdkVersionId >= Build.VERSION_CODES.M) {
            return new AndroidMOrAboveDatabaseCursorWrapper(source);
        }
        else if (sdkVersionId >= Build.VERSION_CODES.KITKAT) {
            return new KitKatOrAboveDatabaseCursorWrapper(source);
        }
        
        return new CustomSqliteDatabaseCursorWrapper(source);
    }
    
    
    public CustomSqliteDatabaseCursorWrapper(Cursor source) {
    
        this.source = source;
    }
    
    public void close() {
        
        source.close();
    }

    public void copyStringToBuffer(int columnIndex, CharArrayBuffer buffer) {
        
        source.copyStringToBuffer(columnIndex, buffer);
    }

    public void deactivate() {
        
        source.deactivate();
    }

    public byte[] getBlob(int columnIndex) {
        
        return source.getBlob(columnIndex);
    }

    public int getColumnCount() {
        
        return source.getColumnCount();
    }

    public int getColumnIndex(String columnName) {
        
        return source.getColumnIndex(columnName);
    }

    public int getColumnIndexOrThrow(String columnName) throws IllegalArgumentException {

        return source.getColumnIndexOrThrow(columnName);
    }

    public String getColumnName(int columnIndex) {

        return source.getColumnName(columnIndex);
    }

    public String[] getColumnNames() {

        return source.getColumnNames();
    }
    
    public int getCount() {

        return source.getCount();
    }

    public SqlCursor.FieldTypes getFieldTypes() {

        return FIELD_TYPES;
    }

    public double getDouble(int columnIndex) {

        return source.getDouble(columnIndex);
    }

    public Bundle getExtras() {

        return source.getExtras();
    }

    public float getFloat(int columnIndex) {

        return source.getFloat(columnIndex);
    }

    public int getInt(int columnIndex) {

        return source.getInt(columnIndex);
    }

    public long getLong(int columnIndex) {

        return source.getLong(columnIndex);
    }

    /**
     * Always null in this base class; the KitKat and M subclasses forward the call instead.
     */
    public Uri getNotificationUri() {

        // This method requires android KitKat or higher.
        return null;
    }

    public int getPosition() {

        return source.getPosition();
    }

    public short getShort(int columnIndex) {

        return 0;
    }

    public String getString(int columnIndex) {

        return source.getString(columnIndex);
    }

    public int getType(int columnIndex) {

        return source.getType(columnIndex);
    }

    public boolean getWantsAllOnMoveCalls() {

        return source.getWantsAllOnMoveCalls();
    }

    public boolean isAfterLast() {

        return source.isAfterLast();
    }

    public boolean isBeforeFirst() {

        return source.isBeforeFirst();
    }

    public boolean isClosed() {

        return source.isClosed();
    }

    public boolean isFirst() {

        return source.isFirst();
    }

    public boolean isLast() {

        return source.isLast();
    }

    public boolean isNull(int columnIndex) {

        return source.isNull(columnIndex);
    }

    public boolean move(int offset) {

        return source.move(offset);
    }

    public boolean moveToFirst() {

        return source.moveToFirst();
    }

    public boolean moveToLast() {

        return source.moveToLast();
    }

    public boolean moveToNext() {

        return source.moveToNext();
    }

    public boolean moveToPosition(int position) {

        return source.moveToPosition(position);
    }

    public boolean moveToPrevious() {

        return source.moveToPrevious();
    }

    public void registerContentObserver(ContentObserver observer) {

        source.registerContentObserver(observer);
    }

    public void registerDataSetObserver(DataSetObserver observer) {

        source.registerDataSetObserver(observer);
    }

    public boolean requery() {

        return source.requery();
    }

    public Bundle respond(Bundle extras) {

        return source.respond(extras);
    }

    /**
     * Extras passed here are dropped in this base class and in the KitKat subclass; only the M
     * subclass forwards them.
     */
    public void setExtras(Bundle extras) {

       // This method requires android M or higher.
    }

    public void setNotificationUri(ContentResolver cr, Uri uri) {

        source.setNotificationUri(cr, uri);
    }

    public void unregisterContentObserver(ContentObserver observer) {

        source.unregisterContentObserver(observer);
    }

    public void unregisterDataSetObserver(DataSetObserver observer) {

        source.unregisterDataSetObserver(observer);
    }
    
    
    /**
     * Chosen by createCursorWrapper when SDK_INT is M or higher.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public static class AndroidMOrAboveDatabaseCursorWrapper extends CustomSqliteDatabaseCursorWrapper {
        
        public AndroidMOrAboveDatabaseCursorWrapper(Cursor source) {
            
            super(source);
        }

        @Override
        public Uri getNotificationUri() {
            
            return source.getNotificationUri();
        }

        @Override
        public void setExtras(Bundle extras) {
            
            source.setExtras(extras);    
        }
    }

    /**
     * Chosen for KitKat up to but not including M; setExtras stays a no-op here.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static class KitKatOrAboveDatabaseCursorWrapper extends CustomSqliteDatabaseCursorWrapper {
        
        public KitKatOrAboveDatabaseCursorWrapper(Cursor source) {
            
            super(source);
        }

        @Override
        public Uri getNotificationUri() {
            
            return source.getNotificationUri();
        }
    }

    /**
     * Maps the SDK's field type queries onto the Cursor.FIELD_TYPE_* constants, which are what
     * getType returns through these wrappers.
     */
    public static class FieldTypes implements SqlCursor.FieldTypes {

        public int getFloatFieldType() {
            return Cursor.FIELD_TYPE_FLOAT;
        }

        public int getIntegerFieldType() {
            return Cursor.FIELD_TYPE_INTEGER;
        }

        public int getStringFieldType() {
            return Cursor.FIELD_TYPE_STRING;
        }
    }
}
