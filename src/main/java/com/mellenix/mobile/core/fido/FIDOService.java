/*
 * Connects the FIDO SDK's server-side requests to the FIDOModule. Each service method first stores
 * the SDK callback as the one shared listener. It then either packs the request into a typed event
 * map for the module's sendEvent, or answers at once through notifyWithResponse or
 * notifyWithError. For authentication, the module's current authentication type picks the event
 * shape, and single-shot requests are built locally rather than sent out. Since only one listener
 * is kept, a later service call replaces the callback of any request still waiting, and the public
 * notify methods always complete the latest one.
 */
package com.mellenix.mobile.core.fido;

import android.os.Bundle;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;

import auth.callbacks.ResponseCallback;
import auth.callbacks.ServiceResponse;
import auth.callbacks.FidoService;
import auth.callbacks.ErrorInfo;
import callbacks.SingleShotLogin;

public class FIDOService implements FidoService {

    /**
     * Compared with the request's appID in getSingleShotRequest; only an exact match adds the two
     * extra extensions there.
     */
    public static final String PROD_APP_ID = "https://idx.example/IdentityXServices/rest/facets/YOUR_APP_ID";

    /**
     * Lock status values expected in the failed-auth bundle, matched by exact, case-sensitive
     * string equality.
     */
    public static final String TEMP_LOCKOUT = "TEMPORARY";
    public static final String PERM_LOCKOUT = "PERMANENT";

    /**
     * Callback of the most recent service call; every notify method replies through it, so it must
     * be set before any of them runs.
     */
    private ResponseCallback listener;
    private FIDOModule module;

    public FIDOService(FIDOModule module) {
        this.module = module;
    }

    @Override
    public void serviceRequestRegistrationWithUsername(String username, ResponseCallback callback) {
        listener = callback;

        WritableMap map = Arguments.createMap();
        map.putString("type", "registrationRequest");
        map.putString("username", username);
        // The aaid is not a parameter; it is whatever authenticator the module has marked in
        // progress when this call runs.
        map.putString("aaid", this.module.getAaidInProgress());

        module.sendEvent(map);
    }

    @Override
    public void serviceRegister(String response, ResponseCallback callback) {
        listener = callback;

        WritableMap map = Arguments.createMap();
        map.putString("type", "registrationResponse");
        map.putString("response", response);
        map.putString("aaid", this.module.getAaidInProgress());

        module.sendEvent(map);
    }

    @Override
    public void serviceRequestAuthenticationWithParams(Bundle params, ResponseCallback callback) {
        listener = callback;

        // The type read from the module selects the path: single-shot builds the request locally
        // and replies immediately, push notification emits an event carrying the stored request
        // id, and any other type gets the generic error.
        AuthenticationType currentType = this.module.getAuthenticationType();

        try {
            switch (currentType) {
                case SINGLE_SHOT:
                    notifyWithResponse(this.getSingleShotRequest(params));
                    break;
                case PUSH_NOTIFICATION:
                    WritableMap map = Arguments.createMap();
                    map.putString("type", "pushAuthenticationRequest");
                    map.putString("authenticationRequestId", this.module.getAuthenticationRequestId());

                    module.sendEvent(map);
                    break;
                default:
                    notifyWithError();
                    break;
            }
        } catch (Exception e) {
            notifyWithError();
        }
    }

    @Override
    public void serviceAuthenticate(String request, String response, String username, ResponseCallback callback) {
        listener = callback;

        AuthenticationType currentType = this.module.getAuthenticationType();
        WritableMap map = Arguments.createMap();

        // This switch has no try/catch; the single-shot response carries request, response,
        // username and aaid, while the push response carries only the request id and the response.
        switch (currentType) {
            case SINGLE_SHOT:
                map.putString("type", "authenticationResponse");
                map.putString("request", request);
                map.putString("response", response);
                map.putString("username", username);
                map.putString("aaid", this.module.getAaidInProgress());

                module.sendEvent(map);
                break;
            case PUSH_NOTIFICATION:
                map.putString("type", "pushAuthenticationResponse");
                map.putString("authenticationRequestId", this.module.getAuthenticationRequestId());
                map.putString("response", response);

                module.sendEvent(map);
                break;
            default:
                notifyWithError();
                break;
        }
    }

    @Override
    public void serviceRequestDeregistration(String aaid, ResponseCallback callback) {
        listener = callback;

        WritableMap map = Arguments.createMap();
        map.putString("type", "deregistrationRequest");
        // Here the aaid comes from the argument, whereas the registration events read it from the
        // module.
        map.putString("aaid", aaid);

        module.sendEvent(map);
    }

    @Override
    public void serviceRequestRegistrationPolicy(ResponseCallback callback) {
        listener = callback;

        // Answers synchronously with a fixed policy that accepts either of two authenticators,
        // D409#0102 or D409#0302, each as its own alternative.
        this.notifyWithResponse("{\"accepted\":[[{\"aaid\":[\"D409#0102\"]}],[{\"aaid\":[\"D409#0302\"]}]]}");
    }

    @Override
    public void serviceSubmitFailedAuthData(Bundle params, ResponseCallback callback) {
        // Only reported for the D409#0302 authenticator; the lock status is mapped to an error code
        if (this.module.getAaidInProgress().equals("D409#0302")) {
            // Example: TEMPORARY maps to 103, PERMANENT to 16, and any other value keeps the
            // default 200; the raw status string becomes the error message.
            String lockStatus = params.get("lockStatus").toString();
            int errorCode = 200;

            if (lockStatus.equals(TEMP_LOCKOUT)) {
                errorCode = 103;
            } else if (lockStatus.equals(PERM_LOCKOUT)) {
                errorCode = 16;
            }

            // This reply goes to the callback passed in, not to the stored listener, which this
            // method never touches.
            ServiceResponse response = new ServiceResponse();
            response.setErrorInfo(new ErrorInfo(errorCode, lockStatus));

            callback.onComplete(response);
        }
    }

    /**
     * Success reply with response code 1200 and the given payload as the response body.
     */
    public void notifyWithResponse(String response) {
        ServiceResponse serviceResponse = new ServiceResponse();
        serviceResponse.setResponseCode((short)1200);
        serviceResponse.setResponse(response);

        listener.onComplete(serviceResponse);
    }

    public void notifyWithError() {
        ServiceResponse serviceResponse = new ServiceResponse();
        serviceResponse.setErrorInfo(new ErrorInfo(1500, "notified with generic error"));

        listener.onComplete(serviceResponse);
    }

    /**
     * Uses the same code 1500 as notifyWithError and differs from it only in the message string.
     */
    public void notifyWithOutOfSync() {
        ServiceResponse serviceResponse = new ServiceResponse();
        serviceResponse.setErrorInfo(new ErrorInfo(1500, "fido.not.registered"));

        listener.onComplete(serviceResponse);
    }

    /**
     * Builds a single-shot login limited to the one aaid in the bundle, always adds the
     * device-info extension, adds two more only for the production app id, and returns the
     * request's string form.
     */
    private String getSingleShotRequest(Bundle params) throws Exception {
        String appId = params.getString("appID");
        String aaid = params.getString("aaid");

        SingleShotLogin req = SingleShotLogin.createWithAuthenticators(
                appId, params.getString("username"), new String[]{aaid});
        req.addExtension("com.qualevik.sdk.deviceInfo", "true");

        if (appId.equals(PROD_APP_ID)) {
            req.addExtension("com.qualevik.sdk.ados.dekId", "2014");
            // The value is a JSON array holding a single string, passed on verbatim.
            req.addExtension("com.qualevik.sdk.ados.decChain", "[\"MIIFFDCCAv6gAwIBAgIRANc8VTYqR0VKiSp1zr3WM9EwCwYJKoZIhvcNAQELMGkxCzAJBgNVBAYTAlVTMREwDwYDVQQIEwhWaXJnaW5pYTEPMA0GA1UEBxMGUmVzdG9uMQ0wCwYDVQQKEwREYW9uMRIwEAYDVQQLEwlJZGVudGl0eVgxEzARBgNVBAMTCmlkeC1zcnAtY2EwHhcNMjIxMjA2MTEwMDIxWhcNMzIxMjAzMTA1OTI3WjBaMQ0wCwYDVQQKDAREYW9uMRIwEAYDVQQLDAlJZGVudGl0eVgxCzAJBgNVBAYTAklFMSgwJgYDVQQDDB9ERV9EQU9OX0FVVEhFTlRJQ0FUSU9OX0RBVEFfS0VLMIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAr3HTEDML73Me0HXavJzbeONcUvfE_RI4Vakm4UeOWwwbcwLGylmldhYC07zEZ1TnJQCvnpz-Gh4Py_uXoOvlidpKhrDXiDIyoJiSDOzTREc5LL-RtTXsGlI3t_5pxdhWE6dN0OCjc4BaIPH9gc1Mgx2ExsdLNeUyeLt7Y6ECATyIzOdl5kgDMa81_docXGGxi5-8i3OeCvWTs8vPhgc-oluDN8_wewV0dGccdzJWVkvn3_nk6p8tpd_76apo4pYvo0vC3aHa811T3x05yLcGwWu99bILPb_Eu9vOuW1flNWcjythlOlToCWRoNB14_-lyrtLTgvMBlu69Ncmc9VsKwIDAQABo4HJMIHGMIGWBgNVHSMEgY4wgYuAFIl-_-RK7VOnPZSCkNM8i5RBPyEVoW2kazBpMQswCQYDVQQGEwJVUzERMA8GA1UECBMIVmlyZ2luaWExDzANBgNVBAcTBlJlc3RvbjENMAsGA1UEChMERGFvbjESMBAGA1UECxMJSWRlbnRpdHlYMRMwEQYDVQQDEwppZHgtc3JwLWNhggRRWOdcMB0GA1UdDgQWBBRvDjI9MHFPhtFeeuNk7B4bQ1z1djAMBgNVHRMBAf8EAjAAMAsGCSqGSIb3DQEBCwOCAgEA1x5pp8w0mm9S-k4BWfWjzBB7o3cjsGC6CdfhZ8uFgPbcWfke-0pdRUy120PbTkvqvd3HjnBXNrfW9EMhbTBpG6pSYMUCaM96OpDd6CtXxXE5b2_o8rT9v6E4wPk_OhtEqpUc1Uo5fxUwX4By6YQ7vwiimnc8KZzR0zNpHNVKBNlNVO1vBWdBxTBxjXVTHvwiQE_f7Uos8AwNm3xDVyo6PL5uCVmcwU36p0keLQYLwP_hWhBbSP66xtRJgc4UqoFZqVLQRMaLK4DJzdyAAee_vOjHBwWlAcm2IXL_aizAs5XVAYTk7mn4W-u9PRQTmM2tfwBu7_bhMoXz7B0nlH-_bAiQXTcNGWloQCaZVAQCdWkw0G1G_NBM8BRl2LFHdqhe46ju1tyyjp6GqsDhbwbxSuDv3l-Bl99GJlWZYn8s5b4t9OSziSZdAiEgmkKu46BFZRW91cVvj4gmH8aFGlpk1nVofq1lVQ1b1Dx8uIFUnBlRefrqm4LsTvdLbvrQwoL2oRfDW6QS6zboT6y9ItlZD48Ayn2zP_QpnaMyxCkRyDchfMe6Y29YITuN5InNP3SYa0uXb3xNY-aiG-XalyQSX9KAvVxqNsB_xGfVSwUNIhWf184IbNeUhsgOOFGVhO530njAHBmbJbMD30fZsKr7hn300QGgX2V5F1Cmj-0uK5E=\"]");

        }

        return req.toString();
    }

    /**
     * Update requests are accepted but do nothing: the callback is neither stored nor invoked.
     */
    @Override
    public void serviceUpdate(String request, String username, String authenticatorId, ResponseCallback callback) { }

}
