/*
 * Forwards screen start, stop and resume calls to a single ScreenListener held through a
 * WeakReference, so this holder does not keep the listener alive. Before a listener is set, or
 * once it has been collected, every forward call does nothing.
 */
package agent.config;

import java.lang.ref.WeakReference;

import agent.config.Listeners.ScreenListener;

public class WeakListenerHolder  {
    public WeakReference<ScreenListener> listener = null;

    public void forwardStart(String screenName) {
        ScreenListener current = listener != null ? listener.get() : null;
        if(current != null) {
            current.onStart(screenName);
        }
    }

    public void forwardStop(String screenName) {
        ScreenListener current = listener != null ? listener.get() : null;
        if(current != null) {
            current.onStop(screenName);
        }
    }

    public void forwardResume(String screenName) {
        ScreenListener current = listener != null ? listener.get() : null;
        if(current != null) {
            current.onResume(screenName);
        }
    }

    public void setListener(ScreenListener aListener ) {
        // A null argument is ignored, which leaves any earlier listener in place.
        if(aListener != null) {
            this.listener = new WeakReference<ScreenListener>(aListener);
        }
    }
}
