/*
 * Decides, per tracked event, whether to gather on-screen text and masking candidates from the
 * event's view hierarchy, and stores what it finds on the event. The process method first checks
 * feature flags and the configured capture level, refreshes the event's screen-name state, and
 * computes dirty rectangles if the event has none. It then runs one shared ViewCollector over the
 * source view and each dependent view, walking each through the Traverser. onResult sets the
 * capture level, length limits and masking rules from configuration, so calls to process before it
 * use the field defaults.
 */
package app.capture;

import android.graphics.Rect;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsSeekBar;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import glassbox.sdk.ScreenEvent;
import brinoria.g51743671.se3c65e91.viewpager.Traverser;
import glassbox.sdk.ViewHooks;
import agent.config.FeatureFlag;
import agent.config.ViewBinder;
import app.config.CapabilityManager;
import app.config.Config;
import app.config.Policy;
import app.analytics.sdk.device.info.DeviceInfo;
import app.event.info.EventInfo;
import app.event.info.MaskingInfo;
import app.event.info.TextInfo;
import app.event.info.TrackerListener;
import app.event2.EventAction;
import brinoria.g51743671.se3c65e91.lifecycle.ScreenNameTracker;
import app.device.util.CollectionUtils;
import brinoria.g51743671.se3c65e91.view.ViewUtils;
import brinoria.g51743671.se3c65e91.window.ServiceRegistry;
import brinoria.g51743671.se3c65e91.window.ViewStackManager;

public class ContentCaptureProcessor extends EventHandler2 implements Policy {
    public static final String KEY_SCREENS = "screens";
    public static final String KEY_SEGMENTS = "segments";
    public static final String KEY_GESTURES = "gestures";
    public static final String KEY_MOTION_GESTURES = "motionGestures";
    public static final int LEVEL_SCREENS = 1;
    public static final int LEVEL_SEGMENTS = 2;
    public static final int LEVEL_GESTURES = 3;
    public static final int LEVEL_MOTION_GESTURES = 4;
    public static final int LEVEL_IGNORED = 5;

    /**
     * Levels for trigger types; shouldCapture consults it only when the event's action has no
     * entry in GESTURE_LEVELS.
     */
    public static final Map<TrackerListener.TriggerType, Integer> ACTIVITY_LEVELS = new HashMap<>(4);
    public static final Map<EventAction, Integer> GESTURE_LEVELS = new HashMap<>(4);

    static {
        ACTIVITY_LEVELS.put(TrackerListener.TriggerType.Activity, LEVEL_SCREENS);
        ACTIVITY_LEVELS.put(TrackerListener.TriggerType.Dialog, LEVEL_SCREENS);
        ACTIVITY_LEVELS.put(TrackerListener.TriggerType.Fragment, LEVEL_SEGMENTS);
        ACTIVITY_LEVELS.put(TrackerListener.TriggerType.StartScreenName, LEVEL_SCREENS);
        ACTIVITY_LEVELS.put(TrackerListener.TriggerType.Key, LEVEL_GESTURES);

        GESTURE_LEVELS.put(EventAction.Tap, LEVEL_GESTURES);
        GESTURE_LEVELS.put(EventAction.LongPress, LEVEL_GESTURES);
        GESTURE_LEVELS.put(EventAction.Swipe, LEVEL_MOTION_GESTURES);
        GESTURE_LEVELS.put(EventAction.Scroll, LEVEL_MOTION_GESTURES);
    }

    public final CapabilityManager featureFlags;
    public final ScreenNameTracker modeProvider;
    public final ViewBinder converter;
    public final ViewHooks viewSerializer;
    /**
     * Walks a view tree and calls back into a ViewCollector for each view.
     */
    public final Traverser<View> viewProcessor;
    public final ViewStackManager sessionInfo;
    public SelectorBuilderSettings maskingRules;
    /**
     * Events whose level is at or below this value are captured. It stays at segments until
     * onResult runs; after that, a missing captureOn setting yields gestures.
     */
    public Integer captureLevel = LEVEL_SEGMENTS;
    /**
     * Per-text cap; a single text longer than this is skipped rather than truncated.
     */
    public int maxElementLength = 1000;
    /**
     * Cap on the summed length of all texts kept by one collector across every view it walks.
     */
    public int maxViewLength = 10000;

    public ContentCaptureProcessor(ViewHooks idiuxProcessor,
                                   Traverser<View> textViewProcessor,
                                   ServiceRegistry serviceRegistry) {
        viewProcessor = textViewProcessor;
        // Collaborators are looked up by numeric key and cast; a registry entry of another type
        // fails here with a ClassCastException.
        featureFlags = (CapabilityManager) serviceRegistry.get(12);
        modeProvider = (ScreenNameTracker) serviceRegistry.get(28);
        converter = (ViewBinder) serviceRegistry.get(7);
        sessionInfo = (ViewStackManager) serviceRegistry.get(2);
        viewSerializer = idiuxProcessor;
    }

    /**
     * Case-insensitive match on the four level keys. Null or any other string falls back to
     * segments, and LEVEL_IGNORED is never returned.
     */
    public static int parseLevel(final String captureOn) {
        if (KEY_SCREENS.equalsIgnoreCase(captureOn)) {
            return LEVEL_SCREENS;
        }
        if (KEY_SEGMENTS.equalsIgnoreCase(captureOn)) {
            return LEVEL_SEGMENTS;
        }
        if (KEY_GESTURES.equalsIgnoreCase(captureOn)) {
            return LEVEL_GESTURES;
        }
        if (KEY_MOTION_GESTURES.equalsIgnoreCase(captureOn)) {
            return LEVEL_MOTION_GESTURES;
        }
        return LEVEL_SEGMENTS;
    }

    // A gesture's level takes precedence over the trigger's; unknown kinds need the highest level.
    public final boolean shouldCapture(EventInfo eventInfo, TrackerListener.TriggerType type) {
        EventAction action = eventInfo.getCategory();
        Integer captureLevel;

        if (action != null && GESTURE_LEVELS.containsKey(action)) {
            captureLevel = GESTURE_LEVELS.get(action);
        } else if (ACTIVITY_LEVELS.containsKey(type)) {
            captureLevel = ACTIVITY_LEVELS.get(type);
        } else {
            captureLevel = null;
        }

        if (captureLevel == null) {
            captureLevel = LEVEL_IGNORED;
        }
        // For example, at the gestures level (3) a Tap (3) passes and a Swipe (4) does not. With
        // no action, a Fragment trigger (2) passes. An unmapped case needs 5, which parseLevel
        // never produces.
        return this.captureLevel >= captureLevel;
    }

    public int getCaptureLevel() {
        return captureLevel;
    }

    @Override
    public Collection<Integer> getPolicyValues() {
        return Config.POLICY_KEYS;
    }

    @Override
    public DetectorResult process(EventInfo eventInfo, TrackerListener.TriggerType triggerType) {
        // Processing runs when either flag is on. Masking is gathered whatever the capture level,
        // but text also needs shouldCapture to pass.
        boolean captureText = featureFlags.isEnabled(FeatureFlag.contentCapture) || featureFlags.isEnabled(FeatureFlag.maskingInfo);
        if (!captureText || eventInfo.getViewInfo().getMode() == LEVEL_IGNORED) return DetectorResult.Processed;

        final View sourceView = eventInfo.getView();
        final Collection<View> dependentViews = eventInfo.getMetrics().getViews();
        boolean textCaptureEnabled = shouldCapture(eventInfo, triggerType) && featureFlags.isEnabled(FeatureFlag.contentCapture);
        boolean maskingEnabled = featureFlags.isEnabled(FeatureFlag.maskingInfo);

        if (sourceView != null && (textCaptureEnabled || maskingEnabled)) {
            ScreenNameTracker.ScreenNamesState modeState = modeProvider.createState();
            // The current screen-name state replaces a stale one, and the view info is rebuilt
            // from it, before dirty rects or policies are read from that view info.
            if (!eventInfo.getTouchState().equals(modeState)) {
                eventInfo.setScreenNamesState(modeState);
                eventInfo.setViewInfo(converter.toTransition(modeState));
            }

            DisplayMetrics displayMetrics = DeviceInfo.getDisplayMetrics(sourceView.getContext());
            // The full display size bounds the area in which views count as on screen.
            Rect screenBounds = new Rect(0, 0, displayMetrics.widthPixels, displayMetrics.heightPixels);

            // Dirty rects are resolved only once per event: they are skipped if the event already
            // carries some or is marked handled. The result is passed through RectFilters.DEFAULT
            // before being stored.
            if (CollectionUtils.isNullOrEmpty(eventInfo.getDirtyRects()) && !eventInfo.getHandled()) {
                eventInfo.addDirtyRects(CollectionUtils.filter(viewSerializer.resolve(eventInfo.getViewInfo(), sourceView, sessionInfo.isDialogLayer(), sessionInfo.getTopElement().hashCode()), RectFilters.DEFAULT));
            }

            // One collector serves the source view and every dependent view, so text deduplication
            // and the maxViewLength budget span all of them.
            ViewCollector collector = new ViewCollector(screenBounds, textCaptureEnabled, maskingEnabled, eventInfo, maskingRules, maxElementLength, maxViewLength);
            walkView(collector, eventInfo, sourceView);

            if (!CollectionUtils.isNullOrEmpty(dependentViews)) {
                for (View view : dependentViews) {
                    walkView(collector, eventInfo, view);
                }
            }
        }
        return DetectorResult.Processed;
    }

    @Override
    public void onResult(Config config) {
        Config subConfig = config.getSection("contentCapture");
        // The captureOn setting falls back to gestures; the two lengths fall back to the same
        // values as the field defaults.
        captureLevel = parseLevel(subConfig.getValue("captureOn", "gestures"));
        maxViewLength = (Integer) subConfig.getValue("maxViewLength", (Object) Integer.valueOf(10000));
        maxElementLength = (Integer) subConfig.getValue("maxElementLength", (Object) Integer.valueOf(1000));
        maskingRules = SelectorBuilderSettings.fromSelector(config);
    }

    /**
     * Because the collector may be reused across calls, the texts and elements handed to the event
     * are everything it has gathered so far, not only what this view added.
     */
    public final void walkView(ViewCollector traverser, EventInfo eventInfo, View view) {
        viewProcessor.traverse(view, traverser);
        Set<TextInfo> texts = traverser.seenTexts;

        eventInfo.addPendingItems(texts);
        if (traverser.isMaskingEnabled()) {
            eventInfo.addEntries(traverser.getElements());
        }

        // The event is marked flushed only when at least one text has been collected.
        if (!CollectionUtils.isNullOrEmpty(texts)) {
            eventInfo.markFlushed();
        }
    }

    public static class ViewCollector extends Traverser.ViewCollectorVisitor {
        /**
         * Keeps insertion order and drops texts the set already holds, so repeated labels count
         * once toward textLength.
         */
        public final Set<TextInfo> seenTexts = new LinkedHashSet<>();
        public final Rect screenBounds;
        public final EventInfo eventContext;
        public final SelectorBuilderSettings maskingRules;
        public final boolean textEnabled;
        public final boolean maskingEnabled;
        public final int maxElementLength;
        public final int maxViewLength;
        public final Traverser.ClickmapConfig options;

        /**
         * Masking candidates are gathered in traversal order and are never deduplicated.
         */
        public final List<MaskingInfo> elements = new ArrayList<>();
        /**
         * Running sum of the lengths of the texts accepted into seenTexts.
         */
        public int textLength = 0;

        public ViewCollector(Rect screenBounds,
                             boolean textEnabled,
                             boolean maskingEnabled,
                             EventInfo eventInfo,
                             SelectorBuilderSettings maskingRules,
                             int maxElementLength,
                             int maxViewLength) {
            this.screenBounds = screenBounds;
            this.eventContext = eventInfo;
            this.maskingRules = maskingRules;
            this.maxElementLength = maxElementLength;
            this.maxViewLength = maxViewLength;
            Traverser.ClickmapConfig.ClickmapConfigBuilder builder = new Traverser.ClickmapConfig.ClickmapConfigBuilder();
            // With masking on, the traversal options ask for sensitive views and turn off
            // includeAll. Otherwise the builder's defaults are used.
            if (maskingEnabled) {
                builder.sensitive = true;
                builder.includeAll = false;
            }
            options = builder.build();
            this.textEnabled = textEnabled;
            this.maskingEnabled = maskingEnabled;
        }

        @Override
        public Traverser.ClickmapConfig getOptions() {
            return options;
        }

        public List<MaskingInfo> getElements() {
            return elements;
        }

        public final Collection<TextInfo> getTexts() {
            return seenTexts;
        }

        public boolean isMaskingEnabled() {
            return maskingEnabled;
        }

        @Override
        public SelectorBuilderSettings getMaskingRules() {
            return maskingRules;
        }

        /**
         * These widget types become masking candidates; only TextView also supplies text.
         */
        public final boolean isTextualView(final View view) {
            return (view instanceof TextView) || (view instanceof ImageView)
                    || (view instanceof WebView) || (view instanceof AbsSeekBar);
        }

        public final boolean fitsLimits(final CharSequence text) {
            // For example, with limits of 1000 and 10000 and 9500 characters already kept, a
            // 600-character text fails on the total even though it passes the per-text cap.
            return text.length() <= maxElementLength && this.textLength + text.length() <= maxViewLength;
        }

        public Traverser.VisitResult visit(String parentName, String parentCoordinates, View view, int indexInParent) {
            // An invisible view's whole subtree is skipped, including masking candidates.
            if (!ViewUtils.isVisible(view)) {
                return Traverser.VisitResult.IgnoreChildren;
            }

            final boolean isInScreen = ViewUtils.isVisibleInScreen(view, screenBounds);

            // Masking candidates are recorded before the policy and dirty-rect checks, so
            // sensitive or encrypted views still end up in the masking list.
            if (maskingEnabled && isTextualView(view) && isInScreen) {
                elements.add(new MaskingInfo(view, parentName, parentCoordinates));
            }

            ScreenEvent event = eventContext.getViewInfo().resolvePolicy(view, parentName, true);
            // Views that are off screen, flagged sensitive or for encryption by the resolved
            // policy, or inside a dirty rect give no text, and their children are not visited.
            if (!isInScreen || event.isSensitive() || event.shouldEncrypt() || ViewUtils.isViewContainedInRects(view, eventContext.getDirtyRects())) {
                return Traverser.VisitResult.IgnoreChildren;
            }

            if (view instanceof TextView) {
                final CharSequence text = ((TextView) view).getText();
                if (textEnabled) {
                    if (!TextUtils.isEmpty(text) && fitsLimits(text)) {
                        // Length is added only when the set accepts the text as new, so duplicates
                        // do not use up the budget.
                        if (seenTexts.add(new TextInfo(text.toString()))) {
                            textLength += text.length();
                        }
                    }
                    // fitsLimits keeps the total at or below maxViewLength, so traversal stops
                    // only once the budget is exactly used up. A maxViewLength of zero stops at
                    // the first TextView.
                    if (textLength >= maxViewLength) {
                        return Traverser.VisitResult.Stop;
                    }
                }
            }
            return Traverser.VisitResult.Continue;
        }

        @Override
        public Traverser.VisitResult visit(String parentName, String parentCoordinates, Object parentView, int indexInParent) {
            // The generic overload casts to View, so a non-View node throws a ClassCastException.
            return visit(parentName, parentCoordinates, (View) parentView, indexInParent);
        }
    }
}
