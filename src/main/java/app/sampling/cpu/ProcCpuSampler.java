/*
 * Measures one process's share of CPU time by reading the first line of /proc/stat and of
 * /proc/<pid>/stat on each sample() call, summing selected counters from each line, and storing
 * the two totals in a fixed-size ring. getSamples() walks the ring from its oldest slot and turns
 * each pair of neighbouring slots into a 0–100 percentage of total CPU time spent by the process.
 * Both files stay open for the sampler's life, and after every read they are rewound and the line
 * buffers cleared, so each call parses fresh first lines. When either file can't be opened,
 * sample() does nothing and getSamples() returns null.
 */
package app.sampling.cpu;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicLongArray;

import app.logging2.Logger;
import app.logging2.LoggerFactory;

/** Samples the CPU usage of a process by reading /proc/stat and /proc/[pid]/stat.
 */
public class ProcCpuSampler implements CpuSampler {
    /**
     * Positions as parseStatValues numbers the fields: for a line like "cpu  10 20 ...", the label
     * and the empty field between the two spaces take slots 0 and 1, so the first counter lands at
     * slot 2.
     */
    public static final int USER_INDEX = 2;
    public static final int NICE_INDEX = 3;
    public static final int SYSTEM_INDEX = 4;
    public static final int IDLE_INDEX = 5;
    public static final int IOWAIT_INDEX = 6;
    public static final int IRQ_INDEX = 7;
    public static final int SOFTIRQ_INDEX = 8;

    // offsets within /proc/[pid]/stat for utime + stime:
    public static final int UTIME_INDEX = 13;
    public static final int STIME_INDEX = 14;

    /**
     * Eight slots yield four percentages, because each percentage uses two slots.
     */
    public static final int RING_CAPACITY = 8;

    public static final Logger LOG = LoggerFactory.getLogger(ProcCpuSampler.class);

    /**
     * Caps how many space-terminated fields parseStatValues stores, and sizes both value arrays.
     */
    public static final int STAT_FIELD_COUNT = 18; // number of fields parsed from /proc/stat and /proc/[pid]/stat

    /**
     * sample() writes to this ring and getSamples() reads from it.
     */
    public SampleRing samples = new SampleRing(RING_CAPACITY);

    /**
     * Opened once in the constructor and rewound after each read instead of being reopened.
     */
    public RandomAccessFile statFile = null;
    public RandomAccessFile processStatFile = null;
    /**
     * readLine appends to these buffers, so sample() must clear them after each read.
     */
    public StringBuilder statLine = new StringBuilder(80);
    public StringBuilder processStatLine = new StringBuilder(80);

    /**
     * Reused across parses, so slots that a shorter line does not overwrite keep their earlier
     * values.
     */
    public long[] statValues = new long[STAT_FIELD_COUNT];
    public long[] processStatValues = new long[STAT_FIELD_COUNT];

    public boolean available;

    public ProcCpuSampler(String pid) {
        try {
            statFile = new RandomAccessFile("/proc/stat", "r");
            processStatFile = new RandomAccessFile("/proc/" + pid + "/stat", "r");
            // Set only after both opens succeed, so a FileNotFoundException from either file
            // leaves it false.
            available = true;
        } catch (FileNotFoundException e) {
            LOG.log('e', e.getMessage(), e, new Object[0]);
        }
    }

    public void sample() {
        if (!available) {
            return;
        }
        // If a read throws, no sample is added. A file that yields no line still stores -1 for
        // that reading.
        try {
            long total = readTotalCpuTime(statFile);
            long process = readProcessCpuTime(processStatFile);
            samples.addSample(total, process);
        } catch (Throwable e) {
            LOG.log('e', e.getMessage(), e, new Object[0]);
        } finally {
            // Rewinding and clearing here, even after a failure, makes the next call read the
            // first line from the start; otherwise readLine would continue where it stopped and
            // append to the old text.
            try {
                statFile.seek(0);
                processStatFile.seek(0);
                statLine.setLength(0);
                processStatLine.setLength(0);
            } catch (IOException e) {
                LOG.log('e', e.getMessage(), e, new Object[0]);
            }
        }
    }

    public boolean isSupported() {
        return available;
    }

    /** Returns the CPU usage percentages computed from the {@link SampleRing} of this instance.
     *
     * @return null if the sampler is not supported (if {@link #isSupported()} returns false).
     */
    public List<Integer> getSamples() {
        if (!available) {
            return null;
        }
        ArrayList<Integer> returnValues = new ArrayList<>();
        // Each step of the iteration uses two ring slots. Slots never written still hold 0, and a
        // pair of them yields 0.
        for (Integer integer : samples) {
            returnValues.add(integer);
        }
        return returnValues;
    }

    /** Ring buffer of total and process CPU times. */
    public static class SampleRing implements Iterable<Integer> {

        /**
         * Slot i of both arrays belongs to the same sample. nextIndex is the slot written next,
         * which is also the oldest slot once the ring has wrapped.
         */
        public AtomicLongArray totalTimes;
        public AtomicLongArray processTimes;

        public int capacity;
        public int nextIndex;

        public SampleRing(int capacity) {
            this.capacity = capacity;
            totalTimes = new AtomicLongArray(capacity);
            processTimes = new AtomicLongArray(capacity);
            nextIndex = 0;
        }

        @Override
        public Iterator<Integer> iterator() {
            return new SampleIterator();
        }

        /**
         * Overwrites the slot at nextIndex and wraps the index to 0 at capacity, so it stays in
         * [0, capacity).
         */
        public void addSample(long totalTs, long processTs) {
            totalTimes.set(nextIndex, totalTs);
            processTimes.set(nextIndex, processTs);

            nextIndex++;
            if (nextIndex >= capacity) {
                nextIndex = 0;
            }
        }

        public class SampleIterator implements Iterator {

            public int cursor;
            public int limit;
            public int consumed;

            public SampleIterator() {
                consumed = 0;
                // Iteration starts at the next write slot, which holds the oldest sample. For example,
                // with capacity 8 and nextIndex 3 the pairs are (3,4), (5,6), (7,0), (1,2).
                cursor = nextIndex;
                limit = capacity;

                // Keeps the start inside the arrays if nextIndex is not below capacity.
                if (cursor >= limit) {
                    cursor = 0;
                }
            }

            @Override
            public boolean hasNext() {
                // Stops once capacity slots have been read in pairs. With an odd capacity, the
                // last pair wraps around and reads the starting slot again.
                return consumed < limit;
            }

            public final void advance() {
                cursor++;
                if (cursor >= limit) {
                    cursor = 0;
                }
            }

            @Override
            public Object next() {
                return nextUsage();
            }

            public Integer nextUsage() {
                // must read two samples to calculate PID's usage:
                long firstTotal = totalTimes.get(cursor);
                long firstProcess = processTimes.get(cursor);

                advance();

                long secondTotal = totalTimes.get(cursor);
                long secondProcess = processTimes.get(cursor);

                // For totals 1000 then 1200 and process times 50 then 80, the ratio is 30/200 =
                // 0.15. A zero total delta, as with two never-written slots, gives 0 instead of a
                // division by zero.
                float totalDelta = secondTotal - firstTotal;
                float processDelta = secondProcess - firstProcess;
                float ratio = totalDelta == 0 ? 0 : processDelta / totalDelta;

                // The cast truncates, so a ratio of 0.159 becomes 15.
                int result = (int) (ratio * 100);

                advance();
                consumed += 2; // Will consume 2 samples per call to next()

                // Clamping keeps results in 0..100 when a pair's deltas are negative or the
                // process delta exceeds the total, for example when a slot holds -1.
                if (result < 0) {
                    return 0;
                } else if (result > 100) {
                    return 100;
                } else {
                    return result;
                }
            }

            @Override
            public void remove() {
                throw new UnsupportedOperationException("remove");
            }
        }
    }

    /**
     * @return Sum of process utime and stime fields.
     */
    public final long readProcessCpuTime(RandomAccessFile processStatFile) throws IOException {
        // Returns -1 when the file yields no line; otherwise returns the sum of the fields at the
        // two fixed positions.
        if (readLine(processStatFile, processStatLine)) {
            parseStatValues(processStatLine, processStatValues);
            return processStatValues[UTIME_INDEX] + processStatValues[STIME_INDEX];
        }
        return -1L;
    }

    /**
     * @return Sum of user, iowait, irq, softirq, nice, system, and idle fields.
     */
    public final long readTotalCpuTime(RandomAccessFile statFile) throws IOException {
        // Returns -1 when the file yields no line; otherwise returns the sum of the seven
        // counters, which includes idle time, so the sum grows with wall time.
        if (readLine(statFile, statLine)) {
            parseStatValues(statLine, statValues);
            return statValues[USER_INDEX] + statValues[IOWAIT_INDEX] + statValues[IRQ_INDEX] +
                    statValues[SOFTIRQ_INDEX] + statValues[NICE_INDEX] + statValues[SYSTEM_INDEX] +
                    statValues[IDLE_INDEX];
        }
        return -1L;
    }

    /**
     * Builds each number digit by digit and stores it when a space follows. Any other character is
     * skipped, so a label counts as a 0 field. For "cpu  10 20 " the results start 0, 0, 10, 20. A
     * field with no space after it, such as the last one on the line, is not stored.
     */
    public final void parseStatValues(StringBuilder statLine, long[] results) {
        int fieldIndex = 0;
        long currentValue = 0;
        for (int i = 0; i < statLine.length(); i++) {
            char c = statLine.charAt(i);
            if (Character.isDigit(c)) {
                currentValue = (currentValue * 10) + Character.getNumericValue(c);
            } else if (c == ' ') {
                results[fieldIndex] = currentValue;
                currentValue = 0;
                fieldIndex++;
                // Stopping here keeps fieldIndex inside the results array.
                if (fieldIndex >= STAT_FIELD_COUNT) {
                    break;
                }
            }
        }
    }

    /**
     * Appends one line's bytes to line and returns whether a line was found. A '\n' ends the line,
     * and "\r\n" counts as one break because the '\n' is read next. After a lone '\r', the
     * following byte is un-read by seeking back to just past the '\r'. At end of file it returns
     * true only if something was appended.
     */
    public final boolean readLine(RandomAccessFile statsFile, StringBuilder line) throws IOException {
        boolean lastCharWasCr = false;
        long restorePoint = 0;
        while (true) {
            int nextByte = statsFile.read();
            if (nextByte == -1) {
                return line.length() != 0;
            } else if (nextByte == (byte)'\n') {
                return true;
            } else if (nextByte == (byte)'\r'){
                if (lastCharWasCr) {
                    statsFile.seek(restorePoint);
                    return true;
                }
                lastCharWasCr = true;
                restorePoint = statsFile.getFilePointer();

            } else {
                if (lastCharWasCr) {
                    statsFile.seek(restorePoint);
                    return true;
                }
                line.append((char)nextByte);
            }
        }
    }
}
