/*
 * Finds views in an Android view tree whose matched masking rules make them sensitive, and turns
 * them into ViewCandidate objects or screen rectangles. Each public entry point builds a fresh
 * collector, hands it to the shared Traverser, reads the collector's result set and then calls
 * release. SensitiveViewCollector resolves a rule per view and lets children of encrypting views
 * inherit the parent's rule. It also keeps a per-activity cache of weakly held views with their
 * rules, and can drop sensitive rectangles that lie fully under a large opaque view.
 * EncryptedViewCollector runs a reduced rule pass with no cache or overlap handling, and the
 * screen area is kept in a static field that each scanner constructor writes.
 */
package app.capture;

import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import glassbox.sdk.ApplicationResolver;
import glassbox.sdk.ScreenEvent;
import glassbox.sdk.ViewHooks;
import glassbox.sdk.ValueListener;
import agent.config.MaskViewProperty;
import agent.config.ViewBinder;
import agent.config.ViewRule;
import app.analytics.sdk.device.info.DeviceInfo;
import app.logging2.Logger;
import app.logging2.LoggerFactory;
import app.device.util.CollectionUtils;
import app.device.util.JsonUtils;
import brinoria.g51743671.se3c65e91.view.ViewUtils;
import app.webview.proxy.ViewWrapper;
import brinoria.g51743671.se3c65e91.viewpager.Traverser;
import brinoria.g51743671.se3c65e91.viewpager.Traverser.VisitResult;

/**
 * Component responsible for gathering all Views containing sensitive information.
 */
public class SensitiveViewScanner implements ViewHooks {
    public final ViewBinder scanConfig;
    public final Traverser<View> viewTreeVisitor;
    /**
     * The outer key is the activity hash given to collectCachedViews. The inner key is a view's
     * hashCode, mapped to a weak reference to that view and the rule it last resolved to, so
     * cached entries do not keep the view tree alive.
     */
    public final Map<Integer, Map<Integer, Pair<WeakReference<View>, ScreenEvent>>> viewCache;
    public static final Logger LOGGER = LoggerFactory.getLogger(SensitiveViewScanner.class);
    /**
     * Screen width times height in pixels, shared by every instance and every collector. The value
     * -1 means display metrics were unavailable, and it turns off the overlap check in
     * needsOverlapCheck.
     */
    public static int screenArea = -1;
    /**
     * Has a single %s placeholder, filled with ViewUtils.toString of the view.
     */
    public static final String VIEW_LOG_FORMAT = "view=%s";
    public final ValueListener eventLogger;

    public SensitiveViewScanner(Traverser<View> itr, ViewBinder cfg, Map<Integer, Map<Integer, Pair<WeakReference<View>, ScreenEvent>>> cache, ValueListener eventLogger) {
        this.viewTreeVisitor = itr;
        this.scanConfig = cfg;
        this.viewCache = cache;
        this.eventLogger = eventLogger;
        // On a 1080 x 1920 display this stores 2073600. A null metrics object leaves the previous
        // value in place, which starts at -1.
        DisplayMetrics dm = DeviceInfo.getDisplayMetrics(ApplicationResolver.getApplicationObject());
        if (null != dm) {
            screenArea = dm.widthPixels * dm.heightPixels;
        }
    }

    public static int getScreenArea() {
        return screenArea;
    }

    public static Logger getLogger() {
        return LOGGER;
    }

    /**
     * This method scans all views that are potentially sensitive.
     *
     * @param ruleSet   The current rule set
     * @param rootView  The root view - i.e. usually the decor view.
     * @param accessibility Passed on to each collected ViewCandidate
     * @return          The ViewCandidates of the detected views
     */
    public Collection<ViewCandidate> findSensitiveViews(ViewRule ruleSet, View rootView, boolean accessibility) {
        // Collect sensitive view set for the target view
        Collection<ViewCandidate> sensitiveSet = collectSensitiveViewsFor(rootView, accessibility, ruleSet);

        // The result comes from an EncryptedViewCollector run, so no cache is read or written and
        // no overlap filtering takes place.
        return sensitiveSet;
    }

    public Collection<ViewCandidate> collectSensitiveViews(ViewRule ruleSet, View view, final boolean accessibility) {
        // Passes a throwaway empty cache map, so earlier scans never seed the result and nothing
        // persists after the call.
        final SensitiveViewCollector detector = new SensitiveViewCollector(scanConfig, ruleSet, new HashMap<>(), accessibility, eventLogger);
        viewTreeVisitor.traverse(view, detector);
        // Copies the encryptedViews set, so only recorded views whose rule asks for encryption are
        // returned. The copy stays usable after release.
        Collection<ViewCandidate> sensitiveViews = new HashSet<ViewCandidate>(detector.encryptedViews);
        detector.release();
        return sensitiveViews;
    }

    public Collection<ViewCandidate> collectEncryptedViews(ViewRule ruleSet, View view, final boolean accessibility) {
        Collection<ViewCandidate> output = new HashSet<>();
        // A null cache skips both seeding from cached views and cache updates in the collector.
        final SensitiveViewCollector detector = new SensitiveViewCollector(scanConfig, ruleSet, null, accessibility, eventLogger);
        viewTreeVisitor.traverse(view, detector);
        // Here the full sensitiveViews set is returned, including views masked without encryption.
        output.addAll(detector.sensitiveViews);
        detector.release();
        return output;
    }

    public Collection<ViewCandidate> collectCachedViews(ViewRule ruleSet, View view, final boolean accessibility, final int activityHash) {
        // Creates the per-activity cache on first use. The collector then reads and edits this
        // inner map in place, so the results of one scan carry into the next scan for the same
        // activity.
        if(!viewCache.containsKey(activityHash)) {
            viewCache.put(activityHash, new HashMap<>());
        }

        final SensitiveViewCollector detector = new SensitiveViewCollector(scanConfig, ruleSet, viewCache.get(activityHash), accessibility, eventLogger);
        viewTreeVisitor.traverse(view, detector);
        // Returns the collector's own set rather than a copy. release only clears maskedViews, so
        // the set stays filled.
        Collection<ViewCandidate> sensitiveViews = detector.getSensitiveViewSet();
        detector.release();
        return sensitiveViews;
    }

    /**
     * Reduces the cached scan to global bounds rectangles. The dialogLayer flag is handed on as
     * the collector's accessibility flag.
     */
    @Override
    public Collection<Rect> resolve(ViewRule ruleSet, View view, boolean dialogLayer, int activityHash) {
        Collection<Rect> rects = new ArrayList<>();
        for (ViewCandidate candidate : collectCachedViews(ruleSet, view, dialogLayer, activityHash)) {
            rects.add(candidate.getBounds());
        }
        return rects;
    }

    /**
     * Called by findSensitiveViews.
     *
     * @param rootView          The root view
     * @param accessibility     Passed on to each collected ViewCandidate
     * @param ruleSet           The current rule set
     */
    public final Collection<ViewCandidate> collectSensitiveViewsFor(View rootView, final boolean accessibility, ViewRule ruleSet) {
        // A new collector is made on each call because it keeps per-scan state in maskedViews and
        // in its attribute holder.
        final EncryptedViewCollector detector = new EncryptedViewCollector(scanConfig, ruleSet, accessibility);
        viewTreeVisitor.traverse(rootView, detector);
        Collection<ViewCandidate> sensitiveViews = detector.getSensitiveViewSet();
        detector.release();
        return sensitiveViews;
    }

    /**
     * This class scans for any view that need to be sensitive.
     */
    public static class SensitiveViewCollector extends Traverser.ViewCollectorVisitor {
        /**
         * Rules of the views masked so far, looked up by their children.
         */
        public Map<View, ScreenEvent> maskedViews;
        /**
         * Built once in the constructor and handed to the Traverser through getTraversalOptions.
         */
        public final Traverser.ClickmapConfig traversalOptions;
        /**
         * Holds every view recorded as sensitive, plus the visible views taken from the cache at
         * construction. The overlap check may remove entries during traversal.
         */
        public final Set<ViewCandidate> sensitiveViews;
        /**
         * The subset of recorded views whose rule asks for encryption. Views seeded from the cache
         * are not added here.
         */
        public final Set<ViewCandidate> encryptedViews;
        /**
         * Either the inner per-activity cache map or null. When it is null, caching and
         * cache-based overlap handling are skipped.
         */
        public final Map<Integer, Pair<WeakReference<View>, ScreenEvent>> viewCache;

        /**
         * The non-sensitive rule given to a non-sensitive view whose parent has no recorded rule.
         */
        public final static ScreenEvent DEFAULT_MASK =
                ScreenEvent.builder().sensitive(false).build();

        public final ViewBinder scanConfig;
        public final ViewRule viewInfo;
        /**
         * Taken from the rule set's strict flag and used only to enable the overlap check.
         */
        public final boolean scrollable;
        /**
         * The minimum fraction of the screen area that a view or image must cover to count as
         * covering; it is compared in isLargeEnough.
         */
        public final double minAreaRatio;
        /**
         * A single mutable attribute holder reused for every visited view. visitView resets it
         * after each rule lookup.
         */
        public final MaskViewProperty viewAttributes;
        public final boolean recordAll;
        public final ValueListener eventLogger;

        public SensitiveViewCollector(ViewBinder cfg, ViewRule vI,
                               Map<Integer, Pair<WeakReference<View>, ScreenEvent>> cache,
                               final boolean accessibility,
                               final ValueListener eventLogger) {
            this.eventLogger = eventLogger;
            this.maskedViews = new HashMap<>();

            this.viewInfo = vI;
            this.scanConfig = cfg;

            this.sensitiveViews = Collections.synchronizedSet(new HashSet<ViewCandidate>());
            this.encryptedViews = Collections.synchronizedSet(new HashSet<ViewCandidate>());
            this.viewCache = cache;
            this.recordAll = accessibility;
            this.viewAttributes = new MaskViewProperty();
            // vI must be non-null at this point, since isStrict and getScale are called on it.
            this.scrollable = vI.isStrict();
            this.minAreaRatio = vI.getScale();

            Traverser.ClickmapConfig.ClickmapConfigBuilder configBuilder = new Traverser.ClickmapConfig.ClickmapConfigBuilder();

            // Restrict the traversal when the rule set has input or unmasked rules.
            if (vI.isHasInputRule() || vI.isHasUnmaskedRule()) {
                // With input or unmasked rules, the traverser is asked for leaf views only and no
                // view groups.
                configBuilder.leafViewsOnly = true;
                configBuilder.includeViewGroups = false;
            }

            // collect all cached sensitive views first
            Collection<ViewCandidate> cachedSensitiveViews = collectCachedViewSet(accessibility);
            // This runs after viewCache and scanConfig are assigned, because collectCachedViewSet
            // reads both of them.
            if(!cachedSensitiveViews.isEmpty()) {
                sensitiveViews.addAll(cachedSensitiveViews);
            }

            traversalOptions = configBuilder.build();
        }

        /**
         * Meant to be called once, after traversal. Afterwards maskedViews is null, so visiting
         * more views with this collector would fail on the parent lookup.
         */
        public void release() {
            this.maskedViews.clear();
            this.maskedViews = null;
        }

        /**
         * @return the set of currently detected sensitive views.
         */
        public final Set<ViewCandidate> getSensitiveViewSet() {
            // Returns the live synchronized set, not a copy.
            return this.sensitiveViews;
        }

        public final Collection<ViewCandidate> getEncryptedViewSet() {
            return this.encryptedViews;
        }

        /**
         * Adds the hint, text and input type of a TextView to the view attributes and resolves its rule.
         */
        public final ScreenEvent buildTextViewInfo(View textView) {
            // The caller must pass a TextView, or the cast throws. The attributes set here add to
            // those visitView already put into viewAttributes before the rule lookup.
            TextView asTextView = (TextView) textView;
            viewAttributes.setDescription(ViewUtils.toStringOrNull(asTextView.getHint()));
            // EditText content is not passed to rule matching; only its hint and input type are.
            if (!(textView instanceof EditText)) {
                viewAttributes.setText(ViewUtils.toStringOrNull(asTextView.getText()));
            }
            viewAttributes.setIdName(ViewUtils.getInputTypeName(asTextView.getInputType()));
            return viewInfo.resolveMaskPolicy(viewAttributes, textView.getClass());
        }

        public final boolean needsOverlapCheck() {
            // Overlap handling needs three things: the strict flag, a known screen area for
            // computing ratios, and at least one recorded sensitive view that could be removed.
            return scrollable && getScreenArea() != -1 && !sensitiveViews.isEmpty();
        }

        public final void reportOverlappedRects(View anchor) {
            final Rect anchorRect = ViewUtils.getGlobalBounds(anchor);
            // A view counts as covering what lies beneath it only if it is large enough, fully
            // opaque by alpha, and has either an opaque background or a large enough opaque image.
            if (isVisibleEnough(anchor, anchorRect)) {
                final ArrayList<Rect> overlapped = new ArrayList<>();
                // Recorded candidates are checked first, then live cached views. Both steps remove
                // the matches they find, so those views are not masked underneath the covering
                // view.
                collectContainedViews(anchorRect, overlapped);
                collectCachedRects(anchorRect, overlapped);
                // The rectangle list is logged even when it is empty.
                eventLogger.put("overlapped_sensitive_rects", JsonUtils.rectsToJsonArray(overlapped));
            }
        }

        /**
         * Each recorded candidate whose bounds lie fully inside the anchor is removed, its bounds
         * are added to out, and its cache entry is dropped by view hash. Partial overlaps are
         * kept.
         */
        public final void collectContainedViews(Rect anchorRect, Collection<Rect> out) {
            final Iterator<ViewCandidate> itr = sensitiveViews.iterator();
            while (itr.hasNext()) {
                final ViewCandidate view = itr.next();
                final Rect bounds = view.getBounds();
                if (anchorRect.contains(bounds)) {
                    out.add(bounds);
                    if(null != this.viewCache) {
                        this.viewCache.remove(view.getViewHash());
                    }
                    itr.remove();
                }
            }
        }

        public final void collectCachedRects(Rect anchorRect, final Collection<Rect> out) {
            if (!CollectionUtils.isNullOrEmpty(viewCache)) {
                Iterator<Map.Entry<Integer, Pair<WeakReference<View>, ScreenEvent>>> iterator = viewCache.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<Integer, Pair<WeakReference<View>, ScreenEvent>> entry = iterator.next();
                    // Entries whose view has been garbage collected are skipped here, not removed;
                    // collectCachedViewSet prunes those.
                    if(null != entry.getValue().first && null != entry.getValue().first.get()) {
                        Rect bounds = ViewUtils.getGlobalBounds(entry.getValue().first.get());
                        if (anchorRect.contains(bounds)) {
                            out.add(bounds);
                            // Removing through the iterator lets the entry be deleted while the
                            // map is being iterated.
                            iterator.remove();
                        }
                    }
                }
            }
        }

        @Override
        public Traverser.ClickmapConfig getTraversalOptions() {
            return this.traversalOptions;
        }

        public final boolean isVisibleEnough(final View view, final Rect bounds) {
            // Alpha must be exactly 1, so a view at 0.99 alpha never counts as covering.
            return isLargeEnough(bounds.width(), bounds.height()) &&
                    view.getAlpha() == 1 && (hasOpaqueBackground(view) || isImageValid(view));
        }

        public final boolean isLargeEnough(final int width, final int height) {
            // Example: a 540 x 960 view on a 1080 x 1920 screen gives 518400 / 2073600 = 0.25,
            // which passes if minAreaRatio is 0.25 or less.
            double areaRatio = (float) (width * height) / getScreenArea();
            return areaRatio >= minAreaRatio;
        }

        /**
         * Returns true only for an ImageView whose drawable has full alpha and either reports no
         * intrinsic size or is large enough by screen ratio.
         */
        public final boolean isImageValid(View view) {
            boolean isValid = false;
            if (view instanceof ImageView) {
                ImageView imageView = (ImageView) view;
                Drawable d = imageView.getDrawable();
                if (isDrawableOpaque(d)) {
                    d.getBounds();
                    // use Drawable.getIntrinsicWidth() to get the dimensions of the underlying Bitmap
                    int width = d.getIntrinsicWidth();
                    int height = d.getIntrinsicHeight();
                    // -1 means the drawable has no intrinsic size
                    isValid = ((width == -1 && height == -1)) || isLargeEnough(width, height);
                    // Example: a 100 x 100 bitmap on a 1080 x 1920 screen gives about 0.0048, so
                    // it is logged here unless minAreaRatio is that small or smaller.
                    if(!isValid) {
                        getLogger().log('d',"Current ImageView: %s contains resource smaller than valid ratio ", ViewUtils.toString(view));
                    }
                }
            }
            return isValid;
        }

        /**
         * @param drawable  The drawable.
         * @return true if the drawable is totally opaque.
         */
        public final boolean isDrawableOpaque(Drawable drawable) {
            // return false if the drawable is null
            if (drawable == null) {
                getLogger().log('d', "current Drawable is NULL ");
                return false;
            }

            // 0xFF is full alpha. Any lower value, including partial transparency, counts as not
            // opaque.
            return (drawable.getAlpha() == 0xFF);
        }

        public final boolean hasOpaqueBackground(final View view) {
            // A null background counts as not opaque through isDrawableOpaque.
            boolean opaqueBg = isDrawableOpaque(view.getBackground());
            if (!opaqueBg) {
                getLogger().log('d', "current view " + VIEW_LOG_FORMAT + " background is transparent or not set!", ViewUtils.toString(view));
            }
            return opaqueBg;
        }

        public final void recordView(View e, ScreenEvent info) {
            // When the rule encrypts, two separate candidates are built, one for each set.
            sensitiveViews.add(ViewCandidate.fromView(e, info, recordAll, scanConfig.isEnabled()));
            if (info.shouldEncrypt()) {
                encryptedViews.add(ViewCandidate.fromView(e, info, recordAll, scanConfig.isEnabled()));
            }
            // Cache all the view for later use.
            if(null != this.viewCache) {
                // The cache key is the view's hashCode, the same key that visitView and
                // collectContainedViews remove. A later put for the same hash replaces the earlier
                // rule.
                this.viewCache.put(e.hashCode(), new Pair<>(new WeakReference<View>(e), info));
            }
        }

        @Override
        public VisitResult visitObject(String parentNode, String selector, Object object, int index) {
            // The traverser's first string becomes visitView's selector. The second string and the
            // index land in parameters that visitView does not read.
            return visitView(parentNode, selector, (View)object, index);
        }

        @Override
        public SelectorBuilderSettings getRoot() {
            // No selector root is supplied to the traverser.
            return null;
        }

        /**
         * Masks a ViewPager that is not idle, unless its rule is already sensitive or unmasked.
         *
         * @param view The ViewPager in the layout
         * @return     The special mask rule if the ViewPager is in transition.
         */
        public final ScreenEvent maskViewPager(View view) {
            // The rule is resolved from viewAttributes as visitView filled them for this view.
            ScreenEvent info = viewInfo.resolveMaskPolicy(viewAttributes, view.getClass());
            // A pager outside its idle state is forced sensitive, unless its rule already masks it
            // or marks it unmasked.
            if(!info.isSensitive() && !info.isUnmasked() && !ViewUtils.isViewPager1Idle(view)) {
                eventLogger.put("ViewPager", "Masking ViewPager, due to custom transformer in transition state");
                return ScreenEvent.builder().sensitive(true).build();
            }
            return info;
        }

        /**
         * Order matters here. Visibility and wrapper checks come first. The overlap check runs
         * before this view's own rule, so it sees only views recorded earlier or taken from the
         * cache. Then the rule is resolved, adjusted from the parent's recorded rule, and the view
         * is either recorded or dropped from the cache.
         */
        public VisitResult visitView(String selector, String fullSelector, View view, int viewHash) {
            getLogger().log('d', "view=%s", ViewUtils.toString(view));
            // An invisible view hides its whole subtree, so none of its children are scanned.
            if (!ViewUtils.isVisible(view)) {
                return VisitResult.IgnoreChildren;
            }
            // The wrapper and its content are not scanned; the first child is only described in
            // the event log.
            if (view instanceof ViewWrapper) {
                // We want to ignore any children for ViewWrapper(custom view).
                View child = ((ViewWrapper) view).getChildAt(0);
                eventLogger.put("SensitiveViewWrapper", "Ignored child in SensitiveViewDetector : " + ViewUtils.describe(child));
                return VisitResult.IgnoreChildren;
            }

            if (needsOverlapCheck()) {
                reportOverlappedRects(view);
            }

            ScreenEvent viewInfo = null;
            if(null != this.viewInfo) {
                try {
                    Object viewTag = view.getTag();
                    // Populate the view information.
                    viewAttributes.setHash(view.hashCode());
                    viewAttributes.setAccessibilityLabel(view.getContentDescription());
                    viewAttributes.setNumericId(ViewUtils.getViewID(view));
                    viewAttributes.setSelector(selector);
                    viewAttributes.setClassName(view.getClass().getSimpleName());
                    // A missing tag leaves the tag attribute null rather than a string form.
                    viewAttributes.setTag(null != viewTag? viewTag.toString(): null);

                    // Use a flag(hasBackgroundBitmapDrawable) to indicate
                    // whether the current view contains the instance of BitmapDrawable
                    Drawable viewBg = view.getBackground();
                    if(viewBg instanceof BitmapDrawable) {
                        viewAttributes.addTag("hasBackgroundBitmapDrawable");
                    }

                    viewAttributes.setTitle(ViewUtils.toStringOrNull(view.getTooltipText()));
                    // If a view were both a pager and a TextView, the TextView rule below would
                    // replace the pager result.
                    if (ViewUtils.isViewPager1(view)) {
                        viewInfo = maskViewPager(view);
                    }
                    if(view instanceof TextView) {
                        viewInfo = buildTextViewInfo(view);
                    }

                    // Views of neither special kind get the plain rule lookup for their class.
                    if(null == viewInfo) {
                        viewInfo = this.viewInfo.resolveMaskPolicy(viewAttributes, view.getClass());
                    }
                } finally {
                    // Resetting in finally keeps this view's attributes from leaking into the next
                    // lookup, even when resolution throws.
                    viewAttributes.reset();
                }

                // An unmasked view stops the scan of its subtree. It is neither recorded nor
                // removed from the cache.
                if (viewInfo.isUnmasked()) {
                    return VisitResult.IgnoreChildren;
                }
                if (!viewInfo.isSensitive()) {
                    // This view is not sensitive, lookup parent.
                    View parent = ViewUtils.getParentView(view);
                    // Every parent in maskedViews was recorded as sensitive, and the child takes
                    // over that rule. This way text inside an encrypting container is handled with
                    // the container's rule.
                    ScreenEvent maskInfo = null;
                    if (null != parent) {
                        maskInfo = maskedViews.get(parent);
                    }

                    if (null == maskInfo) {
                        maskInfo = DEFAULT_MASK;
                    }

                    viewInfo = maskInfo;
                } else if (viewInfo.isSensitiveByDefault()) {
                    // A rule that is sensitive only by default yields to the parent's recorded
                    // rule when one exists; otherwise it stays.
                    View parent = ViewUtils.getParentView(view);
                    ScreenEvent maskInfo = null;
                    if (null != parent) {
                        maskInfo = maskedViews.get(parent);
                    }

                    if (null != maskInfo) {
                        viewInfo = maskInfo;
                    }
                }

                if (viewInfo.isSensitive()) {
                    final boolean shouldEncrypt = viewInfo.shouldEncrypt();
                    // && binds tighter than ||. A non-encrypting rule always records the view. An
                    // encrypting rule records it only when the view has non-empty text and
                    // ViewCandidate.isEncryptable accepts it, so an empty field with an encrypting
                    // rule is skipped.
                    if (!shouldEncrypt ||
                            !TextUtils.isEmpty(ViewUtils.getTextField(view)) &&
                                    ViewCandidate.isEncryptable(viewInfo, view)) {
                        recordView(view, viewInfo);
                    }
                    // This runs even when the view was not recorded, so its children still inherit
                    // the rule.
                    maskedViews.put(view, viewInfo);

                    // Encrypting views keep scanning their children so that child text views get
                    // the same rule. Other sensitive views mask their whole area, so their
                    // children are skipped.
                    return shouldEncrypt ? VisitResult.Continue : VisitResult.IgnoreChildren;
                } else {
                    if(null != this.viewCache) {
                        // Dropping the entry stops a view that is no longer sensitive from being
                        // seeded from the cache in later scans.
                        this.viewCache.remove(view.hashCode());
                    }
                }
            }
            // Reached for non-sensitive views and whenever the rule set is null.
            return VisitResult.Continue;
        }

        /**
         * Returns candidates, built with the given accessibility flag, for cached views that are
         * still alive and visible. Invisible views stay cached for later scans, and entries whose
         * view was collected are pruned.
         */
        public final Collection<ViewCandidate> collectCachedViewSet(boolean accessibility) {
            if(null == viewCache) {
                return new HashSet<>();
            }
            Iterator<Map.Entry<Integer, Pair<WeakReference<View>, ScreenEvent>>> iterator = viewCache.entrySet().iterator();
            Set<ViewCandidate> candidates = new HashSet<>();
            while(iterator.hasNext()) {
                Map.Entry<Integer, Pair<WeakReference<View>, ScreenEvent>> entry = iterator.next();
                View view = entry.getValue().first.get();
                if(null != view) {
                    if(ViewUtils.isViewVisible(view)) {
                        candidates.add(ViewCandidate.fromView(view,
                                entry.getValue().second, accessibility, scanConfig.isEnabled()));
                    } else {
                        continue;
                    }
                } else {
                    iterator.remove();
                }
            }
            return candidates;
        }
    }

    /**
     * A simpler collector used by collectSensitiveViewsFor. It has no cache, no overlap check, no
     * ViewWrapper or pager handling, and no tag attribute. It records views whose rule encrypts or
     * is unmasked, plus children that inherit such a rule from a recorded parent.
     */
    public static class EncryptedViewCollector extends Traverser.ViewCollectorVisitor {
        /**
         * Rules of the views masked so far, looked up by their children.
         */
        public Map<View, ScreenEvent> maskedViews = new HashMap<>();
        public final Traverser.ClickmapConfig walkOptions;
        public final Set<ViewCandidate> sensitiveViews;

        public final static ScreenEvent DEFAULT_MASK =
                ScreenEvent.builder().sensitive(false).build();

        public final ViewBinder settings;
        public final ViewRule viewInfo;
        public final MaskViewProperty attrs;
        public final boolean recordAll;

        public EncryptedViewCollector(ViewBinder cfg, ViewRule vI, final boolean accessibility) {
            viewInfo = vI;
            settings = cfg;
            sensitiveViews = Collections.synchronizedSet(new HashSet<>());
            recordAll = accessibility;
            attrs = new MaskViewProperty();

            Traverser.ClickmapConfig.ClickmapConfigBuilder configBuilder = new Traverser.ClickmapConfig.ClickmapConfigBuilder();

            // Restrict the traversal when the rule set has input or unmasked rules.
            if (vI.isHasInputRule() || vI.isHasUnmaskedRule()) {
                // Applies the same leaf-only restriction as SensitiveViewCollector when input or
                // unmasked rules exist.
                configBuilder.leafViewsOnly = true;
                configBuilder.includeViewGroups = false;
            }
            walkOptions = configBuilder.build();
        }

        /**
         * Call only after traversal, because maskedViews becomes null.
         */
        public void release() {
            this.maskedViews.clear();
            this.maskedViews = null;
        }

        public Set<ViewCandidate> getSensitiveViewSet() {
            return this.sensitiveViews;
        }

        @Override
        public Traverser.ClickmapConfig getTraversalOptions() {
            return this.walkOptions;
        }

        public final void addSensitive(View e, ScreenEvent info) {
            sensitiveViews.add(ViewCandidate.fromView(e, info, recordAll, settings.isEnabled()));
        }

        @Override
        public VisitResult visitObject(String path, String selector, Object object, int index) {
            return visitView(path, selector, (View)object, index);
        }

        @Override
        public SelectorBuilderSettings getRoot() {
            return null;
        }

        public VisitResult visitView(String path, String selector, View view, int index) {
            getLogger().log('d', VIEW_LOG_FORMAT, ViewUtils.toString(view));

            if (!ViewUtils.isVisible(view)) {
                return VisitResult.IgnoreChildren;
            }

            ScreenEvent viewInfo = null;
            if(null != this.viewInfo) {
                try {
                    // Populate the view information.
                    attrs.setHash(view.hashCode());
                    attrs.setAccessibilityLabel(view.getContentDescription());
                    attrs.setNumericId(ViewUtils.getViewID(view));
                    attrs.setSelector(path);
                    attrs.setClassName(view.getClass().getSimpleName());

                    attrs.setTitle(ViewUtils.toStringOrNull(view.getTooltipText()));

                    // Use a flag(hasBackgroundBitmapDrawable) to indicate
                    // whether the current view contains the instance of BitmapDrawable
                    Drawable viewBg = view.getBackground();
                    if(viewBg instanceof BitmapDrawable) {
                        attrs.addTag("hasBackgroundBitmapDrawable");
                    }

                    // Sets the same text attributes as buildTextViewInfo, again leaving EditText
                    // content out.
                    if (view instanceof TextView) {
                        TextView tv = (TextView) view;
                        attrs.setDescription(ViewUtils.toStringOrNull(tv.getHint()));
                        if (!(view instanceof EditText)) {
                            attrs.setText(ViewUtils.toStringOrNull(tv.getText()));
                        }
                        attrs.setIdName(ViewUtils.getInputTypeName(tv.getInputType()));
                    }

                    viewInfo = this.viewInfo.resolveMaskPolicy(attrs, view.getClass());
                } finally {
                    attrs.reset();
                }

                // An unmasked rule skips this block and is recorded below, so unmasked views are
                // part of this collector's result.
                if (!viewInfo.isUnmasked()) {
                    // Views to encrypt are recorded and their children still visited
                    if (viewInfo.shouldEncrypt()) {
                        addSensitive(view, viewInfo);
                        maskedViews.put(view, viewInfo);
                        return VisitResult.Continue;
                    }

                    // Views that neither encrypt nor are unmasked take the parent's recorded rule,
                    // or the non-sensitive DEFAULT_MASK, in place of their own
                    // sensitive-but-not-encrypting rule.
                    View parent = ViewUtils.getParentView(view);
                    ScreenEvent maskInfo = null;
                    if (null != parent) {
                        maskInfo = maskedViews.get(parent);
                    }

                    if (null == maskInfo) {
                        maskInfo = DEFAULT_MASK;
                    }
                    viewInfo = maskInfo;
                }

                // Records an unmasked view, or a child whose inherited rule is unmasked or
                // encrypting. Adding it to maskedViews lets grandchildren inherit the same rule.
                if (viewInfo.isUnmasked() || viewInfo.shouldEncrypt()) {
                    addSensitive(view, viewInfo);
                    maskedViews.put(view, viewInfo);
                }
            }
            // Unlike SensitiveViewCollector, every visible view lets the traversal continue into
            // its children.
            return VisitResult.Continue;
        }
    }
}
