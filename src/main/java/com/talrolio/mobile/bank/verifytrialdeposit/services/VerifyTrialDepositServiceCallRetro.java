/*
 * Builds and sends the trial-deposit verification request as a foreground, cancelable call that
 * shows a progress indicator. The constructor stores the request body and the originating
 * fragment. makeRequest then creates the Retrofit interface from the adapter provider and posts
 * the body, with a fresh callback that reads those fields to decide navigation.
 */
package com.talrolio.mobile.bank.verifytrialdeposit.services;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.talrolio.mobile.bank.network.retrofit.uni.BankRetroNetworkServiceCall;
import com.talrolio.mobile.bank.network.retrofit.uni.RetroCallParams;
import com.talrolio.mobile.bank.verifytrialdeposit.helper.VerifyTrialDepositRequest;

import java.util.Map;

public class VerifyTrialDepositServiceCallRetro extends BankRetroNetworkServiceCall {
    /**
     * Package-private so the callback can read the body and the originating fragment.
     */
    VerifyTrialDepositRequest request=null;
    Fragment fragment=null;
    private Context context;

    public VerifyTrialDepositServiceCallRetro(final Context appContext, final Map<String, String> customHeaders,final
    VerifyTrialDepositRequest request, final String serviceUrl,final Fragment fragment) {
        super(appContext, customHeaders, serviceUrl);
        final RetroCallParams callParams = new RetroCallParams();
        callParams.backgroundCall = false;
        callParams.cancelable = true;
        callParams.showsProgress = true;
        this.request=request;
        this.fragment=fragment;
        context=appContext;

        setCallParams(callParams);
    }

    @Override
    public void makeRequest() {
        initializeRequest();
        final VerifyTrialDepositServiceInterface mServiceCallBack =objAdapterProvider.getRestAdapter()
                .create(VerifyTrialDepositServiceInterface.class);
        // When isFullUrl() is true the path-less POST is used; otherwise SERVICEURL is sent as the
        // unencoded path segment.
        if(isFullUrl()) {
            mServiceCallBack.VerifyTrialDepositServiceData(request,new VerifyTrialDepositServiceCallBack(this, this));
        }else {
            mServiceCallBack.VerifyTrialDepositServiceData(request,this.SERVICEURL,new VerifyTrialDepositServiceCallBack(this, this));

        }
    }


}
