package co.dortatix.sdk.core.db;

import java.util.Date;

public class DateColumnConverter implements DatabaseHelper.TypeTemplate {
    public Date fromDbValue(Long value) {
        // A null value throws NullPointerException when it is unboxed.
        return new Date(value);
    }
    public Long toDbValue(Date date) {
        // A null date is stored as 0, so it reads back as an epoch Date, not null.
        return (date == null)? 0 : date.getTime();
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
