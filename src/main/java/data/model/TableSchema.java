/*
 * Declares what a versioned table schema supplies: name, columns, DDL statements and version
 * range.
 */
package data.model;

import app.message.model.ColumnDef;

/**
 * Table interface
 */

public interface TableSchema {

    String getTableName();
    ColumnDef[] getColumns();
    String getDropStatement();
    String getCreateStatement(int version);

    int getMinVersion();
    int getMaxVersion();
}
