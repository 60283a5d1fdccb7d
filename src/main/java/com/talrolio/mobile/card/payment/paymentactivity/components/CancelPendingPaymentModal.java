/*
 * Shows a confirmation dialog for cancelling one pending payment and handles the outcome of the
 * cancel request. The constructor builds the dialog, binds its views and fills them from the
 * PendingPaymentInfo, and showModal sizes and shows it. Confirming calls the remove-payment
 * service with this object as its CardEventListener, so the result comes back through onSuccess or
 * OnError. Those callbacks can run after the dialog is dismissed. OnError chooses one of four
 * responses based on the built error code, and the inner strong-auth handler re-issues the removal
 * when extra authentication succeeds.
 */
package com.talrolio.mobile.card.payment.paymentactivity.components;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.talrolio.mobile.card.Constants;
import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.auth.strong.StrongAuthDefaultResponseHandler;
import com.talrolio.mobile.card.common.CardEventListener;
import com.talrolio.mobile.card.common.net.error.CardErrorCallbackListener;
import com.talrolio.mobile.common.ui.modals.EnhancedContentModal;
import com.talrolio.mobile.card.navigation.CardDrawerActivity;
import com.talrolio.mobile.card.network.error.CardErrorHandlerImpl;
import com.talrolio.mobile.card.network.error.ErrorUtilityImpl;
import com.talrolio.mobile.card.payment.makepayment.bean.PaymentConfirmationErrorDetails;
import com.talrolio.mobile.card.payment.makepayment.bean.PendingPaymentInfo;
import com.talrolio.mobile.card.payment.makepayment.utils.MakePaymentUtil;
import com.talrolio.mobile.card.payment.paymentactivity.services.PaymentActivityServiceClass;
import com.talrolio.mobile.card.payment.paymentactivity.ui.CancelPaymentCutOffFragment;
import com.talrolio.mobile.card.payment.paymentactivity.ui.PendingPaymentDetails;
import com.talrolio.mobile.card.payment.paymentactivity.utils.PaymentActivityConstants;
import com.talrolio.mobile.common.BaseMasterFragment;
import com.talrolio.mobile.common.Utils;
import com.talrolio.mobile.common.analytics.TrackingHelper;
import com.talrolio.mobile.common.shared.utils.CommonUtils;
import com.talrolio.mobile.network.error.bean.ErrorBean;

import java.util.Map;

/**
 * Pending Payment cancellation modal.
 * Shown once the end user selects one of the pending payments
 * in the pending payment screen.
 */
public class CancelPendingPaymentModal implements View.OnClickListener , CardEventListener{
	private final int unusedInt = 0;
	/**
	 * Fraction of the screen width used on tablets in landscape; for example, 1920 px wide gives a
	 * 1152 px dialog.
	 */
	private final float landscapeWidthRatio = (float) 0.6;
	/**
	 * Fraction of the screen height used on tablets, and also of the screen width in tablet
	 * portrait.
	 */
	private final float maxHeightRatio = (float) 0.9;
	Context context;
	public Dialog dialog;
	private TextView accountDetailsView;
	private TextView amountDetailsView;
	private TextView paymentDateView;
	private Button cancelButton;
	private Button okButton;
	EnhancedContentModal contentModal;
	private TextView chargeOffView;
	private PendingPaymentInfo paymentInfo;
	private BaseMasterFragment parentFragment;
	private String pendingPaymentId;
	
	/**
	 * Tag of the master fragment that OnError looks up to show the cut-off screen; it also goes
	 * into that screen's arguments.
	 */
	private String fragmentTag;
	private BaseMasterFragment masterFragment;
	
	/**
	 * CancelPendingPaymentModal constructor to help the base class
	 * to pass the main context and the selected pending payment.
	 * @param context
	 * @param paymentInfo
	 * @param parentFragment
	 * @param pendingPaymentId
	 * @param fragmentTag
	 */
	public CancelPendingPaymentModal(final Context context,
			
			final PendingPaymentInfo paymentInfo, BaseMasterFragment parentFragment, String pendingPaymentId, String fragmentTag) {
		this.context = context;
		this.paymentInfo = paymentInfo;
		this.parentFragment = parentFragment;
		this.pendingPaymentId = pendingPaymentId;
		this.fragmentTag = fragmentTag;
		
		
		
		this.dialog = new Dialog(this.context);
		// The title feature must be removed before setContentView below, because the window
		// feature can no longer change once content is set.
		this.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.dialog.getWindow().setBackgroundDrawable(
				this.context.getResources().getDrawable(
						R.color.transparent));

		LayoutInflater inflater = LayoutInflater.from(this.context);

		View layout = inflater.inflate(
				R.layout.pending_payment_cancel_modal, null);
		this.dialog.setContentView(layout);

		// The views exist only after setContentView, so binding and populating must follow it.
		bindViews();
		populateDetails(paymentInfo);
		this.dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // The key listener returns true for every key code, so the dialog's default key
                // handling never runs. The back key is routed through dismissModal, which also
                // makes the parent fragment go back.
                if (keyCode == android.view.KeyEvent.KEYCODE_BACK) {
                	dismissModal();
                }
            	return true;
            }
        });
	}
	
	/**
	 * Method needs to be called from the base class to  dismiss the dialogue if at all needed
	 */
	public void dismissModal() {
		// Unlike dismissDialog, this also moves the parent fragment back before closing the
		// dialog.
		this.parentFragment.onBackPressed();
		this.dialog.dismiss();
	}

	/**
	 * This method can be called by the calling class to actually show
	 * the pending payment cancellation modal
	 */
	public void showModal() {

		// calculate the layout attributes of this dialog window displayed depending on type of device
		int currentOrientation = this.context.getResources().getConfiguration().orientation;
		int windowWidth = 0;
		int windowHeight = 0;
		// On a tablet the size is a share of the real display, and the context must be an Activity
		// for this cast. Example: a 1200x1920 portrait display gives 1080 px wide and 1728 px
		// high.
		if (Utils.isTablet(context)) {
			DisplayMetrics metrics = new DisplayMetrics();
			((Activity) this.context).getWindowManager().getDefaultDisplay()
					.getMetrics(metrics);
			windowHeight = (int) (metrics.heightPixels * maxHeightRatio);
			if (currentOrientation == Configuration.ORIENTATION_PORTRAIT) {
				windowWidth = (int) (metrics.widthPixels * maxHeightRatio);
			} else {
				windowWidth = (int) (metrics.widthPixels * landscapeWidthRatio);
			}
		} else {
			// Phones use fixed dimension resources. In landscape the height is read from the width
			// dimension, so width and height come out equal.
			if (currentOrientation == Configuration.ORIENTATION_PORTRAIT) {
				windowHeight = (int) context.getResources().getDimension(
						R.dimen.simpl_content_main_layout_height);
			} else {
				windowHeight = (int) context.getResources().getDimension(
						R.dimen.simpl_content_main_layout_width);
			}
			windowWidth = (int) context.getResources().getDimension(
					R.dimen.simpl_content_main_layout_width);
		}

		// The layout is set before show, so the dialog appears at the computed size.
		this.dialog.getWindow().setLayout(windowWidth, windowHeight);
		this.dialog.show();
	}

	/**
	 * Closes only the dialog; the parent fragment is not sent back, unlike dismissModal.
	 */
	public void dismissDialog() {
		dialog.dismiss();
	}

	public boolean isModalShowing() {
		return this.dialog.isShowing();
	}

	/**
	 * Based on the file the id will be mapped for each controls
	 */
	public void bindViews() {
		accountDetailsView = (TextView) this.dialog
				.findViewById(R.id.accountDtls);
		amountDetailsView = (TextView) this.dialog
				.findViewById(R.id.amountDtls);
		paymentDateView = (TextView) this.dialog
				.findViewById(R.id.paymentDateDtls);
		

		cancelButton = (Button) this.dialog
				.findViewById(R.id.modal_alert_cancel);
		okButton = (Button) this.dialog.findViewById(R.id.modal_ok_button);
		chargeOffView = (TextView) this.dialog
				.findViewById(R.id.payment_charge_off);
		
		/**
		 * register click listeners for the controls
		 */
		cancelButton.setOnClickListener(this);
		okButton.setOnClickListener(this);
	}

	/**
	 * call to populate the values retrieved from the previous screen.
	 * @param paymentInfo
	 */
	public void populateDetails(PendingPaymentInfo paymentInfo) {
		// With null info the fields keep the values from the layout.
		if (paymentInfo != null) {
			accountDetailsView.setText(paymentInfo.getBankName() + " "
					+ paymentInfo.getMaskedBankAccountNumber());
			// The amount is shown with a "$" prefix.
			amountDetailsView.setText("$" + paymentInfo.getPaymentAmount());
			paymentDateView.setText(paymentInfo.getPaymentDate());
			 // The charge-off message is shown only when one is present. On tablets its links are
			 // made active, and the same text is set as the content description for screen
			 // readers.
			 if(paymentInfo.getInformationMessage() != null) {
					chargeOffView.setVisibility(View.VISIBLE);
					chargeOffView.setText(paymentInfo.getInformationMessage());
					if (Utils.isTablet(context)) {
						CommonUtils.setupTextLinks(context, chargeOffView, false);
					}
		        	chargeOffView.setContentDescription(paymentInfo.getInformationMessage());
		        }
			}
	}

	@Override
	public void onClick(View v) {

		// Cancel hides any spinner and closes only the dialog.
		if (v.getId() == R.id.modal_alert_cancel) {
			com.talrolio.mobile.card.common.utils.Utils.hideSpinner();
			dismissDialog();
		} else if (v.getId() == R.id.modal_ok_button) {		
			TrackingHelper.trackPageView("confirmcancelpayment-pg", (Map) null);
			removePendingPayment();
			dismissDialog();
		}

	}

	@Override
	public void OnError(Object errorResponse) {
		// Only ErrorBean responses are handled; any other error object is ignored.
		if (errorResponse instanceof ErrorBean) {
			ErrorBean paymentErrorBean = (ErrorBean) errorResponse;
			ErrorUtilityImpl errorUtilityImpl = ErrorUtilityImpl.getInstance();
			final String errorCode = errorUtilityImpl
					.buildErrorCode(paymentErrorBean);
			String modalErrorMessage = null;
			PaymentConfirmationErrorDetails errorDetails = (PaymentConfirmationErrorDetails) paymentErrorBean.getDetails();
			// This code stores a mapped message in PendingPaymentDetails' static field and then
			// asks that class to show it. The dialog's own views are not used.
			if (errorCode
					.equalsIgnoreCase("4031219")) {
				PendingPaymentDetails.haModeMessage = ErrorUtilityImpl
						.getInstance().getErrorMessage(context,
								"4031219_MBA");
				
				//need to set mba message here
				PendingPaymentDetails.showHaModeMessage();
			} else if (errorCode
					.equalsIgnoreCase("4031256") && errorDetails != null) {
				modalErrorMessage = ErrorUtilityImpl.getInstance().getErrorMessage(context, errorCode);

				String isDiscoverIt = MakePaymentUtil.getErrorDetailValue(
						errorDetails.getData(), "isDiscoverIt");
				if(isDiscoverIt.equalsIgnoreCase("true")) {
					modalErrorMessage = String.format(modalErrorMessage, ".");	
				} else {
					modalErrorMessage = String.format(modalErrorMessage, "of 5:00 p.m. Eastern Time.");
				}
				CancelPaymentCutOffFragment cancelPaymentCutOffFragment = new CancelPaymentCutOffFragment();
		
				Bundle bundle = new Bundle();
				bundle.putString(Constants.currentMasterFragmentKey, this.fragmentTag);
				bundle.putString("cancel cut off", modalErrorMessage);
				cancelPaymentCutOffFragment.setArguments(bundle);
				
				// The context must be a CardDrawerActivity. The cut-off screen is shown only if a
				// fragment with fragmentTag is found.
				masterFragment = (BaseMasterFragment) ((CardDrawerActivity) this.context).getSupportFragmentManager()
						.findFragmentByTag(this.fragmentTag);
				if(masterFragment != null){
					masterFragment.showFragment(cancelPaymentCutOffFragment);
				}
		
				
			} else if (!errorCode.equalsIgnoreCase("4001202")
					&& !errorCode.equalsIgnoreCase("4031203")
					&& !errorCode.equalsIgnoreCase("4031254")
					&& !errorCode.equalsIgnoreCase("4031252")) {
				// The strong-auth handler lets the shared handler re-run the removal after the
				// user authenticates.
				RemovePaymentSAHandler serviceCallback = new RemovePaymentSAHandler(
						this);
				final CardErrorHandlerImpl cardErrorHandlerImpl = new CardErrorHandlerImpl(
						serviceCallback, new CardErrorCallbackListener() {

							@Override
							public void onRetry() {
								com.talrolio.mobile.card.common.utils.Utils.hideSpinner();
							}

							@Override
							public void onCancel() {
								com.talrolio.mobile.card.common.utils.Utils.hideSpinner();
							}
						});

				cardErrorHandlerImpl
						.handleError(this.context, paymentErrorBean, false);
			} else {
				// The four listed codes show their mapped message in a modal whose close action
				// just dismisses it.
				modalErrorMessage = errorUtilityImpl.getErrorMessage(context,
						errorCode);
				Runnable modalPrimaryAction = new Runnable() {

					@Override
					public void run() {
						contentModal.dismiss();

					}
				};

				contentModal = new EnhancedContentModal(context,
						R.string.payment_account, R.string.E_1226,
						R.string.payment_close, modalPrimaryAction);
				contentModal.setTitleText(context.getString(R.string.we_are_sorry));
				contentModal.setContentText(modalErrorMessage);
				contentModal.prepareLayout();
				contentModal.prepareLayout();

				contentModal.show();
				com.talrolio.mobile.card.common.utils.Utils.hideSpinner();
			}
		}
	}

	@Override
	public void onSuccess(Object response) {
		if (parentFragment != null) {
			// The static operation flag is set before going back, so it is already in place when
			// the previous screen is resumed.
			PaymentActivityConstants.removePaymentOperation = PaymentActivityConstants.removepayment_operation.REMOVE_ACCOUNT;
			parentFragment.onBackPressed();
		}

	}

	
	/**
	 * This method calls the pending payment cancel service with the current class
	 * as listener to handle the response, error received from the service.
	 */
	public void removePendingPayment() {
		// A new service object is made for each call, and this modal is passed as the listener for
		// both the first attempt and any retry.
		PaymentActivityServiceClass paymentActivityServiceClass = new PaymentActivityServiceClass(
				context);

		paymentActivityServiceClass.removePayment2(this, pendingPaymentId);
	}
	
	/**
	 * Retries the payment removal after strong auth and handles its errors.
	 */
	private class RemovePaymentSAHandler extends StrongAuthDefaultResponseHandler {
		final CancelPendingPaymentModal modal;
		
		RemovePaymentSAHandler(CancelPendingPaymentModal modal){
			super();
			
			this.modal = modal;
		}

		@Override
		public void onStrongAuthSuccess(final Object responseData) {
			// After strong auth succeeds, the same pending payment id is sent again through the
			// full request path.
			modal.removePendingPayment();
		}

		@Override
		public void onStrongAuthError(final Object o) {
			// The spinner is hidden before the default strong-auth error handling runs.
			com.talrolio.mobile.card.common.utils.Utils.hideSpinner();
			super.onStrongAuthError(o);
		}
	}
}
