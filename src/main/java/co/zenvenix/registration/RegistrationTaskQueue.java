/*
 * Registration retry queue stored in a database through DatabaseTaskQueue, under the
 * registration-tasks content URI.
 */
package co.zenvenix.registration;

import android.content.Context;

import co.jalbelia.db.EventsProvider;
import co.zalnozo.se3c65e91.j0944526c.k95b3d496.queue.DatabaseTaskQueue;

import app.strings.StringDecoder;

/**
 * Retry registration Queue.
 */
public class RegistrationTaskQueue extends DatabaseTaskQueue {

    public RegistrationTaskQueue(Context context) {
        // A new ProviderUris is built from the context to get the URI, and a string from
        // StringDecoder goes in as the second argument.
        super(context, new EventsProvider.ProviderUris(context).getRegistrationTasksContentURI(), StringDecoder.decode("3788"));
    }
}
