/*
 * Screen where the user enters a new password twice, checks both fields locally, and submits them
 * through CreatePasswordRequest. On success the page timer is stopped and a full-screen modal
 * shows the user ID, email and last four account digits. The modal's button either continues to
 * account details or, when status is A and the card type indicator is CON, caches the phone number
 * and fetches fraud transactions to show an intercept. onCreate must load the views before setting
 * up the fields and restoring state, and it starts a page timer that logs out on timeout.
 */
package com.talrolio.mobile.card.temppassword;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.common.CardEventListener;
import com.talrolio.mobile.card.common.net.error.CardErrorBean;
import com.talrolio.mobile.card.common.net.error.CardErrorResponseHandler;
import com.talrolio.mobile.card.common.net.error.CardErrorUIWrapper;
import com.talrolio.mobile.card.common.net.service.WSAsyncCallTask;
import com.talrolio.mobile.card.common.net.service.WSRequest;
import com.talrolio.mobile.card.common.net.utility.NetworkUtility;
import com.talrolio.mobile.card.common.sessiontimer.PageTimeOutUtil;
import com.talrolio.mobile.card.common.sessiontimer.PageTimeoutCallback;
import com.talrolio.mobile.card.common.sharedata.CardShareDataStore;
import com.talrolio.mobile.card.common.ui.CardNotLoggedInCommonActivity;
import com.talrolio.mobile.common.ui.modals.EnhancedContentModal;
import com.talrolio.mobile.common.ui.modals.EnhancedCustomContentModal;
import com.talrolio.mobile.common.ui.modals.EnhancedTwoButtonModal;
import com.talrolio.mobile.card.common.uiwidget.ConfirmationEditText;
import com.talrolio.mobile.card.common.utils.Utils;
import com.talrolio.mobile.card.error.CardErrHandler;
import com.talrolio.mobile.card.facade.extracted.LoginHelper;
import com.talrolio.mobile.card.fraudverification_new.ui.FraudVerificationWrapperActivity;
import com.talrolio.mobile.card.fraudverification_new.services.FraudServiceClass;
import com.talrolio.mobile.card.login.register.CredentialStrengthEditText;
import com.talrolio.mobile.card.privacyterms.PrivacyTermsLanding;
import com.talrolio.mobile.common.DiscoverModalManager;
import com.talrolio.mobile.common.analytics.TrackingHelper;
import com.talrolio.mobile.common.facade.FacadeFactory;
import com.talrolio.mobile.common.shared.utils.CommonUtils;

public class TempPasswordActivity extends CardNotLoggedInCommonActivity{
	private Context mContext;
	private CredentialStrengthEditText passOneField;
	private ConfirmationEditText passTwoField;
	private TextView provideFeedback, errorLabelOne, errorLabelTwo,
			errorMessageLabel, privacy_terms;
	private ScrollView mainScrollView;
	private ImageView errorIcon;
	private Button submitButton;
	private TextView helpText;
	private TextView cancel;

	/**
	 * Keys for the saved instance state; restoreState reads back exactly what onSaveInstanceState
	 * writes under them.
	 */
	private static final String UPDATE_PASS_ONE_STATE = "a";
	private static final String MAIN_ERROR_STRING = "b";
	private static final String MAIN_ERROR_VISIBILITY = "c";
	private static final String MAIN_ICON_VISIBILITY = "d";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		mContext = this;
		
		setContentView(R.layout.temp_pass_layout);
		
		// Order matters: setupInputFields and restoreState dereference the views found here, so
		// calling either one first would throw a NullPointerException.
		loadAllViews();
		setupInputFields();
		restoreState(savedInstanceState);
		
		//User session timeout handling (start page timer).
		PageTimeoutCallback callback = new PageTimeoutCallback() {
			
			@Override
			public void timeout() {
				// automatic logout without user intervention...
				Utils.logout(TempPasswordActivity.this, true, null);
				
			}
		};
		// The timeout callback passes true as the second argument to Utils.logout, unlike the
		// cancel button and the fraud close buttons, which pass false.
		PageTimeOutUtil.getInstance(mContext).startPageTimer(callback);
	
	}

	/**
	 * Destroys the page timer, then opens login with flags for a successful-logout and
	 * session-expired message, and finishes this screen so it leaves the back stack.
	 */
	public void doTimeoutLogout() {
		PageTimeOutUtil.getInstance(mContext).destroyTimer();
		Bundle bundle = new Bundle();
		bundle.putBoolean("Show-Successful-Logout", true);
		bundle.putBoolean("Session-Expired",true);
		// Start the login screen.

		FacadeFactory.getLoginFacade().navToLoginWithMessage(this,bundle);
		finish();
	}
	/**
	 * Posts to the logout URL, and whether the call succeeds or fails, runs doTimeoutLogout and
	 * hides the spinner that was shown before execution.
	 */
	public void timeoutLogoutRequest() {
		Utils.log("CardNavigationRootActivity","inside logout...");
        WSRequest request = new WSRequest();
        String url = NetworkUtility.buildServiceUrl(this,R.string.logOut_url);
        request.setUrl(url);
        request.setMethod("POST");

        CardEventListener cel = new CardEventListener()  {
            @Override
            public void onSuccess(Object data) {
            	
            	doTimeoutLogout();
            	Utils.hideSpinner();

            }

            @Override
            public void OnError(Object data) {
            	doTimeoutLogout();
            	Utils.hideSpinner();
            }
        };

        // send request...
        WSAsyncCallTask serviceCall = new WSAsyncCallTask(mContext, null, cel);
        Utils.showSpinner(mContext, "Discover", "Signing Out...");
        serviceCall.execute(request);

	}
	/**
	 * A null bundle means a fresh start, so nothing is restored; otherwise the error label's text
	 * and visibility and the icon's visibility come back exactly as saved.
	 */
	private void restoreState(Bundle savedInstanceState) {
		if (savedInstanceState != null) { // restoring saved state of screen
			if(!savedInstanceState.getBoolean(UPDATE_PASS_ONE_STATE)){
				passOneField.updateAppearanceForInput();
			}
			errorMessageLabel.setVisibility(savedInstanceState.getInt(MAIN_ERROR_VISIBILITY));
			errorIcon.setVisibility(savedInstanceState.getInt(MAIN_ICON_VISIBILITY));
			errorMessageLabel.setText(savedInstanceState
					.getString(MAIN_ERROR_STRING));

		}
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// isInDefaultState is saved so that restoreState refreshes the first field's appearance
		// only when the field had left its default state.
		outState.putBoolean(UPDATE_PASS_ONE_STATE, passOneField.isInDefaultState);
		outState.putString(MAIN_ERROR_STRING, errorMessageLabel.getText().toString());
		outState.putInt(MAIN_ERROR_VISIBILITY, errorMessageLabel.getVisibility());
		outState.putInt(MAIN_ICON_VISIBILITY, errorIcon.getVisibility());
	}
	

	private void loadAllViews() {		
		passOneField = (CredentialStrengthEditText) findViewById(R.id.account_info_two_pass_field);
		passTwoField = (ConfirmationEditText) findViewById(R.id.account_info_two_pass_confirm_field);

		errorLabelTwo = (TextView) findViewById(R.id.enter_new_pass_error_two_label);
		errorLabelOne = (TextView) findViewById(R.id.enter_new_pass_error_one_label);
		errorMessageLabel = (TextView) findViewById(R.id.account_info_error_label);
		errorIcon = (ImageView) findViewById(R.id.icon);
		mainScrollView = (ScrollView) findViewById(R.id.main_scroll_view);
		provideFeedback = (TextView) findViewById(R.id.provide_feedback_button);
		privacy_terms = (TextView) findViewById(R.id.privacy_terms);
		submitButton = (Button) findViewById(R.id.temp_pass_submit);

		helpText = (TextView) findViewById(R.id.help_number_label);
		
		
		cancel = (TextView) findViewById(R.id.account_info_two_cancel_label);
		// Submit always runs the local checks first, and the network request goes out only when
		// both fields are valid.
		submitButton.setOnClickListener(new View.OnClickListener() {
	
			@Override
			public void onClick(View v) {
				checkInputsThenSubmit(v);
				
			}
		});
		
		final Activity activity1 = this;
		cancel.setOnClickListener(new View.OnClickListener() {
	
			@Override
			public void onClick(View v) {
				Utils.logout(activity1, false, null);
				
			}
		});

		provideFeedback.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Utils.openFeedback(TempPasswordActivity.this,
						"TEMP_PASSWORD");

			}
		});

		privacy_terms.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent privacyTerms = new Intent(TempPasswordActivity.this,
						PrivacyTermsLanding.class);
				startActivity(privacyTerms);
			}
		});

		helpText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Dials whatever text the help label currently shows, so that text must be a
				// number that can be dialled.
				CommonUtils.dialNumber(helpText.getText().toString(), mContext);
			}
		});

	}
	

	/**
	 * Gives the base activity the same label this screen uses for its main error message.
	 */
	@Override
	public TextView getErrorLabel() {
		return errorMessageLabel;
	}

	private void setupInputFields() {
		passOneField.setCredentialType(0);
		// The confirmation field is linked to the first field as its match field, and each field
		// gets its own error label.
		passTwoField.setMatchField(passOneField);

		passOneField.bindErrorLabel(errorLabelOne);
		passTwoField.bindErrorLabel(errorLabelTwo);
	}
	
	/**
	 * Refreshes both fields and hides the main error and icon before deciding, so an earlier error
	 * does not stay visible after a new attempt.
	 */
	public void checkInputsThenSubmit(View v) {
		passOneField.updateAppearanceForInput();
		passTwoField.updateAppearanceForInput();
		CommonUtils.hideView(errorMessageLabel);
		CommonUtils.hideView(errorIcon);
		
		// Both fields must report valid; their text is read as plain strings and given to
		// CreatePasswordRequest, which writes them into the JSON body.
		if (passOneField.isValid() && passTwoField.isValid()) {

			String passOneFieldValue = passOneField.getText().toString();

			String passTwoFieldValue = passTwoField.getText().toString();
			TrackingHelper.trackCardPageProp1("ANDROID_TEMP_PASS_RESET_SUBMIT_BTN", "Android_temp_pass_reset_submit_btn");
				CreatePasswordRequest cpr = new CreatePasswordRequest(mContext,
						passOneFieldValue, passTwoFieldValue);
				CardEventListener cel = new CardEventListener() {

					public void onSuccess(Object data) {
						// The timer is destroyed first, so a page timeout cannot log the user out
						// while the confirmation modal is open.
						PageTimeOutUtil.getInstance(mContext).destroyTimer();
						ConfirmPassword response = (ConfirmPassword) data;

						// if Active, and CON then fraud
						boolean z = "A".equalsIgnoreCase(response.getStatus()) && "CON".equals(response.getCardTypeIndicator());
						showCustomContentModal(response.getUserId(),
								response.getEmailAddress(),
								response.getLastFourAcctNbr(), 
								z,
								response.getPhoneNumber());
						Utils.hideSpinner();
					}

					public void OnError(Object data) {
						Log.v("Error", data.toString());
						CardErrorResponseHandler cardErrorResHandler = new CardErrorResponseHandler(
								TempPasswordActivity.this);
						// The error data is cast to CardErrorBean for the shared handler, and the
						// spinner is hidden after the handler runs.
						cardErrorResHandler.handleCardError((CardErrorBean) data);
						Utils.hideSpinner();
					}
				};
				cpr.sendRequest(cel);
			
		} else {
			// Invalid input scrolls the form back to the top before any errors are shown.
			mainScrollView.smoothScrollTo(0, 0);
			
			if(!passOneField.isValid()){
				passOneField.setStrengthMeterInvalid();
			}
			// When both fields are empty, only the second field's error label is hidden and no
			// main error appears; in any other invalid case, such as one field filled but invalid,
			// the bad-input message and icon are shown.
			if (passOneField.isNull() && passTwoField.isNull()) {
				errorLabelTwo.setVisibility(View.INVISIBLE);
			} else {
				CommonUtils.setTextAndShow(errorMessageLabel,
						R.string.account_info_bad_input_error_text, this);
				CommonUtils.showView(errorIcon);
			}
		}
	}
	
	/**
	 * The same Runnable is passed for both modal actions, so either action takes the path that
	 * isFraud chose.
	 */
	private void showCustomContentModal(String username, String email,
			String acctLast4, boolean isFraud, String fraudPhoneNo) {
		
		Runnable okButtonAction;
		
		// isFraud chooses the button's action: start fraud verification with the phone number, or
		// go through LoginHelper to account details.
		if(isFraud){
			okButtonAction = new Runnable() {
				@Override
				public void run() {
					processFraudVerificationInErrorHandling(fraudPhoneNo); 
				}
			};
		}else{
			okButtonAction = new Runnable() {
				@Override public void run() {
					new LoginHelper(mContext).alreadyAuthAccountDetails(null);				
				}
			};
		}
		
		EnhancedCustomContentModal customConfirmationModal = new EnhancedCustomContentModal(
				mContext, R.layout.temp_pass_confirm, R.string.home_text,
				okButtonAction, okButtonAction);
		
		// Set active modal 
		DiscoverModalManager.setDialog(customConfirmationModal);
		
		
		DiscoverModalManager.setDismissed(true);
		
		// The window feature is requested before show(), because a dialog rejects feature requests
		// once its content exists; setLayout after show() makes the window fill the screen.
		customConfirmationModal.requestWindowFeature(Window.FEATURE_NO_TITLE);
		customConfirmationModal.show();
		customConfirmationModal.getWindow().setLayout(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		final View v = customConfirmationModal.getTopView();
		final TextView secureOnlineAccountText = (TextView) v
				.findViewById(R.id.secure_online_account_text);
		secureOnlineAccountText.setText(Html
				.fromHtml(getString(R.string.account_info_confirm_note_text)));

		// A null or empty username shows the fixed placeholder text instead of a blank label.
		String s = username;
		if (username == null || username.length() == 0) {
			s = "[Same as Account Number]";
		}

		final TextView idText = (TextView) v
				.findViewById(R.id.account_info_confirm_id_label);
		idText.setText(s);

		final TextView emailText = (TextView) v
				.findViewById(R.id.account_info_confirm_email_label);
		emailText.setText(email);

		final TextView accountText = (TextView) v
				.findViewById(R.id.account_info_confirm_account_label);
		accountText.setText(acctLast4);

		TrackingHelper.trackPageView("Successful_Password_Reset_Pg-Overlay");

	}
	
	@Override
	public CardErrHandler getCardErrorHandler() {
		return CardErrorUIWrapper.getInstance();
	}

	/**
	 * Empty listener overrides; this screen's requests use their own anonymous listeners instead.
	 */
	@Override
	public void onSuccess(Object data) {

	}

	@Override
	public void OnError(Object data) {

	}
	
	
	/**
	 * Method used to trigger fraud verification and show the fraud
	 * intercept modal.
	 * 
	 * @param fraudPhoneNo
	 */
	private void processFraudVerificationInErrorHandling(String fraudPhoneNo) {
		// The phone number is cached under the fv_phone_number entry before the fetch starts.
		CardShareDataStore cardShareDataStoreObj = CardShareDataStore.getInstance(mContext);
		cardShareDataStoreObj.putValue(mContext
				.getString(R.string.fv_phone_number_cache_entry),fraudPhoneNo);
		
		Utils.log("CardErrorResponseHandler.processFraudVerificationInErrorHandling()", "entering...");
		final Activity activity1 = this;
		CardEventListener cardEventListener = new CardEventListener() {

			@Override
			public void onSuccess(Object data) {
				
				CardShareDataStore cardShareDataStoreObj = CardShareDataStore.getInstance(mContext);
				// Fetched transactions are cached under the suspicious-transactions entry before
				// the intercept appears; the review button then opens
				// FraudVerificationWrapperActivity.
				cardShareDataStoreObj.putValue(mContext.getString(R.string.fv_suspicious_txns_cache_entry),data);
				Runnable displaySuspiciousTxnsRunnable = new Runnable() {

					@Override
					public void run() {
						TrackingHelper.trackCardPageProp1("AND_HDST_FRAUD_LOGIN_INTERCEPT_REVIEW_BTN", "Android Handset Fraud Login Intercept_Review_Button");
						Intent callIntent = new Intent(mContext,FraudVerificationWrapperActivity.class); 
						mContext.startActivity(callIntent);
						}
						
				};
				
				/*Close button listener code*/
				Runnable logoff = new Runnable() {
					   @Override
					   public void run() {
						   	Utils.logout(activity1, false, null);
					   }
				};
				
				// Two buttons with no cancel: the left one reviews transactions and the right one
				// logs out.
				EnhancedTwoButtonModal fraudIntercept = new EnhancedTwoButtonModal(
				// no cancel in fraud verification error intercept
						mContext,
						// titleId
						R.string.fv_intercept_title,
						// contentId
						R.string.fv_intercept_content,
						// leftButtonId
						R.string.fv_intercept_review_button_text,
						// rightButtonId
						R.string.fv_intercept_close_button_text,
						// Runnable leftButton
						displaySuspiciousTxnsRunnable,
						// Runnable rightButton
						logoff
						 );

				/* hide NEED HELP footer and show error icon */
				fraudIntercept.hideNeedHelpFooter();
				fraudIntercept.showErrorIcon();
				
				
				/* show alert */
				showCustomAlert(fraudIntercept);
				Utils.hideSpinner();
			}

			@Override
			public void OnError(Object data) {
				/*Close button listener code*/
				Runnable logoff = new Runnable() {
						   @Override
						   public void run() {
							   	Utils.logout(activity1, false, null);
						   }
				};
				// If the fetch fails, only a single close button is offered, and it logs out.
				EnhancedContentModal fraudIntercept = new EnhancedContentModal(
				// no cancel in fraud verification error intercept
						mContext,
						// titleId
						R.string.fv_confirm_error_title,
						// contentId
						R.string.fast_check_error_tech_diff,
						// btnLbl
						R.string.fv_intercept_close_button_text,
						// Runnable button action
						logoff
						 );

				fraudIntercept.setGrayButton();
				fraudIntercept.hideNeedHelpFooter();
				fraudIntercept.showErrorIcon();
				/* show alert */
				showCustomAlert(fraudIntercept);
				Utils.hideSpinner();
			}

		};
		// Starts the asynchronous fetch; exactly one of the two callbacks above then shows its
		// modal and hides the spinner.
		new FraudServiceClass().getFraudTransactions2(cardEventListener);
	}	
}
