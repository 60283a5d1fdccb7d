package com.talrolio.mobile.common.ui.widgets;

import android.content.Context;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Simple view for enforcing password requirements.  The widget
 * houses a rule list and an NonEmptyEditText for verification.
 *
 *
 */
public class StrengthWidget extends RelativeLayout {

    /**
     * Base interface for a rule to be enforced.
     */
    public static interface StrengthRule {
        /**
         * Accepts a potential password and returns
         * a boolean of whether or not the password meets
         * the rule's requirements.
         * @param input
         * @return true if a string meets this rule's criteria
         */
        public boolean matches(String input);

        /**
         * Returns a string description of the rule this object
         * checks.  For example, a LengthRule might return
         * "1-20 characters".
         * @return user-visible string description
         */
        public String getDescription();
    }

    /**
     * StrengthRule implementation checking the input length.
     */
    final static class LengthRule implements StrengthRule {
        /**
         * Minimum length.  The length of the user input must
         * be >= minLength.
         */
        int minLength;
        /**
         * Maximum length.  The length of the user input must
         * be <= maxLength.
         */
        int maxLength;

        /**
         * {@inheritDoc}
         */
        @Override
        public boolean matches(final String input) {
            // A null input throws NullPointerException.
            final int length = input.length();
            // Both bounds are inclusive; with 8 and 32, lengths 8 and 32 pass and 7 and 33 fail.
            return length >= minLength && length <= maxLength;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public String getDescription() {
            // Built from the bounds, e.g. "8-32 characters".
            return minLength + "-" + maxLength + " characters";
        }
    }

    /**
     * Verifies the text with a RegEx
     */
    final static class RegexRule implements StrengthRule {
        /**
         * Pattern that must be found somewhere in the input.
         */
        String regex;

        /**
         * User-visible string description.
         */
        String description;

        /**
         * {@inheritDoc}
         */
        @Override
        public boolean matches(final String input) {
            // Compiled on every call; an invalid regex throws PatternSyntaxException on the first
            // check, not when the rule is built.
            final Pattern pattern = Pattern.compile(regex);
    		final Matcher matcher = pattern.matcher(input);
            // find() succeeds on a match anywhere; "[0-9]" passes "abc1".
            return matcher.find();
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public String getDescription() {
            return description;
        }
    }

    static class StrengthTextWatcher extends ValidatedInputFieldWatcher {
        final StrengthWidget widget;

        public StrengthTextWatcher(final StrengthWidget widget,
                final ValidatedInputField entity) {
            super(entity);
            this.widget = widget;

        }

        @Override
        public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
        	// Runs on every change, including to empty text; setRules must have been called first,
        	// since checkAllRules iterates ruleViews.
        	widget.checkAllRules(targetField.getText().toString());
        }

    }

    /**
     * The field the user types into.
     */
    private NonEmptyEditText inputField;

    /**
     * The list of all rules in the widget.
     */
    private List<StrengthTextView> ruleViews;

    /**
     * Constructor
     * @param context
     */
    public StrengthWidget(final Context context) {
        super(context);
        setupView(context);
    }

    /**
     * Constructor
     * @param context
     * @param attrs
     */
    public StrengthWidget(final Context context,final AttributeSet attrs) {
        super(context, attrs);
        setupView(context);
    }

    /**
     * Sets up the view for display and gets references to child views.
     * @param context
     */
    private void setupView(final Context context) {
        // Inflates into this widget; the layout must hold strength_field as a NonEmptyEditText or
        // the cast throws ClassCastException.
        final View container = View.inflate(context, com.talrolio.mobile.common.R.layout.common_strength_widget, this);
        inputField = (NonEmptyEditText) container.findViewById(com.talrolio.mobile.common.R.id.strength_field);

        // Enforces an upper bound of 32 characters for the text field
        final InputFilter[] input = {new InputFilter.LengthFilter(32)};
        // Replaces any filters set in the layout.
        inputField.setFilters(input);

        inputField.setTextWatcher(new StrengthTextWatcher(this, inputField));
    }

    /**
     * Sets up the displayed rule list.
     * @param rule1
     * @param rule2
     * @param rule3
     */
    public void setRules(final StrengthRule rule1, final StrengthRule rule2, final StrengthRule rule3) {
        // A fresh list on each call drops earlier bindings; at most three rules are shown.
        ruleViews = new ArrayList<StrengthTextView>();

        bindRule((StrengthTextView) findViewById(com.talrolio.mobile.common.R.id.rule1), rule1);
        bindRule((StrengthTextView) findViewById(com.talrolio.mobile.common.R.id.rule2), rule2);
        bindRule((StrengthTextView) findViewById(com.talrolio.mobile.common.R.id.rule3), rule3);
        // Empty text is skipped here, so the views keep their neutral look until the user types.
        isValidInput(inputField.getText().toString());
    }

    /**
     * Hides, assigns, or reveals the TextView based on whether or not
     * it needs to represent a rule.
     * @param view to bind
     * @param rule to assign to the view
     */
    private void bindRule(final StrengthTextView view, final StrengthRule rule) {
        // GONE, not INVISIBLE, so an unused rule takes no space.
        view.setVisibility(rule == null ? View.GONE : View.VISIBLE);
        view.setRule(rule);
        if (rule != null) {
            ruleViews.add(view);
        }
    }

    /**
     * Validates an entire input by passing it through
     * all of the set rules.
     * @param input text
     * @return true if the text is empty or every rule validates against it,
     *         false if any rule fails
     */
    private boolean isValidInput(final String input) {
        boolean result = true;
        // Empty input passes without touching the views; checkAllRules has no such skip.
        if (!input.isEmpty()) {
            // No early exit: every view is validated so each icon updates even after a failure.
            for (final StrengthTextView view : ruleViews) {
                if (!view.validate(input)) {
                    result = false;
                }
            }
        }
        return result;
    }

    /**
     * Validate against all rules regardless of empty or not
     * @param input
     * @return true if every rule validates against the text
     */
    final boolean checkAllRules(final String input) {
        boolean result = true;

        // Also no early exit, so every rule view refreshes on each keystroke.
        for (final StrengthTextView view : ruleViews) {
            if (!view.validate(input)) {
                result = false;
            }
        }

        return result;
    }

    /**
     * @return text displayed in the widget
     */
    public String getText() {
        return inputField.getText().toString();
    }
}
