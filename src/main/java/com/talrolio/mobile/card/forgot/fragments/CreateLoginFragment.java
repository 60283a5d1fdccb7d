/*
 * Collects email, user ID and password with their confirmations, checks them locally and through a
 * server user-ID check, then submits them together with account details handed in earlier through
 * prefillDetails. The create-login response comes back through this fragment's own
 * CardEventListener callbacks. Success shows a confirmation modal whose OK button loads account
 * details and navigates on. Failures either show a mapped message or go to the card error handler,
 * and a 401 also goes through strong authentication. Error flags are saved with the instance
 * state, read back in onCreateView and applied to the views in onResume.
 */
package com.talrolio.mobile.card.forgot.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.auth.strong.StrongAuthDefaultResponseHandler;
import com.talrolio.mobile.card.common.CardEventListener;
import com.talrolio.mobile.card.common.net.error.CardErrorCallbackListener;
import com.talrolio.mobile.common.ui.modals.EnhancedCustomContentModal;
import com.talrolio.mobile.card.common.uiwidget.ConfirmationEditText;
import com.talrolio.mobile.card.common.uiwidget.EmailEditText;
import com.talrolio.mobile.card.common.uiwidget.HeaderTwoStepProgressIndicator;
import com.talrolio.mobile.card.common.utils.Utils;
import com.talrolio.mobile.card.forgot.beans.AccountInformationDetails;
import com.talrolio.mobile.card.forgot.beans.CreateLoginDetails;
import com.talrolio.mobile.card.forgot.beans.RegistrationConfirmationDetails;
import com.talrolio.mobile.card.forgot.service.AlternateLoginServiceClass;
import com.talrolio.mobile.card.forgot.utils.AlternateLoginHelper;
import com.talrolio.mobile.card.login.register.CredentialStrengthEditText;
import com.talrolio.mobile.card.login.register.CredentialStrengthEditText.HandleLocalError;
import com.talrolio.mobile.card.network.error.CardErrorHandlerImpl;
import com.talrolio.mobile.card.network.error.ErrorUtilityImpl;
import com.talrolio.mobile.card.privacyterms.PrivacyTermsLanding;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;
import com.talrolio.mobile.common.DiscoverModalManager;
import com.talrolio.mobile.common.analytics.TrackingHelper;
import com.talrolio.mobile.common.facade.FacadeFactory;
import com.talrolio.mobile.common.highlightedfeatures.utils.HFUtils;
import com.talrolio.mobile.common.portalpage.utils.PortalCacheDataUtils;
import com.talrolio.mobile.common.portalpage.utils.PortalUtils;
import com.talrolio.mobile.common.shared.Globals;
import com.talrolio.mobile.common.shared.net.NetworkRequestListener;
import com.talrolio.mobile.common.shared.utils.CommonUtils;
import com.talrolio.mobile.network.error.bean.ErrorBean;

/**
 * Serves as the click listener for the submit, cancel, feedback and privacy views, and as the
 * listener that receives the create-login result.
 */
public class CreateLoginFragment extends Fragment implements View.OnClickListener, CardEventListener {

	/**
	 * Assigned in onAttach and used for every service call, dialog and navigation, so it is null
	 * until the fragment is attached.
	 */
	Context context;

	private final String logTag = CreateLoginFragment.class.getSimpleName();
	private View rootView;
	private EmailEditText emailField;
	CredentialStrengthEditText userIdField;
	private ConfirmationEditText userIdConfirmField;
	private CredentialStrengthEditText passwordField;
	private ConfirmationEditText passwordConfirmField;
	private HeaderTwoStepProgressIndicator progressIndicator;
	private TextView cancelLabel;
	private ScrollView mainScroll;
	private Button submitButton;
	private TextView generalErrorLabel, idConfirmErrorLabel, idConfirmErrorHolder,
	passwordConfirmErrorLabel, emailErrorLabel;
	private EnhancedCustomContentModal modal = null;
	private TextView feedbackButton, privacyTermsLink;
	private ImageView errorIcon;
	/**
	 * These flags are filled from the saved bundle by restoreState and turned into field styling
	 * by refreshErrorState on resume.
	 */
	private boolean userIdError = false;
	private boolean passwordConfirmError = false;
	/**
	 * Created by prefillDetails and later reused as the submit object, so prefillDetails must run
	 * before the user submits.
	 */
	private CreateLoginDetails prefilledDetails;
	private CreateLoginDetails submitDetails;
	private boolean userIdInvalid = false;
	TextView userIdInvalidError;
	private boolean generalErrorVisible = false;
	private boolean idConfirmErrorVisible = false;
	private boolean validationEnabled = true;

	/**
	 * OK button of the confirmation modal: loads account details and leaves for the portal or card
	 * home.
	 */
	private Runnable modalOkAction = new Runnable() {

		@Override
		public void run() {
			openPortalAfterConfirm();
		}
	};

	/**
	 * Cancel button of the confirmation modal opens feedback under the same page name that
	 * onCreateView tracks.
	 */
	private Runnable modalCancelAction = new Runnable() {

		@Override
		public void run() {
			Utils.openFeedback(getActivity(), "forgot-both-step2-pg");
		}
	};


	@Override
	public void onAttach(final Activity activity) {
		super.onAttach(activity);
		context = activity;
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.register_create_login, null);
		// findViews must run first, because every later step in this method uses the views it
		// assigns.
		findViews();
		Utils.hideSpinner();
		attachValidators();
		TrackingHelper.trackPageView("forgot-both-step2-pg");
		setCredentialTypes();
		linkConfirmationFields();
		setupProgressIndicator();
		setupHelpNumber();
		feedbackButton.setOnClickListener(this);
		privacyTermsLink.setOnClickListener(this);
		// Only copies saved flags and label text into fields; onResume's refreshErrorState applies
		// them to the views.
		restoreState(savedInstanceState);
		return rootView;

	}

	@Override
	public void onResume() {
		super.onResume();
		refreshErrorState();
	}

	/**
	 * Repaints error styling from the flags. Confirmation fields are reset to their default look
	 * when their flag is false, while the email error, general error and ID-confirm label are only
	 * turned on here, never off.
	 */
	private void refreshErrorState() {
		if (userIdInvalid) {
			emailField.setErrors();
		}
		if (userIdError) {
			userIdConfirmField.setErrors();
		} else {
			userIdConfirmField.setupDefaultAppearance();
		}
		if (passwordConfirmError) {
			passwordConfirmField.setErrors();
		} else {
			passwordConfirmField.setupDefaultAppearance();
		}
		if (generalErrorVisible) {
			generalErrorLabel.setVisibility(View.VISIBLE);
			errorIcon.setVisibility(View.VISIBLE);
		}
		if (idConfirmErrorVisible) {
			idConfirmErrorLabel.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onSaveInstanceState(final Bundle outState) {
		super.onSaveInstanceState(outState);
		// Keys pair with restoreState: c is read back into userIdInvalid (the email error), b into
		// userIdError and a into passwordConfirmError. The general and ID-confirm labels save
		// their visibility and text only while shown.
		outState.putBoolean("l", userIdField.hasError);
		outState.putBoolean("c", emailField.isInErrorState);
		outState.putBoolean("b", userIdConfirmField.isInErrorState);
		outState.putBoolean("k", passwordField.hasError);
		outState.putBoolean("a", passwordConfirmField.isInErrorState);
		if (generalErrorLabel.getVisibility() == View.VISIBLE) {
			outState.putBoolean("f", true);
			outState.putBoolean("m", true);
			outState.putString("g", generalErrorLabel.getText().toString());
		}
		if (idConfirmErrorLabel.getVisibility() == View.VISIBLE) {
			outState.putBoolean("h", true);
			outState.putString("i", idConfirmErrorLabel.getText().toString());
		}
	}

	/**
	 * A null bundle on first creation leaves every field untouched; missing keys fall back to
	 * false.
	 */
	private void restoreState(final Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			userIdField.hasError = savedInstanceState.getBoolean("l");
			passwordField.hasError = savedInstanceState.getBoolean("k");
			userIdError = savedInstanceState.getBoolean("b", false);
			passwordConfirmError = savedInstanceState.getBoolean("a", false);
			userIdInvalid = savedInstanceState.getBoolean("c", false);
			generalErrorVisible = savedInstanceState.getBoolean("f", false);
			idConfirmErrorVisible = savedInstanceState.getBoolean("h", false);
			// When no label text was saved, this sets null, which TextView shows as empty;
			// visibility comes from refreshErrorState.
			generalErrorLabel.setText(savedInstanceState.getString("g"));
			idConfirmErrorLabel.setText(savedInstanceState.getString("i"));
		}
	}

	/**
	 * Ties each field to the label that receives its validation message; the ID-confirm field's
	 * label is the same view as idConfirmErrorLabel.
	 */
	private void attachValidators() {
		emailField.bindErrorLabel(emailErrorLabel);
		userIdConfirmField.bindErrorLabel(idConfirmErrorHolder);
		passwordConfirmField.bindErrorLabel(passwordConfirmErrorLabel);
	}

	/**
	 * Each field applies its own rule, the confirmation fields comparing against the fields linked
	 * in linkConfirmationFields; evaluation stops at the first invalid field.
	 */
	private boolean isFormValid() {
		return (emailField.isValid() && userIdField.isValid() && userIdConfirmField.isValid()
				&& passwordField.isValid() && passwordConfirmField.isValid()
				&& validationEnabled);
	}

	private void findViews() {
		passwordConfirmField = (ConfirmationEditText) rootView
				.findViewById(R.id.account_info_two_pass_confirm_field);
		passwordField = (CredentialStrengthEditText) rootView.findViewById(R.id.account_info_two_pass_field);
		userIdConfirmField = (ConfirmationEditText) rootView.findViewById(R.id.account_info_two_id_confirm_field);
		userIdField = (CredentialStrengthEditText) rootView.findViewById(R.id.account_info_two_id_field);
		userIdField.setFieldName(0);
		userIdField.setisUserIDCheck(true);
		emailField = (EmailEditText) rootView
				.findViewById(R.id.account_info_two_email_field);
		userIdInvalidError = (TextView) rootView.findViewById(R.id.user_id_invalid_error);
		generalErrorLabel = (TextView) rootView.findViewById(R.id.account_info_error_label_two);
		errorIcon = (ImageView) rootView.findViewById(R.id.icon);
		// idConfirmErrorLabel and idConfirmErrorHolder are looked up by the same id, so both name
		// one view.
		idConfirmErrorLabel = (TextView) rootView
				.findViewById(R.id.account_info_id_confirm_error_label);
		idConfirmErrorHolder = (TextView) rootView.findViewById(R.id.account_info_id_confirm_error_label);
		emailErrorLabel = (TextView) rootView
				.findViewById(R.id.account_info_email_error_label);
		passwordConfirmErrorLabel = (TextView) rootView
				.findViewById(R.id.account_info_pass_two_confirm_error_label);
		mainScroll = (ScrollView) rootView.findViewById(R.id.main_scroll);
		progressIndicator = (HeaderTwoStepProgressIndicator) rootView
				.findViewById(R.id.header);
		feedbackButton = (TextView) rootView
				.findViewById(R.id.provide_feedback_button);
		privacyTermsLink = (TextView) rootView.findViewById(R.id.privacy_terms);
		submitButton = (Button) rootView
				.findViewById(R.id.account_info_two_submit_button);
		submitButton.setOnClickListener(this);
		cancelLabel = (TextView) rootView
				.findViewById(R.id.account_info_two_cancel_label);
		cancelLabel.setOnClickListener(this);
		errorIcon.setBackgroundResource(R.drawable.error_icon_red);
		// Leaving the user ID field without a local error starts the server check; leaving it with
		// an error hides any earlier server-side invalid message.
		userIdField.setmHandleLocalError(new HandleLocalError() {

			@Override
			public void handleTransitionFromFieldWithoutError() {
				requestExtraValidation();
			}

			@Override
			public void handleTransitionFromFieldWithError() {
				hideUserIdInvalidError();
			}
		});

	}

	/**
	 * Confirmation fields judge validity against these match fields, so the link must exist before
	 * any submit runs isValid.
	 */
	private void linkConfirmationFields() {
		userIdConfirmField.setMatchField(userIdField);
		passwordConfirmField.setMatchField(passwordField);
	}

	private void setupProgressIndicator() {
		progressIndicator.initialize(1);
		progressIndicator.setTitle(R.string.enter_info, R.string.create_login,
				R.string.confirm);
		progressIndicator.setPosition(1);
	}

	/**
	 * Shows the shared top error label with its icon; checkInputsThenSubmit hides both again at
	 * the start of each submit.
	 */
	private void showGeneralError(final String errorText) {
		generalErrorLabel.setText(errorText);
		CommonUtils.showView(generalErrorLabel);
		CommonUtils.showView(errorIcon);
	}

	private void setCredentialTypes() {
		userIdField.setCredentialType(1);
		passwordField.setCredentialType(0);
	}


	private CreateLoginDetails getPrefilledDetails() {
		return prefilledDetails;
	}

	/**
	 * Copies the earlier step's account details into a new CreateLoginDetails; userId, email and
	 * password stay unset until submit fills them.
	 */
	public void prefillDetails(final AccountInformationDetails details) {
		prefilledDetails = new CreateLoginDetails();
		prefilledDetails.acctNbr = details.acctNbr;
		prefilledDetails.dateOfBirthDay = details.dateOfBirthDay;
		prefilledDetails.dateOfBirthMonth = details.dateOfBirthMonth;
		prefilledDetails.dateOfBirthYear = details.dateOfBirthYear;
		prefilledDetails.expirationMonth = details.expirationMonth;
		prefilledDetails.expirationYear = details.expirationYear;
		prefilledDetails.socialSecurityNumber = details.socialSecurityNumber;
	}

	/**
	 * Hides old errors and restyles the user ID (only if the server check passed) and both
	 * confirmation fields. It then either sends the request or scrolls to the top with a general
	 * error. A valid form with extraValidationOk false does nothing further.
	 */
	private void checkInputsThenSubmit() {
		CommonUtils.hideView((View) generalErrorLabel);
		CommonUtils.hideView(errorIcon);
		if(extraValidationOk) {
			userIdField.updateAppearanceForInput();
		}
		passwordConfirmField.updateAppearanceForInput();
		userIdConfirmField.updateAppearanceForInput();
		if (isFormValid()) {
			if(extraValidationOk) {
				submitDetails = new CreateLoginDetails();
				// The freshly created object is replaced by prefilledDetails itself, so the values
				// below are written onto that shared object.
				submitDetails = getPrefilledDetails();
				submitDetails.email = emailField.getText().toString();
				submitDetails.password = passwordField.getText().toString();
				// Since submitDetails and prefilledDetails are one object, passwordConfirm gets
				// the password written just above, and userIdConfirm likewise gets the new user
				// ID.
				submitDetails.passwordConfirm = prefilledDetails.password;
				submitDetails.userId = userIdField.getText().toString();
				submitDetails.userIdConfirm = prefilledDetails.userId;
				submitCreateLogin();
			}
		} else {
			mainScroll.smoothScrollTo(0, 0);
			showGeneralError(getString(R.string.account_info_bad_input_error_text));
		}
	}

	/**
	 * Shows a spinner and fetches account details. On success it routes by account count and marks
	 * the session logged in; on error it passes the bean to the portal facade's error handling and
	 * hides the spinner.
	 */
	final void openPortalAfterConfirm() {
		Utils.showSpinner(context);
		PortalUtils.fetchAccountDetails(context, null, null, new NetworkRequestListener() {

			@Override
			public void onSuccess(final Object bean) {
				// Multiple accounts go to highlighted features when they should show, otherwise to
				// the portal page; a single account goes straight to card home with the first key
				// of the card accounts map.
				if(PortalCacheDataUtils.getInstance().getMultipleAccounts()) {
					final Activity activity = DiscoverActivityManager
							.getActiveActivity();
					if (HFUtils.shouldShowHighlightedFeatures(activity)) {
						HFUtils.showHighlightedFeatures(activity);
					} else {
						PortalUtils.navToPortalPage();
					}
					Utils.hideSpinner();					
				} else {
					final String acctId = (String) PortalCacheDataUtils.getInstance().getAccountDetails()
							.getCardAccountsMap().keySet().toArray()[0];	
					FacadeFactory.getPortalPageFacade().navToCardHome(context, acctId);
				}

				// Set after navigation has been started in either branch.
				Globals.setLoggedIn(true);
			}

			@Override
			public void onError(final Object bean) {
				FacadeFactory.getPortalPageFacade().handleErrorScenario(context, bean);
				Utils.hideSpinner();
			}
		}, false);
	}

	/**
	 * The result arrives through this fragment's own onSuccess and OnError.
	 */
	private void submitCreateLogin() {
		new AlternateLoginServiceClass(context).submitCreateLogin(submitDetails,this);
	}
	
	/**
	 * Receives the server-side user ID check; its result gates submission through
	 * extraValidationOk and marks the field as server-validated or not.
	 */
	class ExtraValidationRequestListener implements CardEventListener {

		@Override
		public void onSuccess(final Object data) {
			extraValidationOk = true;
			userIdInvalidError.setVisibility(View.GONE);
			userIdField.setServerValidated(true);
		}

		@Override
		public void OnError(final Object data) {
			final ErrorBean errorBean = (ErrorBean) data;
			final String errorCode = ErrorUtilityImpl.getInstance().buildErrorCode(errorBean);
			// Only error codes containing 400 or 403 show the invalid-ID message, but every error
			// clears extraValidationOk and so blocks submit.
			if(errorCode.contains("400") ||
					errorCode.contains("403")) {
				userIdInvalidError.setVisibility(View.VISIBLE);
				userIdField.setServerValidated(false);
			}
			extraValidationOk = false;
		}
		
	}
	
	/**
	 * Starts true, so submit is not blocked before any server check has answered; each check
	 * result overwrites it.
	 */
	boolean extraValidationOk = true;
	public void requestExtraValidation() {
		// Sends only the typed user ID; the other fields of the request object stay unset.
		final AccountInformationDetails temp = new AccountInformationDetails();
		temp.userId = userIdField.getText().toString();
		new AlternateLoginServiceClass(context).checkExtraValidations(temp, new ExtraValidationRequestListener());
	}

	/**
	 * Dispatches by view id; cancel finishes the host activity with no confirmation step.
	 */
	@Override
	public void onClick(final View v) {
		if (v.getId() == R.id.provide_feedback_button) {
			Utils.openFeedback(context, "forgot-both-step2-pg");
		} else if (v.getId() == R.id.privacy_terms) {
			startActivity(new Intent(context, PrivacyTermsLanding.class));
		} else if (v.getId() == R.id.account_info_two_submit_button) {
			checkInputsThenSubmit();
		} else if (v.getId() == R.id.account_info_two_cancel_label) {
			getActivity().finish();
		}

	}

	/**
	 * Used after a listed server error, so the user retypes every credential.
	 */
	private void clearFields() {
		emailField.setText("");
		passwordField.setText("");
		userIdField.setText("");
		passwordConfirmField.setText("");
		userIdConfirmField.setText("");
	}

	/**
	 * On tablets the help number becomes a link that dials the label's own text; on other devices
	 * it is made non-clickable.
	 */
	private void setupHelpNumber() {
		final TextView helpNumberView = (TextView) rootView
				.findViewById(R.id.help_number_label);
		helpNumberView.setText(R.string.need_help_number_text_forgot);
		if (com.talrolio.mobile.common.Utils.isTablet(context)) {
			helpNumberView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(final View v) {
					CommonUtils.dialNumber(helpNumberView.getText().toString(),
							context);

				}
			});
			helpNumberView.setMovementMethod(LinkMovementMethod.getInstance());
			AlternateLoginHelper.setupHelpNumberLink(helpNumberView);
		} else {
			helpNumberView.setClickable(false);
		}
	}

	/**
	 * Registers the modal with DiscoverModalManager, shows it, and only then fills its fields from
	 * getContentView.
	 */
	private void showConfirmationModal(final RegistrationConfirmationDetails details) {
		modal = new EnhancedCustomContentModal(context,
				R.layout.create_password_confirmation, R.string.home_text,
				modalOkAction, modalCancelAction);
		DiscoverModalManager.setDialog(modal);
		DiscoverModalManager.setDismissed(true);
		modal.requestWindowFeature(Window.FEATURE_NO_TITLE);
		modal.show();
		fillConfirmationModal(modal.getContentView(), details);
	}

	private void fillConfirmationModal(final View modalRoot,
			final RegistrationConfirmationDetails details) {
		final TextView username = (TextView) modalRoot
				.findViewById(R.id.confirm_pass_userID);
		final TextView descriptionLine = (TextView) modalRoot
				.findViewById(R.id.confirm_pass_description);
		final TextView descriptionParaTwo = (TextView) modalRoot
				.findViewById(R.id.confirm_pass_description_para_two);

		descriptionLine.setText(R.string.registration_confirmation_modal_description_universal);
		descriptionParaTwo.setText(R.string.registration_confirmation_modal_description_para_two_universal);

		final TextView accountNumber = (TextView) modalRoot
				.findViewById(R.id.confirm_pass_account_number);
		final TextView email = (TextView) modalRoot
				.findViewById(R.id.confirm_pass_email);
		username.setText(details.userId);
		// Builds the masked account line as the stars string resource, a space, then acctLast4;
		// with acctLast4 "1234" the line ends in " 1234".
		accountNumber.setText(getString(R.string.password_confirm_account_stars_text) + " " + details.acctLast4);
		email.setText(details.email);
	}

	/**
	 * Strong-auth handler used for 401 errors in OnError. A successful or completed strong auth
	 * that yields RegistrationConfirmationDetails shows the confirmation modal; skip, error and
	 * cancel run the base behaviour, then hide the spinner.
	 */
	private final StrongAuthDefaultResponseHandler authResponseHandler = new StrongAuthDefaultResponseHandler() {

		@Override
		public void onSuccess(final Object data) {
			Utils.hideSpinner();

			if (data instanceof RegistrationConfirmationDetails) {
				showConfirmationModal((RegistrationConfirmationDetails) data);
			}
		}
		@Override
		public void onStrongAuthSkipped(final Object data) {
			super.onStrongAuthSkipped(data);
			Utils.hideSpinner();
		}

		@Override
		public void onStrongAuthError(final Object data) {
			super.onStrongAuthError(data);
			Utils.hideSpinner();

		}

		@Override
		public void onStrongAuthCancelled(final Object data) {
			super.onStrongAuthCancelled(data);

			Utils.hideSpinner();

		}

		public void onStrongAuthComplete(final Object data) {
			Utils.hideSpinner();

			if (data instanceof RegistrationConfirmationDetails) {
				showConfirmationModal((RegistrationConfirmationDetails) data);
			}

		}

	};


	/**
	 * The code string from ErrorUtilityImpl is parsed as an int to pick a case; data that is not
	 * an ErrorBean is ignored.
	 */
	@Override
	public void OnError(final Object data) {
		if (data instanceof ErrorBean) {
			final String errorCode = ErrorUtilityImpl.getInstance().buildErrorCode(((ErrorBean) data));
			final int errorCodeInt = Integer.parseInt(errorCode);

			// A 401 goes to the strong-auth handler, but the switch below still runs. A 401 whose
			// code is not listed skips the default handler.
			if(((ErrorBean) data).getStatus().contains("401")) {
				final CardErrorHandlerImpl errorHandler = new CardErrorHandlerImpl(authResponseHandler, new CardErrorCallbackListener() {

					@Override
					public void onRetry() {

					}

					@Override
					public void onCancel() {

					}
				});
				errorHandler.handleError(context, (ErrorBean) data);
			}
			switch(errorCodeInt) {
			// Each listed code clears all fields, shows its own message in the general error label
			// and hides the spinner; 5031906 and 5001906 share the generic bad-input message.
			case 4001919:
				clearFields();
				showGeneralError(getString(R.string.account_info_two_id_matches_pass_error_text));
				Utils.hideSpinner();

				break;
			case 4001920:
				clearFields();
				showGeneralError(getString(R.string.id_and_ssn_match_text));
				Utils.hideSpinner();
				break;
			case 4001921:
				clearFields();
				showGeneralError(getString(R.string.account_info_two_username_in_use_error_text));
				Utils.hideSpinner();
				break;
			case 5031906:
			case 5001906:
				clearFields();
				showGeneralError(getString(R.string.account_info_bad_input_error_text));
				Utils.hideSpinner();
				break;
			default:
				// Unlisted codes other than 401s get the generic card error handling with no
				// strong-auth handler.
				if (((ErrorBean) data).getStatus().contains("401")) {
					break;
				}
				final CardErrorHandlerImpl errorHandler = new CardErrorHandlerImpl(null, new CardErrorCallbackListener() {

					@Override
					public void onRetry() {

					}
					@Override
					public void onCancel() {

					}
				});
				errorHandler.handleError(context, (ErrorBean) data);
			}

		}
	}

	/**
	 * A RegistrationConfirmationDetails result from submitCreateLogin shows the confirmation
	 * modal; any other data is ignored.
	 */
	@Override
	public void onSuccess(final Object data) {
		if (data instanceof RegistrationConfirmationDetails) {
			showConfirmationModal((RegistrationConfirmationDetails)data);
		}
	}

	/**
	 * Called when the user leaves the user ID field with a local error, so no earlier server
	 * message is left showing alongside it.
	 */
	public void hideUserIdInvalidError() {
		userIdInvalidError.setVisibility(View.GONE);	
	}

}
