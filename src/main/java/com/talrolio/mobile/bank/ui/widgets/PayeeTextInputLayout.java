/*
 * Validates the text of a CmnEditText and shows the result. The edit is stored in the inherited
 * mEditText by one of the setMyEditText overloads, and one of them must run before validation,
 * because every check reads from it. errorCheck sends the check to validateAmount when an amount
 * flag is set, and to validateText otherwise, unless setErrorIgnore(true) has turned checks off.
 * Each validator applies its checks in a fixed order and stops at the first failure. On failure it
 * shows that failure's message, tints the edit's background and the error text with the error
 * color. When the input passes, it resets the tint to a neutral color and hides the error.
 */
package com.talrolio.mobile.bank.ui.widgets;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.support.design.widget.TextInputLayout;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.common.uiwidget.CmnEditText;
import com.talrolio.mobile.common.uiwidget.CmnTextInputLayout;

import java.lang.reflect.Field;
import java.util.regex.Pattern;

/**
 * Extends CmnTextInputLayout with the validations used by payee text input layouts
 */
public class PayeeTextInputLayout extends CmnTextInputLayout {

    /**
     * Dollar bounds used by isBelowMinAmount and isAboveMaxAmount. Both bounds are exclusive, so
     * 1.00 and 25000.00 are accepted.
     */
    private static final Double minAmount = 1.0;
    private static final Double maxAmount = 25000.0;
    private boolean required = false;
    private boolean amountValidation = false;

    private int minLength;
    private String lengthError;
    private String patternError;
    private String emptyError;
    private Context context;
    private Pattern invalidPattern;
    private Runnable errorRunnable;
    private boolean errorIgnored = false;
    /**
     * When set, the field is validated as an amount with lower and upper bounds
     */
    private boolean amountRangeValidation = false;
    /**
     * field lowThreshold stores the low threshold value
     */
    private float lowThreshold = -1;
    /**
     * field highThreshold stores the high threshold value
     */
    private float highThreshold = -1;

    private String extraText;
    private String extraTextTwo;

    public PayeeTextInputLayout(Context context) {
        super(context);
        this.context = context;
    }

    public PayeeTextInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * Also stores amountValidation, which makes errorCheck use validateAmount. The superclass gets
     * empty messages because this class shows its own stored messages.
     */
    public void setMyEditText(CmnEditText mEditText, boolean required, int minLength, String lengthError, String patternError, String emptyError, boolean amountValidation) {
        this.mEditText = mEditText;
        this.minLength = minLength;
        this.required = required;
        this.lengthError = lengthError;
        this.patternError = patternError;
        this.emptyError = emptyError;
        this.amountValidation = amountValidation;

        super.setMyEditText(mEditText, "", "");
    }

    /**
     * Unlike the seven-argument overload, this leaves amountValidation at its current value.
     */
    public void setMyEditText(CmnEditText mEditText, boolean required, int minLength, String lengthError, String patternError, String emptyError) {
        this.mEditText = mEditText;
        this.minLength = minLength;
        this.required = required;
        this.lengthError = lengthError;
        this.patternError = patternError;
        this.emptyError = emptyError;
        super.setMyEditText(mEditText, "", "");
    }

    /**
     * @param mEditText            the Component been used for validation
     * @param required             Mandatory field or optional field
     * @param minLength            Min length allowed
     * @param lengthError          Message to be shown when length of the input doesn't match
     * @param patternError         Message to be shown when the input matches the invalid pattern
     * @param emptyError           Message to be shown when a mandatory input is empty
     * @param amountRangeValidation flag to check low and high threshold
     * @param lowThreshold         low threshold value
     * @param highThreshold        high threshold value
     * @param extraText            additional text
     * @param extraTextTwo         second additional text
     */
    public void setMyEditText(CmnEditText mEditText, boolean required, int minLength, String lengthError, String patternError, String emptyError, boolean amountRangeValidation, float lowThreshold, float highThreshold, String extraText, String extraTextTwo) {
        // Runs the six-argument overload first, then stores the range settings. Setting
        // amountRangeValidation to true also sends errorCheck to validateAmount.
        setMyEditText(mEditText, required, minLength, lengthError, patternError, emptyError);
        this.amountRangeValidation = amountRangeValidation;
        this.lowThreshold = lowThreshold;
        this.highThreshold = highThreshold;
        this.extraText = extraText;
        this.extraTextTwo = extraTextTwo;
    }

    /***
     * Validates the text of the field and shows or clears the error
     *
     */
    public void validateText(String lengthError, String patternError, String emptyError) {
        // The checks run in this order: empty, invalid pattern, zip check, then minimum length.
        // Only the first failure is reported. For example, "12" with minLength 5 and no pattern
        // match gives lengthError. Because the text is trimmed, input made only of spaces counts
        // as empty.
        boolean hasError = false;
        String text = mEditText.getText().toString().trim();
        Resources res = context.getResources();

        if (text.isEmpty() && !optionalField) {
            setError(emptyError);
            hasError = true;
        } else if (!text.isEmpty() && invalidPattern != null && invalidPattern.matcher(text)
                .find()) {
            setError(patternError);
            hasError = true;
        } else if (!text.isEmpty() && mEditText.textStyle.equalsIgnoreCase("zip")) {

            if (mEditText.check()) {
                hasError = false;
            } else {
                setError(lengthError);
                hasError = true;
            }

        } else if (!text.isEmpty() && text.length() < minLength) {
            setError(lengthError);
            hasError = true;
        } else {
            hasError = false;
        }

        if (hasError) {
            try {

                setErrorEnabled(true);

                // The background tint is posted to the edit's message queue, so it runs after the
                // current UI pass instead of straight away.
                errorRunnable = new Runnable() {
                    @Override
                    public void run() {
                        mEditText.getBackground()
                                .setColorFilter(getResources().getColor(R.color.cmn_error_text),
                                        PorterDuff.Mode.SRC_ATOP);
                    }
                };

                this.mEditText.post(errorRunnable);

                // Reads the private mErrorView of the support TextInputLayout by reflection so its
                // text can be colored. Any exception from these steps is caught and not acted on.
                Field f_mErrorView = TextInputLayout.class.getDeclaredField("mErrorView");
                f_mErrorView.setAccessible(true);
                TextView textView = (TextView) f_mErrorView.get(this);
                textView.setTextColor(getResources().getColor(R.color.cmn_error_text));
                mEditText.invalidate();
                mEditText.requestLayout();
            } catch (Exception ex) {
            }
        } else {
            // Valid input puts back the neutral tint and turns the error off, which also hides the
            // error child.
            mEditText.getBackground()
                    .setColorFilter(res.getColor(R.color.cmn_disable_12aplha_black),
                            PorterDuff.Mode.SRC_ATOP);
            setErrorEnabled(false);
        }
    }

    @Override
    public void errorCheck(String errorMessage) {
        // The errorMessage argument is not used; the messages stored by setMyEditText are used
        // instead.
        if (!errorIgnored) {
            if (amountValidation || amountRangeValidation) {
                validateAmount(this.lengthError, this.patternError, this.emptyError);
            } else {
                validateText(this.lengthError, this.patternError, this.emptyError);
            }
        }
    }

    public void validateAmount(String lengthError, String patternError, String emptyError) {
        // The order differs from validateText: the length check runs before the style check, and
        // there is no zip branch. An "amount" field that passes the length check is then checked
        // against the bounds. For example, "$0.50" parses to 0.5, which is below 1.0, so the
        // minimum-amount error is shown.
        boolean hasError = false;
        String text = mEditText.getText().toString().trim();
        Resources res = context.getResources();

        if (text.isEmpty() && !optionalField) {
            setError(emptyError);
            hasError = true;
        } else if (!text.isEmpty() && invalidPattern != null && invalidPattern.matcher(text)
                .find()) {
            setError(patternError);
            hasError = true;
        } else if (!text.isEmpty() && text.length() < minLength) {
            setError(lengthError);
            hasError = true;
        } else if (!text.isEmpty() && mEditText.textStyle.equalsIgnoreCase("amount")) {

            // The value returned by check() is not read here. Only the two range checks decide the
            // error.
            mEditText.check();
            if (isBelowMinAmount()) {
                setError(res.getString(R.string.make_payment_min_amt_error));
                hasError = true;
            } else if (isAboveMaxAmount()) {
                setError(res.getString(R.string.make_payment_max_amt_error));
                hasError = true;
            } else {
                hasError = false;
            }

        } else {
            hasError = false;
        }

        if (hasError) {
            try {

                setErrorEnabled(true);

                errorRunnable = new Runnable() {
                    @Override
                    public void run() {
                        mEditText.getBackground()
                                .setColorFilter(getResources().getColor(R.color.cmn_error_text),
                                        PorterDuff.Mode.SRC_ATOP);
                    }
                };

                this.mEditText.post(errorRunnable);

                Field f_mErrorView = TextInputLayout.class.getDeclaredField("mErrorView");
                f_mErrorView.setAccessible(true);
                TextView textView = (TextView) f_mErrorView.get(this);
                textView.setTextColor(getResources().getColor(R.color.cmn_error_text));
                mEditText.invalidate();
                mEditText.requestLayout();
            } catch (Exception ex) {
            }
        } else {
            mEditText.getBackground()
                    .setColorFilter(res.getColor(R.color.cmn_disable_12aplha_black),
                            PorterDuff.Mode.SRC_ATOP);
            setErrorEnabled(false);
        }
    }

    /**
     * Strips '$' and ',' and parses the rest as dollars, e.g. "$25,000.01" -> 25000.01 > 25000.0.
     * Text that cannot be parsed returns false.
     */
    public boolean isAboveMaxAmount() {
        String amountString = mEditText.getText().toString().replaceAll("[$,]", "");
        if (amountString.contains(".")) {
            try {
                return (Double.parseDouble(amountString) > maxAmount);
            } catch (Exception e) {
                return false;
            }
        } else {
            try {
                return ((Double.parseDouble(amountString) > maxAmount));
            } catch (Exception e) {
                return false;
            }
        }
    }

    /**
     * Parses the same way as isAboveMaxAmount(), e.g. "0.99" -> 0.99 < 1.0. Text that
     * cannot be parsed returns false, so it is never flagged as too low.
     */
    public boolean isBelowMinAmount() {
        String amountString = mEditText.getText().toString().replaceAll("[$,]", "");
        if (amountString.contains(".")) {
            try {
                return (Double.parseDouble(amountString) < minAmount);
            } catch (Exception e) {
                return false;
            }
        } else {
            try {
                return ((Double.parseDouble(amountString) < minAmount));
            } catch (Exception e) {
                return false;
            }
        }
    }

    public void setInvalidPattern(Pattern invalidPattern) {
        this.invalidPattern = invalidPattern;
    }

    /**
     * Shows any message as an error, whatever the current text is. Unlike the validators, it
     * prints the stack trace of any failure.
     */
    public void showError(String message) {
        try {
            setError(message);
            setErrorEnabled(true);
            errorRunnable = new Runnable() {
                @Override
                public void run() {
                    mEditText.getBackground()
                            .setColorFilter(getResources().getColor(R.color.cmn_error_text),
                                    PorterDuff.Mode.SRC_ATOP);
                }
            };

            this.mEditText.post(errorRunnable);

            Field f_mErrorView = TextInputLayout.class.getDeclaredField("mErrorView");
            f_mErrorView.setAccessible(true);
            TextView textView = (TextView) f_mErrorView.get(this);
            textView.setTextColor(getResources().getColor(R.color.cmn_error_text));
            mEditText.invalidate();
            mEditText.requestLayout();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Once an edit is attached, the layout is shifted 3dp to the left with negative padding.
        // At density 2.0 that is -6px.
        if (mEditText != null) {
            this.setPadding((-1 * dpToPx4(3)), 0, 0, 0);
        }
        super.onLayout(changed, left, top, right, bottom);
    }

    private int dpToPx4(int dp) {
        // applyDimension returns a float, and the cast cuts off the fraction. At density 1.5, 3dp
        // gives 4.5, which becomes 4px.
        return ((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics()));
    }

    @Override public void setErrorEnabled(boolean enabled) {
        super.setErrorEnabled(enabled);

        // When the error is turned off, the child at index 1 is also set to GONE, so it takes up
        // no space. This only happens when there is more than one child.
        if(!enabled) {
            if (getChildCount() > 1) {
                View errorView = getChildAt(1);
                if (errorView != null) {
                    errorView.setVisibility(GONE);
                }
            }
        }
    }

    /**
     * While this is true, errorCheck returns without validating or changing the error display.
     */
    public void setErrorIgnore(boolean mErrorIgnored) {
        this.errorIgnored = mErrorIgnored;
    }

}
