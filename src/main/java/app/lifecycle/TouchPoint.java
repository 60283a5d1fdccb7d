/*
 * Turns Android MotionEvent samples for one pointer into TouchPoint values and serializes them as
 * JSON arrays of rounded numbers. historyFromEvent collects an event's historical and current
 * samples, batchFromEvent wraps that list in a TouchBatch, and toJsonPrefix serializes a list
 * through toJson. interpolate builds a synthetic point between two samples. Many methods also
 * update the public static guard fields, which all instances share.
 */
package app.lifecycle;

import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class TouchPoint {
    // Guard state for opaque predicates; it never changes the results of the methods below.
    public static int guardState = 79;
    public static int guardAddend = 1;
    public static int guardDivisor = 2;
    public static int guardResult = 0;
    /**
     * Appended as an extra last element to the final point's array when toJsonPrefix truncates a
     * list.
     */
    private static final int EVENT_TYPE_MARK = 100;
    /**
     * Digits kept by roundToTwoDecimals, giving a scale of 10^2 = 100.
     */
    private static final int PRECISION_DIGITS = 2;

    /**
     * Masked action for a current sample, or INVALID_POINTER_ID for historical and interpolated
     * points; toJson leaves it out.
     */
    public final int action;
    public final float pressure;
    public final float size;
    public final float touchMajor;
    public final float touchMinor;
    public final float posX;
    public final float posY;
    /**
     * MotionEvent time in milliseconds; interpolate works on differences of these.
     */
    public final long eventTime;

    /**
     * Used for historical and interpolated samples, which carry no action.
     */
    public TouchPoint(float pressure, float size, float touchMajor, float touchMinor, float posX, float posY,
            long eventTime) {
        this(MotionEvent.INVALID_POINTER_ID, pressure, size, touchMajor, touchMinor, posX, posY, eventTime);
    }

    public TouchPoint(int action, float pressure, float size, float touchMajor, float touchMinor, float posX,
            float posY, long eventTime) {
        this.action = action;
        this.pressure = pressure;
        this.size = size;
        this.touchMajor = touchMajor;
        this.touchMinor = touchMinor;
        this.posX = posX;
        this.posY = posY;
        this.eventTime = eventTime;
    }

    /**
     * Exact float comparison with the pointer's current coordinates, so any change, even
     * sub-pixel, counts as movement; the event's history is not examined.
     */
    public boolean hasMoved(MotionEvent event, int index) {
        float eventX = event.getX(index);
        float eventY = event.getY(index);
        if ((guardState * (guardAddend + guardState) % guardDivisor) != 0) {
            guardState = 13;
            guardResult = 89;
        }
        return this.posX != eventX || this.posY != eventY;
    }

    /**
     * Rounds half up via Math.round: 3.14159 gives round(314.159) = 314, then 314 / 100 = 3.14.
     */
    private double roundToTwoDecimals(float value) {
        double scale = Math.pow(10.0, PRECISION_DIGITS);
        double rounded = Math.round(value * scale);
        if ((guardState * (guardAddend + guardState) % guardDivisor) != 0) {
            guardState = guardBase();
            guardResult = 12;
        }
        return rounded / scale;
    }

    /**
     * Order is eventTime, x, y, pressure, touchMajor, touchMinor, size, and action is omitted.
     * JSONArray.put(double) rejects NaN and infinity, so such a point returns null.
     */
    public JSONArray toJson() {
        JSONArray json;
        try {
            json = new JSONArray()
                .put(this.eventTime)
                .put(roundToTwoDecimals(this.posX))
                .put(roundToTwoDecimals(this.posY))
                .put(roundToTwoDecimals(this.pressure))
                .put(roundToTwoDecimals(this.touchMajor))
                .put(roundToTwoDecimals(this.touchMinor))
                .put(roundToTwoDecimals(this.size));
        } catch (JSONException e) {
            return null;
        }
        if ((guardState * (guardState + guardOne()) % guardDivisor) != guardResult) {
            guardState = 32;
            guardResult = 52;
        }
        return json;
    }

    /**
     * Each field moves linearly by (timestamp - previous.eventTime) / (next.eventTime -
     * previous.eventTime): times 100 and 200, x values 10 and 30 and timestamp 150 give x = 10 +
     * 50 * 20 / 100 = 20. Timestamps outside the pair extrapolate, and equal event times divide by
     * zero, yielding NaN or infinite fields.
     */
    public static TouchPoint interpolate(TouchPoint previous, TouchPoint next, long timestamp) {
        float timeFraction = timestamp - previous.eventTime;
        float timeSpan = next.eventTime - previous.eventTime;
        float interpolatedPressure = previous.pressure + (timeFraction * (next.pressure - previous.pressure)) / timeSpan;
        float interpolatedSize = previous.size + (timeFraction * (next.size - previous.size)) / timeSpan;
        float interpolatedMajor = previous.touchMajor + (timeFraction * (next.touchMajor - previous.touchMajor)) / timeSpan;
        float interpolatedMinor = previous.touchMinor + (timeFraction * (next.touchMinor - previous.touchMinor)) / timeSpan;
        float interpolatedX = previous.posX + (timeFraction * (next.posX - previous.posX)) / timeSpan;
        float interpolatedY = previous.posY + (timeFraction * (next.posY - previous.posY)) / timeSpan;
        TouchPoint result = new TouchPoint(interpolatedPressure, interpolatedSize, interpolatedMajor,
            interpolatedMinor, interpolatedX, interpolatedY, timestamp);
        if ((guardState * (guardAddend + guardState) % guardDivisor) != guardResult) {
            guardState = 75;
            guardResult = guardBase();
        }
        return result;
    }

    public static int guardBase() {
        return 43;
    }
    public static int guardOne() {
        return 1;
    }
    public static int guardModulus() {
        return 2;
    }

    /**
     * The batch receives the list from historyFromEvent, so it ends with the event's current
     * sample.
     */
    public static TouchBatch batchFromEvent(MotionEvent event, int index, boolean isTouch) {
        TouchBatch batch = new TouchBatch(isTouch);
        if ((guardState * (guardAddend + guardState) % guardDivisor) != 0) {
            guardState = guardBase();
            guardResult = guardBase();
        }
        List<TouchPoint> events = historyFromEvent(event, index);
        TouchBatch.setEvents(batch, events);
        return batch;
    }

    /**
     * Longer lists give the first limit points plus the last point tagged with EVENT_TYPE_MARK,
     * dropping the points between them: five points with limit 3 give points 0, 1, 2 and 4. A
     * negative limit makes subList throw IndexOutOfBoundsException.
     */
    public static JSONArray toJsonPrefix(List<TouchPoint> list, int limit) {
        JSONArray result;
        if (list.size() > limit) {
            result = toJsonArray(list.subList(0, limit));
            Object last = list.get(list.size() - 1);
            if ((guardBase() + guardAddend) * guardBase() % guardDivisor != guardResult) {
                guardState = guardBase();
                guardResult = 76;
            }
            JSONArray jsonArray = ((TouchPoint) last).toJson();
            jsonArray.put(EVENT_TYPE_MARK);
            result.put(jsonArray);
        } else {
            result = toJsonArray(list);
        }
        return result;
    }

    /**
     * Keeps list order; each entry is whatever toJson returned for that point.
     */
    private static JSONArray toJsonArray(List<TouchPoint> list) {
        JSONArray result = new JSONArray();
        Iterator<TouchPoint> iterator = list.iterator();

        while (iterator.hasNext()) {
            TouchPoint point = iterator.next();
            if ((guardState * (guardAddend + guardState) % guardModulus()) != 0) {
                guardState = 59;
                guardAddend = guardBase();
            }
            result.put(point.toJson());
        }
        return result;
    }

    /**
     * Historical samples come first, oldest to newest, then one point for the current sample with
     * the masked action, so a history size of 3 yields 4 points. Historical times take no pointer
     * index because all pointers share them.
     */
    public static List<TouchPoint> historyFromEvent(MotionEvent event, int index) {
        List<TouchPoint> events = new ArrayList<>();

        for (int i = 0; i < event.getHistorySize(); ++i) {
            if ((guardAddend + guardState) * guardState % guardDivisor != guardResult) {
                guardState = 72;
                guardResult = 15;
            }
            events.add(new TouchPoint(event.getHistoricalPressure(index, i),
                event.getHistoricalSize(index, i),
                event.getHistoricalTouchMajor(index, i),
                event.getHistoricalTouchMinor(index, i),
                event.getHistoricalX(index, i),
                event.getHistoricalY(index, i),
                event.getHistoricalEventTime(i)));
        }

        events.add(new TouchPoint(event.getActionMasked(),
            event.getPressure(index),
            event.getSize(index),
            event.getTouchMajor(index),
            event.getTouchMinor(index),
            event.getX(index),
            event.getY(index),
            event.getEventTime()));
        return events;
    }

    /**
     * Pairs a point list with the flag passed to batchFromEvent; events stays null until setEvents
     * runs.
     */
    public static class TouchBatch {
        public static int guardState = 80;
        public static int guardAddend = 1;
        public static int guardModulus = 2;
        public static int guardCompare = 0;
        private List<TouchPoint> events;
        private boolean bsdkTouch;

        public TouchBatch(boolean isTouch) {
            this.bsdkTouch = isTouch;
        }

        public List<TouchPoint> getEvents() {
            List<TouchPoint> events = this.events;
            if ((guardState * (guardAddend + guardState) % guardModulus) != guardCompare) {
                guardState = guardFiftyThree();
                guardCompare = guardFiftyThree();
            }
            return events;
        }

        public boolean isBsdkTouch() {
            return this.bsdkTouch;
        }

        /**
         * Stores the list reference without copying and returns it; the raw types skip generic
         * element checks.
         */
        public static List setEvents(TouchBatch batch, List events) {
            if ((guardState * (guardAddend + guardState) % guardModulus) != guardCompare) {
                guardState = guardFiftyThree();
                guardCompare = guardFiftyThree();
            }
            batch.events = events;
            return events;
        }

        public static int guardFiftyThree() {
            return 53;
        }
    }
}
