/*
 * Keeps recent timestamped data maps for each registered event type, by default rawCapture,
 * crashReport and custom, each in its own RingBuffer. getLatest returns the data of the entry
 * closest in time at or before a given timestamp. Types that were never registered are ignored by
 * addEntry and give null from getLatest. Reads and writes of the buffers happen under one shared
 * lock.
 */
package app.event.info;

import java.util.Arrays;
import java.util.Collection;
import java.util.EnumMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.event2.EventType;
import app.device.util.RingBuffer;

public class TimedDataStore {

    public final Object lock = new Object();

    public final Map<EventType, List<TimedEntry>> entriesByType = new EnumMap<EventType, List<TimedEntry>>(EventType.class);

    public TimedDataStore() {
        registerTypes(Arrays.asList(EventType.rawCapture, EventType.crashReport, EventType.custom));
    }

    /**
     * Registering a type again replaces its buffer and discards its entries.
     */
    public final void registerTypes(Collection<EventType> types) {
        for (EventType type : types) {
            entriesByType.put(type, new RingBuffer<TimedEntry>(10, TimedEntry.class, null));
        }
    }

    public Map<String, Object> getLatest(EventType typeId, long ts) {
        List<TimedEntry> entries = entriesByType.get(typeId);
        if (entries == null) {
            return null;
        }

        // Example: with ts 1000 and entries at 400, 900 and 1200, the passed values are 600, 100
        // and -200, so the entry at 900 wins. An entry at exactly ts gives 0 and is chosen. Since
        // minPassed starts at ts, an entry with a timestamp of 0 or less is never chosen.
        long minPassed = ts;
        Map<String, Object> data = null;

        synchronized (lock) {
            if (entries.isEmpty()) {
                return null;
            }
            Iterator<TimedEntry> iterator = entries.iterator();
            while (iterator.hasNext()) {
                TimedEntry entry = iterator.next();
                // Null slots in the buffer are skipped.
                if (entry == null) {
                    continue;
                }
                long passed = ts - entry.getTimestamp();
                // The comparison is strict, so among equal distances the first entry in iteration
                // order wins.
                if (passed >= 0 && passed < minPassed) {
                    minPassed = passed;
                    data = entry.getData();
                }
            }
        }

        return data;
    }

    public void addEntry(EventType typeId, Map<String, Object> data, long ts) {
        List<TimedEntry> entries = entriesByType.get(typeId);
        if (entries == null) {
            return;
        }

        // The entry is built outside the lock; only the insertion into the buffer is synchronized.
        TimedEntry entry = new TimedEntry(ts, data);
        synchronized (lock) {
            entries.add(entry);
        }
    }

    public static class TimedEntry {

        public final long timestamp;
        public final Map<String, Object> data;

        public TimedEntry(long timestamp, Map<String, Object> data) {
            this.timestamp = timestamp;
            this.data = data;
        }

        public Map<String, Object> getData() {
            return data;
        }

        public long getTimestamp() {
            return timestamp;
        }
    }
}
