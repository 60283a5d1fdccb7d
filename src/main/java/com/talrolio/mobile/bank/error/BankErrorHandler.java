package com.talrolio.mobile.bank.error;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;

import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.framework.BankConductor;
import com.talrolio.mobile.bank.services.error.BankErrorResponse;
import com.talrolio.mobile.bank.ui.modals.BankSimpleContentModal;
import com.talrolio.mobile.common.DiscoverModalManager;
import com.talrolio.mobile.common.error.BaseErrorHandler;
import com.talrolio.mobile.common.error.ErrorHandlerUi;
import com.talrolio.mobile.common.nav.DiscoverBaseActivity;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;
import com.talrolio.mobile.common.shared.Globals;

/**
 * How the bank app shows its errors. An inline error (a sign-in's too) is kept until the screen
 * shows it (showErrorsOnScreen): the label gets the text and the fields are marked and cleared.
 * Dialog errors (generic, session expired, service unavailable, locked out) are the bank's
 * content modal; validation (422) and forbidden (403) answers go first to the screen in front
 * when it shows errors itself (BankErrorHandlerDelegate).
 */
public final class BankErrorHandler extends BaseErrorHandler {

	private static final BankErrorHandler INSTANCE = new BankErrorHandler();

	/** The inline error waiting for its screen. */
	private String pendingError;

	private BankErrorHandler() {
	}

	public static BankErrorHandler getInstance() {
		return INSTANCE;
	}

	@Override
	public void handleInlineError(final ErrorHandlerUi ui, final String error) {
		pendingError = error;
		showErrorsOnScreen(ui, null);
	}

	/**
	 * Shows the error, or the one kept for the screen when none is given, on the screen's label,
	 * and marks and clears its fields.
	 */
	@Override
	public void showErrorsOnScreen(final ErrorHandlerUi ui, final String error) {
		final String text = error != null ? error : pendingError;
		pendingError = null;
		if (ui == null) {
			return;
		}
		if (ui.getErrorLabel() != null && text != null) {
			ui.getErrorLabel().setText(text);
			ui.getErrorLabel().setVisibility(View.VISIBLE);
		}
		if (ui.getInputFields() != null) {
			for (final EditText field : ui.getInputFields()) {
				if (field != null) {
					field.setBackgroundResource(R.drawable.bank_textfield_invalid);
					field.setText("");
				}
			}
		}
	}

	@Override
	public void clearTextOnScreen(final ErrorHandlerUi ui) {
		pendingError = null;
		if (ui == null) {
			return;
		}
		if (ui.getErrorLabel() != null) {
			ui.getErrorLabel().setVisibility(View.GONE);
		}
		if (ui.getInputFields() != null) {
			for (final EditText field : ui.getInputFields()) {
				if (field != null) {
					field.setText("");
					field.setBackgroundResource(R.drawable.bank_textfield);
				}
			}
		}
	}

	@Override
	public void showCustomAlert(final AlertDialog dialog) {
		final Activity activity = DiscoverActivityManager.getActiveActivity();
		if (activity instanceof DiscoverBaseActivity) {
			((DiscoverBaseActivity) activity).showCustomAlert(dialog);
			return;
		}
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.show();
		dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
	}

	/** A dialog with the title and text; signed in, closing it ends the session when asked. */
	private BankSimpleContentModal showModal(final int title, final String text, final boolean backToLogin) {
		final Activity activity = DiscoverActivityManager.getActiveActivity();
		final BankSimpleContentModal modal = new BankSimpleContentModal(activity);
		modal.setTitle(title);
		modal.setContentText(text);
		modal.setButtonText(R.string.ok);
		modal.getButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				modal.dismiss();
			}
		});
		if (backToLogin) {
			modal.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(final DialogInterface dialog) {
					BankConductor.navigateToLoginPage(DiscoverActivityManager.getActiveActivity(), "Session-Expired", null);
				}
			});
		}
		DiscoverModalManager.setActiveModal(modal);
		showCustomAlert(modal);
		return modal;
	}

	private static String text(final int resId) {
		return DiscoverActivityManager.getActiveActivity().getString(resId);
	}

	@Override
	public void handleGenericError(final int statusCode) {
		showModal(R.string.error_request_not_completed_title, text(R.string.error_request_not_completed_msg), false);
	}

	public void handleGenericError() {
		handleGenericError(0);
	}

	/** An error the app does not know: the generic one. */
	public void handleDefaultError() {
		handleGenericError(0);
	}

	@Override
	public void handleSessionExpired() {
		BankConductor.navigateToLoginPage(DiscoverActivityManager.getActiveActivity(), "Session-Expired", null);
	}

	@Override
	public AlertDialog handleServiceUnavailable(final String message) {
		return showModal(R.string.error_503_title, message != null ? message : text(R.string.error_503), Globals.isLoggedIn());
	}

	/** The account is locked: the message shows on the sign-in screen. */
	public void handleLockedOut(final ErrorHandlerUi ui, final String message) {
		BankConductor.navigateToLoginPage(DiscoverActivityManager.getActiveActivity(), "Show-error-message", message);
	}

	/** The bank account's status keeps it from signing in. */
	public void handleBadStatus(final ErrorHandlerUi ui, final String message) {
		handleLoginError(ui, message);
	}

	/** Single sign-on failed: the customer signs in with their user id and password. */
	public void handleSsoLoginError(final ErrorHandlerUi ui) {
		handleLoginError(ui, text(R.string.bank_sso_login_error));
	}

	/** @return whether the screen in front showed the validation errors (422) itself */
	public boolean handleUnprocessableEntityError(final BankErrorResponse response) {
		return delegate(response);
	}

	/** @return whether the screen in front showed the forbidden answer (403) itself */
	public boolean handleForbiddenError(final BankErrorResponse response) {
		return delegate(response);
	}

	private static boolean delegate(final BankErrorResponse response) {
		final Activity activity = DiscoverActivityManager.getActiveActivity();
		Fragment screen = null;
		if (activity instanceof DiscoverBaseActivity) {
			screen = ((DiscoverBaseActivity) activity).getCurrentFragment();
		}
		if (screen instanceof BankErrorHandlerDelegate) {
			return ((BankErrorHandlerDelegate) screen).handleError(response);
		}
		if (activity instanceof BankErrorHandlerDelegate) {
			return ((BankErrorHandlerDelegate) activity).handleError(response);
		}
		return false;
	}
}
