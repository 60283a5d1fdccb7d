package com.talrolio.mobile.bank.paybills.uni.ui.payee;

import android.content.Context;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

/**
 * Bank view used to serve state input fields. Spinner used for selection.
 */
public class BankStateDetailTabletTablet extends PayeeEditDetailTablet implements
		AdapterView.OnItemSelectedListener {

	private Spinner spinner; // Spinner for state names
	/**
	 * A Spinner reports an initial selection once its adapter is set and laid out. Counting events
	 * lets the first one be ignored so no state is filled in without user action.
	 */
	int selectionCount = 0; // Used to track number of selections (to determine
							// whether or not a state has been selected).
	private boolean awaitingSelection = false; // True while waiting for a valid
												// state: false otherwise.

	public BankStateDetailTabletTablet(final Context context) {
		super(context);
		init();
	}

	public BankStateDetailTabletTablet(final Context context,
			final AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public BankStateDetailTabletTablet(final Context context,
			final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	/**
	 * Initializes the view.
	 */
	private void init() {
		setupSpinner();
	}

	@Override
	public void onClick(final View aView) {
		openSpinner();
	}

	@Override
	public void onFocusChange(final View aView, final boolean hasFocus) {
		// Not needed in this view.
	}

	/**
	 * Sets up Spinner view and nested ArrayAdapter.
	 */
	private void setupSpinner() {
		spinner = new Spinner(getContext());

		final TextView parentView = getMiddleLabel();

		if (parentView != null && spinner != null) {
			final StateArrayAdapterTablet stateAdapter = new StateArrayAdapterTablet(
					getContext());
			stateAdapter.setDropDownViewResource(android.R.layout.simple_spinner_item);
			spinner.setAdapter(stateAdapter);

			final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.ALIGN_TOP, parentView.getId());
			params.addRule(RelativeLayout.ALIGN_LEFT, parentView.getId());

			spinner.setLayoutParams(params);
			// The spinner stays invisible over the middle label. performClick still opens its
			// dropdown, so the label appears to open a picker.
			spinner.setVisibility(View.INVISIBLE);
			// getView must return a ViewGroup or this cast throws. The ALIGN rules only apply if
			// list_item is a RelativeLayout that contains the middle label.
			final ViewGroup vg = (ViewGroup) getView();

			vg.addView(spinner);
			spinner.setOnItemSelectedListener(this);

			getEditableField().setMinimum(0);

			// Set maximum length to two characters: no entry should exceed this
			// size.
			final InputFilter[] filterArray = new InputFilter[1];
			// Two characters matches the state abbreviation that onItemSelected writes.
			filterArray[0] = new InputFilter.LengthFilter(2);
			getEditableField().setFilters(filterArray);

			// Auto-fill is not needed here, so it is disabled.
			getEditableField().setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO);
		}
	}

	/**
	 * Opens the spinner.
	 */
	private void openSpinner() {
		if (spinner != null) {
			spinner.performClick();
			// Only events that arrive after the spinner has been opened are applied to the text.
			awaitingSelection = true;
		}
	}

	@Override
	public void setEditMode(final boolean enable) {
		// The text field is never put into edit mode. Enabling edit mode opens the spinner
		// instead.
		super.setEditMode(false);
		if (enable) {
			openSpinner();
		}
	}

	@Override
	public void setEditModeNoFocus(final boolean enable) {
		super.setEditModeNoFocus(false);
	}

	@Override
	public void onItemSelected(final AdapterView<?> parent,
			final View selectedView, final int position, final long id) {
		// The first selection event is ignored; later selections are only
		// applied while awaiting a selection from the opened spinner.
		if (selectionCount >= 1 && spinner != null && awaitingSelection) {
			// The adapter's items must be StateTablet, or this cast throws.
			final StateTablet selectedState = (StateTablet) spinner
					.getSelectedItem();
			setText(selectedState.getAbbreviation());

			spinner.setVisibility(View.INVISIBLE);

			final PayeeEditDetailTablet nextDetail = getNextDetail();

			if (nextDetail != null) {
				// The flag is cleared only when a next detail exists. Without one, later
				// selections keep updating the text.
				awaitingSelection = false;
				nextDetail.setEditMode(true);
			}

		}
		// Counts every event, including the ignored first one and those arriving while not
		// awaiting a selection.
		selectionCount++;
	}

	@Override
	public void onNothingSelected(final AdapterView<?> parent) {
		// Not needed in this view.
	}

}
