package co.quanenix.mobile.push.sdk.api.notification;

/**
 * The expanded part of a notification: a text, an image or a custom layout, with up to three
 * actions.
 */
public interface Expandable {

    ExpandableType getType();

    String getValue();

    Action[] getActions();

    String getCustomBigText();

    String getCustomImageUrl();
}
