/*
 * Combines a default screen rule with any number of screen-specific rules into one ViewRule. The
 * constructor copies the default's values and keeps its mode aside as a fallback threshold.
 * mergeRules and mergeAll skip invalid rules and fold the rest in through mergeFrom. build checks
 * the name and returns the result.
 */
package app.screen.rules;

import android.text.TextUtils;

import java.util.Collection;

import agent.config.MaskViewProperty;
import agent.config.ViewRule;
import app.logging2.Logger;
import app.logging2.LoggerFactory;
import app.device.util.CollectionUtils;

public class MergingScreenRulesBuilder extends ScreenRulesBase {
    public static final Logger logger5 = LoggerFactory.getLogger(MergingScreenRulesBuilder.class);

    public int defaultThreshold;

    /**
     * If defaultRules is null, screenName stays null, and build throws unless a valid rule is
     * merged first.
     */
    public MergingScreenRulesBuilder(ViewRule defaultRules) {
        if (null != defaultRules) {
            this.screenName = defaultRules.getTag();
            // Kept apart from threshold, which starts at 0; build uses it only when no merged rule
            // raised the threshold.
            this.defaultThreshold = defaultRules.getMode();
            this.trackable = defaultRules.isHasInputRule();
            this.useDefault = defaultRules.isHasUnmaskedRule();
            this.masked = defaultRules.isHasSensitiveRule();
            Collection<MaskViewProperty> rules = defaultRules.getRules();
            if (!CollectionUtils.isNullOrEmpty(rules)) {
                this.rules.addAll(rules);
            }
        }
    }

    /**
     * Name and delay take the last merged rule's values, while threshold and sampling rate keep
     * the highest value seen. Boolean flags stay true once set, and incoming rules replace equal
     * ones already held.
     */
    public final void mergeFrom(ViewRule other) {
        this.screenName = other.getTag();
        if (hasHigherThreshold(other)) {
            this.threshold = other.getMode();
        }
        if (!this.enabled) {
            this.enabled = other.isEnabled();
        }
        if (!this.strict) {
            this.strict = other.isStrict();
        }
        // samplingRate starts at 0.3, so a scale of 0.3 or lower never replaces it.
        if (hasHigherSamplingRate(other)) {
            this.samplingRate = other.getScale();
        }
        if (!this.trackable) {
            this.trackable = other.isHasInputRule();
        }
        if (!this.useDefault) {
            this.useDefault = other.isHasUnmaskedRule();
        }
        if (!this.masked) {
            this.masked = other.isHasSensitiveRule();
        }
        this.delay = other.getPriority();
        addRules(other.getRules());
    }

    public final boolean hasHigherSamplingRate(ViewRule other) {
        return other.getScale() > samplingRate;
    }

    public final boolean hasHigherThreshold(ViewRule other) {
        return other.getMode() > threshold;
    }

    public final boolean isValidScreen(ViewRule other) {
        // Rules that are null, have no tag, or have the tag "defaultScreen" are refused.
        return other != null && !TextUtils.isEmpty(other.getTag()) && !"defaultScreen".equals(other.getTag());
    }

    public MergingScreenRulesBuilder mergeAll(Collection<ViewRule> rules) {
        if (CollectionUtils.isNullOrEmpty(rules)) {
            return this;
        }
        for (ViewRule rule : rules) {
            mergeRules(rule);
        }
        return this;
    }

    public MergingScreenRulesBuilder mergeRules(ViewRule rules) {
        if (!isValidScreen(rules)) {
            logger5.log('i', "invalid screen rules or screen rules were not set, merge rules NOT applied!");
        } else {
            mergeFrom(rules);
        }
        return this;
    }

    @Override
    public ViewRule build() {
        checkName();
        // Example: a default mode of 2 with merged modes of 0 gives 2, and a merged mode of 5
        // gives 5.
        if (threshold == 0) {
            threshold = this.defaultThreshold;
        }
        return new ViewRule(this);
    }
}
