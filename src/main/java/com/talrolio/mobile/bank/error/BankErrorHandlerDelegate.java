package com.talrolio.mobile.bank.error;

import com.talrolio.mobile.bank.services.error.BankErrorResponse;

/**
 * A screen that shows a bank error answer itself (beside its fields) before the generic handling.
 */
public interface BankErrorHandlerDelegate {

	/** @return whether the screen showed the error */
	boolean handleError(BankErrorResponse errorResponse);
}
