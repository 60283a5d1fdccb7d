/*
 * Fetches the customer's passcode status with a Retrofit GET and uses the flags in the reply to
 * choose where the user goes next. makeRequest binds a callback to this call, and the callback
 * reads the stored onboarding callback, context and NetworkRequestListener through its service
 * field. On success the reply's links go to BankUrlManager; in onboarding customerHasPasscode
 * decides between skipping and starting onboarding, while elsewhere the user is sent into passcode
 * verification during fingerprint setup or navigated by BankConductor. Failures dismiss loading
 * and show the generic error, except that a non-500 failure in onboarding first ends onboarding
 * and shows it only if onboarding is enabled.
 */
package com.talrolio.mobile.bank.onboarding.services;

import android.app.Activity;
import android.content.Context;

import com.talrolio.mobile.bank.error.BankErrorHandler;
import com.talrolio.mobile.bank.fingerprint.helper.BankFingerPrintUtils;
import com.talrolio.mobile.bank.fingerprint.ui.BankFingerPrintMasterFragment;
import com.talrolio.mobile.bank.framework.BankConductor;
import com.talrolio.mobile.bank.navigation.BankDrawerActivity;
import com.talrolio.mobile.bank.navigation.BankDrawerLHNHelper;
import com.talrolio.mobile.bank.network.retrofit.uni.BankRetroNetworkServiceCall;
import com.talrolio.mobile.bank.network.retrofit.uni.BankRetroNetworkServiceCallManager;
import com.talrolio.mobile.bank.network.retrofit.uni.ResponseParserCallback;
import com.talrolio.mobile.bank.network.retrofit.uni.RetroCallParams;
import com.talrolio.mobile.bank.services.passcode.PasscodeStatusResponse;
import com.talrolio.mobile.bank.services.BankUrlManager;
import com.talrolio.mobile.common.facade.FacadeFactory;
import com.talrolio.mobile.common.onboardwiz.activity.OnBoardActivity;
import com.talrolio.mobile.common.onboardwiz.utils.BankOnBoardingCallBack;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;
import com.talrolio.mobile.common.shared.net.NetworkRequestListener;
import com.talrolio.mobile.common.shared.utils.PasscodeUtils;

import java.net.HttpURLConnection;
import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.http.GET;
import retrofit.http.Path;

public class GetPasscodeStatusServiceCallRetro extends
        BankRetroNetworkServiceCall {
    Context context;
    BankOnBoardingCallBack callBack;
    /**
     * Handed on to the verify-passcode call started during fingerprint setup; the callback uses it
     * nowhere else.
     */
    NetworkRequestListener listener;
    public GetPasscodeStatusServiceCallRetro(Context con,
            Map<String, String> headers, String serviceName,
            BankOnBoardingCallBack mCallBack, final NetworkRequestListener listener) {
        super(con, headers, serviceName);

        // Foreground, cancelable call with a progress indicator; both callback paths call
        // dismissLoading.
        RetroCallParams params = new RetroCallParams();
        params.backgroundCall = false;
        params.cancelable = true;
        params.showsProgress = true;
        callBack = mCallBack;
        context = con;
        this.listener = listener;
        this.setCallParams(params);
    }

    @Override
    public void makeRequest() {
        initializeRequest();
        GetPasscodeStatusService service = objAdapterProvider.getRestAdapter().create(
                GetPasscodeStatusService.class);
        // With a full URL the GET goes to the adapter root; otherwise SERVICEURL is appended
        // unencoded, so slashes in it stay path separators.
        if (isFullUrl())
            service.GetPasscodeStatusData(new GetPasscodeStatusCallBack(this,
                    this));
        else
            service.GetPasscodeStatusData(SERVICEURL,
                    new GetPasscodeStatusCallBack(this, this));
    }

    /**
     * No request body is sent; both variants deliver a PasscodeStatusResponse or a RetrofitError
     * to the callback asynchronously.
     */
    private interface GetPasscodeStatusService {
        @GET("/")
        void GetPasscodeStatusData(
                Callback<PasscodeStatusResponse> passcodeStatus);

        @GET("/{path}")
        void GetPasscodeStatusData(
                @Path(value = "path", encode = false) String path,
                Callback<PasscodeStatusResponse> passcodeStatus);
    }

    class GetPasscodeStatusCallBack extends ResponseParserCallback {
        final GetPasscodeStatusServiceCallRetro service;
        BankRetroNetworkServiceCall serviceCall;

        public GetPasscodeStatusCallBack(
                GetPasscodeStatusServiceCallRetro service,
                BankRetroNetworkServiceCall serviceCall) {

            this.service = service;
            this.serviceCall = serviceCall;
        }

        @Override
        public void success(final Object response, Response responseStr) {
            // The cast holds because the interface declares Callback<PasscodeStatusResponse>.
            handleSuccess((PasscodeStatusResponse) response, responseStr);
        }

        public void handleSuccess(PasscodeStatusResponse response,
                final Response responseStr) {
            super.success(response, responseStr);
            // Dismissed before any branch, so the indicator is gone before navigation or a new
            // call starts.
            BankRetroNetworkServiceCallManager.getInstance().dismissLoading();
            final Activity activity = DiscoverActivityManager.getActiveActivity();
            PasscodeStatusResponse passcodeStatusResponse = new PasscodeStatusResponse();
            // Links from the reply are registered before branching, so both the onboarding and
            // drawer paths run after they are added.
            BankUrlManager.addLinks(response.links);
            final boolean customerHasPasscode = response.customerHasPasscode;
            final boolean deviceBoundToCustomer = response.deviceBoundToCustomer;
            if (activity instanceof OnBoardActivity) {
                // Example: customerHasPasscode true skips onboarding and false starts it;
                // deviceBoundToCustomer plays no part in this branch.
                if (customerHasPasscode) {
                    service.callBack.onBoardingSkip(service.context);
                } else {
                    service.callBack.onBoardingStart(service.context);
                }
            } else {

                 // Only a BankDrawerActivity has its dialog closed; any other non-onboarding
                 // activity goes straight on to the steps below.
                 if(activity instanceof BankDrawerActivity) ((BankDrawerActivity) activity).closeDialog();
                 // Holds deviceBoundToCustomer and is passed to BankConductor as the second
                 // argument, after customerHasPasscode.
                 final boolean customerHasPasscodeNew = response.deviceBoundToCustomer;
                 // Set on every non-onboarding success, before either branch below runs.
                 BankDrawerLHNHelper.selectedKey = "profile";
                 // The host is set only when the active activity is a BankDrawerActivity.
                 final BankDrawerActivity hostActvity = activity instanceof BankDrawerActivity ? (BankDrawerActivity) activity : null;

                 String passcode = null;
                 final PasscodeUtils utils = new PasscodeUtils(
                 service.context.getApplicationContext(), false);
                 // A failure reading the stored passcode is printed and leaves passcode null,
                 // which sends the flow to plain navigation.
                 try {
                 passcode = utils.getPasscode();
                 } catch (Exception e) {
                 e.printStackTrace();
                 }

                 // While fingerprint setup is in progress, verify the passcode instead of navigating
                 if (passcode != null
                 && hostActvity != null
                 && hostActvity.getCurrentFragment() instanceof BankFingerPrintMasterFragment
                 && BankFingerPrintUtils.setupInProgress) {
                 // Verification uses the passcode held by BankFingerPrintUtils, not the stored one
                 // read above; the stored one only has to be present.
                 String tempPasscode = BankFingerPrintUtils.getPasscode();
                 FacadeFactory.getBankOnBoardActivityFacade().
                     callVerifyCurrentPasscodeServiceCallRetro(service.context, tempPasscode,
                            null, service.listener);
                 }else
                 BankConductor.navigateForPasscodeStatus(customerHasPasscode, customerHasPasscodeNew);
            }
        }

        @Override
        public void failure(RetrofitError error) {
            super.failure(error);
            BankRetroNetworkServiceCallManager.getInstance().dismissLoading();
            // With no RetrofitError or no HTTP response, as after a network failure, the generic
            // error is shown directly.
            if (error != null && error.getResponse() != null) {
                if (error.getResponse().getStatus() == HttpURLConnection.HTTP_INTERNAL_ERROR)
                    BankErrorHandler.getInstance().handleGenericError(0);
                else {
                    final Activity activity = DiscoverActivityManager.getActiveActivity();
                    // A non-500 failure in onboarding ends onboarding and shows the generic error
                    // only if enabled; on any other screen it is always shown.
                    if (activity instanceof OnBoardActivity) {
                        service.callBack.onBoardingComplete(service.context);
                        if (service.callBack.isOnBoardingEnabled()) {

                            BankErrorHandler
                                    .getInstance()
                                    .handleGenericError(0);
                        }
                    } else {
                        BankErrorHandler.getInstance().handleGenericError(0);
                    }
                }
            } else {
                BankErrorHandler.getInstance().handleGenericError(0);
            }
        }
    }
}
