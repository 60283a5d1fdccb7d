package com.talrolio.mobile.bank.network.retrofit.uni;

import android.app.Activity;

import com.talrolio.mobile.common.AlertDialogParent;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;
import com.talrolio.mobile.common.shared.net.error.ErrorResponse;

/**
 * Keeps the bank's Retrofit calls: the one running now and the one before it (a list that follows a
 * change asks which change it follows), shows the progress while a call in front runs and takes it
 * down when its callback is done.
 */
public final class BankRetroNetworkServiceCallManager {

	private static final BankRetroNetworkServiceCallManager INSTANCE = new BankRetroNetworkServiceCallManager();

	private BankRetroNetworkServiceCall currentCall;

	private BankRetroNetworkServiceCall previousCall;

	private BankRetroNetworkServiceCallManager() {
	}

	public static BankRetroNetworkServiceCallManager getInstance() {
		return INSTANCE;
	}

	/** A call goes out (its headers are set); a call in front shows the progress. */
	public void startCall(final BankRetroNetworkServiceCall call) {
		previousCall = currentCall;
		currentCall = call;
		final Activity activity = DiscoverActivityManager.getActiveActivity();
		if (!call.isBackgroundCall() && activity instanceof AlertDialogParent && !activity.isFinishing()) {
			((AlertDialogParent) activity).startProgressDialog(call.isCancelable());
		}
	}

	public BankRetroNetworkServiceCall getCurrentCall() {
		return currentCall;
	}

	public BankRetroNetworkServiceCall getPreviousCall() {
		return previousCall;
	}

	/** Takes the progress down. */
	public void dismissLoading() {
		final Activity activity = DiscoverActivityManager.getActiveActivity();
		if (activity instanceof AlertDialogParent) {
			((AlertDialogParent) activity).closeDialog();
		}
	}

	/** A call's callback is done with its answer. */
	public void onCallFinished() {
		dismissLoading();
	}

	/** The calls still running are given up: their answers are no one's now. */
	public void cancelPendingCalls() {
		previousCall = currentCall;
		currentCall = null;
		dismissLoading();
	}

	/** @return the last error answer of a Retrofit call, as the error handling took it */
	public ErrorResponse<?> getLastErrorResponse() {
		return BankRetroGenericErrorHandler.getInstance().getErrorResponse();
	}
}
