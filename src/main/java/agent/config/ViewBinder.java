/*
 * Declares how screens and views are bound to masking rules, with most operations offered under
 * two names whose default methods call each other. An implementation must override at least one
 * method of each such pair, or a call bounces between the two defaults until the stack overflows.
 * isEnabled, setTag and attachView are abstract, and the sensitive-marking helpers route to them.
 */
package agent.config;

import android.util.Pair;
import android.view.View;

import java.lang.ref.WeakReference;
import java.util.Collection;

import app.config.Policy;
import glassbox.sdk.ScreenEvent;
import brinoria.g51743671.se3c65e91.lifecycle.ScreenNameTracker.ScreenNamesState;

/**
 * Binds views to rules: which screens are sensitive, which rules a screen has, and the views
 * marked sensitive or unmasked. Each pair of names is one call; an implementation overrides one
 * name of each.
 */
public interface ViewBinder extends Policy {
    /**
     * Paired with rulesFor, so overriding either one supplies both.
     */
    default ViewRule toTransition(ScreenNamesState state) {
        return rulesFor(state);
    }

    default ViewRule rulesFor(ScreenNamesState state) {
        return toTransition(state);
    }

    default boolean canHandle(ScreenNamesState state) {
        return isScreenEnabled(state);
    }

    default boolean isScreenEnabled(ScreenNamesState state) {
        return canHandle(state);
    }

    default int getPriority(ScreenNamesState state) {
        return getScreenMode(state);
    }

    default int getScreenMode(ScreenNamesState state) {
        return getPriority(state);
    }

    boolean isEnabled();

    /** Marks the named screen sensitive. */
    void setTag(String tag);

    default void markScreenSensitive(String screenName) {
        setTag(screenName);
    }

    default Pair<WeakReference<View>, ScreenEvent> createViewPair(View view, ViewRule viewRule, String tag) {
        return resolveViewMask(view, viewRule, tag);
    }

    default Pair<WeakReference<View>, ScreenEvent> resolveViewMask(View view, ViewRule viewRule, String tag) {
        return createViewPair(view, viewRule, tag);
    }

    void attachView(View view, ScreenEvent maskingRule);

    /**
     * Routes to the abstract attachView, so it needs no override.
     */
    default void markViewSensitive(View view, ScreenEvent maskingRule) {
        attachView(view, maskingRule);
    }

    default void detachView(View view, ScreenEvent maskingRule) {
        unmaskView(view, maskingRule);
    }

    default void unmaskView(View view, ScreenEvent maskingRule) {
        detachView(view, maskingRule);
    }

    /**
     * Goes through detachView, so it follows whichever of detachView or unmaskView the
     * implementation overrides.
     */
    default void unmarkViewSensitive(View view, ScreenEvent maskingRule) {
        detachView(view, maskingRule);
    }

    /**
     * Overrides the Policy method to pair it with statesFilter; one of the two must be overridden.
     */
    @Override
    default Collection<Integer> getPolicyValues() {
        return statesFilter();
    }

    default Collection<Integer> statesFilter() {
        return getPolicyValues();
    }
}
