package co.ralbevio.mobile.push.sdk.notification;

import co.quanenix.mobile.push.sdk.api.notification.Action;
import co.quanenix.mobile.push.sdk.api.notification.Expandable;
import co.quanenix.mobile.push.sdk.api.notification.ExpandableType;

/**
 * A notification's expandable part. A custom one names an app layout (the value) and carries a
 * text and a title; where the layout can't be used it falls back to a plain text expandable.
 */
class CustomExpandable implements Expandable {
    private ExpandableType type;
    private String value;
    private final Action[] actions;
    private String text;
    private String notificationTitle;

    CustomExpandable(ExpandableType type, String value, Action[] actions) {
        this.type = type;
        this.value = value;
        this.actions = actions;
    }

    void setCustomProperties(String text, String notificationTitle) {
        this.text = text;
        this.notificationTitle = notificationTitle;
    }

    /** Turns a custom expandable into a text one showing its text. */
    void convertToRegularTypeFromCustom() {
        if (type == ExpandableType.custom) {
            type = ExpandableType.text;
            value = text;
        }
    }

    @Override public ExpandableType getType() { return type; }
    @Override public String getValue() { return value; }
    @Override public Action[] getActions() { return actions; }
    @Override public String getCustomBigText() { return text; }
    /** The payload carries no image for a custom layout. */
    @Override public String getCustomImageUrl() { return null; }
}
