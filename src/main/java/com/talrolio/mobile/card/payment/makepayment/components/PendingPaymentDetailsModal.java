package com.talrolio.mobile.card.payment.makepayment.components;

import com.talrolio.mobile.common.ui.modals.EnhancedCustomContentModal;

/**
 * Holds only the modal reference that the dismiss runnable closes.
 */
public class PendingPaymentDetailsModal{

	EnhancedCustomContentModal modal;

}
