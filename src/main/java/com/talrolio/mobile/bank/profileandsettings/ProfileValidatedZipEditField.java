/*
 * Zip code input field on ValidatedInputField that holds error text, focus drawables and reset
 * state, plus shared static regex patterns for other profile fields. isPaymentScheduled hides the
 * error label and returns valid2, which this class sets only to true. resetToDefault puts the
 * field back to its first look: label hidden, gray X shown, background tint cleared, and the error
 * flags false.
 */
package com.talrolio.mobile.bank.profileandsettings;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

import com.talrolio.mobile.bank.ui.widgets.ValidatedInputField;

import java.util.regex.Pattern;

/**
 * Validated input field used for zip code entry.
 */
public class ProfileValidatedZipEditField extends ValidatedInputField {


    private boolean valid2 = true;
    private Pattern invalidPattern;
    private int minimumLength = 0;
    private int errorResId = 0;
    private boolean invalidated = false;


    public ProfileValidatedZipEditField(Context context) {
        super(context);
    }
    public ProfileValidatedZipEditField(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProfileValidatedZipEditField(Context context, AttributeSet attrs,
                                        int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setMinimum(int length){
        this.minimumLength = length;
    }

    public void setError(int errorResId) {

        // Without an error label nothing is stored, so errorResId keeps its old value.
        if ( errorLabel != null ) {
            this.errorResId = errorResId;
            errorLabel.setText(errorResId);
        }
    }

    @Override
    public void setupDefaultAppearance() {
        super.setupDefaultAppearance();
    }

    public void setInvalidPattern(Pattern pattern) {
        this.invalidPattern = pattern;
    }



    /**
     * Matches any single one of < > ( ) & ; ' " [ ] { }; calling find() on its matcher flags text
     * holding any of them.
     */
    public static final Pattern specialCharsPattern
            = Pattern.compile("[<>\\(\\)&;'\"\\[\\]\\{\\}]");
    public static final Pattern htmlCharsPattern
            = Pattern.compile("[<>;\"\\[\\]\\{\\}]");
    /**
     * Matches any character that is not an ASCII letter, apostrophe, space or hyphen, e.g. the 3
     * in "Ann3".
     */
    public static final Pattern nonLetterCharsPattern
            = Pattern.compile("[^a-zA-Z' '-]");
    public static final Pattern nonLetterNoHyphenPattern
            = Pattern.compile("[^a-zA-Z' ']");
    public static final Pattern nonAlphanumericPattern
            = Pattern.compile("[^0-9a-zA-Z' ']");
    public static final Pattern zipPattern
            = Pattern.compile("^[^([0-9]|[0-5]){5}-[0-9]{4}]$");
    /**
     * Matches any character other than ASCII letters, digits, periods, hyphens and whitespace;
     * addressWithHashPattern below also allows '#'.
     */
    public static final Pattern addressPattern
            = Pattern.compile("[^0-9a-zA-Z\\.\\-\\s]");
    public static final Pattern addressWithHashPattern
            = Pattern.compile("[^0-9a-zA-Z\\.\\-\\s#]");
    public static final Pattern phonePattern
            = Pattern.compile("^[^[2-9]{3}-[2-9]{3}-[0-9]{4}]$");

    @Override
    public boolean isPaymentScheduled() {
        hideErrorLabel();
        return valid2;

    }

    @Override
    public boolean onKeyPreIme(int keyCode,KeyEvent event) {
        // Sends the key through the view's normal dispatch before the keyboard sees it and returns
        // whether it was handled.
        return super.dispatchKeyEvent(event);
    }


    @Override
    public void resetToDefault() {
        hideErrorLabel();
        showGrayX();
        // The background must be non-null here, or setColorFilter throws NullPointerException.
        initialize();
        // hasError is inherited; clearing it together with invalidated marks the field as
        // error-free.
        hasError = false;
        invalidated = false;
    }

    /**
     * Clears any color filter applied to the background drawable.
     */
    private void initialize() {
        Drawable background = getBackground();
        background.setColorFilter(null);
    }

    @Override
    protected void hideErrorLabel() {
        if(errorLabel != null) {
            errorLabel.setVisibility(View.GONE);
        }

    }

    @Override
    public void validate() {
        if(valid2){
        }
    }

    @Override
    protected void clearDrawables() {
        setCompoundDrawables(null, null, null, null);
    }

    @Override
    public void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);

        if(focused) {
            showGrayX();

        } else {
            clearDrawables();

        }
    }



}
