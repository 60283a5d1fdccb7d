/*
 * Wraps the bank-account REST endpoints in callback-style methods for the UI. Each public method
 * shows a spinner, builds a JSON body with org.json where the endpoint takes one, and wraps that
 * body in a TypedString. It then creates a fresh Retrofit service from a CardAdapterProvider and
 * fires an asynchronous call. The anonymous callback passes the server result to the
 * CardEventListener's onSuccess, or turns the RetrofitError into an ErrorBean through
 * GenericErrorResponseParser and passes it to OnError, and then hides the spinner. The only shared
 * state is the Context given at construction, and no adapter or service is kept between calls.
 */
package com.talrolio.mobile.card.payment.bankaccounts.services;

import android.content.Context;

import com.talrolio.mobile.card.common.CardEventListener;
import com.talrolio.mobile.card.common.utils.Utils;
import com.talrolio.mobile.card.network.CardAdapterProvider;
import com.talrolio.mobile.card.network.CardRequestInterceptor;
import com.talrolio.mobile.card.payment.bankaccounts.beans.AddBankAccountRequestData;
import com.talrolio.mobile.card.payment.bankaccounts.beans.BankList;
import com.talrolio.mobile.card.payment.bankaccounts.beans.BankListItemInfo;
import com.talrolio.mobile.card.payment.bankaccounts.interfaces.BankAccountServiceInterface;
import com.talrolio.mobile.network.AdapterProvider;
import com.talrolio.mobile.network.ServiceGenerator;
import com.talrolio.mobile.network.error.GenericErrorResponseParser;
import com.talrolio.mobile.network.error.bean.ErrorBean;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedString;

public class BankAccountServiceClass {
	
	/**
	 * Held for the object's lifetime and passed to the spinner, the adapter provider, the request
	 * interceptor and the error parser on every call.
	 */
	Context context = null;
	
	public BankAccountServiceClass(Context context) {
		this.context = context;
	}
	
	/**
	 * AddBankAccount Service call
	 * @param mBankAccountServiceListener receives the list of bank accounts
	 * @param requestData
	 */
	public void addBankAccount2(final CardEventListener mBankAccountServiceListener,
			AddBankAccountRequestData requestData) {
		// Shown before any work is done; both callback branches call hideSpinner, so the spinner
		// stays up for the whole round trip.
		Utils.showSpinner(context);

		final JSONObject addBankData = new JSONObject();
		try {
			// Copies four entries from the add params into the body under the same key names; if a
			// lookup returns null, org.json's put leaves that key out instead of writing JSON
			// null.
			addBankData.put("bankRoutingNbr",
					requestData.getAddBankParams().get("bankRoutingNbr"));
			addBankData.put("bankAcctNbr",
					requestData.getAddBankParams().get("bankAcctNbr"));
			addBankData.put("accountType",
					requestData.getAddBankParams().get("accountType"));
			addBankData.put("nickName",
					requestData.getAddBankParams().get("nickName"));
		} catch (final JSONException e) {
			// The exception is only printed, so the request still goes out with whatever keys were
			// added before the failure.
			e.printStackTrace();
		}

		TypedString ts = new TypedString(addBankData.toString());
		// A new provider and interceptor are built on every call, with null as the first argument
		// of each; buildAdapter runs before the provider is handed to createService.
		AdapterProvider adapterProvider = new CardAdapterProvider(context, null,
				new CardRequestInterceptor(null, context));
		adapterProvider.buildAdapter();
		BankAccountServiceInterface service = ServiceGenerator.createService(
				BankAccountServiceInterface.class, adapterProvider);

		// Asynchronous: this method returns at once, and the outcome arrives in exactly one of the
		// two callbacks below.
		service.addBankAccount(ts, new Callback<BankList>() {
			
			@Override
			public void success(BankList bankList, Response response) {
				// The listener runs before hideSpinner, so the spinner is still visible while the
				// listener handles the BankList.
				mBankAccountServiceListener .onSuccess(bankList);
				Utils.hideSpinner();
			}

			@Override
			public void failure(RetrofitError error) {
				// Network and HTTP failures both arrive here; the parser turns them into one
				// ErrorBean type for the listener.
				final ErrorBean errorcode = new GenericErrorResponseParser(context,
						error, null).parse();
				mBankAccountServiceListener.OnError(errorcode);
				Utils.hideSpinner();
			}
		});
	}
	
	/**
	 * VerifyBankAccount Service call
	 * @param mBankAccountServiceListener
	 * @param requestData
	 */
	public void verifyBankAccount2(final CardEventListener mBankAccountServiceListener, 
			AddBankAccountRequestData requestData) {
		// Sends the same four fields as addBankAccount2, also read from getAddBankParams, but
		// posts them to the verify endpoint.
		Utils.showSpinner(context);

		final JSONObject addBankData = new JSONObject();
		try {
			addBankData.put("bankRoutingNbr",
					requestData.getAddBankParams().get("bankRoutingNbr"));
			addBankData.put("bankAcctNbr",
					requestData.getAddBankParams().get("bankAcctNbr"));
			addBankData.put("accountType",
					requestData.getAddBankParams().get("accountType"));
			addBankData.put("nickName",
					requestData.getAddBankParams().get("nickName"));
		} catch (final JSONException e) {
			e.printStackTrace();
		}

		TypedString ts = new TypedString(addBankData.toString());
		AdapterProvider adapterProvider = new CardAdapterProvider(context, null,
				new CardRequestInterceptor(null, context));
		adapterProvider.buildAdapter();
		BankAccountServiceInterface service = ServiceGenerator.createService(
				BankAccountServiceInterface.class, adapterProvider);

		// The callback is typed as Object, so the listener receives an untyped result rather than
		// a BankList and must not cast it blindly.
		service.verifyBankAccount(ts, new Callback<Object>() {
			
			@Override
			public void success(Object verifyBank, Response response) {
				mBankAccountServiceListener.onSuccess(verifyBank);
				Utils.hideSpinner();
			}

			@Override
			public void failure(RetrofitError error) {
				final ErrorBean errorcode = new GenericErrorResponseParser(context,
						error, null).parse();
				mBankAccountServiceListener.OnError(errorcode);
				Utils.hideSpinner();
			}
		});
	}

	/**
	 * getBankAccounts Service call
	 * @param mBankAccountServiceListener receives the list of bank accounts
	 */
	public void getBankAccounts2(final CardEventListener mBankAccountServiceListener) {
		// The GET carries no request body, so no JSON is built in this method.
		Utils.showSpinner(context);

		AdapterProvider adapterProvider = new CardAdapterProvider(context, null,
				new CardRequestInterceptor(null, context));
		adapterProvider.buildAdapter();
		BankAccountServiceInterface service = ServiceGenerator.createService(
				BankAccountServiceInterface.class, adapterProvider);

		service.getBankAccounts(new Callback<BankList>() {
			
			@Override
			public void success(BankList bankList, Response response) {
				// The cast does not change the value; the listener still receives the BankList
				// instance itself.
				mBankAccountServiceListener.onSuccess((Object) bankList);
				Utils.hideSpinner();
			}

			@Override
			public void failure(RetrofitError error) {
				final ErrorBean errorcode = new GenericErrorResponseParser(context,
						error, null).parse();
				mBankAccountServiceListener.OnError(errorcode);
				Utils.hideSpinner();
			}
		});
	}
	
	/**
	 * getBankInfo Service call
	 * @param mBankAccountServiceListener receives the bank details
	 */
	public void getBankInfo2(final CardEventListener mBankAccountServiceListener,
			String bankShortName, String hashedBankAcctNbr, String hashedBankRoutingNbr) {
		Utils.showSpinner(context);

		// Parameters arrive as short name, hashed account, hashed routing, which is not the order
		// removeBank2 takes, so callers must follow each signature.
		final JSONObject bankInfoData = new JSONObject();
		try {
			bankInfoData.put("bankShortName",
					bankShortName);
			bankInfoData.put("hashedBankAcctNbr",
					hashedBankAcctNbr);
			bankInfoData.put("hashedBankRoutingNbr",
					hashedBankRoutingNbr);
		} catch (final JSONException e) {
			e.printStackTrace();
		}

		TypedString ts = new TypedString(bankInfoData.toString());
		AdapterProvider adapterProvider = new CardAdapterProvider(context, null,
				new CardRequestInterceptor(null, context));
		adapterProvider.buildAdapter();
		BankAccountServiceInterface service = ServiceGenerator.createService(
				BankAccountServiceInterface.class, adapterProvider);

		// Success yields a single BankListItemInfo for the identified account, not the whole list.
		service.getBankInfo(ts, new Callback<BankListItemInfo>() {
			
			@Override
			public void success(BankListItemInfo bankInfo, Response response) {
				mBankAccountServiceListener.onSuccess(bankInfo);
				Utils.hideSpinner();
			}

			@Override
			public void failure(RetrofitError error) {
				final ErrorBean errorcode = new GenericErrorResponseParser(context,
						error, null).parse();
				mBankAccountServiceListener.OnError(errorcode);
				Utils.hideSpinner();
			}
		});
	}
	
	/**
	 * updateBank Service call
	 * @param mBankAccountServiceListener receives the list of bank accounts
	 * @param requestData
	 */
	public void updateBankAccount2(final CardEventListener mBankAccountServiceListener,
			AddBankAccountRequestData requestData) {
		Utils.showSpinner(context);

		final JSONObject updateBankData = new JSONObject();
		try {
			// Seven keys are sent: the four new account fields plus three old* identifiers, all
			// read from getUpdateBankParams; any null value is dropped from the body, as in
			// addBankAccount2.
			updateBankData.put("bankRoutingNbr",
					requestData.getUpdateBankParams().get("bankRoutingNbr"));
			updateBankData.put("bankAcctNbr",
					requestData.getUpdateBankParams().get("bankAcctNbr"));
			updateBankData.put("accountType",
					requestData.getUpdateBankParams().get("accountType"));
			updateBankData.put("nickName",
					requestData.getUpdateBankParams().get("nickName"));
			updateBankData.put("oldBankShortName",
					requestData.getUpdateBankParams().get("oldBankShortName"));
			updateBankData.put("oldHashedBankAcctNbr",
					requestData.getUpdateBankParams().get("oldHashedBankAcctNbr"));
			updateBankData.put("oldHashedBankRoutingNbr",
					requestData.getUpdateBankParams().get("oldHashedBankRoutingNbr"));
		} catch (final JSONException e) {
			// As in the other methods, a failed put is only printed, and the partial body is still
			// sent.
			e.printStackTrace();
		}
		TypedString ts = new TypedString(updateBankData.toString());
		AdapterProvider adapterProvider = new CardAdapterProvider(context, null,
				new CardRequestInterceptor(null, context));
		adapterProvider.buildAdapter();
		BankAccountServiceInterface service = ServiceGenerator.createService(
				BankAccountServiceInterface.class, adapterProvider);

		// On success, the listener gets the BankList returned by the update endpoint.
		service.updateBankAccount(ts, new Callback<BankList>() {
			
			@Override
			public void success(BankList bankList, Response response) {
				mBankAccountServiceListener.onSuccess(bankList);
				Utils.hideSpinner();
			}

			@Override
			public void failure(RetrofitError error) {
				final ErrorBean errorcode = new GenericErrorResponseParser(context,
						error, null).parse();
				mBankAccountServiceListener.OnError(errorcode);
				Utils.hideSpinner();
			}
		});
	}


	/**
	 * removeBank Service call
	 * @param mBankAccountServiceListener receives the list of bank accounts
	 * @param bankShortName
	 * @param hashedBankRoutingNbr
	 * @param hashedBankAcctNbr
	 */
	public void removeBank2(final CardEventListener mBankAccountServiceListener,
			String bankShortName, String hashedBankRoutingNbr, String hashedBankAcctNbr) {
		// Takes the hashed routing number before the hashed account number; because the JSON keys
		// are named, only a positional mix-up at the call site would swap the values.
		Utils.showSpinner(context);

		final JSONObject removeBankData = new JSONObject();
		try {
			removeBankData.put("bankShortName",
					bankShortName);
			removeBankData.put("hashedBankRoutingNbr",
					hashedBankRoutingNbr);
			removeBankData.put("hashedBankAcctNbr",
					hashedBankAcctNbr);
		} catch (final JSONException e) {
			e.printStackTrace();
		}

		TypedString ts = new TypedString(removeBankData.toString());
		AdapterProvider adapterProvider = new CardAdapterProvider(context, null,
				new CardRequestInterceptor(null, context));
		adapterProvider.buildAdapter();
		BankAccountServiceInterface service = ServiceGenerator.createService(
				BankAccountServiceInterface.class, adapterProvider);

		// Removal also answers with a BankList, which is passed straight to the listener.
		service.removeBank(ts, new Callback<BankList>() {
			
			@Override
			public void success(BankList bankList, Response response) {
				mBankAccountServiceListener.onSuccess(bankList);
				Utils.hideSpinner();
			}

			@Override
			public void failure(RetrofitError error) {
				// Same error path as the other calls: the parsed ErrorBean reaches OnError before
				// the spinner is hidden.
				final ErrorBean errorcode = new GenericErrorResponseParser(context,
						error, null).parse();
				mBankAccountServiceListener.OnError(errorcode);
				Utils.hideSpinner();
			}
		});
	}
}
