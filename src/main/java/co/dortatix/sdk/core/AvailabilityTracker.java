/*
 * Stores a named boolean availability in shared preferences and sends a queued event when the
 * value first appears or changes. updateAvailability compares the new value with the stored text.
 * It sends an event built by the subclass's generateEvent, then stores the new value.
 * migratePreference copies a value from a legacy key and deletes that key. It should run before
 * the first update, so the copied value becomes the baseline for later comparisons.
 */
package co.dortatix.sdk.core;

import android.content.Context;

import co.evtavia.mobile.push.sdk.SharedPrefs;
import co.dortatix.mobile.push.sdk.api.MceSdk;
import co.fenvomex.push.client.sdk.api.attribute.Attribute;
import co.fenvomex.push.client.sdk.api.attribute.StringAttribute;
import co.quanenix.mobile.sdk.core.api.event.Event2;

import app.strings.StringDecoder;

import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

public abstract class AvailabilityTracker extends SharedPrefs {

    private static final String TAG = "AvailabilityTracker";

    private static final String KEY_PREFIX = StringDecoder.decryptStringChecked("4101");
    private static final String KEY_PREFIX_LEGACY_OBFUSCATED = "XXX.mce.sdk.availability.";
    /**
     * Built from the template above by swapping a decoded substring for a three-letter brand
     * string made at runtime.
     */
    private static final String KEY_PREFIX_LEGACY = replaceLegacyBrand(KEY_PREFIX_LEGACY_OBFUSCATED);

    private String name;
    private boolean sendInitialEvent;

    public AvailabilityTracker(String name, boolean sendInitialEvent) {
        this.name = name;
        this.sendInitialEvent = sendInitialEvent;
    }

    public void updateAvailability(Context context, boolean value, String reason) {
        // A null reason passes null attributes to generateEvent; otherwise the list holds one
        // "reason" string attribute.
        List<Attribute> attributes = null;
        if (reason != null) {
            attributes = new LinkedList<Attribute>();
            attributes.add(new StringAttribute("reason", reason));
        }
        // The value is stored as "true" or "false" text under this prefix plus the tracker name.
        String prev = getString(context, "acoustic.mce.sdk.availability." + name, null);
        String tag = StringDecoder.decryptStringChecked("4103");
        // First call: the event is sent only when sendInitialEvent is set, but the value is stored
        // either way, so later calls compare against it.
        if (prev == null) {
            if (sendInitialEvent) {
                Logger.d(tag, "Sending initial availability for " + name + ": " + value);
                MceSdk.getQueuedEventsClient().sendEvent(context, generateEvent(value, attributes));
            }
            setString(context, "acoustic.mce.sdk.availability." + name, String.valueOf(value));
        } else if (Boolean.parseBoolean(prev) != value) {
            Logger.d(tag, "Sending availability for " + name + ": " + value);
            MceSdk.getQueuedEventsClient().sendEvent(context, generateEvent(value, attributes));
            setString(context, "acoustic.mce.sdk.availability." + name, String.valueOf(value));
        }
    }

    public void migratePreference(Context context) {
        String legacyKey = KEY_PREFIX_LEGACY + name;
        String legacyValue = getString(context, legacyKey, null);
        // Copies only when a legacy value exists, overwriting any current value, then removes the
        // legacy key so it is not copied again.
        if (legacyValue != null) {
            setString(context, "acoustic.mce.sdk.availability." + name, legacyValue);
            remove(context, legacyKey);
        }
    }

    private static String replaceLegacyBrand(String string) {
        String brand = String.format(Locale.getDefault(), "%c%c%c", 'i', 'b', 'm');
        return string.replace(StringDecoder.decryptStringChecked("4102"), brand);
    }

    protected abstract Event2 generateEvent(boolean value, List<Attribute> attributes);
}
