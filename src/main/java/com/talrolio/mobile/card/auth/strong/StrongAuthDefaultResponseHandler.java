package com.talrolio.mobile.card.auth.strong;

import com.talrolio.mobile.card.common.net.error.CardErrorBean;
import com.talrolio.mobile.card.common.net.error.CardErrorResponseHandler;
import com.talrolio.mobile.card.common.utils.Utils;
import com.talrolio.mobile.card.error.CardErrorHandlerUi;
import com.talrolio.mobile.card.network.error.CardErrorHandlerImpl;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;
import com.talrolio.mobile.network.error.bean.ErrorBean;

/**
 * What a card screen does once strong authentication (the out-of-band steps) has ended for the call
 * that asked for it. Screens override the outcomes they act on, most often success, which repeats
 * their call; by default an error is shown and a skipped or passed check does nothing more.
 */
public class StrongAuthDefaultResponseHandler implements StrongAuthListener {

	private final CardErrorHandlerUi errorUi;

	public StrongAuthDefaultResponseHandler() {
		this((CardErrorHandlerUi) null);
	}

	/** @param errorUi the screen that shows the errors, or null for the active one */
	public StrongAuthDefaultResponseHandler(final CardErrorHandlerUi errorUi) {
		this.errorUi = errorUi;
	}

	/** @param fragment the screen whose errors show over its activity */
	public StrongAuthDefaultResponseHandler(final android.support.v4.app.Fragment fragment) {
		this(fragment instanceof CardErrorHandlerUi ? (CardErrorHandlerUi) fragment : null);
	}

	@Override
	public void onSuccess(final Object data) {
		onStrongAuthSuccess(data);
	}

	@Override
	public void onSkipped(final Object data) {
		onStrongAuthSkipped(data);
	}

	@Override
	public void onError(final Object data) {
		onStrongAuthError(data);
	}

	@Override
	public void onLockout(final Object data) {
		onStrongAuthLocked(data);
	}

	@Override
	public void onRetryableError(final Object data) {
		onStrongAuthFailure(data);
	}

	/** The user passed the check: the screen repeats its call. */
	public void onStrongAuthSuccess(final Object data) {
		Utils.hideSpinner();
	}

	/** The server let the call go on without the check. */
	public void onStrongAuthSkipped(final Object data) {
		onStrongAuthSuccess(data);
	}

	/** A wrong or expired code: the user may try again. */
	public void onStrongAuthFailure(final Object data) {
		showError(data);
	}

	public void onStrongAuthError(final Object data) {
		showError(data);
	}

	/** The user left the check without a code. */
	public void onStrongAuthCancelled(final Object data) {
		Utils.hideSpinner();
	}

	/** Too many wrong codes: the check is locked. */
	public void onStrongAuthLocked(final Object data) {
		showError(data);
	}

	protected void showError(final Object data) {
		Utils.hideSpinner();
		if (data instanceof CardErrorBean) {
			final CardErrorHandlerUi ui = errorUi != null ? errorUi
					: DiscoverActivityManager.getActiveActivity() instanceof CardErrorHandlerUi
							? (CardErrorHandlerUi) DiscoverActivityManager.getActiveActivity() : null;
			new CardErrorResponseHandler(ui).handleCardError((CardErrorBean) data);
		} else if (data instanceof ErrorBean) {
			new CardErrorHandlerImpl(null).handleError(DiscoverActivityManager.getActiveActivity(), (ErrorBean) data);
		}
	}
}
