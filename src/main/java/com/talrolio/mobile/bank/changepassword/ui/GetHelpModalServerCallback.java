/*
 * Turns the help modal response into a DiscoverAlertDialog on the active BankDrawerActivity.
 * Success and failure both close the activity's dialog and end in showHelpDialog. That method
 * fills any empty title, message or button text from string resources, so a failed call shows the
 * resource text.
 */
package com.talrolio.mobile.bank.changepassword.ui;

import android.content.res.Resources;
import android.text.Html;
import android.view.View;

import com.talrolio.mobile.analytics.BankTrackingHelper;
import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.navigation.BankDrawerActivity;
import com.talrolio.mobile.bank.network.retrofit.uni.BankRetroNetworkServiceCallManager;
import com.talrolio.mobile.bank.network.retrofit.uni.ResponseParserCallback;
import com.talrolio.mobile.bank.services.disclosuremodal.DisclosureModalContainer;
import com.talrolio.mobile.common.DiscoverModalManager;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;
import com.talrolio.mobile.common.ui.modals.DiscoverAlertDialog;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Callback to handle the change password help modal server call
 */
class GetHelpModalServerCallback extends ResponseParserCallback {
    
    @Override
    public void success(final Object changeResponse, final Response response) {
        // The parsed body must be a DisclosureModalContainer or the cast fails.
        handleSuccess((DisclosureModalContainer) changeResponse, response);
    }
    
    @Override
    public void failure(final RetrofitError error){
        super.failure(error);
        ((BankDrawerActivity)DiscoverActivityManager.getActiveActivity()).closeDialog();
        
        // Empty strings make showHelpDialog use all three resource defaults.
        showHelpDialog("", "", "");
    }
    
    /**
     * Handles the success response
     * @param modalContainer
     * @param response
     */
    public void handleSuccess(final DisclosureModalContainer modalContainer, final Response response) {
        
        // Base success handling runs first; then the activity's dialog and the loading indicator
        // are cleared before the help modal opens.
        super.success(modalContainer, response);
        
        ((BankDrawerActivity)DiscoverActivityManager.getActiveActivity()).closeDialog();        
        BankRetroNetworkServiceCallManager.getInstance().dismissLoading();
        
        String title = "";
        String message = "";
        String buttonText = "";
        
        // modalContainer must be non-null; if its content is missing, all three fields stay empty
        // and take the resource defaults.
        if (null != modalContainer.content) {
        	title = modalContainer.content.title;
        	message = modalContainer.content.message;
        	buttonText = modalContainer.content.buttonText;
        }
        
        //Guard against null values from the server
        title = null == title ? "" : title;
        message = null == message ? "" : message;
        buttonText = null == buttonText ? "" : buttonText;

        showHelpDialog(title, message, buttonText);
    }

    private void showHelpDialog(String title, String message, String buttonText) {
        // The page is tracked on every showing, including after a failed call.
        BankTrackingHelper.trackPageById(R.string.change_password_strength_meter_modal_pg);
        
        Resources resources = ((BankDrawerActivity) DiscoverActivityManager.getActiveActivity())
                .getResources();
        
        // Each field falls back on its own, so server and resource text can mix in one dialog.
        if (title.isEmpty()) {
        	title = resources.getString(R.string.change_password_help_modal_title);
        }
		        
        if (message.isEmpty()) {
        	message = resources.getString(R.string.change_password_help_modal_message);
        }
		        
        if (buttonText.isEmpty()) {
        	buttonText = resources.getString(R.string.change_password_help_modal_button);
        }
		        
        final DiscoverAlertDialog dialog = new DiscoverAlertDialog();

        // The title is parsed as HTML here, the message goes through setHtmlMessage, and the
        // button text is used as plain text.
        dialog.setTitle(Html.fromHtml(title));
        dialog.setHtmlMessage(message);
        dialog.setCanceledOnTouchOutside2(false);
        dialog.setPositiveButton(buttonText, new View.OnClickListener() {
                    @Override
                    public void onClick(final View view) {
                        // Clears DiscoverModalManager's active modal along with the dismiss.
                        dialog.dismiss();
                        DiscoverModalManager.clearActiveModal();
                    }
                }).setCancelable2(true).setCanceledOnTouchOutside2(false)
                .showFrom((BankDrawerActivity) DiscoverActivityManager.getActiveActivity());

		
    }

}
