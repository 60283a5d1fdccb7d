/*
 * Sends a web-service request to the CLI eligibility URL and reports the outcome to the caller's
 * CardEventListener. The constructor stores the context and listener. sendRequest builds the URL,
 * shows a spinner and runs a WSAsyncCallTask created with a new CliEligibleCheckInfo and that
 * listener.
 */
package com.talrolio.mobile.card.whatsnew.reminder;

import android.content.Context;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.common.CardEventListener;
import com.talrolio.mobile.card.common.net.service.WSAsyncCallTask;
import com.talrolio.mobile.card.common.net.service.WSRequest;
import com.talrolio.mobile.card.common.net.utility.NetworkUtility;
import com.talrolio.mobile.card.common.utils.Utils;

/**
 * Send request to check if user needs to be shown the CLI
 */
public class CheckCardCliEligibility {

    private Context context;
    private CardEventListener listener;

    public CheckCardCliEligibility(Context context, CardEventListener lsn) {
        this.context = context;
        this.listener = lsn;
    }

    /**
     * Send the request
     */
    public void sendRequest() {

        WSRequest request = new WSRequest();

        // The URL is built from a string resource through NetworkUtility, and it is the only field
        // this method sets on the request.
        String simulate = NetworkUtility.buildServiceUrl(context, R.string.check_card_cli_eligibility_url);
        request.setUrl(simulate);

        WSAsyncCallTask serviceCall = new WSAsyncCallTask(context,
                new CliEligibleCheckInfo(), listener);

        Utils.showSpinner(context);
        serviceCall.execute(request);
    }

}
