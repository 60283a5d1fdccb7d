/*
 * Holds one lazily created instance and forwards enablement checks and changes to the initializer
 * singleton for the application.
 */
package conversation.support;

import android.app.Application;
import android.content.Context;

public class SupportManager extends BaseManager {
    private static volatile SupportManager instance;

    private SupportManager() {
    }


    public static SupportManager getInstance() {
        // Double-checked locking: the volatile field makes a published instance visible fully
        // constructed to other threads, and the local copy saves a second volatile read on the
        // fast path.
        SupportManager local = instance;
        if (local == null) {
            synchronized (SupportManager.class) {
                local = instance;
                if (local == null) {
                    instance = local = new SupportManager();
                }
            }
        }
        return local;
    }

    public boolean isEnabled(Context context) {
        // The application context must be an Application, since it is cast before it reaches the
        // initializer.
        return brinoria.r960c017c.m21339b33.k95b3d496.ui.FreshchatInitializer.getInstance((Application) context.getApplicationContext()).isEnabled();
    }

    public void enable(Context context) {
        brinoria.r960c017c.m21339b33.k95b3d496.ui.FreshchatInitializer.getInstance((Application) context.getApplicationContext()).setEnabled(true);
    }
}
