package com.talrolio.mobile.card.error;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.common.analytics.TrackingHelper;
import com.talrolio.mobile.common.error.BaseErrorHandler;
import com.talrolio.mobile.common.error.CloseApplicationOnDismiss;
import com.talrolio.mobile.common.error.ErrorHandler;
import com.talrolio.mobile.common.error.ErrorHandlerUi;
import com.talrolio.mobile.common.error.NavigateToLoginOnDismiss;
import com.talrolio.mobile.common.facade.FacadeFactory;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;
import com.talrolio.mobile.common.shared.Globals;
import com.talrolio.mobile.common.ui.modals.ModalAlertWithOneButton;

/**
 * Singleton: INSTANCE is created when the class loads, and the private constructor blocks any
 * other instance.
 */
public class CardErrorHandler extends BaseErrorHandler {

    /**
     * The simple name to use in log messages.
     */
    final static String simpleName = CardErrorHandler.class.getSimpleName();

    /**
     * INSTANCE of an ErrorHandler object.
     */
    final static ErrorHandler INSTANCE = new CardErrorHandler();

    /** 
     * Default constructor that is private to prevent external instantiation of the class. 
     */
    private CardErrorHandler() {
    }

    /**
     * Gets the INSTANCE of an ErrorHandler object.
     * @return An ErrorHandler object.
     */
    public static ErrorHandler getInstance() {
        return INSTANCE;
    }
    
    /**
     * Shows the error text on the label and marks and clears the input fields.
     */
    @Override
    public void showErrorsOnScreen(final ErrorHandlerUi ui, final String error) {
        // A null ui, label or field list is skipped, so callers may pass a partial UI.
        if (ui != null && ui.getErrorLabel() != null) {
            ui.getErrorLabel().setText(error);
            ui.getErrorLabel().setVisibility(View.VISIBLE);
        }

        if (ui != null && ui.getInputFields() != null) {
            for (final EditText e : ui.getInputFields()) {
                // Fields are both marked invalid and cleared, so the user must retype every value.
                e.setBackgroundResource(R.drawable.card_textfield_invalid_holo_light);
                e.setText("");
            }
        }
    }        
    
    /**
     * Hides the error label and resets the input fields.
     */
    @Override
    public void clearTextOnScreen(final ErrorHandlerUi ui) {
        if (ui != null && ui.getErrorLabel() != null) {
            ui.getErrorLabel().setVisibility(View.GONE);
        }

        if (ui != null && ui.getInputFields() != null) {
            // Needs at least one input field, because an empty list makes get(0) throw. Focus goes
            // to the first field.
            ui.getInputFields().get(0).requestFocus();

            for (int i = ui.getInputFields().size() - 1; i >= 0; i--) {
                final EditText input = ui.getInputFields().get(i);
                input.setText("");
                input.setBackgroundResource(R.drawable.card_edit_text_holo_light);
            }
        }
    }

    /**
     * Shows the dialog without a title, filling the window.
     */
    @Override
    public void showCustomAlert(final AlertDialog dialog) {
        // requestWindowFeature must run before show(), since window features can't change once
        // content is set. setLayout comes after show() so the full-screen size applies to the
        // shown window.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.show();
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }
    
    /**
     * Method to create the basic modal alert dialog used when other methods fail.
     * @param statusCode status code for the error.
     * @param title title for the dialog.
     * @param message text for the dialog.
     * @return The modal alert dialog.
     */
    public ModalAlertWithOneButton createErrorModal(final int statusCode, final int title, final int message) {
        //Build the base alert dialog to return
    		final Activity currentActivity = DiscoverActivityManager.getActiveActivity();
    		// Every modal from this method is tracked under the same login error page name,
    		// whatever the status code.
    		TrackingHelper.trackPageView("loginErrorPage-Pg");
        final ModalAlertWithOneButton baseAlertDialog = new ModalAlertWithOneButton(currentActivity, currentActivity.getString(title), currentActivity.getString(message), true,
        		R.string.need_help_number_text, R.string.ok);
        
        // Set close app to true that will close the app on dismiss
        if (!Globals.isLoggedIn() && 503 == statusCode) {
            // When logged out with a status other than 503, the dialog gets no dismiss listener.
            baseAlertDialog.setOnDismissListener(new CloseApplicationOnDismiss(currentActivity));
        }
        // User is logged in. Then click of ok button should navigate to Login screen
        else if (Globals.isLoggedIn()) {
            baseAlertDialog.setOnDismissListener(new NavigateToLoginOnDismiss(currentActivity));
        } 
        
        return baseAlertDialog;
    }
    
    /**
     * Create an error dialog with the specified title and message.
     * @param alertMessage the title text of the dialog.
     * @param message the message text of the dialog.
     * @return A ModalAlertWithOneButton object with the given texts set.
     */
	public ModalAlertWithOneButton createErrorModalWithText(final String alertMessage, final String message) {
        final Activity currentActivity = DiscoverActivityManager.getActiveActivity();
        TrackingHelper.trackPageView("loginErrorPage-Pg");
        final ModalAlertWithOneButton myModalSelectDialogWithTwoButton = new ModalAlertWithOneButton(currentActivity, alertMessage,
        		message, true, R.string.need_help_number_text, R.string.ok);

		// The OK button only dismisses the dialog; any dismiss listener set later still runs.
		myModalSelectDialogWithTwoButton.getBottomView().getButton().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
            	myModalSelectDialogWithTwoButton.dismiss();
            }
        });
		
		return myModalSelectDialogWithTwoButton;
	}

	/**
	 * Create and show an error dialog with the specified error message.
	 * @param alertMessage the alert message to set.
	 * @return A ModalAlertWithOneButton object with the given alertMessage set.
	 */
	@Override
	public ModalAlertWithOneButton handleServiceUnavailable(final String alertMessage) {
		final Activity currentActivity = DiscoverActivityManager.getActiveActivity();
		final String generic503 = currentActivity.getResources().getString(R.string.error_503_title);

		ModalAlertWithOneButton modal503;
		// A null message falls back to the stock 503 title and text. Otherwise the stock 503 title
		// is paired with the given message.
		if (alertMessage == null) {
			modal503 = this.createErrorModal(503, R.string.error_503_title, R.string.error_503);
		} else {
			modal503 = this.createErrorModalWithText(generic503, alertMessage);
		}

		// Replaces any dismiss listener set by createErrorModal. Logged out closes the app; logged
		// in returns to login.
		if (!Globals.isLoggedIn()){
			modal503.setOnDismissListener(new CloseApplicationOnDismiss(currentActivity));
		}
		else if (Globals.isLoggedIn()) {
			modal503.setOnDismissListener(new NavigateToLoginOnDismiss(currentActivity));
		}

		// The modal is shown here as well as returned, so callers need not show it.
		this.showCustomAlert(modal503);
		return modal503;
	}

    /**
     * Shows the generic "request not completed" dialog.
     */
    @Override
    public void handleGenericError(final int statusCode) {
        // The status code only affects dismiss behaviour in createErrorModal; the title and
        // message are always the generic ones.
        showCustomAlert(createErrorModal(statusCode, R.string.error_request_not_completed_title, 
                R.string.error_request_not_completed_msg));
    }
    
    @Override
    public void handleInlineError(final ErrorHandlerUi ui, final String error) {
        showErrorsOnScreen(ui, error);
    }
    
    /**
     * Shows the 403 dialog, navigating to login on dismiss, and resets the input fields.
     */
    public ModalAlertWithOneButton handleForbidden(final ErrorHandlerUi ui, final String error) {
        final Activity currentActivity = DiscoverActivityManager.getActiveActivity();
        final String generic403 = currentActivity.getResources().getString(R.string.error_403_title);

        ModalAlertWithOneButton modal403;
        // A null error uses the stock 403 title and text; otherwise the stock 403 title is shown
        // with the given error.
        if (error == null) {
            modal403 = this.createErrorModal(503, R.string.error_403_title, R.string.error_403);
        } else {
            modal403 = this.createErrorModalWithText(generic403, error);
        }

        // Always returns to login on dismiss, replacing any listener set while building the modal.
        modal403.setOnDismissListener(new NavigateToLoginOnDismiss(currentActivity));

        this.showCustomAlert(modal403);
        // Fields are reset after the dialog is shown; a non-null field list must not be empty.
        clearTextOnScreen(ui);
        
        return modal403;
    }

    @Override
    public void handleSessionExpired() {
        final Activity currentActivity = DiscoverActivityManager.getActiveActivity();

        final Bundle bundle = new Bundle();
        // The login screen receives this bundle with the "Session-Expired" key set to true.
        bundle.putBoolean("Session-Expired", true);
        FacadeFactory.getLoginFacade().navToLoginWithMessage(currentActivity, bundle);
    }
}
