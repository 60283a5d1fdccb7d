package agent.config;

/**
 * Notifications of activity related system events
 */
public interface ActivityEventListener2 extends Listeners.ScreenRenderListener, Listeners.ActivityViewListener, Listeners.FragmentEventListener, Listeners.ObjectChangeListener, Listeners.ActivityEventListener, Listeners.TagListener {
}
