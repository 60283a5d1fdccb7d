package co.dortatix.sdk.core.db;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A database schema declared on a class: its name and version, the entity classes that are its
 * tables (@Table, with @Column fields) and the classes that query results are read into. The
 * templates below are read from those annotations once and used by DatabaseHelper.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface DaoSchema {

    String name();

    int version() default 1;

    Class<?>[] tables() default {};

    Class<?>[] resultRows() default {};

    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.TYPE)
    @interface Table {
        String name();
    }

    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.FIELD)
    @interface Column {
        String name();

        boolean id() default false;

        boolean primaryKey() default false;

        boolean notNull() default false;

        /** "ASC" or "DESC" to index the column; empty for none. */
        String index() default "";

        Class<? extends DatabaseHelper.TypeTemplate> typeTemplate() default DatabaseHelper.TypeTemplate.class;
    }

    /** A column: its field, SQL name and type, keys, index and value converter. */
    class ColumnTemplate<T> {

        public enum FieldType { BOOLEAN, BYTE, SHORT, INTEGER, LONG, FLOAT, DOUBLE, STRING, NUMBER }

        private final Field field;
        private final Column column;
        private final FieldType fieldType;
        private final DatabaseHelper.TypeTemplate typeTemplate;

        ColumnTemplate(Field field, Column column) {
            this.field = field;
            this.column = column;
            field.setAccessible(true);
            this.fieldType = fieldType(field.getType());
            this.typeTemplate = column.typeTemplate() == DatabaseHelper.TypeTemplate.class ? null
                    : DatabaseHelper.getTypeTemplate(column.typeTemplate());
        }

        private static FieldType fieldType(Class<?> type) {
            if (type == boolean.class || type == Boolean.class) return FieldType.BOOLEAN;
            if (type == byte.class || type == Byte.class) return FieldType.BYTE;
            if (type == short.class || type == Short.class) return FieldType.SHORT;
            if (type == int.class || type == Integer.class) return FieldType.INTEGER;
            if (type == long.class || type == Long.class) return FieldType.LONG;
            if (type == float.class || type == Float.class) return FieldType.FLOAT;
            if (type == double.class || type == Double.class) return FieldType.DOUBLE;
            if (type == String.class) return FieldType.STRING;
            if (Number.class.isAssignableFrom(type)) return FieldType.NUMBER;
            return null;
        }

        public String getName() {
            return column.name();
        }

        /** The SQL type: the converter's, else INTEGER, FLOAT or TEXT by the field's type. */
        public String getType() {
            if (typeTemplate != null) {
                return typeTemplate.getColumnType();
            }
            if (fieldType == FieldType.FLOAT || fieldType == FieldType.DOUBLE) {
                return DatabaseHelper.COLUMN_TYPE_FLOAT;
            }
            if (fieldType == FieldType.STRING || fieldType == null) {
                return DatabaseHelper.COLUMN_TYPE_TEXT;
            }
            return DatabaseHelper.COLUMN_TYPE_INTEGER;
        }

        public boolean isId() {
            return column.id();
        }

        public boolean isPrimaryKey() {
            return column.primaryKey();
        }

        public boolean isNotNull() {
            return column.notNull();
        }

        public String getIndex() {
            return column.index().isEmpty() ? null : column.index();
        }

        public FieldType getFieldType() {
            return fieldType;
        }

        public DatabaseHelper.TypeTemplate getTypeTemplate() {
            return typeTemplate;
        }

        public Field getField() {
            return field;
        }
    }

    /** A class whose instances are read from rows: its @Column fields, superclasses' first. */
    class RowTemplate {
        private final Class<?> clazz;
        private final List<ColumnTemplate> columns = new ArrayList<>();

        RowTemplate(Class<?> clazz) {
            this.clazz = clazz;
            List<Class<?>> hierarchy = new ArrayList<>();
            for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
                hierarchy.add(0, c);
            }
            for (Class<?> c : hierarchy) {
                for (Field field : c.getDeclaredFields()) {
                    Column column = field.getAnnotation(Column.class);
                    if (column != null && !Modifier.isStatic(field.getModifiers())) {
                        columns.add(new ColumnTemplate(field, column));
                    }
                }
            }
        }

        public Class getClazz() {
            return clazz;
        }

        public List<ColumnTemplate> getColumns() {
            return columns;
        }

        public ColumnTemplate getColumnTemplate(String columnName) {
            for (ColumnTemplate column : columns) {
                if (column.getName().equals(columnName)) {
                    return column;
                }
            }
            return null;
        }
    }

    /** A table: an entity class with its @Table name. */
    class DaoCallback extends RowTemplate {
        private final String name;

        DaoCallback(Class<?> clazz) {
            super(clazz);
            this.name = clazz.getAnnotation(Table.class).name();
        }

        public String getName() {
            return name;
        }

        public String[] getColumnNames() {
            String[] names = new String[getColumns().size()];
            for (int i = 0; i < names.length; i++) {
                names[i] = getColumns().get(i).getName();
            }
            return names;
        }

        public String[] getIdColumns() {
            List<String> ids = new ArrayList<>();
            for (ColumnTemplate column : getColumns()) {
                if (column.isId()) {
                    ids.add(column.getName());
                }
            }
            return ids.toArray(new String[0]);
        }
    }

    /** The schema of a class annotated with @DaoSchema. */
    class DatabaseTemplate {
        private final String name;
        private final int version;
        private final Map<Class<?>, DaoCallback> tables = new LinkedHashMap<>();
        private final Map<Class<?>, RowTemplate> resultRows = new LinkedHashMap<>();

        public DatabaseTemplate(Class<?> clazz) {
            DaoSchema schema = clazz.getAnnotation(DaoSchema.class);
            this.name = schema.name();
            this.version = schema.version();
            for (Class<?> table : schema.tables()) {
                tables.put(table, new DaoCallback(table));
            }
            for (Class<?> row : schema.resultRows()) {
                resultRows.put(row, new RowTemplate(row));
            }
        }

        public String getName() {
            return name;
        }

        public int getVersion() {
            return version;
        }

        public List<DaoCallback> getTables() {
            return new ArrayList<>(tables.values());
        }

        public DaoCallback getTableTemplate(Class<?> clazz) {
            return tables.get(clazz);
        }

        public RowTemplate getResultRowTemplate(Class<?> clazz) {
            return resultRows.get(clazz);
        }
    }
}
