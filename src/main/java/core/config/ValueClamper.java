/*
 * Limits ints, longs and string lengths, and after each call records whether the value had to
 * change. Because all overloads share one flag, wasValueClamped must be read right after the call
 * it should describe.
 */
package core.config;

public class ValueClamper {

    /**
     * Reflects only the most recent call, since each overload overwrites it.
     */
    private boolean clamped;

    public int getClampedValue(int value, int minimum, int maximum) {
        // Both bounds are inclusive: getClampedValue(12, 0, 10) returns 10 and sets the flag,
        // while getClampedValue(10, 0, 10) returns 10 and clears it.
        if (value < minimum) {
            clamped = true;
            value = minimum;
        } else if (value > maximum) {
            clamped = true;
            value = maximum;
        } else {
            clamped = false;
        }

        return value;
    }

    public long getClampedValue(long value, long minimum, long maximum) {
        if (value < minimum) {
            clamped = true;
            value = minimum;
        } else if (value > maximum) {
            clamped = true;
            value = maximum;
        } else {
            clamped = false;
        }

        return value;
    }

    public String getClampedValue(String value, int maximumSize) {
        // Example: "abcdef" with maximum 4 gives "abcd".
        if (value.length() > maximumSize) {
            // A string exactly maximumSize long is left unchanged and clears the flag, and a null
            // value throws NullPointerException at length().
            value = value.substring(0, maximumSize);
            clamped = true;
        } else {
            clamped = false;
        }

        return value;
    }

    public boolean wasValueClamped() {
        return clamped;
    }

}
