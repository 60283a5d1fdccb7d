package com.talrolio.mobile.bank.ui.widgets;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.LightingColorFilter;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.common.shared.utils.CommonUtils;

/**
 * Custom validating {@link EditText} that requires the field not to be empty
 */

public class NonEmptyAlertEditText extends ValidatedInputField {

    /**
     * These public values have getters and setters but are not read anywhere in this class.
     */
    public int statusDefault;
    public int statusMaximum;
    public int statusMinimum;
    public int subscriptionDefaultValue;
	/**
	 * One shared background drawable resource applies to every instance.
	 */
	public static final int defaultBackgroundRes = R.drawable.common_edit_text_orange_line;

    /**
     * Creates the validating field
     *
     * @param context
     *            this is the view context
     * @param attrs
     *            the attributes associated with this view
     */
    public NonEmptyAlertEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // All three constructors repeat the same two setup calls after super, so keep them in
        // step.
        setupDefaultAppearance();
        setupFocusListener();
    }

    public NonEmptyAlertEditText(Context context) {
        super(context);
        setupDefaultAppearance();
        setupFocusListener();
    }


    public NonEmptyAlertEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setupDefaultAppearance();
        setupFocusListener();
    }

    /**
     * @return The statusDefault for this view
     */
    public int getStatus_default() {
        return statusDefault;
    }

    /**
     * Set the status default for this view
     *
     * @param status_default
     *            the value for this edittext
     */
    public void setStatus_default(final int status_default) {
        this.statusDefault = status_default;
    }

    /**
     * @return The status maximum value
     */
    public int getStatus_maximum() {
        return statusMaximum;
    }

    /**
     * Set the maximum allowable status for this edittext
     *
     * @param status_maximum
     *            the maximum value allowed
     */
    public void setStatus_maximum(final int status_maximum) {
        this.statusMaximum = status_maximum;
    }

    /**
     * @return The status minimum value
     */
    public int getStatus_minimum() {
        return statusMinimum;
    }

    /**
     * Set the minimum allowable status for this edittext
     *
     * @param status_minimum
     *            the minimum value allowed
     */
    public void setStatus_minimum(final int status_minimum) {
        this.statusMinimum = status_minimum;
    }

    /**
     * @return The subscription value
     */
    public int getSubscription_default_value() {
        return subscriptionDefaultValue;
    }

    /**
     * Set the subscription default value
     *
     * @param subscription_default_value
     *            the updated subscription value
     */
    public void setSubscription_default_value(
            final int subscription_default_value) {
        this.subscriptionDefaultValue = subscription_default_value;
    }

    /**
     * @return true if the field is not empty
     */
    @Override
    public boolean isPaymentScheduled() {
        // Checks that the input is not empty
        return !CommonUtils.isNullOrEmpty(getText().toString());
    }

    /**
     * Triggers the edit text to show the error signifier and puts an error
     * message underneath as long as the view is empty
     */
    @Override
    protected void showErrorLabel() {
        if (errorLabel != null) {
            // The label's visibility follows initialize(), which is true when the text is null or
            // empty.
            if (initialize()) {
                errorLabel.setVisibility(View.VISIBLE);
            } else {
                errorLabel.setVisibility(View.GONE);
            }
        }
    }

    /**
     * @return true if the field is empty
     */
    public boolean initialize() {
        // The same test as isPaymentScheduled, negated.
        return CommonUtils.isNullOrEmpty(getText().toString());
    }

    /**
     * Sets the appearance of this view to its default appearance.
     */
    @Override
    public void setupDefaultAppearance() {

        // The orange line background and orange text form the default look, followed by the
        // parent's height setup.
        setBackgroundResource(defaultBackgroundRes);
        setTextColor(getResources().getColor(R.color.orange));
        setupHeight();
    }

    /**
     * Gets a {@link LightingColorFilter} using the orange line and normal
     * colors
     *
     * @return the created {@link LightingColorFilter}
     */
    private LightingColorFilter getOrangeFilter() {
        final Resources resources = getResources();
        // LightingColorFilter multiplies each colour by the first value and then adds the second.
        return new LightingColorFilter(resources.getColor(R.color.opaque),
                resources.getColor(R.color.orange));
    }

    /**
     * @see {@link android.view.View#onFocusChanged(boolean, int, android.graphics.Rect)}
     * Shows the alert clear icon on focus; hides the soft keyboard and clears
     * the drawables when focus is lost.
     */
    @Override
    public void onFocusChanged(final boolean gainFocus, final int direction,
            final Rect previouslyFocusedRect) {

        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);

        final InputMethodManager imManager = (InputMethodManager) getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);

        if (gainFocus) {
            // Gaining focus only shows the alert clear icon. Unlike the debit field, it does not
            // force the keyboard up.
            showAlertGrayX();
        } else {
            // Losing focus hides the keyboard and clears the drawables, but does not call
            // validate.
            imManager.hideSoftInputFromWindow(getWindowToken(), 0);
            clearDrawables();
        }
    }
}
