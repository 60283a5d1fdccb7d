package com.talrolio.mobile.bank.services.whatsnew;

import android.content.Context;

import com.talrolio.mobile.bank.framework.BankUser;
import com.talrolio.mobile.bank.services.BankUnamedListJsonResponseMappingNetworkServiceCall;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;
import com.talrolio.mobile.common.shared.callback.AsyncCallback;
import com.talrolio.mobile.common.shared.net.ServiceCallParams;
import com.talrolio.mobile.common.shared.net.SimpleReferenceHandler;
import com.talrolio.mobile.common.shared.net.TypedReferenceHandler;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

/**
 * What's New Alert server call
 */

public class GetWhatsNewStatusServerCall extends BankUnamedListJsonResponseMappingNetworkServiceCall<WhatsNewList, WhatsNewResponse> {


    /**
     * Wraps the caller's callback so the response is delivered to it.
     */
    private final TypedReferenceHandler<WhatsNewList> handler;
    Context mContext = null;

    /**
     * Constructor for the what's new server call.
     *
     * @param context
     *            the context used for the request
     * @param callback
     *            The callback object that will be notified when a response is
     *            received from the network.
     */
    public GetWhatsNewStatusServerCall(final Context context,
            final AsyncCallback<WhatsNewList> callback) {
        super(context, new ServiceCallParams.GetCallParams(getUrl()){
            {
                // Runs when the params are built, so -1 (no entries) is in place before any
                // response arrives.
                BankUser.whatsNewListSize = -1;
                requiresSessionForRequest = true;
                sendDeviceIdentifiers = true;
            }
        }, WhatsNewList.class, WhatsNewResponse.class);
        mContext  = context;
        this.handler = new SimpleReferenceHandler<WhatsNewList>(callback);
     }

    /**
     * Parses the what's new entries from the server. Returns null when the
     * list is missing or empty.
     *
     * @param statusCode
     *            the status code of the response
     * @param headers
     *            the headers received from the server
     * @param jsonStream
     *            the response body as an input stream
     * @throws IOException
     *             if an error occurs reading the raw data
     */
    @Override
    protected WhatsNewList parseSuccessResponse(final int statusCode,
            final Map<String, List<String>> headers, final InputStream jsonStream)
            throws IOException {

        WhatsNewList list = new WhatsNewList();

        try{
        	// If parsing throws, the exception is only printed and whatsNewResponse stays null,
        	// which the check below treats like an empty list.
        	list.whatsNewResponse = super.parseUnamedList(jsonStream);
        	BankUser.whatsNewListSize = list.whatsNewResponse.size();
        }catch(Exception e){
        	e.printStackTrace();
        }
        // A null or empty list is returned as null, and the size is reset to -1, so callers never
        // receive an empty list.
        if(list.whatsNewResponse==null || list.whatsNewResponse.size()==0){
        	list = null;
        	BankUser.whatsNewListSize = -1;
        }

        return list;
    }

    /**
     * Return the handler to save the reference to the new response.
     *
     * @return handler.
     */
    @Override
    public TypedReferenceHandler<WhatsNewList> getHandler() {
        return handler;
    }

	/**
	 * Static because it is called inside the super() argument, before this instance exists.
	 */
	private static String getUrl(){
		String url = DiscoverActivityManager.getString(com.talrolio.mobile.bank.R.string.whats_new_url);
		return url;
	}
}
