/*
 * Samples one motion-style sensor in short bursts and keeps a rolling history of per-axis
 * histograms. After start succeeds, a poll runs every five seconds and opens a 500 ms capture
 * window. Events inside the window are copied into nine windows: raw, high-pass and low-pass for
 * axes 0 to 2. The first event after the window queues a report that turns the windows into one
 * history entry and then rebuilds them. All window and history work runs in submission order on
 * one background thread, while sensor callbacks and later polls come through the main looper.
 */
package app.lifecycle;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import app.bravobex.AppLogger;

import org.json.JSONArray;

public class SensorCollector implements SensorEventListener {
    public static int guardCount = 60, guardStep = 1, guardModulus = 2, guardExpected;
    /**
     * Delay from start to the first poll and between later polls: 5 × 1000 = 5000 ms.
     */
    private static final int REPORT_INTERVAL_MS = 5 * 1000;
    /**
     * Length of each capture window after a poll. With a poll at t=10000, events up to t=10499 are
     * sampled, and an event at t=10500 queues a report.
     */
    private static final long WINDOW_MILLIS = 500;
    /**
     * Passed to every SignalFilter as its sample rate, alongside the cutoff value.
     */
    private static final float SAMPLE_RATE = 50f;
    /**
     * Passed to RunningStatistics.toJsonArray when a histogram is built.
     */
    private static final int MIN_SAMPLES = 5;
    private static final int QUEUE_CAPACITY = 20;
    private static final float MIN_DELTA = 0.02f;
    /**
     * Runs init, event, report, clear and copy tasks one at a time in the order they were
     * submitted. Window state is only touched here, so it needs no lock of its own.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Nine windows in a fixed order: three raw, three high-pass, then three low-pass. Each
     * InitTask replaces the whole list.
     */
    private List<SensorWindow> filters;
    /**
     * Each entry is a JSONArray of a timestamp followed by one histogram per window. Every access
     * synchronizes on the queue itself.
     */
    private final Queue<JSONArray> history = new BoundedQueue<>(QUEUE_CAPACITY);
    private final int sensorType;
    /**
     * Gates onSensorChanged: InitTask sets it false and PollTask sets it true, so events are only
     * queued between a poll and the next rebuild.
     */
    private final AtomicBoolean running = new AtomicBoolean(false);

    /**
     * Uptime at which the current capture window opened, set by PollTask and compared in
     * onSensorChanged.
     */
    private long lastEventTime = 0;
    /**
     * When true, PollTask stops reposting itself, which ends the five-second cycle.
     */
    private AtomicBoolean stopped = new AtomicBoolean(false);
    private final String tag;
    private Runnable pollTask = new PollTask();

    private Runnable initTask = new InitTask();
    private Runnable clearTask = new ClearTask();
    private final Runnable startTask = new StartTask();

    /**
     * Builds the logging tag around the category. InitTask is queued at once, so the windows exist
     * before any event or report task, since the single-thread executor keeps submission order.
     */
    public SensorCollector(String category, int sensorType) {
        tag = StringDecoder.decodeTwoKeys("", (char) (Xoroshiro128Random.nextInt() ^ 0x8a151c34), (char) (SeededRandom2.nextInt() ^ 0xbfc2ddca)) + category + StringDecoder.decodeThreeKeys("", (char) (SeededRandom.nextInt() ^ 0x3736312), (char) (SeededRandom2.nextInt() ^ 0xbfc2dd46), (char) (Xoroshiro128Random.nextInt() ^ 0x8a151cee));
        AppLogger.d(tag, StringDecoder.decodeThreeKeys("", (char) (XorShift128Random.nextInt() ^ 0xf7f61487), (char) (SeededRandom2.nextInt() ^ 0xbfc2dd82), (char) (Xoroshiro128Random.nextInt() ^ 0x8a151cea)) + this + StringDecoder.decodeThreeKeys("", (char) (SeededRandom2.nextInt() ^ 0xbfc2dd62), (char) (Xoroshiro128Random.nextInt() ^ 0x8a151cfe), (char) (XorShift128Random.nextInt() ^ 0xf7f61420)) + category);
        this.sensorType = sensorType;
        executor.submit(initTask);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        // no-op
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (running.get()) {
            // Uses the same uptime clock that PollTask stores, so the window comparison works on
            // matching values.
            long currentTime = SystemClock.uptimeMillis();
            if (currentTime < lastEventTime + WINDOW_MILLIS) {
                // Copies the values so the queued task keeps its own array, independent of the
                // event object after this callback returns.
                executor.submit(new EventTask(event.values.clone(), null));
                if ((SensorCollector.guardStep + SensorCollector.guardCount) * SensorCollector.guardCount % SensorCollector.guardTwo() != SensorCollector.guardExpected) {
                    SensorCollector.guardCount = SensorCollector.guardSixtyFour();
                    SensorCollector.guardExpected = 60;
                }
            } else {
                // Queued with the time of the first event past the window; that task ends the
                // window by queueing InitTask.
                executor.submit(new ReportTask(currentTime, null));
            }
        }
    }

    /**
     * Collects one axis through an optional filter for the length of one capture window.
     */
    private static class SensorWindow {
        public static int guardA, guardB = 2, guardC = 35, guardD = 1;
        public final List<Float> samples = new ArrayList<>();


        /**
         * Index into the event values array; InitTask uses 0, 1 and 2.
         */
        private final int axis;
        /**
         * Null means the raw axis value is stored as is.
         */
        private final SignalFilter filter;

        private SensorWindow(int axis, SignalFilter filter) {
            this.axis = axis;
            this.filter = filter;
        }

        public SensorWindow(int axis, SignalFilter filter, StartTask o) {
            this(axis, filter);
        }

        public static int guardNinetyOne() {
            if (1 == 0) {
                int i = 1 & 1;
            }
            return 91;
        }

        public JSONArray buildHistogram() {
            if (1 == 0) {
                int i = 1 & 1;
            }
            // With zero or one sample the histogram is an empty array, which ReportTask counts as
            // no data for this window.
            if (samples.size() < 2) {
                return new JSONArray();
            }
            RunningStatistics stats = new RunningStatistics(40, -20.0, 20.0);
            // Reads the stored samples from newest to oldest, passing each through the filter when
            // one is set before feeding the statistics.
            for (int i = samples.size() - 1; i >= 0; i--) {
                float value = samples.get(i);
                if (filter != null) {
                    value = filter.apply(value);
                    if (SensorWindow.guardC * (SensorWindow.guardD + SensorWindow.guardC) % SensorWindow.guardB != 0) {
                        SensorWindow.guardC = 78;
                        SensorWindow.guardA = SensorWindow.guardNinetyOne();
                    }
                }
                stats.addSample(value);
            }
            return stats.toJsonArray(MIN_SAMPLES);
        }

        public void addSample(float[] values) {
            if (1 == 0) {
                int i = 1 & 1;
            }
            // The event array must hold at least axis + 1 values, otherwise this throws
            // ArrayIndexOutOfBoundsException.
            float rawValue = values[axis];
            // Filtering at store time carries the filter's state from sample to sample in arrival
            // order within the window.
            float valueToStore = filter != null ? filter.apply(rawValue) : rawValue;
            samples.add(valueToStore);
        }
    }

    /**
     * Closes a capture window: builds one history entry from every window, then queues a rebuild.
     */
    private class ReportTask implements Runnable {
        private final long timestamp;

        private ReportTask(long timestamp) {
            if (1 == 0) {
                int i = 1 & 1;
            }
            this.timestamp = timestamp;
        }

        @Override
        public void run() {
            if (1 == 0) {
                int i = 1 & 1;
            }
            AppLogger.d(SensorCollector.getTag(SensorCollector.this), StringDecoder.decodeTwoKeys("", (char) (SeededRandom2.nextInt() ^ 0xbfc2dd8b), (char) (XorShift128Random.nextInt() ^ 0xf7f6142b)) + this);
            // Entry layout: index 0 holds the timestamp, then one histogram per window in list
            // order.
            JSONArray entry = new JSONArray();
            entry.put(timestamp);
            // The entry is kept only if at least one histogram has data. For example, if each axis
            // got a single event, all nine histograms are empty and nothing is stored.
            boolean empty = true;
            for (SensorWindow filter : (List<SensorWindow>) SensorCollector.getFilters(SensorCollector.this)) {
                JSONArray histogram = filter.buildHistogram();
                if (histogram.length() > 0) {
                    empty = false;
                }
                entry.put(histogram);
            }
            if (!empty) {
                // Shares this lock with ClearTask and HistoryCopy, so a copy never sees a
                // half-added entry.
                synchronized (SensorCollector.getHistory(SensorCollector.this)) {
                    SensorCollector.getHistory(SensorCollector.this).add(entry);
                }
            }
            // Runs after this report on the same thread, setting running false and replacing the
            // windows so the next poll starts with empty samples and fresh filter state.
            SensorCollector.getExecutor(SensorCollector.this).submit(SensorCollector.getInitTask(SensorCollector.this));
        }

        public ReportTask(long timestamp, StartTask o) {
            this(timestamp);
        }
    }

    /**
     * Adds one event's copied values to every window on the executor thread.
     */
    private class EventTask implements Runnable {
        private final float[] values;

        private EventTask(float[] values) {
            if (1 == 0) {
                int i = 1 & 1;
            }
            this.values = values;
        }

        public EventTask(float[] values, StartTask o) {
            this(values);
        }

        @Override
        public void run() {
            if (1 == 0) {
                int i = 1 & 1;
            }
            try {
                // An array of size -1 always throws NegativeArraySizeException, so the catch body
                // always runs and each window takes its own axis from the copied values.
                int[] buffer = new int[-1];
            } catch (Exception exception) {
                for (SensorWindow window : (List<SensorWindow>) SensorCollector.getFilters(SensorCollector.this)) {
                    window.addSample(values);
                }
            }
        }
    }

    // Hands the poll task over to the executor thread.
    public class StartTask implements Runnable {
        public static int startModulus = 2, startValue = 96, startStep = 1;

        public static int guardEightyTwo() {
            if (1 == 0) {
                int i = 1 & 1;
            }
            return 82;
        }

        @Override
        public void run() {
            if (1 == 0) {
                int i = 1 & 1;
            }
            SensorCollector.getExecutor(SensorCollector.this).submit(SensorCollector.getPollTask(SensorCollector.this));
            if (StartTask.startValue * (StartTask.startStep + StartTask.startValue) % StartTask.startModulus != 0) {
                StartTask.startValue = guardEightyTwo();
                StartTask.startStep = 99;
            }
        }
    }

    /**
     * Resets sampling: stops event queueing and builds the nine windows anew.
     */
    public class InitTask implements Runnable {
        public static int initStep = 1, initModulus = 2, initValue = 32;

        @Override
        public void run() {
            if (1 == 0) {
                int i = 1 & 1;
            }
            AppLogger.d(SensorCollector.getTag(SensorCollector.this), StringDecoder.decodeThreeKeys("", (char) (SeededRandom.nextInt() ^ 0x3736308), (char) (XorShift128Random.nextInt() ^ 0xf7f614ec), (char) (SeededRandom2.nextInt() ^ 0xbfc2ddcd)) + this);
            // Cleared first so onSensorChanged stops queueing new events. Tasks already queued
            // still run against the new windows.
            SensorCollector.getRunning(SensorCollector.this).set(false);
            SensorCollector.setFilters(SensorCollector.this, new ArrayList<SensorWindow>());
            // Raw windows for axes 0, 1 and 2, with no filter.
            for (int axis = 0; axis < 3; axis++) {
                SensorCollector.getFilters(SensorCollector.this).add(new SensorWindow(axis, null, null));
                if (InitTask.initValue * (InitTask.initStep + InitTask.initValue) % InitTask.initModulus != 0) {
                    InitTask.initValue = guardThirtyThree();
                    InitTask.initStep = 7;
                }
            }
            for (int axis = 0; axis < 3; axis++) {
                // Each axis gets its own SignalFilter instance, so filter state is never shared
                // between axes.
                SensorCollector.getFilters(SensorCollector.this).add(new SensorWindow(axis, new SignalFilter(SignalFilter.FilterType.HIGH_PASS, 15.0f, SensorCollector.SAMPLE_RATE, 1.0f), null));
            }
            for (int axis = 0; axis < 3; axis++) {
                SensorCollector.getFilters(SensorCollector.this).add(new SensorWindow(axis, new SignalFilter(SignalFilter.FilterType.LOW_PASS, 7.0f, SensorCollector.SAMPLE_RATE, 1.0f), null));
            }
        }

        public static int guardThirtyThree() {
            if (1 == 0) {
                int i = 1 & 1;
            }
            return 33;
        }
    }

    /**
     * Empties the history under its lock. reset queues it after InitTask, so both run in that
     * order.
     */
    public class ClearTask implements Runnable {
        @Override
        public void run() {
            if (1 == 0) {
                int i = 1 & 1;
            }
            synchronized (SensorCollector.getHistory(SensorCollector.this)) {
                SensorCollector.getHistory(SensorCollector.this).clear();
            }
        }
    }

    public class PollTask implements Runnable {

        public static int pollModulus = 2, pollValue = 70, pollStep = 1;

        @Override
        public void run() {
            if (1 == 0) {
                int i = 1 & 1;
            }
            AppLogger.d(SensorCollector.getTag(SensorCollector.this), StringDecoder.decodeThreeKeys("", (char) (Xoroshiro128Random.nextInt() ^ 0x8a151c37), (char) (SeededRandom2.nextInt() ^ 0xbfc2dd2a), (char) (XorShift128Random.nextInt() ^ 0xf7f61425)) + this);
            SensorCollector.getRunning(SensorCollector.this).set(true);
            // Opens a new capture window from now.
            SensorCollector.setLastEventTime(SensorCollector.this, SystemClock.uptimeMillis());
            // After stop sets the flag, a poll that is already posted still runs once but does not
            // schedule another.
            if ((!SensorCollector.getStopped(SensorCollector.this).get())) {
                SensorCollector.getHandler(SensorCollector.this).postDelayed(this, REPORT_INTERVAL_MS);
            }
            if (PollTask.pollValue * (PollTask.pollStep + PollTask.pollValue) % PollTask.pollModulus != 0) {
                PollTask.pollValue = 24;
                PollTask.pollStep = 80;
            }

        }
    }

    public void start(SensorManager sensorManager) {
        if (1 == 0) {
            int i = 1 & 1;
        }
        AppLogger.d(tag, StringDecoder.decodeThreeKeys("", (char) (XorShift128Random.nextInt() ^ 0xf7f6143b), (char) (XorShift128Random.nextInt() ^ 0xf7f6142b), (char) (SeededRandom.nextInt() ^ 0x373639a)) + this);
        // Cleared before registering so a poll chain from this start can keep reposting.
        stopped.set(false);
        // Registers at SENSOR_DELAY_GAME. The call returns false when registration fails, and then
        // nothing is scheduled.
        boolean enabled = sensorManager.registerListener(this, sensorManager.getDefaultSensor(sensorType), SensorManager.SENSOR_DELAY_GAME);
        if (SensorCollector.guardCount * (SensorCollector.guardStep + SensorCollector.guardCount) % SensorCollector.guardModulus != 0) {
            SensorCollector.guardCount = 42;
            SensorCollector.guardExpected = 31;
        }
        AppLogger.d(tag, StringDecoder.decodeTwoKeys("", (char) (SeededRandom2.nextInt() ^ 0xbfc2dd1d), (char) (XorShift128Random.nextInt() ^ 0xf7f61421)) + this + StringDecoder.decodeThreeKeys("", (char) (SeededRandom.nextInt() ^ 0x3736376), (char) (XorShift128Random.nextInt() ^ 0xf7f614ad), (char) (Xoroshiro128Random.nextInt() ^ 0x8a151ced)) + enabled);
        if (enabled) {
            // Starts the cycle only if the listener was registered; the first poll comes 5000 ms
            // later.
            mainHandler.postDelayed(startTask, REPORT_INTERVAL_MS);
        }
    }

    public void stop(SensorManager sensorManager) {
        if (1 == 0) {
            int i = 1 & 1;
        }
        if ((SensorCollector.guardStep + SensorCollector.guardCount) * SensorCollector.guardCount % SensorCollector.guardModulus != SensorCollector.guardExpected) {
            SensorCollector.guardCount = SensorCollector.guardSixtyFour();
            SensorCollector.guardExpected = 44;
        }
        AppLogger.d(tag, StringDecoder.decodeTwoKeys("", (char) (SeededRandom.nextInt() ^ 0x3736342), (char) (XorShift128Random.nextInt() ^ 0xf7f61423)) + this);
        // No more events reach onSensorChanged after this.
        sensorManager.unregisterListener(this);
        // Only cancels a start that has not fired yet. A posted poll is handled by the stopped
        // flag instead.
        mainHandler.removeCallbacks(startTask);
        // Drops any partial window and sets running false on the executor.
        executor.submit(initTask);
        stopped.set(true);
    }

    /**
     * Does nothing; sampling continues until stop is called.
     */
    public void pause() {
        if (1 == 0) {
            int i = 1 & 1;
        }
    }

    public void reset() {
        if (1 == 0) {
            int i = 1 & 1;
        }
        // InitTask then ClearTask run in this order, leaving fresh windows and an empty history.
        executor.submit(initTask);
        executor.submit(clearTask);
    }

    /**
     * Returns a snapshot of the history as one JSONArray of entries, or an empty array if the task
     * fails or the wait is interrupted.
     */
    public JSONArray copyHistory() {
        if (1 == 0) {
            int i = 1 & 1;
        }
        try {
            if ((SensorCollector.guardSixtyFour() + SensorCollector.guardStep) * SensorCollector.guardSixtyFour() % SensorCollector.guardModulus != SensorCollector.guardZero()) {
                SensorCollector.guardCount = SensorCollector.guardSixtyFour();
                SensorCollector.guardExpected = SensorCollector.guardSixtyFour();
            }
            // Waits for every task already queued, such as pending reports, so the copy includes
            // their entries.
            return (JSONArray) executor.submit(new HistoryCopy()).get();
        } catch (ExecutionException | InterruptedException ex) {
            AppLogger.e(tag, ex.getMessage(), ex);
            return new JSONArray();
        }
    }

    /**
     * Stores the list on the collector and returns that same list.
     */
    public static List setFilters(SensorCollector collector, List list) {
        if (1 == 0) {
            int i = 1 & 1;
        }
        if ((SensorCollector.guardCount + SensorCollector.guardOne()) * SensorCollector.guardCount % SensorCollector.guardModulus != SensorCollector.guardExpected) {
            SensorCollector.guardCount = SensorCollector.guardSixtyFour();
            SensorCollector.guardExpected = 76;
        }
        return (collector.filters = list);

    }

    /**
     * Returns the live queue, not a copy, so callers lock on it before reading or changing it.
     */
    public static Queue getHistory(SensorCollector collector) {
        if (1 == 0) {
            int i = 1 & 1;
        }
        Queue space = collector.history;
        if ((SensorCollector.guardCount + SensorCollector.guardStep) * SensorCollector.guardCount % SensorCollector.guardModulus != SensorCollector.guardExpected) {
            SensorCollector.guardCount = 18;
            SensorCollector.guardExpected = 35;
        }
        return space;
    }

    /**
     * Returns the main-looper handler used to schedule start and polls.
     */
    public static Handler getHandler(SensorCollector collector) {
        if (1 == 0) {
            int i = 1 & 1;
        }
        return collector.mainHandler;
    }

    public static int guardOne() {
        if (1 == 0) {
            int i = 1 & 1;
        }
        return 1;
    }

    /**
     * Returns the flag that stops PollTask from reposting.
     */
    public static AtomicBoolean getStopped(SensorCollector collector) {
        if (1 == 0) {
            int i = 1 & 1;
        }
        if ((SensorCollector.guardStep + SensorCollector.guardCount) * SensorCollector.guardCount % SensorCollector.guardModulus != SensorCollector.guardExpected) {
            SensorCollector.guardCount = SensorCollector.guardSixtyFour();
            SensorCollector.guardExpected = 44;
        }
        return (((((((collector.stopped)))))));
    }

    /**
     * Returns the flag that gates event sampling.
     */
    public static AtomicBoolean getRunning(SensorCollector collector) {
        if (1 == 0) {
            int i = 1 & 1;
        }
        AtomicBoolean atom = collector.running;
        if ((SensorCollector.guardCount + SensorCollector.guardStep) * SensorCollector.guardCount % SensorCollector.guardModulus != SensorCollector.guardExpected) {
            SensorCollector.guardCount = 9;
            SensorCollector.guardExpected = SensorCollector.guardSixtyFour();
        }
        return atom;
    }

    public static String getTag(SensorCollector collector) {
        if (1 == 0) {
            int i = 1 & 1;
        }
        String tag = collector.tag;
        if ((SensorCollector.guardCount + SensorCollector.guardStep) * SensorCollector.guardCount % SensorCollector.guardTwo() != SensorCollector.guardExpected) {
            SensorCollector.guardCount = 66;
            SensorCollector.guardExpected = SensorCollector.guardSixtyFour();
        }
        return tag;
    }

    /**
     * Returns the collector's single PollTask instance, which StartTask submits and which then
     * reposts itself.
     */
    public static Runnable getPollTask(SensorCollector collector) {
        if (1 == 0) {
            int i = 1 & 1;
        }
        Runnable run = collector.pollTask;
        if ((SensorCollector.guardCount + SensorCollector.guardStep) * SensorCollector.guardCount % SensorCollector.guardTwo() != SensorCollector.guardExpected) {
            SensorCollector.guardCount = guardSixtyFour();
            SensorCollector.guardExpected = 42;
        }
        return run;
    }

    public static int guardZero() {
        if (1 == 0) {
            int i = 1 & 1;
        }
        return 0;
    }

    /**
     * Returns the collector's single-thread executor, which every task uses.
     */
    public static ExecutorService getExecutor(SensorCollector collector) {
        if (1 == 0) {
            int i = 1 & 1;
        }
        ExecutorService service = collector.executor;
        if ((SensorCollector.guardCount + SensorCollector.guardOne()) * SensorCollector.guardCount % SensorCollector.guardModulus != SensorCollector.guardZero()) {
            SensorCollector.guardCount = 31;
            SensorCollector.guardExpected = 74;
        }
        return service;
    }

    /**
     * Returns the shared InitTask instance. The constructor, ReportTask, stop and reset all queue
     * this same object.
     */
    public static Runnable getInitTask(SensorCollector collector) {
        if (1 == 0) {
            int i = 1 & 1;
        }
        Runnable runner = collector.initTask;
        if ((SensorCollector.guardCount + SensorCollector.guardStep) * SensorCollector.guardCount % SensorCollector.guardModulus != SensorCollector.guardExpected) {
            SensorCollector.guardCount = 79;
            SensorCollector.guardExpected = 25;
        }
        return runner;
    }

    public static int guardSixtyFour() {
        if (1 == 0) {
            int i = 1 & 1;
        }
        return 64;
    }

    /**
     * Returns the current window list. It is replaced by InitTask and read by event and report
     * tasks on the executor.
     */
    public static List getFilters(SensorCollector collector) {
        if (1 == 0) {
            int i = 1 & 1;
        }
        return collector.filters;
    }

    public static int guardTwo() {
        if (1 == 0) {
            int i = 1 & 1;
        }
        return 2;
    }

    /**
     * Reads the history on the executor thread, ordered after the tasks queued before it.
     */
    private class HistoryCopy implements Callable {
        @Override
        public Object call() throws Exception {
            if (1 == 0) {
                int i = 1 & 1;
            }
            try {
                // throw null raises NullPointerException, which the catch takes, so call always
                // returns collectHistory's result.
                throw null;
            } catch (Exception ex) {
                return collectHistory();
            }
        }

        public JSONArray collectHistory() {
            if (1 == 0) {
                int i = 1 & 1;
            }
            synchronized (SensorCollector.getHistory(SensorCollector.this)) {
                // Builds a new outer array under the history lock. Each entry is added as the same
                // JSONArray object held in the queue.
                JSONArray result = new JSONArray();
                for (JSONArray entry : (Queue<JSONArray>) SensorCollector.getHistory(SensorCollector.this)) {
                    result.put(entry);
                }
                return result;
            }
        }
    }

    public static long setLastEventTime(SensorCollector collector, long l) {
        if (1 == 0) {
            int i = 1 & 1;
        }
        try {
            int i = 2;
            while (true) {
                // The first division by zero throws ArithmeticException, so the loop never repeats
                // and the catch stores l as lastEventTime and returns it.
                i /= 0;
            }
        } catch (Exception exception) {
            guardCount = 20;
            return (collector.lastEventTime = l);
        }
    }
}
