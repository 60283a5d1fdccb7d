package co.dortatix.sdk.core.db;

import android.content.ContentValues;
import android.content.Context;

import co.jalbelia.db.DatabaseAdapter;
import co.dortatix.sdk.core.Logger;
import co.dortatix.sdk.core.db.DaoSchema.ColumnTemplate;
import co.quanenix.mobile.sdk.core.api.db.QueryBuilder;
import co.quanenix.mobile.sdk.core.api.db.OpenHelper;
import co.quanenix.mobile.sdk.core.api.db.SqlDatabase;
import co.quanenix.mobile.sdk.core.api.db.OpenHelperFactory;
import co.quanenix.mobile.sdk.core.api.db.SqlCursor;

import app.strings.StringDecoder;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.ParameterizedType;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Abstract database helper class. Should be used as a base class for creation of application specific database helper classes. Implements all logic of creating and configuring database based on generic types.
 */
public abstract class DatabaseHelper implements OpenHelper.OpenHelperCallback, OpenHelper {

    private static final String TAG = StringDecoder.decryptStringChecked("3419");

    /**
     * add compares these against TypeTemplate.getColumnType(), or the column's own type for a NUMBER
     * field without one, with case-sensitive equals.
     */
    public static final String COLUMN_TYPE_INTEGER = "INTEGER";
    public static final String COLUMN_TYPE_FLOAT = "FLOAT";
    public static final String COLUMN_TYPE_TEXT = "TEXT";

    /**
     * Process-wide caches keyed by class; entries are never removed.
     */
    static final Map<Class, DaoSchema.DatabaseTemplate> DATABASE_TEMPLATE_REGISTRY = new HashMap<>();
    static final Map<Class, TypeTemplate> TYPE_TEMPLATES_REGISTRY = new HashMap<>();

    /**
     * Per-helper caches: each access class is instantiated once per helper, on first request, and
     * then reused.
     */
    Map<Class, TableAccess> classAccessRegistry = new HashMap<>();
    Map<Class, ResultAccess> resultAccessRegistry = new HashMap<>();

    /**
     * Database helper used to communicate with android database
     */
    protected OpenHelper databaseHelper;
    /**
     * Database template based on the generic-type-class
     */
    protected DaoSchema.DatabaseTemplate template;

    /**
     * Gets database template based on the generic-type-supplied-{@link Class}
     */
    static DaoSchema.DatabaseTemplate getTemplate(Class clazz) {
        // Templates are built once per class and shared by every helper in the process. The lock
        // ensures concurrent first requests build only one template.
        synchronized (DATABASE_TEMPLATE_REGISTRY) {
            DaoSchema.DatabaseTemplate template = DATABASE_TEMPLATE_REGISTRY.get(clazz);

            if (template == null) {
                template = new DaoSchema.DatabaseTemplate(clazz);
                DATABASE_TEMPLATE_REGISTRY.put(clazz, template);
            }

            return template;
        }
    }

    /**
     * Gets type template based on the {@link TypeTemplate}-supplied-{@link Class}
     */
    static TypeTemplate getTypeTemplate(Class<? extends TypeTemplate> clazz) {

        // If the type template cannot be instantiated, null is returned and nothing is cached, so
        // the next call tries again. The class needs an accessible no-argument constructor.
        synchronized (TYPE_TEMPLATES_REGISTRY) {
            TypeTemplate typeTemplate = TYPE_TEMPLATES_REGISTRY.get(clazz);

            if (typeTemplate == null) {
                try {
                    typeTemplate = clazz.newInstance();
                    TYPE_TEMPLATES_REGISTRY.put(clazz, typeTemplate);
                } catch (InstantiationException e) {
                    Logger.e("DatabaseHelper", "Failed to create type template " + clazz, e);
                } catch (IllegalAccessException e) {
                    Logger.e(StringDecoder.decryptStringChecked("3421"), "Failed to create type template " + clazz, e);
                }
            }

            return typeTemplate;
        }
    }

    /**
     * Creates new instance of database helper
     *
     * @param context Application context
     * @param clazz Class implementation supplied as a generic type
     */
    public DatabaseHelper(Context context, Class clazz) {
        DaoSchema.DatabaseTemplate template = getTemplate(clazz);

        String databaseName = template.getName();
        int databaseVersion = template.getVersion();

        OpenHelperFactory openHelperFactory = DatabaseAdapter.getDatabaseImpl(context);

        // Without an open-helper factory, databaseHelper and template both stay null, and
        // getClassAccess then returns null.
        if (openHelperFactory != null) {
            // This object is passed as the callback, so onCreate and onUpgrade below run on it.
            this.databaseHelper = openHelperFactory.createOpenHelper(context, databaseName, databaseVersion, this);
            this.template = template;
        } else {
            Logger.e("DatabaseHelper", "Could not create sdk database adapter!");
        }
    }

    /**
     * Gets instance of {@link TableAccess} implementation
     *
     * @param clazz {@link TableAccess} subclass
     * @return implementation of {@link TableAccess}
     */
    public TableAccess getClassAccess(Class<? extends TableAccess> clazz) {
        synchronized (classAccessRegistry) {

            // template is set only when the constructor found an open-helper factory.
            if (template == null) {
                Logger.e("DatabaseHelper", "template is null");
                return null;
            }

            TableAccess template1 = classAccessRegistry.get(clazz);

            if (template1 == null) {
                try {
                    // getConstructor finds only public constructors with exactly these parameter
                    // types, so each TableAccess subclass needs a public (OpenHelper,
                    // DaoSchema.DaoCallback) constructor.
                    Constructor<? extends TableAccess> constructor = (Constructor<? extends TableAccess>) clazz.getConstructor(
                            OpenHelper.class, DaoSchema.DaoCallback.class);
                    // The entity type comes from the first type argument of the direct superclass.
                    // The subclass must therefore extend a parameterized TableAccess, as in
                    // FooAccess extends TableAccess<Foo>. Otherwise this is not a
                    // ParameterizedType, and the resulting ClassCastException is not caught by any
                    // of the blocks below.
                    Class templateClass = (Class) ((ParameterizedType) clazz.getGenericSuperclass()).getActualTypeArguments()[ 0 ];
                    Logger.d("DatabaseHelper", "Template class is: " + templateClass);
                    // The entity type selects the table template handed to the new access object.
                    template1 = constructor.newInstance(this, template.getTableTemplate(templateClass));
                    classAccessRegistry.put(clazz, template1);
                } catch (InstantiationException e) {
                    Logger.e("DatabaseHelper", "Failed to create class access " + clazz.getName(), e);
                } catch (IllegalAccessException e) {
                    Logger.e("DatabaseHelper", "Failed to create class access " + clazz.getName(), e);
                } catch (NoSuchMethodException e) {
                    Logger.e(StringDecoder.decryptStringChecked("3427"), StringDecoder.decryptStringChecked("3426") + clazz.getName(), e);
                } catch (InvocationTargetException e) {
                    Logger.e("DatabaseHelper", "Failed to create class access " + clazz.getName(), e);
                }
            }

            // Failures return null without caching, so the next call retries construction.
            return template1;
        }
    }

    /**
     * Gets instance of {@link ResultAccess} implementation
     *
     * @param clazz {@link ResultAccess} subclass
     * @return implementation of {@link ResultAccess}
     */
    public ResultAccess getResultAccess(Class<? extends ResultAccess> clazz) {
        synchronized (resultAccessRegistry) {
            ResultAccess db = resultAccessRegistry.get(clazz);

            if (db == null) {
                try {
                    // Parameter types must match exactly. A ResultAccess subclass needs a public
                    // constructor declared with (DatabaseHelper, DaoSchema.RowTemplate). One
                    // declared with OpenHelper, like the base class, is not found and ends in
                    // NoSuchMethodException.
                    Constructor<? extends ResultAccess> constructor = (Constructor<? extends ResultAccess>) clazz.getConstructor(
                            DatabaseHelper.class, DaoSchema.RowTemplate.class);

                    // As in getClassAccess, the subclass must directly extend ResultAccess with a
                    // concrete type argument, which names the row class.
                    Class templateClass = (Class) ((ParameterizedType) clazz.getGenericSuperclass()).getActualTypeArguments()[ 0 ];
                    DaoSchema.RowTemplate rowTemplate = template.getResultRowTemplate(templateClass);
                    Logger.d("DatabaseHelper", "Template class is: " + templateClass + ", template is " + rowTemplate);
                    db = constructor.newInstance(this, rowTemplate);
                    resultAccessRegistry.put(clazz, db);
                } catch (InstantiationException e) {
                    Logger.e("DatabaseHelper", "Failed to create result access " + clazz.getName(), e);
                } catch (IllegalAccessException e) {
                    Logger.e("DatabaseHelper", "Failed to create result access " + clazz.getName(), e);
                } catch (NoSuchMethodException e) {
                    Logger.e("DatabaseHelper", StringDecoder.decryptStringChecked("3428") + clazz.getName(), e);
                } catch (InvocationTargetException e) {
                    Logger.e(StringDecoder.decryptStringChecked("3429"), "Failed to create result access " + clazz.getName(), e);
                }
            }

            return db;
        }
    }

    /**
     * Called when the database is created for the first time. Creates all tables of the template.
     *
     * @param db The database.
     */
    @Override
    public void onCreate(SqlDatabase db) {
        // Tables are created in template order, each followed by its indexes.
        for (DaoSchema.DaoCallback tableTemplate : template.getTables()) {
            createTable(db, tableTemplate);
        }
    }

    /**
     * Called when the database needs to be upgraded. Creates missing tables through {@link #onCreate}.
     *
     * @param sqLiteDatabase The database.
     * @param oldVersion     The old database version.
     * @param newVersion     The new database version.
     */
    @Override
    public void onUpgrade(SqlDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // Upgrades only run onCreate again. Every statement uses IF NOT EXISTS, so missing tables
        // and indexes are added while existing tables keep their old columns. Both version numbers
        // are ignored.
        onCreate(sqLiteDatabase);
    }


    /**
     * Creates new table in database, based on the {@link ColumnTemplate} fields
     *
     * @param db            The database.
     * @param tableTemplate Table template object
     */
    void createTable(SqlDatabase db, DaoSchema.DaoCallback tableTemplate) {

        StringBuilder sqlStatement = new StringBuilder();
        // Double quotes let table and column names be SQL keywords or contain characters such as
        // dashes.
        sqlStatement.append("CREATE TABLE IF NOT EXISTS \"");
        sqlStatement.append(tableTemplate.getName());
        sqlStatement.append("\" (");

        List<DaoSchema.ColumnTemplate> columnTemplates = tableTemplate.getColumns();

        for (int i = 0; i < columnTemplates.size(); i++) {
            DaoSchema.ColumnTemplate columnTemplate = columnTemplates.get(i);

            sqlStatement.append("\"");
            sqlStatement.append(columnTemplate.getName());
            sqlStatement.append(StringDecoder.decryptStringChecked("3422"));
            sqlStatement.append(columnTemplate.getType());

            // Constraints follow the type in a fixed order: PRIMARY KEY, then NOT NULL.
            if (columnTemplate.isPrimaryKey()) {
                sqlStatement.append(" PRIMARY KEY");
            }

            if (columnTemplate.isNotNull()) {
                sqlStatement.append(" NOT NULL");
            }

            // Separators go only between columns. A template with no columns yields an empty
            // column list, which SQLite rejects.
            if (i < columnTemplates.size() - 1) {
                sqlStatement.append(", ");
            }
        }

        sqlStatement.append(");");

        Logger.d("DatabaseHelper", StringDecoder.decryptStringChecked("3423") + tableTemplate.getName() + ": " + sqlStatement);

        // The table must exist before the indexes below refer to it.
        db.execSQL(sqlStatement.toString());

        for (DaoSchema.ColumnTemplate columnTemplate : columnTemplates) {
            String index = columnTemplate.getIndex();

            // Only the exact value "none" skips indexing; any other value, including null, creates
            // an index. Only "ASC" and "DESC" add a sort direction; any other value gets SQLite's
            // default order.
            if ("none".equals(index)) {
                continue;
            }

            sqlStatement = new StringBuilder();
            // The index name is built from the table name and column name with an -idx suffix, so
            // each indexed column gets its own name per table. Quoting is what allows the dash.
            sqlStatement.append("CREATE INDEX IF NOT EXISTS \"");
            sqlStatement.append(tableTemplate.getName());
            sqlStatement.append(StringDecoder.decryptStringChecked("3424"));
            sqlStatement.append(columnTemplate.getName());
            sqlStatement.append("-idx\" ON \"");

            sqlStatement.append(tableTemplate.getName());
            sqlStatement.append("\" (\"");
            sqlStatement.append(columnTemplate.getName());
            sqlStatement.append("\"");

            if ("ASC".equals(index) || "DESC".equals(index)) {
                sqlStatement.append(StringDecoder.decryptStringChecked("3425"));
                sqlStatement.append(index);
            }

            sqlStatement.append(");");

            Logger.d("DatabaseHelper", "SQL: create index for " + tableTemplate.getName() + "." + columnTemplate.getName() + ": " + sqlStatement);
            db.execSQL(sqlStatement.toString());
        }
    }

    /**
     * Creates a new generic type based on a database table entity.
     */
    static Object instantiateFromCursor(SqlCursor cursor, DaoSchema.RowTemplate template, Class clazz) {
        String separator = StringDecoder.decryptStringChecked("3420");
        try {
            // The entity class needs an accessible no-argument constructor. If creation fails,
            // null is returned and the list-building callers skip the row.
            Object instance = clazz.newInstance();
            List<DaoSchema.ColumnTemplate> columnTemplates = template.getColumns();

            for (DaoSchema.ColumnTemplate columnTemplate : columnTemplates) {

                // Columns are looked up by name, so any query feeding this method must select
                // every column of the row template.
                int columnIndex = cursor.getColumnIndexOrThrow(columnTemplate.getName());

                int fieldType = cursor.getType(columnIndex);
                DaoSchema.ColumnTemplate.FieldType columnFieldType = columnTemplate.getFieldType();

                Object dbValue = null;

                // Dispatch follows the storage type SQLite reports for this row, not the declared
                // column type. Any other storage type, such as NULL, leaves dbValue null and the
                // field is set to null.
                if (fieldType == cursor.getFieldTypes().getFloatFieldType()) {
                    dbValue = cursor.getFloat(columnIndex);

                    if (columnFieldType == DaoSchema.ColumnTemplate.FieldType.DOUBLE) {
                        dbValue = ((Float) dbValue).doubleValue();
                    }
                } else if (fieldType == cursor.getFieldTypes().getIntegerFieldType()) {
                    dbValue = cursor.getLong(columnIndex);

                    if (columnFieldType == DaoSchema.ColumnTemplate.FieldType.BOOLEAN) {
                        // Only the stored value 1 reads as true; 0, 2 and -1 all read as false.
                        // add and update write booleans as 1 or 0, so those round-trip.
                        dbValue = ((Long) dbValue) == 1;
                    } else if (columnFieldType == DaoSchema.ColumnTemplate.FieldType.BYTE) {
                        // Narrowing keeps only the low bits, so out-of-range values wrap. 300 read
                        // into a BYTE field becomes 44, and 40000 read into a SHORT field becomes
                        // -25536.
                        dbValue = ((Long) dbValue).byteValue();
                    } else if (columnFieldType == DaoSchema.ColumnTemplate.FieldType.SHORT) {
                        dbValue = ((Long) dbValue).shortValue();
                    } else if (columnFieldType == DaoSchema.ColumnTemplate.FieldType.INTEGER) {
                        dbValue = ((Long) dbValue).intValue();
                    }
                } else if (fieldType == cursor.getFieldTypes().getStringFieldType()) {
                    dbValue = cursor.getString(columnIndex);
                }

                // The type template receives the value after the conversions above, and it is
                // never called with null.
                if (dbValue != null && columnTemplate.getTypeTemplate() != null) {
                    dbValue = columnTemplate.getTypeTemplate().fromDbValue(dbValue);
                }

                Logger.d("DatabaseHelper", "Set field: " + columnTemplate.getName() + separator + columnIndex + separator + columnFieldType + separator + fieldType + separator + dbValue + (dbValue != null ? separator + dbValue.getClass() : ""));
                columnTemplate.getField().set(instance, dbValue);
            }

            return instance;
        } catch (InstantiationException e) {
            Logger.e("DatabaseHelper", "Failed to generate object from db data", e);
            return null;
        } catch (IllegalAccessException e) {
            Logger.e("DatabaseHelper", "Failed to generate object from db data", e);
            return null;
        }
    }

    @Override
    public SqlDatabase getWritableDatabase() {
        return databaseHelper.getWritableDatabase();
    }

    @Override
    public SqlDatabase getReadableDatabase() {
        return databaseHelper.getReadableDatabase();
    }

    @Override
    public void close() {
        databaseHelper.close();
    }

    @Override
    public QueryBuilder createQueryBuilder() {
        return databaseHelper.createQueryBuilder();
    }

    public void delete() {
        databaseHelper.getWritableDatabase().delete();
    }

    @Override
    public void beginTransaction() {
        databaseHelper.getWritableDatabase().beginTransaction();
    }

    public void setTransactionSuccessful() {
        databaseHelper.getWritableDatabase().setTransactionSuccessful();
    }

    @Override
    public void endTransaction() {
        databaseHelper.getWritableDatabase().endTransaction();
    }

    /**
     * Only the first column of the first row is read. No rows returns Integer 0, and a NULL
     * result, such as MAX over an empty table, also returns 0. Otherwise the result is a Double or
     * a Long, so callers should use Number methods rather than cast.
     */
    public Number getNumericResult(String sqlStatement, String[] args) {
        SqlCursor cursor = databaseHelper.getReadableDatabase().rawQuery(sqlStatement, args);

        if (cursor.getCount() == 0) {
            return 0;
        }

        cursor.moveToNext();

        int fieldType = cursor.getType(0);

        if (fieldType == cursor.getFieldTypes().getFloatFieldType()) {
            return cursor.getDouble(0);
        } else if (fieldType == cursor.getFieldTypes().getIntegerFieldType()) {
            return cursor.getLong(0);
        } else {
            return 0;
        }
    }

    /**
     * Called to configure the {@link SqlDatabase} object; no configuration is applied.
     *
     * @param sqLiteDatabase Database object
     */
    @Override
    public void onConfigure(SqlDatabase sqLiteDatabase) {
    }

    /**
     * Called when the {@link SqlDatabase} object is downgraded; downgrades are not handled.
     *
     * @param sqLiteDatabase Database object
     */
    @Override
    public void onDowngrade(SqlDatabase sqLiteDatabase, int oldVersion, int newVersion) {
    }

    /**
     * Converts between an entity field type T and a database value V. getColumnType decides how
     * add writes the converted value.
     */
    public interface TypeTemplate<T, V> {

        String getColumnType();

        V toDbValue(T value);

        T fromDbValue(V value);

        /**
         * Every conversion yields null, so a column given this template is written as NULL and
         * reads back as null.
         */
        class NoOpTypeTemplate implements TypeTemplate<Object, Object> {

            @Override
            public String getColumnType() {
                return null;
            }

            @Override
            public Object toDbValue(Object value) {
                return null;
            }

            @Override
            public Object fromDbValue(Object value) {
                return null;
            }
        }
    }

    /**
     * Resultset access
     *
     * @param <T> Type of entity
     */
    public static class ResultAccess<T> {
        private OpenHelper databaseHelper;
        private DaoSchema.RowTemplate template;

        public ResultAccess(OpenHelper databaseHelper, DaoSchema.RowTemplate template) {
            this.databaseHelper = databaseHelper;
            this.template = template;
        }

        public List<T> getResults(String statement, String[] args) {
            Logger.d("DatabaseHelper", "Running raw query: " + statement);
            SqlCursor cursor = databaseHelper.getReadableDatabase().rawQuery(statement, args);
            List<T> resultSet = new LinkedList<>();

            // Rows keep cursor order; rows that fail to instantiate are dropped.
            while (cursor.moveToNext()) {
                T instance = (T) instantiateFromCursor(cursor, template, template.getClazz());

                if (instance != null) {
                    resultSet.add(instance);
                }
            }

            cursor.close();
            return resultSet;
        }

        public T getResult(String statement, String[] args) {
            List<T> query = getResults(statement, args);

            // Every matching row is built, but only the first is returned, or null when none
            // match.
            if (query.isEmpty()) {
                return null;
            }

            return query.get(0);
        }
    }

    /**
     * Table access generic type (database access)
     *
     * @param <T> Type of entity
     */
    public static class TableAccess<T> {
        protected OpenHelper databaseHelper;
        protected DaoSchema.DaoCallback template;

        public TableAccess(OpenHelper databaseHelper, DaoSchema.DaoCallback template) {
            this.databaseHelper = databaseHelper;
            this.template = template;
        }

        /**
         * Queries a table and returns a list of all entities
         *
         * @param orderBy Order by select
         * @return List of all entities in the database
         */
        public List<T> getAll(String orderBy) {
            // Null selection and args select every row of the table.
            return getAll((String) null, (String[]) null, orderBy);
        }

        /**
         * Queries a table return a list of all entities that fulfill the selection query
         *
         * @param selectionBuilder Selection query builder
         * @return List of all entities in the database
         */
        public List<T> getAll(SelectionBuilder selectionBuilder, String groupBy, String orderBy) {
            return getAll(selectionBuilder.getSelection(), selectionBuilder.getSelectionArgs(), groupBy, orderBy);
        }

        /**
         * Queries a table return a list of all entities that fulfill the selection query
         *
         * @param selectionBuilder Selection query builder
         * @param orderBy          Order by select
         * @return List of all entities in the database
         */
        public List<T> getAll(SelectionBuilder selectionBuilder, String orderBy) {
            return getAll(selectionBuilder.getSelection(), selectionBuilder.getSelectionArgs(), orderBy);
        }

        /**
         * Queries a table return a list of all entities that fulfill the selection query
         *
         * @param idsSelection SQL query selection statement
         * @param idsArgs      Statement values
         * @param orderBy      Order by select
         * @return List of all entities in the database
         */
        public List<T> getAll(String idsSelection, String[] idsArgs, String groupBy, String orderBy) {
            Logger.d("DatabaseHelper", "getAll: table: " + template.getName() + ", columns: " + Arrays.asList(template.getColumnNames()) + ", selection: " + idsSelection + StringDecoder.decryptStringChecked("3285") + (idsArgs != null ? Arrays.asList(idsArgs) : "null)"));
            // Only the template's columns are fetched, and having is always null.
            SqlCursor cursor = databaseHelper.getReadableDatabase().query(template.getName(), template.getColumnNames(), idsSelection, idsArgs, groupBy, null, orderBy);
            Logger.d("DatabaseHelper", "getAll returned " + cursor.getCount() + " results");
            DaoSchema.DaoCallback daoCallback = template;
            List<T> resultSet = new LinkedList<>();

            while (cursor.moveToNext()) {
                T instance = (T) instantiateFromCursor(cursor, daoCallback, daoCallback.getClazz());

                if (instance != null) {
                    resultSet.add(instance);
                }
            }

            cursor.close();
            return resultSet;
        }

        /**
         * Queries a table return a list of all entities that fulfill the selection query
         *
         * @param idsSelection SQL query selection statement
         * @param idsArgs      Statement values
         * @param sortBy       Order by select
         * @return List of all entities in the database
         */
        public List<T> getAll(String idsSelection, String[] idsArgs, String sortBy) {
            return getAll(idsSelection, idsArgs, null, sortBy);
        }

        public T getInstance(Object id) {
            Map<String, Object> idValueMap = new HashMap<>();
            // Only the first id column is set from id. On a table with a composite key, the other
            // key columns are looked up with null.
            idValueMap.put(template.getIdColumns()[ 0 ], id);
            return getInstance(idValueMap);
        }

        public List<T> getInstances(List<Object> ids) {
            List<T> instances = new LinkedList<>();

            // This runs one query per id. Ids with no row are skipped, so the result can be
            // shorter than ids and does not show which ones were missing.
            for (Object id : ids) {
                T instance = getInstance(id);
                if (instance != null) {
                    instances.add(instance);
                }
            }

            return instances;
        }

        /**
         * Gets a single instance of an object
         *
         * @return First matching entity or {@code null}
         */
        public T getInstance(Map<String, Object> idValueMap) {
            String[] idColumns = template.getIdColumns();

            SelectionBuilder selectionBuilder = new SelectionBuilder();

            for (String idColumn : idColumns) {
                // Each key column is ANDed in; a column absent from idValueMap contributes a null
                // value.
                selectionBuilder.and(idColumn, StringDecoder.decryptStringChecked("3286"), idValueMap.get(idColumn));
            }

            // No order is given, so when several rows match, which one is returned is up to
            // SQLite.
            List<T> objectList = getAll(selectionBuilder, null);

            if (objectList.isEmpty()) {
                return null;
            } else {
                return objectList.get(0);
            }
        }

        /**
         * Applies an SQL function to a column
         *
         * @param sqlFunction  MIN | MAX | SUM | AVG
         * @param sqlCondition SQL condition select statement
         * @return Numeric result
         */
        public Number getNumericResult(String sqlFunction, String sqlColumn, SelectionBuilder sqlCondition) {

            // A null condition aggregates over the whole table.
            String selection = null;
            String[] args = null;

            if (sqlCondition != null) {
                selection = sqlCondition.getSelection();
                args = sqlCondition.getSelectionArgs();
            }

            return getNumericResult(sqlFunction, sqlColumn, selection, args);
        }

        /**
         * Applies an SQL function to a column
         *
         * @param sqlFunction  MIN | MAX | SUM | AVG
         * @param sqlCondition SQL condition select statement
         * @param args         Values
         * @return Numeric result
         */
        public Number getNumericResult(String sqlFunction, String sqlColumn, String sqlCondition, String[] args) {
            // The function and column are placed verbatim in the selected expression: MAX and
            // timestamp become MAX(timestamp), evaluated over the rows matching sqlCondition.
            SqlCursor cursor = databaseHelper.getReadableDatabase().query(template.getName(),
                    new String[]{sqlFunction + "(" + sqlColumn + ")"}, sqlCondition, args, null, null, null);

            if (cursor.getCount() == 0) {
                return 0;
            }

            cursor.moveToNext();

            // Same result rules as the helper-level getNumericResult: Integer 0 for no rows or
            // NULL, otherwise a Double or a Long.
            int fieldType = cursor.getType(0);

            if (fieldType == cursor.getFieldTypes().getFloatFieldType()) {
                return cursor.getDouble(0);
            } else if (fieldType == cursor.getFieldTypes().getIntegerFieldType()) {
                return cursor.getLong(0);
            } else {
                return 0;
            }
        }

        /**
         * Adds an entity in the database
         *
         * @param entity Entity instance
         */
        public void add(T entity) {
            Logger.d("DatabaseHelper", "Adding to db: " + entity);
            ContentValues contentValues = new ContentValues();

            List<ColumnTemplate> columnTemplates = template.getColumns();

            for (ColumnTemplate columnTemplate : columnTemplates) {

                ColumnTemplate.FieldType fieldType = columnTemplate.getFieldType();

                try {
                    Object fieldValue = columnTemplate.getField().get(entity);

                    // Null fields are written as NULL before any type template is consulted, so
                    // toDbValue never receives null here.
                    if (fieldValue == null) {
                        contentValues.putNull(columnTemplate.getName());
                    } else {
                        TypeTemplate typeTemplate = columnTemplate.getTypeTemplate();
                        String columnType;

                        // A type template takes precedence over the field type.
                        if (typeTemplate != null) {
                            Object dbValue = columnTemplate.getTypeTemplate().toDbValue(fieldValue);

                            if (dbValue != null) {
                                columnType = columnTemplate.getTypeTemplate().getColumnType();

                                // The converted value is written according to the template's
                                // declared column type. For INTEGER it must be a Number and is
                                // truncated to long, so 2.9 is stored as 2. A column type matching
                                // none of these branches adds nothing, so the column takes its
                                // default in the inserted row.
                                if (COLUMN_TYPE_INTEGER.equals(columnType)) {
                                    contentValues.put(columnTemplate.getName(), ((Number) dbValue).longValue());
                                } else if (StringDecoder.decryptStringChecked("3282").equals(columnType)) {
                                    if (dbValue.getClass().equals(Float.class) || dbValue.getClass().equals(float.class)) {
                                        contentValues.put(columnTemplate.getName(), ((Number) dbValue).floatValue());
                                    } else {
                                        contentValues.put(columnTemplate.getName(), ((Number) dbValue).doubleValue());
                                    }
                                } else if (COLUMN_TYPE_TEXT.equals(columnType)) {
                                    // TEXT stores String.valueOf of the converted value, so any
                                    // object is accepted and stored in its toString form.
                                    contentValues.put(columnTemplate.getName(), String.valueOf(dbValue));
                                }
                            } else {
                                contentValues.putNull(columnTemplate.getName());
                            }
                        } else if (fieldType == ColumnTemplate.FieldType.BOOLEAN) {
                            // Booleans are stored as 1 or 0, matching the read side, which treats
                            // only 1 as true.
                            contentValues.put(columnTemplate.getName(), (Boolean) fieldValue ? 1 : 0);
                        } else if (fieldType == ColumnTemplate.FieldType.BYTE) {
                            contentValues.put(columnTemplate.getName(), (Byte) fieldValue);
                        } else if (fieldType == ColumnTemplate.FieldType.SHORT) {
                            contentValues.put(columnTemplate.getName(), (Short) fieldValue);
                        } else if (fieldType == ColumnTemplate.FieldType.INTEGER) {
                            contentValues.put(columnTemplate.getName(), (Integer) fieldValue);
                        } else if (fieldType == ColumnTemplate.FieldType.LONG) {
                            contentValues.put(columnTemplate.getName(), (Long) fieldValue);
                        } else if (fieldType == ColumnTemplate.FieldType.FLOAT) {
                            contentValues.put(columnTemplate.getName(), (Float) fieldValue);
                        } else if (fieldType == ColumnTemplate.FieldType.DOUBLE) {
                            contentValues.put(columnTemplate.getName(), (Double) fieldValue);
                        } else if (fieldType == ColumnTemplate.FieldType.STRING) {
                            contentValues.put(columnTemplate.getName(), (String) fieldValue);
                        } else if (fieldType == ColumnTemplate.FieldType.NUMBER) {
                            columnType = columnTemplate.getType();

                            if (COLUMN_TYPE_INTEGER.equals(columnType)) {
                                contentValues.put(columnTemplate.getName(), ((Number) fieldValue).longValue());
                            } else if (StringDecoder.decryptStringChecked("3282").equals(columnType)) {
                                contentValues.put(columnTemplate.getName(), ((Number) fieldValue).floatValue());
                            }
                        }
                    }
                } catch (IllegalAccessException e) {
                    // inaccessible fields are skipped
                }
            }

            // The insert result is only logged; add returns nothing to the caller.
            long executed = databaseHelper.getWritableDatabase().insert(template.getName(), null, contentValues);

            Logger.d("DatabaseHelper", "Insert for " + template.getName() + ": " + contentValues + StringDecoder.decryptStringChecked("3283") + executed);
        }

        /**
         * Updates an entity in the database
         *
         * @param value Entity instance
         * @return Affected row count
         */
        public int update(T value) {
            return update(value, null);
        }

        /**
         * Updates an entity in the database
         *
         * @param entity  Entity instance
         * @param columns Columns to process. {@code null} updates all columns of the table
         * @return Affected row count
         */
        public int update(T entity, String[] columns) {
            return update(entity, columns, null, null);
        }

        /**
         * Updates an entity in the database
         *
         * @param entity           Entity instance
         * @param columns          Columns to process. {@code null} updates all columns of the table
         * @param selectionBuilder Selection criteria
         * @return Affected row count
         */
        public int update(T entity, String[] columns, SelectionBuilder selectionBuilder) {
            return update(entity, columns, selectionBuilder.getSelection(), selectionBuilder.getSelectionArgs());
        }

        /**
         * Updates an entity in the database
         *
         * @param entity        Entity instance
         * @param columns       Columns to process. {@code null} updates all columns of the table
         * @param selection     Selection criteria. If {@code null} then primary key values are used
         * @param selectionArgs Selection arguments
         * @return Affected row count
         */
        public int update(T entity, String[] columns, String selection, String[] selectionArgs) {
            List<String> columnsList = null;

            if (columns != null) {
                columnsList = Arrays.asList(columns);
            }

            ContentValues contentValues = new ContentValues();

            List<ColumnTemplate> columnTemplates = template.getColumns();

            for (ColumnTemplate columnTemplate : columnTemplates) {
                // Only columns named in columns are written. Matching uses the exact column name,
                // and names not in the template are ignored.
                if (columnsList == null || columnsList.contains(columnTemplate.getName())) {
                    Logger.d("DatabaseHelper", "Update processing: " + columnTemplate.getName());
                    try {
                        Object value = getTypeValue(columnTemplate, columnTemplate.getField().get(entity));

                        if (value != null) {
                            // Unlike add, this dispatches on the runtime class of the value after
                            // type conversion, not on the column's field type. A value of any
                            // other class is neither written nor set to NULL, so that column keeps
                            // its stored value.
                            if (value instanceof Boolean) {
                                contentValues.put(columnTemplate.getName(), (Boolean) value ? 1 : 0);
                            } else if (value instanceof Byte) {
                                contentValues.put(columnTemplate.getName(), (Byte) value);
                            } else if (value instanceof Short) {
                                contentValues.put(columnTemplate.getName(), (Short) value);
                            } else if (value instanceof Integer) {
                                contentValues.put(columnTemplate.getName(), (Integer) value);
                            } else if (value instanceof Long) {
                                contentValues.put(columnTemplate.getName(), (Long) value);
                            } else if (value instanceof Float) {
                                contentValues.put(columnTemplate.getName(), (Float) value);
                            } else if (value instanceof Double) {
                                contentValues.put(columnTemplate.getName(), (Double) value);
                            } else if (value instanceof String) {
                                contentValues.put(columnTemplate.getName(), (String) value);
                            }

                        } else {
                            contentValues.putNull(columnTemplate.getName());
                        }
                    } catch (IllegalAccessException e) {
                        // A field that cannot be read is left out of the update and keeps its
                        // stored value.
                        Logger.e("DatabaseHelper", StringDecoder.decryptStringChecked("3287") + columnTemplate.getName(), e);
                    }
                }
            }

            // With no selection, the row is matched on the entity's own primary key fields, so the
            // entity must carry its key values. A given selection is used as-is together with
            // selectionArgs.
            if (selection == null) {
                SelectionBuilder idSelectionBuilder = getIdSelection(entity);
                selection = idSelectionBuilder.getSelection();
                selectionArgs = idSelectionBuilder.getSelectionArgs();
            }

            Logger.d("DatabaseHelper", "Update sql for " + template.getName() + ": " + contentValues + ", " + selection + ", " + selectionArgs);

            return databaseHelper.getWritableDatabase().update(template.getName(), contentValues, selection, selectionArgs);
        }

        /**
         * Deletes all entities in the database
         */
        public void deleteAll() {
            // A null condition deletes every row.
            delete(null, null);
        }

        /**
         * Deletes entities that fulfill a selection
         *
         * @param selectionBuilder Selection query builder instance
         * @return Affected rows count
         */
        public int delete(SelectionBuilder selectionBuilder) {
            return delete(selectionBuilder.getSelection(), selectionBuilder.getSelectionArgs());
        }

        /**
         * Deletes entities that fulfill a selection
         *
         * @param sqlCondition SQL condition select statement
         * @param args         Selection agruments
         * @return Affected rows count
         */
        public int delete(String sqlCondition, String[] args) {

            int deleted = databaseHelper.getWritableDatabase().delete(template.getName(), sqlCondition, args);

            String message = "Deleting class table " + template.getName() + " " + sqlCondition + " (" + deleted + ")";
            Logger.d(StringDecoder.decryptStringChecked("3284"), message);

            return deleted;
        }

        /**
         * Deletes entity by its primary key values
         *
         * @param value Row to delete
         * @return Affected rows
         */
        public int delete(T value) {
            return delete(getIdSelection(value));
        }

        /**
         * Deletes entity by id; only for tables with a single id column
         *
         * @param id Row to delete
         * @return Affected rows
         */
        public int deleteById(Object id) {
            String[] idColumns = template.getIdColumns();

            // Only single-column keys are supported. A table with no key or a composite key
            // deletes nothing and returns 0 without touching the database.
            if (idColumns.length != 1) {
                return 0;
            }

            SelectionBuilder selectionBuilder = new SelectionBuilder();
            selectionBuilder.and(idColumns[ 0 ], "=", id);
            return delete(selectionBuilder);
        }

        /**
         * Deletes entities
         *
         * @param ids Primary key column values
         * @return Affected rows
         */
        public int deleteByIds(List<Object> ids) {
            int deleted = 0;

            // This runs one delete per id and sums the counts. A repeated id counts once because
            // its second delete finds no row: with row 5 present, ids [5, 5] return 1.
            for (Object id : ids) {
                deleted += deleteById(id);
            }

            return deleted;
        }

        /**
         * Creates selection for all primary key columns.
         *
         * @param value Entity instance
         * @return Selection builder for the primary key values
         */
        private SelectionBuilder getIdSelection(T value) {
            String[] idColumns = template.getIdColumns();

            SelectionBuilder selectionBuilder = new SelectionBuilder();

            for (String columnName : idColumns) {
                ColumnTemplate<?> columnTemplate = template.getColumnTemplate(columnName);
                try {
                    Object fieldValue = columnTemplate.getField().get(value);
                    // Key values pass through the column's type template first, so they are
                    // compared in the form stored in the database.
                    selectionBuilder.and(columnName, "=", getTypeValue(columnTemplate, fieldValue));
                } catch (IllegalAccessException e) {
                    // A key field that cannot be read adds no condition for that column.
                    String message = "Failed to process column " + columnName;
                    Logger.e(StringDecoder.decryptStringChecked("3281"), message, e);
                }
            }

            return selectionBuilder;
        }

        /**
         * Gets the database value of a field. If the column has a {@link TypeTemplate}, the value is
         * converted by {@link TypeTemplate#toDbValue(Object)}; otherwise the field value is returned.
         *
         * @param template   Column template
         * @param fieldValue Field value
         * @return Field value
         */
        private Object getTypeValue(ColumnTemplate<?> template, Object fieldValue) {
            // Can return null when a type template maps a value to null; update then writes NULL
            // for that column.
            Object value = fieldValue;

            if (template.getTypeTemplate() != null) {
                value = template.getTypeTemplate().toDbValue(value);
                Logger.d("DatabaseHelper", "Value is transformed to " + value);
            }

            return value;
        }
    }

}
