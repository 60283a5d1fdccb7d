/*
 * Sends the card account recovery and login-setup requests: looking up a user id, starting and
 * submitting a password reset, starting registration and submitting a new login, checking a user
 * id, and setting a new user id. Each public method builds a CardAdapterProvider around a
 * CardRequestInterceptor that carries that call's own header map, or null, and calls buildAdapter.
 * It then gets an AlternateLoginServiceInterface from ServiceGenerator and posts a JSON body made
 * by one of the private build methods. The call returns at once, and the result reaches the caller
 * only through the CardEventListener callbacks. All but checkExtraValidations show a loading
 * indicator first and hide it in both callbacks. The only state shared across calls is the Context
 * given to the constructor.
 */
package com.talrolio.mobile.card.forgot.service;

import android.content.Context;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.common.CardEventListener;
import com.talrolio.mobile.card.common.utils.Utils;
import com.talrolio.mobile.card.forgot.beans.AccountInformationDetails;
import com.talrolio.mobile.card.forgot.beans.CreateLoginDetails;
import com.talrolio.mobile.card.forgot.beans.ForgotPasswordTwoDetails;
import com.talrolio.mobile.card.forgot.beans.RegistrationConfirmationDetails;
import com.talrolio.mobile.card.forgot.utils.AlternateLoginConstants;
import com.talrolio.mobile.card.network.CardAdapterProvider;
import com.talrolio.mobile.card.network.CardRequestInterceptor;
import com.talrolio.mobile.common.portalpage.utils.PortalUtils;
import com.talrolio.mobile.common.shared.utils.CommonUtils;
import com.talrolio.mobile.common.threatmatrix.ThreatMatrixSingleton;
import com.talrolio.mobile.network.AdapterProvider;
import com.talrolio.mobile.network.ServiceGenerator;
import com.talrolio.mobile.network.error.GenericErrorResponseParser;
import com.talrolio.mobile.network.error.bean.ErrorBean;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedString;

/**
 * Service call class for all REST calls for Alternate Login Flow Screens
 * */
public class AlternateLoginServiceClass implements AlternateLoginConstants {
    /**
     * Header name sent with an empty value by the five recovery and login-setup calls;
     * checkExtraValidations and submitUserIdChange do not send it.
     */
    public final String secTokenHeader = "X-SEC-Token";

    // Screen Type Code for forgot userid/password/both screen
    public final String screenTypeHeader = "X-ScreenType-Code";
    /**
     * Value for screenTypeHeader; every call that sets the screen type header uses this one code,
     * including the password, registration and create-login requests.
     */
    public final String forgotUserIdScreenCode = "FRGT_UID";

    /**
     * These two header names are used only by checkExtraValidations, paired with a fixed platform
     * value and CommonUtils.getAppVersion().
     */
    public final String clientPlatformHeader = "X_CLIENT_PLATFORM";
    public final String appVersionHeader = "X_APP_VERSION";
    /**
     * Resolved through getClass(), so an instance of a subclass reports the subclass name.
     */
    protected final String tag = getClass().getSimpleName();
    
    // Threat Matrix header
    private final String threatMatrixSidHeader = "X-TMX-SID";

    //Context to access the Resources
    Context context = null;

    /*
     * Constructor to initialize the local context
     */
    public AlternateLoginServiceClass(final Context context) {
        super();
        // Kept for the object's lifetime and read by every request for resources, the progress
        // indicator, the adapter and error parsing; the three auth requests call
        // context.getResources() and so fail on a null context.
        this.context = context;
    }


    /**
     * This method is used to submit request for retrieving the user id 
     * @param deatils - Account Information details
     * @param listener - Card Event Listener Object to call respective callbacks
     */
    @SuppressWarnings("rawtypes")
	public void requestForgotUserId( AccountInformationDetails deatils, final CardEventListener listener) {
        // Paired with Utils.hideSpinner() at the end of both the success and the failure callback
        // below.
        Utils.showSpinner(context);

        // A fresh map for each call holds an empty security token entry and the forgot-screen
        // code, so headers never carry over between requests.
        Map<String, String> headers = new HashMap<String, String> ();
        headers.put(secTokenHeader, "");
        headers.put(screenTypeHeader, forgotUserIdScreenCode);

        // The device profiling header is added only when profiling is not disabled and is allowed
        // for the full page URL, built as the portal base URL plus the forgot_userid string
        // resource. The same URL is passed to getSessionId, so both checks refer to one page. When
        // either test fails, the request goes out without X-TMX-SID.
        if(!ThreatMatrixSingleton.getInstance().isDisabled()
				&& ThreatMatrixSingleton.getInstance().isProfilingAllowed(PortalUtils.getBaseUrl()
						+ context.getResources().getString(
								R.string.forgot_userid))){
			headers.put(threatMatrixSidHeader, ThreatMatrixSingleton.getInstance().getSessionId(
					true, PortalUtils.getBaseUrl()
							+ context.getResources().getString(
									R.string.forgot_userid), context));
		
        }


        //Build Provider with the required header
        final AdapterProvider provider = new CardAdapterProvider(context,
                null, new CardRequestInterceptor(headers, context) );
        // The adapter is built here, after the interceptor with its headers is attached and before
        // the provider is handed to ServiceGenerator.
        provider.buildAdapter();

        final AlternateLoginServiceInterface httpService = ServiceGenerator
                .createService(AlternateLoginServiceInterface.class,
                        provider);

        // Asynchronous Retrofit call: this method returns right away, and later exactly one of
        // success or failure runs with the server's reply.
        httpService.forgotUserID(buildForgotUserIdBody(deatils),
                new Callback<RegistrationConfirmationDetails>() {
                    @Override
                    public void success(RegistrationConfirmationDetails detailsResp,
                            Response response) {
                        // Response headers go to PortalUtils.processResponseHeaders and the bean
                        // goes to onSuccess only when a listener is given; with a null listener
                        // only the spinner is hidden.
                        if(listener != null) {
                            if(null != response) {
                                PortalUtils.processResponseHeaders(response.getHeaders(),context);
                            }
                            listener.onSuccess(detailsResp);
                        }
                        Utils.hideSpinner();    
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        GenericErrorResponseParser  parser =
                                new GenericErrorResponseParser(context,error, null);
                        // error.getResponse() is null when no HTTP reply was received, so headers
                        // are processed only for replies that reached the server, while parse()
                        // still yields the ErrorBean in both cases.
                        if(null != error && null != error.getResponse()) {
                            PortalUtils.processResponseHeaders(error.getResponse().getHeaders(),context);
                        }
                        final ErrorBean errorBean = parser.parse();
                        if(listener != null) {
                            listener.OnError(errorBean);
                        }
                        Utils.hideSpinner();

                    }
                });
    }

    /**
     * This method is used to submit request for retrieving the password
     * @param deatils -  Account Information details
     * @param listener - Card Event Listener Object to call respective callbacks
     */
    public void requestForgotPassword( AccountInformationDetails deatils, final CardEventListener listener) {
        // Same flow as requestForgotUserId, but profiling is checked against the forgot_password
        // page, the body carries userId instead of acctNbr, and the call goes to
        // forgotUserIdForPassword.
        Utils.showSpinner(context);

        Map<String, String> headers = new HashMap<String, String> ();
        headers.put(secTokenHeader, "");
        // Uses the same screen code as the user id lookup.
        headers.put(screenTypeHeader, forgotUserIdScreenCode);
        
        if(!ThreatMatrixSingleton.getInstance().isDisabled()
				&& ThreatMatrixSingleton.getInstance().isProfilingAllowed(PortalUtils.getBaseUrl()
						+ context.getResources().getString(
								R.string.forgot_password))){
			headers.put(threatMatrixSidHeader, ThreatMatrixSingleton.getInstance().getSessionId(
					true, PortalUtils.getBaseUrl()
							+ context.getResources().getString(
									R.string.forgot_password), context));
		
        }

      //Build Provider with the required header
        final AdapterProvider provider = new CardAdapterProvider(context,
                null, new CardRequestInterceptor(headers, context) );
        provider.buildAdapter();

        final AlternateLoginServiceInterface httpService = ServiceGenerator
                .createService(AlternateLoginServiceInterface.class,
                        provider);

        // Posts to the password auth endpoint; a success delivers RegistrationConfirmationDetails
        // to onSuccess after header processing.
        httpService.forgotUserIdForPassword(buildForgotPasswordBody(deatils),
                new Callback<RegistrationConfirmationDetails>() {
                    @Override
                    public void success(RegistrationConfirmationDetails detailsResp,
                            Response response) {
                        if(listener != null) {
                            if(null != response) {
                                PortalUtils.processResponseHeaders(response.getHeaders(),context);
                            }
                            listener.onSuccess(detailsResp);
                        }
                        Utils.hideSpinner();    
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        GenericErrorResponseParser  parser =
                                new GenericErrorResponseParser(context,error, null);
                        if(null != error && null != error.getResponse()) {
                            PortalUtils.processResponseHeaders(error.getResponse().getHeaders(),context);
                        }
                        final ErrorBean errorBean = parser.parse();
                        if(listener != null) {
                            listener.OnError(errorBean);
                        }
                        Utils.hideSpinner();

                    }
                });
    }


    /**
     * This method is used to submit request for Register account
     * @param deatils -  Account Information details
     * @param listener - Card Event Listener Object to call respective callbacks
     */
    public void requestRegisterAccount( AccountInformationDetails deatils, final CardEventListener listener) {
        // Same flow again, with profiling tied to the forgot_both_url page and the request posted
        // to the registration auth endpoint.
        Utils.showSpinner(context);

        Map<String, String> headers = new HashMap<String, String> ();
        headers.put(secTokenHeader, "");
        headers.put(screenTypeHeader, forgotUserIdScreenCode);

		if(!ThreatMatrixSingleton.getInstance().isDisabled()
				&& ThreatMatrixSingleton.getInstance().isProfilingAllowed(PortalUtils.getBaseUrl()
						+ context.getResources().getString(
								R.string.forgot_both_url))){
			headers.put(threatMatrixSidHeader, ThreatMatrixSingleton.getInstance().getSessionId(
					true, PortalUtils.getBaseUrl()
							+ context.getResources().getString(
									R.string.forgot_both_url), context));
		}

        //Build Provider with the required header
        final AdapterProvider provider = new CardAdapterProvider(context,
                null, new CardRequestInterceptor(headers, context) );
        provider.buildAdapter();

        final AlternateLoginServiceInterface httpService = ServiceGenerator
                .createService(AlternateLoginServiceInterface.class,
                        provider);

        // The body comes from buildForgotUserIdBody, so registration sends exactly the same
        // fields, identified by acctNbr, as the user id lookup for the same details.
        httpService.registerAccount(buildForgotUserIdBody(deatils),
                new Callback<RegistrationConfirmationDetails>() {
                    @Override
                    public void success(RegistrationConfirmationDetails detailsResp,
                            Response response) {
                        if(listener != null) {
                            if(null != response) {
                                PortalUtils.processResponseHeaders(response.getHeaders(),context);
                            }
                            listener.onSuccess(detailsResp);
                        }
                        Utils.hideSpinner();    
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        GenericErrorResponseParser  parser =
                                new GenericErrorResponseParser(context,error, null);
                        if(null != error && null != error.getResponse()) {
                            PortalUtils.processResponseHeaders(error.getResponse().getHeaders(),context);
                        }
                        final ErrorBean errorBean = parser.parse();
                        if(listener != null) {
                            listener.OnError(errorBean);
                        }
                        Utils.hideSpinner();

                    }
                });
    }


    /**
     * This method build the body for retrieve user id and register account request
     * @param details - Account Information details 
     * @return - TypedString: returns the JSON string
     */
    private TypedString buildForgotUserIdBody( AccountInformationDetails details) {

        // Builds a flat JSON object from the account details; a null details argument throws
        // NullPointerException at the first field read, which the JSONException catch does not
        // handle.
        final JSONObject forgotUserIdDetailsJSON = new JSONObject();
        try {
            // acctNbr falls back to an empty string, so its key is always present; the other
            // fields are put as they are, and JSONObject.put drops the key of any field that is a
            // null reference.
            forgotUserIdDetailsJSON.put("acctNbr", details.acctNbr != null?details.acctNbr:"");
            forgotUserIdDetailsJSON.put("expirationMonth", details.expirationMonth);
            forgotUserIdDetailsJSON.put("expirationYear", details.expirationYear);
            // The JSON key is the literal below, not the Java field name, and the same literal is
            // used in every body that carries this value.
            forgotUserIdDetailsJSON.put("socialSecrityNumber", details.socialSecurityNumber);
            forgotUserIdDetailsJSON.put("dateOfBirthMonth", details.dateOfBirthMonth);
            forgotUserIdDetailsJSON.put("dateOfBirthDay", details.dateOfBirthDay);
            forgotUserIdDetailsJSON.put("dateOfBirthYear", details.dateOfBirthYear);

        } catch (JSONException e) {
            // On a JSONException the trace is printed and the object is still returned with
            // whatever fields were put before the failure.
            e.printStackTrace();
        }
        // TypedString wraps the serialized text as the raw request body, so the JSON is sent
        // exactly as toString() produced it.
        return new TypedString(forgotUserIdDetailsJSON.toString());
    }


    /**
     * This method build the body for forgot password request
     * @param details - Account Information details 
     * @return - TypedString: returns the JSON string
     */
    private TypedString buildForgotPasswordBody( AccountInformationDetails details) {

        // Same keys and handling as buildForgotUserIdBody, except that userId, defaulting to an
        // empty string when null, takes the place of acctNbr.
        final JSONObject forgotPasswordDetailsJSON = new JSONObject();
        try {
            forgotPasswordDetailsJSON.put("userId", details.userId != null?details.userId:"");
            forgotPasswordDetailsJSON.put("expirationMonth", details.expirationMonth);
            forgotPasswordDetailsJSON.put("expirationYear", details.expirationYear);
            forgotPasswordDetailsJSON.put("socialSecrityNumber", details.socialSecurityNumber);

            forgotPasswordDetailsJSON.put("dateOfBirthMonth", details.dateOfBirthMonth);
            forgotPasswordDetailsJSON.put("dateOfBirthDay", details.dateOfBirthDay);
            forgotPasswordDetailsJSON.put("dateOfBirthYear", details.dateOfBirthYear);

        } catch (JSONException e) {
            e.printStackTrace();    
        }
        return new TypedString(forgotPasswordDetailsJSON.toString());    
    }


    /**
     * This method is used to submit request for forget Password
     * @param details - Forget Password Personal Details 
     * @param listener - CardEventListener Object
     */
    public void submitForgotPassword(ForgotPasswordTwoDetails details,
            final CardEventListener listener) {
        // Second step of the reset: no device profiling header is added, and unlike the auth steps
        // neither callback passes response headers to PortalUtils.processResponseHeaders.
        Utils.showSpinner(context);

        final Map<String, String> headers = new HashMap<String, String>();
        headers.put(secTokenHeader, "");
        headers.put(screenTypeHeader, forgotUserIdScreenCode);

        //Build Provider with the required header
        final AdapterProvider provider = new CardAdapterProvider(context,
                null, new CardRequestInterceptor(headers, context) );
        provider.buildAdapter();

        final AlternateLoginServiceInterface httpService = ServiceGenerator
                .createService(AlternateLoginServiceInterface.class,
                        provider);

        // Posts the new password together with the identity fields to the password endpoint.
        httpService.forgotPasswordSubmit(buildForgotPasswordSubmitBody(details),
                new Callback<RegistrationConfirmationDetails>() {
                    @Override
                    public void success(RegistrationConfirmationDetails detailsResp,
                            Response response) {
                        if(listener != null) {
                            listener.onSuccess(detailsResp);
                        }
                        Utils.hideSpinner();    
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        GenericErrorResponseParser  parser =
                                new GenericErrorResponseParser(context,error, null);
                        final ErrorBean errorBean = parser.parse();
                        if(listener != null) {
                            listener.OnError(errorBean);
                        }
                        Utils.hideSpinner();

                    }
                });

    }


    /**
     * This method build the body for submit password request
     * @param details - Forget Password Personal Details
     * @return TypedString: returns the JSON string
     */
    private TypedString buildForgotPasswordSubmitBody(ForgotPasswordTwoDetails details) {

        // Holds both password entries as given plus the identity fields of
        // buildForgotPasswordBody; this method does not compare password with passwordConfirm.
        final JSONObject forgotPasswordSubmitDetailsJSON = new JSONObject();
        try {
            forgotPasswordSubmitDetailsJSON.put("password", details.password);
            forgotPasswordSubmitDetailsJSON.put("passwordConfirm", details.passwordConfirm);
            forgotPasswordSubmitDetailsJSON.put("userId", details.userId != null?details.userId:"");
            forgotPasswordSubmitDetailsJSON.put("expirationMonth", details.expirationMonth);
            forgotPasswordSubmitDetailsJSON.put("expirationYear", details.expirationYear);
            forgotPasswordSubmitDetailsJSON.put("socialSecrityNumber", details.socialSecurityNumber);
            forgotPasswordSubmitDetailsJSON.put("dateOfBirthMonth", details.dateOfBirthMonth);
            forgotPasswordSubmitDetailsJSON.put("dateOfBirthDay", details.dateOfBirthDay);
            forgotPasswordSubmitDetailsJSON.put("dateOfBirthYear", details.dateOfBirthYear);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return new TypedString(forgotPasswordSubmitDetailsJSON.toString());
    }

    /**
     * This method build the body for create login request
     * @param details
     * @return TypedString: returns the JSON string
     */
    private TypedString buildCreateLoginBody(CreateLoginDetails details) {

        // The widest body here: password and user id each with a confirmation, email, the identity
        // fields and acctNbr. userId and acctNbr default to empty strings, and any other field
        // that is a null reference is dropped by put.
        final JSONObject createLoginDetailsJSON = new JSONObject();
        try {
        	createLoginDetailsJSON.put("password", details.password);
        	createLoginDetailsJSON.put("passwordConfirm", details.passwordConfirm);
        	createLoginDetailsJSON.put("userId", details.userId != null?details.userId:"");
        	createLoginDetailsJSON.put("email", details.email);
        	createLoginDetailsJSON.put("userIdConfirm", details.userIdConfirm);
        	createLoginDetailsJSON.put("expirationMonth", details.expirationMonth);
        	createLoginDetailsJSON.put("expirationYear", details.expirationYear);
        	createLoginDetailsJSON.put("socialSecrityNumber", details.socialSecurityNumber);
        	createLoginDetailsJSON.put("dateOfBirthMonth", details.dateOfBirthMonth);
        	createLoginDetailsJSON.put("dateOfBirthDay", details.dateOfBirthDay);
        	createLoginDetailsJSON.put("dateOfBirthYear", details.dateOfBirthYear);
        	createLoginDetailsJSON.put("acctNbr", details.acctNbr!=null? details.acctNbr : "");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return new TypedString(createLoginDetailsJSON.toString());
    }

    /**
     * This method is used to submit create Login Service
     * @param details - Create Login Details
     * @param listener - CardEvent Listener Object
     */
    public void submitCreateLogin(CreateLoginDetails details,
            final CardEventListener listener) {
        // Same shape as submitForgotPassword, posting the buildCreateLoginBody output to the
        // registration endpoint, with no profiling header and no response header processing.
        Utils.showSpinner(context);

        final Map<String, String> headers = new HashMap<String, String>();
        headers.put(secTokenHeader, "");
        headers.put(screenTypeHeader, forgotUserIdScreenCode);

      //Build Provider with the required header
        final AdapterProvider provider = new CardAdapterProvider(context,
                null, new CardRequestInterceptor(headers, context) );
        provider.buildAdapter();

        final AlternateLoginServiceInterface httpService = ServiceGenerator
                .createService(AlternateLoginServiceInterface.class,
                        provider);


        httpService.createLoginSubmit(buildCreateLoginBody(details),
                new Callback<RegistrationConfirmationDetails>() {
                    @Override
                    public void success(RegistrationConfirmationDetails detailsResp,
                            Response response) {
                        if(listener != null) {
                            listener.onSuccess(detailsResp);
                        }
                        Utils.hideSpinner();    
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        GenericErrorResponseParser  parser =
                                new GenericErrorResponseParser(context,error, null);
                        final ErrorBean errorBean = parser.parse();
                        if(listener != null) {
                            listener.OnError(errorBean);
                        }
                        Utils.hideSpinner();

                    }
                });
    }



    /**
     * This method checks for Extra Validations and will return the same in callback
     * @param deatils - Account Information Details
     * @param listener - Card Event Listener Object to call respective callbacks
     */
    public void checkExtraValidations(AccountInformationDetails deatils, final CardEventListener listener) {

        // Uses different headers from the other calls, platform and app version instead of the
        // security token and screen code. No spinner is shown, so nothing appears on screen until
        // a callback fires.
        Map<String, String> headers = new HashMap<String, String> ();
        // A fixed platform value, sent as is.
        headers.put(clientPlatformHeader, "Android");
        headers.put(appVersionHeader, CommonUtils.getAppVersion());

      //Build Provider with the required header
        final AdapterProvider provider = new CardAdapterProvider(context,
                null, new CardRequestInterceptor(headers, context) );
        provider.buildAdapter();

        final AlternateLoginServiceInterface httpService = ServiceGenerator
                .createService(AlternateLoginServiceInterface.class,
                        provider);

        // The body holds only userId; the response type is Object because only the HTTP status of
        // the reply is used.
        httpService.isExtraValidations(buildExtraValidationsBody(deatils),
                new Callback<Object>() {

                    @Override
                    public void success(Object detailsResp, Response response) {
                        if(listener != null) {
                            // The listener gets the boxed HTTP status code, for example 200, not a
                            // bean, so callers must branch on the number.
                            listener.onSuccess(response.getStatus());
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        GenericErrorResponseParser  parser = 
                                new GenericErrorResponseParser(context,error, null);
                        // Errors go through the same parser as the other calls; no headers are
                        // processed and there is no spinner to hide.
                        final ErrorBean errorBean = parser.parse();
                        if(listener != null) {
                            listener.OnError(errorBean);
                        }
                    }
                });
    }

    /**
     * This method build the body for check extra validations request
     * @param details - Account Information details 
     * @return - TypedString: returns the JSON string
     */
    private TypedString buildExtraValidationsBody( AccountInformationDetails details) {

        // With userId null the body is {"userId":""}; if put throws, the exception is printed and
        // an empty object {} is sent.
        final JSONObject extraValidationsDetailsJSON = new JSONObject();
        try {
            extraValidationsDetailsJSON.put("userId", details.userId != null?details.userId:"");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return new TypedString(extraValidationsDetailsJSON.toString());
    }

    /**
     * Submits a new user id together with its confirmation
     * @param cardEventListener  Callbacks
     */
    public void submitUserIdChange( final CardEventListener cardEventListener,
            final String lastFourDigitices, final String hsaHealthPlan )  throws JSONException {

        // Show loading Screen for Restful Service call
        PortalUtils.showProgress(context);
        // request param 
        final JSONObject newUserIdJSONObject = new JSONObject();
        // Unlike the other builders, a JSONException here is not caught but declared by the
        // method, so it reaches the caller. The first argument is sent as userId and the second as
        // confirmUserId.
        newUserIdJSONObject.put("userId", lastFourDigitices);
        newUserIdJSONObject.put("confirmUserId", hsaHealthPlan);

        // Serialized once; this text is the whole request body.
        final TypedString requestString = new TypedString(newUserIdJSONObject.toString());

        //Build Provider without additional headers
        final AdapterProvider provider = new CardAdapterProvider(context,
                null, new CardRequestInterceptor(null, context) );
        // The interceptor gets null in place of a header map, so none of this class's header names
        // are supplied for this call.
        provider.buildAdapter();

        @SuppressWarnings("rawtypes")
        final AlternateLoginServiceInterface httpService = ServiceGenerator
                .createService(AlternateLoginServiceInterface.class,
                        provider);
        // Posts to the personal profile user id endpoint, not to the registration endpoints used
        // by the other methods.
        httpService.setUserID(requestString,
                new Callback<Object>() {

                    @Override
                    public void success(Object object, Response response) {

                        // The listener is called here without a null check, so a non-null listener
                        // is required. The overlay is hidden through PortalUtils to match the
                        // PortalUtils.showProgress call above.
                        cardEventListener.onSuccess(object);
                        PortalUtils.hideProgress(context);
                    }

                    @Override
                    public void failure(RetrofitError error) {

                        // The error is parsed in one expression, and response headers are not
                        // processed on either path of this call.
                        final ErrorBean errorBean = new GenericErrorResponseParser(context,error, null).parse();
                        cardEventListener.OnError(errorBean);
                        PortalUtils.hideProgress(context);
                    }
                });
    }

}
