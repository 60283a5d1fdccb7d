package data.model;

import app.message.model.ColumnDef;

/**
 * The table of the messages: each row keyed by id, its record as JSON.
 */
public class SlotItem extends AbstractTable {
    @Override
    public String getTableName() {
        return "messages";
    }

    @Override
    public ColumnDef[] getColumns() {
        return new ColumnDef[]{new ColumnDef("id", "TEXT", false, 1, " PRIMARY KEY "), new ColumnDef("json", "TEXT", true, 1)};
    }
}
