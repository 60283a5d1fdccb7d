/*
 * Fetches the card's out-of-band contact information. sendRequest builds a request whose URL comes
 * from NetworkUtility and a string resource, shows a spinner, then passes the request to a
 * WSAsyncCallTask. The task gets an empty OOBInfo as its response object and the listener given to
 * the constructor.
 */
package com.talrolio.mobile.card.auth.strong.oob;

import android.content.Context;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.common.CardEventListener;
import com.talrolio.mobile.card.common.net.service.WSAsyncCallTask;
import com.talrolio.mobile.card.common.net.service.WSRequest;
import com.talrolio.mobile.card.common.net.utility.NetworkUtility;
import com.talrolio.mobile.card.common.utils.Utils;

/**
 * GetOOBInfo request
 */
public class GetOOBInfoRequest {

    private Context context;
    private CardEventListener listener;

    public GetOOBInfoRequest(Context context, CardEventListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void sendRequest() {
        WSRequest request = new WSRequest();
        String url = NetworkUtility.buildServiceUrl(context, R.string.get_oob_info_url);
        request.setUrl(url);
        // A new OOBInfo is handed to the task on every call, together with the listener stored by
        // the constructor.
        WSAsyncCallTask serviceCall = new WSAsyncCallTask(context, new OOBInfo(), listener);
        Utils.showSpinner(context);
        serviceCall.execute(request);
    }

}
