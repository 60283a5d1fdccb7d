/*
 * Binds or unbinds a device for QuickView with a Retrofit POST and sends the result to whichever
 * screen is active. The bind flag, the header map, the context and the onboarding callback are
 * stored by the constructor and read by the static nested callback through owner. Both outcomes
 * first run the parent callback's handling and release the call manager. In the onboarding wizard
 * a successful bind saves the X-Device-ID header value and a successful unbind clears the stored
 * id before the wizard resumes. Outside onboarding, results go to the QuickView settings landing
 * fragment or the wear settings fragment, and errors also go to the shared error handler.
 */
package com.talrolio.mobile.bank.onboarding.services;

import android.content.Context;
import com.talrolio.mobile.bank.error.BankErrorHandler;
import com.talrolio.mobile.bank.navigation.BankDrawerActivity;
import com.talrolio.mobile.bank.network.retrofit.uni.BankRetroGenericErrorHandler;

import com.talrolio.mobile.bank.network.retrofit.uni.BankRetroNetworkServiceCall;
import com.talrolio.mobile.bank.network.retrofit.uni.BankRetroNetworkServiceCallManager;
import com.talrolio.mobile.bank.network.retrofit.uni.ResponseParserCallback;
import com.talrolio.mobile.bank.network.retrofit.uni.RetroCallParams;
import com.talrolio.mobile.bank.quickview.uni.QuickViewSettingLandingFragment;
import com.talrolio.mobile.bank.quickview.uni.QuickViewSettingMasterFragment;
import com.talrolio.mobile.bank.services.error.BankErrorResponse;
import com.talrolio.mobile.bank.services.quickview.BindandUnbindStatusResponse;
import com.talrolio.mobile.bank.wear.BankAndroidWearSettingsFragment;
import com.talrolio.mobile.common.AlertDialogParent;
import com.talrolio.mobile.common.onboardwiz.activity.OnBoardActivity;
import com.talrolio.mobile.common.onboardwiz.utils.BankOnBoardingCallBack;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;
import com.talrolio.mobile.common.shared.utils.QuickViewUtils;

import java.util.Map;
import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.http.Body;
import retrofit.http.POST;
import retrofit.http.Path;

public class QuickViewBindAndUnbindServiceCallRetro extends BankRetroNetworkServiceCall {
    
    Context context;
    BankOnBoardingCallBack callBack;
    /**
     * Chooses between the bind and unbind handlers in both success and failure.
     */
    boolean bind;
    /**
     * The same map given to super as the request, kept so that a successful bind can read the
     * X-Device-ID entry.
     */
    Map<String, String> headers;

    public QuickViewBindAndUnbindServiceCallRetro(final Context context,
                                                  final Map<String, String> request,
                                                  final String serviceUrl, boolean bind,
                                                  final BankOnBoardingCallBack callBack) {
        super(context, request, serviceUrl);
        final RetroCallParams callParams = new RetroCallParams();
        callParams.backgroundCall = false;
        callParams.cancelable = true;
        // The call runs in the foreground, shows progress and can be cancelled.
        callParams.showsProgress = true;
        this.bind = bind;
        this.headers = request;
        this.callBack = callBack;
        this.context = context;
        setCallParams(callParams);


    }

    @Override
    public void makeRequest() {

        // Must run before the rest adapter is used to build the proxy.
        initializeRequest();

         QuickViewBindAndUnbindService qvBindAndUnbindService =
                objAdapterProvider.getRestAdapter().create(QuickViewBindAndUnbindService.class);

        // A full URL posts to "/" as it stands; otherwise SERVICEURL fills {path} unescaped, so
        // any slashes in it stay path separators.
        if (isFullUrl()) {
            // An empty map goes as the body, and the same instance serves as owner and call.
            qvBindAndUnbindService.QuickViewBindAndUnbindData(java.util.Collections.<String, String>emptyMap(), new QuickViewBindAndUnbindCallback(this, this));
        } else {
            qvBindAndUnbindService.QuickViewBindAndUnbindData( SERVICEURL, java.util.Collections.<String, String>emptyMap(), new QuickViewBindAndUnbindCallback(this, this));
        }
    }

    interface QuickViewBindAndUnbindService {

        // the device id goes as a header; the HTTP client wants a body on a POST, so an empty one goes
        @POST("/{path}")
        void QuickViewBindAndUnbindData(@Path(value = "path", encode = false) String path, @Body java.util.Map<String, String> body, Callback<BindandUnbindStatusResponse> resp);

        @POST("/")
        void QuickViewBindAndUnbindData(@Body java.util.Map<String, String> body, Callback<BindandUnbindStatusResponse> resp);
    }

    /**
     * Handles the feedback from the retrofit service call.
     * 
     */
    static class QuickViewBindAndUnbindCallback extends ResponseParserCallback {

        final QuickViewBindAndUnbindServiceCallRetro owner;
        BankRetroNetworkServiceCall call;

    	QuickViewBindAndUnbindCallback(final QuickViewBindAndUnbindServiceCallRetro ownerObj,final BankRetroNetworkServiceCall call) {
           this.owner = ownerObj;
           this.call = call;
        }

        @Override
        public void success(Object o,Response response) {
            // Casts Retrofit's untyped result to the declared response type before handling it.
            handleSuccess((BindandUnbindStatusResponse)o,response);
        }

        @Override
        public void failure(final RetrofitError error) {
            super.failure(error);

            BankRetroNetworkServiceCallManager.getInstance().onCallFinished();
            // The active activity's progress dialog is closed before the branch, so it is closed
            // for onboarding and non-onboarding failures alike.
            final AlertDialogParent parent = (AlertDialogParent) DiscoverActivityManager.getActiveActivity();
            parent.closeDialog();

            // During onboarding the step is ended, and a generic error is shown only when
            // onboarding is enabled.
            if(DiscoverActivityManager.getActiveActivity() instanceof OnBoardActivity){
            	owner.callBack.onBoardingComplete(owner.context);
            	if(owner.callBack.isOnBoardingEnabled()){
            	   BankErrorHandler.getInstance().handleGenericError(0);
            	}
    		} else{
                BankErrorResponse errorResponse = BankRetroGenericErrorHandler.getInstance().parseErrorResponse(error);
                // Only a parsed error is passed to a screen, and only when the drawer's content is
                // one of the two known settings fragments; any other content fragment gets
                // nothing.
                if(null != errorResponse) {
                    BankDrawerActivity activity = (BankDrawerActivity) DiscoverActivityManager.getActiveActivity();
                    if (activity.getCurrentContentFragment() instanceof QuickViewSettingMasterFragment) {
                        QuickViewSettingMasterFragment qvSettingsMasterFragment = (QuickViewSettingMasterFragment) activity.getCurrentContentFragment();
                        // On the settings master fragment, the left pane is the landing fragment,
                        // and the bind flag decides whether it gets handleBindError or onError.
                        if (owner.bind) {
                            QuickViewSettingLandingFragment qvSettingsFragment =
                                    (QuickViewSettingLandingFragment) qvSettingsMasterFragment.getLeftFragment();
                            qvSettingsFragment.handleBindError(errorResponse);
                        } else {
                            QuickViewSettingLandingFragment qvSettingsFragment =
                                    (QuickViewSettingLandingFragment) qvSettingsMasterFragment.getLeftFragment();
                            qvSettingsFragment.onError(errorResponse);
                        }
                    } else
                        if (activity.getCurrentContentFragment() instanceof BankAndroidWearSettingsFragment) {
                            BankAndroidWearSettingsFragment wearSettingsFragment = (BankAndroidWearSettingsFragment) activity.getCurrentContentFragment();
                            if (owner.bind) {
                                wearSettingsFragment.onBindError(errorResponse);
                            } else {
                                wearSettingsFragment.onError(errorResponse);
                            }
                        }
                }
                // This runs after any fragment has been told, so a parsed error reaches both the
                // screen and the shared handler with its HTTP status set; an unparsable one goes
                // to handleHttpError(0).
                if(errorResponse != null){
                    errorResponse.setHttpStatusCodeForRetrofit(error.getResponse().getStatus());
                    BankRetroGenericErrorHandler.getInstance().handleErrorResponse(BankRetroNetworkServiceCallManager.getInstance().getCurrentCall(), errorResponse);
                } else{
                    BankRetroGenericErrorHandler.getInstance().handleHttpError(0);
                }
    		}

        }

        public void handleSuccess(BindandUnbindStatusResponse responseBindandunbind, Response response) {
            // Parent success handling runs before the manager is released and the screens are
            // updated.
            super.success(responseBindandunbind, response);

            final BindandUnbindStatusResponse serverResponse = new BindandUnbindStatusResponse();
            BankRetroNetworkServiceCallManager.getInstance().onCallFinished();
            if(DiscoverActivityManager.getActiveActivity() instanceof OnBoardActivity){
                // save the headers blob so that we can get the device id for the user

                final AlertDialogParent parent = (AlertDialogParent) DiscoverActivityManager.getActiveActivity();
                // Only the onboarding path closes the dialog here; the settings screens receive
                // the result with the dialog left to them.
                parent.closeDialog();

        	   if(owner.bind) {
        		   // A bind saves the device id only when the header map holds X-Device-ID, while
        		   // an unbind always clears the stored id.
        		   if(owner.headers.containsKey("X-Device-ID")) {
        			   saveDeviceId(owner.headers.get("X-Device-ID"));
        		   }
        	    } else {
        	    	clearDeviceId();
        	    }
        	   // The wizard resumes after the device id has been saved or cleared.
        	   owner.callBack.onBoardingStart(owner.context);
            } else {
                BankDrawerActivity activity = (BankDrawerActivity) DiscoverActivityManager.getActiveActivity();
                if(activity.getCurrentContentFragment() instanceof QuickViewSettingMasterFragment) {
                    QuickViewSettingMasterFragment qvSettingsMasterFragment = (QuickViewSettingMasterFragment) activity.getCurrentContentFragment();
                    // The response is passed with a null second argument, and the bind flag picks
                    // the bind or unbind success method on the landing fragment.
                    if (owner.bind) {
                        QuickViewSettingLandingFragment qvSettingsFragment =
                                (QuickViewSettingLandingFragment) qvSettingsMasterFragment.getLeftFragment();
                        qvSettingsFragment.handleBindSuccess(responseBindandunbind, null);
                    } else {
                        QuickViewSettingLandingFragment qvSettingsFragment =
                                (QuickViewSettingLandingFragment) qvSettingsMasterFragment.getLeftFragment();
                        qvSettingsFragment.handleUnbindSuccess(responseBindandunbind, null);
                    }
                } else if (activity.getCurrentContentFragment() instanceof  BankAndroidWearSettingsFragment) {
                    // On the wear settings screen the bind flag likewise picks onBindSuccess or
                    // onUnbindSuccess; other content fragments get nothing.
                    BankAndroidWearSettingsFragment wearSettingsFragment = (BankAndroidWearSettingsFragment) activity.getCurrentContentFragment();
                    if(owner.bind){
                        wearSettingsFragment.onBindSuccess(responseBindandunbind, null);
                    } else{
                        wearSettingsFragment.onUnbindSuccess(responseBindandunbind, null);
                    }
                }
            }
        }
        /**
         * method to save device id
         */
        private void saveDeviceId(String deviceId) {
        	// Any exception from saving is caught and printed, so the wizard still resumes in
        	// handleSuccess.
        	try {
    			QuickViewUtils.saveDeviceId(DiscoverActivityManager.getActiveActivity().getApplicationContext(), deviceId);
    		} catch(Exception e) {
    			e.printStackTrace();
    		}

        }

        /**
         * method to clear out stored device id
         */
        private void clearDeviceId() {
        	// Clearing goes through a QuickViewUtils instance built on the application context,
        	// unlike saving, which uses a static call.
        	QuickViewUtils utils = new QuickViewUtils(DiscoverActivityManager.getActiveActivity().getApplicationContext());
        	utils.clearDeviceId();
        }
    }
}
