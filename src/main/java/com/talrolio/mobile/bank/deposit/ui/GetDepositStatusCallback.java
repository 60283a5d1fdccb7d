/*
 * Retrofit callback for the deposit enrollment request. On success it stores the parsed
 * Eligibility in GetDepositStatusServiceCallRetro.eligibility and in the user's deposit
 * eligibility, closes the active dialog and opens the account-selection step of the deposit
 * workflow. On failure it dismisses loading and passes HTTP status codes to BankErrorHandler.
 */
package com.talrolio.mobile.bank.deposit.ui;

import android.os.Bundle;

import com.talrolio.mobile.bank.error.BankErrorHandler;
import com.talrolio.mobile.bank.framework.BankConductor;
import com.talrolio.mobile.bank.framework.BankUser;
import com.talrolio.mobile.bank.network.retrofit.uni.BankRetroNetworkServiceCallManager;
import com.talrolio.mobile.bank.network.retrofit.uni.ResponseParserCallback;
import com.talrolio.mobile.bank.services.customer.Eligibility;
import com.talrolio.mobile.common.AlertDialogParent;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;

import retrofit.RetrofitError;
import retrofit.RetrofitError.Kind;
import retrofit.client.Response;

/**
 * Custom implementation of a retro fit callback in order to 
 * provide some additional functionality
 * 
 */
class GetDepositStatusCallback extends ResponseParserCallback {

	@Override
	public void success(Object obj, Response response) {
		handleEligibility((Eligibility) obj, response);
	}

	@Override
	public void failure(RetrofitError error) {
		super.failure(error);
		BankRetroNetworkServiceCallManager.getInstance().dismissLoading();
		// Only HTTP-kind errors carry a response with a status to read; network or conversion
		// errors skip the error handler.
		if (error.getKind().equals(Kind.HTTP)) {
			final BankErrorHandler bankErrHandler = BankErrorHandler.getInstance();
			bankErrHandler.handleHttpError(error.getResponse().getStatus());
		}
		BankRetroNetworkServiceCallManager.getInstance().dismissLoading();
	}
	
	public void handleEligibility(Eligibility obj, Response response){

		// The superclass handler runs before the null check, so it also sees a null body.
		super.success(obj, response);

		new Eligibility();
		if (obj != null) {
			((AlertDialogParent)(DiscoverActivityManager.getActiveActivity())).closeDialog();
			GetDepositStatusServiceCallRetro.eligibility = obj;
			
			BankUser.instance().getCustomerInfo().getDepositsEligibility().updated = true;
			if (obj != null) {
			  BankUser.instance().getCustomerInfo().getDepositsEligibility().eligible = obj.eligible;
			  BankUser.instance().getCustomerInfo().getDepositsEligibility().enrolled = obj.enrolled;
			  BankUser.instance().getCustomerInfo().getDepositsEligibility().links = obj.links;
			}
			
			BankConductor.navigateToCheckDepositWorkFlow((Bundle) null, BankDepositWorkFlowStep.SelectAccount);
		} else {
			// A null body leads to handleMissingEligibility instead of workflow navigation.
			BankConductor.handleMissingEligibility();
		}
	}
}
