/*
 * Generates SQL text for versioned tables, where each column carries the schema version that
 * introduced it. Static helpers walk ItemTypes.allItemTypes to build either a full
 * drop-and-recreate list or an upgrade list for one version. The instance methods get a table's
 * version range from its columns. They assemble CREATE, DROP and INSERT statements from the
 * getTableName, getColumns and getExtraConstraints supplied by subclasses.
 */
package data.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import analytics.events2.StringUtils;
import app.message.model.ColumnDef;

/**
 * Абстрктный класс таблицы
 */
public abstract class AbstractTable implements TableSchema {
    /**
     * Tables whose lowest column version is above the target are skipped. Every other table adds a
     * DROP and then a CREATE limited to columns up to that version, in ItemTypes.allItemTypes
     * order.
     */
    public static List<String> getDropAndCreateStatements(int version) {

        List<String> result = new ArrayList<>();
        for (TableSchema type : ItemTypes.allItemTypes) {
            if (type.getMinVersion() <= version) {
                result.add(type.getDropStatement());
                result.add(type.getCreateStatement(version));
            }
        }
        return result;
    }

    /**
     * Tables whose min..max range excludes this version add nothing. A table first appearing at
     * this version is recreated whole. Otherwise only columns tagged exactly with this version get
     * an ALTER TABLE ADD COLUMN: with column versions {1,3}, version 3 gives one ALTER and version
     * 2 gives none.
     */
    public static List<String> getUpgradeStatements(int version) {

        List<String> result = new ArrayList<>();
        for (TableSchema type : ItemTypes.allItemTypes) {
            int minVersion = type.getMinVersion();
            int maxVersion = type.getMaxVersion();

            if (minVersion <= version && maxVersion >= version) {
                if (minVersion == version) {
                    result.add(type.getDropStatement());
                    result.add(type.getCreateStatement(version));
                } else if (minVersion < maxVersion) {
                    // если в таблице есть еще версии
                    for (ColumnDef cDef : type.getColumns()) {
                        if (cDef.getVersionNumber() == version) {
                            StringBuilder sb = new StringBuilder("ALTER TABLE ");
                            sb.append(type.getTableName())
                                    .append(" ADD COLUMN ")
                                    .append(cDef.getColumnDefForQuery());
                            result.add(sb.toString());
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * Duplicates collapse in the set, so columns at versions 1, 1, 2 yield {1, 2}.
     */
    private Set<Integer> getVersionNumbers() {
        Set<Integer> versions = new HashSet<>();
        for (ColumnDef col : getColumns()) {
            versions.add(col.getVersionNumber());
        }
        return versions;
    }

    @Override
    public final String getCreateStatement(int version) {

        StringBuilder sb = new StringBuilder();
        sb.append("CREATE TABLE IF NOT EXISTS ").append(getTableName()).append("(");
        // The separator starts empty so the first kept column gets no leading comma.
        String between = "";

        // запускаем циклом все версии
        for (ColumnDef col : getColumns()) {
            // add the column only if it belongs to a version less than or equal to the one passed in the argument
            if (col.getVersionNumber() <= version) {
                sb.append(between).append(col.getColumnDefForQuery());
                between = ",";
            }
        }

        if (StringUtils.isNotEmpty(getExtraConstraints())) {
            sb.append(",").append(getExtraConstraints());
        }
        sb.append(")");
        return sb.toString();
    }

    public final String[] getColumnNames() {
        ColumnDef[] colDef = getColumns();
        String[] result = new String[colDef.length];
        int index = 0;
        for (ColumnDef col : colDef) {
            result[index++] = col.getColumnName();
        }
        return result;
    }

    public final String getInsertStatement() {
        return buildInsertSql(true);
    }


    /**
     * Collections.min throws NoSuchElementException when getColumns returns no columns, and
     * getMaxVersion does the same.
     */
    @Override
    public final int getMinVersion() {
        Set<Integer> versions = getVersionNumbers();
        return Collections.min(versions);
    }

    @Override
    public final int getMaxVersion() {
        Set<Integer> versions = getVersionNumbers();
        return Collections.max(versions);
    }

    @Override
    public final String getDropStatement() {
        StringBuilder sb = new StringBuilder();
        sb.append("DROP TABLE IF EXISTS ").append(getTableName()).append(";");

        return sb.toString();
    }

    public String getExtraConstraints() {
        return "";
    }

    /**
     * Column order comes from getColumns, and the placeholder list is built for the same column
     * count, so values bind by position.
     */
    public final String buildInsertSql(boolean replace) {
        StringBuilder sb = new StringBuilder("INSERT");
        String[] columns = getColumnNames();
        String separator = replace ? " OR REPLACE " : " ";
        sb.append(separator)
                .append(" INTO ")
                .append(getTableName())
                .append("(")
                .append(StringUtils.join(columns, ","))
                .append(") VALUES (")
                .append(StringUtils.repeat("?", ",", columns.length))
                .append(");");
        return sb.toString();
    }

}
