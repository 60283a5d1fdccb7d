package com.talrolio.mobile.bank.history.services.uni;

import android.content.Context;

import com.talrolio.mobile.bank.network.retrofit.uni.BankRetroNetworkServiceCall;
import com.talrolio.mobile.bank.network.retrofit.uni.RetroCallParams;

import java.util.Map;

/**
 * @see BankRetroNetworkServiceCall
 */
public class DeleteAlertServiceCallRetro extends BankRetroNetworkServiceCall {

    private static final String TAG = DeleteAlertServiceCallRetro.class
            .getSimpleName();

    private String serviceUrl = "";

    public DeleteAlertServiceCallRetro(final Context appContext,
            final Map<String, String> headersMap, final String url) {

        super(appContext, headersMap, url);

        final RetroCallParams callParameters = new RetroCallParams();
        // Foreground, cancelable call with a progress indicator. DeleteAlertCallback dismisses it
        // on success and on failure.
        callParameters.backgroundCall = false;
        callParameters.cancelable = true;
        callParameters.showsProgress = true;
        this.setCallParams(callParameters);

    }

    @Override
    public void makeRequest() {

        initializeRequest();

        final DeleteAlertService loginService = objAdapterProvider.getRestAdapter().create(DeleteAlertService.class);

        // A full URL posts to the adapter root. Otherwise SERVICEURL is inserted as the path.
        if (isFullUrl()) {

            loginService.DeleteAlertData(new DeleteAlertCallback());
        } else {

            loginService.DeleteAlertData(SERVICEURL, new DeleteAlertCallback());
        }

    }

}
