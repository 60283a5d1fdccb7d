package com.talrolio.mobile.bank.paybills.payees;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.paybills.uni.ui.payee.PayeeValidatedEditField;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;
import com.talrolio.mobile.common.ui.widgets.ValidatedInputFieldListener;

/**
 * A widget that shows a top label and a value label. In edit mode the value label is
 * replaced by an editable field and the keyboard is shown. When the user chooses the
 * 'next' button in the keyboard, the next edit-able detail in the list is set to edit mode.
 *
 */
public class BankEditDetailPaybill extends RelativeLayout implements OnClickListener, OnFocusChangeListener, OnEditorActionListener, ValidatedInputFieldListener{
	
	private TextView topLabel, middleLabel;
	private TextView errorLabel;
	private View dividerLine;
	private View listItem;
	PayeeValidatedEditField editableField;
	/**
	 * Mirrors whether the editable field is the visible one.
	 */
	private boolean editMode = false;
	/**
	 * May be null, in which case NEXT only ends this detail's edit mode.
	 */
	BankEditDetailPaybill nextDetail;
	
	/**
	 * Constructor
	 * @param context
	 */
	public BankEditDetailPaybill(Context context) {
		super(context);
		initView();
	}
	
	/**
	 * Constructor
	 * @param context
	 * @param attrs
	 */
	public BankEditDetailPaybill(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}
	
	/**
	 * Constructor
	 * @param context
	 * @param attrs
	 * @param defStyle
	 */
	public BankEditDetailPaybill(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}
	
	/**
	 * Initialize the view
	 */
	private void initView(){
		addView(getInflatedLayout());
		bindViews();
	}
	
	/**
	 * Inflate the widget
	 * @return RelativeLayout
	 */
	private RelativeLayout getInflatedLayout(){
		// Inflated without a parent; initView adds the result to this layout.
		return (RelativeLayout)LayoutInflater.from(getContext()).inflate
				(R.layout.bank_edit_detail_view_paybill, null);
	}
	
	/**
	 * Tie in layout views to the view object and register the focus, editor action
	 * and input listeners on the field
	 */
	protected void bindViews(){
		listItem = (View) findViewById(R.id.list_item);
		topLabel = (TextView)findViewById(R.id.top_label);
		middleLabel = (TextView)findViewById(R.id.middle_label);
		errorLabel = (TextView)findViewById(R.id.error_label);
		
		editableField = (PayeeValidatedEditField)findViewById(R.id.editable_field);
		editableField.setErrorLabel(errorLabel);
		editableField.setOnFocusChangeListener(this);
		editableField.setOnEditorActionListener(this);
		editableField.setListener(this);
		
		listItem.setOnClickListener(this);
		dividerLine = findViewById(R.id.divider_line);
		
		// Every detail starts in display mode.
		setEditMode(false);
	}
	
	/**
	 * Get the divider line.
	 * @return View
	 */
	public View getDividerLine(){
		return dividerLine;
	}
	
	/**
	 * Get the top label in the widget.
	 * @return TextView
	 */
	public TextView getTopLabel(){
		return topLabel;
	}
	
	/**
	 * Get the second label in the widget.
	 * @return TextView
	 */
	public TextView getMiddleLabel(){
		return middleLabel;
	}
	
	/**
	 * Retrieve the text from the middle field
	 * @return String
	 */
	public String getText(){
		// Reads the label, so during edit mode this returns the value from before editing began.
		return middleLabel.getText().toString();
	}
	
	/**
	 * Set the text in the middle field.
	 * @param text
	 */
	public void setText(String text){
		// Both views are set, so the same text shows in either mode.
		middleLabel.setText(text);
		editableField.setText(text);
	}
	
	/**
	 * Get the list item view.
	 * @return View
	 */
	public View getView(){
		return listItem;
	}
	
	/**
	 * Get the next detail which will be set to edit mode after this one.
	 * @return BankEditDetailPaybill
	 */
	public BankEditDetailPaybill getNextDetail(){
		return nextDetail;
	}
	
	/**
	 * Get the editable field.
	 * @return PayeeValidatedEditField
	 */
	public PayeeValidatedEditField getEditableField(){
		return editableField;
	}
	
	/**
	 * Set the edit mode of the entire widget.
	 * @param editMode
	 */
	public void setEditMode(boolean editMode){
		// When the requested mode equals the current one, nothing is shown or hidden; in edit mode
		// the keyboard is only forced open for whatever view holds focus in the active activity.
		// bindViews reaches this branch at construction, since editMode already starts false.
		if(this.editMode == editMode){
			this.editMode = editMode;
			if(editMode){
				final View view = DiscoverActivityManager.getActiveActivity() != null
						? DiscoverActivityManager.getActiveActivity().getCurrentFocus() : null;
				if(view != null){
					InputMethodManager imm = (InputMethodManager) getContext().getSystemService( Context.INPUT_METHOD_SERVICE );
					imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
				}
			}
		}
		else{
			this.editMode = editMode;
			
			// The fragment is notified on every real mode change, before any view is swapped.
			BankAddPayeeFragment.onFieldEditModeChanged();

			final InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService( Context.INPUT_METHOD_SERVICE );
			
			// Runs on every real mode change, in both directions.
			editableField.resetToDefault();
			
			if(editMode){
				// Skipped when the field already has focus, as when this call comes from its own
				// focus change, so the typed text and cursor are left as they are.
				if(!editableField.hasFocus()){
					editableField.setText(middleLabel.getText());
					
					editableField.setVisibility(View.VISIBLE);
					middleLabel.setVisibility(View.INVISIBLE);
					
					editableField.setFocusable(true);
					// requestFocus fires onFocusChange(true), which calls back into
					// setEditMode(true). editMode is already set above, so that nested call lands
					// in the unchanged-mode branch instead of swapping views again.
					editableField.requestFocus();
										
					editableField.setSelection(editableField.getText().length());
								
					// The keyboard is opened 200 ms later, after the focus request has been
					// handled.
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							inputMethodManager.showSoftInput(editableField, InputMethodManager.SHOW_FORCED);
						}
					}, 200);
				}
			}
			else{
				// The edited text is copied back to the label before the field is hidden. Leaving
				// edit mode is what commits it to getText().
				middleLabel.setText(editableField.getText());
				editableField.setVisibility(View.INVISIBLE);
				middleLabel.setVisibility(View.VISIBLE);
				inputMethodManager.hideSoftInputFromWindow(editableField.getWindowToken(), 0);
			}
		}
		
	}
	
	/**
	 * Set the edit mode of the widget without requesting focus or opening the keyboard.
	 * @param editMode
	 */
	public void setEditModeNoFocus(boolean editMode){
		// Unlike setEditMode, this never notifies the fragment, resets the field, moves focus or
		// touches the keyboard. It also runs even when the mode is unchanged.
		if(editMode){
			editableField.setText(middleLabel.getText());
			editableField.setVisibility(View.VISIBLE);
			middleLabel.setVisibility(View.INVISIBLE);
		}
		else{
			middleLabel.setText(editableField.getText());
			editableField.setVisibility(View.INVISIBLE);
			middleLabel.setVisibility(View.VISIBLE);
		}
		this.editMode = editMode;
	}
	
	/**
	 * Toggle the edit mode when the list item is clicked and the field is enabled.
	 */
	@Override
	public void onClick(View v) {
		if( v.equals(listItem) && isFieldEnabled() ) {
			// Toggles on the field's visibility rather than the editMode flag, so a click always
			// flips what is shown.
			setEditMode(editableField.getVisibility() != View.VISIBLE);
		}
	}
	
	/**
	 * If the widget has just come into focus, open the keyboard and start the edit mode.
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		setEditMode(hasFocus);
	}
	
	/**
	 * If the 'done' button is chosen the edit mode ends and the event is not consumed.
	 * If the 'next' button is chosen the event is consumed, this widget leaves edit mode
	 * and the next edit-able detail in the list is set to edit mode.
	 */
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		boolean consumed = false;
		if(actionId == EditorInfo.IME_ACTION_DONE){
			setEditMode(false);
		}
		else if(actionId == EditorInfo.IME_ACTION_NEXT){
			// The listener is detached while the field is hidden. Otherwise the resulting focus
			// loss would run setEditMode(false), which notifies the fragment and closes the
			// keyboard before the next detail opens.
			editableField.setOnFocusChangeListener(null);
			setEditModeNoFocus(false);
			editableField.setOnFocusChangeListener(this);
			if(nextDetail != null){
				// The next detail enters edit mode 500 ms later. With no next detail, the field
				// just leaves edit mode.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						nextDetail.setEditMode(true);
					}
				}, 500);
			}
			// NEXT is consumed even when there is no next detail. DONE is never consumed.
			consumed = true;
		}
		return consumed;
	}
	
	/**
	 * Called by the validated field; sets the widget to edit mode without requesting focus.
	 */
	@Override
	public void enterEditMode(){
		setEditModeNoFocus(true);
	}
	
	/**
	 * Set the next BankEditDetail that will be set to edit mode after 'this' one.
	 * @param detail
	 */
	public void setNextBankEditDetail(BankEditDetailPaybill detail){
		nextDetail = detail;
	}
	
	public TextView getErrorLabel() {
		return errorLabel;
	}
	
	public void setFieldValid( boolean valid ) {
		editableField.setValidationEnabled( valid );
	}
	
	/**
	 * Clicks only change edit mode while this returns true.
	 */
	public boolean isFieldEnabled() {
		return getEditableField().isEnabled();
	}
}
