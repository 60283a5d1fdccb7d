/*
 * Retrofit version of the payment update. It builds the target URL from the drill-down payment's
 * self link plus "?_method=PUT" (or "/" without one), adds a PUT method-override header, and posts
 * the CreatePaymentDetail with authentication and progress shown. The response goes to
 * UpdatePaymentCallBack.
 */
package com.talrolio.mobile.bank.paybills.uni.services.payment;

import android.content.Context;

import com.talrolio.mobile.bank.network.retrofit.uni.BankRetroNetworkServiceCall;
import com.talrolio.mobile.bank.network.retrofit.uni.RetroCallParams;
import com.talrolio.mobile.bank.paybills.uni.helper.payment.CreatePaymentDetail;
import com.talrolio.mobile.bank.paybills.uni.helper.payment.PaymentDetail;
import com.talrolio.mobile.bank.services.XHttpMethodOverrideValues;
import com.talrolio.mobile.common.shared.utils.CommonUtils;

import java.util.HashMap;

import retrofit.RestAdapter;

/**
 * Retrofit version of UpdatePaymentCall
 */

public class UpdatePaymentCallRetro extends BankRetroNetworkServiceCall {

    private String url;
    private CreatePaymentDetail payment;

    public UpdatePaymentCallRetro(Context context, CreatePaymentDetail updatePaymentDetail, PaymentDetail drillDownDetail) {
        super(context, buildHeaders(), buildUrl(drillDownDetail));

        payment = updatePaymentDetail;
        // An absolute link starting with "http" switches the call to full-URL mode, which
        // makeRequest checks.
        url = buildUrl(drillDownDetail);
        if (url.startsWith("http")) {
            setFullUrl(true);
        }


        RetroCallParams params = new RetroCallParams();
        params.requiresAuth = true;
        params.showsProgress = true;
        setCallParams(params);
    }

    private static String buildUrl(PaymentDetail drillDownDetail) {
        StringBuilder url = new StringBuilder();
        // A self link U gives "U?_method=PUT"; a missing detail, an empty map or an empty url
        // gives "/".
        if(drillDownDetail!=null && drillDownDetail.links != null && drillDownDetail.links.size()!=0 && !CommonUtils.isNullOrEmpty(drillDownDetail.links.get("self").url)) {
            url.append(drillDownDetail.links.get("self").url);
            url.append("?_method=PUT");
        }
        else {
            url.append("/");
        }

        return url.toString();
    }

    /**
     * Static so that it can run inside the super constructor call.
     */
    private static HashMap<String, String> buildHeaders() {
        HashMap<String, String> headerMap = new HashMap<String, String>();
        headerMap.put("X-HTTP-Method-Override", XHttpMethodOverrideValues.PUT.toString());

        return headerMap;
    }

    @Override
    public void makeRequest() {
        initializeRequest();

        RestAdapter createAdapter = objAdapterProvider.getRestAdapter();
        UpdatePaymentCallInterface service = createAdapter.create(UpdatePaymentCallInterface.class);

        // Full-URL mode posts to "/" without a path; otherwise the relative url fills "{path}"
        // unencoded.
        if (isFullUrl()) {
            service.UpdatePaymentData(payment, new UpdatePaymentCallBack(this, this));
        }
        else {
            service.UpdatePaymentData(payment, url, new UpdatePaymentCallBack(this, this));
        }
    }
}
