package app.message.model;

/**
 * One column of a table of the SDK's database: its name, SQL type, whether it takes NULL, the
 * schema version that added it and any extra clause.
 */
public class ColumnDef {
    private final String columnName;
    private final String type;
    private final boolean nullable;
    private final int versionNumber;
    private final String extra;

    public ColumnDef(String columnName, String type, boolean nullable, int versionNumber) {
        this(columnName, type, nullable, versionNumber, "");
    }

    public ColumnDef(String columnName, String type, boolean nullable, int versionNumber, String extra) {
        this.columnName = columnName;
        this.type = type;
        this.nullable = nullable;
        this.versionNumber = versionNumber;
        this.extra = extra;
    }

    public String getColumnName() {
        return columnName;
    }

    public int getVersionNumber() {
        return versionNumber;
    }

    public String getColumnDefForQuery() {
        return columnName + " " + type + (nullable ? "" : " NOT NULL") + extra;
    }
}
