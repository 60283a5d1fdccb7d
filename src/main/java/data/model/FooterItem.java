package data.model;

import app.message.model.ColumnDef;

/**
 * The table of the tags of channels, categories and articles: each row keyed by id, its record as JSON.
 */
public class FooterItem extends AbstractTable {
    @Override
    public String getTableName() {
        return "tags";
    }

    @Override
    public ColumnDef[] getColumns() {
        return new ColumnDef[]{new ColumnDef("id", "TEXT", false, 1, " PRIMARY KEY "), new ColumnDef("json", "TEXT", true, 1)};
    }
}
