package brinoria.r960c017c.m21339b33.k95b3d496.core;

/**
 * The SDK's log and error texts.
 */
public enum LogMessage {
    USER_NOT_REGISTERED_HEARTBEAT_NOT_SENT("User not registered yet: heartbeat not sent"),
    USER_HEARTBEAT_NOT_SENT("Heartbeat not sent"),
    ERROR_WHILE_CROPPING("Error while cropping the picture"),
    PICTURE_ATTACHMENT_INVALID_PARAMS_ERROR("Invalid parameters for the picture attachment"),
    PICTURE_ATTACHMENT_NON_IMAGE_URI_ERROR("The picked item is not an image"),
    PICTURE_ATTACHMENT_UNKNOWN_TYPE_ERROR("Unknown type of picture attachment"),
    THEME_ATTRIBUTE_MISSING("Theme attribute missing"),
    USER_EVENT_PROPERTY_COUNT_EXCEEDED_ERROR("Too many properties for the event"),
    USER_EVENT_PROPERTY_KEY_EMPTY_ERROR("Event property name is empty"),
    USER_EVENT_PROPERTY_KEY_LENGTH_ERROR("Event property name is too long"),
    USER_EVENT_PROPERTY_VALUE_EMPTY_ERROR("Event property value is empty"),
    USER_EVENT_PROPERTY_VALUE_LENGTH_ERROR("Event property value is too long"),
    USER_EVENT_PROPERTY_VALUE_UNSUPPORTED_ERROR("Event property value type is not supported"),
    VOICE_MESSAGE_RECORDING_FAILED("Voice message recording failed");

    private final String text;

    LogMessage(String text) {
        this.text = text;
    }

    @Override
    public String toString() {
        return text;
    }
}
