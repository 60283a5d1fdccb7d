package com.talrolio.mobile.card.forgot.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.common.CardEventListener;
import com.talrolio.mobile.card.common.uiwidget.ConfirmationEditText;
import com.talrolio.mobile.card.forgot.beans.AccountInformationDetails;
import com.talrolio.mobile.card.forgot.beans.ForgotPasswordTwoDetails;
import com.talrolio.mobile.card.forgot.service.AlternateLoginServiceClass;
import com.talrolio.mobile.card.forgot.utils.AlternateLoginHelper.ALTERNATE_LOGIN_ACC_MODE;
import com.talrolio.mobile.card.login.register.CredentialStrengthEditText;
import com.talrolio.mobile.common.ui.modals.EnhancedContentModal;

/**
 * The forgot flow's last step: the new password, typed twice and kept to the password rules, for
 * the account whose details the user entered. Once the server takes it, the user goes back to
 * sign in with it.
 */
public class EnterNewPasswordFragment extends Fragment implements CardEventListener {

	private ALTERNATE_LOGIN_ACC_MODE mode = ALTERNATE_LOGIN_ACC_MODE.FORGOT_PASSWORD;

	private AccountInformationDetails accountDetails;

	/** set when the step follows a temporary lock: the user ID shows, as the server gave it */
	private boolean tempLocked;

	private CredentialStrengthEditText passwordField;

	private ConfirmationEditText confirmField;

	private TextView errorLabel;

	public void setMode(final ALTERNATE_LOGIN_ACC_MODE mode) {
		this.mode = mode;
	}

	public void setTempLocked(final boolean tempLocked) {
		this.tempLocked = tempLocked;
	}

	public void setAccountDetails(final AccountInformationDetails accountDetails) {
		this.accountDetails = accountDetails;
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.enter_new_password, container, false);
		passwordField = (CredentialStrengthEditText) view.findViewById(R.id.new_password_field);
		passwordField.setCredentialType(CredentialStrengthEditText.PASSWORD);
		confirmField = (ConfirmationEditText) view.findViewById(R.id.new_password_confirm_field);
		confirmField.setMatchField(passwordField);
		errorLabel = (TextView) view.findViewById(R.id.new_password_error_label);
		if (accountDetails != null && accountDetails.userId != null
				&& (mode == ALTERNATE_LOGIN_ACC_MODE.FORGOT_BOTH || tempLocked)) {
			((TextView) view.findViewById(R.id.new_password_user_id)).setText(
					getString(R.string.new_password_user_id, accountDetails.userId));
		}
		view.findViewById(R.id.new_password_submit).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				submit();
			}
		});
		return view;
	}

	/** Sends the new password when both fields are valid, else shows why not. */
	void submit() {
		passwordField.setErrors();
		confirmField.setErrors();
		if (!passwordField.isComplete()) {
			showError(R.string.new_password_rules_error);
			return;
		}
		if (!confirmField.isComplete()) {
			showError(R.string.new_password_mismatch_error);
			return;
		}
		errorLabel.setVisibility(View.GONE);
		final ForgotPasswordTwoDetails details = new ForgotPasswordTwoDetails();
		details.userId = accountDetails.userId;
		details.acctNbr = accountDetails.acctNbr;
		details.socialSecurityNumber = accountDetails.socialSecurityNumber;
		details.dateOfBirthDay = accountDetails.dateOfBirthDay;
		details.dateOfBirthMonth = accountDetails.dateOfBirthMonth;
		details.dateOfBirthYear = accountDetails.dateOfBirthYear;
		details.expirationMonth = accountDetails.expirationMonth;
		details.expirationYear = accountDetails.expirationYear;
		details.password = passwordField.getText().toString();
		details.passwordConfirm = confirmField.getText().toString();
		new AlternateLoginServiceClass(getActivity()).submitForgotPassword(details, this);
	}

	private void showError(final int messageId) {
		errorLabel.setText(messageId);
		errorLabel.setVisibility(View.VISIBLE);
	}

	/** The new password is set: the user is told, and goes back to sign in. */
	@Override
	public void onSuccess(final Object result) {
		new EnhancedContentModal(getActivity(), R.string.new_password_success_title, R.string.new_password_success,
				R.string.close_text, new Runnable() {

					@Override
					public void run() {
						if (getActivity() != null) {
							getActivity().finish();
						}
					}
				}).show();
	}

	@Override
	public void OnError(final Object error) {
		showError(R.string.new_password_refused_error);
	}
}
