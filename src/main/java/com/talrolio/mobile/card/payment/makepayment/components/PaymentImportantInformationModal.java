/*
 * Fetches payment terms from the payment service and shows them as HTML in a modal dialog.
 * requestPaymentInfo starts the load with a static listener that holds this object. On success the
 * listener builds the modal, registers it with the shared modal manager, shows it, sizes it, binds
 * the text view and fills it. The term is chosen from the card flag and Utils.isCbbCard(). If
 * building it fails, bundled string resources are used with the same selection. On error, only an
 * ErrorBean is passed to the card error handler, and no modal is created.
 */
package com.talrolio.mobile.card.payment.makepayment.components;

import android.content.Context;
import android.content.res.Configuration;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.TextView;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.common.CardEventListener;
import com.talrolio.mobile.common.ui.modals.EnhancedCustomContentModal;
import com.talrolio.mobile.card.common.utils.Utils;
import com.talrolio.mobile.card.network.error.CardErrorHandlerImpl;
import com.talrolio.mobile.card.payment.makepayment.bean.PaymentInformation;
import com.talrolio.mobile.card.payment.makepayment.service.MakePaymentServiceClass;
import com.talrolio.mobile.common.DiscoverModalManager;
import com.talrolio.mobile.network.error.bean.ErrorBean;
import com.talrolio.mobile.network.infomessage.InfoMessageUtils;

public class PaymentImportantInformationModal {

	/**
	 * Created only by the success callback, so it is null until a load succeeds and is replaced by
	 * each later success.
	 */
	EnhancedCustomContentModal modal;
	Context context;
	private TextView contentText;
	/**
	 * Chooses the card-specific terms when the CBB check also holds.
	 */
	private boolean isItCard;

	public PaymentImportantInformationModal(Context context, boolean isItCard) {
		super();
		this.context = context;
		this.isItCard = isItCard;
		
	}

	public void requestPaymentInfo(){
		final MakePaymentServiceClass service = new MakePaymentServiceClass(context);
		// The listener keeps a reference to this object and creates the modal only in onSuccess.
		service.loadPaymentInformation(new PaymentImportantInformation(this));
	}


	/**
	 * Must run before showInformation, which writes into this view.
	 */
	public void bindContentView(final View view) {
		contentText = (TextView) view.findViewById(R.id.important_information_content);
	}

	public void showInformation(final PaymentInformation paymentInformation) {

		// Any exception while choosing or parsing the service term switches to the bundled default
		// text. One example is a null paymentInformation on a CBB branch.
		try {
			contentText.setText(Html.fromHtml(getPaymentTerm(isItCard,paymentInformation)));
		} catch (Exception e) {
			e.printStackTrace();
			contentText
			.setText(Html.fromHtml(getDefaultPaymentTerm(isItCard)));
		}

	}

	/**
	 * Three cases. With CBB and the card flag set, the response's CBB card term is used. With CBB
	 * and the flag not set, the CBB non-card term is used. Without CBB, the info-message key
	 * "paymentTerm_NONITCard" is used whatever the flag, and the response is ignored.
	 */
	public String getPaymentTerm(final boolean isItCard, final PaymentInformation paymentInformation) {

		if (isItCard && Utils.isCbbCard()) {
			return paymentInformation.getPaymentTermCBB_ITCard();
		} else if (!isItCard && Utils.isCbbCard()) {
			return paymentInformation.getPaymentTermCBB_NonITCard();
		} else {
			return InfoMessageUtils.getInstance().getMessage(
					"paymentTerm_NONITCard");
		}

	}

	/**
	 * Same selection as getPaymentTerm, but reading the bundled string resources.
	 */
	public String getDefaultPaymentTerm(final boolean isItCard) {

		if (isItCard && Utils.isCbbCard()) {
			return context.getResources().getString(
					R.string.android_paymentTermCBB_ITCard);
		} else if (!isItCard && Utils.isCbbCard()) {
			return context.getResources().getString(
					R.string.android_paymentTermCBB_NONITCard);
		} else {

			return context.getResources().getString(
					R.string.paymentTerm_NONITCard);

		}

	}

	public EnhancedCustomContentModal getModal() {
		return modal;
	}

	/**
	 * Static nested listener that reaches the modal wrapper only through its explicit field, not
	 * through an implicit outer reference.
	 */
	private static class PaymentImportantInformation implements CardEventListener {
		final PaymentImportantInformationModal modal;

		private PaymentImportantInformation(final PaymentImportantInformationModal modal) {
			super();
			this.modal = modal;
		}

		@Override
		public void OnError(final Object data) {
			if (data instanceof ErrorBean) {
				final CardErrorHandlerImpl errorHandler = new CardErrorHandlerImpl(null);
				errorHandler.handleError(modal.context, (ErrorBean) data);
			}

		}

		@Override
		public void onSuccess(final Object data) {

			// Assumes the service passes a PaymentInformation; any other type throws a
			// ClassCastException here.
			final PaymentInformation response = (PaymentInformation) data;
			final Runnable dismissAction = new Runnable() {

				@Override
				public void run() {
					// Reads modal.modal when it runs, so it dismisses the most recently created
					// dialog.
					modal.modal.dismiss();
				}
			};

			modal.modal = new EnhancedCustomContentModal(
					modal.context, R.layout.make_payment_important_information, R.string.close_text,
					dismissAction, dismissAction);
			DiscoverModalManager.setDialog(modal.modal);
			DiscoverModalManager.setDismissed(true);

			// Requested before show, since window features cannot be changed after content is
			// added.
			modal.modal.requestWindowFeature(Window.FEATURE_NO_TITLE);
			modal.modal.show();

			if (com.talrolio.mobile.common.Utils.isTablet(modal.context)) {
				modal.modal.getWindow().setLayout(LayoutParams.MATCH_PARENT,
						LayoutParams.MATCH_PARENT);
			} else {
				int height;
				// On phones in landscape the height uses the width dimension, so the window is
				// square.
				if (modal.context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
					height = (int) modal.context
							.getResources()
							.getDimension(
									R.dimen.simpl_content_main_layout_height);
				} else {
					height = (int) modal.context.getResources().getDimension(
							R.dimen.simpl_content_main_layout_width);
				}
				final int width = (int) modal.context.getResources()
						.getDimension(R.dimen.simpl_content_main_layout_width);
				modal.modal.getWindow().setLayout(width, height);
			}
			// The content view is read after show, then bound and filled in that order.
			final View view = modal.modal.getContentView();
			modal.bindContentView(view);
			modal.showInformation(response);


		}

	}
}
