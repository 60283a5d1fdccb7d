package app.crypto;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.util.Pair;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.config.Config;
import app.config.EncryptionManager;
import app.config.MonitorConfig;
import app.device.util.JsonUtils;
import app.event.info.EventData;
import app.event.info.EventImpl;
import app.event.info.VisualPayload;
import app.event2.EventType;
import brinoria.g51743671.se3c65e91.exception.CauseRuntimeException;
import app.logging2.Logger;
import app.logging2.LoggerFactory;

import org.json.JSONException;

/**
 * Creates instances of {@link EventDatabase}.
 */
public class EventStoreFactory {
    /**
     * Key corresponding to {@link #maxBackupEvents}.
     */
    public static final String MAX_BACKUP_EVENTS_KEY = "maxBackupEvents";

    /**
     * Default value of {@link #maxBackupEvents}.
     */
    public static final int DEFAULT_MAX_BACKUP_EVENTS = 500;

    /**
     * Application context is used for creating the database.
     */
    public final Context context;

    /**
     * Maximum number of events a database can hold.
     */
    public final int maxBackupEvents;
    /**
     * Used for encrypting data before storing it on disk.
     */
    public final EncryptionManager encrypter;

    /**
     * Creates the {@link EncryptionManager} from the given configuration.
     *
     * @param context       application context (will be used for creating a database).
     * @param configuration configuration holding the encrypter configuration.
     */
    public EventStoreFactory(Context context, Config configuration) {
        // The cipher setup and the event limit come from the same configuration object.
        this(context, EncryptionManager.fromConfig(configuration), configuration);
    }

    /**
     * Uses an existing instance of {@link EncryptionManager}.
     *
     * @param context          application context (will be used for creating a database).
     * @param encryptionManager object used for encrypting the data.
     * @param configuration    configuration holding the maximum number of backup events.
     */
    public EventStoreFactory(Context context, EncryptionManager encryptionManager,
                             Config configuration) {
        this.context = context;
        // The configured value must be an Integer, or this cast throws ClassCastException. Without
        // the key it falls back to 500.
        maxBackupEvents = (Integer) configuration.getValue(MAX_BACKUP_EVENTS_KEY, (Object) DEFAULT_MAX_BACKUP_EVENTS);
        encrypter = encryptionManager;
    }

    /**
     * Convenience constructor for initializing with {@link MonitorConfig#createConfig()}.
     *
     * @param context application contenxt (like in {@link #EventStoreFactory(Context, Config)}).
     */
    public EventStoreFactory(Context context) {
        this(context, MonitorConfig.createConfig());
    }

    /**
     * Creates an instance of the database using the database configurations.
     *
     * @return an implementation of {@link EventDatabase}.
     */
    public EventDatabase createEventStore() {
        // Each call builds a new helper. All of them open the same database file.
        return new SqliteEventStore(new ReportsDbHelper(context), encrypter, maxBackupEvents);
    }

    /**
     * Implements {@link EventDatabase} using sqlite database.
     */
    public static class SqliteEventStore implements EventDatabase {
        /**
         * Used for logging with {@link Logger}.
         */
        public static final Logger logger = LoggerFactory.getLogger(SqliteEventStore.class);

        /**
         * Key corresponding to {@link EventData#getEventType()}.
         */
        public static final String EVENT_KEY = "event";

        /**
         * Key corresponding to {@link EventData#getStorage()}.
         */
        public static final String STORAGE_KEY = "storage";

        /**
         * Key corresponding to {@link EventData#getCorrelationUuid()}.
         */
        public static final String CORRELATION_UUID_KEY = "correlation_uuid";

        /**
         * Key corresponding to {@link EventData#getGroupKey()}.
         */
        public static final String GROUP_KEY = "group_key";

        /**
         * Key corresponding to {@link EventData#getNumEventsInBatch()}.
         */
        public static final String NUM_EVENTS_IN_BATCH_KEY = "num_events_in_batch";

        /**
         * Key corresponding to {@link EventData#getIntegrationId()}.
         */
        public static final String INTEGRATION_ID_KEY = "integration_id";

        /**
         * See {@link EventData#getHosts()}.
         */
        public static final String FIRST_HOST_KEY = "first_host";

        /**
         * See {@link EventData#getHosts()}.
         */
        public static final String SECOND_HOST_KEY = "second_host";

        /**
         * SQL statement deleting all rows from {@link ReportsDbHelper#TABLE_NAME}.
         */
        public static final String DELETE_ALL_SQL = "DELETE FROM " + ReportsDbHelper.TABLE_NAME;
        /**
         * Used for storing the events.
         */
        public final SQLiteOpenHelper dbHelper;
        /**
         * See {@link EventStoreFactory#maxBackupEvents}.
         */
        public final int maxBackupEvents;
        /**
         * See {@link EventStoreFactory#encrypter}.
         */
        public final EncryptionManager encrypter;

        /**
         * Create a new instance with the provided database helper and configuration. Usually, you should create a new
         * instance using {@link EventStoreFactory#createEventStore()}.
         *
         * @param dbHelper         existing {@link SQLiteOpenHelper} for managing a sqlite database.
         * @param encryptionManager object of {@link EncryptionManager} used for encrypting data written to the
         *                          sqlite database.
         * @param maxEvents         See {@link EventStoreFactory#maxBackupEvents}.
         */
        public SqliteEventStore(SQLiteOpenHelper dbHelper, EncryptionManager encryptionManager,
                                int maxEvents) {
            this.dbHelper = dbHelper;
            encrypter = encryptionManager;
            maxBackupEvents = maxEvents;
        }

        /**
         * Cleans resources by closing the provided cursor.
         *
         * @param cursor {@link Cursor} that need to be closed.
         */
        public final void closeCursor(Cursor cursor) {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        /**
         * Converts the rows of the input cursor into {@link EventData} objects and closes the cursor. Rows whose
         * attributes cannot be parsed are skipped.
         *
         * @param cursor cursor to read the logs from before creating the event data objects.
         * @return the read events, or null if the cursor is null or empty.
         */
        public final Collection<EventData> readEvents(Cursor cursor) {
            // Null, not an empty collection, when nothing matched. Callers also get null when the
            // query throws, so null can mean either case.
            if (cursor == null || cursor.getCount() == 0) {
                logger.log('d', "No result returned from query");
                closeCursor(cursor);
                return null;
            }
            long start = System.currentTimeMillis();
            ArrayList<EventData> eventArrayList = new ArrayList<>();
            if (cursor.moveToFirst()) {
                do {
                    try {
                        String session = cursor.getString(cursor.getColumnIndex(ReportsDbHelper.COLUMN_SESSION));
                        byte[] metadata = cursor.getBlob(cursor.getColumnIndex(ReportsDbHelper.COLUMN_METADATA));
                        int index = cursor.getInt(cursor.getColumnIndex(ReportsDbHelper.COLUMN_COUNTER));

                        VisualPayload snapshot = null;
                        byte[] snapshotBytes = cursor.getBlob(cursor.getColumnIndex(ReportsDbHelper.COLUMN_SNAPSHOT));
                        if (snapshotBytes != null) {
                            snapshot = new VisualPayload(snapshotBytes, snapshotBytes.length);
                        }

                        String eventAttributes =
                                cursor.getString(cursor.getColumnIndex(ReportsDbHelper.COLUMN_ATTRS));
                        // A row whose attributes fail to parse is skipped and logged. The rest of
                        // the cursor is still read.
                        Map<String, Object> attrs = JsonUtils.parseToMap(eventAttributes);

                        EventType event = EventType.fromCode(((Integer) attrs.get(EVENT_KEY)));
                        String storage = (String) attrs.get(STORAGE_KEY);
                        String correlationUuid = (String) attrs.get(CORRELATION_UUID_KEY);
                        String integrationId = (String) attrs.get(INTEGRATION_ID_KEY);
                        // Rows without this key read as 0.
                        int numEventsInBatch = attrs.containsKey(NUM_EVENTS_IN_BATCH_KEY)
                                ? (Integer) attrs.get(NUM_EVENTS_IN_BATCH_KEY)
                                : 0;
                        int firstHost = -1;
                        int[] hosts = null;
                        if (attrs.get(FIRST_HOST_KEY) != null) {
                            hosts = new int[1];
                            firstHost = (Integer) attrs.get(FIRST_HOST_KEY);
                            hosts[0] = firstHost;
                        }
                        if (attrs.get(SECOND_HOST_KEY) != null) {
                            // A second host without a first one yields {-1, second}, so -1 in slot
                            // 0 means no first host was stored.
                            hosts = new int[]{firstHost, (Integer) attrs.get(SECOND_HOST_KEY)};
                        }
                        String groupKey = (String) attrs.get(GROUP_KEY);

                        // Metadata and snapshot are passed on exactly as stored. They are still
                        // encrypted with the cipher named under STORAGE_KEY.
                        EventData eventData = new EventImpl(session,
                                event,
                                metadata,
                                snapshot,
                                index,
                                storage,
                                correlationUuid,
                                groupKey,
                                numEventsInBatch,
                                integrationId,
                                true,
                                hosts);
                        eventArrayList.add(eventData);
                    } catch (JSONException e) {
                        logger.log('e', "Failed reading event attribute of persisted event error %s. this item will be lost.",
                                e, new Object[]{e.getMessage()});
                    }
                } while (cursor.moveToNext());
            }

            logger.log('d', "%d entries were fetched from the database which took %d milliseconds",
                    cursor.getCount(),
                    System.currentTimeMillis() - start);
            closeCursor(cursor);
            return eventArrayList;
        }

        /**
         * @return all events. The method fetches all events to a single collection at once so if the messages stored
         * in the db are large this may produce an OutOfMemoryError and cause the app to crash.
         */
        @Override
        public Iterable<EventData> getAllEvents() {
            logger.log('d', "On getAll");
            Collection<EventData> events = null;
            Cursor query = null;
            try {
                // All sessions, ordered by counter only, so counters from different sessions
                // interleave. The date column is fetched but never read into the events.
                query = getReadableDatabase().query(true,
                        ReportsDbHelper.TABLE_NAME,
                        new String[]{
                                ReportsDbHelper.COLUMN_SESSION,
                                ReportsDbHelper.COLUMN_COUNTER,
                                ReportsDbHelper.COLUMN_METADATA,
                                ReportsDbHelper.COLUMN_ATTRS,
                                ReportsDbHelper.COLUMN_SNAPSHOT,
                                ReportsDbHelper.COLUMN_DATE,
                        },
                        null,
                        null,
                        null,
                        null,
                        ReportsDbHelper.COLUMN_COUNTER,
                        null);
                events = readEvents(query);
            } catch (SQLException e) {
                logger.log('e', "Exception %s when trying to fetch all records from db", e.getMessage());
            } finally {
                // Every operation closes the helper on exit. The next call reopens the database
                // through getReadableDatabase or getWritableDatabase.
                closeDatabase();
            }
            return events;
        }

        /**
         * Closes the database helper. Called at every exit path of the database operations.
         */
        public final void closeDatabase() {
            if (dbHelper != null) {
                dbHelper.close();
            }
        }

        /**
         * Fetches an instance of {@link SQLiteDatabase} for reading it.
         *
         * @return object for reading the database.
         */
        public final SQLiteDatabase getReadableDatabase() {
            return dbHelper.getReadableDatabase();
        }

        /**
         * Counts the rows of the reports table.
         *
         * @return number of rows the database hold, or -1 if the query failed.
         */
        public final long countEntries() {
            // Stays -1 when the query throws, so callers can tell a failure apart from an empty
            // table.
            long numEntries = -1;
            try {
                numEntries =
                        DatabaseUtils.queryNumEntries(getReadableDatabase(),
                                ReportsDbHelper.TABLE_NAME);
            } catch (SQLException e) {
                logger.log('e', "exception %s when querying size of database", e.getMessage());
            } finally {
                closeDatabase();
            }
            return numEntries;
        }

        /**
         * @return an instance of {@link SQLiteDatabase} object ready for writings. See {@link #getReadableDatabase()}.
         */
        public final SQLiteDatabase getWritableDatabase() {
            return dbHelper.getWritableDatabase();
        }

        @Override
        public boolean isEmpty() {
            // A failed count returns -1, so a database that cannot be queried is reported as
            // empty.
            return countEntries() <= 0;
        }

        /**
         * Despite the name, this deletes the given events by (session, counter). It returns false
         * if any session group deleted no rows or threw. Other groups are still attempted.
         */
        @Override
        public boolean storeEvents(Iterable<EventData> events) {
            boolean success = true;

            // Group the counters by session id so that each session is deleted with a single statement.
            Map<String, List<Integer>> classifiedEvents = new HashMap<>();
            for (EventData event : events) {
                String sessionId = event.getSessionId();
                List<Integer> ids = classifiedEvents.get(sessionId);
                if (ids == null) {
                    ids = new ArrayList<>();
                    classifiedEvents.put(sessionId, ids);
                }
                ids.add(event.getIndex());
            }

            int numDeleted;
            // One DELETE per session, with the session's counters in an IN list. Duplicate
            // counters in the input are harmless.
            for (Map.Entry<String, List<Integer>> entry : classifiedEvents.entrySet()) {
                try {
                    numDeleted =
                            getWritableDatabase().delete(ReportsDbHelper.TABLE_NAME,
                                    ReportsDbHelper.COLUMN_SESSION
                                            + "=? AND "
                                            + ReportsDbHelper.COLUMN_COUNTER
                                            + " IN ("
                                            + buildPlaceholders(entry.getValue())
                                            + ")",
                                    buildSelectionArgs(entry.getKey(), entry.getValue()));
                    // Deleting fewer rows than the group size still counts as success, as long as
                    // at least one row went.
                    if (numDeleted < 1) {
                        success = false;
                    }
                    logger.log('d', "successfully deleted events: %s", events);
                } catch (SQLException e) {
                    logger.log('e', "exception %s while deleting event %s from database", e, new Object[]{entry});
                    success = false;
                }
            }
            closeDatabase();
            return success;
        }

        @Override
        public boolean purgeAll() {
            // True only when the DELETE ran without a SQLException. The table itself is kept.
            try {
                getWritableDatabase().execSQL(DELETE_ALL_SQL);
            } catch (SQLException e) {
                return false;
            } finally {
                closeDatabase();
            }
            return true;
        }

        /**
         * Attempts to delete the required number of entries from the database. Deleting the oldest event deletes all
         * other event that in the same date as this one (as the sqlite does not allow deleting N rows). Therefore, it
         * is possible to delete M extra entries when trying to delete the N oldest entries.
         *
         * @param numEntries the required number of rows to be deleted.
         * @return The number of rows actually deleted. It may be less or more than the number requested.
         */
        public final int deleteOldestEntries(int numEntries) {
            int deletedEntries = 0;
            try {
                SQLiteDatabase writableDatabase = getWritableDatabase();
                // Distinct dates in ascending order. The column defaults to CURRENT_TIMESTAMP,
                // which has one-second resolution, so every row inserted in the same second shares
                // a date and is deleted together.
                Cursor cursor = writableDatabase.query(true,
                        ReportsDbHelper.TABLE_NAME,
                        new String[]{ReportsDbHelper.COLUMN_DATE},
                        null,
                        null,
                        null,
                        null,
                        ReportsDbHelper.COLUMN_DATE,
                        null);
                if (cursor != null) {
                    logger.log('d', "database contain %d different dates", cursor.getCount());
                    if (cursor.moveToFirst()) {
                        // A do-while, so the oldest date is always deleted once any date exists,
                        // even when numEntries is zero or negative. It then stops as soon as the
                        // running total reaches the request. Example: 10 requested, oldest dates
                        // holding 6 and 8 rows: 14 are deleted.
                        do {
                            String date = cursor.getString(cursor.getColumnIndex(ReportsDbHelper.COLUMN_DATE));
                            logger.log('d', "Deleting entries with date %s", date);
                            deletedEntries += writableDatabase.delete(ReportsDbHelper.TABLE_NAME,
                                    ReportsDbHelper.COLUMN_DATE + "=?", new String[]{date});
                        } while (numEntries > deletedEntries && cursor.moveToNext());
                    }
                    closeCursor(cursor);
                    logger.log('d', "%d entries were requested to be deleted from db, %d where deleted",
                            numEntries,
                            deletedEntries);
                }
            } catch (SQLException e) {
                logger.log('e', "exception %s while deleting %d values from the database", e.getMessage(), numEntries);
            } finally {
                closeDatabase();
            }

            return deletedEntries;
        }

        @Override
        public boolean deleteSession(String sessionId) {
            int deletedEntries;
            // True even when no row matched. False only when the delete threw.
            boolean success = false;
            try {
                deletedEntries =
                        getWritableDatabase().delete(ReportsDbHelper.TABLE_NAME,
                                ReportsDbHelper.COLUMN_SESSION + "=?",
                                new String[]{sessionId});
                success = true;
                logger.log('d', "Session %s delete from database. %d hits were deleted successfully",
                        sessionId,
                        deletedEntries);
            } catch (SQLException e) {
                logger.log('e', "exception %s while deleting session %s from database", e.getMessage(), sessionId);
            } finally {
                closeDatabase();
            }
            return success;
        }

        /**
         * Creates SQL selection placeholder parameters ('?') for a SQL where clause. The number of SQL
         * parameters should equal to the number of params in {@link
         * SqliteEventStore#buildSelectionArgs(String, Collection)}.
         *
         * @param ids ids used as parameters.
         * @return String containing "? ,? ,?, ..." in a length equal to the number of input ids.
         */
        public final String buildPlaceholders(List<Integer> ids) {
            StringBuilder placeholders = new StringBuilder();
            // Emits size-1 separators and then a final "?". Example: 3 ids give "? ,? ,?". An
            // empty list still gives one "?", which would not match the arguments, so callers must
            // pass at least one id.
            for (int i = 0; i < ids.size() - 1; i++) {
                placeholders.append("? ,");
            }
            placeholders.append("?");
            return placeholders.toString();
        }

        /**
         * Creates a string array to be used in SQL selection arguments. the required value is the selected value for
         * the selection "placeholders" ('?') provided by {@link app.crypto.EventStoreFactory.SqliteEventStore#buildPlaceholders(java.util.List)}.
         *
         * @param sessionId session identifier which the indices refers to.
         * @param ids       indices of the events.
         * @return an array consisting of sessionId, indices[0], indices[1], .... The total length of this array is the
         * length of the input ids plus one.
         */
        public final String[] buildSelectionArgs(String sessionId, Collection<Integer> ids) {
            // Slot 0 is the session, for the "session=?" term. The ids follow in iteration order.
            // Example: "s1" and [4, 7] give {"s1", "4", "7"}.
            int i = 1;
            String[] selectedValues = new String[ids.size() + 1];
            selectedValues[0] = sessionId;
            for (Integer id : ids) {
                selectedValues[i++] = id.toString();
            }
            return selectedValues;
        }

        @Override
        public Iterable<String> getSessionIds() {
            ArrayList<String> sessions = new ArrayList<>();
            Cursor cursor = null;
            try {
                // Distinct session ids, sorted by their text. On failure an empty list is
                // returned, never null.
                cursor = getReadableDatabase().query(true,
                        ReportsDbHelper.TABLE_NAME,
                        new String[]{ReportsDbHelper.COLUMN_SESSION},
                        null,
                        null,
                        null,
                        null,
                        ReportsDbHelper.COLUMN_SESSION,
                        null);
                if (cursor != null) {
                    logger.log('d', "database contain %d different sessions", cursor.getCount());
                    if (cursor.moveToFirst()) {
                        do {
                            sessions.add(cursor.getString(cursor.getColumnIndex(ReportsDbHelper.COLUMN_SESSION)));
                        } while (cursor.moveToNext());
                    }
                    closeCursor(cursor);
                }
            } catch (SQLException e) {
                logger.log('e', "Exception %s when trying to query db to get all sessions", e.getMessage());
            } finally {
                closeDatabase();
            }
            return sessions;
        }

        @Override
        public Collection<EventData> getSessionEvents(String sessionId) {
            // Reads the whole session through the no-limit path of getEventsBatch.
            return getEventsBatch(sessionId, Integer.MAX_VALUE);
        }

        @Override
        public Collection<EventData> getEventsBatch(String sessionId, int maxItems) {
            Cursor query = null;
            Collection<EventData> eventDataList = null;
            logger.log('d', "On getBySession for session : %s, limit : %d", sessionId, maxItems);
            try {
                query = getReadableDatabase().query(true,
                        ReportsDbHelper.TABLE_NAME,
                        new String[]{
                                ReportsDbHelper.COLUMN_SESSION,
                                ReportsDbHelper.COLUMN_COUNTER,
                                ReportsDbHelper.COLUMN_METADATA,
                                ReportsDbHelper.COLUMN_ATTRS,
                                ReportsDbHelper.COLUMN_SNAPSHOT,
                        },
                        ReportsDbHelper.COLUMN_SESSION + "=?",
                        new String[]{sessionId},
                        null,
                        null,
                        ReportsDbHelper.COLUMN_COUNTER,
                        maxItems == Integer.MAX_VALUE ? null : String.valueOf(maxItems));
                eventDataList = readEvents(query);
            } catch (SQLException e) {
                logger.log('e', "Exception %s when trying to query db using session %s", e.getMessage(), sessionId);
            } finally {
                closeDatabase();
            }
            return eventDataList;
        }

        @Override
        public Iterable<EventData> getEventsByIndices(String sessionId, List<Integer> indices) {
            Cursor query = null;
            Collection eventList = null;

            logger.log('d', "On getBySession for session %s", sessionId);

            // Rejected before any query, because an empty list would yield a placeholder with no
            // matching argument.
            if (indices.isEmpty()) {
                throw new IllegalArgumentException("Expecting ids");
            }

            try {
                query = getReadableDatabase().query(true,
                        ReportsDbHelper.TABLE_NAME,
                        new String[]{
                                ReportsDbHelper.COLUMN_SESSION,
                                ReportsDbHelper.COLUMN_COUNTER,
                                ReportsDbHelper.COLUMN_METADATA,
                                ReportsDbHelper.COLUMN_ATTRS,
                                ReportsDbHelper.COLUMN_SNAPSHOT,
                        },
                        ReportsDbHelper.COLUMN_SESSION
                                + "=? AND "
                                + ReportsDbHelper.COLUMN_COUNTER
                                + " IN ("
                                + buildPlaceholders(indices)
                                + ")",
                        buildSelectionArgs(sessionId, indices),
                        null,
                        null,
                        ReportsDbHelper.COLUMN_COUNTER,
                        null);
                eventList = readEvents(query);
            } catch (SQLException e) {
                logger.log('e', "Exception %s when trying to query db using session %s", e.getMessage(), sessionId);
            } finally {
                closeDatabase();
            }

            return eventList;
        }

        /**
         * This method handles cases where {@link VisualPayload#getBytes()}'s length is not
         * {@link VisualPayload#getLength()}.
         *
         * @param payload payload to copy.
         * @return the payload bytes trimmed to the payload length, or null if the payload is null.
         */
        public final byte[] copyPayload(VisualPayload payload) {
            if (payload == null) {
                return null;
            }
            byte[] snapshotBytes = payload.getBytes();
            // When the backing array is longer than the length, only the prefix is copied.
            // Example: a 1024-byte array with length 600 gives a new 600-byte array. When the
            // lengths match, the same array is returned, not a copy.
            if (snapshotBytes.length != payload.getLength()) {
                byte[] copy = new byte[payload.getLength()];
                System.arraycopy(snapshotBytes, 0, copy, 0, payload.getLength());
                return copy;
            } else {
                return snapshotBytes;
            }
        }

        @Override
        public int insertEvents(Collection<EventData> eventList) {
            Collection<Integer> unused = new HashSet<>();
            return insertEventsAt(eventList, unused);
        }

        @Override
        public int insertEventsAt(Collection<EventData> eventList, Collection<Integer> indices) {
            int eventsInserted = 0;
            // The caller's collection is reused for output. On return it holds the counters of
            // exactly the rows that were inserted.
            indices.clear();
            long start = System.currentTimeMillis();
            int currentSize = (int) countEntries();
            // Makes room before inserting. countEntries returns -1 on failure, which lowers the
            // sum slightly and does not stop the insert.
            if (eventList.size() + currentSize > maxBackupEvents) {
                int numToDelete = eventList.size() + currentSize - maxBackupEvents;
                // Asks for twice the overflow so the table ends below the limit, not exactly at
                // it. Example: limit 500, 480 stored and 40 new gives 20 over, so 40 rows are
                // requested. Deletion works by whole dates, so the real count may differ.
                numToDelete *= 2;
                logger.log('w', "db exceed max size, deleting %d old entries", numToDelete);
                int actualNumDeleted = deleteOldestEntries(numToDelete);
                if (actualNumDeleted < numToDelete) {
                    logger.log('w', "only %d out of the required %d were deleted", actualNumDeleted, numToDelete);
                }
            }
            SQLiteDatabase database = getWritableDatabase();
            try {
                Iterator<EventData> iterator = eventList.iterator();
                while (iterator.hasNext()) {
                    EventData eventData = iterator.next();
                    try {
                        boolean isEncrypted = eventData.isEncrypted();
                        Map<String, Object> attrs = new HashMap<>();
                        attrs.put(EVENT_KEY, eventData.getEventType().code);
                        // Fetched for each event. Its first element names the cipher and is stored
                        // under STORAGE_KEY, so readers can tell which cipher encrypted this row.
                        Pair<String, EventCipher> cipherPair = this.encrypter.getPayloadGroup();
                        // Already-encrypted events keep their own storage name and bytes.
                        // Re-encrypting them or relabeling them with the current cipher would make
                        // the row undecryptable.
                        attrs.put(STORAGE_KEY, isEncrypted ? eventData.getStorage() : cipherPair.first);
                        if (!TextUtils.isEmpty(eventData.getCorrelationUuid())) {
                            attrs.put(CORRELATION_UUID_KEY, eventData.getCorrelationUuid());
                        }
                        if (!TextUtils.isEmpty(eventData.getGroupKey())) {
                            attrs.put(GROUP_KEY, eventData.getGroupKey());
                        }
                        if (!TextUtils.isEmpty(eventData.getIntegrationId())) {
                            attrs.put(INTEGRATION_ID_KEY, eventData.getIntegrationId());
                        }
                        attrs.put(NUM_EVENTS_IN_BATCH_KEY, eventData.getNumEventsInBatch());
                        int[] hosts = eventData.getHosts();
                        if (hosts != null) {
                            if (hosts.length > 0) {
                                attrs.put(FIRST_HOST_KEY, hosts[0]);
                            }
                            if (hosts.length > 1) {
                                attrs.put(SECOND_HOST_KEY, hosts[1]);
                            }
                        }

                        ContentValues contentValues = new ContentValues();
                        contentValues.put(ReportsDbHelper.COLUMN_SESSION, eventData.getSessionId());

                        contentValues.put(ReportsDbHelper.COLUMN_METADATA,
                                isEncrypted ? eventData.getEncryptedMetadata() : this.encrypter.encrypt(eventData.getMetadata(),
                                        cipherPair.second));
                        contentValues.put(ReportsDbHelper.COLUMN_COUNTER, eventData.getIndex());
                        byte[] payload = null;
                        VisualPayload visualPayload = eventData.getSnapshot();
                        if (visualPayload != null) {
                            // Trims the snapshot to its stated length before encrypting, so
                            // padding past getLength() is never written.
                            payload = copyPayload(visualPayload);
                            if (!isEncrypted) {
                                payload = this.encrypter.encrypt(payload, cipherPair.second);
                            }
                        }
                        contentValues.put(ReportsDbHelper.COLUMN_SNAPSHOT, payload);
                        contentValues.put(ReportsDbHelper.COLUMN_ATTRS, JsonUtils.toJsonString(attrs,
                                Collections.emptyList()));
                        if (database.insertOrThrow(ReportsDbHelper.TABLE_NAME, null, contentValues) == -1) {
                            logger.log('e', "Failed inserting event %s to database", eventData);
                            return eventsInserted;
                        } else {
                            indices.add(eventData.getIndex());
                            eventsInserted++;
                        }
                    } catch (CauseRuntimeException e1) {
                        logger.log('w', "Failed encrypting a db item before writing it to the database. error %s; this item" +
                                " will be lost", e1.getMessage());
                    }
                }
            } catch (SQLException e) {
                logger.log('e', "exception %s when writing entry number %d", e.getMessage(), eventsInserted);
            } finally {
                closeDatabase();
            }
            logger.log('d', "%d entries were entered to the database which took %d milliseconds",
                    eventsInserted,
                    System.currentTimeMillis() - start);
            return eventsInserted;
        }
    }
}
