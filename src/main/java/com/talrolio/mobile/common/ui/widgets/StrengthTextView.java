package com.talrolio.mobile.common.ui.widgets;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.talrolio.mobile.common.ui.widgets.StrengthWidget.StrengthRule;

/**
 * Text view to display the password strength requirement list.
 *
 *
 */
public class StrengthTextView extends TextView {
    /**
     * Resource ids only; they are resolved in setupColors and setupDefaultDrawables.
     */
    private static final int checkmarkRes = com.talrolio.mobile.common.R.drawable.loginassistance_green_checkmark;
    private static final int exclamationRes = com.talrolio.mobile.common.R.drawable.loginassistance_red_exclamation;
    private static final int validColorRes = com.talrolio.mobile.common.R.color.strength_valid;
    private static final int invalidColorRes = com.talrolio.mobile.common.R.color.strength_invalid;
    private static final int grayColorRes = com.talrolio.mobile.common.R.color.gray;


    /**
     * The rule to enforce.
     */
    private StrengthRule rule;

    /**
     * Cached text color values.
     */
    private int validColor, invalidColor, neutralColor;

    /**
     * Icons to display for pass/fail
     */
    private Drawable validIcon = null;
    private Drawable invalidIcon = null;

    /**
     * Cached value of the last validation
     */
    private Boolean lastValid = null;

    /**
     * Constructor.
     * @param context
     */
    public StrengthTextView(final Context context) {
        super(context);
        setupColors(context);
        setupDefaultDrawables(context);
    }

    /**
     * Constructor w/ custom icons
     * @param context
     */
    public StrengthTextView(final Context context,
            final Drawable validIcon, final Drawable invalidIcon) {
        // Custom icons replace the defaults, which are not loaded here; a null icon shows no icon
        // for that state.
        super(context);
        setupColors(context);
        this.validIcon = validIcon;
        this.invalidIcon = invalidIcon;
    }

    /**
     * Constructor.
     * @param context
     * @param attrs
     */
    public StrengthTextView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        setupColors(context);
        setupDefaultDrawables(context);
    }

    /**
     * Initialize the drawables for icons
     * @param context
     */
    private void setupDefaultDrawables(final Context context) {
        this.validIcon = context.getResources().getDrawable(checkmarkRes);
        this.invalidIcon = context.getResources().getDrawable(exclamationRes);
    }

    /**
     * Load the text colors from the resources.
     */
    protected void setupColors(final Context context) {
        neutralColor = context.getResources().getColor(grayColorRes);
        validColor = context.getResources().getColor(validColorRes);
        invalidColor = context.getResources().getColor(invalidColorRes);
    }

    /**
     * @return Reference to the rule this TextView is tracking.
     */
    public StrengthRule getRule() {
        return rule;
    }

    /**
     * Sets the current rule and updates the TextView with the description.
     * Override this function if you add a new type of StrengthRule implementation.
     * @param rule
     */
    public void setRule(final StrengthRule rule) {
        this.rule = rule;
        // A null rule keeps the previous text on screen.
        if (rule != null) {
            setText(rule.getDescription());
        }
    }

    /**
     * Enforces the stored rule on a String
     * Override this function if you add a new type of StrengthRule implementation.
     * @param input
     * @return true if this rule was met, false if not
     */
    public boolean validate(final String input) {
        boolean valid;

        if (rule == null) {
            // With no rule, the input passes and icon and color stay as they are.
            valid = true;
        } else {
            valid = rule.matches(input);

            // Icon and color change only on the first validation or when the result flips, so
            // repeated same results leave the drawables alone.
            if (lastValid == null || valid != lastValid.booleanValue()) {

                //set icon
                this.setCompoundDrawablesWithIntrinsicBounds((valid?validIcon:invalidIcon), null, null, null);

               //set color
                setTextColor(valid ? validColor : invalidColor);
            }
            // Updated only when a rule exists.
            lastValid = valid;
        }
        return valid;
    }


    /**
     * Setter for validColor
     * @param color
     */
    public void setValidColor(final int color) {
        // Takes a color value, not a resource id; it shows only when the next validation flips the
        // result.
        this.validColor = color;
    }

    /**
     * Setter for invalidColor
     * @param color
     */
    public void setInvalidColor(final int color) {
        // Same as setValidColor: a color value, shown on the next result flip.
        this.invalidColor = color;
    }

}
