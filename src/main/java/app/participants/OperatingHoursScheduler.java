package app.participants;

import android.content.Context;

/**
 * Keeps the agents' operating hours (the JSON of the remote config) for the screens that show
 * whether agents are available.
 */
public class OperatingHoursScheduler {
    private static volatile String operatingHours;

    public OperatingHoursScheduler(Context context) {
    }

    public void saveOperatingHours(String operatingHoursJson) {
        operatingHours = operatingHoursJson;
    }

}
