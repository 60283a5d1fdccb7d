/*
 * Builds and sends the deposit eligibility GET request through a Retrofit adapter, with the result
 * handled by GetDepositStatusCallback, which also fills the static eligibility field here.
 */
package com.talrolio.mobile.bank.deposit.services.uni;

import android.content.Context;

import com.talrolio.mobile.bank.network.retrofit.uni.BankRetroNetworkServiceCall;
import com.talrolio.mobile.bank.network.retrofit.uni.RetroCallParams;
import com.talrolio.mobile.bank.services.customer.Eligibility;

import java.util.Map;

/**
 * Service call Class which makes GET call to the server to get the deposit eligibility status.
 */

public class GetDepositStatusServiceCallRetro extends BankRetroNetworkServiceCall {

    /**
     * Last eligibility received, set by GetDepositStatusCallback on success and shared by all
     * instances.
     */
    public static Eligibility eligibility;

    public GetDepositStatusServiceCallRetro(final Context context,
                                            final Map<String, String> headers, String relativePath) {
        super(context, headers, relativePath);



        // Set retro call params
        final RetroCallParams params = new RetroCallParams();
        params.backgroundCall = false;
        params.cancelable = true;
        params.showsProgress = true;
        setCallParams(params);
    }

    @Override
    public void makeRequest() {
        initializeRequest();
        GetDepositStatusService service = objAdapterProvider.getRestAdapter().create(GetDepositStatusService.class);
        // With a full URL the request goes to the adapter's base path "/"; otherwise SERVICEURL is
        // placed in the path unencoded, so slashes in it stay path separators.
        if(isFullUrl()){
            service.GetDepositSatusData(new GetDepositStatusCallback());
        }else{
            service.GetDepositSatusData(SERVICEURL, new GetDepositStatusCallback());
        }

    }

}
