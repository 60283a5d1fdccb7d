package app.sdk.events;

/**
 * Receives events raised by the web layer.
 */
public interface WebEventListener {
    /**
     *
     * @param event The object representing the event.
     *
     */
    public void onEventReceived (ErrorEvent event );
}
