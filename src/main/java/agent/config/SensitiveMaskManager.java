/*
 * Builds and holds masking rules per screen, keyed by the name after ClassNames.stripPackage, and
 * uses them to decide which views are masked. Rules come from two places. onResult reads remote
 * config and rebuilds the global and per-screen entries through applyScreens. attachView,
 * unmaskView and setTag add or replace entries at runtime. For a screen state, resolveRules merges
 * the default, global, activity, fragment and screen entries in that order. resolveViewMask then
 * asks the merged rule about a view and walks its subtree with ViewSensitivityVisitor when the
 * view alone does not decide. All of these paths share the concurrent screenRules map.
 */
package agent.config;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import glassbox.sdk.DisplayNameProvider;
import glassbox.sdk.ScreenEvent;
import glassbox.sdk.ScreenEventFactory;
import app.logging2.Logger;
import app.logging2.LoggerFactory;
import brinoria.g51743671.se3c65e91.reflection.ThrowingFunction;
import app.screen.rules.MergingScreenRulesBuilder;
import app.screen.rules.NamedScreenRulesBuilder;
import brinoria.g51743671.se3c65e91.lifecycle.ScreenNameTracker.ScreenNamesState;
import app.config.Config;
import app.config.Policy;
import app.device.util.ClassNames;
import app.device.util.CollectionUtils;
import app.device.util.ConfigManager;
import app.device.util.ObjectUtils;
import brinoria.g51743671.se3c65e91.view.ViewUtils;
import brinoria.g51743671.se3c65e91.viewpager.Traverser;

/**
 * Acts as both the ViewBinder that registers individual views and the Policy that answers
 * per-screen questions. Both roles read and write the single screenRules map.
 */
public class SensitiveMaskManager
        implements ViewBinder, Policy {
    //////////////////////////////////////////////////////////////////////////////////////////////
    //                          Config keys and defaults
    public static final String SENSITIVE_DATA_KEY = "sensitiveData";
    /**
     * Read from the sensitiveData.android section on every onResult call and returned unchanged by
     * isEnabled.
     */
    public static final String INCLUDE_VISIBLE_BOUNDS_FALLBACK_KEY = "includeVisibleBoundsFallback";
    public static final String GLOBAL_KEY = "global";
    public static final String SCREENS_KEY = "screens";
    public static final String ANDROID_KEY = "android";

    public static final String MODE_KEY = "mode";
    public static final String NAME_KEY = "name";
    public static final String UNMASK_VIEWS_KEY = "unmask_views";
    public static final String MASK_VIEWS_KEY = "mask_views";
    public static final String ENCRYPT_VIEWS_KEY = "encrypt_views";
    public static final String MASK_STRATEGY_KEY = "mask_strategy";

    public static final String ID_KEY = "id";
    public static final String GROUP_KEY = "group";
    public static final String ACC_LABEL_KEY = "accLabel";
    public static final String SELECTOR_KEY = "selector";
    public static final String CLASS_NAME_KEY = "className";
    public static final String TAG_KEY = "tag";
    public static final String PATH_KEY = "path";
    public static final String RULES_KEY = "rules";
    public static final String EXCLUDE_ON_SWIPE_KEY = "excludeOnSwipe";
    public static final String OMIT_ANALYTICS_KEY = "omitAnalytics";
    public static final String TOUCH_MODE_KEY = "touchMode";

    /**
     * Maximum number of steps ObjectUtils.findActivity may take from a Context when looking for
     * its Activity.
     */
    public static final int ACTIVITY_SEARCH_DEPTH = 10;
    /**
     * Key of the base entry created in the constructor; resolveRules starts every merge from it
     * and getDefaultScreenMode reads its mode.
     */
    public static final String DEFAULT_SCREEN_KEY = "defaultScreen";
    /**
     * Key of the global entry. applyGlobalRules stores it only when the global config holds at
     * least one rule or flag.
     */
    public static final String GLOBAL_SCREEN_NAME = "GLBX_digital_globalScreen";
    /**
     * The only name in allowedRuleNames. A "rules" list in a view rule survives parsing only if
     * every name in it is this one.
     */
    public static final String BACKGROUND_DRAWABLE_RULE = "hasBackgroundBitmapDrawable";
    public static final String TEXT_KEY = "text";
    public static final String HINT_KEY = "hint";
    public static final String INPUT_TYPE_KEY = "inputType";
    public static final String TOOL_TIP_TEXT_KEY = "toolTipText";
    public static final String RESOLVE_OVER_MASKING_KEY = "resolveOverMasking";
    public static final String REDUCE_OVER_MASKING_RATIO_KEY = "reduceOverMaskingRatio";
    /**
     * Fallback for reduceOverMaskingRatio, used for both the global and the per-screen values when
     * the key is missing or cannot be converted.
     */
    public static final double DEFAULT_OVER_MASKING_RATIO = 0.3d;

    public static final Logger LOGGER = LoggerFactory.getLogger(SensitiveMaskManager.class);

    //////////////////////////////////////////////////////////////////////////////////////////////

    public static final ScreenEvent UNMASKED_OPTIONS = ScreenEvent.builder().sensitive(false).build();
    public static final ScreenEvent MASK_VIEW_OPTIONS = ScreenEvent.builder().build();
    public static final ScreenEvent DEFAULT_OPTIONS = ScreenEvent.builder().defaultMask().build();
    public static final ScreenEvent UNMASK_VIEW_OPTIONS = ScreenEvent.builder().unmask().build();
    public static final ScreenEvent ENCRYPT_VIEW_OPTIONS = ScreenEvent.builder().encrypt().build();
    public static final ScreenEvent SENSITIVE_DEFAULT_OPTIONS = ScreenEvent.builder().sensitiveByDefault().build();


    /**
     * Overwritten on each onResult, even when the android section is empty and the rules are left
     * as they were.
     */
    public boolean includeVisibleBoundsFallback = false;
    /**
     * Keys are names after ClassNames.stripPackage. Values are replaced whole by setTag and
     * applyScreens, and grown rule by rule by addViewToScreen.
     */
    public final Map<String, ViewRule> screenRules;
    @NonNull
    public final WeakReference<Context> contextRef;
    @NonNull
    public final Traverser<View> viewWalker;
    @NonNull
    public final ConfigManager configParser;

    /**
     * Whitelist that parseViewRule checks "rules" names against.
     */
    public final Set<String> allowedRuleNames;

    /**
     * Seeds the map with the default entry so that resolveRules, onResult and getDefaultScreenMode
     * find it from the start. Its threshold stays 2 until onResult sets a mode from config.
     */
    public SensitiveMaskManager(@NonNull Context context,
                                @NonNull Traverser<View> viewWalker) {
        contextRef = new WeakReference<>(context);
        screenRules = new ConcurrentHashMap<>();
        NamedScreenRulesBuilder defaultRulesBuilder = new NamedScreenRulesBuilder(DEFAULT_SCREEN_KEY);
        defaultRulesBuilder.threshold = 2;
        screenRules.put(DEFAULT_SCREEN_KEY, defaultRulesBuilder.build());
        this.viewWalker = viewWalker;
        this.configParser = ConfigManager.getInstance();
        this.allowedRuleNames = new HashSet<>(Collections.singletonList(BACKGROUND_DRAWABLE_RULE));
    }

    /**
     * A null or empty name returns null without a lookup. Other names are looked up after the same
     * stripPackage normalisation that writers use, so reads and writes agree on keys.
     */
    @Nullable
    public final ViewRule getScreenRules(@Nullable String name) {
        if (TextUtils.isEmpty(name)) {
            LOGGER.log('i', "screen name is null, no screen rules to fetch.");
            return null;
        }
        return screenRules.get(ClassNames.stripPackage(name));
    }

    /**
     * The enabled flag of the merged rule comes from the excludeOnSwipe values given to setEnabled
     * in applyGlobalRules and applyScreens.
     */
    @Override
    public boolean isScreenEnabled(@NonNull ScreenNamesState state) {
        ViewRule transition = rulesFor(state);
        if (transition != null) {
            return transition.isEnabled();
        }
        return false;
    }

    @Override
    @NonNull
    public ViewRule rulesFor(@NonNull ScreenNamesState state) {
        return resolveRules(state.activityName, state.fragmentNames, state.screenName);
    }

    /**
     * Collects the entries from least to most specific: default, global, activity, each fragment
     * in list order, then the explicit screen name. Levels with no entry are passed to the merging
     * builder as null rather than skipped here.
     */
    @NonNull
    public final ViewRule resolveRules(@NonNull String activityName,
                                       @Nullable List<String> fragmentNames, @Nullable String screenName) {
        ViewRule defaultRules = screenRules.get(DEFAULT_SCREEN_KEY);
        ViewRule globalRules = screenRules.get(GLOBAL_SCREEN_NAME);
        LOGGER.log('d', "global rules was set = %s", globalRules != null);
        ViewRule activityRules = getScreenRules(activityName);
        LOGGER.log('d', "activity %s rules was set = %s", activityName, activityRules != null);
        List<ViewRule> fragmentRules =
                findFragmentRules(fragmentNames);
        LOGGER.log('d', "fragments %s rules was set = %s",
                CollectionUtils.toDisplayString(fragmentNames), fragmentRules != null);
        ViewRule screenLevelRules = getScreenRules(screenName);
        LOGGER.log('d', "screen %s rules was set = %s", screenName, screenLevelRules != null);

        return new MergingScreenRulesBuilder(defaultRules)
                .mergeRules(globalRules)
                .mergeRules(activityRules)
                .mergeAll(fragmentRules)
                .mergeRules(screenLevelRules)
                .build();
    }

    /**
     * Falls back to the default entry's mode when no merged rule is produced.
     */
    @Override
    public int getScreenMode(@NonNull ScreenNamesState state) {
        ViewRule transition = rulesFor(state);
        return transition == null ? getDefaultScreenMode() : transition.getMode();
    }

    @NonNull
    public String getScreenNameOf(@Nullable Activity activity) {
        return ClassNames.getActivityName(activity);
    }

    /**
     * A null options object becomes a plain builder result, so the view is registered with default
     * masking options.
     */
    @Override
    public void attachView(@Nullable View view,
                           @Nullable ScreenEvent options) {
        LOGGER.log('s', "on hideView, view=%s, flags=%s", ViewUtils.describe(view), options);
        if (options == null) {
            options = ScreenEvent.builder().build();
        }
        addViewToScreen(view, options);
    }

    /**
     * When options are given, the caller's own object is switched to unmask in place rather than
     * copied.
     */
    @Override
    public void unmaskView(@Nullable View view, @Nullable ScreenEvent options) {
        LOGGER.log('s', "on unMaskView, view=%s, flags=%s", ViewUtils.describe(view), options);
        if (options != null) {
            options.setUnmask();
        } else {
            options = ScreenEvent.builder().unmask().build();
        }
        addViewToScreen(view, options);
    }

    /**
     * A screen name in options selects that screen's entry. If no entry exists yet, one is created
     * with the current default mode and stored under the stripped name. Without a screen name,
     * findRulesForView picks the view's activity entry or falls back to the default entry. The
     * rule added is built from the view itself, with no screen name and without the id name.
     */
    public final void addViewToScreen(@Nullable View view, ScreenEvent options) {
        ViewRule screenRules;
        if (!TextUtils.isEmpty(options.getScreenName())) {
            screenRules = this.screenRules.get(ClassNames.stripPackage(options.getScreenName()));
            if (screenRules == null) {
                NamedScreenRulesBuilder rulesBuilder = new NamedScreenRulesBuilder(options.getScreenName());
                rulesBuilder.threshold = getDefaultScreenMode();
                screenRules = rulesBuilder.build();
                this.screenRules.put(ClassNames.stripPackage(options.getScreenName()), screenRules);
            }
        } else {
            screenRules = findRulesForView(view);
        }
        // With a null screen name, the rule's selector is options.getSelector() when set,
        // otherwise an empty string.
        screenRules.addRule(createViewRuleWithIds(view, null, options, false, false));
    }

    /**
     * Registers a fresh entry for the stripped name with threshold 5. This replaces any entry
     * already stored under that name, including rules added earlier by addViewToScreen.
     */
    @Override
    public void setTag(@Nullable String screenName) {
        LOGGER.log('s', "on hideScreen, screenName=%s", screenName);
        String activityName = ClassNames.stripPackage(screenName);
        LOGGER.log('d', "Activity %s added to activity sensitive data collection", activityName);
        if (TextUtils.isEmpty(activityName)) {
            LOGGER.log('d', "try to get activity with null");
            return;
        }
        NamedScreenRulesBuilder rulesBuilder = new NamedScreenRulesBuilder(activityName);
        rulesBuilder.threshold = 5;
        ViewRule originRules = rulesBuilder.build();
        screenRules.put(activityName, originRules);
    }

    /**
     * Resolves the masking rule of the view, walking its hierarchy when the view itself
     * is neither unmasked nor explicitly sensitive.
     */
    @Override
    public Pair<WeakReference<View>, ScreenEvent> resolveViewMask(
            @NonNull View view, @NonNull ViewRule screenRules, String screenName) {
        // Asks the rule about the root view alone first, so a decision on the root avoids walking
        // its subtree.
        @NonNull ScreenEvent rootViewRes = screenRules.resolvePolicy(view, screenName, false);
        // Returns the shared UNMASKED_OPTIONS instead of rootViewRes, so callers see one fixed
        // object for every unmasked result.
        if (rootViewRes.isUnmasked()) {
            return new Pair<>(new WeakReference<>(view), UNMASKED_OPTIONS);
        }
        // Only explicit sensitivity ends the check here. A sensitive-by-default root falls through
        // to the walk, so a descendant with an explicit rule can take precedence.
        if (rootViewRes.isSensitive() && !rootViewRes.isSensitiveByDefault()) {
            return new Pair<>(new WeakReference<>(view), rootViewRes);
        }
        final ViewSensitivityVisitor sensitivityVisitor =
                new ViewSensitivityVisitor(view, screenName, screenRules);
        // The traverser drives visitView over the subtree until a visit returns Stop. The visitor
        // then holds the chosen view and options.
        viewWalker.traverse(view, sensitivityVisitor);
        return sensitivityVisitor.getResult();
    }

    /**
     * Checks only that a pair with options exists, not whether those options mark the view
     * sensitive.
     */
    public static boolean hasSensitiveMask(Pair<WeakReference<View>, ScreenEvent> pair) {
        return pair != null && pair.second != null;
    }

    /**
     * Reads sensitiveData.android. The fallback flag is set before the size check, so it updates
     * even when nothing else is configured. Otherwise the default entry takes the config's default
     * mode first, so applyScreens and later calls to getDefaultScreenMode see the new value. The
     * "global" and "screens" sections are read from inside this same android section.
     */
    @Override
    public void onResult(Config config) {
        final Config sensitive = config.child(SENSITIVE_DATA_KEY);
        final Config android = sensitive.child(ANDROID_KEY);
        includeVisibleBoundsFallback =
                android.getBoolean(INCLUDE_VISIBLE_BOUNDS_FALLBACK_KEY, false);
        if (android.size() == 0) {
            LOGGER.log('d', "android isn\u2019t configured");
            return;
        }
        final int mode = configParser.getDefaultMaskingMode(android);
        screenRules.get(DEFAULT_SCREEN_KEY)
                .setMode(mode);
        applyScreens(android, mode);
    }

    /**
     * Looks up the Activity reached from the given context within ACTIVITY_SEARCH_DEPTH steps. The
     * key is DisplayNameProvider.displayName() when the activity implements it, otherwise its
     * simple class name.
     */
    @Nullable
    public final ViewRule findActivityRules(@Nullable Context possibleActivity) {
        if (possibleActivity == null) {
            return null;
        }
        final Activity activity = ObjectUtils.findActivity(possibleActivity, ACTIVITY_SEARCH_DEPTH);
        if (activity != null) {
            final String activityName =
                    activity instanceof DisplayNameProvider ?
                            ((DisplayNameProvider) activity).displayName() :
                            activity.getClass().getSimpleName();
            return getScreenRules(activityName);
        }
        return null;
    }

    /**
     * Tries the view's own context first. For a ViewGroup whose context yields no entry, it tries
     * the first child's context. A null view, or no activity entry from either context, gives the
     * default entry.
     */
    @Nullable
    public final ViewRule findRulesForView(@Nullable View view) {
        if (view != null) {
            ViewRule activityScreenRules = findActivityRules(view.getContext());
            if (activityScreenRules != null) {
                return activityScreenRules;
            }
            if (view instanceof ViewGroup) {
                ViewGroup parent = (ViewGroup) view;
                if (parent.getChildCount() > 0) {
                    activityScreenRules = findActivityRules(parent.getChildAt(0).getContext());
                    if (activityScreenRules != null) {
                        return activityScreenRules;
                    }
                }
            }
        }
        return screenRules.get(DEFAULT_SCREEN_KEY);
    }

    /**
     * Returns null for a null or empty list. Otherwise each element comes from getScreenRules,
     * which yields null for a fragment that has no entry.
     */
    public final List<ViewRule> findFragmentRules(@Nullable List<String> fragmentNames) {
        if (!CollectionUtils.isNullOrEmpty(fragmentNames)) {
            return (List<ViewRule>) CollectionUtils.transform(fragmentNames, new ThrowingFunction<String, ViewRule>() {
                @Nullable
                @Override
                public ViewRule apply(String fragment) {
                    return getScreenRules(fragment);
                }
            });
        }
        return null;
    }

    @Nullable
    @Override
    public Collection<Integer> statesFilter() {
        return Config.DEFAULT_STATES;
    }

    /**
     * Returns the live map, so callers' changes affect every later lookup.
     */
    public Map<String, ViewRule> getScreenRulesMap() {
        return screenRules;
    }

    /**
     * Unmask rules feed setRequiredRules and mask rules feed setOptionalRules. excludeOnSwipe
     * feeds setEnabled, resolveOverMasking feeds setStrict and the ratio feeds setSamplingRate.
     */
    public final void applyGlobalRules(@NonNull Context context, Config sensitiveData) {
        Config globalConfig = sensitiveData.child(GLOBAL_KEY);
        final Collection<Map<String, Object>> rawSensitiveViews =
                globalConfig.getCollection(MASK_VIEWS_KEY, Collections.<Map<String, Object>>emptyList());
        final Collection<Map<String, Object>> rawUnSensitiveViews =
                globalConfig.getCollection(UNMASK_VIEWS_KEY, Collections.<Map<String, Object>>emptyList());
        Collection<MaskViewProperty> rawUnSensitiveProperties = parseViewRules(context, rawUnSensitiveViews, false, UNMASK_VIEW_OPTIONS);
        Collection<MaskViewProperty> rawSensitiveProperties = parseViewRules(context, rawSensitiveViews, false, MASK_VIEW_OPTIONS);
        final boolean excludeOnSwipe = globalConfig.getBoolean(EXCLUDE_ON_SWIPE_KEY, false);
        boolean resolveOverMasking = globalConfig.getBoolean(RESOLVE_OVER_MASKING_KEY, false);
        // The ratio is converted the same way as the per-screen ratio. A missing key gives 0.3.
        final double reduceOverMaskingRatio = configParser.asDouble(
                globalConfig.get(REDUCE_OVER_MASKING_RATIO_KEY, (Object) DEFAULT_OVER_MASKING_RATIO),
                DEFAULT_OVER_MASKING_RATIO);
        // The ratio alone does not count. When every other value is empty or false, nothing is
        // stored, and a global entry from an earlier config stays in the map.
        if (!CollectionUtils.isNullOrEmpty(rawSensitiveProperties) || !CollectionUtils.isNullOrEmpty(rawUnSensitiveProperties) || excludeOnSwipe || resolveOverMasking) {
            NamedScreenRulesBuilder globalRulesBuilder = new NamedScreenRulesBuilder(GLOBAL_SCREEN_NAME);
            // The global entry always uses threshold 0 and delay 0, unlike per-screen entries,
            // which take the configured mode and mask strategy.
            globalRulesBuilder.threshold = 0;
            ViewRule globalRules = globalRulesBuilder
                    .setRequiredRules(rawUnSensitiveProperties)
                    .setOptionalRules(rawSensitiveProperties)
                    .setEnabled(excludeOnSwipe)
                    .setDelay(0)
                    .setStrict(resolveOverMasking)
                    .setSamplingRate(reduceOverMaskingRatio)
                    .build();

            screenRules.put(GLOBAL_SCREEN_NAME, globalRules);
        }
    }

    /**
     * Turns one config map into a matcher. Only keys that are present are read, and String.valueOf
     * turns a present key with a null value into the text "null". A present id is resolved against
     * the context's resources, and -1 marks an id that is absent.
     */
    @Nullable
    public final MaskViewProperty parseViewRule(Context context,
                                                Map<String, Object> ruleMap,
                                                boolean encrypt,
                                                ScreenEvent defaultOptions) {
        int id = -1;
        String rawID = null;
        if (ruleMap.containsKey(ID_KEY)) {
            rawID = String.valueOf(ruleMap.get(ID_KEY));
            id = ViewUtils.getViewID(context, rawID);
        }
        String accLabel = ruleMap.containsKey(ACC_LABEL_KEY) ? String.valueOf(ruleMap.get(ACC_LABEL_KEY)) : null;
        String path = ruleMap.containsKey(SELECTOR_KEY) ? String.valueOf(ruleMap.get(SELECTOR_KEY)) : null;
        List<String> pathRegex = ruleMap.containsKey(PATH_KEY) ? (List<String>) ruleMap.get(PATH_KEY) : null;
        Set<String> rawRules = null;
        // One unknown name discards the whole set. For example, ["hasBackgroundBitmapDrawable",
        // "other"] leaves rawRules null, while ["hasBackgroundBitmapDrawable"] keeps it.
        if (ruleMap.containsKey(RULES_KEY)) {
            rawRules = new HashSet<String>((List<String>) ruleMap.get(RULES_KEY));
            if (!allowedRuleNames.containsAll(rawRules)) {
                rawRules = null;
            }
        }
        String className = ruleMap.containsKey(CLASS_NAME_KEY) ? String.valueOf(ruleMap.get(CLASS_NAME_KEY)) : null;
        String tag = ruleMap.containsKey(TAG_KEY) ? String.valueOf(ruleMap.get(TAG_KEY)) : null;
        String textContent = ruleMap.containsKey(TEXT_KEY) ? String.valueOf(ruleMap.get(TEXT_KEY)) : null;
        String hintContent = ruleMap.containsKey(HINT_KEY) ? String.valueOf(ruleMap.get(HINT_KEY)) : null;
        String inputType = ruleMap.containsKey(INPUT_TYPE_KEY) ? String.valueOf(ruleMap.get(INPUT_TYPE_KEY)) : null;
        String toolTipText = ruleMap.containsKey(TOOL_TIP_TEXT_KEY) ? String.valueOf(ruleMap.get(TOOL_TIP_TEXT_KEY)) : null;

        // Works on a copy so the shared option constants passed in stay unchanged.
        ScreenEvent.ScreenEventBuilder options = ScreenEventFactory.copyOf(defaultOptions);
        // For encrypted rules, a non-empty group gives fresh encrypt options in that group and
        // drops the copied defaults. No group key gives the "default-enc" group. A group key with
        // an empty value keeps the copied defaults.
        if (encrypt) {
            if (ruleMap.containsKey(GROUP_KEY)) {
                String group = String.valueOf(ruleMap.get(GROUP_KEY));
                if (!TextUtils.isEmpty(group)) {
                    options = ScreenEvent.builder().group(group).encrypt();
                }
            } else {
                options = ScreenEvent.builder().group("default-enc").encrypt();
            }
        }

        // Accepts a Boolean, or a String that Boolean.parseBoolean reads as true, ignoring case;
        // any other type leaves analytics untouched.
        if (ruleMap.containsKey(OMIT_ANALYTICS_KEY)) {
            Object rawValue = ruleMap.get(OMIT_ANALYTICS_KEY);
            boolean omitAnalytics = false;
            if (rawValue instanceof Boolean) {
                omitAnalytics = (Boolean) rawValue;
            } else if (rawValue instanceof String) {
                omitAnalytics = Boolean.parseBoolean(String.valueOf(rawValue));
            }
            if (omitAnalytics) {
                options.omitAnalytics();
            }
        }
        // A present key always sets a touch mode. The text is upper-cased and matched to the enum,
        // so "none" gives NONE, and an unknown value or a failed conversion also leaves NONE.
        if (ruleMap.containsKey(TOUCH_MODE_KEY)) {
            ScreenEvent.TouchMode touchMode = ScreenEvent.TouchMode.NONE;
            try {
                touchMode = ScreenEvent.TouchMode.valueOf(String.valueOf(ruleMap.get(TOUCH_MODE_KEY)).toUpperCase());
            } catch (Throwable ignore) {

            }

            options.touchMode(touchMode);
        }
        // A rule without any matcher is ignored
        if (-1 == id && TextUtils.isEmpty(accLabel) && TextUtils.isEmpty(path) && TextUtils.isEmpty(className)
                && TextUtils.isEmpty(tag) && TextUtils.isEmpty(textContent) && TextUtils.isEmpty(hintContent)
                && TextUtils.isEmpty(inputType) && TextUtils.isEmpty(toolTipText)
                && CollectionUtils.isNullOrEmpty(pathRegex) && CollectionUtils.isNullOrEmpty(rawRules)) {
            return null;
        }
        // No view hash is known at parse time, so that slot is null. The final flag is true, where
        // runtime rules from createViewRule pass false.
        return new MaskViewProperty(
                id,
                rawID,
                accLabel,
                path,
                pathRegex,
                rawRules,
                className,
                tag,
                textContent,
                hintContent,
                inputType,
                toolTipText,
                null,
                options.build(),
                true);
    }

    /**
     * Returns null for a null or empty input. Otherwise it returns a list, possibly empty, of the
     * rules that have at least one matcher.
     */
    public final Collection<MaskViewProperty> parseViewRules(Context context,
                                                             Collection<Map<String, Object>> rawRules,
                                                             boolean encrypt,
                                                             ScreenEvent defaultOptions) {
        if (CollectionUtils.isNullOrEmpty(rawRules)) {
            return null;
        }
        final List<MaskViewProperty> rules = new ArrayList<>();
        for (Map<String, Object> ruleMap : rawRules) {
            MaskViewProperty rule = parseViewRule(context, ruleMap, encrypt, defaultOptions);
            if (rule != null) {
                rules.add(rule);
            }
        }
        return rules;
    }

    /**
     * Needs a live context to resolve view ids, so it returns before changing anything once the
     * context is gone. removeHiddenRules runs on every existing entry, including those added at
     * runtime by attachView and setTag, before global and screen entries are rebuilt.
     */
    public final void applyScreens(Config config, final int defaultMode) {
        Context context = contextRef.get();
        if (context == null) {
            LOGGER.log('s', "cant parse config with null context");
            return;
        }
        for (Map.Entry<String, ViewRule> rules : screenRules.entrySet()) {
            rules.getValue().removeHiddenRules();
        }
        applyGlobalRules(context, config);
        Collection<Map> screens = config.getCollection(SCREENS_KEY, Collections.<Map>emptyList());
        LOGGER.log('d', "working on screens %s", screenRules);
        // Each screen map gives a stripped name, a mode parsed with defaultMode as fallback, and a
        // mask strategy that becomes the builder's delay. A map without a name key is stored under
        // the text "null".
        for (Map SensitiveScreenProperty : screens) {
            final String name = ClassNames.stripPackage(String.valueOf(SensitiveScreenProperty.get(NAME_KEY)));
            final Object modeRaw = SensitiveScreenProperty.get(MODE_KEY);
            final Object maskStrategyRaw = SensitiveScreenProperty.get(MASK_STRATEGY_KEY);
            final int maskStrategy = configParser.getMaskStrategy(String.valueOf(maskStrategyRaw));
            final int mode = configParser.getMaskingMode(String.valueOf(modeRaw), defaultMode);
            final Collection<MaskViewProperty> unSensitiveRules = parseViewRules(
                    context, (Collection<Map<String, Object>>) SensitiveScreenProperty.get(UNMASK_VIEWS_KEY), false, UNMASK_VIEW_OPTIONS);
            final Collection<MaskViewProperty> sensitiveRules = parseViewRules(
                    context, (Collection<Map<String, Object>>) SensitiveScreenProperty.get(MASK_VIEWS_KEY), false, MASK_VIEW_OPTIONS);
            final Collection<MaskViewProperty> encryptedRules = parseViewRules(
                    context, (Collection<Map<String, Object>>) SensitiveScreenProperty.get(ENCRYPT_VIEWS_KEY), true, ENCRYPT_VIEW_OPTIONS);
            Object excludeOnSwipe = SensitiveScreenProperty.get(EXCLUDE_ON_SWIPE_KEY);
            boolean enabled = configParser.isTrueFlag(excludeOnSwipe);

            // Rules already in this screen's entry, after removeHiddenRules, are carried into the
            // rebuilt entry as blocked rules, because the put below replaces the old entry.
            final List<MaskViewProperty> excludeRules = new ArrayList<>();
            if (screenRules.containsKey(name)) {
                excludeRules.addAll(screenRules.get(name).getRules());
            }

            Object resolveOverMaskingValue = SensitiveScreenProperty.get(RESOLVE_OVER_MASKING_KEY);
            // Uses isTrue, while excludeOnSwipe above goes through isTrueFlag.
            boolean resolveOverMasking = configParser.isTrue(resolveOverMaskingValue);

            Object reduceOverMaskingRatioValue = SensitiveScreenProperty.get(REDUCE_OVER_MASKING_RATIO_KEY);
            double reduceOverMaskingRatio = configParser.asDouble(reduceOverMaskingRatioValue, DEFAULT_OVER_MASKING_RATIO);

            NamedScreenRulesBuilder screenRulesBuilder = new NamedScreenRulesBuilder(name);
            screenRulesBuilder.threshold = mode;
            ViewRule currentScreenRules = screenRulesBuilder
                    .setRequiredRules(unSensitiveRules)
                    .setOptionalRules(sensitiveRules)
                    .setAllowedRules(encryptedRules)
                    .setEnabled(enabled)
                    .setBlockedRules(excludeRules)
                    .setDelay(maskStrategy)
                    .setStrict(resolveOverMasking)
                    .setSamplingRate(reduceOverMaskingRatio)
                    .build();

            // Replaces any entry for this name, including one set by setTag or created by
            // addViewToScreen.
            screenRules.put(ClassNames.stripPackage(name), currentScreenRules);
        }
    }

    /**
     * Reads the default entry's current mode; addViewToScreen uses it for new screens and
     * getScreenMode uses it as a fallback.
     */
    public final int getDefaultScreenMode() {
        return screenRules.get(DEFAULT_SCREEN_KEY).getMode();
    }

    /**
     * Walks a subtree and records two results. The first view with explicit sensitive options
     * stops the walk. The last sensitive-by-default view seen is kept as a fallback.
     */
    public static class ViewSensitivityVisitor extends Traverser.TrackerCallback {
        @NonNull
        public final ViewRule screenRules;
        public final String screenName;
        public Pair<WeakReference<View>, ScreenEvent> firstSensitivePair;
        public Pair<WeakReference<View>, ScreenEvent> defaultSensitivePair;

        public ViewSensitivityVisitor(@NonNull View view, String screenName, final @NonNull ViewRule screenRules) {
            // Both results start as the root paired with UNMASKED_OPTIONS. This is what getResult
            // returns when no visited view is sensitive.
            this.firstSensitivePair = new Pair<>(new WeakReference<>(view), UNMASKED_OPTIONS);
            this.defaultSensitivePair = new Pair<>(new WeakReference<>(view), UNMASKED_OPTIONS);
            this.screenName = screenName;
            this.screenRules = screenRules;
        }

        @Override
        public Traverser.VisitResult visitView(@Nullable View view, int layer) {
            // Each visited view is described with SENSITIVE_DEFAULT_OPTIONS, so the rule built for
            // it captures whichever view properties those options request. The view's class is
            // passed for class-based matching.
            @NonNull ScreenEvent options = screenRules.resolveMaskPolicy(createViewRuleWithIds(view, screenName, SENSITIVE_DEFAULT_OPTIONS, false, false), view.getClass());
            if (options.isUnmasked()) {
                return Traverser.VisitResult.Continue;
            }
            if (options.isSensitive()) {
                if (options.isSensitiveByDefault()) {
                    // Overwritten by each later sensitive-by-default view, so the last one in the
                    // traverser's order wins, and the walk goes on in case an explicit rule
                    // appears.
                    defaultSensitivePair = new Pair<>(new WeakReference<>(view), options);
                    return Traverser.VisitResult.Continue;
                } else {
                    firstSensitivePair = new Pair<>(new WeakReference<>(view), options);
                    // Ends the walk at the first explicit match, so deeper or later views are not
                    // examined.
                    return Traverser.VisitResult.Stop;
                }
            } else {
                return Traverser.VisitResult.Continue;
            }
        }

        /**
         * An explicit match wins over a default one. With neither, defaultSensitivePair still
         * holds the root with UNMASKED_OPTIONS.
         */
        public Pair<WeakReference<View>, ScreenEvent> getResult() {
            return firstSensitivePair.second.isSensitive() ? firstSensitivePair : defaultSensitivePair;
        }
    }

    /**
     * Reports the config flag includeVisibleBoundsFallback, not whether any screen is enabled.
     */
    @Override
    public boolean isEnabled() {
        return includeVisibleBoundsFallback;
    }

    /**
     * Same as createViewRuleWithIds with the final flag false.
     */
    public static MaskViewProperty createViewRule(@NonNull View currentView, String screenName,
                                                  ScreenEvent options, boolean includeIds) {
        return createViewRuleWithIds(currentView, screenName, options, includeIds, false);
    }

    /**
     * Captures only the view properties the options ask for. Text, hint and input type are taken
     * from TextViews other than EditTexts, while the tooltip and tag can come from any view. The
     * id name is added only when includeIds is set and the id is not -1. The selector is the
     * options' selector, else the screen name, else an empty string. The view's hashCode is stored
     * in the rule.
     */
    public static MaskViewProperty createViewRuleWithIds(@NonNull View currentView, String screenName,
                                                         ScreenEvent options, boolean includeIds, boolean enableMask) {
        String textContent = null;
        String hintContent = null;
        String inputType = null;

        String toolTipText =
                options.isSensitiveByTooltip() ? ViewUtils.toStringOrNull(currentView.getTooltipText()) : null;
        if (currentView instanceof TextView) {
            TextView textView = (TextView) currentView;
            if (!(currentView instanceof EditText)) {
                textContent = options.isSensitiveByTextContent() ?
                        ViewUtils.toStringOrNull(textView.getText()) : null;
                hintContent = options.isSensitiveByHintContent() ?
                        ViewUtils.toStringOrNull(textView.getHint()) : null;
                inputType = options.isSensitiveByInputType() ?
                        ViewUtils.getInputTypeName(textView.getInputType()) : null;
            }
        }
        Object tag = currentView.getTag();
        String tagValue = tag != null ? tag.toString() : null;

        final int id = ViewUtils.getViewID(currentView);
        String viewID = includeIds && id != -1 ? ViewUtils.getViewIDName(currentView) : null;
        return new MaskViewProperty(id,
                viewID,
                options.isSensitiveByContentDescription() ?
                        currentView.getContentDescription() : null,
                TextUtils.isEmpty(options.getSelector()) ?
                        (screenName == null ? "" : screenName) : options.getSelector(),
                Collections.emptyList(),
                Collections.emptySet(),
                options.isSensitiveByClassName() ?
                        currentView.getClass().getSimpleName() : null,
                options.isSensitiveByTag() ? tagValue : null,
                textContent, hintContent, inputType, toolTipText,
                currentView.hashCode(), options,
                enableMask);
    }

}
