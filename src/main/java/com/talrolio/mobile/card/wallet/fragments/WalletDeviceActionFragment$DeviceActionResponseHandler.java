package com.talrolio.mobile.card.wallet.fragments;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.common.CardEventListener;
import com.talrolio.mobile.common.ui.modals.EnhancedContentModal;
import com.talrolio.mobile.card.network.error.ErrorUtilityImpl;
import com.talrolio.mobile.card.wallet.utils.SamsungWalletHelper;
import com.talrolio.mobile.common.Utils;
import com.talrolio.mobile.common.Utils.Type;
import com.talrolio.mobile.common.analytics.TrackingHelper;
import com.talrolio.mobile.network.error.bean.ErrorBean;

import java.util.HashMap;

/**
 * The device action response handler.
 */
class WalletDeviceActionFragment$DeviceActionResponseHandler implements CardEventListener {

	/**
	 * Read when the server replies. The fragment's context, accountDetails and manageCardsFragment
	 * must be set by then.
	 */
	final WalletDeviceActionFragment fragment;
	
	/**
	 * Constructor for this instance
	 * @param containerFragment the containing fragment instance
	 */
	WalletDeviceActionFragment$DeviceActionResponseHandler(final WalletDeviceActionFragment containerFragment) {
		fragment = containerFragment;
		
	}
	
	/**
	 * This method handles error responses from server.
	 */
	@Override
	public void OnError(final Object errorObject) {
		// Only an ErrorBean shows a modal; any other error object is ignored.
		if(errorObject instanceof ErrorBean) {
			ErrorBean errorBean = (ErrorBean) errorObject;
			ErrorUtilityImpl errorUtil = ErrorUtilityImpl.getInstance();
			String errCode = errorUtil.buildErrorCode(errorBean);
			String errMessage = errorUtil.getErrorMessage(fragment.context, errCode);
			String errTitle = errorUtil.getErrorTitle(fragment.context, errCode);
			
			// The resource ids passed here are replaced right away by the title and message looked
			// up from the built error code.
			final EnhancedContentModal error = new EnhancedContentModal(
					fragment.context, R.string.E_T_4032420, R.string.E_4032420, R.string.close_text);
			error.setContent(errMessage, true);
			error.setIcon(R.drawable.exclamation_red_img);
			error.setTitleText(errTitle);
			error.setIconVisible(true);
			error.configureLayout();
			error.show();
		}
	}

	/**
	 * This method handles success responses from server.
	 */
	@Override
	public void onSuccess(final Object successObject) {
	    // Stays empty for an unknown card type code, and that empty text is what gets passed on.
	    String successMsg = "";
	    if(fragment.deviceAction == WalletDeviceActionFragment$DEVICE_ACTION.DEACTIVATE) {
    		// These literals must match the card type codes defined in the fragment.
    		if(fragment.accountDetails.getCardTypeCode().equalsIgnoreCase("AN")){
    			successMsg = fragment.getResources().getString(R.string.app_audit_freeze_androidpay_success_description);
    			HashMap<String, Object> contextData = new HashMap<String, Object>();
				contextData.put("my.events","event9");
				TrackingHelper.track("Android_Pay_Freeze_Card_Successful-pg",contextData);
    		} else if(fragment.accountDetails.getCardTypeCode().equalsIgnoreCase("AP")){
				successMsg = fragment.getResources().getString(R.string.app_audit_freeze_applepay_success_description);
    		} else if(fragment.accountDetails.getCardTypeCode().equalsIgnoreCase("SP")){
    			successMsg = fragment.getResources().getString(R.string.app_audit_freeze_samsungpay_success_description);
    			HashMap<String, Object> contextData = new HashMap<String, Object>();
				contextData.put("my.events","event9");
				TrackingHelper.track("Samsung_Pay_Freeze_Card_Successful_Modal-pg",contextData);
    		}
    		// Freeze and unfreeze report straight to the parent fragment. Remove stores its
    		// message in preferences instead.
    		fragment.manageCardsFragment.showSuccessMessage(fragment.cardSequenceId, successMsg);
    		
		} else if (fragment.deviceAction == WalletDeviceActionFragment$DEVICE_ACTION.REACTIVATE) {
			if(fragment.accountDetails.getCardTypeCode().equalsIgnoreCase("AN")){
				HashMap<String, Object> contextData = new HashMap<String, Object>();
				contextData.put("my.events","event9");
				TrackingHelper.track("Android_Pay_UnFreeze_Card_Successful-pg",contextData);
    			successMsg = fragment.getResources().getString(R.string.unfreeze_androidpay_success_description);
    		} else if(fragment.accountDetails.getCardTypeCode().equalsIgnoreCase("AP")){
				successMsg = fragment.getResources().getString(R.string.unfreeze_apple_pay_success_description);
    		} else if(fragment.accountDetails.getCardTypeCode().equalsIgnoreCase("SP")){
    			successMsg = fragment.getResources().getString(R.string.unfreeze_samsung_pay_success_description);
    			HashMap<String, Object> contextData = new HashMap<String, Object>();
				contextData.put("my.events","event9");
				TrackingHelper.track("Samsung_Pay_UnFreeze_Card_Successful_Modal-pg",contextData);
    		}
    		fragment.manageCardsFragment.showSuccessMessage(fragment.cardSequenceId, successMsg);
		} else if (fragment.deviceAction == WalletDeviceActionFragment$DEVICE_ACTION.REMOVE) {
		
				if(fragment.accountDetails.getCardTypeCode().equalsIgnoreCase("AN")){
					HashMap<String, Object> contextData = new HashMap<String, Object>();
					contextData.put("my.events","event9");
		        	TrackingHelper.track("Android_Pay_Remove_Card_Successful-pg",contextData);
	    			// The message is joined with single spaces: success text, wallet name, "on"
	    			// text, first token of the nickname plus "'s", and the device type. Apple Pay
	    			// uses the server's device type rather than a string resource.
	    			successMsg = fragment.getResources().getString(R.string.app_audit_remove_device_success_string1) + " " 
	    					+ fragment.getResources().getString(R.string.app_audit_androidpay_string) + " " 
	    	    			+ fragment.getResources().getString(R.string.app_audit_on_text) + " " + Utils.getFirstToken(fragment.deviceNickname) + "'s " 
	    	    			+ fragment.getResources().getString(R.string.app_audit_device_type_android);
	    		} else if(fragment.accountDetails.getCardTypeCode().equalsIgnoreCase("AP")){
					successMsg = fragment.getResources().getString(R.string.app_audit_remove_device_success_string1) + " " 
							+ fragment.getResources().getString(R.string.app_audit_applepay_string) + " " 
					    	+ fragment.getResources().getString(R.string.app_audit_on_text) + " " + Utils.getFirstToken(fragment.deviceNickname) + "'s " 
					    	+ fragment.accountDetails.getDisplayDeviceType();
					
	    		} else if(fragment.accountDetails.getCardTypeCode().equalsIgnoreCase("SP")){
	    			successMsg = fragment.getResources().getString(R.string.app_audit_remove_device_success_string1) + " " 
	    					+ fragment.getResources().getString(R.string.app_audit_samsungpay_string) + " " 
	    	    			+ fragment.getResources().getString(R.string.app_audit_on_text) + " " + Utils.getFirstToken(fragment.deviceNickname) + "'s " 
	    	    			+ fragment.getResources().getString(R.string.app_audit_device_type_samsung);
	    			HashMap<String, Object> contextData = new HashMap<String, Object>();
					contextData.put("my.events","event9");
					TrackingHelper.track("Samsung_Pay_Remove_Card_Successful_Modal-pg",contextData);
					// Only Samsung Pay removal resets the card-added flag.
					SamsungWalletHelper.getInstance().resetCardAddedFlag(fragment.getActivity());
	    		}

	    		// The message is saved under "show_success_message" in the
	    		// "com.talrolio.mobile.ap" preferences before onDeviceRemoved runs.
	    		Utils.putPreference(fragment.getActivity(), "show_success_message", successMsg, Utils.Type.STRING, "com.talrolio.mobile.ap");

				fragment.manageCardsFragment.onDeviceRemoved();

				// The cache is cleared last, after the parent has been told about the removal.
				com.talrolio.mobile.card.common.utils.Utils.clearCache();
		}
	}
		
}
