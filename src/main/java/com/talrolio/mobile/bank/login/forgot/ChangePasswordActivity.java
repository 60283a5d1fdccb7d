/*
 * Drives the password-entry step of a three-step forgot-password flow. onCreate inflates the
 * layout and wires the views, unless the user is redirected to login. onResume shows the user id
 * from the "usr" intent extra and stores it as the current user. onContinue validates the password
 * before passing it to a credentials service call. The confirm error and general error views are
 * shared state: validation, focus on the confirm field and state restore all toggle them. Back and
 * the action button both open a cancel modal, and the success modal formats its text with the
 * stored user.
 */
package com.talrolio.mobile.bank.login.forgot;

import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.error.BankErrorHandler;
import com.talrolio.mobile.bank.framework.BankConductor;
import com.talrolio.mobile.bank.framework.BankServiceCallFactory;
import com.talrolio.mobile.bank.services.auth.Credentials;
import com.talrolio.mobile.bank.ui.modals.BankCustomTwoButtonModal;
import com.talrolio.mobile.bank.ui.modals.BankSimpleContentModal;
import com.talrolio.mobile.bank.ui.widgets.BankHeaderProgressIndicator;
import com.talrolio.mobile.bank.ui.widgets.NonEmptyEditText;
import com.talrolio.mobile.common.Utils;
import com.talrolio.mobile.common.error.ErrorHandler;
import com.talrolio.mobile.common.facade.LoginActivityInterface;
import com.talrolio.mobile.common.nav.ActionBarBaseActivity;
import com.talrolio.mobile.common.nav.configuration.ActionBarConfiguration;
import com.talrolio.mobile.common.shared.AccountType;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;
import com.talrolio.mobile.common.shared.Globals;
import com.talrolio.mobile.common.shared.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity for handling the change password portion of the
 * Forgot Password Flow for Bank.
 */
public class ChangePasswordActivity extends ActionBarBaseActivity implements
		LoginActivityInterface {

	/**
	 * Strength-scored password entry, assigned in setupPasswordStrength; onContinue and state save
	 * and restore all read it.
	 */
	BankCredentialStrengthEditText passwordField;
	NonEmptyEditText confirmField;
	/**
	 * Shown alone by passwordsMatch when the fields differ, and together with generalErrorView
	 * through setErrorVisible.
	 */
	View confirmErrorView;
	TextView generalErrorView;

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// When the helper returns true, no layout is set and the view fields stay null.
		if (!Utils.redirectToLoginIfNeeded(this)) {
			setContentView(R.layout.bank_forgot_change_password);
			// Registered as the active activity before setup, because setupActivity is given the
			// activity read back from the manager.
			DiscoverActivityManager.setActiveActivity(this);
			initViews();
			CommonUtils.setupActivity(DiscoverActivityManager.getActiveActivity());
		}
	}

	@Override
	public ActionBarConfiguration loadMenu() {
		return null;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, so the shown user id and the global current user are refreshed
		// from the launching intent each time; with no extras, both are left unchanged.
		final Bundle extras = getIntent().getExtras();
		if (extras != null) {
			final String username = extras.getString("usr");
			final TextView usernameView = (TextView) findViewById(R.id.bank_change_password_userid);
			usernameView.setText(username);
			Globals.setCurrentUser(username);
		}
	}

	/**
	 * init dom elements and click/focus listeners.
	 */
	private void initViews() {

		setupProgressIndicator();
		setupPasswordStrength();

		// A length filter caps the confirm field at 32 characters.
		confirmField = (NonEmptyEditText) findViewById(R.id.bank_confirm_password_field);
		final InputFilter[] filterArray = { new InputFilter.LengthFilter(
				32) };
		confirmField.setFilters(filterArray);

		confirmErrorView = findViewById(R.id.bank_confirm_password_field_error);
		generalErrorView = (TextView) findViewById(R.id.bank_general_password_field_error);

		// Focusing the confirm field hides both error views, so a stale error disappears as the
		// user starts retyping.
		confirmField.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(final View v, final boolean hasFocus) {
				if (hasFocus) {
					setErrorVisible(false);
				}
			}
		});
	}

	/**
	 * Set the steps and title of the progress indicator.
	 */
	private void setupProgressIndicator() {
		final BankHeaderProgressIndicator header = (BankHeaderProgressIndicator) findViewById(R.id.header);
		// Three steps, with one title string for each step below.
		header.initialize(3);
		header.setTitle(R.string.bank_forgot_step1, R.string.bank_forgot_step2,
				R.string.bank_forgot_step3);
	}

	/**
	 * Set the credential type of the password strength widget.
	 */
	private void setupPasswordStrength() {
		passwordField = (BankCredentialStrengthEditText) findViewById(R.id.bank_change_password_widget);
		// Credential type 0 is passed as-is to the strength widget.
		passwordField.setCredentialType(0);
	}

	/**
	 * Scores the password, checks it against the confirmation field and
	 * submits it when both checks pass.
	 * 
	 * @param view
	 */
	public void onContinue(final View view) {
		// Errors are hidden and the password is rescored before the checks, so each press of
		// continue starts from a fresh state.
		setErrorVisible(false);
		passwordField.scoreCredential();
		
		// The checks run in order. An invalid score shows only the general error and marks the
		// meter invalid. A mismatch shows both errors. Only when both checks pass is the password
		// submitted, and each failing path empties the confirm field and drops focus. Example: a
		// valid "abc12345" with confirm "abc1234" fails passwordsMatch, so both errors show and
		// the confirm field is cleared.
		if (!passwordField.isValid()) {
			generalErrorView.setVisibility(View.VISIBLE);
			passwordField.setStrengthMeterInvalid();
			clearPasswordField();
		} else if (!passwordsMatch()) {
			setErrorVisible(true);
			clearPasswordField();
		} else if (isPasswordStrong()) {
			submitPassword(passwordField.getText().toString());
		} else {
			clearPasswordField();
		}
	}

	/**
	 * Shows the cancel dialog.
	 * 
	 * @param view
	 */
	public void onAction(final View view) {
		showCancelDialog();
	}

	/**
	 * Show the proper error for when a password is not strong enough or when it
	 * does not match the confirmation field.
	 * 
	 * @param visible
	 */
	private void setErrorVisible(final boolean visible) {
		// Both views change together; GONE, unlike INVISIBLE, frees their layout space.
		confirmErrorView.setVisibility(visible ? View.VISIBLE : View.GONE);
		generalErrorView.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	/**
	 * Clear the password field
	 */
	private void clearPasswordField() {
		// Only the confirm field is emptied; the password field keeps its text.
		confirmField.setText("");
		if (getCurrentFocus() != null) {
			getCurrentFocus().clearFocus();
		}
	}

	/**
	 * Submits the password to the server.
	 * @param password
	 */
	private void submitPassword(final String password) {

		// The password is wrapped in a Credentials object, and the call built by the factory is
		// submitted at once.
		final Credentials credentials = new Credentials();
		credentials.password = password;

		BankServiceCallFactory
				.createBankCredentialsCallFor(credentials).submit();
	}

	/**
	 * Check if the password is strong enough to continue.
	 * 
	 * @return true if the fields can continues with a valid password
	 */
	private boolean isPasswordStrong() {
		boolean isValid = false;
		if (passwordField.isValid()) {
			isValid = true;
		}
		return isValid;
	}

	/**
	 * Check if the password matches the confirm password field.
	 * 
	 * @return true if passwords match
	 */
	private boolean passwordsMatch() {
		// Compares the exact text of both fields, case-sensitive, so trailing spaces count. It
		// also shows or hides the confirm error view as a side effect.
		final boolean passwordMatches = passwordField.getText().toString()
				.equals(confirmField.getText().toString());
		findViewById(R.id.bank_confirm_password_field_error).setVisibility(
				passwordMatches ? View.GONE : View.VISIBLE);
		return passwordMatches;
	}

	@Override
	public TextView getErrorLabel() {
		return (TextView) findViewById(R.id.bank_stongauth_error);
	}

	@Override
	public List<EditText> getInputFields() {
		// Only the confirm field is reported as an input field.
		final List<EditText> list = new ArrayList<EditText>();
		list.add(confirmField);
		return list;
	}

	@Override
	public ErrorHandler getErrorHandler() {
		return BankErrorHandler.getInstance();
	}

	@Override
	public void onBackPressed() {
		// Back never leaves directly; it opens the same cancel modal as the action button.
		showCancelDialog();
	}

	/**
	 * Show the modal asking the user whether to cancel the password change.
	 */
	private void showCancelDialog() {
		final BankCustomTwoButtonModal modal = new BankCustomTwoButtonModal(this);
		modal.setTitle(R.string.bank_forgot_cancel_modal_title);
		modal.setContent(R.string.bank_forgot_cancel_modal_content);

		modal.hideNeedHelp();

		modal.setCancelButtonText(R.string.bank_forgot_modal_button_cancel);
		modal.setOkButtonText(R.string.bank_forgot_modal_button_continue);

		// Continue leaves the flow: it navigates to the login page with two empty strings,
		// dismisses the modal, then finishes this activity so that back does not return here.
		modal.getOkButton().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				BankConductor.navigateToLoginPage(ChangePasswordActivity.this,
						"", "");
				modal.dismiss();
				finish();
			}
		});
		// Cancel only dismisses the modal, so the user stays on this screen with both entries
		// intact.
		modal.getCancelButton().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				modal.dismiss();
			}
		});
		showCustomAlert(modal);
	}

	/**
	 * Shows the success modal for the changed password.
	 * @param message
	 */
	public void showConfirmDialog(final String message) {
		// The resource string is a format pattern, filled here with the user id that onResume
		// stored globally.
		final String content = String.format(
				getResources().getString(R.string.bank_forgot_confirm_modal_content),
				Globals.getCurrentUser());
		final BankSimpleContentModal modal = new BankSimpleContentModal(this);
		modal.setTitle(R.string.bank_forgot_confirm_modal_title);
		modal.setContentText(content);
		modal.hideNeedHelp();
		modal.setButtonText(R.string.bank_forgot_modal_button_close);
		// Closing the success modal takes the same exit path as cancelling: login page, dismiss,
		// finish.
		modal.getButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				BankConductor.navigateToLoginPage(ChangePasswordActivity.this,
						"", "");
				modal.dismiss();
				finish();
			}
		});
		modal.show();
	}

	@Override
	public boolean updateAccountInformation(final AccountType type) {
		// Returns false without acting on the account type.
		return false;
	}

	@Override
	public void hideFastcheck() {
	}

	@Override
	public void onSaveInstanceState(final Bundle savedInstanceState) {
		// Visibility is read before anything is saved. Both field texts and both focus flags are
		// stored, but only one error flag: pass_error when the confirm error shows, otherwise
		// pass_general_error.
		final boolean showError = confirmErrorView.getVisibility() == View.VISIBLE;
		final boolean showGeneralError = generalErrorView.getVisibility() == View.VISIBLE;

		savedInstanceState.putString("pass_confirm",
				confirmField.getText().toString());
		savedInstanceState.putString("pass",
				passwordField.getText().toString());

		savedInstanceState.putBoolean("pass_confirm_focus",
				confirmField.isFocused());
		savedInstanceState.putBoolean("pass_focus",
				passwordField.isFocused());

		if (showError) {
			savedInstanceState.putBoolean("pass_error", showError);
		} else if (showGeneralError) {
			savedInstanceState.putBoolean("pass_general_error",
					showGeneralError);
		}
	}

	@Override
	public void onRestoreInstanceState(final Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			// Missing keys default to false, so a bundle saved with no error restores none.
			// pass_error restores both views through setErrorVisible, matching how a mismatch
			// shows them.
			final boolean showPasswordError = savedInstanceState.getBoolean(
					"pass_error", false);
			final boolean showGeneralPasswordError = savedInstanceState
					.getBoolean("pass_general_error", false);

			if (showPasswordError) {
				setErrorVisible(true);
			}
			if (showGeneralPasswordError) {
				generalErrorView.setVisibility(View.VISIBLE);
			}
			// The containsKey guards keep the current text when a key was never saved.
			if (savedInstanceState.containsKey("pass")) {
				passwordField.setText(savedInstanceState
						.getString("pass"));
			}
			if (savedInstanceState.containsKey("pass_confirm")) {
				confirmField.setText(savedInstanceState
						.getString("pass_confirm"));
			}
		}
	}

	@Override
	public boolean updateAccountInformation(final AccountType type,
			final String pageName) {
		// Returns false without acting on the type or page name.
		return false;
	}

	@Override
	public void togglePreLoginMOP(final boolean value) {

	}

}
