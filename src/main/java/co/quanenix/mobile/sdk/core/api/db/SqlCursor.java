/*
 * Extends the platform Cursor so database code reads rows through one type, and adds getFieldTypes
 * for the implementation's own type codes.
 */
package co.quanenix.mobile.sdk.core.api.db;

import android.database.Cursor;

public interface SqlCursor extends Cursor {

    /**
     * Gives the int codes that the underlying implementation uses for float, integer and string
     * fields, so they are read from here rather than fixed in code.
     */
    interface FieldTypes {
        int getFloatFieldType();
        int getIntegerFieldType();
        int getStringFieldType();
    }

    // field type constants of the underlying database implementation
    FieldTypes getFieldTypes();

    /**
     * The Cursor methods from here on are redeclared without new signatures, so each keeps its
     * inherited Cursor contract.
     */
    @Override
    void close();

    @Override
    void deactivate();

    @Override
    byte[] getBlob(int i);

    @Override
    int getColumnCount();

    @Override
    int getColumnIndex(String s);

    /**
     * Throws IllegalArgumentException when the column is absent, where getColumnIndex returns -1.
     */
    @Override
    int getColumnIndexOrThrow(String s) throws IllegalArgumentException;

    @Override
    String getColumnName(int i);

    @Override
    String[] getColumnNames();

    @Override
    int getCount();

    @Override
    double getDouble(int i);

    @Override
    float getFloat(int index);

    @Override
    int getInt(int i);

    @Override
    long getLong(int i);

    @Override
    int getPosition();

    @Override
    short getShort(int i);

    @Override
    String getString(int i);

    @Override
    int getType(int i);

    @Override
    boolean isAfterLast();

    @Override
    boolean isBeforeFirst();

    @Override
    boolean isClosed();

    @Override
    boolean isFirst();

    @Override
    boolean isLast();

    @Override
    boolean isNull(int i);

    @Override
    boolean move(int i);

    @Override
    boolean moveToFirst();

    @Override
    boolean moveToLast();

    @Override
    boolean moveToNext();

    @Override
    boolean moveToPosition(int i);

    @Override
    boolean moveToPrevious();

    @Override
    boolean requery();
}
