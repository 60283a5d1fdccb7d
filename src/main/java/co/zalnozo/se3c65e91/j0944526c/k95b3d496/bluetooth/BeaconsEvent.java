/*
 * Keeps one shared availability tracker, reached only through INSTANCE and named "BEACONS", that
 * turns a supported flag and attributes into an "ibeacon" event stamped with the current time.
 */
package co.zalnozo.se3c65e91.j0944526c.k95b3d496.bluetooth;

import co.dortatix.sdk.core.AvailabilityTracker;
import co.quanenix.mobile.sdk.core.api.event.Event2;
import co.fenvomex.push.client.sdk.api.attribute.Attribute;

import app.strings.StringDecoder;

import java.util.Date;
import java.util.List;

public class BeaconsEvent extends AvailabilityTracker {
    public static final BeaconsEvent INSTANCE;

    static {
        INSTANCE = new BeaconsEvent();
    }

    private BeaconsEvent() {
        super("BEACONS", true);
    }

    @Override
    protected Event2 generateEvent(boolean supported, List<Attribute> attributes) {
        // A supported state gets a decoded status string and an unsupported one the literal
        // "disabled"; the last two event arguments are always null.
        return new Event2("ibeacon", supported ? StringDecoder.decryptStringChecked("2955") : "disabled", new Date(),
                attributes, null, null);
    }
}
