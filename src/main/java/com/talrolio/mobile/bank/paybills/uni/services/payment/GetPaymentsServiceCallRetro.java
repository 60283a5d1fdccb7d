/*
 * Builds and sends an authenticated GET for a payment list through Retrofit. It picks a
 * GetPaymentsServiceInterface overload from whether the URL is absolute and whether a status type
 * or a query map was given. Each request gets a GetPaymentsServiceCallBack that holds this call,
 * so the response lands in resultBundle and may be cached in the shared BankUser by
 * cachePaymentDetail. getResultBundle exposes that bundle to callers.
 */
package com.talrolio.mobile.bank.paybills.uni.services.payment;

import android.content.Context;
import android.os.Bundle;

import com.talrolio.mobile.bank.framework.BankUser;
import com.talrolio.mobile.bank.network.retrofit.uni.BankRetroNetworkServiceCall;
import com.talrolio.mobile.bank.network.retrofit.uni.RetroCallParams;
import com.talrolio.mobile.bank.paybills.uni.helper.payment.ListPaymentDetail;
import com.talrolio.mobile.bank.paybills.uni.helper.payment.PaymentQueryType;
import com.talrolio.mobile.bank.services.BankUrlManager;

import java.util.Map;

import retrofit.RestAdapter;

/**
 * Service call to get bundle of payment details
 *
 */
public class GetPaymentsServiceCallRetro extends BankRetroNetworkServiceCall {
    private Context context;
    /**
     * Filled by the callback when the response arrives and empty until then.
     */
    Bundle resultBundle;
    /**
     * Null when the query-map constructor is used.
     */
    PaymentQueryType queryType;
    private String queryUrl;
    private Boolean fullUrlFlag = false;
    /**
     * Null when the query-type constructor is used.
     */
    Map<String, String> queryParams;

    /**
     * Query-map variant; like the other constructor, it requires auth and shows progress.
     */
    public GetPaymentsServiceCallRetro(Context context, String url, Map<String, String> dic) {
        super(context, null, url, true);
        this.context = context;
        resultBundle = new Bundle();
        queryParams = dic;
        queryUrl = url;
        RetroCallParams params = new RetroCallParams();
        params.requiresAuth = true;
        params.showsProgress = true;

        this.setCallParams(params);
    }

    public GetPaymentsServiceCallRetro(final Context context, String url, final PaymentQueryType queryType) {
        super(context, null, url);
        this.context = context;
        resultBundle = new Bundle();
        this.queryType = queryType;
        this.queryUrl = url;
        RetroCallParams params = new RetroCallParams();
        params.requiresAuth = true;
        params.showsProgress = true;

        this.setCallParams(params);
    }

    @Override
    public void makeRequest() {

        initializeRequest();

        RestAdapter paymentsAdapter = objAdapterProvider.getRestAdapter();
        GetPaymentsServiceInterface service = paymentsAdapter.create(GetPaymentsServiceInterface.class);

        // With an absolute URL no path is sent: queryType takes precedence over queryParams, and
        // with neither the bare GET is used. With a relative URL, SERVICEURL fills the path and
        // queryParams are not sent.
        if (isFullUrl()) {
            if(queryType != null) {
                service.GetPaymentsServiceData(queryType, new GetPaymentsServiceCallBack(this, this));
            }
            else if (queryParams != null) {
                service.GetPaymentsServiceData(queryParams, new GetPaymentsServiceCallBack(this, this));
            }
            else {
                service.GetPaymentsServiceData(new GetPaymentsServiceCallBack(this, this));
            }
        } else {
            if(queryType != null) {
                service.GetPaymentsServiceData(SERVICEURL, queryType, new GetPaymentsServiceCallBack(this, this));
            }
            else {
                service.GetPaymentsServiceData(SERVICEURL, new GetPaymentsServiceCallBack(this, this));
            }
        }
    }

    /** Get the bundle, which holds the payment list once the call has completed */
    public Bundle getResultBundle() {
        return resultBundle;
    }

    /**
     * separate caching routine
     * @param pListPaymentDetail which to cache
     */
    void cachePaymentDetail(ListPaymentDetail pListPaymentDetail) {
        String srcUrl = null;
        srcUrl = BankUrlManager.getPaymentsUrl(PaymentQueryType.SCHEDULED);
        if (pListPaymentDetail != null && this.queryUrl != null) {
            // The first status whose URL matches queryUrl case-insensitively and whose BankUser
            // slot is still empty gets the list. For example, if queryUrl is the scheduled URL but
            // scheduled is already cached, the completed and cancelled checks still run, and they
            // store nothing unless their URLs also match. An existing cache entry is never
            // replaced.
            if (this.queryUrl.equalsIgnoreCase(srcUrl) && BankUser.instance().getScheduled() == null) {
                BankUser.instance().setScheduled(pListPaymentDetail);
            }
            else {
                srcUrl = BankUrlManager.getPaymentsUrl(PaymentQueryType.COMPLETED);
                if (this.queryUrl.equalsIgnoreCase(srcUrl) && BankUser.instance().getCompleted() == null) {
                    BankUser.instance().setCompleted(pListPaymentDetail);
                }
                else {
                    srcUrl = BankUrlManager.getPaymentsUrl(PaymentQueryType.CANCELLED);
                    if (this.queryUrl.equalsIgnoreCase(srcUrl) && BankUser.instance().getCancelled() == null) {
                        BankUser.instance().setCancelled(pListPaymentDetail);
                    }
                }
            }
        }

    }

    public void setFullUrlFlag(boolean flag) {
        fullUrlFlag = flag;
    }
}
