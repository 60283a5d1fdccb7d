/*
 * Records the most recent failed network call and its throwable. Unless
 * BankNetworkServiceCallManager says that call's error should be ignored, it then reacts according
 * to the call's type: a failed logout still goes to the login page, a failed session refresh is
 * reported to KeepAlive, and calls that are not pre-auth, logout or refresh calls go to
 * BankErrorHandler. The stored call and throwable stay readable through the getters until
 * clearLastError resets them. handleException reports every error as handled.
 */
package com.talrolio.mobile.bank.error;

import android.app.Activity;
import android.util.Log;

import com.talrolio.mobile.bank.framework.BankConductor;
import com.talrolio.mobile.bank.framework.BankNetworkServiceCallManager;
import com.talrolio.mobile.bank.services.auth.RefreshBankSessionCall;
import com.talrolio.mobile.bank.services.logout.BankLogOutCall;
import com.talrolio.mobile.common.auth.KeepAlive;
import com.talrolio.mobile.bank.services.auth.PreAuthCheckCall;
import com.talrolio.mobile.common.error.BaseExceptionFailureHandler;
import com.talrolio.mobile.common.login.LoginActivity;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;
import com.talrolio.mobile.common.shared.callback.GenericCallbackListener;
import com.talrolio.mobile.common.shared.net.NetworkServiceCall;

/**
 * Singleton exception handler for bank service call errors.
 */
public final class BankExceptionHandler extends BaseExceptionFailureHandler {

	/**
	 * Created eagerly when the class loads; with the private constructor, this is the only
	 * instance, and getInstance returns it.
	 */
	private static final BankExceptionHandler instance = new BankExceptionHandler();

	private static final String TAG = BankExceptionHandler.class.getSimpleName();

	private Throwable lastException;
	private NetworkServiceCall<?> lastCall;

	private BankExceptionHandler() {
	}

	public static BankExceptionHandler getInstance() {
		return instance;
	}

	@Override
	public GenericCallbackListener.CallbackPriority getCallbackPriority() {
		return GenericCallbackListener.CallbackPriority.LAST;
	}

	@Override
	public boolean handleException(final NetworkServiceCall<?> errorServiceCall, final Throwable exception) {
		// Both fields are written before the ignore check, so even an ignored error becomes the
		// last error seen by getLastException and getLastCall, replacing any earlier one.
		this.lastException = exception;
		this.lastCall = errorServiceCall;

		if (!BankNetworkServiceCallManager.getInstance().shouldIgnoreError(errorServiceCall)) {
			if (errorServiceCall instanceof PreAuthCheckCall) {
				final Activity activity = DiscoverActivityManager.getActiveActivity();

				if(activity instanceof LoginActivity) {
					final LoginActivity loginActivity = (LoginActivity) activity;
				}

			} else if (errorServiceCall instanceof BankLogOutCall) {
				// A failed logout call still sends the user to the login page, passing the
				// "Show-Successful-Logout" key and a null third argument.
				BankConductor.navigateToLoginPage(DiscoverActivityManager.getActiveActivity(), "Show-Successful-Logout", null);
			} else if (errorServiceCall instanceof RefreshBankSessionCall) {
				KeepAlive.onBankSessionRefreshFailed();
			} else {
				// For the remaining call types, a static flag on BankNetworkServiceCallManager
				// decides between generic and default error handling, not the call or the
				// exception.
				if (BankNetworkServiceCallManager.shouldHandleAsGenericError()) {
					BankErrorHandler.getInstance().handleGenericError(0);
				} else {
					BankErrorHandler.getInstance().handleDefaultError();
				}
			}
		} else {
			// Ignored errors are only logged, and only when WARN logging is enabled for this tag.
			if (Log.isLoggable(TAG, Log.WARN)) {
				Log.w(TAG, "Error has been ignored");
			}
		}
		// Returned on every path, ignored errors included.
		return true;
	}

	public Throwable getLastException() {
		return lastException;
	}

	public NetworkServiceCall<?> getLastCall() {
		return lastCall;
	}

	/**
	 * Afterwards both getters return null until handleException runs again.
	 */
	public void clearLastError() {
		lastException = null;
		lastCall = null;
	}
}
