/*
 * Checks a payee field's text against a minimum length and an optional invalid-character pattern,
 * and lets callers force a message through either showError overload. errorShown, set by those
 * overloads and cleared by resetToDefault, makes the check fail while validation is on; turning
 * validation off makes the check pass and makes validate do nothing. The int overload leaves
 * validation off afterwards, while the String overload restores the previous setting. On tablets
 * the back key closes the keyboard and drops focus.
 */
package com.talrolio.mobile.bank.paybills.uni.ui.payee;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.navigation.BankDrawerActivity;
import com.talrolio.mobile.bank.ui.widgets.ValidatedInputFieldBank;
import com.talrolio.mobile.common.shared.utils.CommonUtils;

import java.util.regex.Pattern;

public class PayeeValidatedEditFieldTablet extends ValidatedInputFieldBank {
    /**
     * Each pattern is used with find(), so a single match anywhere in the text fails the check.
     */
    public static final Pattern unsafeCharsPattern  = Pattern.compile("[<>\\(\\)&;\'\"\\[\\]{}]");
    public static final Pattern htmlUnsafePattern  = Pattern.compile("[<>;\"\\[\\]\\{\\}]");
    public static final Pattern nonAlphaPattern     = Pattern.compile("[^a-zA-Z\' \'-]");
    public static final Pattern nonLetterPattern    = Pattern.compile("[^a-zA-Z\' \']");
    public static final Pattern nonAlphanumericPattern  = Pattern.compile("[^0-9a-zA-Z\' \']");
    /**
     * A zero-width match at the start of text that is neither empty nor a five-digit or
     * five-plus-four code: empty text, "12345" and "12345-6789" pass, "12345-" fails.
     */
    public static final Pattern zipCodePattern      = Pattern.compile("^(?!$|[0-9]{5}(-[0-9]{4})?$)");
    public static final Pattern addressPattern      = Pattern.compile("[^0-9a-zA-Z\\.\\-\\s]");
    public static final Pattern addressWithHashPattern      = Pattern.compile("[^0-9a-zA-Z\\.\\-\\s#]");
    /**
     * Both dashes are required here: "212-555-0100" passes, "2125550100" and "112-555-0100" fail,
     * empty text passes.
     */
    public static final Pattern phoneNumberPattern  = Pattern.compile("^(?!$|[2-9][0-9]{2}-[2-9][0-9]{2}-[0-9]{4}$)");
    private Pattern invalidPattern;
    private int minimumLength = 0;
    private int errorResId = 0;
    private boolean errorShown = false;
    private boolean validationEnabled = true;

    /**
     * When set, the screen that owns the field empties it and its error each time it gains focus.
     */
    public boolean clearOnFocus = false;

    public PayeeValidatedEditFieldTablet(final Context context) {
        super(context);
    }

    public PayeeValidatedEditFieldTablet(final Context context, final AttributeSet attrs){
        super(context, attrs);
    }

    public PayeeValidatedEditFieldTablet(final Context context, final AttributeSet attrs, final int definedStyle){
        super(context, attrs, definedStyle);
    }

    public void setMinimum(final int minimumLength) {
        this.minimumLength = minimumLength;
    }

    public void showError(final int errorResId) {
        if (errorLabel != null) {
            // validate runs while validation is on and errorShown is set, so the check fails at
            // that moment; validation is then left off, so isPaymentScheduled returns true
            // afterwards until it is turned back on.
            setValidationEnabled(true);
            errorLabel.setText(errorResId);
            errorLabel.setVisibility(View.VISIBLE);
            errorShown = true;
            validate();
            setValidationEnabled(false);
        }
    }

    public void setError(final int errorResId) {
        if (errorLabel != null) {
            // A nonzero id stored here stops isPaymentScheduled from replacing the label text with
            // the generic invalid-characters message.
            this.errorResId = errorResId;
            errorLabel.setText(errorResId);
        }
    }

    public void showError(final String errorMessage) {
        if (errorLabel != null && !CommonUtils.isNullOrEmpty(errorMessage)) {
            // Unlike the int overload, the earlier validation setting comes back after the forced
            // validate, and empty or null messages are ignored.
            boolean oldValue = validationEnabled;
            validationEnabled = true;
            errorLabel.setText(errorMessage);
            errorLabel.setVisibility(View.VISIBLE);
            errorShown = true;
            validate();
            errorShown = true;
            validationEnabled  = oldValue;
        }
    }

    public void setInvalidPattern(final Pattern invalidPattern){
        this.invalidPattern = invalidPattern;
    }

    @Override
    public boolean isPaymentScheduled() {
        // Fails from the start while a forced error is shown; skips every check while validation
        // is off.
        boolean validationPassed = !errorShown && validationEnabled;
        if ( validationPassed) {

            final String text = getText().toString();

            // A positive minimum also rejects empty text; with minimum 0 the empty string passes
            // the length test.
            if (minimumLength > 0) {
                validationPassed = !CommonUtils.isNullOrEmpty(text);
            }

            if (validationPassed)
                validationPassed &= (text.length() >= minimumLength);

            if ( validationPassed) {
                if (invalidPattern != null) {
                    if(errorResId == 0) {
                        errorLabel.setText(R.string.bank_invalid_characters);
                    }
                    // Written before matching so the generic message is already on the label when
                    // find() succeeds.
                    validationPassed &= (!invalidPattern.matcher(text).find());
                }
            } else {
                if( errorResId == 0 ) {
                    errorLabel.setText(R.string.bank_invalid_characters);
                }
            }
        }

        // A failure counts only while validation is enabled.
        return (validationPassed ? true : (!validationEnabled));
    }


    @Override
    public boolean onKeyPreIme(final int keyCode, final KeyEvent event) {
        boolean hidKeyEvent = false;
        if (BankDrawerActivity.isTablet){
            if (event.getKeyCode()==KeyEvent.KEYCODE_BACK){
                final InputMethodManager manager = (InputMethodManager)PayeeValidatedEditFieldTablet.this.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                manager.hideSoftInputFromWindow(this.getWindowToken(), 0);
                // Focus is dropped on every back press here, whichever screen is showing.
                this.clearFocus();
                hidKeyEvent = true;
            }
        } else {
            hidKeyEvent = super.dispatchKeyEvent(event);
        }

        return hidKeyEvent;
    }

    @Override
    public void resetToDefault() {
        super.resetToDefault();
        // Clears a forced error so the next check runs the real tests.
        errorShown = false;
    }

    @Override
    protected void hideErrorLabel(){
        if(errorLabel != null) {
            if (BankDrawerActivity.isTablet) {
                errorLabel.setVisibility(View.INVISIBLE);
            } else {
                errorLabel.setVisibility(View.GONE);
            }
        }

    }
    public void setValidationEnabled(final boolean validationEnabled) {
        this.validationEnabled = validationEnabled;
        if(validationEnabled == true)
            removeTextWatcher();
        else
            setupTextWatcher();
    }
    @Override
    public void validate() {
        if(validationEnabled == true)
            super.validate();
    }
}
