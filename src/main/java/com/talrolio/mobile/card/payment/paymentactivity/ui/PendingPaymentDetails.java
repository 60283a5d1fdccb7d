/*
 * Shows the details of one pending payment passed in through the fragment arguments, and lets the
 * user edit or cancel it, or go to a new payment. onCreateView reads the arguments, finds the
 * master fragment by tag, inflates a layout, binds the views and fills them. Each click on edit or
 * cancel sets serviceType and then starts a service request with this fragment as listener, so
 * onSuccess and OnError switch on serviceType to pick the next screen, modal or retry. Four view
 * references are static so that the static showHaModeMessage can reach the views of the most
 * recently bound instance.
 */
package com.talrolio.mobile.card.payment.paymentactivity.ui;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.talrolio.mobile.card.Constants;
import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.auth.strong.StrongAuthDefaultResponseHandler;
import com.talrolio.mobile.card.common.CardEventListener;
import com.talrolio.mobile.card.common.net.error.CardErrorCallbackListener;
import com.talrolio.mobile.common.ui.modals.EnhancedContentModal;
import com.talrolio.mobile.card.network.error.CardErrorHandlerImpl;
import com.talrolio.mobile.card.network.error.ErrorUtilityImpl;
import com.talrolio.mobile.card.payment.makepayment.bean.EditPayment;
import com.talrolio.mobile.card.payment.makepayment.bean.PendingPaymentInfo;
import com.talrolio.mobile.card.payment.makepayment.service.MakePaymentServiceClass;
import com.talrolio.mobile.card.payment.makepayment.ui.EditPaymentStep1Fragment;
import com.talrolio.mobile.card.payment.makepayment.ui.HAModeFragment;
import com.talrolio.mobile.card.payment.makepayment.ui.MakePaymentStep1Fragment;
import com.talrolio.mobile.card.payment.makepayment.ui.NoBankAddedFragment;
import com.talrolio.mobile.card.payment.makepayment.utils.MakePaymentConstants;
import com.talrolio.mobile.card.payment.makepayment.utils.MakePaymentUtil;
import com.talrolio.mobile.card.payment.paymentactivity.components.CancelPendingPaymentModal;
import com.talrolio.mobile.card.payment.paymentactivity.services.PaymentActivityServiceClass;
import com.talrolio.mobile.card.payment.paymentactivity.utils.PaymentActivityConstants;
import com.talrolio.mobile.common.BaseChildFragment;
import com.talrolio.mobile.common.BaseMasterFragment;
import com.talrolio.mobile.common.Utils;
import com.talrolio.mobile.common.analytics.TrackingHelper;
import com.talrolio.mobile.network.error.bean.ErrorBean;
import com.talrolio.mobile.network.infomessage.InfoMessageUtils;

import java.util.HashMap;

/**
 * This class is used as a child fragment.It's used to display the payment details of a cancel/pending payment. 
 */
public class PendingPaymentDetails extends BaseChildFragment implements View.OnClickListener,CardEventListener {
	
	private View rootView;
	private TextView paymentDateText;   
	private TextView paymentAmountText; 
	private TextView paymentAccountText;
	private TextView confirmationNumberText;
	private TextView paymentMethodText;
	private TextView paymentMessageText;
	/**
	 * Read from the arguments in onCreateView; when it is null, populateDetails leaves every view
	 * as inflated.
	 */
	PendingPaymentInfo pendingPaymentInfo;
	private BaseMasterFragment masterFragment;
	/**
	 * Records which request was started last; both service callbacks and the strong-auth retry
	 * switch on it, so it must be set before each request starts.
	 */
	PaymentActivityConstants.serviceType  serviceType;
	private View editPanel; 
	private EditPayment editPayment;
	private Button editButton;
	private TextView cancelButton; 
	/**
	 * Kept so onConfigurationChanged can show the cancel confirmation again while it is open.
	 */
	private CancelPendingPaymentModal cancelModal;
	EnhancedContentModal contentModal;
	/**
	 * Taken from the "editpayment" boolean argument and passed on as "isHaMode" when opening the
	 * edit step.
	 */
	private boolean haModeEnabled;
	/**
	 * Static and shared by all instances: bindViews overwrites it on every inflate, and
	 * onDestroyView clears it only when it still points into that instance's view.
	 */
	private static LinearLayout haModeLayout;

	private static ScrollView withoutHaModeScroll;
	private static LinearLayout footerLayout;
	private static TextView haMessageText;
	private Button managePaymentsButton;

	/** The tag of the master fragment that we will be working with. */
	private String masterTag = PaymentActivityMasterFragment.class.getSimpleName();


	/**
	 * Written by the cancel error path just before showHaModeMessage displays it.
	 */
	public static String haModeMessage;
	private final String creditDateMessageKey = "payment_source_credit_date_message";
	private final String creditDateDetailsKey = "payment_source_credit_date_details";

	
	/**
	 * Returns without effect when no view is bound, for example after onDestroyView cleared the
	 * static fields. It checks only haModeLayout because bindViews assigns the other three
	 * alongside it and onDestroyView clears all four together. Otherwise it swaps the normal
	 * scroll content and footer for the message panel.
	 */
	public static  void showHaModeMessage() {
		if (haModeLayout == null) {
			return;
		}
		haModeLayout.setVisibility(View.VISIBLE);
		haMessageText.setText(haModeMessage);
		withoutHaModeScroll.setVisibility(View.GONE);
		footerLayout.setVisibility(View.GONE);
		

	}
	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container,final Bundle savedInstanceState) {

		// Without arguments, masterTag keeps the master fragment class's simple name and
		// pendingPaymentInfo stays null.
		final Bundle arguments = getArguments();
		if (arguments != null) {
			masterTag = arguments.getString(Constants.currentMasterFragmentKey);
			pendingPaymentInfo = (PendingPaymentInfo) arguments.getSerializable("pendingPaymentInfoObject");
			haModeEnabled =arguments.getBoolean("editpayment");

		}
		
		// The master fragment performs every navigation from this screen; onResume looks it up
		// again.
		masterFragment = (BaseMasterFragment) this.getActivity().getSupportFragmentManager().findFragmentByTag(masterTag);
		
	    // Either layout must supply all the ids bindViews reads, since the three buttons are used
	    // without null checks; only editPanel is allowed to be missing.
	    if(Utils.isTablet(getActivity())){
	    	rootView = inflater.inflate(
					R.layout.bank_pending_payment_details, null);
	    }
	    else {
	    	rootView = inflater.inflate(
					R.layout.bank_pending_payment_details_tb, null);
	    }
		// Must come before populateDetails, which writes into the views bound here.
		bindViews();
		populateDetails();
		TrackingHelper.track("pendingpaymentsdetailoverlay-pg", null);
		return rootView;

	}

	private void bindViews() {
		paymentMessageText =(TextView) rootView.findViewById(R.id.payment_message);
		paymentDateText = (TextView) rootView.findViewById(R.id.pendingPaymentDate);
		paymentAmountText = (TextView) rootView.findViewById(R.id.pendingPaymentAmount);
		paymentAccountText = (TextView) rootView.findViewById(R.id.pendingPaymentAccount);
		confirmationNumberText = (TextView) rootView.findViewById(R.id.pendingPaymentConfirmationNumber);
		paymentMethodText = (TextView) rootView.findViewById(R.id.pendingPaymentDetailsMethod);
		footerLayout = (LinearLayout) rootView.findViewById(R.id.footerLL);
		editPanel = rootView.findViewById(R.id.editPanel);
		editButton = (Button) rootView.findViewById(R.id.edit_pending_payment_btn);
		editButton.setOnClickListener(this);
		cancelButton = (TextView) rootView.findViewById(R.id.pending_payment_cancelButton);
		cancelButton.setOnClickListener(this);
		com.talrolio.mobile.card.common.utils.Utils.setupFooter(footerLayout, getActivity());
		// These static assignments replace whatever an earlier instance bound, so
		// showHaModeMessage always acts on the latest view.
		withoutHaModeScroll = (ScrollView) rootView.findViewById(R.id.withoutHaMode);
		haModeLayout = (LinearLayout) rootView.findViewById(R.id.HaMode);
		haMessageText = (TextView) rootView.findViewById(R.id.haMessage);
		managePaymentsButton = (Button) rootView.findViewById(R.id.manage_payments);
		managePaymentsButton.setOnClickListener(this);

	}

	private void populateDetails() {
		if(pendingPaymentInfo!=null) {
			paymentDateText.setText(pendingPaymentInfo.getPaymentDate());

			// Only the prefix differs: if formatAmount returned "25.00", an auto-pay payment shows
			// "25.00" and any other shows "$25.00".
			if(pendingPaymentInfo.isAutoPayPayment()) {
				//If its an autoPayPayment don't show dollar sign
				paymentAmountText.setText(MakePaymentUtil.formatAmount(pendingPaymentInfo.getPaymentAmount()));
			}else {
				//If payment is not auto pay , append dollar sign 
				paymentAmountText.setText("$"+ MakePaymentUtil.formatAmount(pendingPaymentInfo.getPaymentAmount()));
			}
			paymentAccountText.setText(pendingPaymentInfo.getBankName() +" "+pendingPaymentInfo.getMaskedBankAccountNumber());
			confirmationNumberText.setText(pendingPaymentInfo.getConfirmationNumber());
			paymentMethodText.setText(pendingPaymentInfo.getPaymentMethod());
			// Buttons are hidden for auto-pay or non-editable payments, then for a status equal to
			// "Processing" in any letter case; only the remaining payments show edit and cancel.
			// getStatus is read only when the first test fails.
			if(pendingPaymentInfo.isAutoPayPayment() || !pendingPaymentInfo.isEditable()) {
				//Don't let the edit button visible
				if(editPanel!=null)
					editPanel.setVisibility(View.GONE);
				editButton.setVisibility(View.GONE);
				cancelButton.setVisibility(View.GONE);
			} else if (pendingPaymentInfo.getStatus().equalsIgnoreCase("Processing")){
				if(editPanel!=null)
				editPanel.setVisibility(View.GONE);
				editButton.setVisibility(View.GONE);
				cancelButton.setVisibility(View.GONE);
			} else {
				//Let the edit button visible
				if(editPanel!=null)
					editPanel.setVisibility(View.VISIBLE);
				editButton.setVisibility(View.VISIBLE);
				cancelButton.setVisibility(View.VISIBLE);
			}
			// The default message text comes from one of two info-message keys, picked by
			// incentive eligibility.
			if (MakePaymentUtil.isIncentiveEligible(getActivity())) {
				String details = InfoMessageUtils.getInstance().getMessage(creditDateMessageKey);
				paymentMessageText.setText(details);
			} else {
				String details = InfoMessageUtils.getInstance().getMessage(creditDateDetailsKey);
				paymentMessageText.setText(details);
			} 
			// Runs after the default message so the non-editable reason, when present, replaces
			// it; moving it earlier would let the default overwrite it.
			if(!pendingPaymentInfo.isEditable()&& pendingPaymentInfo.getNotEditableReasonMessage()!=null) {
				paymentMessageText.setText(pendingPaymentInfo.getNotEditableReasonMessage());	
			}
		}
	}

	@Override
	public void onClick(View view) {
		// serviceType is assigned before each request because the callbacks it triggers read it.
		if (view.getId() == R.id.edit_pending_payment_btn) {
			serviceType= PaymentActivityConstants.serviceType.EDIT_PAYMENT;
			startEditPayment();
			// Link-tracking event sent after the request has been started.
			HashMap<String, Object> data = new HashMap<String, Object>();
			data.put("my.prop1","MANAGE_PYMTS_SUMMARY_MAP_BTN");
			data.put("pe","lnk_o");
			data.put("pev1","MANAGE_PYMTS_SUMMARY_MAP_BTN" );
			TrackingHelper.track(null,data);
		} else if (view.getId() == R.id.pending_payment_cancelButton) {
			serviceType= PaymentActivityConstants.serviceType.CANCEL_PAYMENT;
			cancelPayment(pendingPaymentInfo);
			HashMap<String, Object> data = new HashMap<String, Object>();
			data.put("my.prop1","MANAGE_PYMTS_EDIT_CANCEL_PYMT_TXT");
			data.put("pe","lnk_o");
			data.put("pev1","MANAGE_PYMTS_EDIT_CANCEL_PYMT_TXT" );
			TrackingHelper.track(null,data);
			// A second tracking call records the cancel page view on its own.
			TrackingHelper.track("cancelpayments1-pg", null);
		} else if(view.getId() == R.id.manage_payments) {
			openMakePaymentStep1();
		}

	}

	/**
	 * Method is used to make a service call to get the edit payment data from server
	 */
	final void startEditPayment() {
		final MakePaymentServiceClass servicerequest = new MakePaymentServiceClass(
				this.getActivity());
		servicerequest.loadEditPayment(this, pendingPaymentInfo.getSequenceNumber());
	}
	
	/**
	 * Initiates call to Cancel a Pending Payment.
	 */
	public void cancelPayment(final PendingPaymentInfo paymentInfo) {
		final PaymentActivityServiceClass serviceRequest = new PaymentActivityServiceClass(
				this.getActivity());
		serviceRequest.requestCancelPayment(this,paymentInfo.getSequenceNumber());

	}
	
	@Override
	public void OnError(final Object errorObject) {
		com.talrolio.mobile.card.common.utils.Utils.hideSpinner();

		final ErrorUtilityImpl errorUtility = ErrorUtilityImpl.getInstance();
		switch (serviceType) {

		case EDIT_PAYMENT: if (errorObject instanceof ErrorBean) {
			String errorCode = errorUtility.buildErrorCode((ErrorBean) errorObject);
			if (errorCode.equalsIgnoreCase("4031201"))
			{

				final BaseChildFragment fragment;
				fragment = new NoBankAddedFragment ();
				final Bundle bundle = new Bundle();
				bundle.putString(Constants.currentMasterFragmentKey, masterTag);
				fragment.setArguments(bundle);
				// Replaces this screen with the no-bank fragment, passing only the master tag.
				masterFragment.navigateTo(fragment);
			} 
			else if (errorCode.equalsIgnoreCase("4031216")|| errorCode.equalsIgnoreCase("4031217")) {
				// Both codes lead to the payment summary screen, which receives the code as a
				// step-one error.
				showPaymentSummaryError(errorCode);
			}
			else if(errorCode.equalsIgnoreCase("4031219")) {
				final BaseChildFragment haModeFragment;
				haModeFragment = new HAModeFragment();
				final Bundle bundle = new Bundle();
				bundle.putString(Constants.currentMasterFragmentKey, masterTag);
				// The fragment gets its button label, its message looked up for the same code, and
				// the make-payment mode.
				bundle.putString("buttontext", getActivity().getResources().getString(R.string.return_payment_summary));
				bundle.putString("messagedisplayed", ErrorUtilityImpl.getInstance().getErrorMessage(getActivity(), errorCode));
				bundle.putSerializable("paymentmode", MakePaymentConstants.paymentMode.MAKEPAYMENT);		
				haModeFragment.setArguments(bundle);
				masterFragment.navigateTo(haModeFragment);
			}
			else if(errorCode.equalsIgnoreCase("4001202")
					|| errorCode.equalsIgnoreCase("4031252")
					|| errorCode.equalsIgnoreCase("4031203")) {
				// The runnable reads the contentModal field only when clicked, after the
				// assignment below has run.
				Runnable retryFunction = new Runnable() {
					@Override
					public void run() {
						// User has clicked CLOSE, we need to dismiss the modal.
						contentModal.dismiss();
					}
				};
				String errorMessage=ErrorUtilityImpl.getInstance().getErrorMessage(getActivity(), errorCode);
				
				contentModal = new EnhancedContentModal(getActivity(),R.string.payment_account,
						R.string.E_1226,R.string.payment_close, retryFunction);
				contentModal.setTitle(getActivity().getString(R.string.we_are_sorry));
				contentModal.setMessage(errorMessage);
				contentModal.prepareLayout();
				contentModal.prepareLayout();
				contentModal.show();		
			}
			else {
				// Any other code goes to the card error handler. If strong authentication then
				// succeeds, the request named by serviceType at that moment is sent again; a
				// failure, retry or cancel only hides the spinner besides the handler's default
				// error handling.
				final CardErrorHandlerImpl errorHandler = new CardErrorHandlerImpl(
						new StrongAuthDefaultResponseHandler() {
							@Override
							public void onSuccess(final Object data) {
								// Retry the request that needed strong authentication
								switch (serviceType) {
								case EDIT_PAYMENT:
									startEditPayment();
									break;
								case CANCEL_PAYMENT:
									cancelPayment(pendingPaymentInfo);
									break;
								default:
									break;
								}
							}

							@Override
							public void onError(final Object errorObject) {
								com.talrolio.mobile.card.common.utils.Utils.hideSpinner();
								super.onError(errorObject);
							}
						}, new CardErrorCallbackListener() {

							@Override
							public void onRetry() {
								com.talrolio.mobile.card.common.utils.Utils.hideSpinner();
							}

							@Override
							public void onCancel() {
								com.talrolio.mobile.card.common.utils.Utils.hideSpinner();
							}
						});

				errorHandler.handleError(this.getActivity(),
						(ErrorBean) errorObject, false);

			}}
		break;

		case CANCEL_PAYMENT: if (errorObject instanceof ErrorBean) {
			String errorCode = errorUtility.buildErrorCode((ErrorBean) errorObject);
			if(errorCode.equalsIgnoreCase("4031219"))
			{
				// On the cancel path this code does not navigate: the message for a derived key is
				// stored in the static field and shown in place of the details.
				haModeMessage =  ErrorUtilityImpl.getInstance().getErrorMessage(getActivity(), "4031219_MBA");
				showHaModeMessage(); 

			}
			else if(errorCode.equalsIgnoreCase("4001202")
					||errorCode.equalsIgnoreCase("4031203")
					|| errorCode.equalsIgnoreCase("4031252")) {
				String errorMessage = errorUtility.getErrorMessage(getActivity(), errorCode);
				Runnable retryFunction = new Runnable() {
					@Override
					public void run() {
						// User has clicked CLOSE, we need to dismiss the modal.
						contentModal.dismiss();
					}

				};
				contentModal = new EnhancedContentModal(getActivity(),R.string.payment_account,
						R.string.E_1226,R.string.payment_close, retryFunction);
				contentModal.setTitle(getActivity().getString(R.string.we_are_sorry));
				contentModal.setMessage(errorMessage);
				contentModal.prepareLayout();
				contentModal.prepareLayout();
				contentModal.show();
				// Hidden again after the modal is shown, although OnError already hid it on entry.
				com.talrolio.mobile.card.common.utils.Utils.hideSpinner();
			}
			else {
				// Same fallback as the edit path, including the retry keyed on serviceType.
				final CardErrorHandlerImpl errorHandler = new CardErrorHandlerImpl(
						new StrongAuthDefaultResponseHandler() {
							@Override
							public void onSuccess(final Object data) {
								// Retry the request that needed strong authentication
								switch (serviceType) {
								case EDIT_PAYMENT:
									startEditPayment();
									break;
								case CANCEL_PAYMENT:
									cancelPayment(pendingPaymentInfo);
									break;
								default:
									break;
								}
							}

							@Override
							public void onError(final Object errorObject) {
								com.talrolio.mobile.card.common.utils.Utils.hideSpinner();
								super.onError(errorObject);
							}
						}, new CardErrorCallbackListener() {

							@Override
							public void onRetry() {
								com.talrolio.mobile.card.common.utils.Utils.hideSpinner();
							}

							@Override
							public void onCancel() {
								com.talrolio.mobile.card.common.utils.Utils.hideSpinner();
							}
						});

				errorHandler.handleError(this.getActivity(),
						(ErrorBean) errorObject, false);


			}}
		break;

		}

	}

	@Override
	public void onSuccess(final Object data) {
		com.talrolio.mobile.card.common.utils.Utils.hideSpinner();
		switch (serviceType) {

		case EDIT_PAYMENT:
			if(data!=null){
				editPayment = (EditPayment)data;
				openEditPaymentStep1();

			}
			break;

		case CANCEL_PAYMENT:
			if(data!=null){
				PendingPaymentInfo paymentInfo=(PendingPaymentInfo)data;
				cancelModal = new  CancelPendingPaymentModal(getActivity(),paymentInfo,masterFragment,pendingPaymentInfo.getSequenceNumber(),masterTag);
				cancelModal.showModal();
			}
			break;

		}

	}

	/**
	 * Depends on onSuccess having set editPayment; the sequence number comes from the displayed
	 * payment.
	 */
	private void openEditPaymentStep1() {
		final Bundle bundle = new Bundle();
		bundle.putString(Constants.currentMasterFragmentKey, masterTag);
		bundle.putSerializable("editpayment", editPayment);
		bundle.putString("sequenceNumber", pendingPaymentInfo.getSequenceNumber());
		bundle.putBoolean("isHaMode", haModeEnabled);
		EditPaymentStep1Fragment editFragment = new EditPaymentStep1Fragment();
		editFragment.setArguments(bundle);
		masterFragment.navigateTo(editFragment);

	}
	
	/**
	 * Reached from the manage-payments button; the new fragment receives only the master tag.
	 */
	private void openMakePaymentStep1() {
		final Bundle bundle = new Bundle();
		bundle.putString(Constants.currentMasterFragmentKey, masterTag);
		MakePaymentStep1Fragment fragment = new MakePaymentStep1Fragment ();
		fragment.setArguments(bundle);
		masterFragment.navigateTo(fragment);
	}

	/**
	 * Display error message
	 */
	public void showPaymentSummaryError(final String errorCode) {
		final BaseChildFragment fragment = new PaymentActivityPaymentSummary();
		final Bundle bundle = new Bundle();
		bundle.putString(Constants.currentMasterFragmentKey, masterTag);
		bundle.putBoolean("STEP1_ERROR", true);
		bundle.putString("STEP1_ERROR_CODE", errorCode);

		fragment.setArguments(bundle);
		masterFragment.navigateTo(fragment);

	}

	  @Override
	  public void onConfigurationChanged(Configuration newConfig) {
	     super.onConfigurationChanged(newConfig);

	     if(cancelModal != null && cancelModal.isModalShowing()){
	    	 cancelModal.showModal();
	     }
	  }

	@Override
	public void onDestroyView() {
		// Drop the static view references only if they still belong to this fragment's view.
		if (haModeLayout == rootView.findViewById(R.id.HaMode)) {
			// Comparing by reference keeps another instance's views reachable when it bound after
			// this one; clearing all four together keeps the single null check in
			// showHaModeMessage valid.
			haModeLayout = null;
			withoutHaModeScroll = null;
			footerLayout = null;
			haMessageText = null;
		}
		super.onDestroyView();
	}

	@Override
	public void onResume() {
		// Looked up again on every resume so that later navigation uses whichever fragment
		// currently holds the tag, then the action bar title is set.
		masterFragment = (BaseMasterFragment) this.getActivity().getSupportFragmentManager().findFragmentByTag(masterTag);
		masterFragment.setActionBarTitle(R.string.sub_section_title_manage_payments);
		super.onResume();
	}

}
