package co.zenvenix.registration;

import android.content.Context;

import co.zalnozo.se3c65e91.j0944526c.k95b3d496.queue.QueueManager;

/**
 * The registration tasks waiting to be sent, kept in the SDK's database.
 */
public class PendingRegistrationQueue extends QueueManager {

    public PendingRegistrationQueue(Context context) {
        super(context, new RegistrationTaskQueue(context));
    }
}
