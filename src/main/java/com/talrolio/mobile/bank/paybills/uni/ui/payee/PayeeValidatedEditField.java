/*
 * Checks a payee field's text against a minimum length and an optional invalid-character pattern,
 * picked from the public patterns here, and writes failure text into errorLabel. The validating
 * flag, set by showError2 and cleared by resetToDefault, makes the check fail so a caller's error
 * stays up; validationEnabled, when false, makes the check pass and makes validate do nothing. On
 * tablets the back key is taken before the keyboard sees it, and the same tablet flag decides how
 * the error label hides.
 */
package com.talrolio.mobile.bank.paybills.uni.ui.payee;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.navigation.BankDrawerActivity;
import com.talrolio.mobile.bank.paybills.uni.ui.payee.BankAddPayeeFragmentTablet;
import com.talrolio.mobile.bank.ui.widgets.ValidatedInputField;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;
import com.talrolio.mobile.common.shared.utils.CommonUtils;

import java.util.regex.Pattern;

public class PayeeValidatedEditField extends ValidatedInputField {
    /**
     * Each class lists forbidden characters, so with find() one occurrence anywhere fails the
     * text; nonAlphaPattern allows letters, apostrophe, space and hyphen, nonLetterPattern drops
     * the hyphen, and nonAlphanumericPattern adds digits.
     */
    public static final Pattern unsafeCharsPattern  = Pattern.compile("[<>\\(\\)&;\'\"\\[\\]\\{\\}]");
    public static final Pattern htmlUnsafePattern  = Pattern.compile("[<>;\"\\[\\]\\{\\}]");
    public static final Pattern nonAlphaPattern     = Pattern.compile("[^a-zA-Z\' \'-]");
    public static final Pattern nonLetterPattern    = Pattern.compile("[^a-zA-Z\' \']");
    public static final Pattern nonAlphanumericPattern  = Pattern.compile("[^0-9a-zA-Z\' \']");
    /**
     * Matches the whole text unless it is exactly five digits, or five digits, a dash and four:
     * "12345" and "12345-6789" pass, "1234" fails, and empty text passes because [\s\S]+ needs at
     * least one character.
     */
    public static final Pattern zipCodePattern      = Pattern.compile("^(?![0-9]{5}(-[0-9]{4})?\\z)[\\s\\S]+");
    public static final Pattern addressPattern      = Pattern.compile("[^0-9a-zA-Z\\.\\-\\s]");
    public static final Pattern addressWithHashPattern      = Pattern.compile("[^0-9a-zA-Z\\.\\-\\s#]");
    /**
     * Passes only ten digits whose first and fourth are 2 to 9, dashes optional: "212-555-0100"
     * and "2125550100" pass, "112-555-0100" fails, empty text passes.
     */
    public static final Pattern phoneNumberPattern  = Pattern.compile("^(?![2-9][0-9]{2}-?[2-9][0-9]{2}-?[0-9]{4}\\z)[\\s\\S]+");
    private Pattern invalidPattern;
    private int minimumLength = 0;
    private int errorResId = 0;
    private boolean validating = false;
    private boolean validationEnabled = true;

    public PayeeValidatedEditField(final Context context) {
        super(context);
    }

    public PayeeValidatedEditField(final Context context, final AttributeSet attrs){
        super(context, attrs);
    }

    public PayeeValidatedEditField(final Context context, final AttributeSet attrs, final int definedStyle){
        super(context, attrs, definedStyle);
    }

    public void setMinimum(final int minimumLength) {
        this.minimumLength = minimumLength;
    }

    /**
     * A nonzero id stored here stops isPaymentScheduled from overwriting the label with the
     * generic invalid-characters message; nothing is stored when no error label is attached.
     */
    public void setError(final int errorResId) {
        if (errorLabel != null) {
            this.errorResId = errorResId;
            errorLabel.setText(errorResId);
        }
    }

    public void showError2(final String errorMessage) {
        if (errorLabel != null && !CommonUtils.isNullOrEmpty(errorMessage)) {
            // Validation is forced on for this one validate call so the message shows even on a
            // field whose checks are off, then the earlier setting comes back; validating stays
            // true, so later checks fail until resetToDefault.
            boolean oldValue = validationEnabled;
            validationEnabled = true;
            errorLabel.setText(errorMessage);
            errorLabel.setVisibility(View.VISIBLE);
            validating = true;
            validate();
            validating = true;
            validationEnabled  = oldValue;
        }
    }

    public void setInvalidPattern(final Pattern invalidPattern){
        this.invalidPattern = invalidPattern;
    }

    @Override
    public boolean isPaymentScheduled() {
        // Starts as failed while validating is set, and skips every check while validation is off.
        boolean validationPassed = !validating && validationEnabled;
        if ( validationPassed) {

            final String text = getText().toString();

            // With a minimum of 3, "ab" fails the length test; with a minimum of 0, empty text
            // passes both tests.
            if (minimumLength > 0) {
                validationPassed = !CommonUtils.isNullOrEmpty(text);
            }

            if (validationPassed)
                validationPassed &= (text.length() >= minimumLength);

            if ( validationPassed) {
                // The generic message goes onto the label before matching, so it is already there
                // if find() succeeds, unless setError stored a custom id.
                if (invalidPattern != null) {
                    if(errorResId == 0) {
                        errorLabel.setText(R.string.bank_invalid_characters);
                    }
                    validationPassed &= (!invalidPattern.matcher(text).find());
                }
            } else {
                if( errorResId == 0 ) {
                    errorLabel.setText(R.string.bank_invalid_characters);
                }
            }
        }

        // A failure counts only while validation is enabled; with it disabled this returns true
        // whatever the text.
        return (validationPassed ? true : (!validationEnabled));
    }


    @Override
    public boolean onKeyPreIme(final int keyCode, final KeyEvent event) {
        boolean hidKeyEvent = false;
        if (BankDrawerActivity.isTablet){
            // On tablets the back key only closes the keyboard and is consumed; other keys return
            // false.
            if (event.getKeyCode()==KeyEvent.KEYCODE_BACK){
                final InputMethodManager manager = (InputMethodManager)PayeeValidatedEditField.this.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                manager.hideSoftInputFromWindow(this.getWindowToken(), 0);
                // Focus is kept while the add-payee screen is current, so only the keyboard closes
                // there.
                if(!(((BankDrawerActivity)DiscoverActivityManager.getActiveActivity()).getCurrentFragment() instanceof BankAddPayeeFragmentTablet)) {
                    this.clearFocus();
                }
                hidKeyEvent = true;
            }
        } else {
            // Off tablets the event goes through normal dispatch, whose result says whether it was
            // consumed.
            hidKeyEvent = super.dispatchKeyEvent(event);
        }

        return hidKeyEvent;
    }

    @Override
    public void resetToDefault() {
        super.resetToDefault();
        this.validating = false;
    }

    @Override
    protected void hideErrorLabel(){
        if(errorLabel != null) {
            // INVISIBLE keeps the label's space on tablets so rows don't shift; GONE collapses it
            // elsewhere.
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
        // With validation disabled no error is shown.
        if(validationEnabled == true)
            super.validate();
    }
}
