package com.talrolio.mobile.card.chipandpin;

import com.talrolio.mobile.card.auth.strong.StrongAuthDefaultResponseHandler;
import com.talrolio.mobile.card.common.utils.Utils;

/**
 * Success and retry refetch the customers. Reject, cancel and warning run the default handling,
 * then hide the dialog.
 */
final class ChipAndPinMasterFragment$GetPinCustomersStrongAuth extends
		StrongAuthDefaultResponseHandler {
	final ChipAndPinMasterFragment cardsViaAccountProfileMaterFragment;

	ChipAndPinMasterFragment$GetPinCustomersStrongAuth(
			final ChipAndPinMasterFragment chipAndPinMasterFragment) {
		this.cardsViaAccountProfileMaterFragment = chipAndPinMasterFragment;
	}

	@Override
	public void onStrongAuthSuccess(final Object responseObject) {
		// The dialog is hidden before the refetch starts.
		Utils.hideSpinner();
		cardsViaAccountProfileMaterFragment.fetchCustomers();
	}

	@Override
	public void onStrongAuthFailure(final Object responseObject) {
		// The default handling runs first, then the dialog is hidden.
		super.onStrongAuthFailure(responseObject);
		Utils.hideSpinner();
	}

	@Override
	public void onStrongAuthCancelled(final Object responseObject) {

		super.onStrongAuthCancelled(responseObject);
		Utils.hideSpinner();
	}

	@Override
	public void onStrongAuthError(final Object responseObject) {
		super.onStrongAuthError(responseObject);
		Utils.hideSpinner();
	}

	@Override
	public void onRetryableError(final Object responseObject) {
		// Fetch the customers again.
		Utils.hideSpinner();
		cardsViaAccountProfileMaterFragment.fetchCustomers();
	}
}
