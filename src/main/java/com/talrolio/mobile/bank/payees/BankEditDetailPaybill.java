package com.talrolio.mobile.bank.payees;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.common.ui.widgets.ValidatedInputFieldListener;

/**
 * Widget used to view and edit a single payee detail value.
 */
public class BankEditDetailPaybill extends RelativeLayout implements 
	View.OnClickListener, View.OnFocusChangeListener, TextView.OnEditorActionListener, ValidatedInputFieldListener {

	private static final int SINGLE_LINE_LABEL_WIDTH = 200;
	private View view;
	private TextView topLabel;
	private TextView middleLabel;
	private TextView errorLabel;
	private View dividerLine;
	private PayeeValidatedEditField editableField;
	private boolean editMode = false;
	private BankEditDetailPaybill nextDetail;
	
	/**
	 * Simple Constructor.
	 * @param context
	 */
	public BankEditDetailPaybill(final Context context) {
		super(context);
		doSetup();
	} 
	
	/**
	 * Simple Constructor.
	 * @param context
	 * @param attrs
	 */
	public BankEditDetailPaybill(final Context context, final android.util.AttributeSet attrs) {
		super(context, attrs);
		doSetup();
	}
	
	/**
	 * Simple Constructor.
	 * @param context
	 * @param attrs
	 * @param defStyle
	 */
	public BankEditDetailPaybill(final Context context, final android.util.AttributeSet attrs,int defStyle) {
		super(context, attrs, defStyle);
		doSetup();
	}

	/**
	 * setup view.
	 */
	private void doSetup() {
		// Runs from every constructor, so an override of loadViews executes before any subclass
		// constructor body or field initializer.
		final RelativeLayout content = (RelativeLayout)getInflatedLayout();
		addView(content);
		loadViews();
	}

	/**
	 * @return The layout to be used to populate the view
	 */
	private RelativeLayout getInflatedLayout() {
		return (RelativeLayout)LayoutInflater.from(getContext()).inflate(R.layout.bank_edit_detail_view_paybill, null);
	}

	/**
	 * Load views from the inflated XML and set up individual views as necessary
	 */
	protected void loadViews() {
		view = findViewById(R.id.list_item);
		topLabel = (TextView)findViewById(R.id.top_label);
		middleLabel = (TextView)findViewById(R.id.middle_label);
		errorLabel = (TextView) findViewById(R.id.error_label);

		editableField = (PayeeValidatedEditField) findViewById(R.id.editable_field);
		editableField.setErrorLabel(errorLabel);
		editableField.setOnFocusChangeListener(this);
		editableField.setOnEditorActionListener(this);
		editableField.setListener(this);

		view.setOnClickListener(this);
		dividerLine = findViewById(R.id.divider_line);

		// Starts in display mode. The field is not yet in edit mode, so this call only reassigns
		// the flag.
		setEditMode(false);
	}
	
	/**
	 * @return divider line.
	 */
	public View getDividerLine() {
		return dividerLine;
	}

	/**
	 * @return top label.
	 */
	public TextView getTopLabel() {
		return topLabel;
	}
	
	/**
	 * @return edit label.
	 */
	public TextView getMiddleLabel() {
		return middleLabel;
	}
	
	/**
	 * @return text in the middle label view.
	 */
	public String getText(){
		return middleLabel.getText().toString();
	}
	
	/**
	 * @return the current view.
	 */
	public View getView(){
		return view;
	}

	/**
	 * @return the next detail.
	 */
	public BankEditDetailPaybill getNextDetail(){
		return nextDetail;
	}

	/**
	 * Sets text value in middle label and edit field.
	 * @param text
	 */
	public void setText(String text){
		middleLabel.setText(text);
		editableField.setText(text);
	}

	/**
	 * @return the editable field.
	 */
	public PayeeValidatedEditField getEditableField() {
		return editableField;
	}

	/**
	 * Enables editing of middle view and changes background image accordingly.
	 * @param value
	 */
	public void enableEditing(boolean value){
		editableField.setEnabled(value);
		
		// A resource id of 0 removes the background, so the grey underline appears only while
		// editing is enabled.
		middleLabel.setBackgroundResource(value ? R.drawable.common_edit_text_grey_line : 0 );
	}

	/**
	 * Displays error label for the provided text.
	 * @param text
	 */
	public void showErrorLabel(int text){
		editableField.showErrorLabel(text);
	}

	/**
	 * Sets edit mode state and requests focus for the editable field.
	 * @param value
	 */
	public void setEditMode(boolean value) {
		// An unchanged value does nothing. This makes the re-entrant call from onFocusChange,
		// triggered by requestFocus below, a no-op, because editMode is already set by then.
		if (this.editMode == value){
			this.editMode = value;
		}
		else {
			this.editMode = value;
			
			final InputMethodManager imm = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			
			// Errors are cleared on every real toggle, both entering and leaving edit mode.
			editableField.clearErrors();
			
			if (value){
				// When the field already holds focus, only the flag changes. The label text is not
				// copied and the keyboard is not requested.
				if (!editableField.hasFocus()){
					editableField.setText(middleLabel.getText());
					editableField.setVisibility(View.VISIBLE);
					middleLabel.setVisibility(View.INVISIBLE);
					editableField.setFocusable(true);
					editableField.requestFocus(); 
					
					// Places the cursor after the last character of the copied label text.
					editableField.setSelection(editableField.getText().length());
					
					// The Handler binds to the calling thread's looper, so this must run on the UI
					// thread. The keyboard is forced 200 ms later.
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							imm.showSoftInput(editableField ,InputMethodManager.SHOW_FORCED);
						}
					}, 200);
				}
			}
			else {
				// Leaving edit mode copies the edited text back into the label, which becomes the
				// visible value.
				middleLabel.setText(editableField.getText());
				editableField.setVisibility(View.INVISIBLE);
				middleLabel.setVisibility(View.VISIBLE);
				imm.hideSoftInputFromWindow(editableField.getWindowToken(), 0);
			}
		}
	}

	/**
	 * Sets edit mode state without requesting focus for the editable field.
	 * @param value
	 */
	public void setEditModeNoFocus(boolean value) {
		// Unlike setEditMode, this takes no focus, shows or hides no keyboard, clears no errors,
		// and always sets the flag.
		if (value){
			editableField.setText(middleLabel.getText());
			editableField.setVisibility(View.VISIBLE);
			middleLabel.setVisibility(View.INVISIBLE);
		}
		else {
			middleLabel.setText(editableField.getText());
			editableField.setVisibility(View.INVISIBLE);
			middleLabel.setVisibility(View.VISIBLE);
		}
		editMode = value;
	}

	/*
	 *  (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(final View sender) {
		if (sender.equals(view) &&
				isEditable()){
			// Toggles based on the field's visibility rather than the editMode flag, and only when
			// the field is enabled.
			setEditMode(!(editableField.getVisibility() == View.VISIBLE));
		}
	}

	/*
	 *  (non-Javadoc)
	 * @see android.view.View.OnFocusChangeListener#onFocusChange(android.view.View, boolean)
	 */
	@Override
	public void onFocusChange(final View focusedView, final boolean hasFocus) {
		setEditMode(hasFocus);
	}

	/*
	 *  (non-Javadoc)
	 * @see android.widget.TextView.OnEditorActionListener#onEditorAction(android.widget.TextView, int, android.view.KeyEvent)
	 */
	@Override
	public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
		boolean result = false;
		if (actionId == EditorInfo.IME_ACTION_DONE) {
			setEditMode(false);
		}
		else if (actionId == EditorInfo.IME_ACTION_NEXT){
			// The listener is detached so that hiding the focused field does not call
			// setEditMode(false), which would clear errors and hide the keyboard before the next
			// field opens.
			editableField.setOnFocusChangeListener(null);
			setEditModeNoFocus(false);
			editableField.setOnFocusChangeListener(this);
			
			if (nextDetail != null){
				new Handler().postDelayed(new Runnable() {
					
					@Override
					public void run() {
						nextDetail.setEditMode(true);
					}
				}, 500);
			}
			
			// NEXT is consumed. DONE returns false, so default editor handling still runs.
			result = true;
		}
		
		return result;
	}

	/*
	 *  (non-Javadoc)
	 * @see com.talrolio.mobile.common.ui.widgets.ValidatedInputFieldListener#onValidationError()
	 */
	@Override
	public void onValidationError() {
		// Shows the edit field again without taking focus, so the error label stays visible.
		setEditModeNoFocus(true);
	}

	/**
	 * Sets the next detail to the desired View so that focus can be changed 
	 * to the correct view when a forward action is performed
	 * @param next the next Bank Detail View in the hierarchy
	 */
	public void setNextBankEditDetail(final BankEditDetailPaybill next) {
		this.nextDetail = next;
	}

	/**
	 * @return the view's error label.
	 */
	public TextView getErrorLabel() {
		return errorLabel;
	}

	public void enableValidation(boolean value){
		editableField.enableValidation(value);
	}

	/**
	 * @return if the field is editable or not.
	 */
	public boolean isEditable() {
		return getEditableField().isEnabled();
	}

	/**
	 * Resize row to fit the width of a single line.
	 */
	public void makeSingleLine() {
		final DisplayMetrics dm = getResources().getDisplayMetrics();
		// Converts 200 dp to pixels. At density 2.0 this gives 400 px.
		final int newWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, SINGLE_LINE_LABEL_WIDTH, dm);

		final RelativeLayout.LayoutParams paramsLabel = (RelativeLayout.LayoutParams) this.middleLabel.getLayoutParams();
		paramsLabel.width = newWidth;
		// A value of 0 removes the BELOW and ALIGN_LEFT rules, so the label sits on the top
		// label's row, anchored right.
		paramsLabel.addRule(RelativeLayout.BELOW, 0);
		paramsLabel.addRule(RelativeLayout.ALIGN_LEFT, 0);
		paramsLabel.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		this.middleLabel.setLayoutParams(paramsLabel);

		final RelativeLayout.LayoutParams paramsEditText = (RelativeLayout.LayoutParams) editableField.getLayoutParams();
		paramsEditText.width = newWidth;
		paramsEditText.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		editableField.setLayoutParams(paramsEditText);
	}

}
