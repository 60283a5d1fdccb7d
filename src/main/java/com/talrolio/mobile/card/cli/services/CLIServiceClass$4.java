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
 * Same handling as CLIServiceClass$5, but its fields are mutable and it has no constructor. this$0
 * and val$listener must be set before Retrofit calls back, because failure() reads this$0.context.
 */
class CLIServiceClass$4 implements Callback {

    CLIServiceClass this$0;
    CardEventListener val$listener;

    @Override
    public void success(final Object arg0, final Response arg1) {
        handleSuccess((CreditLimitIncrease) arg0, arg1);
    }

    public void handleSuccess(CreditLimitIncrease walletBean, final Response response) {
        // The listener runs before the spinner is hidden.
        val$listener.onSuccess(walletBean);
        Utils.hideSpinner();
    }

    @Override
    public void failure(final RetrofitError error) {
        ErrorBean errorBean = null;
        GenericErrorResponseParser errorParser = new GenericErrorResponseParser(this$0.context, error, null);
        errorBean = errorParser.parse();
        val$listener.OnError(errorBean);
        Utils.hideSpinner();
    }
}
