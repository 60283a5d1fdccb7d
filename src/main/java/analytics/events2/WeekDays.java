/*
 * Holds the seven English weekday names in a static HashSet filled once when the class loads.
 * getWeekDays returns that same set rather than a copy, and a HashSet iterates in no set order.
 */
package analytics.events2;

import java.util.HashSet;
import java.util.Set;

public class WeekDays {
    private static final Set<String> WEEKDAY_NAMES = new HashSet<String>();

    static {
        WEEKDAY_NAMES.add("Monday");
        WEEKDAY_NAMES.add("Tuesday");
        WEEKDAY_NAMES.add("Wednesday");
        WEEKDAY_NAMES.add("Thursday");
        WEEKDAY_NAMES.add("Friday");
        WEEKDAY_NAMES.add("Saturday");
        WEEKDAY_NAMES.add("Sunday");
    }

    public static Set<String> getWeekDays() {
        return WEEKDAY_NAMES;
    }
}
