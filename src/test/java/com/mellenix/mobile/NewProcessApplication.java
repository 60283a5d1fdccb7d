package com.mellenix.mobile;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import co.dortatix.jobs.MceJobRegistry;
import co.dortatix.jobs.PushJobs;
import co.dortatix.mobile.push.sdk.api.ActivityTracker;
import co.dortatix.mobile.push.sdk.api.MceEndpoint;
import co.jalbelia.db.DatabaseAdapter;

import java.lang.reflect.Field;

/**
 * MainApplication as it starts in a new process. Robolectric runs the test classes of one
 * configuration in one class loader, so the singletons that a process keeps (the push SDK's
 * database helper, job registry, endpoint and activity callbacks, the local broadcast manager bound
 * to the first application) still hold an earlier test's application and files: they are dropped,
 * once that test's jobs and background work are done, before MainApplication's own start runs.
 */
public class NewProcessApplication extends MainApplication {

    @Override
    public void onCreate() {
        try {
            PushJobs.awaitSdkWork();
            field(DatabaseAdapter.class, "instance").set(null, null);
            field(DatabaseAdapter.class, "sdkDatabaseImplInstance").set(null, null);
            field(MceEndpoint.class, "instance").set(null, null);
            field(ActivityTracker.class, "callbacksRegistered").set(null, false);
            field(ActivityTracker.class, "tracking").set(null, false);
            field(LocalBroadcastManager.class, "mInstance").set(null, null);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        MceJobRegistry.getInstance(this).clear(this);
        super.onCreate();
    }

    private static Field field(Class<?> owner, String name) throws NoSuchFieldException {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }
}
