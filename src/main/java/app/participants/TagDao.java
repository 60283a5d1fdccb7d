/*
 * Reads and writes rows of the "tags" table through the database from DatabaseHelper. It deletes
 * every row of one tagged type, bulk-inserts tags with one statement compiled from FooterItem's
 * SQL, and builds a selection string matching tag names and, optionally, types.
 */
package app.participants;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.List;
import java.util.Map;

import data.model.FooterItem;
import analytics.events2.StringUtils;
import com.app.library.core.model.Tag;

public class TagDao extends DatabaseHelper {

    private Context context;

    public TagDao(Context context) {
        super(context);
        this.context = context.getApplicationContext();
    }

    @Override
    protected Map<String, Integer> readCursor(Cursor cursor) {
        return null;
    }

    public void deleteByType(Tag.TaggedType type) {
        getDatabase().delete("tags", "tagged_type = ? ", new String[]{Integer.toString(type.asInt())});
    }

    public void insertAll(List<Tag> tags) {
        String query = new FooterItem().getSql();
        SQLiteStatement statement = getDatabase().compileStatement(query);
        if (statement != null) {
            try {
                for (int i = 0; i < tags.size(); i++) {
                    Tag tag = tags.get(i);

                    // Bindings are cleared for each tag so every row is bound fresh. Positions 1
                    // to 3 must match the placeholders in the compiled SQL.
                    statement.clearBindings();
                    statement.bindString(1, tag.getTagName());
                    statement.bindString(2, tag.getTaggedItemId());
                    statement.bindString(3, Integer.toString(tag.getTaggedItemType().asInt()));
                    statement.execute();
                }
            } finally {
                // Runs even if an execute throws, so the compiled statement is always closed.
                closeStatement(statement);
            }
        }
    }

    /**
     * Builds a selection with one placeholder per tag name, optionally restricted to the given tagged types.
     */
    public static String buildWhereClause(int countTagNames, Tag.TaggedType... types) {
        // Zero names yields null rather than an empty "IN ()" clause.
        if (countTagNames == 0) {
            return null;
        }
        StringBuilder whereClauseToFindTags = new StringBuilder(
                "name IN ("
        ).append(StringUtils.repeat("?", ",", countTagNames))
                .append(")");
        // Null or empty types adds no type filter.
        if (types != null && types.length > 0) {
            whereClauseToFindTags.append(" AND tagged_type IN (");
            String sep = "";
            for (Tag.TaggedType t : types) {
                // Type codes are written into the string as quoted literals, not placeholders, so
                // selection arguments supply only the tag names.
                whereClauseToFindTags.append(sep).append("\"").append(t.asInt()).append("\"");
                sep = ",";
            }
            whereClauseToFindTags.append(")");
        }
        return whereClauseToFindTags.toString();
    }
}
