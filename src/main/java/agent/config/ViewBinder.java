package agent.config;

import android.util.Pair;
import android.view.View;

import java.lang.ref.WeakReference;

import glassbox.sdk.ScreenEvent;
import brinoria.g51743671.se3c65e91.lifecycle.ScreenNameTracker.ScreenNamesState;

/**
 * Binds views to rules.
 */
public interface ViewBinder {
    ViewRule toTransition(ScreenNamesState state);
    boolean canHandle(ScreenNamesState state);
    int getPriority(ScreenNamesState state);
    boolean isEnabled();
    void setTag(String tag);

    /**
     * The view is held weakly, so the returned pair does not keep the view from being garbage
     * collected.
     */
    Pair<WeakReference<View>, ScreenEvent> createViewPair(View view, ViewRule viewRule, String tag);
    void attachView(View view, ScreenEvent maskingRule);
    void detachView(View view, ScreenEvent maskingRule);
}
