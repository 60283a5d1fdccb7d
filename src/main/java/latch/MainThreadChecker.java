/*
 * Tells whether the calling thread's Looper is the application's main Looper.
 */
package latch;

import android.os.Looper;

public class MainThreadChecker implements UiExecutor.UiThreadChecker {

    @Override
    public boolean isOnUiThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
