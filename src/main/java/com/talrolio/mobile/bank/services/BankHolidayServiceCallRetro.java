package com.talrolio.mobile.bank.services;

import android.content.Context;

import com.talrolio.mobile.bank.framework.BankUser;
import com.talrolio.mobile.bank.network.retrofit.uni.BankRetroNetworkServiceCall;
import com.talrolio.mobile.bank.network.retrofit.uni.RetroCallParams;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.http.GET;
import retrofit.http.Path;

/**
 * Fetches the bank's holidays in the background and keeps them in BankUser, for the payment and
 * transfer calendars. Without an answer the holidays stay as they were.
 */
public class BankHolidayServiceCallRetro extends BankRetroNetworkServiceCall {

	interface BankHolidayService {
		@GET("/{path}")
		void getHolidays(@Path(value = "path", encode = false) String path, Callback<List<String>> cb);
	}

	public BankHolidayServiceCallRetro(final Context context, final String url) {
		super(context, null, url, true);
		final RetroCallParams retroCallParams = new RetroCallParams();
		retroCallParams.backgroundCall = true;
		setCallParams(retroCallParams);
	}

	@Override
	public void makeRequest() {
		initializeRequest();
		objAdapterProvider.getRestAdapter().create(BankHolidayService.class).getHolidays(SERVICEURL,
				new Callback<List<String>>() {
					@Override
					public void success(final List<String> days, final Response response) {
						BankUser.instance().setHolidays(new BankHolidays(days));
					}

					@Override
					public void failure(final RetrofitError error) {
						// the calendars go on without holidays
					}
				});
	}
}
