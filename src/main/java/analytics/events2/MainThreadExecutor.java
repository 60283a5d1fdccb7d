/*
 * Executor that posts each submitted Runnable to a Handler on the main looper, so commands run
 * later on the UI thread.
 */
package analytics.events2;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public final class MainThreadExecutor implements Executor {

    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void execute(Runnable command) {
        handler.post(command);
    }
}
