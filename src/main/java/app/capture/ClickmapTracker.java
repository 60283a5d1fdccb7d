/*
 * Decides whether a screen event should become a clickmap and, if so, turns it into one by
 * traversing the event's view and attaching the clickable views found. process applies its gates
 * in order: feature enabled, eligible trigger, screen and index bit not yet captured, then forced
 * capture or the per-session limit and a random draw. onResult must run first to load these
 * settings; until then enabled is false and process does nothing. captureCounts holds, per screen
 * key, the OR of index bits already captured; shouldCapture reads it and process adds to it after
 * a non-empty capture.
 */
package app.capture;

import android.view.View;

import app.config.CapabilityManager;
import app.config.Config;
import app.config.Policy;
import app.event.info.ClickableView;
import app.event.info.EventInfo;
import app.event.info.TrackerListener.TriggerType;
import brinoria.g51743671.se3c65e91.lifecycle.ScreenNameTracker.ScreenNamesState;
import app.logging2.Logger;
import app.logging2.LoggerFactory;
import agent.config.FeatureFlag;
import agent.config.ViewBinder;
import agent.config.ViewRule;
import app.event2.EventAction;
import app.event2.EventType;
import app.device.util.CollectionUtils;
import brinoria.g51743671.se3c65e91.viewpager.Traverser;
import brinoria.g51743671.se3c65e91.window.ServiceRegistry;

import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class ClickmapTracker extends EventHandler2 implements Policy {

  public static final String CLICKMAP_KEY = "clickmap";
  public static final String FORCE_CLICKMAP_KEY = "forceClickmap";
  public static final String CLICKMAPS_PER_SESSION_KEY = "clickmapsPerSession";
  public static final String CLICKMAP_CAPTURE_CHANCE_KEY = "clickmapCaptureChance";

  public static final Logger LOG = LoggerFactory.getLogger(ClickmapTracker.class);

  public static final SecureRandom RANDOM = new SecureRandom();

  /**
   * Map to keep track of screens in which clickmaps were already captured by the bitmask integer value
   */
  public final Map<String, Integer> captureCounts = new ConcurrentHashMap<>();

  /**
   * These triggers are eligible by themselves; any other event qualifies only when its category is
   * a clickmap action.
   */
  public static final Collection<TriggerType> CAPTURE_TRIGGERS =
      new HashSet<>(Arrays.asList(TriggerType.Activity, TriggerType.Fragment, TriggerType.Dialog,
          TriggerType.StartScreenName));
  public final Traverser<View> viewTraverser;
  public final CapabilityManager featureFlags;
  public final ViewBinder viewFinder;
  public boolean forceCapture;
  public int maxClickmapsPerSession;
  public int capturedCount;
  public float captureChance;
  public SelectorBuilderSettings selectorSettings;
  public boolean enabled;

  public ClickmapTracker(ServiceRegistry registry, Traverser<View> viewTraverser) {
    this.viewTraverser = viewTraverser;
    serviceRegistry = registry;
    // Services are looked up by numeric id and cast, so a different type registered at these ids
    // fails here.
    this.featureFlags = (CapabilityManager) registry.getService(12);
    this.viewFinder = (ViewBinder) registry.getService(7);
  }

  /**
   * ORs the new bit into the stored mask so marks accumulate: stored 0b01 with index 0b10 becomes
   * 0b11. The get and put are separate calls, not one atomic update.
   */
  public final void recordTrigger(final String screenName, int viewIndex) {
    Integer currentIndex = captureCounts.get(screenName);
    if (currentIndex != null) {
      viewIndex |= currentIndex;
    }

    captureCounts.put(screenName, viewIndex);
  }

  @Override
  public String toString() {
    return "d";
  }

  /**
   * The key chosen here per trigger matches the key process records for that trigger, so the
   * duplicate check and the recording agree; an eligible Touch is always a clickmap action and
   * therefore uses getScreenKey.
   */
  public final boolean shouldCapture(EventInfo e, TriggerType triggerType) {
    ScreenNamesState state = e.getTouchState();

    String screenName = state.activityName;

    if (triggerType == TriggerType.Fragment) {
      screenName = CollectionUtils.firstNonNull(state.fragmentNames);
    } else if (triggerType == TriggerType.StartScreenName) {
      screenName = state.screenName;
    } else if (triggerType == TriggerType.Dialog) {
      screenName = getDialogKey(e);
    } else if (EventAction.isClickmapAction(e.getCategory())) {
      screenName = getScreenKey(e);
    }

    boolean isDifferentView = isTriggerUnused(e, screenName);
    if (!isDifferentView) {
      return false; // duplicate check
    }

    // Forced capture skips both the session limit and the draw, and does not increase
    // capturedCount.
    if (forceCapture) {
      return true; // always capture
    }

    if (capturedCount >= maxClickmapsPerSession) {
      return false; // per-session limit reached
    }

    // captureChance is a fraction; the default 0.1 gives 10. y is uniform over 1..100, so capture
    // happens when y <= chance, 10 times in 100; 1.0 or more always passes. The count rises on a
    // passed draw even if the traversal later finds no views.
    float chance = captureChance * 100;
    if (chance == 0) {
      return false; // never capture
    }

    double x = chance;
    double y = RANDOM.nextInt(100) + 1;
    if (x >= y) {
      capturedCount++;
    }

    return x >= y;
  }

  /**
   * Events in masking mode and events already completed are never captured.
   */
  public final boolean isCaptureEligible(EventInfo event, TriggerType triggerType) {
    if (CAPTURE_TRIGGERS.contains(triggerType) || EventAction.isClickmapAction(event.getCategory())) {
      ViewRule viewInfo = event.getViewInfo();
      return !viewInfo.isMaskingMode() && !event.getCompleted();
    }

    return false;
  }

  /**
   * Dialog keys join the activity name with the string form of the event's view.
   */
  public final String getDialogKey(EventInfo e) {
    return e.getTouchState().activityName + ">Dialog>" + e.getView();
  }

  @Override
  public Collection<Integer> getPolicyValues() {
    return Config.POLICY_VALUES;
  }

  /**
   * Alert events share the dialog key, so an alert and a dialog on the same view count as one
   * screen.
   */
  public final String getScreenKey(EventInfo e) {
    if (e.getCategory() == EventAction.Alert) {
      return getDialogKey(e);
    }
    return e.getTouchState().resolveName();
  }

  public final Collection<ClickableView> captureClickableViews(View view, ViewRule selectorOptions) {
    // Locking on this lets only one traversal run at a time; each call still gets its own
    // collector. Null is returned when the view has no resources.
    synchronized (this) {
      if (view.getResources() != null) {
        ClickableViewCollector collector = new ClickableViewCollector(viewFinder,
            view.getResources().getDisplayMetrics(), selectorSettings, selectorOptions);

        viewTraverser.traverse(view, collector);
        return collector.clickableViews;
      }
    }
    return null;
  }

  @Override
  public DetectorResult process(EventInfo e, TriggerType triggerType) {

    // only continue if clickmap feature is enabled
    if (!enabled) {
      return DetectorResult.Processed;
    }

    // check if clickmapable trigger
    if (!isCaptureEligible(e, triggerType)) {
      return DetectorResult.Processed;
    }

    // check if we should capture one
    if (!shouldCapture(e, triggerType)) {
      return DetectorResult.Processed;
    }

    ScreenNamesState state = e.getTouchState();
    LOG.log('d', "About to capture clickmap for screen %s", state.resolveName());

    // Traversal time in milliseconds is attached to the event as an extra.
    final long started = System.currentTimeMillis();

    // collect clickable views
    Collection<ClickableView> clickableViews = captureClickableViews(e.getView(), e.getViewInfo());

    final long elapsed = System.currentTimeMillis() - started;
    e.addExtra("ClickableViewsTotalTraverseTimeMillis", elapsed);

    int viewIndex = e.getIndex();

    // turn the event into a clickmap event
    if (!CollectionUtils.isNullOrEmpty(clickableViews)) {
      e.setViewList(clickableViews);
      e.setType(EventType.clickMap);
      e.setSessionId(UUID.randomUUID());

      // Each branch records under the same key shouldCapture used for that trigger; any trigger
      // not listed records nothing.
      if (triggerType == TriggerType.Activity) {
        recordTrigger(e.getTouchState().activityName, viewIndex);
      }

      if (triggerType == TriggerType.Fragment) {
        recordTrigger(CollectionUtils.firstNonNull(e.getTouchState().fragmentNames), viewIndex);
      }

      if (triggerType == TriggerType.StartScreenName) {
        recordTrigger(e.getTouchState().screenName, viewIndex);
      }

      if (triggerType == TriggerType.Dialog) {
        recordTrigger(getDialogKey(e), viewIndex);
      }

      if (triggerType == TriggerType.Touch) {
        recordTrigger(getScreenKey(e), viewIndex);
      }
    }

    return DetectorResult.Processed;
  }

  @Override
  public void onResult(Config config) {
    // enabled is refreshed on every config; when disabled, the previous settings stay in the
    // fields but process ignores them.
    enabled = featureFlags.isEnabled(FeatureFlag.clickmap);
    Config section = config.getSection(CLICKMAP_KEY);
    if (enabled) {
      // fetch sub config
      this.forceCapture = section.getValueOrDefault(FORCE_CLICKMAP_KEY, Boolean.FALSE);
      // Defaults: not forced, one clickmap per session, 10% chance.
      this.maxClickmapsPerSession = section.getValueOrDefault(CLICKMAPS_PER_SESSION_KEY, 1);
      this.captureChance = section.getValueOrDefault(CLICKMAP_CAPTURE_CHANCE_KEY, 0.1F);
      this.selectorSettings = SelectorBuilderSettings.fromSelector(config);
      LOG.log('i',
          "Clickmap feature enabled with configuration:[forceClickmap: %b; maxClickmapToCapture: %d; clickmapCaptureChance: %f;  selectorBuilderSettings:%s]",
          forceCapture, maxClickmapsPerSession, captureChance, selectorSettings);
    }
  }

  /**
   * True when none of the event's index bits are already stored for the key; a missing key counts
   * as 0. Stored 0b11 with index 0b100 gives true, with 0b10 false; index 0 is always unused.
   */
  public final boolean isTriggerUnused(EventInfo e, final String screenName) {
    Integer currentIndex = captureCounts.get(screenName);
    if (currentIndex == null) {
      currentIndex = 0;
    }

    return ((currentIndex) & e.getIndex()) == 0;
  }

}
