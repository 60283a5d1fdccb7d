/*
 * Retrofit callback for the statement-credit landing data request, created by
 * StatementCreditServiceClass.loadStatementCredit. A successful response goes through
 * handleSuccess to the listener's onSuccess. A failed one is turned into an ErrorBean by
 * GenericErrorResponseParser, using the service's context and StatementCreditLandingErrorDetails
 * as the error-body type, and then passed to OnError. On both paths the listener is told first and
 * the spinner shown by the service is hidden afterwards.
 */
package com.talrolio.mobile.card.rewards.statement_credit.services;

import com.talrolio.mobile.card.common.CardEventListener;
import com.talrolio.mobile.card.common.utils.Utils;
import com.talrolio.mobile.card.rewards.statement_credit.beans.StatementCreditAccountData;
import com.talrolio.mobile.card.rewards.statement_credit.beans.StatementCreditLandingErrorDetails;
import com.talrolio.mobile.network.error.GenericErrorResponseParser;
import com.talrolio.mobile.network.error.bean.ErrorBean;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class StatementCreditLandingPageCallback implements Callback<StatementCreditAccountData> {

    /**
     * Read only for its context field when a failure is parsed.
     */
    final StatementCreditServiceClass service;
    final CardEventListener listener;

    StatementCreditLandingPageCallback(StatementCreditServiceClass service, CardEventListener listener) {
        this.service = service;
        this.listener = listener;
    }

    @Override
    public void failure(final RetrofitError error) {
        ErrorBean error1 = new GenericErrorResponseParser(service.context, error,
                StatementCreditLandingErrorDetails.class).parse();
        listener.OnError(error1);
        Utils.hideSpinner();

    }

    @Override
    public void success(StatementCreditAccountData statementCreditAccountData, Response response) {
        handleSuccess(statementCreditAccountData, response);

    }

    /**
     * Kept separate from success so the same notify-then-hide sequence can be called directly; the
     * Response argument is not used.
     */
    public void handleSuccess(final StatementCreditAccountData statementCreditAccountData, final Response response) {
        listener.onSuccess(statementCreditAccountData);
        Utils.hideSpinner();

    }
}
