package co.dortatix.sdk.core.db;

import java.util.Date;

public class DateColumnConverter implements DatabaseHelper.TypeTemplate {
    public Date fromDbValue(Long value) {
        // A null value reads back as a null Date.
        return (value == null) ? null : new Date(value);
    }
    public Long toDbValue(Date date) {
        // A null date is stored as null, so it reads back as null.
        return (date == null)? null : Long.valueOf(date.getTime());
    }

    @Override
    public String getColumnType() {
        return "INTEGER";
    }
    @Override
    public Object fromDbValue(Object value) {
        return fromDbValue((Long)value);
    }
    @Override
    public Object toDbValue(Object value) {
        return toDbValue((Date) value);
    }
}
