package data.model;

import app.message.model.ColumnDef;

/**
 * The table of the values of message placeholders: each row keyed by id, its record as JSON.
 */
public class PaddingItem extends AbstractTable {
    @Override
    public String getTableName() {
        return "placeholders";
    }

    @Override
    public ColumnDef[] getColumns() {
        return new ColumnDef[]{new ColumnDef("id", "TEXT", false, 1, " PRIMARY KEY "), new ColumnDef("json", "TEXT", true, 1)};
    }
}
