package com.talrolio.mobile.card.rewards.statement_credit.beans;

import com.talrolio.mobile.network.error.bean.ErrorResponseDetails;

/**
 * The error body of the statement credit's landing call (its redemption options): the service's
 * status and message.
 */
public class StatementCreditLandingErrorDetails extends ErrorResponseDetails {

	private static final long serialVersionUID = 1L;
}
