package com.talrolio.mobile.card.cli.services;

import com.talrolio.mobile.card.cli.beans.CreditLimitIncrease;
import com.talrolio.mobile.card.common.CardEventListener;
import com.talrolio.mobile.card.common.utils.Utils;
import com.talrolio.mobile.network.error.GenericErrorResponseParser;
import com.talrolio.mobile.network.error.bean.ErrorBean;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Callback for confirmCLIRequest, and the cast relies on the endpoint's
 * Callback<CreditLimitIncrease>. Both outcomes notify the listener first and then hide the spinner
 * shown by confirmCreditLimitIncrease.
 */
class CLIServiceClass$5 implements Callback {

    final CLIServiceClass this$0;
    private final CardEventListener val$listener;

    @Override
    public void success(final Object arg0, final Response arg1) {
        handleSuccess((CreditLimitIncrease) arg0, arg1);
    }

    public void handleSuccess(CreditLimitIncrease walletBean, final Response response) {
        val$listener.onSuccess(walletBean);
        Utils.hideSpinner();
    }

    @Override
    public void failure(final RetrofitError error) {
        ErrorBean errorBean = null;
        // Both network and HTTP failures come through here as a RetrofitError, and the parser
        // turns either one into an ErrorBean for OnError.
        GenericErrorResponseParser errorParser = new GenericErrorResponseParser(this$0.context, error, null);
        errorBean = errorParser.parse();
        val$listener.OnError(errorBean);
        Utils.hideSpinner();
    }

    CLIServiceClass$5(final CLIServiceClass this$0, final CardEventListener cardeventlistener) {
        this.this$0 = this$0;
        val$listener = cardeventlistener;
    }
}
