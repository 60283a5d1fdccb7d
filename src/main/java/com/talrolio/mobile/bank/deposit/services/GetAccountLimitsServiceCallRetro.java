package com.talrolio.mobile.bank.deposit.services;

import android.content.Context;

import com.talrolio.mobile.bank.deposit.helper.AccountLimits;
import com.talrolio.mobile.bank.framework.BankUser;
import com.talrolio.mobile.bank.network.retrofit.uni.BankRetroNetworkServiceCall;
import com.talrolio.mobile.bank.network.retrofit.uni.ResponseParserCallback;
import com.talrolio.mobile.bank.network.retrofit.uni.RetroCallParams;
import com.talrolio.mobile.bank.services.BankUrlManager;
import com.talrolio.mobile.bank.services.account.Account;
import com.talrolio.mobile.bank.ui.widgets.DepositAmountLimitValidation;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.http.GET;
import retrofit.http.Path;

/**
 * Fetches an account's check deposit limits (its "depositLimits" link) in the background. The
 * answer is kept on the account and handed to the deposit amount check, which then checks
 * amounts against this account's limits.
 */
public class GetAccountLimitsServiceCallRetro extends BankRetroNetworkServiceCall {

	private final Account account;

	public GetAccountLimitsServiceCallRetro(final Context context, final Account account) {
		super(context, null, BankUrlManager.getDepositLimitsUrl(account), true);
		this.account = account;
		final RetroCallParams callParams = new RetroCallParams();
		callParams.backgroundCall = true;
		callParams.cancelable = false;
		callParams.showsProgress = false;
		if (SERVICEURL.startsWith("http")) {
			setFullUrl(true);
		}
		setCallParams(callParams);
	}

	@Override
	public void makeRequest() {
		initializeRequest();
		final AccountLimitsService service = objAdapterProvider.getRestAdapter().create(AccountLimitsService.class);
		if (isFullUrl()) {
			service.getLimits(new AccountLimitsCallback(account));
		} else {
			service.getLimits(SERVICEURL, new AccountLimitsCallback(account));
		}
	}

	/** The root form is used for full URLs; the path form keeps the URL's slashes. */
	interface AccountLimitsService {
		@GET("/")
		void getLimits(Callback<AccountLimits> callback);

		@GET("/{path}")
		void getLimits(@Path(value = "path", encode = false) String serviceUrl, Callback<AccountLimits> callback);
	}

	/** Keeps the limits on the account and in the deposit amount check. */
	static class AccountLimitsCallback extends ResponseParserCallback {
		private final Account account;

		AccountLimitsCallback(final Account account) {
			this.account = account;
		}

		@Override
		public void success(final Object object, final Response response) {
			super.success(object, response);
			account.limits = (AccountLimits) object;
			final DepositAmountLimitValidation validation = BankUser.instance().getDepositAmountLimitValidation();
			validation.setAccount(account);
			validation.setLimits(account.limits);
		}

		@Override
		public void failure(final RetrofitError error) {
			super.failure(error);
			handleCallFailure(error);
		}
	}
}
