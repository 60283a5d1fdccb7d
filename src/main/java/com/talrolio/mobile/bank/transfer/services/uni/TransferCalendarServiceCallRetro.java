package com.talrolio.mobile.bank.transfer.services.uni;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

import com.talrolio.mobile.bank.common.uni.BankBaseMasterFragment;
import com.talrolio.mobile.bank.navigation.BankDrawerActivity;
import com.talrolio.mobile.bank.network.retrofit.uni.BankRetroGenericErrorHandler;
import com.talrolio.mobile.bank.network.retrofit.uni.BankRetroNetworkServiceCall;
import com.talrolio.mobile.bank.network.retrofit.uni.BankRetroNetworkServiceCallManager;
import com.talrolio.mobile.bank.network.retrofit.uni.ResponseParserCallback;
import com.talrolio.mobile.bank.network.retrofit.uni.RetroCallParams;
import com.talrolio.mobile.bank.services.BankServiceCallResponseObserver;
import com.talrolio.mobile.bank.services.error.BankErrorResponse;
import com.talrolio.mobile.bank.transfer.helper.uni.TransferCalendarDetail;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;

import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.http.Body;
import retrofit.http.POST;
import retrofit.http.Path;

/**
 * Asks for the dates a transfer between two accounts can be sent on (the transfer calendar): the
 * first and last date and the blocked ones. The answer goes to the screen in front when it
 * observes the calendar (BankServiceCallResponseObserver of TransferCalendarDetail), itself or in
 * its master's frame, as the schedule transfer form does.
 */
public class TransferCalendarServiceCallRetro extends BankRetroNetworkServiceCall {

	private final TransferCalendarDetail.TransferCalendarAccountDetails accounts;

	public TransferCalendarServiceCallRetro(final Context context, final Map<String, String> headers,
			final TransferCalendarDetail.TransferCalendarAccountDetails accounts, final String calendarLink) {
		super(context, headers, calendarLink);
		this.accounts = accounts;
		final RetroCallParams callParams = new RetroCallParams();
		callParams.backgroundCall = false;
		callParams.cancelable = true;
		callParams.showsProgress = true;
		setCallParams(callParams);
	}

	@Override
	public void makeRequest() {
		initializeRequest();
		final TransferCalendarService service = objAdapterProvider.getRestAdapter().create(TransferCalendarService.class);
		if (isFullUrl()) {
			service.getCalendar(accounts, new TransferCalendarCallback());
		} else {
			service.getCalendar(accounts, SERVICEURL, new TransferCalendarCallback());
		}
	}

	/** The root form is used for full URLs; the path form keeps the URL's slashes. */
	interface TransferCalendarService {
		@POST("/")
		void getCalendar(@Body TransferCalendarDetail.TransferCalendarAccountDetails accounts,
				Callback<TransferCalendarDetail> callback);

		@POST("/{path}")
		void getCalendar(@Body TransferCalendarDetail.TransferCalendarAccountDetails accounts,
				@Path(value = "path", encode = false) String serviceUrl, Callback<TransferCalendarDetail> callback);
	}

	/** Hands the calendar, or the error, to the screen in front. */
	static class TransferCalendarCallback extends ResponseParserCallback {

		@SuppressWarnings("unchecked")
		private static BankServiceCallResponseObserver<TransferCalendarDetail> observer() {
			final Activity activity = DiscoverActivityManager.getActiveActivity();
			if (activity instanceof BankDrawerActivity) {
				// the screen shown, or the form in its master's frame
				final Fragment shown = ((BankDrawerActivity) activity).getCurrentContentFragment();
				final Fragment screen = shown instanceof BankBaseMasterFragment ? ((BankBaseMasterFragment) shown).getLeftFragment() : shown;
				if (screen instanceof BankServiceCallResponseObserver) {
					return (BankServiceCallResponseObserver<TransferCalendarDetail>) screen;
				}
			}
			return null;
		}

		@Override
		public void success(final Object object, final Response response) {
			super.success(object, response);
			BankRetroNetworkServiceCallManager.getInstance().dismissLoading();
			final BankServiceCallResponseObserver<TransferCalendarDetail> observer = observer();
			if (observer != null) {
				observer.notifySuccess((TransferCalendarDetail) object, null);
			}
		}

		@Override
		public void failure(final RetrofitError error) {
			super.failure(error);
			BankRetroNetworkServiceCallManager.getInstance().dismissLoading();
			final BankErrorResponse errorResponse = error != null && error.getResponse() != null
					? BankRetroGenericErrorHandler.getInstance().parseErrorResponse(error) : null;
			final BankServiceCallResponseObserver<TransferCalendarDetail> observer = observer();
			if (errorResponse != null) {
				errorResponse.setHttpStatusCodeForRetrofit(error.getResponse().getStatus());
				if (observer == null || !observer.notifyError(errorResponse)) {
					BankRetroGenericErrorHandler.getInstance().handleErrorResponse(
							BankRetroNetworkServiceCallManager.getInstance().getCurrentCall(), errorResponse);
				}
			} else if (observer != null) {
				observer.notifyFailure(error);
			} else {
				BankRetroGenericErrorHandler.getInstance().handleHttpError(0);
			}
		}
	}
}
