package com.talrolio.mobile.bank.history.services.uni;

import android.content.Context;

import com.talrolio.mobile.bank.network.retrofit.uni.BankRetroNetworkServiceCall;
import com.talrolio.mobile.bank.network.retrofit.uni.RetroCallParams;

import java.util.Map;

/**
 * @see BankRetroNetworkServiceCall
 */
public class GetAlertHistoryServiceCallRetro extends BankRetroNetworkServiceCall {

    public GetAlertHistoryServiceCallRetro(final Context appContext,
            final Map<String, String> headersMap, final String url) {

        super(appContext, headersMap, url);

        final RetroCallParams callParameters = new RetroCallParams();
        // Foreground, cancelable, with progress. GetProfileCallback dismisses the indicator in
        // both outcomes.
        callParameters.backgroundCall = false;
        callParameters.cancelable = true;
        callParameters.showsProgress = true;
        this.setCallParams(callParameters);

    }

    @Override
    public void makeRequest() {

        initializeRequest();

        final GetAlertHistoryService loginService = objAdapterProvider.getRestAdapter().create(GetAlertHistoryService.class);

        if (isFullUrl()) {

            // The call itself is passed so the callback can parse its response headers for paging
            // links.
            loginService.GetAlertHistoryData(new GetProfileCallback(this));
        } else {

            loginService.GetAlertHistoryData(SERVICEURL, new GetProfileCallback(this));
        }

    }

}
