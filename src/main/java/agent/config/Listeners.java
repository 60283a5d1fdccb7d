/*
 * Groups the callback interfaces through which components receive screen, object, activity,
 * fragment, tag and render notifications. FragmentEventListener is the type
 * FragmentEventDispatcher delivers to, and ScreenListener is the type WeakListenerHolder forwards
 * to. ActivityEventListener2 adds a chain of default methods on top of ActivityEventListener.
 */
package agent.config;

import android.app.Activity;

import app.event2.TrackingEvent;
import brinoria.g51743671.se3c65e91.window.ServiceRegistry;

public interface Listeners {

    interface ScreenListener {
        void onStart(String screenName);
        void onStop(String screenName);
        void onResume(String screenName);
    }

    interface IndexedListener {
        void onIndexed(Object object, int index);
    }

    interface ObjectEventListener {
        void onObjectCreated(Object object);

        void onObjectDestroyed(Object object);
    }

    interface ObjectChangeListener {
        void onAdded(Object object);

        void onRemoved(Object object);

        void onChanged(Object object);
    }

    interface ObjectStateListener {
        void onObjectResumed(Object object);

        void onObjectPaused(Object object);
    }

    interface ActivityEventListener {
        void onGrayout(ServiceRegistry registry);

        void onDestroy();

        void onReset();
    }

    /**
     * A component told when the agent's services are ready, and when the agent is reset or
     * destroyed. Each implementation overrides one of the names that take the services.
     */
    interface ActivityEventListener2 extends ActivityEventListener {
        /**
         * The default chain runs onGrayout to onEvent to onRegistryChanged to setServices. An
         * implementation that overrides any one link still receives the registry when onGrayout is
         * called, but overriding an earlier link cuts off the later ones.
         */
        @Override
        default void onGrayout(ServiceRegistry registry) {
            onEvent(registry);
        }

        default void onEvent(ServiceRegistry registry) {
            onRegistryChanged(registry);
        }

        default void onRegistryChanged(ServiceRegistry registry) {
            setServices(registry);
        }

        /**
         * End of the chain. It is an empty default, so implementations that don't need the
         * registry can ignore it.
         */
        default void setServices(ServiceRegistry registry) {
        }
    }

    interface OnPaused {
        void onPaused(String fragmentName, TrackingEvent event);
    }

    interface OnResumed {
        void onResumed(String fragmentName, TrackingEvent event);
    }

    interface TagListener{
        void onTag(String tag);
    }


    interface FragmentEventListener {
        void onStarted(String fragmentName);
        /**
         * Unlike started and created, resumed and paused receive a TrackingEvent as well as the
         * name. For resumed, the dispatcher passes the event's own fragment name.
         */
        void onResumed(String fragmentName, TrackingEvent event);
        void onPaused(String fragmentName, TrackingEvent event);
        void onCreated(String fragmentName);
        void onSaved(String fragmentName, TrackingEvent event);
    }

    interface ActivityViewListener {

        void onViewCreated(Object eventSrc, Activity activity, String screenName);
        void onViewChanged(Object eventSrc, Activity activity, String screenName);
        void onViewDestroyed(Object eventSrc, Activity activity, String screenName);
    }

    interface ScreenRenderListener {

        /**
         * Interface fields are implicitly public, static and final, so every implementer sees this
         * same 700 millisecond constant and the key string below.
         */
        long screenRenderDelayMs = 700L; // in milliseconds

        String screenRenderTimeDelayKey = "screenRenderTimeDelayMs";

        void onScreenStart(Object eventSrc, Activity activity, String screenName);

        void onScreenStop(Object eventSrc, Activity activity, String screenName);

        void onScreenRender(Object eventSrc, Activity activity, String screenName);

        void onScreenReady(Object eventSrc, Activity activity, String screenName);
    }
}
