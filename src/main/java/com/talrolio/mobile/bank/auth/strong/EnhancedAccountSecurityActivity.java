package com.talrolio.mobile.bank.auth.strong;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.error.BankErrorHandler;
import com.talrolio.mobile.bank.services.auth.strong.BankStrongAuthAnswerDetails;
import com.talrolio.mobile.bank.services.auth.strong.BankStrongAuthDetails;
import com.talrolio.mobile.common.error.ErrorHandler;
import com.talrolio.mobile.common.nav.DiscoverBaseActivity;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;
import com.talrolio.mobile.common.shared.utils.CommonUtils;
import com.talrolio.mobile.bank.ui.widgets.NonEmptyEditText;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity for enhanced account security page.
 * 
 * 
 */
public class EnhancedAccountSecurityActivity extends DiscoverBaseActivity {

	private NonEmptyEditText answerField;
	private RadioGroup choiceRadioGroup;
	RadioButton choiceOneRadio;
	RadioButton choiceTwoRadio;
	private TextView questionPlaceholderLabel;
	private TextView serverErrorLabel;
	private TextView errorMessageLabel;
	private ScrollView scrollView;
	/**
	 * finish reports this value. The shown code only ever sets RESULT_CANCELED.
	 */
	private int resultCode = Activity.RESULT_CANCELED;
	private BankStrongAuthDetails authDetails;
	private RelativeLayout whatsThisLayout;
	private TextView whatsThisDetailLabel;
	private TextView plusLabel;

	private int errorVisibility;
	private String errorMessageText;
	private String plusLabelText;

	/**
	 * Single-letter bundle keys. Each must stay distinct from the others saved here and from any
	 * key the base class saves.
	 */
	private static final String VISIBILTY_KEY_SERV = "a";
	private static final String VISIBILTY_KEY_ERROR = "b";
	private static final String SERV_ERROR_MSG = "c";
	private static final String VALIDATION_ERR = "f";
	private static final String ERROR_MSG = "d";
	private static final String PLUS_LABEL_KEY = "e";

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bank_strongauth_page);

		// Views must be bound before the listeners and restoreState use them.
		bindViews();
		setupListeners();

		// put the scroll view at the top of the page
		CommonUtils.scrollToTop(scrollView);
		// Runs after the scroll reset. On a first launch the bundle is null and the layout
		// defaults stay.
		restoreState(savedInstanceState);
		// hide keyboard
		CommonUtils.hideKeyboard(DiscoverActivityManager.getActiveActivity());
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Text and visibility of both error labels, plus the +/- label, are saved so restoreState
		// can redraw them after recreation.
		outState.putInt(VISIBILTY_KEY_SERV,
				serverErrorLabel.getVisibility());
		outState.putString(SERV_ERROR_MSG,
				serverErrorLabel.getText().toString());
		// check if it is a validation error to display the red boxes
		outState.putBoolean(VALIDATION_ERR, answerField.hasError);
		outState.putInt(VISIBILTY_KEY_ERROR,
				errorMessageLabel.getVisibility());
		outState.putString(ERROR_MSG, errorMessageLabel.getText().toString());
		// save the plus label text (+ / -)
		outState.putString(PLUS_LABEL_KEY, plusLabel.getText().toString());
		super.onSaveInstanceState(outState);
	}

	/**
	 * Restores the previous error state of the activity
	 * @param savedInstanceState
	 */
	private void restoreState(final Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			final String serviceError = savedInstanceState
					.getString(SERV_ERROR_MSG);
			final int serviceErrorVisibilty = savedInstanceState
					.getInt(VISIBILTY_KEY_SERV);
			// get the values that were set
			errorVisibility = savedInstanceState
					.getInt(VISIBILTY_KEY_ERROR);
			errorMessageText = savedInstanceState
					.getString(ERROR_MSG);
			plusLabelText = savedInstanceState
					.getString(PLUS_LABEL_KEY);

			// set our defaults
			serverErrorLabel.setText(serviceError);
			serverErrorLabel.setVisibility(serviceErrorVisibilty);
			// restoreErrorState reads errorVisibility and errorMessageText, so both must be
			// assigned above first.
			restoreErrorState(savedInstanceState);
			//restore plus label from saved state
			initHelpSection();

		}
	}

	/**
	 * This method binds the XML views to the private instances of those views. 
	 * 
	 * The views on this page that are found are:
	 * scrollview,
	 * security_choice_radio_group,
	 * security_whats_this_detail_label,
	 * error_messages_label,
	 * plus label,
	 * security_question_placeholder_label,
	 * security_whats_this_relative_layout,
	 * choice_one_radio,
	 * choice_two_radio,
	 * Security verification error,
	 * security_question_answer_field
	 * 
	 */
	private void bindViews() {
		answerField = (NonEmptyEditText) findViewById(R.id.account_security_question_answer_field);
		choiceRadioGroup = (RadioGroup) findViewById(R.id.account_security_choice_radio_group);
		whatsThisDetailLabel = (TextView) findViewById(R.id.account_security_whats_this_detail_label);
		errorMessageLabel = (TextView) findViewById(R.id.error_message_strong_auth);
		plusLabel = (TextView) findViewById(R.id.account_security_plus_label);
		questionPlaceholderLabel = (TextView) findViewById(R.id.account_security_question_placeholder_label);
		whatsThisLayout = (RelativeLayout) findViewById(R.id.account_security_whats_this_relative_layout);
		// The radios are looked up inside the group, so choiceRadioGroup must be bound first.
		choiceOneRadio = (RadioButton) choiceRadioGroup
				.findViewById(R.id.account_security_choice_one_radio);
		choiceTwoRadio = (RadioButton) choiceRadioGroup
				.findViewById(R.id.account_security_choice_two_radio);
		serverErrorLabel = (TextView) findViewById(R.id.account_security_server_error);
		scrollView = (ScrollView) findViewById(R.id.scrollView1);

		// bind errorMessageLabel and answerField
		answerField.setErrorLabel(errorMessageLabel);
	}

	/**
	 * Adds enclosed {@link android.widget.RadioGroup.OnCheckedChangeListener
	 * OnCheckedChangeListener} as an event listener to
	 * {@link EnhancedAccountSecurityActivity#choiceRadioGroup}.
	 */
	private void setupListeners() {
		// Colors are resolved once and captured by the listener. The checked radio gets sub_copy
		// and the other gets field_copy.
		final int subcopy = getResources().getColor(R.color.sub_copy);
		final int field_copy = getResources().getColor(R.color.field_copy);
		choiceRadioGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						final RadioButton checkedRadioButton = (RadioButton) group
								.findViewById(checkedId);
						if (checkedRadioButton.equals(choiceOneRadio)) {
							choiceOneRadio.setTextColor(subcopy);
							choiceTwoRadio.setTextColor(field_copy);
						} else {
							choiceOneRadio.setTextColor(field_copy);
							choiceTwoRadio.setTextColor(subcopy);
						}
					}
				});
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reread on every resume, so an intent delivered through onNewIntent shows its own
		// question. When extras exist they must hold "SA-Details".
		final Bundle extras = getIntent().getExtras();
		if (extras != null) {
			authDetails = (BankStrongAuthDetails) extras
					.getSerializable("SA-Details");
			questionPlaceholderLabel.setText(authDetails.question);
		}

		// The what's-this layout is hidden again on every resume.
		whatsThisLayout.setVisibility(View.GONE);
	}

	@Override
	public void finish() {
		// The result must be set before super.finish for the caller to receive it.
		setResult(resultCode);
		super.finish();
	}

	/**
	 * Restore the error state of the activity
	 * @param savedInstanceState
	 */
	private void restoreErrorState(final Bundle savedInstanceState) {
		// mark invalid field
		errorMessageLabel.setText(errorMessageText);
		errorMessageLabel.setVisibility(errorVisibility);

		// if there was an error populate the error box
		if (errorMessageLabel.getVisibility() == View.VISIBLE) {
			answerField.setErrors();
		}
		//bind value of validation error key
		if (savedInstanceState != null && answerField != null
				&& savedInstanceState.getBoolean(VALIDATION_ERR)) {
			answerField.setErrors();
			// With the validation flag but no message text, the field keeps its error look without
			// showing an empty label.
			if (CommonUtils.isNullOrEmpty(errorMessageText)) {
				errorMessageLabel.setVisibility(View.GONE);
			}
		}

	}

	/**
	 * Set the help section based on the plus label
	 */
	private void initHelpSection() {
		plusLabel.setText(plusLabelText);
		// Compares with the literal "+", so the toggle relies on
		// R.string.account_security_plus_text reading "+". A null label from an older bundle calls
		// collapseHelp.
		if ("+".equals(plusLabel.getText().toString())) {
			expandHelp();
		} else {
			collapseHelp();
		}
	}

	/**
	 * Replaces the activity's intent with the new one.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// getIntent in onResume then returns this newer intent's extras.
		setIntent(intent);
	}

	/**
	 * This method toggles the help menu
	 * 
	 * @param v the View for the Activity
	 */
	public void expandHelpMenu(View v) {
		// handle expand/collapse of layout
		if ("+".equals(plusLabel.getText().toString())) {
			// A "+" label pairs with zero detail lines. This switches to the 10-line view and the
			// minus text.
			collapseHelp();
		} else {
			expandHelp();
		}
	}

	/**
	 * "Toggles" the help/information section for the auth screen
	 */
	private void collapseHelp() {
		plusLabel.setText(getString(R.string.account_security_minus_text));
		// At most 10 lines; 0 in expandHelp shows no detail text.
		whatsThisDetailLabel.setMaxLines(10);
	}

	/**
	 * "Toggles" the help/information section for the auth screen
	 */
	private void expandHelp() {
		plusLabel.setText(getString(R.string.account_security_plus_text));
		whatsThisDetailLabel.setMaxLines(0);
	}

	/**
	 * Fired when Next button is pressed.
	 */
	public void submitSecurityInfo(View v) {
		
		//scroll our view to the top since we have validation messages to show
		scrollView.smoothScrollTo(0, 0);

		String answer = answerField.getText().toString();

		if (!CommonUtils.isNullOrEmpty(answer)) {
			// The choice is taken from the radio's position in the group. Any index other than 0,
			// including no selection, counts as choice two.
			int checkedButtonId = choiceRadioGroup.getCheckedRadioButtonId();
			View checkedRadio = choiceRadioGroup
					.findViewById(checkedButtonId);
			int indexOfRadio = choiceRadioGroup.indexOfChild(checkedRadio);
			boolean isChoiceOneSelected = (indexOfRadio == 0) ? true : false;
			submitAnswer(answer, isChoiceOneSelected);
		} else {
			// An empty answer reports errors through the handler, then hides the label under the
			// field.
			BankErrorHandler.getInstance().showErrorsOnScreen(this, null);
			errorMessageLabel.setVisibility(View.GONE);
		}
	}

	@Override
	public TextView getErrorLabel() {
		return errorMessageLabel;
	}

	@Override
	public List<EditText> getInputFields() {
		// Only the answer field is handed to the base class's input handling.
		final List<EditText> inputFieldList = new ArrayList<EditText>();
		inputFieldList.add(answerField);
		return inputFieldList;
	}

	private void submitAnswer(String answer, boolean isChoiceOneSelected) {
		final BankStrongAuthAnswerDetails answerDetails = new BankStrongAuthAnswerDetails(
				authDetails, answer, isChoiceOneSelected);
	}

	@Override
	public void onBackPressed() {
		// Back always reports RESULT_CANCELED to the caller.
		resultCode = Activity.RESULT_CANCELED;
		finish();
		super.onBackPressed();
	}

	@Override
	public ErrorHandler getErrorHandler() {
		return BankErrorHandler.getInstance();
	}
}
