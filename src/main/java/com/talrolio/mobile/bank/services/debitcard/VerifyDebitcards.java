package com.talrolio.mobile.bank.services.debitcard;

import android.content.Context;
import com.talrolio.mobile.bank.services.BankJsonResponseMappingNetworkServiceCall;
import com.talrolio.mobile.bank.services.BankUrlManager;
import com.talrolio.mobile.bank.services.error.BankErrorResponseParser;
import com.talrolio.mobile.common.shared.callback.AsyncCallback;
import com.talrolio.mobile.common.shared.net.ServiceCallParams;
import com.talrolio.mobile.common.shared.net.StrongReferenceHandler;
import com.talrolio.mobile.common.shared.net.TypedReferenceHandler;

/**
 * Verifies a debit card by its number before its PIN is set.
 */
public class VerifyDebitcards extends BankJsonResponseMappingNetworkServiceCall<Debitcard> {

	private final TypedReferenceHandler<Debitcard> handler;

	public VerifyDebitcards(final Context context, final AsyncCallback<Debitcard> callback, final VerifyCardNumber verifyCardNumber) {
		super(context, buildParams(verifyCardNumber), Debitcard.class);
		this.handler = new StrongReferenceHandler<Debitcard>(callback);
	}

	private static ServiceCallParams buildParams(final VerifyCardNumber verifyCardNumber) {
		return new ServiceCallParams.PostCallParams(BankUrlManager.getDebitCardVerifyUrl()) {
			{
				this.errorResponseParser = BankErrorResponseParser.instance();
				this.body = verifyCardNumber;
			}
		};
	}

	@Override
	protected TypedReferenceHandler<Debitcard> getHandler() {
		return handler;
	}
}
