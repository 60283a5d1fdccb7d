package com.talrolio.mobile.bank.ui.widgets;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.loans.ScheduleAutoLoanPaymentFragment;
import com.talrolio.mobile.bank.loans.ScheduleLoanPaymentFragment;
import com.talrolio.mobile.bank.navigation.BankDrawerActivity;
import com.talrolio.mobile.bank.paybills.uni.ui.payment.BankSelectPayeeManagedFrgamentTablet;
import com.talrolio.mobile.bank.paybills.uni.ui.payment.BankSelectPayeeUnmanagedFrgamentTablet;
import com.talrolio.mobile.bank.transfer.ui.uni.BankScheduleTransferMasterFragment;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;

/**
 * Variant of ValidatedInputField that swaps in an invalid background instead of tinting. It
 * validates on the select payee and loan payment screens.
 */
public abstract class ValidatedInputFieldBank extends EditText{
	private ValidatedInputFieldListenerBank listener;
	public boolean hasError = false;
	public boolean valid = true;
	protected TextView errorLabel;
	private ValidatedInputFieldWatcherBank textWatcher;
	
	public abstract boolean isPaymentScheduled();
	
	InputFilter[] inputFilters = new InputFilter[1];
	protected static final int highlighterBackground = R.drawable.edit_text_higlighter;
	
	
	private Drawable redX = null;
	private Drawable grayX = null;
	private Drawable greenCheck = null;
	private Drawable downArrow = null;
	private Drawable alertGrayX = null;
	protected static final int invalidBackground = R.drawable.edittext_invalid;
	
	ValidatedInputFieldBank self;
	
	public ValidatedInputFieldBank(final Context context) {
		super(context);
		initialize();
	}

	public ValidatedInputFieldBank(final Context context, final AttributeSet attrs,
			final int defStyle) {
		super(context, attrs, defStyle);
		initialize();
	}

	public ValidatedInputFieldBank(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		initialize();
	}
	
	/**
	 * The setup methods are overridable and run from the superclass constructor, before subclass
	 * field initializers.
	 */
	private void initialize() {
		setupFocusListener();
		setupTextWatcher();
		setupInputRestrictions();
		setupDefaultAppearance();
		
		// self must be set before setupTouchListener, whose listener reads it.
		self = this;
		// setImeOptions replaces any imeOptions from XML. This flag keeps the field visible in
		// landscape instead of showing the full-screen extract editor.
		self.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
		
		setupTouchListener();
	}
	
	public void setupDefaultAppearance() {
		this.setBackgroundResource(highlighterBackground);
		this.setTextColor(getResources().getColor(R.color.edittext_color));
		setupHeight();
	}
	public void setupTextcolor(){
		this.setTextColor(getResources().getColor(R.color.white));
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
	public void showErrorLabel() {
		if (this.errorLabel != null) {
			this.errorLabel.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Temporarily clear the red x when focus is on.
	 */
	protected void setupFocusListener() {
		Log.i("discover", "on focus");
		// Gaining focus shows the grey X. Losing focus validates and leaves no icon unless an
		// error was set.
		this.setOnFocusChangeListener(new OnFocusChangeListener() {
		    @Override
		    public void onFocusChange(View v, boolean hasFocus) {
		    	clearDrawables();
		    	if (hasFocus) {
		    		resetToDefault();
		    	} else {
		    		validate();
		    		if (!hasError) {
		    			
		    			// resetToDefault shows the grey X again, so clearDrawables has to follow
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
		// Rounds dp to the nearest pixel, e.g. density 3.0 gives 30.5, which truncates to 30.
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
	 * Clears drawable X for this field
	 */
	public void clearDrawables() {
		this.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
	}
	
	/**
	 * Add a listener to monitor text changes.
	 */
	protected void setupTextWatcher() {
		setTextWatcher(new ValidatedInputFieldWatcherBank(this));
	}
	
	/**
	 * Set the TextWatcher for this field.
	 * 
	 * @param watcher
	 */
	public void setTextWatcher(final ValidatedInputFieldWatcherBank watcher) {
	    // Only one watcher set through this method is attached at a time; null just detaches.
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
		// The cached instance is compared by reference in isClearIcon.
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
			grayX = getResources().getDrawable(R.drawable.x_gray);
		}
		return grayX;
	}
	
	
	@SuppressWarnings("deprecation")
	protected Drawable getAlertGrayX() {
		if (alertGrayX == null) {
			alertGrayX = getResources().getDrawable(R.drawable.x_gray);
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
	 * On the select payee and loan payment screens the field's own check decides the error state;
	 * elsewhere the error state is cleared.
	 */
	public void validate() {
		if (DiscoverActivityManager.getActiveActivity() instanceof BankDrawerActivity) {
				BankDrawerActivity bankActivity = (BankDrawerActivity) DiscoverActivityManager.getActiveActivity();
				// If the current content fragment is null, hasError keeps its previous value.
				if(bankActivity.getCurrentContentFragment() != null) {
					if(bankActivity.getCurrentContentFragment() instanceof BankSelectPayeeManagedFrgamentTablet
							|| bankActivity.getCurrentContentFragment() instanceof BankSelectPayeeUnmanagedFrgamentTablet
							|| bankActivity.getCurrentContentFragment() instanceof ScheduleLoanPaymentFragment
							|| bankActivity.getCurrentContentFragment() instanceof ScheduleAutoLoanPaymentFragment){
						if(isPaymentScheduled()) {
							this.resetToDefault();
							this.hasError = false;
						} else {
							this.setErrors();
							this.hasError = true;
						}
					} else {
						clearErrorState();
					}
				}
		} else {
			clearErrorState();
		}
	}
	
	public void clearErrorState(){
		this.resetToDefault();
		this.hasError = false;
	}
	
	protected void setupInputRestrictions() {	
	}
	
	/**
	 * Show the error label and red x and apply the invalid background for invalid data.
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
		// This replaces the whole background; resetToDefault restores the highlighter background.
		setBackgroundResource(invalidBackground);
		hasError = true;
		// valid becomes true again only in resetAfterClear.
		valid = false;		
	}
	
	/**
	 * Reset field to default state.
	 * Hide error label and apply default background.
	 */
	public void resetToDefault() {
		try{
			BankScheduleTransferMasterFragment currentFrgament = (BankScheduleTransferMasterFragment) ( (BankDrawerActivity) DiscoverActivityManager.getActiveActivity()).getCurrentContentFragment();
		}
		catch (Exception e) {
			return;
		}
		finally{
			

		hideErrorLabel();
		showGrayX();
		setBackgroundResource(highlighterBackground);   
		hasError = false;
		}			
	}
		
	
	private void setupTouchListener() {
		self.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				// Index 2 of getCompoundDrawables is the right-side drawable. Only the red or grey
				// X count as clear icons, and only on ACTION_UP.
				final Drawable x = self.getCompoundDrawables()[2];
				Log.i("discover", "on touch");
				if (isClearIcon(x) && isTouchOnRedIcon(event)) {
					

						resetAfterClear();						

				}
				// Returning false keeps the normal EditText touch handling.
				return false;
			}
		});
	}
	
	private boolean isClearIcon(Drawable x) {
		return getRedX().equals(x) || getGrayX().equals(x);
	}
	
	
	private boolean isTouchOnRedIcon(final MotionEvent event) {
		// Hit area example: width 400, padding 20 and a 30-pixel icon accept x > 350.
		return (event.getX() > this.getWidth() - this.getPaddingRight()
				- getRedX().getIntrinsicWidth()) && event.getAction() == MotionEvent.ACTION_UP;
	}			


	/**
	 * Default method - clears text, resets the field to its default state and flags this as a valid field.
	 */
	public void resetAfterClear() {
		// Clearing the text fires the text watcher before the reset.
		this.setText("");
		this.resetToDefault();
		showGrayX();
		valid = true;
	}
	
	public TextView getErrorLabel(){
		return this.errorLabel;
	}
	
	/**
	 * @return the listener
	 */
	public ValidatedInputFieldListenerBank getListener() {
		return listener;
	}

	/**
	 * @param listener the listener to set
	 */
	public void setListener(ValidatedInputFieldListenerBank listener) {
		this.listener = listener;
	}
	
	/**
	 * To set error text
	 */
	public void setErrorText(int text) {
		if (this.errorLabel != null) {
			this.errorLabel.setText(text);
		}
	}

	/**
	 * Shows the words (a server's) under the field without marking it failed.
	 */
	public void setErrorText(String text) {
		if (this.errorLabel != null) {
			this.errorLabel.setText(text);
			showErrorLabel();
		}
	}
}
