/*
 * Holds one screen's masking configuration and decides which ScreenEvent options apply to a given
 * view. It is built from ScreenRulesBase, keeps its per-view rules in a concurrent queue, and
 * raises summary flags as rules are added. resolvePolicy builds a property describing the view.
 * resolveMaskPolicy then checks explicit tags, then sensitive rules, then unmasked rules, and
 * finally compares the screen's mode with a level derived from the view's type. Static tables
 * translate between mode and capture-code names and numbers.
 */
package agent.config;

import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentLinkedQueue;

import glassbox.sdk.ScreenEvent;
import brinoria.g51743671.se3c65e91.viewpager.ClassKeyedMap;
import app.logging2.Logger;
import app.logging2.LoggerFactory;
import app.screen.rules.ScreenRulesBase;

public class ViewRule {
    public static final String LABEL_TYPE = "Label";
    public static final String INPUT_TYPE = "Input";
    public static final String DATE_SELECTOR_TYPE = "DateSelector";
    public static final String WEBVIEW_TYPE = "WebView";
    public static final String MASK_MODE = "MASK";
    public static final String UNMASK_MODE = "UNMASK";
    public static final String EDITABLE_NAME = "editable";
    public static final String INPUT_NAME = "input";
    public static final String TEXTUAL_NAME = "textual";
    public static final String ANALYTICS_NAME = "analytics";
    public static final String STRICT_NAME = "strict";
    public static final int MODE_NONE = 0;
    public static final int EDITABLE_MODE = 1;
    public static final int INPUT_MODE = 2;
    public static final int TEXTUAL_MODE = 3;
    public static final int ANALYTICS_MODE = 4;
    public static final int STRICT_MODE = 5;
    public static final String DRAW_NAME = "draw";
    public static final String TEXT_NAME = "text";
    public static final int DRAW_CODE = 0;
    public static final int TEXT_CODE = 1;
    public static final Logger LOGGER = LoggerFactory.getLogger(ViewRule.class);
    /**
     * Maps widget classes to the type names that typeCodeOf turns into levels; it is filled once
     * in the static block.
     */
    public static ClassKeyedMap<String> TYPE_NAMES;
    public static final Map<String, Integer> MODE_BY_NAME;
    public static final Map<Integer, String> NAME_BY_MODE;
    public static final Map<String, Integer> CODE_BY_NAME;
    public static final Map<Integer, String> NAME_BY_CODE;
    public final String tag;
    public final boolean strict;
    public final Collection<MaskViewProperty> rules;
    public final double scale;
    public boolean enabled;
    public int priority;
    public int mode;
    public boolean trackable;
    public boolean useDefault;
    public boolean masked;

    public ViewRule(ScreenRulesBase rules) {
        this.tag = rules.getScreenName();
        // Copied into a concurrent queue, which tolerates additions and removals during iteration.
        this.rules = new ConcurrentLinkedQueue(rules.getRules());
        this.enabled = rules.isEnabled();
        this.priority = rules.getDelay();
        this.mode = rules.getThreshold();
        this.trackable = rules.isTrackable();
        this.useDefault = rules.isUseDefault();
        this.masked = rules.isMasked();
        this.strict = rules.isStrict();
        this.scale = rules.getSamplingRate();
    }

    /**
     * replaceRule updates the queue. The three summary flags are then raised when the new rule has
     * path segments, a selector or encryption. They only ever go from false to true here, so
     * removing rules later leaves them set.
     */
    public void addRule(MaskViewProperty rule) {
        ScreenRulesBase.replaceRule(this.rules, rule);
        if (!this.useDefault && rule.getPathSegments() != null && !rule.getPathSegments().isEmpty()) {
            this.useDefault = true;
        }

        if (!this.trackable && !TextUtils.isEmpty(rule.getSelector())) {
            this.trackable = true;
        }

        if (!this.masked && rule.isEncrypted()) {
            this.masked = true;
        }

    }

    public int getPriority() {
        return this.priority;
    }

    public String getTag() {
        return this.tag;
    }

    public double getScale() {
        return this.scale;
    }

    public int getMode() {
        return this.mode;
    }

    @Override
    public boolean equals(Object other) {
        if (other instanceof ViewRule) {
            ViewRule rule = (ViewRule)other;
            // Tags compare ignoring case, matching hashCode; rule sets compare via sameRules
            // regardless of order.
            return this.tag.equalsIgnoreCase(rule.getTag()) && this.mode == rule.getMode() && this.sameRules(this.rules, rule.rules);
        } else {
            return false;
        }
    }

    public Collection<MaskViewProperty> getRules() {
        return this.rules;
    }

    public boolean isHasSensitiveRule() {
        return this.useDefault;
    }

    public boolean isHasUnmaskedRule() {
        return this.masked;
    }

    @Override
    public int hashCode() {
        // Tags compare case-insensitively in equals, so hash them the same way
        return this.getTag().toLowerCase(Locale.ROOT).hashCode();
    }

    public boolean isHasInputRule() {
        return this.trackable;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public boolean isStrict() {
        return this.strict;
    }

    /**
     * True only for strict (5) and analytics (4).
     */
    public boolean isMaskingMode() {
        return 5 == this.mode || 4 == this.mode;
    }

    public void removeHiddenRules() {
        // Matches are gathered first and removed afterwards, in one removeAll over the queue.
        Collection<MaskViewProperty> hiddenRules = new ArrayList();
        for (MaskViewProperty rule : this.rules) {
            if (rule.getFullMatch()) {
                hiddenRules.add(rule);
            }
        }

        this.rules.removeAll(hiddenRules);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * The parent path and hasParent flag go to SensitiveMaskManager to describe the view, which is
     * then resolved against this screen's rules by its runtime class.
     */
    public ScreenEvent resolvePolicy(View view, String parents, boolean hasParent) {
        MaskViewProperty property = SensitiveMaskManager.createViewRuleWithIds(view, parents, SensitiveMaskManager.SENSITIVE_DEFAULT_OPTIONS, hasParent, false);
        return this.resolveMaskPolicy(property, view.getClass());
    }

    public ScreenEvent resolveMaskPolicy(MaskViewProperty property, Class<? extends View> viewType) {
        // A property tagged MASK or UNMASK, in any case, wins before any rule is consulted.
        if ("MASK".equalsIgnoreCase(property.getTag())) {
            return SensitiveMaskManager.MASK_VIEW_OPTIONS;
        } else if ("UNMASK".equalsIgnoreCase(property.getTag())) {
            return SensitiveMaskManager.UNMASK_VIEW_OPTIONS;
        } else {
            MaskViewProperty win = null;
            MaskViewProperty partialMatch = null;

            // First pass over sensitive rules equal to the property: one that should encrypt
            // returns at once, the last deep-compare match is kept as the winner, and the first
            // match overall is remembered as a fallback.
            for (MaskViewProperty rule : this.rules) {
                ScreenEvent action = rule.getVisibilityFlags();
                if (action != null && action.isSensitive() && rule.equals(property)) {
                    if (action.shouldEncrypt()) {
                        return action;
                    }

                    if (rule.getDeepCompare()) {
                        win = rule;
                    }

                    if (partialMatch == null) {
                        partialMatch = rule;
                    }
                }
            }

            if (win != null) {
                return win.getVisibilityFlags();
            } else {
                // Second pass over unmasked rules: the first deep-compare match returns; otherwise
                // the first match becomes the fallback if the sensitive pass found none.
                for (MaskViewProperty rule : this.rules) {
                    ScreenEvent action = rule.getVisibilityFlags();
                    if (action != null && action.isUnmasked() && rule.equals(property)) {
                        if (rule.getDeepCompare()) {
                            return action;
                        }

                        if (partialMatch == null) {
                            partialMatch = rule;
                        }
                    }
                }

                if (partialMatch != null) {
                    return partialMatch.getVisibilityFlags();
                } else {
                    // With no matching rule, the view type decides. An EditText maps to Input,
                    // level 1, so a mode of 3 gives DEFAULT_OPTIONS. A TextView maps to Label,
                    // level 3, so mode 2 gives UNMASKED_OPTIONS. A name outside the four known
                    // ones, or null, gives level 5, reached only by strict mode.
                    int level = typeCodeOf(TYPE_NAMES.get(viewType));
                    return this.mode >= level ? SensitiveMaskManager.DEFAULT_OPTIONS : SensitiveMaskManager.UNMASKED_OPTIONS;
                }
            }
        }
    }

    /**
     * Size plus containsAll, so order is ignored; with duplicates, [a, a, b] and [a, b, b] compare
     * equal. Both null counts as equal, while exactly one null does not.
     */
    public final boolean sameRules(Collection<MaskViewProperty> left, Collection<MaskViewProperty> right) {
        if (left == right) {
            return true;
        } else if (left != null && right != null) {
            return left.size() == right.size() && left.containsAll(right);
        } else {
            return false;
        }
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    /**
     * Input and DateSelector give 1, WebView 2, Label 3, and anything else including null 5; a
     * higher screen mode therefore reaches more view types.
     */
    public static int typeCodeOf(String type) {
        if (!"Input".equalsIgnoreCase(type) && !"DateSelector".equalsIgnoreCase(type)) {
            if ("WebView".equalsIgnoreCase(type)) {
                return 2;
            } else {
                return "Label".equalsIgnoreCase(type) ? 3 : 5;
            }
        } else {
            return 1;
        }
    }

    static {
        TYPE_NAMES = new ClassKeyedMap();
        TYPE_NAMES.put(TextView.class, "Label");
        TYPE_NAMES.put(EditText.class, "Input");
        TYPE_NAMES.put(DatePicker.class, "DateSelector");
        TYPE_NAMES.put(WebView.class, "WebView");
        Map<String, Integer> modeByName = new HashMap();
        modeByName.put("editable", 1);
        modeByName.put("input", 2);
        modeByName.put("textual", 3);
        modeByName.put("strict", 5);
        modeByName.put("analytics", 4);
        // Case-insensitive keys, so "Strict" or "STRICT" both resolve to 5.
        MODE_BY_NAME = new TreeMap(String.CASE_INSENSITIVE_ORDER);
        MODE_BY_NAME.putAll(modeByName);
        Map<Integer, String> nameByMode = new HashMap();
        nameByMode.put(1, "editable");
        nameByMode.put(2, "input");
        nameByMode.put(3, "textual");
        nameByMode.put(5, "strict");
        nameByMode.put(4, "analytics");
        // Natural integer order, so iteration runs from editable (1) to strict (5).
        NAME_BY_MODE = new TreeMap();
        NAME_BY_MODE.putAll(nameByMode);
        // Capture codes: draw is 0 and text is 1, mirrored by NAME_BY_CODE.
        CODE_BY_NAME = new HashMap();
        CODE_BY_NAME.put("draw", 0);
        CODE_BY_NAME.put("text", 1);
        NAME_BY_CODE = new HashMap();
        NAME_BY_CODE.put(0, "draw");
        NAME_BY_CODE.put(1, "text");
    }
}
