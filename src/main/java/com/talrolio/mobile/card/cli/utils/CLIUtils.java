/*
 * Starts credit line increase submission and status verification calls through CLIServiceClass,
 * and routes their results to the next screen inside a CLIMasterFragment. The submit methods store
 * eligibility, employer name and partial-application flags on this instance and then pass a new
 * inner listener to the service. CLINewCreditLineListener reads those flags back through
 * CLIUtils.this when the response arrives, so a later call on the same instance changes what an
 * earlier pending listener sees. On success, a listener bundles the entered values and the
 * response into a CLINewCreditLineFragment. On error, it branches on the built error code to a
 * modal, a declined or bureau screen, or the generic CardErrorHandlerImpl.
 */
package com.talrolio.mobile.card.cli.utils;

import android.content.Context;
import android.os.Bundle;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.auth.strong.StrongAuthDefaultResponseHandler;
import com.talrolio.mobile.card.cli.beans.CreditLimitIncrease;
import com.talrolio.mobile.card.cli.services.CLIServiceClass;
import com.talrolio.mobile.card.cli.ui.CLIBureauFragment;
import com.talrolio.mobile.card.cli.ui.CLIDeclinedFragment;
import com.talrolio.mobile.card.cli.ui.CLIMasterFragment;
import com.talrolio.mobile.card.cli.ui.CLINewCreditLineFragment;
import com.talrolio.mobile.card.common.CardEventListener;
import com.talrolio.mobile.card.common.net.error.CardErrorCallbackListener;
import com.talrolio.mobile.common.ui.modals.EnhancedContentModal;
import com.talrolio.mobile.common.ui.modals.EnhancedTwoButtonModal;
import com.talrolio.mobile.card.common.utils.Utils;
import com.talrolio.mobile.card.navigation.CardDrawerActivity;
import com.talrolio.mobile.card.network.error.CardErrorHandlerImpl;
import com.talrolio.mobile.card.network.error.ErrorUtilityImpl;
import com.talrolio.mobile.network.error.bean.ErrorBean;
import com.talrolio.mobile.network.infomessage.InfoMessageUtils;

import org.json.JSONException;

public class CLIUtils {

	/**
	 * These three fields are written by the submit methods (verifyCreditLineStatus writes only
	 * partialApplicationExists) and read later by the inner listeners.
	 */
	boolean isLirEligible;
	boolean partialApplicationExists;
	String employerName;
	/**
	 * Used for the service, strings and error messages. CreditLimitInfoResponseHandler casts it to
	 * CardDrawerActivity, so it must be that activity when strong auth succeeds.
	 */
	Context context;
	public CLIUtils(Context context) {
		this.context =context;
	}

	/**
	 * Shows the modal asking whether to cancel the credit line increase.
	 * Falls back to the bundled strings when no info messages are available.
	 */
	public static void showCancelModal(Context context,
			final Runnable returnAction, final Runnable cancelAction) {

		EnhancedTwoButtonModal modal;
		final String cancelHeader = InfoMessageUtils.getInstance().getMessage(
				"cli_lir_cancel_modal_title"), cancelBody = InfoMessageUtils
				.getInstance().getMessage("cli_lir_cancel_modal_message");
		// The info-message title and body are used only when both are found; if either is missing,
		// both fall back to string resources, so the two sources never mix.
		if (cancelBody != null && cancelHeader != null) {
			modal = new EnhancedTwoButtonModal(context, cancelHeader,
					cancelBody, context.getString(R.string.cli_lir_return_button_text),
					context.getString(R.string.cli_lir_cancel_button_text), returnAction,
					cancelAction, cancelAction);
		} else {
			// cancelAction fills both of the last two action slots in either branch, so it runs
			// for both of the modal's final actions.
			modal = new EnhancedTwoButtonModal(context, R.string.cli_lir_title,
					R.string.cli_lir_message,
					R.string.cli_lir_return_button_text,
					R.string.cli_lir_cancel_button_text, returnAction,
					cancelAction, cancelAction);
		}
		// The layout is prepared before show so the modal is built with the chosen texts.
		modal.prepareLayout();
		modal.show();
	}

	/**
	 * Submits the credit line increase request, passing the home phone number
	 * on to the next screen.
	 */
	public void submitNewCreditLineWithPhone(String annualIncome,
			String totalAvailableAssets, String housingPayment,
			boolean isLirEligible, boolean isFromLhn, String employerName,
			String emailAddress, CLIMasterFragment masterFragment,String homePhoneNumber, boolean partialApplicationExists) {

		// The flags are stored before the request, because the listener reads isLirEligible,
		// employerName and partialApplicationExists from this instance rather than from its own
		// fields.
		this.isLirEligible = isLirEligible;
		this.employerName = employerName;
		this.partialApplicationExists = partialApplicationExists;

		CLIServiceClass cliServiceClass = new CLIServiceClass(context);
		try {
			cliServiceClass.increaseCreditLimit(new CLINewCreditLineListener(
					annualIncome, totalAvailableAssets, housingPayment,
					emailAddress, masterFragment,homePhoneNumber), annualIncome,
					totalAvailableAssets, housingPayment, isLirEligible,
					isFromLhn, employerName, this.partialApplicationExists);
		} catch (JSONException e) {
			// A JSONException is only printed, and the method returns normally to its caller.
			e.printStackTrace();
		}

	}
	/**
	 * Submits the credit line increase request.
	 */
	public void submitNewCreditLine(String annualIncome,
			String totalAvailableAssets, String housingPayment,
			boolean isLirEligible, boolean isFromLhn, String employerName,
			String emailAddress, CLIMasterFragment masterFragment, boolean isHideProgress ,boolean partialApplicationExists) {

		// Same order as the phone variant: shared flags first, then the request with a listener
		// built by the hideProgress constructor.
		this.isLirEligible = isLirEligible;
		this.employerName = employerName;
		this.partialApplicationExists = partialApplicationExists;

		CLIServiceClass cliServiceClass = new CLIServiceClass(context);
		try {
			cliServiceClass.increaseCreditLimit(new CLINewCreditLineListener(
					annualIncome, totalAvailableAssets, housingPayment,
					emailAddress, masterFragment, isHideProgress), annualIncome,
					totalAvailableAssets, housingPayment, isLirEligible,
					isFromLhn, employerName, this.partialApplicationExists);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
	/**
	 * Handles success and failure of the credit line increase request.
	 */
	public class CLINewCreditLineListener implements CardEventListener {

		String annualIncome, totalAvailableAssets, housingPayment,
				emailAddress, homePhoneNumber;
		EnhancedContentModal modal;
		CLIMasterFragment masterFragment;
		final CLIUtils utils = CLIUtils.this;
		/**
		 * Set only by the first constructor; the phone constructor leaves it false, and the first
		 * constructor leaves homePhoneNumber null.
		 */
		boolean hideProgress;

		
		public CLINewCreditLineListener(String annualIncome,
				String totalAvailableAssets, String housingPayment,
				String emailAddress, CLIMasterFragment masterFragment, boolean hideprogress) {
			this.annualIncome = annualIncome;
			this.totalAvailableAssets = totalAvailableAssets;
			this.housingPayment = housingPayment;
			this.masterFragment = masterFragment;
			this.emailAddress = emailAddress;
			this.hideProgress = hideprogress;
		}

		public CLINewCreditLineListener(String annualIncome,
				String totalAvailableAssets, String housingPayment,
				String emailAddress, CLIMasterFragment masterFragment, String homePhoneNumber) {
			this.annualIncome = annualIncome;
			this.totalAvailableAssets = totalAvailableAssets;
			this.housingPayment = housingPayment;
			this.masterFragment = masterFragment;
			this.emailAddress = emailAddress;
			this.homePhoneNumber = homePhoneNumber;
		}

		@Override
		public void onSuccess(Object result) {
			Utils.hideSpinner();
			// The service result is cast directly, so it must be a CreditLimitIncrease.
			final CreditLimitIncrease response = (CreditLimitIncrease) result;

			final Bundle data = new Bundle();
			data.putSerializable("bundle_data", response);
			data.putString("annualIncome", annualIncome);
			data.putString("totalAvailableAssets",
					totalAvailableAssets);
			data.putString("housingPayment",
					housingPayment);

			// The phone is added only when it is neither null nor empty; for example, the null
			// passed from the terms screen is skipped.
			if(homePhoneNumber!=null && !homePhoneNumber.equalsIgnoreCase("")){
				data.putString("homePhoneNumber", homePhoneNumber);
			}
			
			// Read from the outer instance, so these hold whatever the most recent submit call on
			// that CLIUtils stored.
			data.putBoolean("isLirEligible", isLirEligible);
			data.putString("employerName", employerName);
			// Bundle keys, including this spelling, must match what the receiving fragment reads.
			data.putSerializable("cliCalcualtedValues",response.getCalculatedValues());
			data.putBoolean("partialApplicationExists",utils.partialApplicationExists);

			CLINewCreditLineFragment ccl = new CLINewCreditLineFragment();
			ccl.setArguments(data);
			// Both branches show the same fragment; only the extra hideProgress call differs.
			if(hideProgress)
			{
			Utils.hideProgress();
			masterFragment.showFragment(ccl);
			}else
              masterFragment.showFragment(ccl);			

		}

		@Override
		public void OnError(Object error) {
			Utils.hideSpinner();
			final ErrorUtilityImpl utility = ErrorUtilityImpl.getInstance();
			final String errorCode = utility.buildErrorCode((ErrorBean) error);
			final String errorMessage = utility.buildErrorCode((ErrorBean) error); 
					utility.getErrorMessage(
							utils.context, errorMessage);
			// Built up front, but used only in the final else branch, where it handles codes that
			// none of the earlier branches take.
			final CardErrorHandlerImpl errorHandler = new CardErrorHandlerImpl(
					new CreditLimitInfoResponseHandler(utils, masterFragment),
					new CardErrorCallbackListener() {

						@Override
						public void onRetry() {
							// Both retry and cancel pop the back stack of the master fragment's
							// activity.
							masterFragment.getActivity().getSupportFragmentManager().popBackStack();
						}

						@Override
						public void onCancel() {
							masterFragment.getActivity().getSupportFragmentManager().popBackStack();
						}
					});
			// Branch order: the first three codes show a modal, 4033104 shows the declined screen
			// with the email, and 4033117 and 4033115 are taken only when the user is eligible.
			// For example, 4033115 with isLirEligible false skips the bureau branch and goes to
			// errorHandler.
			if (errorCode
					.equalsIgnoreCase("4033101")|| errorCode.equalsIgnoreCase("4033102") || errorCode
					.equalsIgnoreCase("4033103")) {

				// The runnable reads the modal field when it runs, which is after the assignment
				// below, so it dismisses the modal created here.
				Runnable returnRunnable = new Runnable() {
					
					@Override
					public void run() {
						modal.dismiss();
						Utils.hideProgress();
					}
				};
				String errorMessges = ErrorUtilityImpl.getInstance().getErrorMessage(utils.context, errorCode);
				// The body resource given here is replaced by setContent below. The title is
				// also set explicitly.
				modal = new EnhancedContentModal(utils.context,
						R.string.we_are_sorry, R.string.E_4033101,
						R.string.payment_close, returnRunnable,
						returnRunnable);
				modal.setTitleText(utils.context.getString(R.string.we_are_sorry));
				modal.setContent(errorMessges, false);

				modal.prepareLayout();
				modal.show();
			} else if (errorCode
					.equalsIgnoreCase("4033104")) {
				CLIDeclinedFragment ccl = new CLIDeclinedFragment();
				final Bundle email = new Bundle();
				email.putString("bundle_data", emailAddress);
				ccl.setArguments(email);
				// Unlike the other branches, this one calls the two-argument showFragment with
				// false.
				masterFragment.showFragment(ccl,false);
			} else if (errorCode.equalsIgnoreCase("4033117") && isLirEligible) {
				CLIDeclinedFragment ccl = new CLIDeclinedFragment();
				masterFragment.showFragment(ccl);
				
			} else if(errorCode.equalsIgnoreCase("4033115") && isLirEligible){
				// The bureau screen receives the entered values again, under the same keys the
				// terms screen reads, with isFromLHN set to false.
				CLIBureauFragment ccl = new CLIBureauFragment();
				Bundle bundleUtils = new Bundle();
				bundleUtils.putString("annualIncome",annualIncome);
				bundleUtils.putString("totalAvailableAssets",totalAvailableAssets);
				bundleUtils.putString("housingPayment",housingPayment);
				bundleUtils.putBoolean("isLirEligible", isLirEligible);
				bundleUtils.putString("employerName", employerName);
				bundleUtils.putString("emailAdd", emailAddress);
				bundleUtils.putBoolean("isFromLHN",false);
			
				ccl.setArguments(bundleUtils);
				masterFragment.showFragment(ccl);
			}
			
			
			else {
				errorHandler.handleError(utils.context, (ErrorBean) error);
			}

		}

	}
	/**
	 * Handles success and failure of the credit line status verification.
	 */
	public class CLIVerifyStatusListener implements CardEventListener {

		/**
		 * Unlike CLINewCreditLineListener, this listener keeps its own employerName and
		 * isLirEligible copies; only partialApplicationExists is read from the outer instance.
		 */
		String annualIncome, totalAvailableAssets, housingPayment,
				emailAddress, employerName, homePhoneNumber;
		boolean isLirEligible;
		EnhancedContentModal modal;
		CLIMasterFragment masterFragment;
		final CLIUtils utils = CLIUtils.this;
			
		public CLIVerifyStatusListener(String annualIncome,
				String totalAvailableAssets, String housingPayment,
				String employerName, String homePhoneNumber,
				boolean isLirEligible,CLIMasterFragment masterFragment, String emailAddress) {
			this.annualIncome = annualIncome;
			this.totalAvailableAssets = totalAvailableAssets;
			this.housingPayment = housingPayment;
			this.employerName = employerName;
			this.homePhoneNumber = homePhoneNumber;
			this.isLirEligible = isLirEligible;
			this.masterFragment = masterFragment;
			this.emailAddress = emailAddress;
		}

		@Override
		public void onSuccess(Object result) {
			Utils.hideSpinner();
			final CreditLimitIncrease response = (CreditLimitIncrease) result;

			final Bundle data = new Bundle();
			data.putSerializable("bundle_data", response);
			data.putString("annualIncome", annualIncome);
			data.putString("totalAvailableAssets",
					totalAvailableAssets);
			data.putString("housingPayment",
					housingPayment);
			
			if(homePhoneNumber!=null && !homePhoneNumber.equalsIgnoreCase("")){
				data.putString("homePhoneNumber", homePhoneNumber);
			}
			
			data.putBoolean("isLirEligible", isLirEligible);
			data.putString("employerName", employerName);
			data.putSerializable("cliCalcualtedValues",response.getCalculatedValues());
			data.putBoolean("partialApplicationExists", utils.partialApplicationExists);
			CLINewCreditLineFragment ccl = new CLINewCreditLineFragment();
			ccl.setArguments(data);
			// Shows the screen directly, with no hideProgress option.
			masterFragment.showFragment(ccl);
			

		}

		@Override
		public void OnError(Object error) {
			Utils.hideSpinner();
			final ErrorUtilityImpl utility = ErrorUtilityImpl.getInstance();
			final String errorCode = utility.buildErrorCode((ErrorBean) error);
			final String errorMessage = utility.buildErrorCode((ErrorBean) error); 
					utility.getErrorMessage(
							utils.context, errorMessage);
			final CardErrorHandlerImpl errorHandler = new CardErrorHandlerImpl(
					new CreditLimitInfoResponseHandler(utils, masterFragment),
					new CardErrorCallbackListener() {

						// Here both retry and cancel only hide progress; the back stack is left as
						// it is.
						@Override
						public void onRetry() {
							Utils.hideProgress();
						}

						@Override
						public void onCancel() {
							Utils.hideProgress();
						}

					});
			// Same code table as the submit listener, but there is no bureau branch, so 4033115
			// falls through to errorHandler.
			if (errorCode
					.equalsIgnoreCase("4033101")||errorCode.equalsIgnoreCase("4033102") || errorCode
					.equalsIgnoreCase("4033103")) {

				Runnable returnRunnable = new Runnable() {

					@Override
					public void run() {
						modal.dismiss();
						Utils.hideProgress();
					}
				};
			
				String errorMessages = ErrorUtilityImpl.getInstance().getErrorMessage(utils.context, errorCode);
				modal = new EnhancedContentModal(utils.context,
						R.string.we_are_sorry, R.string.E_4033101,
						R.string.payment_close, returnRunnable,
						returnRunnable);
				modal.setTitleText(utils.context.getString(R.string.we_are_sorry));
				modal.setContent(errorMessages, false);

				modal.prepareLayout();
				modal.show();
			} else if (errorCode
					.equalsIgnoreCase("4033104")) {
				CLIDeclinedFragment ccl = new CLIDeclinedFragment();
				final Bundle email = new Bundle();
				email.putString("bundle_data", emailAddress);
				ccl.setArguments(email);
				masterFragment.showFragment(ccl,false);
			} else if (errorCode.equalsIgnoreCase("4033117") && isLirEligible) {
				CLIDeclinedFragment ccl = new CLIDeclinedFragment();
				masterFragment.showFragment(ccl);
			}  else {
				errorHandler.handleError(utils.context, (ErrorBean) error);
			}

		}

	}
	/***
	 * Returns to the CLI master fragment once strong authentication succeeds.
	 */
	static class CreditLimitInfoResponseHandler extends
			StrongAuthDefaultResponseHandler {

		final CLIUtils utils;
		CLIMasterFragment masterFragment;

		CreditLimitInfoResponseHandler(CLIUtils utils,
				CLIMasterFragment masterFragment) {
			this.utils = utils;
			this.masterFragment = masterFragment;
		}

		@Override
		public void onStrongAuthSuccess(Object result) {
			Utils.hideSpinner();
			// This cast is why the CLIUtils context must be a CardDrawerActivity.
			final CardDrawerActivity activity = (CardDrawerActivity) utils.context;
			final CLIMasterFragment fragment = masterFragment;
			if (fragment != null) {
			// runOnUiThread runs the task at once when already on the UI thread and otherwise
			// posts it there, so the fragment is shown on the UI thread.
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					activity.makeFragmentVisible(fragment, false);
			}
			});
			}
		}

		@Override
		public void onStrongAuthFailure(Object result) {
			Utils.hideSpinner();
			// Hides the spinner first, then leaves the rest of the failure handling to the default
			// handler.
			super.onStrongAuthFailure(result);
		}
	}
	
	
	/**
	 * Verifies the status of a credit line increase request.
	 */
	public void verifyCreditLineStatus(String annualIncome,
			String totalAvailableAssets, String housingPayment,
			String employerName, String homePhoneNumber, boolean isLirEligible,
			CLIMasterFragment masterFragment, String emailAddress, boolean partialApplicationExists) {
	
		// Only the partial-application flag is stored here; eligibility and employer name travel
		// inside the verify listener itself.
		this.partialApplicationExists = partialApplicationExists;
		CLIServiceClass cliServiceClass = new CLIServiceClass(context);
		try {

			cliServiceClass.verifyCreditLimitStatus(new CLIVerifyStatusListener(
					annualIncome, totalAvailableAssets, housingPayment,
					employerName, homePhoneNumber, isLirEligible, masterFragment, emailAddress),
					annualIncome, totalAvailableAssets, housingPayment,
					employerName, homePhoneNumber, this.partialApplicationExists);
		} catch (JSONException e) {
			// As with submission, a JSONException is only printed and the method returns normally.
			e.printStackTrace();
		}
	}
	
	

}
