/*
 * Wraps a popup window's dismiss listener so that each dismissal first reports the window to the
 * tagger's onRemoved, then forwards to the original listener when one was given.
 */
package window.hook;

import android.widget.PopupWindow;

import java.lang.ref.WeakReference;

import agent.config.Listeners;

public class DismissListenerWrapper implements PopupWindow.OnDismissListener {

    public DismissListenerWrapper(PopupWindow callback, PopupWindow.OnDismissListener delegate, Listeners.ObjectChangeListener tagger) {
        // The window is held weakly so this wrapper does not keep the popup reachable; onRemoved
        // receives null once the window is collected.
        windowRef = new WeakReference<>(callback);
        this.delegate = delegate;
        this.callback = tagger;
    }

    public final Listeners.ObjectChangeListener callback;
    public final PopupWindow.OnDismissListener delegate;
    public final WeakReference<PopupWindow> windowRef;
    @Override
    public void onDismiss() {

        callback.onRemoved(windowRef.get());
        if(this.delegate != null){
            this.delegate.onDismiss();
        }
    }
}
