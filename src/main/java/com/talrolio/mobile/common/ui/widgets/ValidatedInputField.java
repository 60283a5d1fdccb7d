/*
 * Abstract EditText that checks its own content through the subclass's isInputValid and switches
 * between a neutral look and an error look. When the field gains focus, any error is cleared and a
 * gray clear X appears. When it loses focus, validate runs: a valid field ends with no icon, while
 * an invalid one gets a red X, a red-tinted background, a visible error label and a listener call.
 * Tapping near the right edge while either X is showing empties the text. The public hasError and
 * isValid flags are kept up to date by these paths so callers can read them after a focus change.
 */
package com.talrolio.mobile.common.ui.widgets;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.talrolio.mobile.common.R;

/**
 * Base editText component for input fields. Shows error and notifies a listener when error exist.
 */
public abstract class ValidatedInputField extends EditText {
    /**
     * Optional label from the surrounding layout. Every show, hide and setText call on it is
     * skipped while it is null, so a field without setErrorLabel still works.
     */
    protected TextView errorLabel;
    /**
     * hasError is cleared by clearError and clearText. isValid becomes false only in setErrors,
     * and becomes true again only through a passing validate or clearText, so the clearError done
     * on focus leaves it unchanged.
     */
    public boolean hasError = false;
    public boolean isValid = true;
    public static final int DEFAULT_BACKGROUND = R.drawable.common_edit_text_grey_line;
    private ValidatedInputFieldListener listener;
    private ValidatedInputFieldWatcher textWatcher;
    ValidatedInputField self;
    InputFilter[] inputFilters = new InputFilter[1];
    /**
     * Icons are loaded lazily and then kept. The same instances are set as compound drawables and
     * later matched with equals in isClearIcon.
     */
    private Drawable redX = null;
    private Drawable grayX = null;
    private Drawable greenCheck = null;
    private Drawable downArrow = null;

    public ValidatedInputField(Context context) {
        super(context);
        initField();
    }

    public ValidatedInputField(Context context, AttributeSet attrs) {
        super(context, attrs);
        initField();
    }

    public ValidatedInputField(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initField();
    }

    /**
     * Runs from every constructor, so it executes before any subclass field initializers;
     * overridable hooks such as setupInputRestrictions cannot rely on subclass fields. self is
     * assigned before the touch listener that reads it is installed.
     */
    protected void initField() {
        setupFocusListener();
        setupTextWatcher();
        setupInputRestrictions();
        setupDefaultAppearance();
        self = this;
        // Keeps the keyboard from switching to its full-screen extract editor. It replaces the
        // whole IME options value, including any set from XML.
        self.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        setupTouchListener();
    }

    public void setupDefaultAppearance() {
        setBackgroundResource(DEFAULT_BACKGROUND);
        setTextColor(getResources().getColor(R.color.field_copy));
        applyFieldHeight();
    }

    protected void applyFieldHeight() {
        setHeight(getResources().getDimensionPixelSize(R.dimen.input_field_height));
    }

    public void setErrorLabel(TextView errorLabel) {
        this.errorLabel = errorLabel;
    }

    protected void hideErrorLabel() {
        if(errorLabel != null) {
            errorLabel.setVisibility(View.GONE);
        }
    }

    protected void showErrorLabel() {
        if(errorLabel != null) {
            errorLabel.setVisibility(View.VISIBLE);
        }
    }

    private void setupFocusListener() {
        this.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // Icons are removed on every focus change, so both handlers start from no icon.
                clearDrawables();
                if (hasFocus) {
                    onFieldFocused();
                } else {
                    onFieldUnfocused();
                }
            }
        });
    }

    /** The field gains focus: it shows no error while the customer types. */
    protected void onFieldFocused() {
        clearError();
    }

    /** The field loses focus: it is checked, and a valid one shows no icon. */
    protected void onFieldUnfocused() {
        // clearError shows the gray X again, so clearDrawables must follow it for a valid field to
        // end with no icon. An invalid field keeps the red X left by setErrors.
        validate();
        if (!hasError) {
            clearError();
            clearDrawables();
        }
    }

    /**
     * Converts 10dp into pixels to use as the padding between the text and the right drawable.
     */
    private int getRightDrawablePadding() {
        // Adding 0.5 before truncation rounds to the nearest pixel: density 2.0 gives 20.5, which
        // becomes 20.
        final float scale = getResources().getDisplayMetrics().density;
        return (int) (10 * scale + 0.5f);
    }

    /**
     * Shows the clear X
     */
    protected void showGrayX() {
        this.setCompoundDrawablesWithIntrinsicBounds(null, null, getGrayX(), null);
        setCompoundDrawablePadding(getRightDrawablePadding());
    }

    /**
     * Shows the red X
     */
    protected void showRedX() {
        this.setCompoundDrawablesWithIntrinsicBounds(null, null, getRedX(), null);
        setCompoundDrawablePadding(getRightDrawablePadding());
    }

    /**
     * Removes the compound drawables
     */
    public void clearDrawables() {
        this.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
    }

    protected void setupTextWatcher() {
        this.setTextWatcher(new ValidatedInputFieldWatcher(this));
    }

    /**
     * The old watcher is removed first, so only one ValidatedInputFieldWatcher listens at a time.
     * Passing null just detaches the current one.
     */
    public void setTextWatcher(ValidatedInputFieldWatcher textWatcher) {
        if(this.textWatcher != null) {
            this.removeTextChangedListener(this.textWatcher);
        }
        this.textWatcher = textWatcher;
        if(this.textWatcher != null) {
            this.addTextChangedListener(this.textWatcher);
        }
    }

    protected Drawable getRedX() {
        if(redX == null) {
            Resources res = getResources();
            redX = res.getDrawable(R.drawable.x_red);
        }
        return redX;
    }

    protected Drawable getGrayX() {
        if(grayX == null) {
            Resources res = getResources();
            grayX = res.getDrawable(R.drawable.common_edit_text_x_grey);
        }
        return grayX;
    }

    protected Drawable getGreenCheck() {
        if(greenCheck == null) {
            Resources res = getResources();
            greenCheck = res.getDrawable(R.drawable.checkmark_green);
        }
        return greenCheck;
    }

    protected Drawable getDownArrow() {
        if(downArrow == null) {
            Resources res = getResources();
            downArrow = res.getDrawable(R.drawable.down_arrow);
        }
        return downArrow;
    }

    /**
     * setErrors also sets both flags, so either branch leaves hasError and isValid consistent.
     */
    public void validate() {
        if(this.isInputValid()) {
            clearError();
            hasError = false;
            isValid = true;
        } else {
            setErrors();
            hasError = true;
        }
    }

    protected void setupInputRestrictions() {}

    /**
     * The listener is called before any visual change. The background resource is reloaded before
     * the red filter is applied.
     */
    public void setErrors() {
        if(listener != null) {
            listener.onError();
        }
        this.showErrorLabel();
        this.showRedX();
        this.setBackgroundResource(DEFAULT_BACKGROUND);
        this.getBackground().setColorFilter(getRedFilter());
        hasError = true;
        isValid = false;
    }

    public abstract boolean isInputValid();

    /**
     * Leaves the gray clear X showing rather than no icon, and does not touch isValid.
     */
    public void clearError() {
        hideErrorLabel();
        showGrayX();
        clearErrorColor();
        hasError = false;
    }

    public void setErrorText(int resId) {
        if(errorLabel != null) {
            errorLabel.setText(resId);
        }
    }

    private LightingColorFilter getRedFilter() {
        final Resources res = getResources();
        final int c1 = res.getColor(R.color.opaque);
        final int c2 = res.getColor(R.color.error_indicator);
        // LightingColorFilter multiplies each RGB channel by the first colour and then adds the
        // second, tinting the background toward the error colour.
        final LightingColorFilter filter = new LightingColorFilter(c1, c2);
        return filter;
    }

    private void clearErrorColor() {
        getBackground().setColorFilter(null);
    }

    private void setupTouchListener() {
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Index 2 is the right drawable, the only slot this class fills.
                final Drawable[] drawables = self.getCompoundDrawables();
                //If the right drawable is a clear X and the touch is on it
                if (isClearIcon(drawables[2]) && isClearIconTouch(motionEvent)) {
                    //Clear the text
                    clearText();
                    //Clear the image
                    clearDrawables();
                }
                // Returning false lets EditText handle the same touch as usual, so focus and
                // cursor placement still happen.
                return false;
            }
        });
    }

    private boolean isClearIcon(final Drawable icon) {
        return  getRedX().equals(icon) || getGrayX().equals(icon);
    }

    /**
     * The hit zone is a strip as wide as the red X, just inside the right padding, and only
     * ACTION_UP counts. For example, a width of 600, right padding of 20 and a 48 px icon accept x
     * > 532.
     */
    private boolean isClearIconTouch(final MotionEvent event) {
        return event.getX() > self.getWidth() - self.getPaddingRight()
                - getRedX().getIntrinsicWidth() && event.getAction() == MotionEvent.ACTION_UP;
    }

    protected void clearText() {
        // Marks the field valid without running isInputValid, and keeps the gray X showing so the
        // field stays clearable.
        setText("");
        clearError();
        showGrayX();
        isValid = true;
    }

    public TextView getErrorLabel() {
        return errorLabel;
    }

    public ValidatedInputFieldListener getListener() {
        return listener;
    }

    public void setListener(final ValidatedInputFieldListener listener) {
        this.listener = listener;
    }
}
