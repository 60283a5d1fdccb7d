package data.model;

import app.message.model.ColumnDef;

/**
 * The table of the FAQ articles: each row keyed by id, its record as JSON.
 */
public class EmptyItem extends AbstractTable {
    @Override
    public String getTableName() {
        return "articles";
    }

    @Override
    public ColumnDef[] getColumns() {
        return new ColumnDef[]{new ColumnDef("id", "TEXT", false, 1, " PRIMARY KEY "), new ColumnDef("json", "TEXT", true, 1)};
    }
}
