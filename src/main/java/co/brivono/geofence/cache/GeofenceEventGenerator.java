/*
 * Singleton availability tracker, registered under the "LOCATION" key, that turns availability
 * changes into geofence events.
 */
package co.brivono.geofence.cache;

import co.dortatix.sdk.core.AvailabilityTracker;
import co.quanenix.mobile.sdk.core.api.event.Event2;
import co.fenvomex.push.client.sdk.api.attribute.Attribute;

import app.strings.StringDecoder;

import java.util.Date;
import java.util.List;

/**
 * Event generator class for locations state changes
 */
public class GeofenceEventGenerator extends AvailabilityTracker {

    public static final GeofenceEventGenerator INSTANCE = new GeofenceEventGenerator();

    private GeofenceEventGenerator() {
        super("LOCATION", true);
    }

    @Override
    protected Event2 generateEvent(boolean isAvailable, List<Attribute> attributes) {
        // The event has type "geofence" and a name chosen by isAvailable: a StringDecoder value
        // when true, "disabled" when false. It also carries the current time and the given
        // attributes.
        return new Event2("geofence", isAvailable ? StringDecoder.decryptStringChecked("3032") : "disabled", new Date(), attributes, null, null);
    }
}
