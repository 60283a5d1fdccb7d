package com.talrolio.mobile.common.uiwidget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatEditText;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.talrolio.mobile.common.R;
import com.talrolio.mobile.common.shared.utils.CommonUtils;

/**
* This class is an abstract class created for the sole purpose of being extended
* by EditText element which determine their input the validity of the text in 
* different ways. It has functionality for hiding and showing error specific 
* content with a passed text label. It will also handle changing the look of 
* EditText  field upon the result of the text being valid or invalid. It will 
* also filter out different types of input
*/
public abstract class CmnValidatedInputField extends AppCompatEditText {

    /**
     * May stay null. Every method here that uses it checks for null first.
     */
    protected TextView errorLabel;
    private CmnValidatedInputField thisEditText;
    private CmnValidatedInputFieldWatcher watcher;

    // This variable will be set to true after the setErrors method is called. 
    // This method doesn't indicate if an editText is valid or invalid it only
    // indicates that setErrors has been called.
    public boolean isInErrorState = false;

    // This will be set to true if no input has been handled and if
    // clearInputFieldState has been called.
    public boolean isInDefaultState = true;

    //EMS Length specific for DatePicker
    protected static final int DATE_PICKER_EMS_LENGTH = 11;

    // Reusable array for filtering. Classes should dynamically set the first
    // value in filterArray to its own Filter extending class which it will
    // pass into setFilters
    InputFilter[] filterArray = new InputFilter[1];

    public CmnValidatedInputField(Context context) {
        super(context);
        basicSetup();
    }

    public CmnValidatedInputField(Context context, AttributeSet attrs) {
        super(context, attrs);
        basicSetup();
    }

    public CmnValidatedInputField(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        basicSetup();
    }
    
    /**
     * Loaded lazily by the getters below and then reused. The touch handling compares drawables by
     * instance, so only these cached objects count as clickable icons.
     */
    private Drawable redX = null;
    private Drawable grayX = null;
    private Drawable greenCheck = null;
    private Drawable downArrow = null;
    private Drawable alertGrayX = null;

    /**
     * This method will execute all of the basic setup required by all extending
     * classes of this abstract superclass
     */
    private void basicSetup() {
        // These hooks run from the superclass constructor. Subclass overrides therefore run before
        // the subclass's own field initializers.
        setupFocusChangedListener();
        setDefaultTextWatcher();
        setupInputRestrictions();
        setupDefaultAppearance();
        thisEditText = this;
        // Replaces any imeOptions from XML. It stops the keyboard from switching to full-screen
        // extract mode.
        thisEditText.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        setupRightDrawableTouchRegion();
    }

    /**
     * Should be overriden by subclasses. This method exists to setup the input
     * field in a default manner
     */
    public void setupDefaultAppearance() {
    }

    /**
     * Add the error label to the field
     * 
     * @param errorLabel
     *            - The label to show.
     */
    public void attachErrorLabel(TextView errorLabel) {
        this.errorLabel = errorLabel;
    }

    /**
     * This method hides the error label and begins to reset everything the 
     * showErrorLabel changes to a default state
     */
    protected void hideErrorLabel() {
        if (errorLabel != null) {
            errorLabel.setVisibility(View.GONE);
        }
    }

    /**
     * This method will make the error label visible
     */
    protected void showErrorLabel() {
        if (errorLabel != null) {
            errorLabel.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Override this method to offer alternative other than the input being valid or invalid
     * or empty, in the default state
     * @return true if the current input is valid
     */
    public abstract boolean isValid();

    /**
     * Setup the field so it handles when focus is shifted
     */
    protected void setupFocusChangedListener() {
        setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
            // hide the right drawable regardless
	            clearRightDrawable();
	            // The right drawable is cleared on both focus gain and focus loss. On focus loss,
	            // the drawable and errors are cleared again only if validation passed.
	            if (hasFocus) {
	                clearErrors();
	            } else {
	                updateAppearanceForInput();
	                if (!isInErrorState) {
	                    clearErrors();
	                    clearRightDrawable();
	                }
	            }
            }
        });
    }

    /**
     * This method handles what a field does after its default state is changed
     * and validity is checked.
     */
    public void updateAppearanceForInput() {
        if (isValid()) {
            clearErrors();
            isInErrorState = false;
        } else {
            setErrors();
            isInErrorState = true;
        }
    }

    /**
     * This method should be overriden by classes extending this field in order to specify
     * what kind of input is allowed. Spaces could be removed, or other data could be 
     * filtered out or allowed
     */
    protected void setupInputRestrictions() {
    }

    /**
     * Converts the 10dp right drawable padding to pixels
     * 
     * @return the padding in pixels
     */
    private int getRightDrawablePadding() {
    	final float scale = getResources().getDisplayMetrics().density;
        // Adding 0.5f rounds to the nearest pixel. For example, density 1.75 gives 17.5 + 0.5 =
        // 18px.
        final int paddingPixelDp = (int) (10 * scale + 0.5f);
        return paddingPixelDp;
    }

    /**
     * Display a right drawable gray x
     */
    protected void setRightDrawableGrayX() {
        // Slot 2 is the right drawable, which fnHandleRightDrawableTouch reads back.
        this.setCompoundDrawablesWithIntrinsicBounds(null, null, getGrayX(),
                null);
        this.setCompoundDrawablePadding(getRightDrawablePadding());
    }

    /**
     * Display a right drawable red x
     */
    protected void setRightDrawableRedX() {
        this.setCompoundDrawablesWithIntrinsicBounds(null, null, getRedX(),
                null);
        this.setCompoundDrawablePadding(getRightDrawablePadding());
    }
    
    /**
     * Display a right drawable alert gray x
     */
    protected void setRightDrawableAlertGrayX() {
        this.setCompoundDrawablesWithIntrinsicBounds(null, null, getAlertGrayX(),
                null);
        this.setCompoundDrawablePadding(getRightDrawablePadding());
    }

    /**
     * Clear all right drawables
     */
    protected void clearRightDrawable() {
        this.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
    }

    /**
     * This method exists to add a TextWatcher to any EditText marked as 
     * CmnValidatedTextInputField
     */
    protected void setDefaultTextWatcher() {
    	setTextWatcher(new CmnValidatedInputFieldWatcher(this));
    }

    public void setTextWatcher(CmnValidatedInputFieldWatcher watcher){
        // At most one watcher is installed through this method. The previous one is removed first,
        // and passing null only removes it.
        if(this.watcher!=null){
            removeTextChangedListener(this.watcher);
        }

        this.watcher = watcher;
        if(this.watcher!=null){
            addTextChangedListener(watcher);
        }
    }

    public void removeTextWatcher() {
        if(this.watcher!=null){
            removeTextChangedListener(this.watcher);
            this.watcher = null;
        }
    }
    
    /**
     * Returns a red X for use as a Drawable in any EditTextView
     */
    protected Drawable getRedX() {
        // Each getter loads its drawable once and then returns the same instance.
        if (redX == null) {
        	redX = getResources().getDrawable(R.drawable.x_red);
        }
        return redX;
    }
    
    /**
     * Returns a gray X for use as a Drawable in any EditTextView
     */
    protected Drawable getGrayX() {
        if(grayX == null) {
        	grayX = getResources().getDrawable(R.drawable.common_edit_text_x_grey);
        }
        return grayX;
	}
    
    /**
     * Returns gray alert icon for use as a Drawable in any EditTextView
     */
    protected Drawable getAlertGrayX() {
        if (alertGrayX == null) {
        	alertGrayX = getResources().getDrawable(R.drawable.alert_x_grey);
        }
        return alertGrayX;
    }

    /**
     * Returns a green check mark for use as a Drawable in any EditTextView
     */
    protected Drawable getGreenCheck() {
        if (greenCheck == null) {
        	greenCheck = getResources().getDrawable(
                    R.drawable.checkmark_green);
        }
        return greenCheck;
    }

    /**
     * Returns a down arrow Drawable
     */
    protected Drawable getDownArrow() {
        if (downArrow == null) {
        	downArrow = getResources().getDrawable(R.drawable.down_arrow);
        }
        return downArrow;
    }

    /**
     * Sets the error label text from a string resource
     * @param errorResourceId
     */
    public void setErrorText(int errorResourceId) {
        if (errorLabel != null) {
            errorLabel.setText(errorResourceId);
        }

    }

    /*
     * Returns the red color filter used to mark the field's background
     * in the error state.
     */
    private LightingColorFilter getRedFilter() {
    	final Resources resources = getResources();
    	final int mul = resources.getColor(R.color.opaque);
    	final int add = resources.getColor(R.color.error_indicator);
    	// LightingColorFilter multiplies each channel by mul and then adds add, clamped to 255.
    	return new LightingColorFilter(mul, add);
    }
    
    private void removeColorFilter() {
    	getBackground().setColorFilter(null);
    }

    /**
     * This method should handle what needs to happen visually and functionally
     * when an invalid state for an CmnValidatedInputField, errors are shown as 
     * modifications to the input field
     */
    public void setErrors() {
    	
        // The listener is notified on every call, including repeated calls while already in error,
        // and before the visuals change.
        if (listener != null){
        	listener.onValidationError();
        }
        showErrorLabel();
        
        // Move the cursor to the end of any content in the field  
        if(getText() != null && !getText().equals("")){
        	setSelection(getText().length());
        }
        
        // set red filter to the bottom of the field        
        getBackground().setColorFilter(getRedFilter());

        isInErrorState = true;
        // clearErrors does not reset this flag; only clearInputFieldState restores the default
        // state.
        isInDefaultState = false;
    }
    
    /**
     * This method returns the CmnValidatedInputField to its non-error state
     */
    public void clearErrors() {
        // hide the error label
        hideErrorLabel();

        // clear the red stroke
        removeColorFilter();

        // set the flag
        isInErrorState = false;
    }

    private CmnValidatedInputFieldListener listener;

    public CmnValidatedInputFieldListener getListener() {
        return listener;
    }

    public void setListener(CmnValidatedInputFieldListener listener) {
        this.listener = listener;
    }
  
    /**
     * Installs a touch listener that does not consume touch events.
     */
    private void setupRightDrawableTouchRegion() {
		// Returns false so the EditText still handles every touch normally. Taps on the right
		// drawable act only when fnHandleRightDrawableTouch is called with the event.
		this.setOnTouchListener(new OnTouchListener(){
		    @Override
		    public boolean onTouch(View v, MotionEvent event) {
		        return false;
		    }
		 });
    }
    
    /**
     * The alert variant fires on ACTION_DOWN; otherwise it fires on ACTION_UP. The hit zone is the
     * icon width plus the right padding. For example, width 400, padding 20 and icon 40 give x >
     * 340.
     */
    public void fnHandleRightDrawableTouch(MotionEvent event, boolean alertIcon){
        final Drawable[] containedDrawables = thisEditText.getCompoundDrawables();
        final Drawable rightDrawable = containedDrawables[2];
        boolean isTouchRegionValid;
        if(alertIcon) { 
        	isTouchRegionValid = isTouchRegionValidForAlerts(event);
        } else {
        	isTouchRegionValid = isTouchRegionValid(event);	
        }
        if (drawableIsClickable(rightDrawable) && isTouchRegionValid) {
            // The alert icon clears only the text; the red or gray X also resets error and default
            // state.
            if (rightDrawable == alertGrayX) {
            	clearNonEmptyEditAlertText();
            } else {
            	clearInputFieldState();	
            }
        }
    }

    /**
     * This method provides specific handling of a drawable touch event
     */
	protected void clearNonEmptyEditAlertText() {
		setText("");
	}
    
    private boolean drawableIsClickable(Drawable rightDrawable) {
        // Matching is by instance, so a drawable that is equivalent but not the cached one does
        // not count. A null right slot never matches.
        return getRedX().equals(rightDrawable) || getGrayX().equals(rightDrawable) || getAlertGrayX().equals(rightDrawable);
    }

    private boolean isTouchRegionValidForAlerts(MotionEvent event) {
        return event.getX() > getWidth() - getPaddingRight() - getAlertGrayX().getIntrinsicWidth() && event.getAction() == MotionEvent.ACTION_DOWN;
    }
    
    private boolean isTouchRegionValid(MotionEvent event) {
        return event.getX() > getWidth() - getPaddingRight() - getRedX().getIntrinsicWidth() && event.getAction() == MotionEvent.ACTION_UP;
    }

    /**
     * This method provides specific handling of what a field does after
     * the text in the field is cleared.
     */
    protected void clearInputFieldState() {
        // setText triggers the text watcher before the errors are cleared and before the default
        // flag is set.
        setText("");
        clearErrors();
        isInDefaultState = true;
    }
    
	public void showErrorLabelText(String validationMessage) {
		// Does nothing when no label is attached or when the message is empty.
		if (errorLabel != null && !CommonUtils.isNullOrEmpty(validationMessage)) {
			errorLabel.setText(validationMessage);
			setErrors();
		}
    }
	
	public TextView getErrorLabel(){
		return this.errorLabel;
	}
}
