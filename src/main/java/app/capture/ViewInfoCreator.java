/*
 * Builds the ViewInfo that describes the view behind a user action and attaches it to the event.
 * onUserAction picks a path by trigger type: touch and view triggers go through createViewInfo on
 * the event's parent view, and dialog triggers go through createAlertViewInfo. Both paths first
 * call enrichActionEvent to record screen state and sensitive rectangles. createViewInfo walks the
 * hierarchy with a SelectorVisitor to get selector paths, asks the sensitivity checker for flags,
 * and then fills in text, hint, progress, checked state and masking fields. The dialog path uses a
 * DialogVisitor to pick a title and a message, and throws PlainException when it finds neither and
 * no clickable view.
 */
package app.capture;

import android.app.Dialog;
import android.graphics.Point;
import android.graphics.Rect;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.Collection;
import java.util.NavigableMap;
import java.util.TreeMap;

import glassbox.sdk.ScreenEvent;
import glassbox.sdk.ValueListener;
import glassbox.sdk.ViewHooks;
import app.event2.EventAction;
import app.config.Config;
import app.event.info.TrackerListener.TriggerType;
import app.event.info.EventInfo;
import app.event.info.PluginViewStore;
import brinoria.g51743671.se3c65e91.exception.PlainException;
import app.logging2.Logger;
import app.logging2.LoggerFactory;
import agent.config.SensitiveMaskManager;
import agent.config.ViewBinder;
import agent.config.ViewRule;
import brinoria.g51743671.se3c65e91.window.ServiceRegistry;
import brinoria.g51743671.se3c65e91.window.ViewStackManager;
import brinoria.g51743671.se3c65e91.lifecycle.ScreenNameTracker;
import brinoria.g51743671.se3c65e91.viewpager.TraversalFactory;
import brinoria.g51743671.se3c65e91.viewpager.Traverser;
import brinoria.g51743671.se3c65e91.viewpager.Traverser.ClickmapConfig;
import brinoria.g51743671.se3c65e91.viewpager.Traverser.VisitResult;
import brinoria.g51743671.se3c65e91.viewpager.ViewInfo;
import app.device.util.CollectionUtils;
import app.device.util.Predicate2;
import brinoria.g51743671.se3c65e91.view.PluginView;
import brinoria.g51743671.se3c65e91.view.ViewUtils;
import app.core.sdk.view.tagging.ViewTagAccessor;

/**
 * Enriches action events with structured ViewInfo describing the interacted view.
 * Applies touch masking from sensitivity rules and handles dialogs, compound buttons, and progress bars.
 */
public class ViewInfoCreator extends EventHandler2 {

    public static final Logger logger = LoggerFactory.getLogger(ViewInfoCreator.class);
    /**
     * Returned by toString, so it is what this handler prints as.
     */
    public static final String logTag = "U";
    /**
     * Title that DialogVisitor reports when it skipped a sensitive view and found no other title.
     */
    public static final String MASK_PLACEHOLDER = "*****";
    /**
     * findAncestorDescription recurses only while depth < 3, so a call starting at depth 0 looks
     * at no more than four ancestors.
     */
    public static final int ANCESTOR_DEPTH_LIMIT = 3;
    /**
     * resolveViewClassName recurses only while childDepth < 5, so from depth 0 it reads text down
     * to five levels below the starting view.
     */
    public static final int DESCENDANT_DEPTH_LIMIT = 5;
    public final ViewTagAccessor tagProvider;
    public final ViewHooks identityResolver;
    public final ValueListener eventReporter;
    /**
     * Read once in the constructor with a default of false, so later config changes are not seen;
     * when true, every ViewInfo built by createViewInfo has maskSensitive set.
     */
    public final boolean sensitiveDataHardeningEnabled;
    /**
     * Used for the selector traversals in createViewInfo; secondaryVisitor is used for the dialog
     * text and clickable-view searches.
     */
    public final Traverser<View> primaryVisitor;
    public final Traverser<View> secondaryVisitor;
    public final ScreenNameTracker screenTracker;
    public final ViewBinder sensitivityChecker;
    public final ViewStackManager contextProvider;
    /**
     * Gates the ancestor content-description fallback in getDescriptionOrAncestor.
     */
    public final boolean captureText;
    /**
     * When true, extractTitleAndMessage makes a second pass over the plugin dialog view if the
     * first pass found nothing.
     */
    public final boolean searchDialogTexts;

    /**
     * Each collaborator is fetched from the registry by a fixed index and cast, so every index
     * must hold an instance of the cast type or construction fails with ClassCastException. The
     * inherited serviceRegistry field is also set here; SelectorVisitor later reads Config from
     * it.
     */
    public ViewInfoCreator(final ServiceRegistry services, Traverser<View> primaryTraverser, Traverser<View> secondaryTraverser, ViewHooks resolver, boolean captureText, boolean searchDialogTexts) {
        this.sensitivityChecker = (ViewBinder) services.get(7);
        this.primaryVisitor = primaryTraverser;
        this.secondaryVisitor = secondaryTraverser;
        this.serviceRegistry = services;
        this.tagProvider = (ViewTagAccessor) services.get(16);
        this.eventReporter = (ValueListener) services.get(31);
        this.sensitiveDataHardeningEnabled = ((app.session.ServiceConfig) services.get(3)).getValueOrDefault("sensitiveDataHardeningAnalytics", Boolean.FALSE).booleanValue();
        this.screenTracker = (ScreenNameTracker) services.get(28);
        this.contextProvider = (ViewStackManager) services.get(2);
        this.identityResolver = resolver;
        this.searchDialogTexts = searchDialogTexts;
        this.captureText = captureText;
    }

    public static Logger getLogger() {
        return logger;
    }

    /** Sets the touch point of the event according to the touch state of the sensitivity flags. */
    public void applyTouchSensitivity(View view, ScreenEvent flags, EventInfo e) {
        // Stays null only on paths that return before it is used; each branch that reaches
        // setScrollPoint assigns it.
        Point scrollPoint = null;

        // With a missing view or missing flags, the event gets a fixed (-2, -2) point instead of
        // keeping its old one.
        if (flags == null || view == null) {
            logger.log('d', "bad params on applyTouchSensitivity, visibilityFlags=%s, view=%s", flags, view);
            e.setScrollPoint(new Point(-2 , -2));
            return;
        }

        // NONE maps to INVALID_POINT and CENTER to the view's center. Any other touch state
        // returns early and leaves the event's existing scroll point unchanged.
        switch(flags.getTouchState()) {
            case NONE:
                scrollPoint = EventInfo.INVALID_POINT;
                break;

            case CENTER:
                scrollPoint = ViewUtils.getViewCenter(view);
                break;

            default:
                return;
        }
        e.setScrollPoint(scrollPoint);
    }

    public final String getTag(View interactedView) {
        // Null when no tag accessor was registered.
        return tagProvider != null ? tagProvider.getTag(interactedView) : null;
    }

    /** Builds ViewInfo for touch targets, including decorator descriptions and sensitivity scanning. */
    public final ViewInfo buildTouchViewInfo(EventInfo e) {
        View parentView = e.getParentView();
        if (parentView == null) {
            return null;
        }

        // processClickState is true, so the selector is rooted at the first clickable view the
        // traversal meets.
        return createViewInfo(parentView, e, true);
    }

    /** Builds ViewInfo for view-triggered events without looking for clickable views. */
    public final ViewInfo buildSelectedViewInfo(EventInfo e) {
        if (e.getParentView() == null) {
            return null;
        }

        // processClickState is false, so the whole traversed path is kept and the touch point is
        // never adjusted.
        return createViewInfo(e.getParentView(), e, false);
    }

    /** Records the current screen state and a transition when it changes, and adds sensitive rects when none are set. */
    public final void enrichActionEvent(EventInfo e) {
        // A fresh screen state is created on each call and compared with the event's own state
        // using equals. Only a difference updates the current screen and the transition. The
        // event's getTouchState must be non-null, or equals throws NullPointerException.
        ScreenNameTracker.ScreenNamesState state = screenTracker.createState();
        if (!e.getTouchState().equals(state)) {
            e.setCurrentScreen(state);
            e.setTransition(sensitivityChecker.toTransition(state));
        }

        // Sensitive rects are resolved only when the event has none yet and is unhandled, so rects
        // added earlier are kept. The resolver gets the view rule, the view, whether a dialog
        // layer is on top, and the top element's hash; getTopElement must return non-null.
        if (CollectionUtils.isNullOrEmpty(e.getDirtyRects()) && !e.getHandled()) {
            Collection<Rect> sensitiveRects = identityResolver.resolve(e.getViewInfo(), e.getView(), contextProvider.isDialogLayer(), contextProvider.getTopElement().hashCode());
            final Collection<Rect> pluginSensitiveRects = sensitiveRects;
            e.addDirtyRects(pluginSensitiveRects);
        }
    }

    @Override
    public String toString() {
        return logTag;
    }

    public final String toStringOrNull(Object obj) {
        // Only CharSequence values are converted; any other object, including null, gives null.
        if (obj instanceof CharSequence) {
            return obj.toString();
        } else {
            return null;
        }
    }

    public final String getTextOf(View view) {
        // Text is preferred over hint. A TextView with both empty, or any other view type, gives
        // null.
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            if (!TextUtils.isEmpty(tv.getText())) {
                return tv.getText().toString();
            } else if (!TextUtils.isEmpty(tv.getHint())) {
                return tv.getHint().toString();
            }
        }
        return null;
    }

    public boolean isCaptureEnabled() {
        return captureText;
    }

    /** Gathers dialog title and message text, retrying on the plugin dialog view when enabled. */
    public final Pair<String,String> extractTitleAndMessage(EventInfo e, DialogVisitor visitor, View nonCDialogView) {
        // The visitor keeps its state between traversals, so the second pass adds to what the
        // first found. Because collectPendingText promotes any collected text to title and sets
        // the placeholder when something was sensitive, both values come back null only if the
        // first pass collected nothing and skipped nothing sensitive. Only then is the plugin
        // dialog view searched.
        View interactedView = e.getView();
        secondaryVisitor.traverse(interactedView, visitor);
        String title = visitor.getTitleText();
        String message = visitor.getMessageText();
        if(searchDialogTexts && title == null && message == null && nonCDialogView != null) {
            secondaryVisitor.traverse(nonCDialogView, visitor);
            title = visitor.getTitleText();
            message = visitor.getMessageText();
            if(!TextUtils.isEmpty(title) || !TextUtils.isEmpty(message)) {
                return new Pair<String, String>(title, message);
            }
        }
        return new Pair<>(title, message);
    }

    /** Creates ViewInfo from dialog content rather than the clicked view itself. */
    public final ViewInfo createAlertViewInfo(EventInfo e) throws PlainException {
        // Any category other than Alert gives null, which onUserAction turns into Discard.
        if (e.getCategory() != EventAction.Alert) {
            return null;
        }

        // this will record transitions into dialogs and currentScreen of the dialog
        enrichActionEvent(e);
        // The event's view rule decides both sensitivity and the restricted capture mode of the
        // DialogVisitor.
        final ViewRule viewRule = e.getViewInfo();
        final DialogVisitor collector = new DialogVisitor(viewRule);
        final View parentView = e.getView();

        final PluginViewStore metrics = e.getMetrics();
        View nonCDialogView = null;
        // The plugin dialog view is looked up only when metrics exist and report the plugin, so
        // for other dialogs every second pass is skipped.
        if(metrics != null && metrics.isCPlugin()) {
            nonCDialogView = metrics.getViewByType("C-Plugin_Dialog");
        }
        Pair<String, String> pair = extractTitleAndMessage(e, collector, nonCDialogView);

        ViewInfo.ViewInfoBuilder viewInfoBuilder = new ViewInfo.ViewInfoBuilder();
        String title = pair.first;
        String message = pair.second;

        // Without title and message the dialog is only kept if it has a clickable view
        if (message == null && title == null) {
            TraversalFactory factory = TraversalFactory.getInstance();
            // Matches any view that ViewUtils considers clickable; the finder records whether a
            // match occurred.
            TraversalFactory.ViewFinder clickableFinder = factory.viewFinder(new Predicate2<View>() {
                @Override
                public boolean apply(View view) {
                    return ViewUtils.isClickable(view);
                }
            });
            // Searches the event's view first and falls back to the plugin dialog view only when
            // that finds nothing.
            secondaryVisitor.traverse(parentView, clickableFinder);
            if(!clickableFinder.isMatched() && nonCDialogView != null) {
                secondaryVisitor.traverse(nonCDialogView, clickableFinder);
            }
            if(!clickableFinder.isMatched()) {
                // The discard reason is reported only when a reporter was registered. The
                // exception is thrown either way and propagates out of onUserAction.
                if (eventReporter != null) {
                    eventReporter.put("DISCARD_EVENT", String.format("Discard dialog event [screen: %s] as dialog does not contain title or message", e.getTouchState()));
                }
                logger.log('e', "Could not extract title or message for alert dialog, no underlying ui components found");
                throw new PlainException("Dialog with no title or message");
            }
        }

        // instanceof is false for null, so resourceName stays unset when no plugin dialog view was
        // found.
        if(nonCDialogView instanceof PluginView) {
            PluginView pv = (PluginView) nonCDialogView;
            viewInfoBuilder.resourceName = pv.getPluginViewName();
        }
        // Dialog ViewInfo stores the title as text and the message as content description,
        // whatever view was clicked.
        viewInfoBuilder.viewClass = Dialog.class;
        viewInfoBuilder.text = title;
        viewInfoBuilder.contentDescription = message;

        return viewInfoBuilder.build();
    }

    /** Assembles ViewInfo from traversal results, applying masking and sensitive group rules. */
    public ViewInfo createViewInfo(View interactedView, EventInfo e, boolean processClickState) {
        if (interactedView == null) {
            logger.log('w', "No view associated with latest user action, ViewInfo processing skipped");
            return null;
        }

        // Runs before the traversals so that the dirty rects it may add are already on the event
        // when containsSensitive is computed.
        enrichActionEvent(e);

        ViewInfo.ViewInfoBuilder viewInfoBuilder = new ViewInfo.ViewInfoBuilder();

        CharSequence decoratorDescription = getDescriptionOrAncestor(interactedView);

        String idName = ViewUtils.getViewIDName(interactedView);
        // With processClickState true, the visitor clears its title and text paths at the first
        // clickable view it visits, so they start there. Its fallback path is never cleared.
        SelectorVisitor selectorVisitor = new SelectorVisitor(processClickState, e.getViewInfo(), serviceRegistry);
        primaryVisitor.traverse(interactedView, selectorVisitor);
        String selector = selectorVisitor.getTitleText();
        String selectorValue = selectorVisitor.getCollectedText();
        String textValue = selectorVisitor.getTextValue();
        boolean hasUnmaskedRule = selectorVisitor.unmaskedSeen;
        // If no clickable items under this view, then we just need to capture the whole sub-hierarchy
        if(processClickState && TextUtils.isEmpty(selector)) {
            // The second pass does not require a clickable view and replaces all four values,
            // including unmaskedSeen, with those of the full path.
            selectorVisitor = new SelectorVisitor(false, e.getViewInfo(), serviceRegistry);
            primaryVisitor.traverse(interactedView, selectorVisitor);
            selector = selectorVisitor.getTitleText();
            selectorValue = selectorVisitor.getCollectedText();
            textValue = selectorVisitor.getTextValue();
            hasUnmaskedRule = selectorVisitor.unmaskedSeen;
        }

        // selectorValue is the uncleared path. For example, if a touch found a clickable view,
        // selector starts at that view while selectorValue holds the full path the checker matches
        // rules against.
        Pair<WeakReference<View>, ScreenEvent> pair = sensitivityChecker.createViewPair(interactedView, e.getViewInfo(), selectorValue);
        final ScreenEvent flags = pair != null ? pair.second : null;

        // A null pair or null flags ends processing, and onUserAction then discards the event.
        if (flags == null) {
            logger.log('w', "No view associated with latest user action, ViewInfo processing skipped");
            return null;
        }

        // The touch point is adjusted only on the touch path and only for sensitive flags. The
        // weak reference may already be cleared; applyTouchSensitivity then sets (-2, -2).
        if (processClickState) {
            if (flags.isSensitive()) {
                applyTouchSensitivity(pair.first.get(), flags, e);
            }
        }

        // Sensitive unless an unmask rule overrides the default sensitivity
        boolean containsSensitive = (flags.isSensitive() || ViewUtils.isViewContainedInRects(interactedView, e.getDirtyRects()))
                && !(hasUnmaskedRule && flags.isSensitiveByDefault());

        // viewId is filled from the text collector, whose path settings come from Config and so
        // may differ from the selector's.
        viewInfoBuilder.viewClass = interactedView.getClass();
        viewInfoBuilder.contentDescription = decoratorDescription;
        viewInfoBuilder.viewHash = interactedView.hashCode();
        viewInfoBuilder.resourceId = getTag(interactedView);
        //Set Id
        viewInfoBuilder.id = idName;
        viewInfoBuilder.selector = selector;
        viewInfoBuilder.viewId = textValue;
        viewInfoBuilder.visibleBounds = ViewUtils.getVisibleBounds(interactedView);
        // Set when the flags omit analytics or when hardening is enabled globally.
        viewInfoBuilder.maskSensitive = flags.isOmitAnalytics() || sensitiveDataHardeningEnabled;

        if(interactedView instanceof PluginView) {
            PluginView pv = (PluginView) interactedView;
            viewInfoBuilder.resourceName = pv.getPluginViewName();
        }
        // Both stay null for views that are not TextViews, which sends groups to the descendant
        // text search below.
        CharSequence text = null;
        CharSequence hint = null;
        if (interactedView instanceof TextView) {
            logger.log('d', "View is a TextView");
            TextView editText = (TextView) interactedView;
            text = editText.getText();
            hint = editText.getHint();
            int inputType = editText.getInputType();
            // Only ever adds sensitivity, never clears it. Class and variation are compared
            // together, so TYPE_CLASS_TEXT | TYPE_TEXT_VARIATION_PASSWORD (0x01 | 0x80 = 0x81)
            // counts as sensitive.
            int classAndVariation = inputType & (InputType.TYPE_MASK_CLASS | InputType.TYPE_MASK_VARIATION);
            containsSensitive = containsSensitive || (classAndVariation == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD) ||
                    classAndVariation == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) ||
                    classAndVariation == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD) ||
                    classAndVariation == (InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD));
            viewInfoBuilder.text = text;
            viewInfoBuilder.hint = hint;
        }

        // On an exception the failure is logged and index is left unset; the rest of the ViewInfo
        // is still built.
        if (interactedView instanceof ProgressBar) {
            try {
                ProgressBar progressBar = (ProgressBar) interactedView;
                viewInfoBuilder.index = progressBar.getProgress();
            } catch (Exception exc) {
                logger.log('e', "Exception when trying to extract progress from progress bar %s", exc, interactedView);
            }
        }

        // Sensitive view which needs to be encrypted
        if (flags.shouldEncrypt()) {
            // The encrypt flag takes precedence: scrollable and the group tag are set, and
            // password stays unset even when containsSensitive is true.
            viewInfoBuilder.scrollable = true;
            viewInfoBuilder.tag = flags.getGroup();
        } else if (containsSensitive) {
            viewInfoBuilder.password = true;
        }

        if (interactedView instanceof CompoundButton) {
            logger.log('d', "view is CompoundButton");
            CompoundButton cb = (CompoundButton) interactedView;
            // secure carries the checked state of the button, not a sensitivity flag.
            viewInfoBuilder.secure = cb.isChecked();
        }

        String preformattedText = null;
        // resolveViewClassName returns null when the group itself is sensitive by rule, so
        // className then stays null.
        if (TextUtils.isEmpty(hint) && TextUtils.isEmpty(text) && interactedView instanceof ViewGroup) {
            //For views not having hint or text, walking child tree to find one.
            preformattedText = resolveViewClassName(e.getViewInfo(), interactedView, 0);
            viewInfoBuilder.className = preformattedText;
        } else {
            // A TextView with only a hint leaves preformattedText null, so a custom tag below can
            // fill className.
            if (!TextUtils.isEmpty(text)) {
                preformattedText = toStringOrNull(text);
            }
        }

        String customTag = null;
        if (interactedView.getTag() != null) {
            customTag = interactedView.getTag().toString();
        }

        if (!TextUtils.isEmpty(customTag)) {
            // The view tag stands in for a missing text or for a description equal to the text
            if (TextUtils.isEmpty(preformattedText)) {
                viewInfoBuilder.className = customTag;
            } else if (!TextUtils.isEmpty(preformattedText) && !TextUtils.isEmpty(decoratorDescription) && decoratorDescription.equals(preformattedText)) {
                viewInfoBuilder.contentDescription = customTag;
            }
        }

        return viewInfoBuilder.build();
    }

    @Override
    public DetectorResult onUserAction(EventInfo eventInfo, TriggerType triggerType) throws PlainException {
        // Touch and View triggers build from the parent view, and Dialog builds from dialog
        // content. Every other trigger returns Processed without a ViewInfo. PlainException from
        // the dialog path propagates to the caller.
        ViewInfo info = null;
        switch (triggerType) {
            case Touch:
                info = buildTouchViewInfo(eventInfo);
                break;
            case View:
                info = buildSelectedViewInfo(eventInfo);
                break;
            case Dialog:
                info = createAlertViewInfo(eventInfo);
                break;
            default:
                logger.log('d', "ViewInfo should not be created for trigger methods %s", triggerType);
                return DetectorResult.Processed;
        }

        // Every builder path that returns null, such as no view, no flags or a non-Alert category,
        // ends as Discard.
        if(info == null) {
            return DetectorResult.Discard;
        }

        eventInfo.setViewInfo(info);
        // The ViewInfo string is built only when debug logging is on, even though it is logged at
        // level 'i'.
        if (logger.isDebugEnabled()) {
            logger.log('i', info.toString());
        }

        return DetectorResult.Processed;
    }

    /** Returns the content description, falling back to the ancestors' descriptions if capture is enabled. */
    public final CharSequence getDescriptionOrAncestor(View interactedView) {
        // When capture is disabled, the view's own description is returned even if it is empty or
        // null.
        return TextUtils.isEmpty((interactedView).getContentDescription()) && isCaptureEnabled() ?
                findAncestorDescription(interactedView, 0) :
                (interactedView).getContentDescription();
    }

    public final CharSequence findAncestorDescription(View view, int depth) {
        // Returns null when the parent is not a ViewGroup, as above the root. Otherwise it returns
        // the first non-empty ancestor description. At the depth limit it returns the last
        // ancestor's description even if that is empty.
        ViewParent parent = view.getParent();
        if(!(parent instanceof ViewGroup)) {
            return null;
        }
        ViewGroup parentView = (ViewGroup) parent;
        if(TextUtils.isEmpty(parentView.getContentDescription()) && depth < ANCESTOR_DEPTH_LIMIT) {
            return findAncestorDescription(parentView, depth+1);
        } else {
            return parentView.getContentDescription();
        }
    }

    public final DialogVisitor newDialogVisitor(ViewRule viewRule) {
        return new DialogVisitor(viewRule);
    }

    public final String resolveViewClassName(ViewRule viewRule, View childView,
                                        int childDepth) {
        // A view that the rule marks sensitive gives null, so none of its subtree's text is read.
        if (viewRule.resolvePolicy(childView, null, false).isSensitive()) {
            return null;
        }

        String classType = getTextOf(childView);
        // A view's own text, or its hint, wins over any child text.
        if (!TextUtils.isEmpty(classType)) { // text found, so stop traversing children
            return classType;
        }

        if (childView instanceof ViewGroup) {
            ViewGroup viewList = (ViewGroup) childView;
            // The longest child text so far is kept, and the loop stops once it has at least four
            // characters. For example, children "OK" then "Submit": "OK" has length 2, so the loop
            // goes on; "Submit" is longer, replaces it, and with length 6 ends the loop.
            for (int i = 0; i < viewList.getChildCount(); ++i) {
                View v = viewList.getChildAt(i);
                if (childDepth < DESCENDANT_DEPTH_LIMIT) {
                    String preformattedText = resolveViewClassName(viewRule, v, childDepth + 1);
                    if (TextUtils.isEmpty(classType)
                            || (!TextUtils.isEmpty(preformattedText) && preformattedText.length() > classType.length())) {
                        classType = preformattedText;
                    }
                    if(!TextUtils.isEmpty(classType) && classType.length() >= 4) {
                        break;
                    }
                }
            }
        }
        return classType;
    }

    /** Collects selectors of the visited views, restarting at the first clickable view when required. */
    public static class SelectorVisitor extends Traverser.TrackerCallback  {
        /**
         * Rule used to detect unmasked views along the path.
         */
        public final ViewRule viewContext;
        public final boolean requireClickable;
        public final PathTracker<View> titleCollector;
        public final PathTracker<View> textCollector;
        /**
         * Created only when requireClickable is true. It is never cleared, so it keeps the full
         * path after the other collectors restart.
         */
        public PathTracker<View> fallbackCollector;
        /**
         * Makes the collectors restart only at the first clickable view, not at each one.
         */
        public boolean clickableSeen = false;
        /**
         * True when any visited view resolves to an unmasked policy; createViewInfo uses it to
         * override sensitive-by-default flags.
         */
        public boolean unmaskedSeen = false;

        public SelectorVisitor(boolean requireClickable, ViewRule viewRule, ServiceRegistry services) {
            this.requireClickable = requireClickable;
            this.viewContext = viewRule;

            titleCollector = PathTracker.createWithConfig(new SelectorBuilderSettings(Integer.MAX_VALUE, Arrays.asList("id", "class_name")));
            if(requireClickable) {
                fallbackCollector = PathTracker.createWithConfig(new SelectorBuilderSettings(Integer.MAX_VALUE, Arrays.asList("id", "class_name")));
            }
            // The text path uses selector settings from the registry's Config, unlike the fixed
            // settings of the title and fallback paths.
            textCollector = PathTracker.createWithConfig(SelectorBuilderSettings.fromSelector((Config) services.get(11)));
        }

        @Override
        public VisitResult visitView(View view, int depth) {
            // Traversal stops at a view with no ViewGroup parent or with itself as parent, and
            // that view is not added to any path.
            ViewParent parent = view.getParent();
            boolean isGroup = (parent instanceof ViewGroup);
            if(parent == null || !isGroup || view == parent) {
                getLogger().log('d', "SelectorViewVisitor: stopping traversal on view %s", view);
                return VisitResult.Stop;
            }

            boolean clickable = ViewUtils.isClickable(view);
            // The title and text collectors are cleared before the clickable view is added, so
            // their paths begin with it.
            if(!clickableSeen && requireClickable && clickable) {
                clickableSeen = true;
                titleCollector.clear();
                textCollector.clear();
            }

            if(viewContext.resolvePolicy(view, null, false).isUnmasked()) {
                unmaskedSeen = true;
            }

            titleCollector.add(view);
            textCollector.add(view);
            if(fallbackCollector != null) {
                fallbackCollector.add(view);
            }

            return VisitResult.Continue;
        }

        public String getCollectedText() {
            // Prefers the uncleared fallback path when one exists; otherwise it is the same as
            // getTitleText.
            return fallbackCollector != null ? fallbackCollector.get() : titleCollector.get();
        }

        public String getTitleText() {
            return titleCollector.get();
        }

        public String getTextValue() {
            return textCollector.get();
        }
    }

    /** Collects the title and message texts of a dialog, skipping sensitive, invisible and button views. */
    public static class DialogVisitor extends Traverser.ViewCollectorVisitor {
        public static final int DEFAULT_PRIORITY = 1;

        /**
         * Texts are keyed by screen y coordinate, and TreeMap keeps them ascending, so the first
         * entry is the topmost. A second text at the same y replaces the first.
         */
        public final NavigableMap<Integer, CharSequence> textsByPosition = new TreeMap<>();
        /**
         * True when the rule has an unmasked or input rule; buildResult then makes the capture
         * restricted and turns off captureAll.
         */
        public final boolean containsSensitive;
        public final ViewRule viewContext;
        public CharSequence title;
        /**
         * Set when any skipped view was sensitive; it lets collectPendingText put in the
         * placeholder title.
         */
        public boolean hasSensitive = false;

        public DialogVisitor(ViewRule viewRule) {
            this.viewContext = viewRule;
            this.containsSensitive = viewRule.isHasUnmaskedRule() || viewRule.isHasInputRule();
        }

        @Override
        public SelectorBuilderSettings createCollector() {
            return null;
        }

        @Override
        public Traverser.ClickmapConfig buildResult() {
            ClickmapConfig.ClickmapConfigBuilder builder = new ClickmapConfig.ClickmapConfigBuilder();
            if(containsSensitive) {
                builder.restricted = true;
                builder.captureAll = false;
            }
            return builder.build();
        }

        public String getMessageText() {
            // The topmost text is moved to the title first, so a message is returned only when
            // exactly one text remains. For example, texts at y 100, 200 and 300 with no
            // DialogTitle give the y 100 text as title and a null message.
            collectPendingText();
            if(textsByPosition.size() == 1) {
                return textsByPosition.firstEntry().getValue().toString();
            } else {
                return null;
            }
        }

        public String getTitleText() {
            collectPendingText();
            return TextUtils.isEmpty(title) ? null : title.toString();
        }

        public final void collectPendingText() {
            // Only a null title is filled. A DialogTitle with empty text blocks this, so that
            // title stays empty and is reported as null unless the placeholder applies.
            if(title == null && !textsByPosition.isEmpty()) {
                title = textsByPosition.pollFirstEntry().getValue();
            }

            //Setting title if sensitive data found
            if(TextUtils.isEmpty(title) && hasSensitive) {
                title = MASK_PLACEHOLDER;
            }
        }

        public VisitResult visitDialogView(String resourceName, String viewClassName, View view, int childCount){
            boolean isButton = view instanceof Button;

            // The mask policy is resolved from a view rule built from the view and its resource
            // name, together with the view's class.
            final ScreenEvent mp = viewContext.resolveMaskPolicy(SensitiveMaskManager.createViewRuleWithIds(view, resourceName, SensitiveMaskManager.SENSITIVE_DEFAULT_OPTIONS, true, false), view.getClass());
            // Sensitive, invisible and Button views are skipped together with their children; only
            // the sensitive ones set hasSensitive.
            if (mp.isSensitive() || !ViewUtils.isVisible(view) || isButton) {
                getLogger().log('d', "DialogViewVisitor: skipping view %s", view);
                if(mp.isSensitive()) {
                    hasSensitive = true;
                }
                return VisitResult.IgnoreChildren;
            }

            if (view instanceof TextView) {
                CharSequence text = ((TextView) view).getText();
                String className = view.getClass().getSimpleName();
                // The title is matched by simple class name. A later DialogTitle overwrites an
                // earlier one, and its text is used even when empty.
                if (className.equals("DialogTitle")) {
                    title = text;
                } else if(!TextUtils.isEmpty(text)) {
                    // Other texts are ordered by their vertical position on screen
                    int[] pos = new int[2];
                    view.getLocationOnScreen(pos);
                    textsByPosition.put(pos[1], text);
                }
            }

            return VisitResult.Continue;
        }

        @Override
        public VisitResult visit(String resourceName, String viewClassName, Object view, int index) {
            // The visited object is cast to View, so a non-View node would throw
            // ClassCastException; the index arrives as childCount.
            return visitDialogView(resourceName, viewClassName, (View) view, index);
        }
    }
}
