package touch;

import android.graphics.Point;
import android.view.MotionEvent;

/**
 * A copy of a touch: where each pointer was on the screen and in its window, and the action.
 */
public class TouchEventInfo {
    public final int action;
    public final long eventTime;
    public final float[] rawX;
    public final float[] rawY;
    public final float[] x;
    public final float[] y;

    public TouchEventInfo(MotionEvent event) {
        this.action = event.getActionMasked();
        this.eventTime = event.getEventTime();
        int count = event.getPointerCount();
        rawX = new float[count];
        rawY = new float[count];
        x = new float[count];
        y = new float[count];
        float dx = event.getRawX() - event.getX();
        float dy = event.getRawY() - event.getY();
        for (int i = 0; i < count; i++) {
            x[i] = event.getX(i);
            y[i] = event.getY(i);
            rawX[i] = x[i] + dx;
            rawY[i] = y[i] + dy;
        }
    }

    public int getPointerCount() {
        return x.length;
    }

    public float getRawX() {
        return rawX[0];
    }

    public float getRawY() {
        return rawY[0];
    }

    public float getX() {
        return x[0];
    }

    public float getY() {
        return y[0];
    }

    /** The first pointer's place on the screen. */
    public Point getFirstLocation() {
        return new Point((int) getRawX(), (int) getRawY());
    }

    public String getActionName() {
        return MotionEvent.actionToString(action);
    }

    /** True when the copied touch was a move of the finger. */
    public boolean hasMoved() {
        return action == MotionEvent.ACTION_MOVE;
    }

    /** Moves the touch by the given amount, as into a child window's coordinates. */
    public void offset(int dx, int dy) {
        for (int i = 0; i < x.length; i++) {
            x[i] += dx;
            y[i] += dy;
            rawX[i] += dx;
            rawY[i] += dy;
        }
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof TouchEventInfo)) {
            return false;
        }
        TouchEventInfo other = (TouchEventInfo) o;
        return eventTime == other.eventTime && action == other.action && getRawX() == other.getRawX()
                && getRawY() == other.getRawY();
    }

    @Override
    public int hashCode() {
        return (int) eventTime * 31 + action;
    }

    @Override
    public String toString() {
        return getActionName() + "@(" + getRawX() + "," + getRawY() + ")";
    }
}
