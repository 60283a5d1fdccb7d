package co.ralbevio.mobile.push.sdk.util;

import android.content.Context;

import co.ralbevio.mobile.push.sdk.Preferences;
import co.dortatix.mobile.push.sdk.api.MceSdk;
import co.ralbevio.mobile.push.sdk.api.attribute.Attribute;
import co.ralbevio.mobile.push.sdk.api.attribute.StringAttribute;
import co.quanenix.mobile.sdk.core.api.event.Event2;

import java.util.LinkedList;
import java.util.List;

/**
 * Helper for reporting on fulfilment of push requirements.
 */
public abstract class AvailabilityTracker extends Preferences {

    public static final String TAG = "AvailabilityTracker";

    /**
     * The last reported state is stored under this prefix plus name, so two trackers with the same
     * name share one stored value.
     */
    public static final String KEY_PREFIX = "ibm.mce.sdk.availability.";
    /**
     * Whether or not to send an initial event with the current state.
     */
    public boolean sendInitialEvent;

    /**
     * A name for this availability.
     */
    public String name;

    public AvailabilityTracker(String name, boolean sendInitialEvent) {
        this.name = name;
        this.sendInitialEvent = sendInitialEvent;
    }

    /**
     * Generates the event with the specified availability and attributes.
     *
     * @param available  Whether the feature is available.
     * @param attributes The list of attributes.
     * @return Returns the event.
     */
    public abstract Event2 generateEvent(boolean available, List<Attribute> attributes);

    /**
     * @param context   The context.
     * @param available Whether the specified feature is available.
     * @param reason    A reason, added to the list of attributes on the event that is generated (can be null).
     */
    public void updateAvailability(Context context, boolean available, String reason) {
        // build attribute list with the optional attribute
        List<Attribute> attributes = null;
        // With no reason the attribute list stays null, so generateEvent must accept a null list.
        if (reason != null) {
            attributes = new LinkedList<Attribute>();
            attributes.add(new StringAttribute("reason", reason));
        }

        // check to see whether the availability has changed and therefore requires an event to be generated
        String key = KEY_PREFIX + name;
        // Stored as "true" or "false". Null means nothing has been recorded for this name yet.
        String lastSaved = getString(context, key, null);
        // The first call always stores the state, whether or not an initial event is sent. Later
        // calls therefore report only changes.
        if (lastSaved == null) {
            if (sendInitialEvent) {
                Logger.d(TAG, "Sending initial availability for " + name + ": " + available);
                // there was no previous value from preferences so send an initial event
                MceSdk.getQueuedEventsClient().sendEvent(context, generateEvent(available, attributes));
            }
            // there was no previous value from preferences so store the new value
            setString(context, key, String.valueOf(available));
            // now we'll send subsequent events if the value changes
        } else if (Boolean.parseBoolean(lastSaved) != available) {
            // An event goes out only when the state differs from the stored one. A repeated state,
            // or a new reason with the same state, sends nothing.
            Logger.d(TAG, "Sending availability for " + name + ": " + available);
            // The event is queued before the state is saved, so if sending throws, the next call
            // sees the change again.
            MceSdk.getQueuedEventsClient().sendEvent(context, generateEvent(available, attributes));
            // the new value is different to the previous value from preferences so store the value
            setString(context, key, String.valueOf(available));
        }
        // if the new value is equal to the previous value from preferences do nothing
    }

}
