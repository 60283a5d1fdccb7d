/*
 * Fans out fragment lifecycle notifications to registered FragmentEventListener instances.
 * Listeners live in a synchronized list, and each notify method iterates over a fresh copy, so a
 * listener may add or remove listeners during delivery without disturbing the loop. Delivery
 * follows registration order. One failing listener does not stop the others, except for a
 * BooleanFlagException whose flag is true, which ends delivery of that event to the remaining
 * listeners.
 */
package agent.config;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

import brinoria.g51743671.se3c65e91.exception.BooleanFlagException;
import agent.config.Listeners.FragmentEventListener;
import app.logging2.Logger;
import app.logging2.LoggerFactory;
import app.event2.TrackingEvent;

public class FragmentEventDispatcher {
    public static final Logger LOGGER = LoggerFactory.getLogger(FragmentEventDispatcher.class);

    /**
     * Synchronized so that add, remove and the snapshot copies don't interleave. Duplicates are
     * kept, so a listener added twice is called twice per event, and each remove call drops one
     * entry.
     */
    public final Collection<FragmentEventListener> listeners = Collections.synchronizedList(new ArrayList<FragmentEventListener>() );

    public void addListener(FragmentEventListener listener) {
        // Null listeners are ignored, so the notify loops never see a null entry.
        if (null != listener) {
            listeners.add(listener);
        }
    }

    public void removeListener(FragmentEventListener listener) {
        if (null != listener) {
            listeners.remove(listener);
        }
    }

    public void notifyResumed(TrackingEvent event) {
        // The copy is taken before iterating, so a listener that calls addListener or
        // removeListener here only affects later events.
        for (FragmentEventListener listener : new ArrayList<FragmentEventListener>(listeners)) {
            try {
                listener.onResumed(event.getFragmentName(), event);
            } catch (BooleanFlagException e) {
                // With the flag true, the exception is logged and the loop breaks, so listeners
                // after this one miss the event. With the flag false, the exception is dropped
                // without logging and the next listener is called.
                if (e.getFlag()) {
                    LOGGER.log('w',"Discarding fragment %s resumed event", event.getFragmentName(), e);
                    break;
                }
            } catch (Throwable t) {
                LOGGER.log('e', "Exception when notifying listener %s on Fragment: %s resumed event", t,  listener, event.getFragmentName());
            }
        }
    }

    public void notifyCreated(String fragmentName) {
        for (FragmentEventListener listener : new ArrayList<FragmentEventListener>(listeners)) {
            try {
                listener.onCreated(fragmentName);
            } catch (BooleanFlagException e) {
                if (e.getFlag()) {
                    LOGGER.log('w',"Discarding fragment %s created event", fragmentName, e);
                    break;
                }
            } catch (Throwable t) {
                LOGGER.log('e', "Exception when notifying listener %s on Fragment: %s created event", t,  listener, fragmentName);
            }
        }
    }

    public void notifyStarted(String fragmentName) {
        for (FragmentEventListener listener : new ArrayList<FragmentEventListener>(listeners)) {
            try {
                listener.onStarted(fragmentName);
            } catch (BooleanFlagException e) {
                if (e.getFlag()) {
                    LOGGER.log('w',"Discarding fragment %s started event", fragmentName, e);
                    break;
                }
            } catch (Throwable t) {
                LOGGER.log('e', "Exception when notifying listener %s on Fragment: %s started event", t,  listener, fragmentName);
            }
        }
    }

    public void notifyPaused(String fragmentName, TrackingEvent event) {
        for (FragmentEventListener listener : new ArrayList<FragmentEventListener>(listeners)) {
            try {
                listener.onPaused(fragmentName, event);
            } catch (BooleanFlagException e) {
                if (e.getFlag()) {
                    LOGGER.log('w',"Discarding fragment %s paused event", fragmentName, e);
                    break;
                }
            } catch (Throwable t) {
                LOGGER.log('e', "Exception when notifying listener %s on Fragment: %s paused event", t,  listener, event.getFragmentName());
            }
        }
    }
}
