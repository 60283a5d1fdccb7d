package data.model;

import app.message.model.ColumnDef;

/**
 * The table of the conversations: each row keyed by id, its record as JSON.
 */
public class DividerItem extends AbstractTable {
    @Override
    public String getTableName() {
        return "conversations";
    }

    @Override
    public ColumnDef[] getColumns() {
        return new ColumnDef[]{new ColumnDef("id", "TEXT", false, 1, " PRIMARY KEY "), new ColumnDef("json", "TEXT", true, 1)};
    }
}
