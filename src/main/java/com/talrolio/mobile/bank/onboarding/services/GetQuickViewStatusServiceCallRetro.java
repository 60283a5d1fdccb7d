package com.talrolio.mobile.bank.onboarding.services;

import android.content.Context;

import com.talrolio.mobile.bank.network.retrofit.uni.BankRetroNetworkServiceCall;
import com.talrolio.mobile.bank.network.retrofit.uni.RetroCallParams;
import com.talrolio.mobile.common.onboardwiz.utils.BankOnBoardingCallBack;

import java.util.Map;

/**
 * Fetches the QuickView status. The nested callback either resumes onboarding or opens QuickView
 * settings or setup with the result.
 */
public class GetQuickViewStatusServiceCallRetro extends BankRetroNetworkServiceCall {

    Context context;
    BankOnBoardingCallBack callBack;

    public GetQuickViewStatusServiceCallRetro(final Context context,
                                              final Map<String, String> request,
                                              final String serviceUrl,
                                              final BankOnBoardingCallBack callBack) {
        super(context, request, serviceUrl);
        final RetroCallParams callParams = new RetroCallParams();
        callParams.backgroundCall = false;
        callParams.cancelable = true;
        callParams.showsProgress = true;

        this.callBack = callBack;
        this.context = context;
        setCallParams(callParams);
    }

    @Override
    public void makeRequest() {

        initializeRequest();

        // When isFullUrl() holds, the request goes to the adapter root "/"; otherwise SERVICEURL
        // is inserted unencoded as the path. The callback gets this object as both owner and call.
        GetQuickViewStatusServiceCallRetro$GetQuickViewStatusService statusService =
                objAdapterProvider.getRestAdapter().create(GetQuickViewStatusServiceCallRetro$GetQuickViewStatusService.class);

        if (isFullUrl()) {
            statusService.GetQuickViewStatusData( new GetQuickViewStatusServiceCallRetro$GetQuickViewStatusCallback(this, this));
        } else {
          statusService.GetQuickViewStatusData(SERVICEURL, new GetQuickViewStatusServiceCallRetro$GetQuickViewStatusCallback(this, this));
        }
    }
}
