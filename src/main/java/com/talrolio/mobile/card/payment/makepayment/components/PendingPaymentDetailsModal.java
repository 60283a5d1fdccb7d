/*
 * Holds a content modal and a Runnable that dismisses the modal of the instance its field
 * references.
 */
package com.talrolio.mobile.card.payment.makepayment.components;

import com.talrolio.mobile.common.ui.modals.EnhancedCustomContentModal;

public class PendingPaymentDetailsModal{

	EnhancedCustomContentModal modal;

	static class DismissModalAction implements
			Runnable {

		PendingPaymentDetailsModal modal;

		@Override
		public void run() {

			modal.modal.dismiss();

		}
	}
}
