/*
 * Sends a passcode to the card service's syntax-validity endpoint as a POST request. The
 * constructor fixes the URL once; loadDataFromNetwork builds the JSON body and hands it, with a
 * VerifySyntax model and the caller's listener, to an asynchronous web-service task after showing
 * a spinner.
 */
package com.talrolio.mobile.card.passcode.request;

import android.app.Activity;

import org.json.JSONObject;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.common.CardEventListener;
import com.talrolio.mobile.card.common.net.service.WSAsyncCallTask;
import com.talrolio.mobile.card.common.net.service.WSRequest;
import com.talrolio.mobile.card.passcode.model.json.VerifySyntax;
import com.talrolio.mobile.card.services.CardUrlManager;

/**
 * Implementation to check the syntax validity of a passcode
 *
 *
 */
public class GetSyntaxValidityRequest implements PasscodeRequest {

    private Activity activity;
    private String url;
    private String passcode;

    public GetSyntaxValidityRequest(Activity activity, String passcode) {

        this.activity = activity;
        this.passcode = passcode;

        // Built at construction, so a later change of the current base URL does not affect an
        // existing request.
        url = CardUrlManager.getCurrentUrl() + activity.getString(R.string.discover_url)
                + "personalprofile/v2/passcode/syntaxValidity";
    }

    @Override
    public void loadDataFromNetwork(CardEventListener cel) {

        WSRequest req = new WSRequest();
        req.setMethod("POST");
        req.setUrl(url);

        // Quote the passcode so that its characters cannot alter the JSON body
        String input = "{\"passcode\":" + JSONObject.quote(String.valueOf(passcode))
                + "}";
        // A null passcode is sent as the quoted string null, because String.valueOf maps null to
        // that text; bytes use the platform default charset.
        req.setBody(input.getBytes());
        WSAsyncCallTask serviceCall = new WSAsyncCallTask(activity, new VerifySyntax(), cel);
        com.talrolio.mobile.card.common.utils.Utils.showSpinner(activity,
                        activity.getResources().getString( R.string.cd_default_dialogtitle),
                        activity.getResources().getString(R.string.cd_passcodestatus_dialogmessage));

        serviceCall.execute(new WSRequest[] { req });
    }
}
