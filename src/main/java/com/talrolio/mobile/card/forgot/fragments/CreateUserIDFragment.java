/*
 * Runs a reduced create-login screen where the customer picks only a user ID and its confirmation,
 * with the password, email and header parts hidden. onCreateView binds the widgets, starts the
 * page timer and hides the unused parts. Leaving the user ID field without a local error sends a
 * server check, and the result sets a shared flag. The submit button sends the ID only when that
 * flag is set. A successful or strong-auth-resumed submit leads through e-sign enrollment to a
 * success modal, whose home action loads portal data and navigates on.
 */
package com.talrolio.mobile.card.forgot.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.auth.strong.StrongAuthDefaultResponseHandler;
import com.talrolio.mobile.card.common.CardEventListener;
import com.talrolio.mobile.card.common.net.error.CardErrorCallbackListener;
import com.talrolio.mobile.card.common.sessiontimer.PageTimeOutUtil;
import com.talrolio.mobile.card.common.sessiontimer.PageTimeoutCallback;
import com.talrolio.mobile.common.ui.modals.EnhancedCustomContentModal;
import com.talrolio.mobile.card.common.uiwidget.ConfirmationEditText;
import com.talrolio.mobile.card.common.uiwidget.EmailEditText;
import com.talrolio.mobile.card.common.uiwidget.HeaderTwoStepProgressIndicator;
import com.talrolio.mobile.card.common.utils.Utils;
import com.talrolio.mobile.card.esign.EsignEnrollement;
import com.talrolio.mobile.card.esign.OnEsignCompleteListner;
import com.talrolio.mobile.card.forgot.activity.AlternateLoginActivity;
import com.talrolio.mobile.card.forgot.beans.AccountInformationDetails;
import com.talrolio.mobile.card.forgot.beans.CreateLoginDetails;
import com.talrolio.mobile.card.forgot.service.AlternateLoginServiceClass;
import com.talrolio.mobile.card.login.register.CredentialStrengthEditText;
import com.talrolio.mobile.card.login.register.CredentialStrengthEditText.HandleLocalError;
import com.talrolio.mobile.card.network.error.CardErrorHandlerImpl;
import com.talrolio.mobile.card.network.error.ErrorUtilityImpl;
import com.talrolio.mobile.card.privacyterms.PrivacyTermsLanding;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;
import com.talrolio.mobile.common.DiscoverApplication;
import com.talrolio.mobile.common.DiscoverModalManager;
import com.talrolio.mobile.common.facade.FacadeFactory;
import com.talrolio.mobile.common.highlightedfeatures.utils.HFUtils;
import com.talrolio.mobile.common.portalpage.utils.PortalCacheDataUtils;
import com.talrolio.mobile.common.portalpage.utils.PortalUtils;
import com.talrolio.mobile.common.services.auth.registration.RegistrationConfirmationDetails;
import com.talrolio.mobile.common.shared.Globals;
import com.talrolio.mobile.common.shared.net.NetworkRequestListener;
import com.talrolio.mobile.common.shared.utils.CommonUtils;
import com.talrolio.mobile.network.error.bean.ErrorBean;

import org.json.JSONException;

/**
 * Fragment that lets the customer create a user ID.
 */
public class CreateUserIDFragment extends CreateLoginFragment implements PageTimeoutCallback {

	/**
	 * Set in onAttach only when the context is an Activity, so it stays null otherwise;
	 * onPageTimeout passes it to the login navigation.
	 */
	private Activity activity;

	private CredentialStrengthEditText passField;
	/**
	 * The user ID input. ExtraValidationRequestListener marks it server-validated or not, and
	 * checkInputsThenSubmit reads its text when it builds loginDetails.
	 */
	CredentialStrengthEditText userIdField2;

	private ConfirmationEditText passConfirmField;
	private ConfirmationEditText userIdConfirmField2;
	private EmailEditText emailField2;

	protected RegistrationConfirmationDetails registrationDetails;

	/**
	 * Bound to the same view id as idConfirmErrorLabel2, so both fields refer to one TextView.
	 */
	private TextView idConfirmErrorLabelAlt;
	private TextView emailErrorLabel2;
	private TextView passConfirmErrorLabel;
	private TextView idConfirmErrorLabel2;
	private TextView privacyTermsLink2;
	private TextView cancelLabel2;
	/**
	 * Used in two ways: gray notice text from showCreateIdLayout, and the red error text from
	 * checkInputsThenSubmit and showGeneralError.
	 */
	private TextView errorLabel;
	private ImageView errorIcon2;
	private Button submitButton2;
	private TextView provideFeedbackButton;
	private ScrollView mainScroll2;
	private HeaderTwoStepProgressIndicator headerIndicator;
	/**
	 * Rebuilt on each accepted submit. submitUserId and its success callback read the user ID from
	 * here, not from the fields, so it must be set before submitUserId runs.
	 */
	CreateLoginDetails loginDetails;
	/**
	 * True only while the server has accepted the current ID; any validation error resets it. It
	 * decides whether a submit sends a request.
	 */
	boolean extraValidationPassed = false;

	/**
	 * Holds the most recent success modal, which is also registered with DiscoverModalManager.
	 */
	EnhancedCustomContentModal successModal = null;

	/**
	 * Shown on a 400 or 403 validation response. It is hidden at start, on a successful
	 * validation, and when the user ID field is left with a local error.
	 */
	TextView userIdInvalidError2;

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
			final Bundle savedInstanceState) {
		final View v = super.onCreateView(inflater, container, savedInstanceState);

		// bindViews must run first because showCreateIdLayout works on the fields it assigns.
		bindViews(v);
		// Starts the page timeout with this fragment as callback
		PageTimeOutUtil.getInstance(getActivity()).startTimer(this);

		showCreateIdLayout(v);

		return v;
	}

	private void bindViews(final View v) {

		passConfirmField = (ConfirmationEditText) v.findViewById(R.id.account_info_two_pass_confirm_field);
		passField = (CredentialStrengthEditText) v.findViewById(R.id.account_info_two_pass_field);
		userIdConfirmField2 = (ConfirmationEditText) v.findViewById(R.id.account_info_two_id_confirm_field);
		userIdField2 = (CredentialStrengthEditText) v.findViewById(R.id.account_info_two_id_field);
		// Configures the field for user ID checks; setisUserIDCheck enables that mode on the
		// shared strength widget.
		userIdField2.setFieldName(0);
		userIdField2.setisUserIDCheck(true);
		// Leaving the user ID field without a local error asks the server to check the ID; leaving it
		// with one hides the server's invalid-ID message.
		userIdField2.setmHandleLocalError(new HandleLocalError() {

			@Override
			public void handleTransitionFromFieldWithoutError() {
				requestExtraValidation();
			}

			@Override
			public void handleTransitionFromFieldWithError() {
				hideUserIdInvalidError();
			}
		});
		emailField2 = (EmailEditText) v.findViewById(R.id.account_info_two_email_field);
		userIdInvalidError2 = (TextView) v.findViewById(R.id.user_id_invalid_error);
		errorLabel = (TextView) v.findViewById(R.id.account_info_error_label_two);
		errorIcon2 = (ImageView) v.findViewById(R.id.icon);
		idConfirmErrorLabel2 = (TextView) v.findViewById(R.id.account_info_id_confirm_error_label);
		idConfirmErrorLabelAlt = (TextView) v.findViewById(R.id.account_info_id_confirm_error_label);
		emailErrorLabel2 = (TextView) v.findViewById(R.id.account_info_email_error_label);
		passConfirmErrorLabel = (TextView) v.findViewById(R.id.account_info_pass_two_confirm_error_label);
		mainScroll2 = (ScrollView) v.findViewById(R.id.main_scroll);
		headerIndicator = (HeaderTwoStepProgressIndicator) v.findViewById(R.id.header);
		provideFeedbackButton = (TextView) v.findViewById(R.id.provide_feedback_button);
		privacyTermsLink2 = (TextView) v.findViewById(R.id.privacy_terms);
		submitButton2 = (Button) v.findViewById(R.id.account_info_two_submit_button);
		// Submit and cancel clicks both go to onClick, which tells them apart by view id.
		submitButton2.setOnClickListener(this);
		cancelLabel2 = (TextView) v.findViewById(R.id.account_info_two_cancel_label);
		cancelLabel2.setOnClickListener(this);
		// This starting red icon is replaced by the gray one in showCreateIdLayout.
		errorIcon2.setBackgroundResource(R.drawable.error_icon_red);
	}

	@Override
	public void hideUserIdInvalidError() {
		userIdInvalidError2.setVisibility(View.GONE);
	}

	private void showCreateIdLayout(final View v) {
		// Hides everything tied to passwords and email so only the user ID and its confirmation
		// remain. The alert label is shown in gray with field_copy color as a notice rather than
		// an error.
		headerIndicator.setVisibility(View.GONE);

		passConfirmField.setVisibility(View.GONE);
		passField.setVisibility(View.GONE);
		emailField2.setVisibility(View.GONE);
		userIdInvalidError2.setVisibility(View.GONE);

		// Looks up the same view id again, so errorLabel keeps pointing at the view bound earlier.
		errorLabel = (TextView) v.findViewById(R.id.account_info_error_label_two);
		errorLabel.setText(R.string.account_info_two_create_id_alert_text_new);

		emailErrorLabel2.setVisibility(View.GONE);
		passConfirmErrorLabel.setVisibility(View.GONE);

		errorLabel.setVisibility(View.VISIBLE);
		errorIcon2.setVisibility(View.VISIBLE);
		errorIcon2.setBackgroundResource(R.drawable.error_icon_gray);
		errorLabel.setTextColor(getResources().getColor(R.color.field_copy));

		final TextView passBarLabel = (TextView) v.findViewById(R.id.account_info_two_pass_strength_bar_label);
		passBarLabel.setVisibility(View.GONE);
		final TextView passLabel = (TextView) v.findViewById(R.id.account_info_two_pass_label);
		passLabel.setVisibility(View.GONE);
		final TextView passConfirmLabel = (TextView) v.findViewById(R.id.account_info_two_pass_confirm_label);
		passConfirmLabel.setVisibility(View.GONE);
		final TextView emailLabel = (TextView) v.findViewById(R.id.account_info_two_email_label);
		emailLabel.setVisibility(View.GONE);
		final TextView emailInfoLabel = (TextView) v.findViewById(R.id.account_info_two_email_info_label);
		emailInfoLabel.setVisibility(View.GONE);
		final TextView passInfoLabel = (TextView) v.findViewById(R.id.account_info_two_pass_info_label);
		passInfoLabel.setVisibility(View.GONE);

		final TextView label = (TextView) v.findViewById(R.id.account_info_two_create_id_heading);
		label.setVisibility(View.VISIBLE);

		// The footer goes below the cancel label with a 20dp top margin, converted to pixels for
		// the screen density. For example, at density 2.0 that is 40px. The footer is then made
		// INVISIBLE, so it keeps its layout space but is not drawn.
		final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

		params.topMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources()
				.getDisplayMetrics());
		params.addRule(RelativeLayout.BELOW, R.id.account_info_two_cancel_label);
		final RelativeLayout relativeLayout = (RelativeLayout) v.findViewById(R.id.footer);
		relativeLayout.setLayoutParams(params);
		((RelativeLayout) v.findViewById(R.id.footer)).setVisibility(View.INVISIBLE);
	}

	/**
	 * Validates inputs and then takes appropriate action.
	 */
	public void checkInputsThenSubmit() {

		// Any error from an earlier attempt is hidden before the inputs are checked again.
		CommonUtils.hideView(errorLabel);
		CommonUtils.hideView(errorIcon2);

		// The user ID field's appearance is refreshed only once the server has accepted the ID;
		// the confirm field is refreshed on every submit.
		if (extraValidationPassed) {
			userIdField2.updateAppearanceForInput();
		}
		userIdConfirmField2.updateAppearanceForInput();

		// Both fields must pass their local checks; otherwise the label turns into a red error and
		// nothing is sent.
		if (!(userIdField2.isValid() && userIdConfirmField2.isValid())) {

			CommonUtils.setTextAndShow(errorLabel, R.string.account_info_bad_input_error_text, getActivity());
			CommonUtils.showView(errorIcon2);
			errorIcon2.setBackgroundResource(R.drawable.error_icon_red);
			errorLabel.setTextColor(getResources().getColor(R.color.red));
		} else {

			// Example: with "abc123" in both fields and a successful server check, a request goes
			// out with userId and userIdConfirm both "abc123". The confirm value is copied from
			// userId, not read from the confirm field.
			if (extraValidationPassed) {
				loginDetails = new CreateLoginDetails();
				loginDetails.userId = userIdField2.getText().toString();
				loginDetails.userIdConfirm = loginDetails.userId;

				// The request reads loginDetails, so clearing and resetting the fields right
				// afterwards does not change what is sent.
				submitUserId();
				userIdField2.setText("");
				userIdConfirmField2.setText("");
				userIdField2.setupDefaultAppearance();
				userIdConfirmField2.setupDefaultAppearance();
			} else {
				// No request is sent from this branch. The page scrolls to the top so the alert
				// label is visible, and server validation is requested when the field is left without
				// an error.
				mainScroll2.smoothScrollTo(0, 0);

				if (userIdField2.isComplete() && userIdConfirmField2.isComplete()) {
					// Do nothing

				} else {
					CommonUtils.setTextAndShow(errorLabel, R.string.account_info_bad_input_error_text, getActivity());
					CommonUtils.showView(errorIcon2);
					errorIcon2.setBackgroundResource(R.drawable.error_icon_red);
					errorLabel.setTextColor(getResources().getColor(R.color.red));
				}
			}
		}
	}

	/**
	 * Requests extra validation of the entered user ID from the service.
	 */
	@Override
	public void requestExtraValidation() {
		// A new service and listener are made for each call, and the reply arrives asynchronously.
		// If the field is left several times, the flag reflects whichever reply is handled last.
		final AccountInformationDetails accountInfo = new AccountInformationDetails();
		accountInfo.userId = userIdField2.getText().toString();
		final AlternateLoginServiceClass service = new AlternateLoginServiceClass(getActivity());

		service.checkExtraValidations(accountInfo, new ExtraValidationRequestListener());

	}

	/**
	 * A {@link CardEventListener} is a callback class for handling the response
	 * from the network call.
	 */
	private class ExtraValidationRequestListener implements CardEventListener {

		@Override
		public void onSuccess(final Object data) {
			// Marks the ID as accepted so the next submit sends it, and clears any earlier
			// invalid-ID message.
			extraValidationPassed = true;
			userIdInvalidError2.setVisibility(View.GONE);
			userIdField2.setServerValidated(true);
		}

		@Override
		public void OnError(final Object data) {
			// Shows the invalid user ID error for 400 and 403 responses.
			final ErrorBean error = (ErrorBean) data;
			final String statusCode = ErrorUtilityImpl.getInstance().buildErrorCode(error);

			// The code string is searched, so a code such as "4031900" counts as a 403. Other
			// codes leave the message and the field's server state unchanged.
			if (statusCode.contains("400") || statusCode.contains("403")) {
				userIdInvalidError2.setVisibility(View.VISIBLE);
				userIdField2.setServerValidated(false);
			}

			// Cleared for every error, so a later submit will not send an ID that the server has
			// not accepted.
			extraValidationPassed = false;

		}
	}

	@Override
	public void onAttach(final Context activity) {
		super.onAttach(activity);
		// The activity is kept only when the context is an Activity. onPageTimeout passes this
		// field to the login navigation.
		if (activity instanceof Activity) {
			this.activity = (Activity) activity;
		}
	}

	@Override
	public void onPageTimeout() {
		// The timer is stopped before leaving so it cannot fire again, and login is opened with an
		// empty Bundle.
		PageTimeOutUtil.getInstance(getActivity()).stopTimer();
		FacadeFactory.getLoginFacade().navToLoginWithMessage(activity, new Bundle());
	}

	/**
	 * Handles the strong authentication responses.
	 */
	final class CreateUserIDStrongAuth extends StrongAuthDefaultResponseHandler {

		@Override
		public void onStrongAuthSuccess(final Object data) {
			// The spinner started by submitUserId is hidden here, whatever the payload.
			Utils.hideSpinner();
			// Only confirmation data opens the modal; any other payload is ignored.
			if (data instanceof RegistrationConfirmationDetails) {
				showConfirmationModal((RegistrationConfirmationDetails) data);
			}
		}

		@Override
		public void onStrongAuthFailure(final Object data) {
			// Failure, locked and error states keep the parent's default handling and then hide
			// the spinner.
			super.onStrongAuthFailure(data);
			Utils.hideSpinner();
		}

		@Override
		public void onStrongAuthLocked(final Object data) {
			super.onStrongAuthLocked(data);
			Utils.hideSpinner();
		}

		@Override
		public void onStrongAuthError(final Object data) {
			super.onStrongAuthError(data);
			Utils.hideSpinner();
		}

		public void onStrongAuthRetrySuccess(final Object data) {
			Utils.hideSpinner();
			// Unlike onStrongAuthSuccess, the payload is cast without a type check, so it must be
			// RegistrationConfirmationDetails.
			final RegistrationConfirmationDetails registrationDetails = (RegistrationConfirmationDetails) data;
			showConfirmationModal(registrationDetails);
		}
	}

	private void submitUserId() {
		final AlternateLoginServiceClass registerLoginService = new AlternateLoginServiceClass(getActivity());
		final CardEventListener listener = new CardEventListener() {

			@Override
			public void onSuccess(Object data) {
				// The success reply is not read. The confirmation carries only the user ID that
				// was sent.
				RegistrationConfirmationDetails registrationDetails = new RegistrationConfirmationDetails();
				registrationDetails.userId = loginDetails.userId;
				showConfirmationModal(registrationDetails);
			}

			@Override
			public void OnError(Object data) {
				if (data instanceof ErrorBean) {
					final ErrorBean errorBean = (ErrorBean) data;
					// The code is parsed before the 401 check, so it must be numeric on every
					// ErrorBean path.
					final int errorCode = Integer.parseInt(ErrorUtilityImpl.getInstance().buildErrorCode(errorBean));
					// A 401 status goes to the strong-auth flow, whose success callbacks resume at
					// showConfirmationModal. Its retry and cancel callbacks do nothing, and the
					// return skips the code switch.
					if (errorBean.getStatus().contains("401")) {

						new CardErrorHandlerImpl(new CreateUserIDStrongAuth(), new CardErrorCallbackListener() {
							@Override
							public void onRetry() {
								// do nothing
							}

							@Override
							public void onCancel() {
								// do nothing
							}
						}).handleError(getActivity(), errorBean);
						return;
					}
					// Each listed code clears every field, including the hidden password and email
					// fields, shows its own message in the error label and hides the spinner.
					switch (errorCode) {
					case 5001906:
					case 5031906:
						clearFields();
						showGeneralError(getString(R.string.account_info_bad_input_error_text));
						Utils.hideSpinner();
						break;
					case 4001919:
						clearFields();
						showGeneralError(getString(R.string.account_info_two_id_matches_pass_error_text));
						Utils.hideSpinner();
						break;
					case 4001921:
						clearFields();
						showGeneralError(getString(R.string.account_info_two_username_in_use_error_text));
						Utils.hideSpinner();
						break;
					case 4001920:
						clearFields();
						showGeneralError(getString(R.string.id_and_ssn_match_text));
						Utils.hideSpinner();
						break;
					// Other codes go to the generic error handler without strong-auth handling.
					default:
						new CardErrorHandlerImpl(null, new CardErrorCallbackListener() {
							@Override
							public void onRetry() {

							}

							@Override
							public void onCancel() {

							}
						}).handleError(getActivity(), errorBean);
						break;
					}
				}
			}
		};
		// A JSONException is only printed, and the spinner below is still shown.
		try {
			registerLoginService.submitUserIdChange(listener, loginDetails.userId, loginDetails.userIdConfirm);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Utils.showSpinner(getActivity());

	}

	@Override
	public void onClick(final View view) {
		if (view.getId() == R.id.provide_feedback_button) {
			// Uses the same feedback page tag as the success modal's secondary action.
			Utils.openFeedback(getActivity(), "forgot-both-step2-pg");
		} else if (view.getId() == R.id.privacy_terms) {
			startActivity(new Intent(getActivity(), PrivacyTermsLanding.class));
		} else if (view.getId() == R.id.account_info_two_submit_button) {
			checkInputsThenSubmit();
		} else if (view.getId() == R.id.account_info_two_cancel_label) {
			// Casts the host to AlternateLoginActivity, so the fragment must be hosted by one.
			Utils.showCancelModal(getActivity(), true, (AlternateLoginActivity) getActivity());
		}
	}

	/**
	 * Stores the details and runs the e-sign enrollment; the success modal is
	 * shown once it completes.
	 */
	protected void showConfirmationModal(final RegistrationConfirmationDetails registrationDetailsIn) {
		// The details are stored first, but the success modal appears only when e-sign enrollment
		// reports completion.
		registrationDetails = registrationDetailsIn;

		final EsignEnrollement esignEnrollmentService = new EsignEnrollement(getActivity(),
				new OnEsignCompleteListner() {
					@Override
					public void onEsignComplete(final Activity esignWarningModal) {

						// Completion stops the page timer and marks the session logged in, in both
						// Globals and the application object, before the success modal opens.
						PageTimeOutUtil.getInstance(getActivity()).stopTimer();
						Globals.setLoggedIn(true);
						((DiscoverApplication) getActivity().getApplication()).setUserLoggedIn(true);
						showSuccessModal(registrationDetailsIn);
					}
				});
		esignEnrollmentService.finishEnrollment();
	}

	private void showSuccessModal(final RegistrationConfirmationDetails registrationDetailsIn) {
		// The primary action loads the portal, and the secondary action opens feedback.
		final Runnable positive = new Runnable() {

			@Override
			public void run() {
				navigateToPortal();
			}
		};
		final Runnable negative = new Runnable() {

			@Override
			public void run() {
				Utils.openFeedback(getActivity(), "forgot-both-step2-pg");
			}
		};

		successModal = new EnhancedCustomContentModal(getActivity(),
				R.layout.forgot_user_id_success_modal_view, R.string.home_text, positive, negative);
		DiscoverModalManager.setDialog(successModal);
		// Registers the dialog and sets its dismissed state with the shared modal manager before
		// it is shown.
		DiscoverModalManager.setDismissed(true);

		successModal.requestWindowFeature(Window.FEATURE_NO_TITLE);

		successModal.show();
		// Filled after show() from the modal's content view.
		fillConfirmationModal(successModal.getContentView(), registrationDetailsIn);
	}

	private void fillConfirmationModal(final View v, final RegistrationConfirmationDetails registrationDetailsIn) {
		final TextView userId = (TextView) v.findViewById(R.id.user_id);
		final TextView rememberText2 = (TextView) v.findViewById(R.id.remeber_pass_text_1);
		// The ID is wrapped to fit the surrounding sentence; for example, "abc123" is shown as "
		// abc123.".
		userId.setText(" " + registrationDetailsIn.userId + ".");

		rememberText2.setText(this.getString(R.string.account_info_remember_text));
	}

	/**
	 * Loads the portal data and, if successful, navigates to the portal page
	 * or the card home.
	 */
	final void navigateToPortal() {

		final NetworkRequestListener listener = new NetworkRequestListener() {
			@Override
			public void onSuccess(final Object permissionResponse) {

				// With multiple accounts, the highlighted-features screen is shown if it applies,
				// otherwise the portal page. With a single account, the app goes straight to card
				// home.
				if (PortalCacheDataUtils.getInstance().getMultipleAccounts()) {

					final Activity activity = DiscoverActivityManager.getCurrentActivity();

					if (HFUtils.shouldShowHighlightedFeatures(activity)) {

						HFUtils.showHighlightedFeatures(activity);
					} else {

						PortalUtils.navToPortalPage();
					}
				} else {

					// Takes the first key in the card accounts map's iteration order as the
					// account token, so at least one card account must be cached.
					final String accountToken = (String) PortalCacheDataUtils.getInstance().getAccountDetails()
							.getCardAccountsMap().keySet().toArray()[0];
					FacadeFactory.getPortalPageFacade().navToCardHome(getActivity(), accountToken);
				}
				// Login state is set again and the spinner is hidden only after the navigation
				// call.
				Globals.setLoggedIn(true);
				Utils.hideSpinner();
			}

			@Override
			public void onError(final Object errorResponse) {

				// Portal load errors are passed to the portal facade, and the spinner is hidden.
				FacadeFactory.getPortalPageFacade().handleErrorScenario(getActivity(), errorResponse);
				Utils.hideSpinner();
				return;
			}
		};

		PortalUtils.fetchAccountDetails(getActivity(), null, null, listener, false);
	}

	/**
	 * Clears out all the fields in case the process is restarted.
	 */
	final void clearFields() {
		// Also clears the password and email fields, even though this screen keeps them hidden.
		emailField2.setText("");
		passField.setText("");
		userIdField2.setText("");
		passConfirmField.setText("");
		userIdConfirmField2.setText("");
	}

	private void showGeneralError(final String message) {
		// Does not change the icon drawable or the text color, so both keep whatever was set last,
		// such as gray from the first layout or red after a failed local check.
		errorLabel.setText(message);
		CommonUtils.showView(errorLabel);
		CommonUtils.showView(errorIcon2);
	}

}
