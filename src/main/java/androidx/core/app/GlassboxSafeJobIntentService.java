package androidx.core.app;

import android.content.Intent;

/**
 * The agent's job service base: the platform's job intent service, whose work handler is a(), and
 * which drops a work item that the system took back while it was being read.
 */
public abstract class GlassboxSafeJobIntentService extends JobIntentService {

    @Override
    protected void onHandleWork(Intent intent) {
        a(intent);
    }

    /** Handles one queued work intent. */
    public abstract void a(Intent intent);

    @Override
    GenericWorkItem dequeueWork() {
        try {
            return super.dequeueWork();
        } catch (SecurityException e) {
            return null;
        }
    }
}
