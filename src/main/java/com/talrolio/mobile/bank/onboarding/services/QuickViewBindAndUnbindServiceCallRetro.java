package com.talrolio.mobile.bank.onboarding.services;

import android.content.Context;

import com.talrolio.mobile.bank.network.retrofit.uni.BankRetroNetworkServiceCall;
import com.talrolio.mobile.bank.network.retrofit.uni.RetroCallParams;
import com.talrolio.mobile.common.onboardwiz.utils.BankOnBoardingCallBack;

import java.util.Map;

/**
 * Binds or unbinds QuickView depending on bind. The callback routes the result to onboarding or to
 * the settings screens.
 */
public class QuickViewBindAndUnbindServiceCallRetro extends BankRetroNetworkServiceCall {
    
    Context context;
    BankOnBoardingCallBack callBack;
    boolean bind;
    Map<String, String> headers;

    public QuickViewBindAndUnbindServiceCallRetro(final Context context,
                                                  final Map<String, String> request,
                                                  final String serviceUrl, boolean bind,
                                                  final BankOnBoardingCallBack callBack) {
        super(context, request, serviceUrl);
        final RetroCallParams callParams = new RetroCallParams();
        callParams.backgroundCall = false;
        callParams.cancelable = true;
        callParams.showsProgress = true;
        this.bind = bind;
        // The request map is kept as headers so the callback can read X-Device-ID from it after a
        // successful bind.
        this.headers = request;
        this.callBack = callBack;
        this.context = context;
        setCallParams(callParams);


    }

    @Override
    public void makeRequest() {

        initializeRequest();

         QuickViewBindAndUnbindServiceCallRetro$QuickViewBindAndUnbindService qvBindAndUnbindService =
                objAdapterProvider.getRestAdapter().create(QuickViewBindAndUnbindServiceCallRetro$QuickViewBindAndUnbindService.class);

        // Bind and unbind use the same endpoint choice: the root when isFullUrl() holds, else
        // SERVICEURL as an unencoded path.
        if (isFullUrl()) {
            qvBindAndUnbindService.QuickViewBindAndUnbindData(java.util.Collections.<String, String>emptyMap(), new QuickViewBindAndUnbindServiceCallRetro$QuickViewBindAndUnbindCallback(this, this));
        } else {
            qvBindAndUnbindService.QuickViewBindAndUnbindData( SERVICEURL, java.util.Collections.<String, String>emptyMap(), new QuickViewBindAndUnbindServiceCallRetro$QuickViewBindAndUnbindCallback(this, this));
        }
    }
}
