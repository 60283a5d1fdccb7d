/*
 * Holds the state shared by the screen rule builders, plus static checks over rule collections.
 * The subclasses fill this state and pass themselves to the ViewRule constructor. Rules live in an
 * insertion-ordered set, so equal rules appear only once.
 */
package app.screen.rules;

import android.text.TextUtils;

import java.util.Collection;
import java.util.LinkedHashSet;

import agent.config.MaskViewProperty;
import agent.config.ViewRule;
import app.logging2.Logger;
import app.logging2.LoggerFactory;
import app.device.util.CollectionUtils;

public abstract class ScreenRulesBase {
    public static final Logger logger = LoggerFactory.getLogger(ScreenRulesBase.class);
    /**
     * LinkedHashSet relies on MaskViewProperty equality; getRules returns this set itself, not a
     * copy.
     */
    public final Collection<MaskViewProperty> rules = new LinkedHashSet<MaskViewProperty>();
    public int threshold = 0;
    public boolean enabled = false;
    public String screenName;
    public boolean useDefault;
    public int delay = 0;
    public boolean masked;
    public boolean strict = false;
    public boolean trackable;
    /**
     * Default rate; MergingScreenRulesBuilder only ever raises it.
     */
    public double samplingRate = 0.3;

    public abstract ViewRule build();

    public static boolean hasNonEmptyName(Collection<MaskViewProperty> rules) {
        for (MaskViewProperty rule: rules) {
            if (!CollectionUtils.isNullOrEmpty(rule.getPathSegments())) {
                return true;
            }
        }
        return false;
    }

    public static boolean hasNonEmptyText(Collection<MaskViewProperty> rules) {
        for (MaskViewProperty rule: rules) {
            if (!TextUtils.isEmpty(rule.getSelector())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Removing first makes the incoming rule replace an equal one and move to the end of the
     * order.
     */
    public static void replaceRule(Collection<MaskViewProperty> rules, MaskViewProperty rule) {
        rules.remove(rule);
        rules.add(rule);
    }

    public static boolean hasEncryptedRule(Collection<MaskViewProperty> rules) {
        for (MaskViewProperty rule : rules) {
            // Returns true as soon as any rule's visibility flags ask for encryption.
            if (rule.getVisibilityFlags().shouldEncrypt()) {
                return true;
            }
        }
        return false;
    }

    public void addRules(Collection<MaskViewProperty> rules) {
       if (CollectionUtils.isNullOrEmpty(rules)) {
           return;
       }
       // On an empty set, addAll keeps the first of equal incoming rules; otherwise each incoming
       // rule goes through replaceRule, so the last of equal ones is kept.
       if (this.rules.isEmpty()) {
           this.rules.addAll(rules);
       } else {
           for (MaskViewProperty rule : rules) {
              replaceRule(this.rules, rule);
           }
       }
    }

    public void checkName() {
        if (TextUtils.isEmpty(screenName)) {
            // Both builders call this first in build, so no ViewRule is made for an unnamed
            // screen.
            logger.log('s', "Try set SensitiveScreenRules with empty name");
            throw new IllegalArgumentException("screen name can't by empty");
        }
    }

    public int getDelay() {
        return delay;
    }

    public String getScreenName() {
        return screenName;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isMasked() {
        return masked;
    }

    public boolean isStrict() {
        return strict;
    }

    public boolean isTrackable() {
        return trackable;
    }

    public boolean isUseDefault() {
        return useDefault;
    }

    public Collection<MaskViewProperty> getRules() {
        return rules;
    }

    public int getThreshold() {
        return threshold;
    }

    public double getSamplingRate() {
        return samplingRate;
    }
}
