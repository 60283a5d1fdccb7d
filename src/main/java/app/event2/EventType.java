package app.event2;

/**
 * The kinds of reports the agent sends. code is the number the event store keeps, key the name of
 * the report's payload field.
 */
public enum EventType {
    userEvent(0),
    crashReport(1),
    rawCapture(2),
    custom(3),
    clickMap(4),
    configuration(5),
    thirdPartyEvent(6),
    debug(7),
    domEvent(8),
    deviceStats(9);

    public final int code;
    public final String key;

    EventType(int code) {
        this.code = code;
        this.key = name();
    }

    /** The type stored under code, or null for an unknown code. */
    public static EventType fromCode(int code) {
        for (EventType type : values()) {
            if (type.code == code) {
                return type;
            }
        }
        return null;
    }
}
