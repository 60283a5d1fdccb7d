package agent.config;

/**
 * Notifications of activity related system events
 */
public interface ActivityEventListener2 extends LifecycleListeners.ScreenRenderListener, LifecycleListeners.ActivityViewListener, LifecycleListeners.FragmentEventListener, LifecycleListeners.ObjectChangeListener, LifecycleListeners.ActivityEventListener, LifecycleListeners.TagListener {
}
