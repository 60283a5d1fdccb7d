/*
 * Fetches the credit card list with a cancellable GET that requires a session. The constructor
 * gives the base mapper the card URL plus the CreditAccountList and CreditCardsResponse classes;
 * parseSuccessResponse routes the reply to parseCardsResponse, and the result reaches the caller's
 * callback through the handler from getHandler.
 */
package com.talrolio.mobile.bank.services.cashbackbonus;

import android.content.Context;

import com.talrolio.mobile.bank.services.BankUnamedListJsonResponseMappingNetworkServiceCall;
import com.talrolio.mobile.bank.services.BankUrlManager;
import com.talrolio.mobile.bank.services.error.BankErrorResponseParser;
import com.talrolio.mobile.common.shared.callback.AsyncCallback;
import com.talrolio.mobile.common.shared.net.ServiceCallParams;
import com.talrolio.mobile.common.shared.net.StrongReferenceHandler;
import com.talrolio.mobile.common.shared.net.TypedReferenceHandler;

import java.io.InputStream;
import java.util.List;
import java.util.Map;

public class GetCreditCardsServiceCall extends BankUnamedListJsonResponseMappingNetworkServiceCall {
    private final TypedReferenceHandler<CreditAccountList> handler;
    
    @Override
    protected Object parseSuccessResponse(int statusCode, Map headers,
            InputStream content) {
        return parseCardsResponse(statusCode, headers, content);
    }

    public GetCreditCardsServiceCall(final Context context,
              final AsyncCallback<CreditAccountList> asyncCallback) {
          super(context, new CreditCardsCallParams(BankUrlManager.getCreditCardsUrl()), CreditAccountList.class, CreditCardsResponse.class);
          
          this.handler = new StrongReferenceHandler<CreditAccountList>(asyncCallback);
      }   
        
    @Override
    protected TypedReferenceHandler<CreditAccountList> getHandler() {
        return handler;
    }

    protected CreditAccountList parseCardsResponse(final int statusCode, final Map<String, List<String>> headers, final InputStream content) {
        final CreditAccountList creditAccountList = new CreditAccountList();
        
        
        // The base parses the body as an unnamed JSON list, which is wrapped in a fresh
        // CreditAccountList; there is no catch here, so an exception thrown while parsing leaves
        // this method.
        creditAccountList.creditCardsResponse = super.parseUnamedList(content);
        return creditAccountList;
    }

    static class CreditCardsCallParams extends ServiceCallParams.GetCallParams {
        { requiresSessionForRequest = true; isBankRequest = true; setCancellable(true); errorResponseParser = BankErrorResponseParser.newInstance();}

        CreditCardsCallParams(String s) {
            super(s);
        }

    }
}
