/*
 * Fetches cash back history with a cancellable GET that requires a session, and caches each parsed
 * result in the shared BankUser history map under the key given to the constructor. The URL comes
 * from the caller or, when none is given, from a string resource formatted with that key;
 * parseSuccessResponse routes the reply to parseHistoryResponse, and the result reaches the
 * callback returned by getHandler.
 */
package com.talrolio.mobile.bank.services.cashbackbonus;

import android.content.Context;

import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.framework.BankUser;
import com.talrolio.mobile.bank.services.BankUnamedListJsonResponseMappingNetworkServiceCall;
import com.talrolio.mobile.bank.services.error.BankErrorResponseParser;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;
import com.talrolio.mobile.common.shared.callback.AsyncCallback;
import com.talrolio.mobile.common.shared.net.ServiceCallParams;
import com.talrolio.mobile.common.shared.net.StrongReferenceHandler;
import com.talrolio.mobile.common.shared.net.TypedReferenceHandler;

import java.io.InputStream;
import java.util.List;
import java.util.Map;

public class GetHistoryServiceCall extends BankUnamedListJsonResponseMappingNetworkServiceCall  {

    private final TypedReferenceHandler<HistoryAccountList> handler;
    private final String historyKey;

    @Override
    protected Object parseSuccessResponse(int statusCode, Map headers,
            InputStream content) {
        return parseHistoryResponse(statusCode, headers, content);
    }

    public GetHistoryServiceCall( final Context context,
            final AsyncCallback<HistoryAccountList> asyncCallback, String callingUrl,
            String historyMapKey) {
        super(context, new HistoryCallParams(buildHistoryUrl(callingUrl, historyMapKey)), HistoryAccountList.class, HistoryResponse.class);
        this.historyKey = historyMapKey;
        this.handler = new StrongReferenceHandler<HistoryAccountList>(asyncCallback);
    }

    private static String buildHistoryUrl(final String url, final String historyKey){
        // A null url selects the resource string formatted with the key as its argument; any other
        // url, even an empty one, is used unchanged, and the key then plays no part in the
        // address.
        return null == url ? String.format(DiscoverActivityManager.getString(R.string.api_get_history_url), historyKey) : url;
    }

    @Override
    protected TypedReferenceHandler<HistoryAccountList> getHandler() {
      return handler;
    }

    @SuppressWarnings("unchecked")
    protected HistoryAccountList parseHistoryResponse(final int statusCode, final Map<String, List<String>> headers, final InputStream content) {
        final HistoryAccountList historyAccList = new HistoryAccountList();
        try{
        historyAccList.historyResponse = super.parseUnamedList(content);
        }catch(Exception e){
        	e.printStackTrace();
        	// On a parsing failure the empty wrapper returns before caching, so the map keeps
        	// whatever was stored under this key before.
        	return historyAccList;
        }
        // A new result replaces any earlier entry stored under the same key.
        BankUser.instance().getHistoryListMap().put(historyKey, historyAccList);
        return historyAccList;
    }

    static class HistoryCallParams extends ServiceCallParams.GetCallParams {

        { requiresSessionForRequest = true; isBankRequest = true; setCancellable(true); errorResponseParser = BankErrorResponseParser.newInstance();}

        HistoryCallParams(String s) {
            super(s);

        }

    }
}
