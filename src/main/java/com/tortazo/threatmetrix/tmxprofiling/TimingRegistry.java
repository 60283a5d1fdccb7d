package com.tortazo.threatmetrix.tmxprofiling;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Accumulates named durations in one static table shared by all callers. A report is produced only
 * while the registry is enabled.
 */
public class TimingRegistry
{
    //region Properties
    private static final Hashtable<String, Long> timings = new Hashtable<>();
    private static volatile boolean enabled = false;
    private static final int MS_PER_SECOND = 1000;
    private static final TimingRegistry INSTANCE = new TimingRegistry();
    //endregion

    //region Constructor
    private TimingRegistry()
    {
        super();
    }
    //endregion

    //region Static Methods
    public static void setEnabled(boolean enabled)
    {
        TimingRegistry.enabled = enabled;
    }

    public static TimingRegistry getInstance() { return INSTANCE; }

    public static @Nullable String getReport(long startTime)
    {
        long totalTime = AndroidCompat.Clock.nowMillis() - startTime;

        if(enabled)
        {
            ArrayList<Map.Entry<String, Long>> timers = new ArrayList<>(timings.entrySet());

            // Sorted so the longest timings come first.
            Collections.sort(timers, new EntryComparator());

            StringBuilder longTimers = new StringBuilder();
            DecimalFormat formatter = new DecimalFormat("#.###");
            // Times are reported in seconds with up to three decimals. For example, 1500 ms gives
            // "tt:1.5;" and an entry of 250 ms gives "name:0.25;".
            longTimers.append(String.format("tt:%s;", formatter.format(((double) totalTime) / MS_PER_SECOND)));

            // Report at most 10 entries, longest first
            int recordedTimers = 0;
            for (Map.Entry<String, Long> nextEntry: timers) {
                Long time = nextEntry.getValue();
                longTimers.append(String.format("%s:%s;", nextEntry.getKey(), formatter.format(((double) time) / MS_PER_SECOND)));
                recordedTimers++;
                // At most 10 entries follow "tt", so the shortest timings are dropped.
                if(recordedTimers >= 10)
                {
                    // Stop building timer string
                    break;
                }
            }

            return longTimers.toString();
        }

        return null;
    }

    public static void reset() {
        timings.clear();
    }
    //endregion

    //region Methods
    public void addTiming(@Nonnull String key, Long value)
    {
        // Locking the singleton makes the read-add-put atomic across addTiming calls. reset and
        // getReport do not take this lock.
        synchronized(this)
        {
            Long storedValue = timings.get(key);
            // Repeated keys add up: 100 and then 50 store 150. A null value throws
            // NullPointerException, either when unboxing or in Hashtable.put.
            timings.put(key, ((storedValue == null) ? value : (storedValue + value)));
        }
    }

    public Boolean isEmpty() { return timings.isEmpty(); }
    //endregion

    //region Inner Classes
    private static class EntryComparator implements Comparator<Map.Entry<String, Long>>
    {
        @Override
        public int compare(Map.Entry<String, Long> o1, Map.Entry<String, Long> o2)
        {
            // The arguments are reversed to give descending order.
            return o2.getValue().compareTo(o1.getValue());
        }
    }
    //endregion
}
