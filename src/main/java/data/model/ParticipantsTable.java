/*
 * Schema for the participants table, with four TEXT columns in the order they are added and alias
 * made the primary key through its fifth argument.
 */
package data.model;

import java.util.ArrayList;
import java.util.List;

import app.message.model.ColumnDef;

public class ParticipantsTable extends AbstractTable {


    @Override
    public String getTableName() {
        return "participants";
    }

    @Override
    public ColumnDef[] getColumns() {
        List<ColumnDef> cols = new ArrayList<>();

        cols.add(new ColumnDef("alias", "TEXT", true, 1, " PRIMARY KEY "));

        cols.add(new ColumnDef("first_name", "TEXT", true, 1));

        cols.add(new ColumnDef("last_name", "TEXT", true, 1));

        cols.add(new ColumnDef("profile_pic_url", "TEXT", true, 1));

        // Turns the list into an array and keeps the order in which the columns were added.
        return cols.toArray(new ColumnDef[0]);
    }

}
