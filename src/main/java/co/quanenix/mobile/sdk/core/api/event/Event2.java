package co.quanenix.mobile.sdk.core.api.event;

import co.dortatix.sdk.core.Logger;
import co.fenvomex.push.client.sdk.api.attribute.Attribute;

import app.strings.StringDecoder;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

/**
 * Base event. Type, name and timestamp are checked in the constructor; attributes, attribution and
 * mailing ID may be null.
 */
public class Event2 {

    private static final String TAG = "Event";

    private String type;
    private String name;
    private Date timestamp;
    private List<Attribute> attributes;
    private String attribution;
    private String mailingId;

    // type, name and timestamp are mandatory
    public Event2(String type, String name, Date timestamp, List<Attribute> attributes, String attribution, String mailingId) {
        // Logged before validation, so rejected events are logged too.
        Logger.v(TAG, "new event created: type: " + type + ", name: " + name + ", attribution: " + attribution + StringDecoder.decryptStringChecked("3002") + mailingId);

        this.type = type;
        this.name = name;
        this.timestamp = timestamp;

        // Blank or whitespace-only values count as missing, e.g. "  " throws.
        if (type == null || type.trim().length() == 0) {
            throw new IllegalArgumentException("type must be defined");
        }
        if (name == null || name.trim().length() == 0) {
            throw new IllegalArgumentException("name must be defined");
        }
        if (timestamp == null) {
            throw new IllegalArgumentException("timestamp must be defined");
        }

        // The list is kept by reference, not copied, so later changes made by the caller show in
        // the event.
        this.attributes = attributes;
        this.attribution = attribution;
        this.mailingId = mailingId;
    }

    /**
     * Returns event type.
     *
     * @return Event type.
     */
    public String getType() {
        return type;
    }

    /**
     * Returns event name.
     *
     * @return Event name.
     */
    public String getName() {
        return name;
    }

    /**
     * Returns event timestamp.
     *
     * @return Event timestamp.
     */
    public Date getTimestamp() {
        return timestamp;
    }

    /**
     * Returns event attributes.
     *
     * @return Event attributes.
     */
    public List<Attribute> getAttributes() {
        return attributes;
    }

    /**
     * Returns event attribution.
     *
     * @return Event attribution.
     */
    public String getAttribution() {
        return attribution;
    }

    /**
     * Returns mailing ID for the event.
     *
     * @return mailing ID.
     */
    public String getMailingId() {
        return mailingId;
    }

    /**
     * Adds new attribute to the event.
     * @param modelAttribute Attribute to add.
     */
    public void addAttribute(Attribute modelAttribute) {
        // Null attributes are replaced by a new list on the first add. A list given to the
        // constructor is appended to directly, so it must accept additions.
        if (attributes == null) {
            attributes = new LinkedList<Attribute>();
        }

        attributes.add(modelAttribute);
    }

    @Override
    public String toString() {
        return StringDecoder.decryptStringChecked("3003") + type + '\'' +
                ", name='" + name + '\'' +
                ", timestamp=" + timestamp +
                ", attributes=" + attributes +
                ", attribution='" + attribution +
                StringDecoder.decryptStringChecked("3004") + mailingId + '\'' +
                '}';
    }
}
