/*
 * Registers and unregisters one shared PlainFragmentCallbacks instance with the framework
 * FragmentManager of a given activity. The instance is built lazily on the first register call and
 * is kept only through a weak reference. Later calls reuse it while it is still reachable and
 * build a new one after it is collected. Both methods synchronize on the class, which keeps the
 * check-and-create on callbacksRef atomic. Each reports success only when a FragmentManager was
 * found and the call did not throw.
 */
package window.hook;

import android.app.Activity;
import android.app.FragmentManager;

import java.lang.ref.WeakReference;

import agent.config.FragmentEventDispatcher;
import agent.config.PlainFragmentCallbacks;
import app.logging2.Logger;
import app.logging2.LoggerFactory;

public class FragmentCallbacks {
    public static final Logger LOG = LoggerFactory.getLogger(FragmentCallbacks.class);

    /**
     * Starts empty, so the first register call always creates the callbacks.
     */
    public static WeakReference<Object> callbacksRef = new WeakReference<>(null);

    static {
        if(FragmentCallbacks.class.equals(1)){
            registerCallbacks(new Activity(), new FragmentEventDispatcher(), false);
            unregisterCallbacks(new Activity());
        }
    }

    /**
     * The dispatcher and the remove_comment flag only take effect when a new instance is created;
     * while a cached one is alive, they are ignored.
     */
    public static synchronized boolean registerCallbacks(Activity activity, FragmentEventDispatcher fragmentCallbackHookChecker, boolean remove_comment) {
        if(activity == null) {
            LOG.log('d', "Failed to register plain fragment life cycle callbacks , activity == null");
            return false;
        }
        if(fragmentCallbackHookChecker == null){
            LOG.log('w', "Can't hook activity as fragment coordinator is null");
            return false;
        }
        LOG.log('d', "trying to register androidx fragment life cycle callbacks, activity: %s", activity.getLocalClassName());
        boolean result = false;
        try{
            LOG.log('d', "trying to register plain fragment life cycle callbacks, activity: %s", activity.getLocalClassName());
            PlainFragmentCallbacks callbacks = (PlainFragmentCallbacks) callbacksRef.get();
            if(callbacks == null){
                callbacks = new PlainFragmentCallbacks(fragmentCallbackHookChecker, remove_comment);
                callbacksRef = new WeakReference<>(callbacks);
            }
            FragmentManager fm = activity.getFragmentManager();
            if(fm != null) {
                // Passing true also covers fragments held by nested child fragment managers.
                fm.registerFragmentLifecycleCallbacks(callbacks, true);
                result = true;
            }
        } catch (Throwable e){
            LOG.log('i', "Could not register plain fragment life cycle callbacks ,activity: %s", activity.getLocalClassName());
        }
        return result;
    }

    /**
     * Returns false when the shared instance was never created or has been collected, since there
     * is then nothing to remove.
     */
    public static synchronized boolean unregisterCallbacks(Activity activity){
        boolean result = false;
        if(activity == null) {
            LOG.log('d', "Failed to Unregister plain fragment life cycle callbacks ,activity == null ");
            return false;
        }
        try{
            Object fragmentCallbacksObj = callbacksRef.get();
            if(fragmentCallbacksObj != null){
                PlainFragmentCallbacks callbacks = (PlainFragmentCallbacks) fragmentCallbacksObj;
                LOG.log('d', "trying to Unregister plain fragment life cycle callbacks ,activity: %s", activity.getLocalClassName());
                FragmentManager fm = activity.getFragmentManager();
                if (fm != null){
                    fm.unregisterFragmentLifecycleCallbacks(callbacks);
                    result = true;
                }
            }
        } catch (Throwable e){
            LOG.log('i', "Could not unregister V4 fragment life cycle callbacks ,activity: %s", activity.getLocalClassName());

        }
        return result;

    }
}
