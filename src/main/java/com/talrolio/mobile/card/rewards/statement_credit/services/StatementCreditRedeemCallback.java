/*
 * Retrofit callback for the redeem POST, created by
 * StatementCreditServiceClass.redeemStatementCredit. Unlike the landing callback, it hides the
 * spinner before telling the listener, on both success and failure. Failures are parsed by
 * GenericErrorResponseParser with a null error-details class, so no redeem-specific error body
 * type is given to the parser.
 */
package com.talrolio.mobile.card.rewards.statement_credit.services;

import com.talrolio.mobile.card.common.CardEventListener;
import com.talrolio.mobile.card.common.utils.Utils;
import com.talrolio.mobile.card.rewards.statement_credit.beans.StatementCreditRedeemResponseData;
import com.talrolio.mobile.network.error.GenericErrorResponseParser;
import com.talrolio.mobile.network.error.bean.ErrorBean;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class StatementCreditRedeemCallback implements Callback<StatementCreditRedeemResponseData> {
    final CardEventListener listener;
    final StatementCreditServiceClass service;

    StatementCreditRedeemCallback(StatementCreditServiceClass service, CardEventListener listener) {
        this.service = service;
        this.listener = listener;
    }

    @Override
    public void success(
            StatementCreditRedeemResponseData statementCreditRedeemResponseData,
            Response response) {
        handleSuccess(statementCreditRedeemResponseData, response);

    }

    /**
     * The Response is ignored; only the parsed body reaches the listener.
     */
    public void handleSuccess(
            final StatementCreditRedeemResponseData statementCreditRedeemResponseData,
            final Response response) {
        Utils.hideSpinner();
        listener.onSuccess(statementCreditRedeemResponseData);
    }

    @Override
    public void failure(RetrofitError error) {
        Utils.hideSpinner();
        // The service's context is the only state read from the owning service.
        ErrorBean error1 = new GenericErrorResponseParser(service.context, error,
                null).parse();
        listener.OnError(error1);

    }
}
