package com.talrolio.mobile.bank.ui.widgets;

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

import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.navigation.BankDrawerActivity;
import com.talrolio.mobile.bank.paybills.payment.MakePaymentFragment;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;
import com.talrolio.mobile.common.shared.utils.CommonUtils;
import com.talrolio.mobile.common.ui.widgets.ValidatedInputFieldListener;
import com.talrolio.mobile.common.ui.widgets.ValidatedInputFieldWatcher;

/**
 * Base text field that tracks an error state and shows a right-side clear or error icon.
 * Subclasses decide validity through isPaymentScheduled(), which is consulted only on the schedule
 * payment screen.
 */
public abstract class ValidatedInputField extends EditText{
	private ValidatedInputFieldListener listener;
	/**
	 * setErrors sets hasError and clears valid. resetToDefault clears hasError but leaves valid
	 * alone; only resetAfterClear sets valid back to true.
	 */
	public boolean hasError = false;
	public boolean valid = true;
	protected TextView errorLabel;
	private ValidatedInputFieldWatcher textWatcher;
	
	public abstract boolean isPaymentScheduled();
	
	InputFilter[] inputFilters = new InputFilter[1];
	public static final int greyLineBackground = R.drawable.common_edit_text_grey_line;
	
	private Drawable redX = null;
	private Drawable grayX = null;
	private Drawable greenCheck = null;
	private Drawable downArrow = null;
	private Drawable alertGrayX = null;
	private ValidatedInputField self;
	
	public ValidatedInputField(final Context context) {
		super(context);
		initialize();
	}

	public ValidatedInputField(final Context context, final AttributeSet attrs,
			final int defStyle) {
		super(context, attrs, defStyle);
		initialize();
	}

	public ValidatedInputField(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		initialize();
	}
	
	/**
	 * The setup methods are overridable and run from the superclass constructor, so subclass field
	 * initializers have not run yet when they execute.
	 */
	private void initialize() {
		setupFocusListener();
		setupTextWatcher();
		setupInputRestrictions();
		setupDefaultAppearance();
		
		// self must be set before setupTouchListener and handleTouch, which dereference it.
		self = this;
		// setImeOptions replaces any imeOptions from XML attributes. This flag stops the
		// full-screen extract editor in landscape, so the field itself stays visible.
		self.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
		
		setupTouchListener();
	}
	
	public void setupDefaultAppearance() {
		this.setBackgroundResource(greyLineBackground);
		this.setTextColor(getResources().getColor(R.color.field_copy));
		setupHeight();
	}
	
	protected void setupHeight(){
		this.setHeight(getResources().getDimensionPixelSize(R.dimen.input_field_height));
		
	}
	
	/**
	 * Associate textview with the error label for this field.
	 * @param errorLabel
	 */
	public void setErrorLabel(TextView errorLabel) {
		this.errorLabel = errorLabel;
	}
	
	/**
	 * Hides the error label for this field.
	 */
	protected void hideErrorLabel() {
		if (this.errorLabel != null) {
			this.errorLabel.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Shows the error label for this field
	 */
	protected void showErrorLabel() {
		if (this.errorLabel != null) {
			this.errorLabel.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Temporarily clear the red x when focus is on.
	 */
	protected void setupFocusListener() {
		// Gaining focus shows the grey X. Losing focus validates; a field without an error ends
		// with no icon, while an error keeps the red X that setErrors set.
		this.setOnFocusChangeListener(new OnFocusChangeListener() {
		    @Override
		    public void onFocusChange(View v, boolean hasFocus) {
		    	clearDrawables();
		    	if (hasFocus) {
		    		resetToDefault();
		    	} else {
		    		validate();
		    		if (!hasError) {
		    			// resetToDefault puts the grey X back, so clearDrawables must come after
		    			// it.
		    			resetToDefault();
		    			clearDrawables();
		    		}
		    	}
		    }
		});
	}

	/**
	 * Calculates 10dp as pixels for use in setting the drawable padding.
	 * 
	 * @return  10dp value as pixels for the screen density.
	 */
	private int getRightDrawablePadding() {
		// Rounds dp to the nearest pixel, e.g. density 1.5 gives 15.5, which truncates to 15;
		// density 2.0 gives 20.
		return (int) (10 * getResources().getDisplayMetrics().density + 0.5f);
	}
	
	/**
	 * Same as "showRedX" except it uses a grey x icon.
	 */
	protected void showGrayX() {
		this.setCompoundDrawablesWithIntrinsicBounds(null, null, getGrayX(), null);
		this.setCompoundDrawablePadding(getRightDrawablePadding());
	}
	
	/**
	 * Shows red X for this field
	 */
	protected void showRedX() {
		this.setCompoundDrawablesWithIntrinsicBounds(null, null, getRedX(), null);
		this.setCompoundDrawablePadding(getRightDrawablePadding());
	}
	
	/**
	 * Shows the gray alert X for this field
	 */
	protected void showAlertGrayX() {
		this.setCompoundDrawablesWithIntrinsicBounds(null, null, getAlertGrayX(), null);
		this.setCompoundDrawablePadding(getRightDrawablePadding());
	}
	
	/**
	 * Clears drawable X for this field
	 */
	protected void clearDrawables() {
		this.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
	}
	
	/**
	 * Add a listener to monitor text changes.
	 */
	protected void setupTextWatcher() {
		setTextWatcher(new ValidatedInputFieldWatcher(this));
	}
	
	/**
	 * Set the TextWatcher for this field.
	 * 
	 * @param watcher
	 */
	public void setTextWatcher(final ValidatedInputFieldWatcher watcher) {
	    // Detaching the previous watcher first keeps at most one watcher set through this method
	    // attached. Passing null only detaches.
	    if (this.textWatcher != null) {
	        this.removeTextChangedListener(this.textWatcher);
	    }

	    this.textWatcher = watcher;

	    if (watcher != null) {
	        this.addTextChangedListener(watcher);
	    }
	}
	
	/**
	 * Set the text watcher associated with this field to null.
	 */
	public void removeTextWatcher() {
		if (this.textWatcher != null) {
			this.removeTextChangedListener(this.textWatcher);
			this.textWatcher = null;
		}
	}
	
	/**
	 * Lazy load the red x.
	 * 
	 * @return  the red x drawable.
	 */
	@SuppressWarnings("deprecation")
	protected Drawable getRedX() {
		// The cached instance matters: isClearIcon and handleTouch compare the shown icon against
		// these fields by reference.
		if (redX == null) {
			redX = getResources().getDrawable(R.drawable.x_red);
		}
		return redX;
	}
	
	/**
	 * Lazy load the grey x.
	 * 
	 * @return  the grey x drawable.
	 */
	@SuppressWarnings("deprecation")
	protected Drawable getGrayX() {
		if (grayX == null) {
			grayX = getResources().getDrawable(R.drawable.common_edit_text_x_grey);
		}
		return grayX;
	}
	
	/**
	 * Lazy load the grey Alert Icon.
	 * 
	 * @return  the grey alert drawable.
	 */
	@SuppressWarnings("deprecation")
	protected Drawable getAlertGrayX() {
		if (alertGrayX == null) {
			alertGrayX = getResources().getDrawable(R.drawable.alert_x_grey);
		}
		return alertGrayX;
	}
	

	/**
	 * Lazy load the green check.
	 * 
	 * @return  the green check drawable.
	 */
	@SuppressWarnings("deprecation")
	protected Drawable getGreenCheck() {
		if (greenCheck == null) {
			greenCheck = getResources().getDrawable(R.drawable.checkmark_green);
		}
		return greenCheck;
	}
	
	/**
	 * Lazy load the down arrow
	 * 
	 * @return  the down arrow drawable.
	 */
	@SuppressWarnings("deprecation")
	protected Drawable getDownArrow() {
		if (downArrow == null) {
			downArrow = getResources().getDrawable(R.drawable.down_arrow);
		}
		return downArrow;
	}
	
	/**
	 * Validate this field
	 * 
	 * On the schedule payment screen the field's own check decides the error state;
	 * elsewhere the error state is cleared.
	 */
	public void validate() {
		// If the current content fragment is null, nothing changes and hasError keeps its previous
		// value.
		if (DiscoverActivityManager.getActiveActivity() instanceof BankDrawerActivity) {
				BankDrawerActivity bankActivity = (BankDrawerActivity) DiscoverActivityManager.getActiveActivity();
				if(bankActivity.getCurrentContentFragment() != null){
					if(bankActivity.getCurrentContentFragment() instanceof MakePaymentFragment){
						if(isPaymentScheduled()){
							this.resetToDefault();
							this.hasError = false;
						}else{
							this.setErrors();
							this.hasError = true;
						}
					}else{
						clearErrorState();
					}
				}
		}else{
			clearErrorState();
		}
	}
	
	/** @return whether the field's input is valid: the check that validate() makes */
	public boolean isValid() {
		return isPaymentScheduled();
	}

	public void clearErrorState(){
		this.resetToDefault();
		this.hasError = false;
	}

	/** Clears the field's error (its label, red X and tint). */
	public void clearErrors() {
		clearErrorState();
	}
	
	protected void setupInputRestrictions() {	
	}
	
	/**
	 * Show the error label and red x and tint the background for invalid data.
	 */
	public void setErrors() {
		if(this.listener != null) {
			listener.onError();
		}
		
		showErrorLabel();
		showRedX();
		if(getText() != null && !getText().equals("")) {
			setSelection(getText().length());
		}
		// setBackgroundResource installs a fresh background drawable, which is then tinted.
		// clearColorFilter later untints that same drawable.
		setBackgroundResource(greyLineBackground);
		getBackground().setColorFilter(getRedFilter());
		hasError = true;
		// valid stays false through later resets until resetAfterClear runs.
		valid = false;		
	}
	
	/**
	 * Reset field to default state.
	 * Hide error label and apply default background.
	 */
	public void resetToDefault() {

		// This shows the grey X even without focus; the focus listener clears it afterwards when
		// needed.
		hideErrorLabel();
		showGrayX();
		clearColorFilter();
		hasError = false;
		
	}
	
	public void setErrorText(int text) {
		if (this.errorLabel != null) {
			this.errorLabel.setText(text);
		}
	}
	
	/**
	 * Create a filter that introduces a red tint
	 * @return the red tint filter
	 */
	private LightingColorFilter getRedFilter() {
		Resources r = getResources();
		int add = r.getColor(R.color.opaque);
		int mul = r.getColor(R.color.error_indicator);
		return new LightingColorFilter(add, mul);
	}
	
	/**
	 * Clear any applied color filter from the background
	 */
	private void clearColorFilter() {
		// Relies on a non-null background, which setupDefaultAppearance always sets.
		getBackground().setColorFilter(null);
	}
	
	private void setupTouchListener() {
		self.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				handleTouch(event, false);
				// Returning false lets EditText still handle the touch, so cursor placement and
				// the keyboard keep working.
				return false;
			}
		});
	}
	
	/**
	 * Index 2 of getCompoundDrawables is the right-side drawable. With relativeAlert the hit test
	 * uses the alert icon width and ACTION_DOWN; otherwise it uses the red icon width and
	 * ACTION_UP.
	 */
	public void handleTouch(final MotionEvent event, final boolean relativeAlert) {

					final Drawable x = self.getCompoundDrawables()[2];
					// This is evaluated before isClearIcon, so its lazy load happens whichever
					// icon is shown.
					final boolean touchedIcon = (relativeAlert ? isTouchOnAlertIcon(event) : isTouchOnRedIcon(event));	
						if (isClearIcon(x) && touchedIcon) {
							// The alert X only empties the text. The other clear icons also reset
							// the error state and mark the field valid.
							if(x == alertGrayX){
								clearInput();
							}else{
								resetAfterClear();	
							}
						}		
	}
	
	protected void clearInput(){
		self.setText("");		
	}
	
	private boolean isClearIcon(Drawable x) {
		return getRedX().equals(x) || getGrayX().equals(x) || getAlertGrayX().equals(x);
	}
	
	private boolean isTouchOnAlertIcon(final MotionEvent event){
		// The hit area is everything right of width - paddingRight - iconWidth. For example, width
		// 400, padding 20 and icon 30 accept x > 350. Compound drawable padding is not included.
		return (event.getX() > self.getWidth() - self.getPaddingRight()
				- getAlertGrayX().getIntrinsicWidth()) && event.getAction() == MotionEvent.ACTION_DOWN;
	}
	
	private boolean isTouchOnRedIcon(final MotionEvent event) {
		return (event.getX() > self.getWidth() - self.getPaddingRight()
				- getRedX().getIntrinsicWidth()) && event.getAction() == MotionEvent.ACTION_UP;
	}
	
	/**
	 * Default method - clears text, resets the field to its default state and flags this as a valid field.
	 */
	protected void resetAfterClear() {
		// setText fires the attached text watcher before the reset below runs.
		self.setText("");
		self.resetToDefault();
		showGrayX();
		valid = true;
	}
	
	/**
	 * Set error message on this field.
	 */
	public void showError(String error) {
		// A null or empty message, or a missing label, leaves the field unchanged and raises no
		// error.
		if (errorLabel != null && !CommonUtils.isNullOrEmpty(error)) {
			errorLabel.setText(error);
			setErrors();
		}
	}
	
	public TextView getErrorLabel(){
		return this.errorLabel;
	}

	/**
	 * @return the listener
	 */
	public ValidatedInputFieldListener getListener() {
		return listener;
	}

	/**
	 * @param listener the listener to set
	 */
	public void setListener(final ValidatedInputFieldListener listener) {
		this.listener = listener;
	}
}
