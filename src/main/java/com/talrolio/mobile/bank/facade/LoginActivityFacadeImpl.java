/*
 * Opens the login and lockout screens with different intent flags and extras.
 * navToLoginWithMessage either starts a new LoginActivity carrying the message and finishes the
 * caller, or, when the caller already is the LoginActivity, shows the message on it directly.
 */
package com.talrolio.mobile.bank.facade;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.talrolio.mobile.bank.framework.BankUser;
import com.talrolio.mobile.common.ScreenType;
import com.talrolio.mobile.common.facade.LoginActivityFacade;
import com.talrolio.mobile.common.login.LockOutUserActivity;
import com.talrolio.mobile.common.login.LoginActivity;

public class LoginActivityFacadeImpl implements LoginActivityFacade {



	@Override
	public void navToLogin(Context context) {
		context.startActivity((new Intent(context, LoginActivity.class)));
	}

	@Override
	public void navToLoginAndClear(Context context) {
		final Intent intent = new Intent(context,
				LoginActivity.class);
		// CLEAR_TASK with NEW_TASK empties the existing task before LoginActivity starts, so Back
		// cannot return to earlier screens.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		context.startActivity(intent);
	}

	@Override
	public void navToLogin(final Activity parentActivity, final Bundle data) {
		Intent intent = new Intent(parentActivity, LoginActivity.class);
		intent.putExtras(data);
		parentActivity.startActivity(intent);
	}

	@Override
	public void navToLoginWithMessage(final Activity parentActivity,
			final Bundle message) {

		// The check is an exact class match, so a subclass of LoginActivity also takes this
		// branch. On LoginActivity itself the keys are tested in the order Session-Expired,
		// Show-Successful-Logout, Error-code, Show-error-message, and only the first one present
		// is shown. For example, a bundle holding both Error-code and Show-error-message gives a
		// service error carrying both strings. A null message shows nothing.
		if (!(parentActivity.getClass().equals(LoginActivity.class))) {
			final Intent intent = new Intent(parentActivity,
					LoginActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtras(message);
			parentActivity.startActivity(intent);
			parentActivity.finish();

		}
		/*
		 * If already on loginactivity 
		 */
		else if (null != message) {

			/*
			 * Session Expired
			 */
			if (message.containsKey("Session-Expired")) {
				((LoginActivity) parentActivity).showSessionExpired();
			}
			/*
			 * Success Logout
			 */
			else if (message
					.containsKey("Show-Successful-Logout")) {
				((LoginActivity) parentActivity).showSuccessfulLogout();
			}
			/*
			 * Service Error
			 */
			else if (message.containsKey("Error-code")) {
				((LoginActivity) parentActivity).showServiceError(
						message.getString("Error-code"),
						message.getString("Show-error-message"));
			}
			/*
			 * Login Error
			 */
			else if (message.containsKey("Show-error-message")) {
				((LoginActivity) parentActivity)
				.showLoginError(message.getString("Show-error-message"));
			}
		}

	}

	@Override
	public void navToLockoutScreen(final Context context, ScreenType type) {
		final Intent intent = new Intent(context, LockOutUserActivity.class);
		// The screen type adds its own extra to the intent for LockOutUserActivity.
		type.addExtraToIntent(intent);
		context.startActivity(intent);
	}

	@Override
	public LoginActivity getLoginActivity() {
		// The instance is created with new; it is not started by the system.
		return new LoginActivity();
	}

	@Override
	public Class getLoginActivityClass() {
		return LoginActivity.class;
	}

	@Override
	public void navToLogin(Activity parentActivity, Bundle data,
			boolean clearDeepLink) {
		Intent intent = new Intent(parentActivity, LoginActivity.class);
		intent.putExtras(data);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		parentActivity.startActivity(intent);
		// The static flag is set after LoginActivity is started, on every call.
		BankUser.deeplinkDisabled = true;
	}

}
