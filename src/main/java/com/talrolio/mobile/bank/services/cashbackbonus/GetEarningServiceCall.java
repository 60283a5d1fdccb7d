/*
 * Fetches cash back earnings grouped by month from a URL the caller supplies, using a cancellable
 * GET that requires a session. The constructor appends the grouping query before the base call is
 * set up; parseSuccessResponse routes the reply to parseEarningsResponse, which wraps the parsed
 * unnamed list in an EarningsAccountList for the callback returned by getHandler.
 */
package com.talrolio.mobile.bank.services.cashbackbonus;

import android.content.Context;

import com.talrolio.mobile.bank.services.BankUnamedListJsonResponseMappingNetworkServiceCall;
import com.talrolio.mobile.bank.services.error.BankErrorResponseParser;
import com.talrolio.mobile.common.shared.callback.AsyncCallback;
import com.talrolio.mobile.common.shared.net.ServiceCallParams;
import com.talrolio.mobile.common.shared.net.StrongReferenceHandler;
import com.talrolio.mobile.common.shared.net.TypedReferenceHandler;

import java.io.InputStream;
import java.util.List;
import java.util.Map;

public class GetEarningServiceCall extends BankUnamedListJsonResponseMappingNetworkServiceCall{

    private final TypedReferenceHandler<EarningsAccountList> handler;        

    @Override
    protected Object parseSuccessResponse(int statusCode, Map headers,
            InputStream content) {
        return parseEarningsResponse(statusCode, headers, content);
    }

    public GetEarningServiceCall( final Context context,
            final AsyncCallback<EarningsAccountList> asyncCallback, String callingUrl) {
        super( context, new EarningsCallParams(appendGroupByMonth(callingUrl)), EarningsAccountList.class, EarningsResponse.class);
        this.handler = new StrongReferenceHandler<EarningsAccountList>(asyncCallback);
    }
    
    private static String appendGroupByMonth(final String url){
        // The query is appended as is, so the given URL must not already carry a query string, and
        // a null URL throws before the call is built.
        return url.concat("?groupBy=MONTH");
    }

    @Override
    protected TypedReferenceHandler<EarningsAccountList> getHandler() {
      return handler;
    }

    @SuppressWarnings("unchecked")
    protected EarningsAccountList parseEarningsResponse(final int statusCode, final Map<String, List<String>> headers, final InputStream content) {
        final EarningsAccountList earnAccList = new EarningsAccountList();
        try{
        earnAccList.earningsResponse = super.parseUnamedList(content);
        }catch(Exception e){
        	// Any exception while parsing is printed and swallowed; the caller then receives a
        	// wrapper whose earningsResponse is null rather than an error.
        	e.printStackTrace();
        }
        return earnAccList;
    }		

    static class EarningsCallParams extends ServiceCallParams.GetCallParams {
        { requiresSessionForRequest = true; isBankRequest = true; setCancellable(true); errorResponseParser = BankErrorResponseParser.newInstance();

        }

        EarningsCallParams(String s) {
            super(s);
        }

    }
}
