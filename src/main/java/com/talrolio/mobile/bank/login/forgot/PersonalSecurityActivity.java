package com.talrolio.mobile.bank.login.forgot;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.error.BankBaseErrorResponseHandler;
import com.talrolio.mobile.bank.framework.BankServiceCallFactory;
import com.talrolio.mobile.bank.services.auth.BankPersonalDetails;
import com.talrolio.mobile.bank.services.auth.CreateBankPersonalInfoCall;
import com.talrolio.mobile.common.Utils;
import com.talrolio.mobile.common.nav.ActionBarBaseActivity;
import com.talrolio.mobile.common.nav.configuration.ActionBarConfiguration;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;
import com.talrolio.mobile.common.shared.callback.GenericCallbackListener.CompletionListener;
import com.talrolio.mobile.common.shared.callback.GenericCallbackListener.ErrorResponseHandler;
import com.talrolio.mobile.common.shared.net.NetworkServiceCall;
import com.talrolio.mobile.common.shared.net.error.ErrorResponse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The first step of the bank's forgotten password: the customer gives their user ID, the last four
 * digits of their SSN and their date of birth. The bank's answer (a session that may only set a
 * password) takes them to the new password (ChangePasswordActivity, through the call manager, with
 * their user ID); an error answer shows on this screen.
 */
public class PersonalSecurityActivity extends ActionBarBaseActivity implements ErrorResponseHandler, CompletionListener {

	private EditText userIdField, ssnField, dateOfBirthField;

	private TextView errorLabel;

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (!Utils.redirectToLoginIfNeeded(this)) {
			setContentView(R.layout.bank_forgot_personal_security);
			DiscoverActivityManager.setActiveActivity(this);
			userIdField = (EditText) findViewById(R.id.bank_forgot_user_id);
			ssnField = (EditText) findViewById(R.id.bank_forgot_ssn_last_four);
			dateOfBirthField = (EditText) findViewById(R.id.bank_forgot_date_of_birth);
			errorLabel = (TextView) findViewById(R.id.bank_forgot_error);
			findViewById(R.id.bank_forgot_continue).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(final View v) {
					submit();
				}
			});
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		DiscoverActivityManager.setActiveActivity(this);
	}

	/** Checks that each field is filled (four SSN digits, a date MM/DD/YYYY) and sends them. */
	void submit() {
		final String userId = userIdField.getText().toString().trim();
		final String ssnLastFour = ssnField.getText().toString().trim();
		final String dateOfBirth = dateOfBirthField.getText().toString().trim();
		if (userId.isEmpty() || !ssnLastFour.matches("[0-9]{4}") || !dateOfBirth.matches("[0-9]{2}/[0-9]{2}/[0-9]{4}")) {
			errorLabel.setText(R.string.bank_forgot_personal_security_incomplete);
			errorLabel.setVisibility(View.VISIBLE);
			return;
		}
		errorLabel.setVisibility(View.GONE);
		final BankPersonalDetails details = new BankPersonalDetails();
		details.username = userId;
		details.ssnLastFour = ssnLastFour;
		details.dateOfBirth = dateOfBirth;
		final CreateBankPersonalInfoCall call = BankServiceCallFactory.createBankPersonalInfoCall(details, this, this);
		call.getExtras().putString("usr", userId);
		call.submit();
	}

	@Override
	public boolean handleFailure(final NetworkServiceCall<?> sender, final ErrorResponse<?> errorResponse) {
		return new BankBaseErrorResponseHandler(this).handleFailure(sender, errorResponse);
	}

	@Override
	public void complete(final NetworkServiceCall<?> sender, final Object result) {
	}

	@Override
	public TextView getErrorLabel() {
		return errorLabel;
	}

	@Override
	public List<EditText> getInputFields() {
		return new ArrayList<EditText>(Arrays.asList(userIdField, ssnField, dateOfBirthField));
	}

	@Override
	public ActionBarConfiguration loadMenu() {
		return null;
	}
}
