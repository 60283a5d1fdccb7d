package com.talrolio.mobile.card.facade.extracted;

import android.content.Context;
import android.content.Intent;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.common.CardEventListener;
import com.talrolio.mobile.card.common.net.error.CardErrorBean;
import com.talrolio.mobile.card.common.net.error.CardErrorCallbackListener;
import com.talrolio.mobile.card.common.net.error.CardErrorResponseHandler;
import com.talrolio.mobile.card.common.net.error.CardErrorUtil;
import com.talrolio.mobile.card.common.net.service.WSAsyncCallTask;
import com.talrolio.mobile.card.common.net.service.WSRequest;
import com.talrolio.mobile.card.common.net.utility.NetworkUtility;
import com.talrolio.mobile.card.common.sharedata.CardShareDataStore;
import com.talrolio.mobile.card.common.utils.Utils;
import com.talrolio.mobile.card.forgot.activity.AlternateLoginActivity;
import com.talrolio.mobile.card.services.auth.AccountDetails;
import com.talrolio.mobile.card.services.auth.BankPayload;
import com.talrolio.mobile.common.facade.FacadeFactory;
import com.talrolio.mobile.common.nav.NavigationItemAdapter;
import com.talrolio.mobile.common.shared.AccountType;
import com.talrolio.mobile.common.shared.Globals;

import java.util.HashMap;

/**
 * Class to toggle login from card to bank.
 *
 *
 */
public class ToggleLoginToBank extends CardErrorHandlerUiImpl {

	/**
	 * constructor for the class 
	 */
	public ToggleLoginToBank(final Context context) {
		super(context);
	}

	/*
	 * Method to toggle login to bank.
	 */
	public void toggleLoginToBank(final Context context) {
		// Replaces the context held by this object. The listener, the URL lookup and the error
		// handlers below all use this one.
		this.context = context;
		CardEventListener cardEventListener = new CardEventListener() {
			@Override
			public void onSuccess(Object data) {
				/*Retrieving the response object from the server call after interpreting the JSON response from the server*/
				BankPayload bankPayload = (BankPayload) data;
				String bankPayloadText = bankPayload.payload;
				Utils.log("Payload from Bank.....", bankPayloadText == null ? "null" : "received");
				// Navigation items are reset on every success, whether or not a payload came back.
				NavigationItemAdapter.reset();
				//a missing payload is treated as an error
				if(bankPayloadText == null){
					// On a null payload the user stays on the card account and gets an error.
					// Button 1 opens card registration and button 2 does nothing.
					Globals.setCurrentAccount(AccountType.CARD_ACCOUNT);
					FacadeFactory.getBankLoginFacade().resetDeepLinkValues();
					CardErrorResponseHandler cardErrorResHandler = new CardErrorResponseHandler(ToggleLoginToBank.this);
					
					CardErrorCallbackListener errorClickCallback=new CardErrorCallbackListener() {
						
						@Override
						public void onCancel() {
							
						}
						
						@Override
						public void onRetry() {
							Intent registrationActivity = new Intent(context, AlternateLoginActivity.class);
							registrationActivity.putExtra("loginMode", "register");
					        context.startActivity(registrationActivity);
						}
					};
					
					CardErrorUtil cardErrUtil = new CardErrorUtil(context);
					String errorMessage = cardErrUtil.getErrorMessage("40311021");
					String errorTitle = cardErrUtil.getErrorTitle("1401_LOCKOUT");
					CardErrorBean cardErrorBean = new CardErrorBean(errorTitle, errorMessage, "40311023", false, "101");
					
					cardErrorResHandler.handleCardError(cardErrorBean, errorClickCallback);
				}
				else{
					/*Authorizing with the bank using the payload.*/
					FacadeFactory.getBankLoginFacade().authorizeWithBankPayload(bankPayloadText);
				}
				//hiding the spinner
				Utils.hideSpinner();
			}

			@Override
			public void OnError(Object data) {
				// On any service error the current account reverts to card before the error is
				// shown.
				Globals.setCurrentAccount(AccountType.CARD_ACCOUNT);
				FacadeFactory.getBankLoginFacade().resetDeepLinkValues();
				CardErrorResponseHandler cardErrorResHandler=new CardErrorResponseHandler(ToggleLoginToBank.this);
				cardErrorResHandler.handleCardError((CardErrorBean) data);
				
				//hiding the spinner
				Utils.hideSpinner();
			}
		};
		// Account details must already be in the app cache; a null entry fails at the isSSNMatched
		// check.
		CardShareDataStore cardShareDataStoreObj = CardShareDataStore.getInstance(context);
		
		// Checking the bank status code and SSN matching status before invoking the server call.
		AccountDetails accountDetails = (AccountDetails) cardShareDataStoreObj
				.getValue(context.getString(R.string.account_details));
		
		// The payload is fetched when the SSNs match, or when they don't but the status is not an
		// SSN mismatch. Only a mismatch stops the call.
		if(accountDetails.isSSNMatched){
			getBankPayloadFromServer(cardEventListener);
		}
		else{
			// Computed for every non-matching case but used only in the mismatch branch.
			String strMessageConstant = getMessageForBankServerIssue(accountDetails.bankSummaryStatus);
			if(accountDetails.bankSummaryStatus.contains(context.getString(R.string.BANK_STATUS_SSN_MISMATCH))){
				
				Globals.setCurrentAccount(AccountType.CARD_ACCOUNT);
				FacadeFactory.getBankLoginFacade().resetDeepLinkValues();
				// this object is the handler, as in the listener: the portal that calls it is no CardErrorHandlerUi
				CardErrorResponseHandler cardErrorResHandler = new CardErrorResponseHandler(this);
				
				CardErrorUtil cardErrorUtil = new CardErrorUtil(context);
				
				CardErrorBean bean=new CardErrorBean(cardErrorUtil.getErrorTitle(strMessageConstant),
						cardErrorUtil.getErrorMessage(strMessageConstant), "4031102", false, "0");
			
			    cardErrorResHandler.handleCardError(bean);
			}
			else{
				getBankPayloadFromServer(cardEventListener);
			}
		}
	}
	
	/*
	 * Method to set the error message constant based on the account summary status.
	 */
	public String getMessageForBankServerIssue(String bankSummaryStatus){
		// Defaults to the not-matched constant. The checks run in order, so when the status
		// contains several of these texts, the first one wins.
		String strReturnValue = "4031102_SSN_NOT_MATCH";
		if(bankSummaryStatus.contains(context.getString(R.string.BANK_STATUS_TIMEOUT))){
			strReturnValue = "4031102_SSN_TIMEOUT";
		}else if(bankSummaryStatus.contains(context.getString(R.string.BANK_STATUS_INVALID))){
			strReturnValue = "4031102_SSN_INVALID";
		}else if(bankSummaryStatus.contains(context.getString(R.string.BANK_STATUS_CLOSED))){
			strReturnValue = "4031102_SSN_CLOSED";
		}else if(bankSummaryStatus.contains(context.getString(R.string.BANK_STATUS_ERROR))){
			strReturnValue = "4031102_SSN_ERROR";
		}
		return strReturnValue;
	}

	/*
	 * This method will retrieve bank payload data from the server.
	 */
	public void getBankPayloadFromServer(CardEventListener cardEventListener) {
		/*Invoking the WSRequest to initiate the service call and set URL. */
		WSRequest request = new WSRequest();
		// Headers are read and then set back unchanged on the same request.
		HashMap<String, String> headers = request.getHeaders();
		String url = NetworkUtility.buildServiceUrl(context, R.string.sso_authenticate_bank_payload);
		request.setUrl(url);
		request.setHeaders(headers);
		final WSAsyncCallTask serviceCall = new WSAsyncCallTask(context, new BankPayload(),
				cardEventListener);
		// When called from toggleLoginToBank, its listener hides this spinner after both success
		// and error.
		Utils.showSpinner(context);
		serviceCall.execute(request);
	}

}
