package com.talrolio.mobile.bank.onboarding.services;

import android.content.Context;

import com.talrolio.mobile.bank.network.retrofit.uni.BankRetroNetworkServiceCall;
import com.talrolio.mobile.bank.network.retrofit.uni.RetroCallParams;
import com.talrolio.mobile.bank.services.passcode.ResetPasscodeRequest;
import com.talrolio.mobile.common.onboardwiz.utils.BankOnBoardingCallBack;

import java.util.Map;

/**
 * The class uses Retrofit library methods
 *
 * Class which will be called to make the service
 * call that resets the user's passcode
 */
public class ResetPasscodeServicecallRetro extends BankRetroNetworkServiceCall
{
    /**
     * Context object containing the calling activity information
     */
    Context context;

    /**
     * String object which contains url
     */
    private String url;

    /**
     * String object which contains action to be called
     */
    private String action;

    /**
     * User's device id
     */
    public String deviceId = null;

    /**
     * Map object containing headers passed in the call
     */
    private Map<String, String> headers;

    /**
     * Callback used when the call is made from the onboarding flow
     */
    BankOnBoardingCallBack callBack;

    /**
     * Every overload sends this object as the POST body.
     */
    ResetPasscodeRequest request = null;
    /**
     * Constructor for ResetPasscodeServicecallRetro class
     *
     * @param context
     *            The activity which invoke the service call
     * @param headers
     *            The headers that have to be passed
     *            in the service call
     * @param sessionBasedServiceURL
     *            The string object which represents the url
     *            of the service
     *            call
     * @param action
     *            action that has to be passed in the service call
     */
    public ResetPasscodeServicecallRetro(final Context context,
										 final Map<String,String> headers ,
										 final ResetPasscodeRequest request,
										 final String sessionBasedServiceURL,
										 final String action,
										 final BankOnBoardingCallBack callBack)
    {
        super(context, headers, sessionBasedServiceURL);
        this.context = context;
        this.callBack = callBack;
        this.action = action;
        this.url = sessionBasedServiceURL;
        this.headers = headers;
        // The headers map must contain X-Device-ID. The value is dereferenced here, so a missing
        // key throws a NullPointerException.
        this.deviceId = headers.get("X-Device-ID").toString();
        this.request = request;

        // backgroundCall is not set here and keeps the RetroCallParams default.
        final RetroCallParams callParams = new RetroCallParams();

        callParams.cancelable = true;
        callParams.showsProgress = true;
        setCallParams(callParams);
    }

    @Override
    public void makeRequest()
    {
        initializeRequest();

        // The callback receives this object as both owner and call.
        final ResetPasscodeServicecallRetro$ResetPasscodeServiceInterface resetPasscodeInterface = this.objAdapterProvider.getRestAdapter().create(ResetPasscodeServicecallRetro$ResetPasscodeServiceInterface.class);

        // check for full url.
        if (this.isFullUrl()) {
            // A non-null action is always sent as the "action" query parameter on the root, as in
            // POST /?action=<action>. SERVICEURL is therefore ignored in both branches.
            if (this.action != null) {
                resetPasscodeInterface.ResetPasscodeServiceData(this.action, request,
                        new ResetPasscodeServicecallRetro$ResetPasscodServiceCallBack(this, this));
            } else {
                // With no action and a full URL, the body is posted to the root.
                resetPasscodeInterface.ResetPasscodeServiceData(request,
                        new ResetPasscodeServicecallRetro$ResetPasscodServiceCallBack(this, this));
            }
        } else {
            if (this.action != null) {
                resetPasscodeInterface.ResetPasscodeServiceData(this.action, request,
                        new ResetPasscodeServicecallRetro$ResetPasscodServiceCallBack(this, this));
            } else {
                // The body comes first and SERVICEURL second, matching the parameter order of the
                // path overload.
                resetPasscodeInterface.ResetPasscodeServiceData(request, this.SERVICEURL,
                        new ResetPasscodeServicecallRetro$ResetPasscodServiceCallBack(this, this));
            }
        }
        return;
    }
}
