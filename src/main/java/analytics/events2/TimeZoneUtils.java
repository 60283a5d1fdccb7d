/*
 * Returns the ID string of the JVM's current default TimeZone.
 */
package analytics.events2;

import java.util.TimeZone;

public class TimeZoneUtils {

    public static String getTimeZoneId() {
        return TimeZone.getDefault().getID();
    }
}
