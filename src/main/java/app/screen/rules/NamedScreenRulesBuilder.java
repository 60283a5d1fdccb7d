/*
 * Builds a ViewRule for one named screen through chained setters. Four rule groups are held
 * separately and only added to the shared rule set in build, in the order required, optional,
 * allowed, blocked.
 */
package app.screen.rules;

import java.util.Collection;

import agent.config.MaskViewProperty;
import agent.config.ViewRule;
import app.logging2.Logger;
import app.logging2.LoggerFactory;
import app.device.util.CollectionUtils;

public class NamedScreenRulesBuilder extends ScreenRulesBase {
    public static final Logger logger6 = LoggerFactory.getLogger(NamedScreenRulesBuilder.class);

    public Collection<MaskViewProperty> requiredRules;
    public Collection<MaskViewProperty> optionalRules;
    public Collection<MaskViewProperty> allowedRules;
    public Collection<MaskViewProperty> blockedRules;

    public NamedScreenRulesBuilder(String screenName) {
        this.screenName = screenName;
    }

    public NamedScreenRulesBuilder setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    /**
     * Each flag only turns on: trackable when any rule has a selector, and useDefault when any
     * rule has path segments.
     */
    public void updateFlags(Collection<MaskViewProperty> rules) {
        if (!trackable) {
            trackable = hasNonEmptyText(rules);
        }
        if (!useDefault) {
            useDefault = hasNonEmptyName(rules);
        }
    }

    public NamedScreenRulesBuilder setThreshold(int threshold) {
        this.threshold = threshold;
        return this;
    }

    public NamedScreenRulesBuilder setSamplingRate(double samplingRate) {
        this.samplingRate = samplingRate;
        return this;
    }

    public NamedScreenRulesBuilder setStrict(boolean strict) {
        this.strict = strict;
        return this;
    }

    /**
     * A null or empty collection is ignored, keeping any earlier value; a non-empty one also marks
     * the screen as masked.
     */
    public NamedScreenRulesBuilder setAllowedRules(Collection<MaskViewProperty> rules) {
        if (!CollectionUtils.isNullOrEmpty(rules)) {
            this.masked = true;
            updateFlags(rules);
            this.allowedRules = rules;
        }
        return this;
    }

    public NamedScreenRulesBuilder setOptionalRules(Collection<MaskViewProperty> rules) {
        if (!CollectionUtils.isNullOrEmpty(rules)) {
            updateFlags(rules);
            this.optionalRules = rules;
        }
        return this;
    }

    public NamedScreenRulesBuilder setRequiredRules(Collection<MaskViewProperty> rules) {
        if (!CollectionUtils.isNullOrEmpty(rules)) {
            updateFlags(rules);
            this.requiredRules = rules;
        }
        return this;
    }

    /**
     * Blocked rules leave the flags untouched.
     */
    public NamedScreenRulesBuilder setBlockedRules(Collection<MaskViewProperty> rules) {
        if (!CollectionUtils.isNullOrEmpty(rules)) {
            this.blockedRules = rules;
        }
        return this;
    }

    public NamedScreenRulesBuilder setDelay(int delay) {
        this.delay = delay;
        return this;
    }

    @Override
    public ViewRule build() {
        checkName();
        // Later groups replace equal rules from earlier ones, so an equal blocked rule wins over
        // an allowed, optional or required one.
        addRules(requiredRules);
        addRules(optionalRules);
        addRules(allowedRules);
        addRules(blockedRules);
        return new ViewRule(this);
    }
}
