package com.talrolio.mobile.bank.deposit.ui;

import com.talrolio.mobile.bank.network.retrofit.uni.BankRetroNetworkServiceCall;
import com.talrolio.mobile.bank.services.customer.Eligibility;

/**
 * 
 * A service call retro class that will be used to issue a service request to determine 
 * if a users account is eligible for Mobile Check Deposit (MCD).
 * 
 * @see BankRetroNetworkServiceCall
 *
 */
public class GetDepositStatusServiceCallRetro extends BankRetroNetworkServiceCall {

	/**
	 * Holds the eligibility object that is returned from the server during
	 * initial deposit eligibility.
	 */
	public static Eligibility eligibility;

	/**
	 * 
	 * Custom constructor that uses null parameters
	 * to construct the super class.
	 * 
	 */
	protected GetDepositStatusServiceCallRetro() {
		super(null, null, null);
	}

	/**
	 * Constructs the interface to be used for issuing the Retro request.
	 * Then proceeds to create a callback in order to process the response.
	 */
	@Override		
	public void makeRequest() {
		// Called before objAdapterProvider is used to build the service below.
		initializeRequest();

		final GetDepositStatusService service = objAdapterProvider.getRestAdapter().create(GetDepositStatusService.class);

		// GetDepositStatusCallback stores the result in the static eligibility field and updates
		// the customer's deposit eligibility.
		service.GetDepositSatusData("/api/deposits/enrollment", new GetDepositStatusCallback());
	}

}
