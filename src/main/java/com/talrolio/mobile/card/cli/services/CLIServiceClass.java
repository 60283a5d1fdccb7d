package com.talrolio.mobile.card.cli.services;

import android.content.Context;

import com.talrolio.mobile.card.cli.interfaces.CLIServiceInterface;
import com.talrolio.mobile.card.common.CardEventListener;
import com.talrolio.mobile.card.common.utils.Utils;
import com.talrolio.mobile.card.network.CardAdapterProvider;
import com.talrolio.mobile.card.network.CardRequestInterceptor;
import com.talrolio.mobile.network.AdapterProvider;
import com.talrolio.mobile.network.ServiceGenerator;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.mime.TypedString;

/**
 * Issues the credit limit increase calls. Each method shows a spinner, builds a new adapter and
 * service, and returns at once. The result reaches the listener through a callback that also reads
 * this instance's context.
 */
public class CLIServiceClass {

    /**
     * The callbacks read this again in failure() to parse errors after the response arrives.
     */
    Context context;

    public CLIServiceClass(final Context context) {
        this.context = context;
    }

    public void fetchCreditEligibility(final CardEventListener listener) {
        Utils.showSpinner(context);

        // A new adapter and service are built for every call, and nothing is reused between
        // requests.
        AdapterProvider provider = new CardAdapterProvider(context, null, new CardRequestInterceptor(null, context));
        provider.buildAdapter();
        CLIServiceInterface service = ServiceGenerator.createService(CLIServiceInterface.class, provider);
        // The callback for this call does not call Utils.hideSpinner, so the spinner shown above
        // stays up after the response.
        service.getCreditEligibility(new CLIServiceClass$1(this, listener));
    }


    public void fetchCreditLimitInfo(final CardEventListener listener) {
        Utils.showSpinner(context);

        AdapterProvider provider = new CardAdapterProvider(context, null, new CardRequestInterceptor(null, context));
        provider.buildAdapter();
        CLIServiceInterface service = ServiceGenerator.createService(CLIServiceInterface.class, provider);
        service.getCreditLimitInfo(new CLIServiceClass$2(this, listener));
    }


    public void fetchEsignContent(final CardEventListener listener) {
        Utils.showSpinner(context);

        AdapterProvider provider = new CardAdapterProvider(context, null, new CardRequestInterceptor(null, context));
        provider.buildAdapter();
        CLIServiceInterface service = ServiceGenerator.createService(CLIServiceInterface.class, provider);
        service.getEsignContent(new CLIServiceClass$3(this, listener));
    }

    /**
     * Sends the final confirmation. Employer name and home phone get real values only when
     * isAnnualIncome is true.
     */
    public void confirmCreditLimitIncrease(final CardEventListener listener, final String annualIncome, final String totalAssets,
            final String monthlyHousingPayment, final String requestedLineAmount, final boolean isAnnualIncome, final String employerName,
            final String homePhoneNumber, final boolean partialApplicationExists) throws JSONException {
        Utils.showSpinner(context);
        final JSONObject json = new JSONObject();
        json.put("annualIncome", annualIncome);
        json.put("housingPayment", monthlyHousingPayment);
        json.put("requestedlineAmount", requestedLineAmount);
        json.put("totalAvailableAssets", totalAssets);

        if (isAnnualIncome) {
            json.put("employerName", employerName);
            json.put("homePhoneNumber", homePhoneNumber);
        }
        else {
            // JSONObject.put with a null value removes the key. These two fields are therefore
            // left out of the body, not sent as JSON null.
            json.put("employerName", null);
            json.put("homePhoneNumber", null);
        }
        // This flag is sent on both paths, after the conditional fields.
        json.put("partialApplicationExists", partialApplicationExists);

        final TypedString postData = new TypedString(json.toString());
        AdapterProvider provider = new CardAdapterProvider(context, null, new CardRequestInterceptor(null, context));
        provider.buildAdapter();
        CLIServiceInterface service = ServiceGenerator.createService(CLIServiceInterface.class, provider);
        service.confirmCLIRequest(postData, new CLIServiceClass$5(this, listener));
    }


    /**
     * The e-sign choice and employer name are included only when isEnrollmentSupported is true.
     * Otherwise the body holds just income, assets, housing payment and the partial-application
     * flag. Home phone is never sent here.
     */
    public void increaseCreditLimit(final CardEventListener listener, final String annualIncome, final String totalAssets,
            final String monthlyHousingPayment, final boolean isEnrollmentSupported, final boolean enrollESign, final String employerName, final boolean partialApplicationExists)
            throws JSONException {
        Utils.showSpinner(context);
        final JSONObject json = new JSONObject();
        json.put("annualIncome", annualIncome);
        json.put("totalAvailableAssets", totalAssets);
        json.put("housingPayment", monthlyHousingPayment);
        if (isEnrollmentSupported) {
            json.put("enrollEsign", enrollESign);
            json.put("employerName", employerName);
        }
        json.put("partialApplicationExists", partialApplicationExists);
        final TypedString postData = new TypedString(json.toString());
        AdapterProvider provider = new CardAdapterProvider(context, null, new CardRequestInterceptor(null, context));
        provider.buildAdapter();
        CLIServiceInterface service = ServiceGenerator.createService(CLIServiceInterface.class, provider);
        service.increaseCLIRequest(postData, new CLIServiceClass$6(this, listener));
    }


    /**
     * Unlike confirm, this always includes employer name and home phone. A null argument drops
     * that key from the body.
     */
    public void verifyCreditLimitStatus(final CardEventListener listener, final String annualIncome, final String totalAssets,
            final String monthlyHousingPayment, final String employerName, final String homePhoneNumber, final boolean partialApplicationExists) throws JSONException {
        Utils.showSpinner(context);
        final JSONObject json = new JSONObject();
        json.put("annualIncome", annualIncome);
        json.put("totalAvailableAssets", totalAssets);
        json.put("housingPayment", monthlyHousingPayment);
        json.put("employerName", employerName);
        json.put("homePhoneNumber", homePhoneNumber);
        json.put("partialApplicationExists", partialApplicationExists);
        final TypedString postData = new TypedString(json.toString());
        AdapterProvider provider = new CardAdapterProvider(context, null, new CardRequestInterceptor(null, context));
        provider.buildAdapter();
        CLIServiceInterface service = ServiceGenerator.createService(CLIServiceInterface.class, provider);
        service.verifyStatusCLIRequest(postData, new CLIServiceClass$7(this, listener));
    }


    /**
     * This request has no body, and its result is a CLIInfoBean, the same type
     * fetchCreditLimitInfo returns.
     */
    public void withdrawCreditLimitRequest(final CardEventListener listener) {
        Utils.showSpinner(context);

        AdapterProvider provider = new CardAdapterProvider(context, null, new CardRequestInterceptor(null, context));
        provider.buildAdapter();
        CLIServiceInterface service = ServiceGenerator.createService(CLIServiceInterface.class, provider);
        service.withdrawCliRequest(new CLIServiceClass$8(this, listener));
    }
}
