package brinoria.g51743671.se3c65e91.window;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Deque;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import glassbox.sdk.DisplayNameProvider;
import agent.config.Listeners;
import app.event2.TrackingEvent;
import window.hook.ViewHookTarget;
import app.logging2.Logger;
import app.logging2.LoggerFactory;
import app.report.payload.NamedIndex;
import app.device.util.CollectionUtils;
import brinoria.g51743671.se3c65e91.view.ViewUtils;

/**
 * The main app state holder class consisting
 * of a list of statuses and indicators in addition to listener callback invocation
 * <b>NOTE:</b> This is should be singleton
 */
public class ViewStackManager implements AppState,
        Listeners.OnPaused, Listeners.OnResumed {

    /**
     * Created lazily under the class lock in getInstance() and set back to null by reset(), after
     * which getInstance() builds a fresh instance.
     */
    public static ViewStackManager sInstance = null;
    public static final Logger LOG = LoggerFactory.getLogger(ViewStackManager.class);
    /**
     * Fallback returned by getTopFragment() when fragmentData is empty. It has a null name and
     * index -1.
     */
    public static final NamedIndex EMPTY_ELEMENT = new NamedIndex(null, -1);

    /**
     * A copy-on-write list, so the notify loops walk a snapshot and a listener may add or remove
     * listeners while being notified.
     */
    public final List<Listeners.ObjectEventListener> backgroundListeners = new CopyOnWriteArrayList<>();

    /**
     * The head is the top of the stack. ArrayDeque is not thread-safe, so the methods here touch
     * it inside synchronized (this).
     */
    public final Deque<ViewHookTarget> elementStack = new ArrayDeque<>();
    public final ViewHookTarget defaultElement = new ElementFactory.NullElement();

    /**
     * A synchronized list, but getFragmentData() hands out this live list. Callers must hold its
     * lock while iterating it.
     */
    public volatile List<NamedIndex> fragmentData = Collections.synchronizedList(new ArrayList<NamedIndex>());
    public final AtomicBoolean navigating = new AtomicBoolean(false);
    public final AtomicBoolean dismissing = new AtomicBoolean(false);
    public final AtomicReference<String> screenName = new AtomicReference<>();

    public volatile boolean inBackground;
    public volatile boolean dialogShown;
    public boolean forced = false;

    public static ViewStackManager getInstance() {
        synchronized (ViewStackManager.class) {
            if (sInstance == null) {
                sInstance = new ViewStackManager();
            }
            return sInstance;
        }
    }

    /**
     * Clears the state of the singleton instance and drops it
     */
    public static void reset(){
        synchronized (ViewStackManager.class) {
            sInstance.elementStack.clear();
            sInstance.backgroundListeners.clear();
            sInstance.fragmentData.clear();
            sInstance.setDismissing(false);
            sInstance = null;
        }
    }

    /**
     * Pops the top {@link ViewHookTarget} off the stack
     */
    public void popViewElement() {
        synchronized (this) {
            if (elementStack.isEmpty()) {
                return;
            }

            ViewHookTarget hookTarget = elementStack.pop();

            LOG.log('d', "Removed view element from stack: %s", hookTarget);
        }
    }

    /**
     * Called when the application goes into the background
     */
    public void enterBackground() {
        inBackground = true;
        notifyBackgroundListeners();
    }

    /**
     * Sets the background indication to false (one-time use)
     * @return prev background indication value
     */
    public final boolean consumeBackgroundFlag() {
        boolean background = inBackground;
        inBackground = false;
        return background;
    }

    /**
     * Returns the top {@link ViewHookTarget} configuration type or
     * {@link HookConfig#Background} if the app has crossed to the background
     * @return top {@link HookConfig} value
     */
    @Override
    public HookConfig getTopType() {
        // The Background type masks whatever is on top while the app is in the background.
        // Otherwise getTopElement() may pop disabled elements before the config is read.
        return inBackground ? HookConfig.Background : getTopElement().getConfig();
    }

    /**
     * Creates a {@link NamedIndex} from the {@link TrackingEvent}
     * @param name Window name
     * @param event {@link TrackingEvent}
     * @return the new {@link NamedIndex}
     */
    public final NamedIndex createElement(String name, TrackingEvent event) {
        // The event must be non-null. The index is taken from its Flutter view id.
        return new NamedIndex(name, event.getFlutterViewId());
    }

    /**
     * Returns a name describing the {@link ViewHookTarget} stack
     * @return the view elements string described in a concatenated String name
     */
    public String describeStack() {
        // getStackSnapshot() prunes non-fragment elements from the live stack, so describing the
        // stack also changes it.
        Collection<ViewHookTarget> stack = getStackSnapshot();
        StringBuilder builder = new StringBuilder(100);
        builder.append("[");
        for(ViewHookTarget e : stack){
            builder.append(" ").append(e.getLabel()).append(" ,");
        }
        builder.append(" ]");

        return builder.toString();
    }

    /**
     * Returns the screen name value
     * @return the {@link #screenName} string value
     */
    public String getScreenName() {
        return screenName.get();
    }

    /**
     * Returns the top {@link Activity} at the head of the stack
     * or NULL if there is no Activity in the top {@link ViewHookTarget}
     * @return {@link Activity} Window object
     */
    public Activity getTopActivity() {
        synchronized (this) {
            // Walks from the top down and returns the first element that has an Activity, so
            // elements without one are skipped rather than ending the search.
            for (ViewHookTarget element : elementStack) {
                if (element.getActivity() != null) {
                    return element.getActivity();
                }
            }

            return null;
        }
    }

    /**
     * Returns the top Activity's Java name at the head of the stack
     * @return top Activity's name
     */
    public String getTopActivityName() {
        synchronized (this) {
            final Activity activity = getTopActivity();
            if (activity == null) {
                return null;
            }

            String name = null;

            // A non-empty displayName() wins. A null or empty one falls back to the simple class
            // name.
            if (activity instanceof DisplayNameProvider) {
                name = ((DisplayNameProvider)activity).displayName();
            }

            if (!TextUtils.isEmpty(name)) {
                return name;
            }

            return activity.getClass().getSimpleName();
        }
    }

    /**
     * Returns the top {@link Activity}'s root {@link View} at the head of the stack
     * @return root {@link View}
     */
    public View getRootView() {
        synchronized (this) {
            Activity activity = getTopActivity();
            if (activity == null) {
                return null;
            }

            final View topLevelView = ViewUtils.getRootView(activity.getWindow());
            return topLevelView;
        }
    }

    /**
     * Returns the top {@link ViewHookTarget} object on the stack
     * @return top {@link ViewHookTarget} object
     */
    public ViewHookTarget getTopElement() {
        synchronized (this) {
            ViewHookTarget element = elementStack.peek();
            if (element != null) {
                // Disabled elements are popped and the search repeats one level down, so a run of
                // disabled elements is all discarded in one call.
                if (!element.isEnabled()) {
                    elementStack.pop();
                    return getTopElement();
                }
                return element;
            }
            return defaultElement;
        }
    }

    /**
     * Returns the top fragment name from the stack
     * @return top fragment name
     */
    public String getTopFragmentName() {
        return getTopFragment().getName();
    }

    /**
     * Returns a list of active/ attached fragments
     * currently in the stack
     * @return the list of active fragments
     */
    public List<NamedIndex> getFragmentData() {
        return fragmentData;
    }

    /**
     * Returns the top {@link NamedIndex} from the fragment stack
     * @return top {@link NamedIndex}
     */
    public NamedIndex getTopFragment(){
        return CollectionUtils.lastOrDefault(fragmentData, EMPTY_ELEMENT);
    }

    /**
     * Returns a list of the visible elements in the underlying stack
     * @return a list of visible {@link ViewHookTarget}, an empty list
     * if none are found
     */
    public List<ViewHookTarget> getVisibleElements() {
        synchronized (this) {
            List<ViewHookTarget> stack = new ArrayList<>();

            for (ViewHookTarget element : elementStack) {
                // Only elements that are both fragments and locked are returned, in top-down
                // order.
                if (element.isFragment() && element.isLocked()) {
                    stack.add(element);
                }
            }

            return stack;
        }
    }

    /**
     * Returns whether a dialog or an Activity was recently shown or attached
     * by checking the one-time use {@link #dialogShown} indication
     * @return whether the dialog was shown or attached
     */
    public boolean consumeDialogFlag() {
        boolean shown = dialogShown;
        dialogShown = false;
        return shown;
    }

    /**
     * Returns a snapshot {@link Collection} of the view elements
     * @return a snapshot of the view elements
     */
    public Collection<ViewHookTarget> getStackSnapshot() {
        synchronized (this) {
            ArrayDeque<ViewHookTarget> snapshot = new ArrayDeque<>();

            // Example, top to bottom: A (attached fragment), X (non-fragment), B (detached
            // fragment), C. X is removed from the live stack, the snapshot holds B then A, and C
            // is never visited.
            for (Iterator<ViewHookTarget> iter = elementStack.iterator(); iter.hasNext(); ) {
                ViewHookTarget element = iter.next();

                if (!element.isFragment()) {
                    // remove the elements that aren't fragments
                    iter.remove();
                    continue;
                }

                // collect the active fragments from
                // the top of the stack
                snapshot.push(element);

                // The detached fragment is still included, and the walk ends after it.
                if (!element.isAttached()) {
                    // stop on detached fragments
                    break;
                }
            }

            return snapshot;
        }
    }

    /**
     * Returns whether the app is currently in background
     * @return background indication
     */
    public boolean isInBackground() {
        return inBackground;
    }

    /**
     * Returns whether no screen name is set
     * @return screen name check result
     */
    public boolean hasNoScreenName() {
        return TextUtils.isEmpty(getScreenName());
    }

    /**
     * Returns whether the top of this {@link #getTopType()} is a dialog/ popup
     * @return dialog layer state
     */
    public boolean isDialogLayer() {
        HookConfig type = getTopType();
        return (type == HookConfig.Dialog || type == HookConfig.Popup ||
                type == HookConfig.FloatingWindow);
    }

    /**
     * Returns whether a navigation is in progress
     * @return navigation check result
     */
    public boolean isNavigating() {
        return navigating.get();
    }

    /**
     * Return whether an Activity change is forced
     * @return Activity was forced check result
     */
    public boolean isForced() {
        return forced;
    }

    /**
     * Returns whether the {@link #dismissing} flag is set
     * @return the dismissing flag
     */
    public boolean isDismissing() {
        return dismissing.get();
    }

    /**
     * Returns whether there are view elements in the underlying {@link Deque} stack
     * @return view elements stack state
     */
    public boolean hasViewElements() {
        return !this.elementStack.isEmpty();
    }

    /**
     * Notifies the background listeners that the app went to the background
     */
    public final void notifyBackgroundListeners() {
        for(Listeners.ObjectEventListener listener : backgroundListeners){
            listener.onObjectDestroyed(this);
        }
    }

    /**
     * Notifies the background listeners that the app came back to the foreground
     */
    public final void notifyForegroundListeners() {
        for(Listeners.ObjectEventListener listener : backgroundListeners){
            listener.onObjectCreated(this);
        }
    }

    /**
     * Validates a {@link ViewHookTarget} object
     * @param element the element to validate
     * @return element validation state
     */
    public final boolean validateElement(ViewHookTarget element) {
        if (element == null) {
            LOG.log('e', "ViewElement push to stack aborted, Element is NULL OR not");
            return false;
        }

        if (!element.isEnabled()) {
            final String extra = element.getRootView() == null ? "NULL" : "NOT attached to Window";
            LOG.log('e', "ViewElement: %s push to stack aborted, Elements RootView is %s!", element, extra);
            return false;
        }

        return true;
    }

    @Override
    public void onResumed(String fragmentName, TrackingEvent event) {
        // Only Boolean.TRUE marks a system component. A missing property, or the string "true",
        // counts as a regular fragment.
        if(Boolean.TRUE.equals(event.getProperty("isSystemComponent"))){
            LOG.log('w', "Fragment %s wont be added to currFragmentData as it is a system fragment", fragmentName);
        } else {
            final NamedIndex element = createElement(fragmentName, event);
            fragmentData.add(element);
        }
    }

    @Override
    public void setDismissing2() {
        // Clears only the navigating flag. The dismissing flag is left untouched.
        navigating.set(false);
    }

    @Override
    public void onEvent(NavigationEvent event) {
        navigating.set(false);
    }

    /**
     * Pushes a new {@link ViewHookTarget} element to the head of the {@link Deque} of
     * {@link #elementStack}. Also, sets the {@link #dialogShown} indication based on the
     * current top stack view type
     * @param element the {@link ViewHookTarget} element to push
     */
    public void pushElement(ViewHookTarget element) {
        synchronized (this) {
            if (!validateElement(element)) {
                return;
            }

            // containsElement() returns true when no equal element is already on the stack, so
            // duplicates are not pushed again.
            if (containsElement(element)) {
                elementStack.push(element);
                LOG.log('d', "Added new element to the view stack: %s", element);
            }

            // This runs even when a duplicate was not pushed. While in background the type is
            // Background, so dialogShown stays unchanged.
            HookConfig type = getTopType();

            if (type.equals(HookConfig.Dialog) || type.equals(HookConfig.Activity)) {
                dialogShown = true;
            }
        }
    }

    /**
     * Sets the {@link #screenName} to a new value unless it was changed
     * concurrently since it was read
     * @param screenName the new screen name
     * @return whether the screen name was set
     */
    public boolean setScreenName(String screenName) {
        final String prevValue = this.screenName.get();
        // Fails only if another thread changed the value between the get() and this compare.
        if(!this.screenName.compareAndSet(prevValue, screenName)){
            return false;
        }
        return true;
    }

    @Override
    public void onPaused(String fragmentName, TrackingEvent event) {
        final NamedIndex element = createElement(fragmentName, event);
        // Matches by equals against a new NamedIndex built from the same name and view id. Only
        // the first match is removed, and the call does nothing if there is no match.
        fragmentData.remove(element);
    }

    /**
     * Sets the {@link #navigating} atomic boolean state
     * @param navigating navigation state to set
     * @return true if the {@link #navigating} was set, false otherwise
     */
    public boolean setNavigating(boolean navigating) {
        // Returns false when the flag already holds the requested value, so only the caller that
        // makes the transition sees true.
        return this.navigating.compareAndSet(!navigating, navigating);
    }

    /**
     * Sets the forced flag
     * @param forced the forced flag
     */
    public void setForced(boolean forced) {
        this.forced = forced;
    }

    /**
     * Checks the provided {@link ViewHookTarget} element against the underlying
     * stack.
     * @param element {@link ViewHookTarget} to search for
     * @return true if the element is not in the stack yet, false otherwise
     */
    public final boolean containsElement(ViewHookTarget element) {
        for(ViewHookTarget candidate : elementStack){
            if(candidate.equals(element)){
                return false;
            }
        }

        return true;
    }

    public boolean onActivityChanged(Activity activity) {
        // Reset the in-background flag if changed
        if (consumeBackgroundFlag()) {
            notifyForegroundListeners();
        }

        // No activity to compare against
        if (activity == null) {
            return false;
        }

        // Clear all the active fragments
        fragmentData.clear();

        // The forced flag is only read here. It stays set until setForced(false) is called.
        boolean changed = isForced() || !activity.equals(getTopActivity());

        return changed;
    }

    /**
     * Adds a listener to be notified when the app goes to the background
     * or comes back to the foreground
     * @param listener the listener
     */
    public void addBackgroundListener(Listeners.ObjectEventListener listener) {
        if(listener != null){
            LOG.log('i', "New OnAppBackground listener %s added", listener);
            backgroundListeners.add(listener);
        }
    }

    /**
     * Removes a {@link ViewHookTarget} view element from this {@link #elementStack} from the
     * {@link Deque} that matches the given hash
     * @param hash view element hash to remove
     */
    public void removeElementByHash(int hash) {
        synchronized (this) {
            for (Iterator<ViewHookTarget> iter = elementStack.iterator(); iter.hasNext(); ) {
                ViewHookTarget element = iter.next();

                if (element.hashCode() != hash) {
                    continue;
                }

                // Matching is by hashCode() alone. After the first match the walk stops, unless
                // that element is locked, in which case later elements with the same hash are
                // removed too.
                iter.remove();
                LOG.log('d', "Removed view element from stack: %s", element);

                // Stop unless the removed element is locked
                if (!element.isLocked()) {
                    break;
                }
            }
        }
    }

    /**
     * Sets the {@link #dismissing} flag indication
     * @param value the new indication value
     */
    public boolean setDismissing(boolean value) {
        // Compare-and-set from !value, so a repeated set to the same value returns false.
        return dismissing.compareAndSet(!value, value);
    }

    /**
     * Replaces the current stack with a new one
     * @param stack the new stack
     */
    public void setViewStack(Collection<ViewHookTarget> stack) {
        synchronized (this) {
            elementStack.clear();
            // addAll appends at the tail, so the collection's first element becomes the top.
            // ArrayDeque rejects null, so a null entry throws after the clear and leaves the stack
            // partly filled.
            elementStack.addAll(stack);

            LOG.log('d', "Setting new view stack: %s", stack);
        }
    }

    @Override
    public void onCreated(String fragmentName) {}

    @Override
    public void onDestroy() {}

    @Override
    public void onSaved(String fragmentName, TrackingEvent event) {}

    @Override
    public void onStarted(String fragmentName) {}
}
