/*
 * Ties a DatabaseTaskQueue to the location-events content URI that EventsProvider builds for the
 * given context, together with a fixed name from StringDecoder.
 */
package co.brivono.geofence.cache;

import android.content.Context;

import co.jalbelia.db.EventsProvider;
import co.zalnozo.se3c65e91.j0944526c.k95b3d496.queue.DatabaseTaskQueue;

import app.strings.StringDecoder;

public class LocationEventsObserver extends DatabaseTaskQueue {

    public LocationEventsObserver(Context context) {
        super(context, new EventsProvider.ProviderUris(context).getLocationEventsContentURI(),
                StringDecoder.decode("3354"));
    }

}
