package com.talrolio.mobile.bank.onboarding.services;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import com.talrolio.mobile.bank.error.BankErrorHandler;
import com.talrolio.mobile.bank.navigation.BankDrawerActivity;
import com.talrolio.mobile.bank.network.retrofit.uni.BankRetroGenericErrorHandler;

import com.talrolio.mobile.bank.network.retrofit.uni.BankRetroNetworkServiceCall;
import com.talrolio.mobile.bank.network.retrofit.uni.BankRetroNetworkServiceCallManager;
import com.talrolio.mobile.bank.network.retrofit.uni.ResponseParserCallback;
import com.talrolio.mobile.bank.network.retrofit.uni.RetroCallParams;
import com.talrolio.mobile.bank.passcode.forgot.BankPasscodeForgotStep2Fragment;
import com.talrolio.mobile.bank.passcode.ui.forgot.BankPasscodeForgotStep2FragmentTablet;
import com.talrolio.mobile.bank.services.error.BankErrorResponse;
import com.talrolio.mobile.bank.services.passcode.ResetPasscodeRequest;
import com.talrolio.mobile.bank.services.passcode.ResetPasscodeResponse;
import com.talrolio.mobile.common.onboardwiz.activity.OnBoardActivity;
import com.talrolio.mobile.common.onboardwiz.utils.BankOnBoardingCallBack;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;

import java.util.Map;
import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.http.Body;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Query;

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
        final ResetPasscodeServiceInterface resetPasscodeInterface = this.objAdapterProvider.getRestAdapter().create(ResetPasscodeServiceInterface.class);

        // check for full url.
        if (this.isFullUrl()) {
            // A non-null action is always sent as the "action" query parameter on the root, as in
            // POST /?action=<action>. SERVICEURL is therefore ignored in both branches.
            if (this.action != null) {
                resetPasscodeInterface.ResetPasscodeServiceData(this.action, request,
                        new ResetPasscodServiceCallBack(this, this));
            } else {
                // With no action and a full URL, the body is posted to the root.
                resetPasscodeInterface.ResetPasscodeServiceData(request,
                        new ResetPasscodServiceCallBack(this, this));
            }
        } else {
            if (this.action != null) {
                resetPasscodeInterface.ResetPasscodeServiceData(this.action, request,
                        new ResetPasscodServiceCallBack(this, this));
            } else {
                // The body comes first and SERVICEURL second, matching the parameter order of the
                // path overload.
                resetPasscodeInterface.ResetPasscodeServiceData(request, this.SERVICEURL,
                        new ResetPasscodServiceCallBack(this, this));
            }
        }
        return;
    }

    /**
     * The interface method which makes a call to the server
     * with proper annotations for the service call and can
     * have multiple methods
     *
     *
     */
    interface ResetPasscodeServiceInterface
    {

        /**
         * The body comes before the path here; Retrofit binds parameters by annotation, not by
         * position. encode = false keeps slashes in the path.
         */
        @POST("/{path}")
        public void ResetPasscodeServiceData(@Body ResetPasscodeRequest request,
    										 @Path(value = "path", encode = false) final String path,
    										 Callback<ResetPasscodeResponse> resp);

        @POST("/")
        public void ResetPasscodeServiceData(@Body ResetPasscodeRequest request,
    										 Callback<ResetPasscodeResponse> resp);

        /**
         * Posts to the root with action as a query parameter, as in "/?action=<action>".
         */
        @POST("/")
        public void ResetPasscodeServiceData(@Query("action") final String action,
    										 @Body ResetPasscodeRequest request,
    										 Callback<ResetPasscodeResponse> resp);
    }

    /**
     * Callback extending ResponseParserCallback, which has the functionality
     * to parse the actual error object of the service call.
     */
    static class ResetPasscodServiceCallBack extends ResponseParserCallback
    {

        final ResetPasscodeServicecallRetro owner;
        BankRetroNetworkServiceCall call;

    	public ResetPasscodServiceCallBack(final ResetPasscodeServicecallRetro ownerObj,final ResetPasscodeServicecallRetro call)
        {
            this.owner = ownerObj;
            this.call = call;
        }

        /**
         * Method to handle response to the service call
         */
        @Override
        public void success(final Object responseData, final Response response)
        {
    		handleSuccess((ResetPasscodeResponse) responseData, response);
        }

    	/**
    	 * super.success runs before the manager is released. In onboarding the wizard resumes.
    	 * Otherwise, only when the active activity is a BankDrawerActivity, the phone or tablet
    	 * step-2 forgot-passcode fragment is told.
    	 */
    	public void handleSuccess(final ResetPasscodeResponse responseData, final Response response) {
    		super.success(responseData, response);

            BankRetroNetworkServiceCallManager.getInstance().onCallFinished();

            final Activity currentActivity = DiscoverActivityManager.getActiveActivity();

            if (currentActivity instanceof OnBoardActivity) {
                owner.callBack.onBoardingStart(owner.context);
            } else if (currentActivity instanceof BankDrawerActivity) {

                final Fragment fragment = ((BankDrawerActivity)currentActivity).getCurrentFragment();

                if(fragment instanceof BankPasscodeForgotStep2Fragment){
                    ((BankPasscodeForgotStep2Fragment)fragment).notifySuccess(responseData, null);

                } else if(fragment instanceof BankPasscodeForgotStep2FragmentTablet){
                    ((BankPasscodeForgotStep2FragmentTablet)fragment).notifySuccess(responseData, null);

                }



            }
    	}
        /**
         * This will be called if service call fails.
         *
         * @param thrownError Represents error object thrown by the service call.
         */
        @Override
        public void failure(final RetrofitError thrownError) {
            super.failure(thrownError);
            BankRetroNetworkServiceCallManager.getInstance().onCallFinished();

            // A 500 response always gets the generic error, even during onboarding, where
            // onBoardingComplete is then not called. A failure with no response, such as a network
            // error, takes the branch below.
            if(thrownError.getResponse() != null && thrownError.getResponse().getStatus() == 500){

                BankErrorHandler.getInstance().handleGenericError(0);

            } else {
                final Activity currentActivity= DiscoverActivityManager.getActiveActivity();

                // Onboarding ends on failure. A generic error follows only while onboarding is still
                // enabled.
                if (currentActivity instanceof OnBoardActivity) {
                    owner.callBack.onBoardingComplete(owner.context);
                    if (owner.callBack.isOnBoardingEnabled()) {
                        BankErrorHandler.getInstance().handleGenericError(
                                0);
                    }
                } else {
                    // errorResponse may be null and is passed on as is. As in success, this checks
                    // the activity type before the cast, and only step-2 fragments hear of the error.
                    final BankErrorResponse errorResponse = BankRetroGenericErrorHandler.getInstance().parseErrorResponse(thrownError);
                    if(currentActivity instanceof BankDrawerActivity) {
                        final Fragment fragment = ((BankDrawerActivity) currentActivity).getCurrentFragment();
                        if (fragment instanceof BankPasscodeForgotStep2Fragment) {
                            final BankPasscodeForgotStep2Fragment loginFragment = (BankPasscodeForgotStep2Fragment) fragment;
                            loginFragment.notifyError(errorResponse);
                        }
                        else if(fragment instanceof BankPasscodeForgotStep2FragmentTablet){
                            ((BankPasscodeForgotStep2FragmentTablet)fragment).notifyError(errorResponse);

                        }
                    }
                }
            }

            BankRetroNetworkServiceCallManager.getInstance().onCallFinished();
        }
    }
}
