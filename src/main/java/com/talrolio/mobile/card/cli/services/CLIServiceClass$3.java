package com.talrolio.mobile.card.cli.services;

import com.talrolio.mobile.card.cli.beans.CLIEsignBean;
import com.talrolio.mobile.card.common.CardEventListener;
import com.talrolio.mobile.network.error.GenericErrorResponseParser;
import com.talrolio.mobile.network.error.bean.ErrorBean;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Callback for getEsignContent. Because it uses the raw Callback type, success() casts the
 * payload, which only works while the endpoint declares Callback<CLIEsignBean>.
 */
class CLIServiceClass$3 implements Callback {

    final CLIServiceClass this$0;
    private final CardEventListener val$listener;

    @Override
    public void success(final Object arg0, final Response arg1) {
        handleSuccess((CLIEsignBean) arg0, arg1);
    }

    public void handleSuccess(CLIEsignBean bean, final Response response) {
        val$listener.onSuccess(bean);
    }

    @Override
    public void failure(final RetrofitError error) {
        // Both network and HTTP failures come through here as a RetrofitError. The parser turns
        // either one into an ErrorBean for OnError, and the spinner is not hidden.
        ErrorBean errorBean = null;
        GenericErrorResponseParser errorParser = new GenericErrorResponseParser(this$0.context, error, null);
        errorBean = errorParser.parse();
        val$listener.OnError(errorBean);
    }

    CLIServiceClass$3(final CLIServiceClass this$0, final CardEventListener cardeventlistener) {
        this.this$0 = this$0;
        val$listener = cardeventlistener;
    }
}
