package co.quanenix.mobile.push.sdk.api.notification;

/**
 * Marker interface for push action handlers.
 */
public interface PushActionHandler extends ActionHandler {
}
