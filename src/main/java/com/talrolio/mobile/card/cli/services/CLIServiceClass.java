/*
 * Wraps the credit-limit endpoints of CLIServiceInterface so that a screen can start a request
 * with one call and hear back through a CardEventListener. Every public method shows the spinner,
 * builds a new CardAdapterProvider with its own CardRequestInterceptor, asks ServiceGenerator for
 * a service proxy and fires one asynchronous call. The three POST-backed methods first serialize
 * their arguments into a JSON string body. Each endpoint has a static nested callback that casts
 * the response to the bean type named in the interface and hands it to listener.onSuccess. On
 * failure, the callback turns the RetrofitError into an ErrorBean through
 * GenericErrorResponseParser and passes it to listener.OnError.
 */
package com.talrolio.mobile.card.cli.services;

import android.content.Context;

import com.talrolio.mobile.card.cli.beans.CLIEsignBean;
import com.talrolio.mobile.card.cli.beans.CLIInfoBean;
import com.talrolio.mobile.card.cli.beans.CreditEligibility;
import com.talrolio.mobile.card.cli.beans.CreditLimitIncrease;
import com.talrolio.mobile.card.cli.interfaces.CLIServiceInterface;
import com.talrolio.mobile.card.common.CardEventListener;
import com.talrolio.mobile.card.common.utils.Utils;
import com.talrolio.mobile.card.network.CardAdapterProvider;
import com.talrolio.mobile.card.network.CardRequestInterceptor;
import com.talrolio.mobile.network.AdapterProvider;
import com.talrolio.mobile.network.ServiceGenerator;
import com.talrolio.mobile.network.error.GenericErrorResponseParser;
import com.talrolio.mobile.network.error.bean.ErrorBean;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedString;

public class CLIServiceClass {

    /**
     * This is the only state the class keeps. Every request method reads it for the spinner and
     * the adapter, and each callback reaches it through serviceClass when parsing an error.
     */
    Context context;

    public CLIServiceClass(final Context context) {
        this.context = context;
    }

    /**
     * Returns as soon as the GET is queued. The eligibility bean or error arrives later on
     * CreditEligibilityCallback.
     */
    public void fetchCreditEligibility(final CardEventListener listener) {
        Utils.showSpinner(context);

        // A fresh provider and interceptor are built for every request, so nothing carries over
        // from an earlier call. buildAdapter runs before the provider reaches
        // ServiceGenerator.createService, and every request method here keeps that order.
        AdapterProvider provider = new CardAdapterProvider(context, null, new CardRequestInterceptor(null, context));
        provider.buildAdapter();
        CLIServiceInterface service = ServiceGenerator.createService(CLIServiceInterface.class, provider);
        service.getCreditEligibility(new CreditEligibilityCallback(this, listener));
    }


    /**
     * Same request sequence as fetchCreditEligibility, aimed at the info endpoint and answered on
     * CreditLimitInfoCallback.
     */
    public void fetchCreditLimitInfo(final CardEventListener listener) {
        Utils.showSpinner(context);

        AdapterProvider provider = new CardAdapterProvider(context, null, new CardRequestInterceptor(null, context));
        provider.buildAdapter();
        CLIServiceInterface service = ServiceGenerator.createService(CLIServiceInterface.class, provider);
        service.getCreditLimitInfo(new CreditLimitInfoCallback(this, listener));
    }


    /**
     * Same sequence again for the e-sign disclosure endpoint, answered on EsignContentCallback.
     */
    public void fetchEsignContent(final CardEventListener listener) {
        Utils.showSpinner(context);

        AdapterProvider provider = new CardAdapterProvider(context, null, new CardRequestInterceptor(null, context));
        provider.buildAdapter();
        CLIServiceInterface service = ServiceGenerator.createService(CLIServiceInterface.class, provider);
        service.getEsignContent(new EsignContentCallback(this, listener));
    }

    /**
     * Posts the final confirmation to /confirm/increase. Amounts are sent as the strings given,
     * without parsing, and partialApplicationExists goes as a JSON boolean. The JSONException that
     * JSONObject.put declares is not caught here; it passes to the caller.
     */
    public void confirmCreditLimitIncrease(final CardEventListener listener, final String annualIncome, final String totalAssets,
            final String monthlyHousingPayment, final String requestedLineAmount, final boolean isAnnualIncome, final String employerName,
            final String homePhoneNumber, final boolean partialApplicationExists) throws JSONException {
        Utils.showSpinner(context);
        final JSONObject json = new JSONObject();
        // A null String argument never appears as a key, because JSONObject.put(String, Object)
        // removes the mapping when the value is null.
        json.put("annualIncome", annualIncome);
        json.put("housingPayment", monthlyHousingPayment);
        json.put("requestedlineAmount", requestedLineAmount);
        json.put("totalAvailableAssets", totalAssets);

        // When isAnnualIncome is true, the two contact fields carry the caller's values. Even
        // then, a null value leaves its key out.
        if (isAnnualIncome) {
            json.put("employerName", employerName);
            json.put("homePhoneNumber", homePhoneNumber);
        }
        else {
            // A bare null resolves to put(String, Object), which drops the mapping, so both keys
            // are absent rather than sent as JSON null. For example, isAnnualIncome false yields
            // only annualIncome, housingPayment, requestedlineAmount, totalAvailableAssets and
            // partialApplicationExists.
            json.put("employerName", null);
            json.put("homePhoneNumber", null);
        }
        json.put("partialApplicationExists", partialApplicationExists);

        // TypedString wraps the serialized text, so Retrofit sends it unchanged as the body
        // instead of converting an object.
        final TypedString postData = new TypedString(json.toString());
        AdapterProvider provider = new CardAdapterProvider(context, null, new CardRequestInterceptor(null, context));
        provider.buildAdapter();
        CLIServiceInterface service = ServiceGenerator.createService(CLIServiceInterface.class, provider);
        service.confirmCLIRequest(postData, new ConfirmCLIRequestCallback(this, listener));
    }


    /**
     * Posts the applicant's finances to /increase. The JSONException from JSONObject.put passes to
     * the caller, as in confirmCreditLimitIncrease.
     */
    public void increaseCreditLimit(final CardEventListener listener, final String annualIncome, final String totalAssets,
            final String monthlyHousingPayment, final boolean isEnrollmentSupported, final boolean enrollESign, final String employerName, final boolean partialApplicationExists)
            throws JSONException {
        Utils.showSpinner(context);
        final JSONObject json = new JSONObject();
        json.put("annualIncome", annualIncome);
        json.put("totalAvailableAssets", totalAssets);
        json.put("housingPayment", monthlyHousingPayment);
        // Both extra keys depend on isEnrollmentSupported alone. With it false, for example with
        // enrollESign true and an employer name given, the body holds just annualIncome,
        // totalAvailableAssets, housingPayment and partialApplicationExists.
        if (isEnrollmentSupported) {
            json.put("enrollEsign", enrollESign);
            json.put("employerName", employerName);
        }
        json.put("partialApplicationExists", partialApplicationExists);
        final TypedString postData = new TypedString(json.toString());
        AdapterProvider provider = new CardAdapterProvider(context, null, new CardRequestInterceptor(null, context));
        provider.buildAdapter();
        CLIServiceInterface service = ServiceGenerator.createService(CLIServiceInterface.class, provider);
        service.increaseCLIRequest(postData, new IncreaseCLIRequestCallback(this, listener));
    }


    /**
     * Posts to /verify/status. Employer and home phone are always put, unlike in
     * confirmCreditLimitIncrease, though a null for either is still dropped by JSONObject.put. The
     * body has no requested line amount.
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
        service.verifyStatusCLIRequest(postData, new VerifyStatusCLIRequestCallback(this, listener));
    }


    /**
     * Withdraws through the GET endpoint, which carries no body. The answer is a CLIInfoBean
     * handled by WithdrawCliRequestCallback.
     */
    public void withdrawCreditLimitRequest(final CardEventListener listener) {
        Utils.showSpinner(context);

        AdapterProvider provider = new CardAdapterProvider(context, null, new CardRequestInterceptor(null, context));
        provider.buildAdapter();
        CLIServiceInterface service = ServiceGenerator.createService(CLIServiceInterface.class, provider);
        service.withdrawCliRequest(new WithdrawCliRequestCallback(this, listener));
    }

    /**
     * Retrofit is handed this raw Callback, so success receives a plain Object. This callback and
     * those for the info and e-sign fetches forward the result without calling Utils.hideSpinner.
     * Only the callbacks of the confirm, increase, verify-status and withdraw requests hide it.
     */
    static class CreditEligibilityCallback implements Callback {

        final CLIServiceClass serviceClass;
        private final CardEventListener listener;

        /**
         * The cast holds because Retrofit converts the body into the type argument of the
         * interface method's Callback parameter, which for getCreditEligibility is
         * CreditEligibility.
         */
        @Override
        public void success(final Object creditEligibility, final Response response) {
            handleSuccess((CreditEligibility) creditEligibility, response);
        }

        public void handleSuccess(CreditEligibility bean, final Response response) {
            listener.onSuccess(bean);
        }

        /**
         * serviceClass is kept only so this path can pass its context to
         * GenericErrorResponseParser. The listener then receives whatever parse returns.
         */
        @Override
        public void failure(final RetrofitError error) {
            ErrorBean errorBean = null;
            GenericErrorResponseParser errorParser = new GenericErrorResponseParser(serviceClass.context, error, null);
            errorBean = errorParser.parse();
            listener.OnError(errorBean);
        }

        CreditEligibilityCallback(final CLIServiceClass serviceClass, final CardEventListener listener) {
            this.serviceClass = serviceClass;
            this.listener = listener;
        }
    }

    /**
     * Same shape as CreditEligibilityCallback, but it casts to CLIInfoBean, matching the type
     * getCreditLimitInfo declares.
     */
    static class CreditLimitInfoCallback implements Callback {

        final CLIServiceClass serviceClass;
        private final CardEventListener listener;

        @Override
        public void success(final Object cliInfoBean, final Response response) {
            handleSuccess((CLIInfoBean) cliInfoBean, response);
        }

        public void handleSuccess(CLIInfoBean bean, final Response response) {
            listener.onSuccess(bean);
        }

        @Override
        public void failure(final RetrofitError error) {
            ErrorBean errorBean = null;
            GenericErrorResponseParser errorParser = new GenericErrorResponseParser(serviceClass.context, error, null);
            errorBean = errorParser.parse();
            listener.OnError(errorBean);
        }

        CreditLimitInfoCallback(final CLIServiceClass serviceClass, final CardEventListener listener) {
            this.serviceClass = serviceClass;
            this.listener = listener;
        }
    }

    /**
     * Casts to CLIEsignBean, the type getEsignContent declares. Like the other two fetch
     * callbacks, it leaves the spinner alone.
     */
    static class EsignContentCallback implements Callback {

        final CLIServiceClass serviceClass;
        private final CardEventListener listener;

        @Override
        public void success(final Object cliEsignBean, final Response response) {
            handleSuccess((CLIEsignBean) cliEsignBean, response);
        }

        public void handleSuccess(CLIEsignBean bean, final Response response) {
            listener.onSuccess(bean);
        }

        @Override
        public void failure(final RetrofitError error) {
            ErrorBean errorBean = null;
            GenericErrorResponseParser errorParser = new GenericErrorResponseParser(serviceClass.context, error, null);
            errorBean = errorParser.parse();
            listener.OnError(errorBean);
        }

        EsignContentCallback(final CLIServiceClass serviceClass, final CardEventListener listener) {
            this.serviceClass = serviceClass;
            this.listener = listener;
        }
    }

    /**
     * Same handling as ConfirmCLIRequestCallback, but its fields are mutable and it has no constructor. serviceClass
     * and listener must be set before Retrofit calls back, because failure() reads serviceClass.context.
     */
    static class CreditLimitIncreaseCallback implements Callback {

        CLIServiceClass serviceClass;
        CardEventListener listener;

        @Override
        public void success(final Object creditLimitIncrease, final Response response) {
            handleSuccess((CreditLimitIncrease) creditLimitIncrease, response);
        }

        public void handleSuccess(CreditLimitIncrease walletBean, final Response response) {
            // Both outcomes end with Utils.hideSpinner, called only after the listener has run.
            listener.onSuccess(walletBean);
            Utils.hideSpinner();
        }

        @Override
        public void failure(final RetrofitError error) {
            ErrorBean errorBean = null;
            GenericErrorResponseParser errorParser = new GenericErrorResponseParser(serviceClass.context, error, null);
            errorBean = errorParser.parse();
            listener.OnError(errorBean);
            Utils.hideSpinner();
        }
    }

    /**
     * Receives confirmCreditLimitIncrease's response. confirmCLIRequest declares
     * CreditLimitIncrease, hence the cast in success.
     */
    static class ConfirmCLIRequestCallback implements Callback {

        final CLIServiceClass serviceClass;
        private final CardEventListener listener;

        @Override
        public void success(final Object creditLimitIncrease, final Response response) {
            handleSuccess((CreditLimitIncrease) creditLimitIncrease, response);
        }

        public void handleSuccess(CreditLimitIncrease walletBean, final Response response) {
            // onSuccess runs before hideSpinner, so the listener acts while the spinner still
            // shows.
            listener.onSuccess(walletBean);
            Utils.hideSpinner();
        }

        @Override
        public void failure(final RetrofitError error) {
            ErrorBean errorBean = null;
            GenericErrorResponseParser errorParser = new GenericErrorResponseParser(serviceClass.context, error, null);
            errorBean = errorParser.parse();
            // The failure path keeps the same order: OnError first, then the spinner is hidden.
            listener.OnError(errorBean);
            Utils.hideSpinner();
        }

        ConfirmCLIRequestCallback(final CLIServiceClass serviceClass, final CardEventListener listener) {
            this.serviceClass = serviceClass;
            this.listener = listener;
        }
    }

    /**
     * Handles increaseCreditLimit's response with the same steps as ConfirmCLIRequestCallback.
     * Because the two are separate classes, a change to one is not picked up by the other.
     */
    static class IncreaseCLIRequestCallback implements Callback {

        final CLIServiceClass serviceClass;
        private final CardEventListener listener;

        @Override
        public void success(final Object creditLimitIncrease, final Response response) {
            handleSuccess((CreditLimitIncrease) creditLimitIncrease, response);
        }

        public void handleSuccess(CreditLimitIncrease walletBean, final Response response) {
            listener.onSuccess(walletBean);
            Utils.hideSpinner();
        }

        @Override
        public void failure(final RetrofitError error) {
            ErrorBean errorBean = null;
            GenericErrorResponseParser errorParser = new GenericErrorResponseParser(serviceClass.context, error, null);
            errorBean = errorParser.parse();
            listener.OnError(errorBean);
            Utils.hideSpinner();
        }

        IncreaseCLIRequestCallback(final CLIServiceClass serviceClass, final CardEventListener listener) {
            this.serviceClass = serviceClass;
            this.listener = listener;
        }
    }

    /**
     * Handles verifyCreditLimitStatus. It is also typed CreditLimitIncrease because
     * verifyStatusCLIRequest declares that bean.
     */
    static class VerifyStatusCLIRequestCallback implements Callback {

        final CLIServiceClass serviceClass;
        private final CardEventListener listener;

        @Override
        public void success(final Object creditLimitIncrease, final Response response) {
            handleSuccess((CreditLimitIncrease) creditLimitIncrease, response);
        }

        public void handleSuccess(CreditLimitIncrease walletBean, final Response response) {
            listener.onSuccess(walletBean);
            Utils.hideSpinner();
        }

        @Override
        public void failure(final RetrofitError error) {
            ErrorBean errorBean = null;
            GenericErrorResponseParser errorParser = new GenericErrorResponseParser(serviceClass.context, error, null);
            errorBean = errorParser.parse();
            listener.OnError(errorBean);
            Utils.hideSpinner();
        }

        VerifyStatusCLIRequestCallback(final CLIServiceClass serviceClass, final CardEventListener listener) {
            this.serviceClass = serviceClass;
            this.listener = listener;
        }
    }

    /**
     * Handles the withdrawal response as a CLIInfoBean, since withdrawCliRequest shares the info
     * bean. Unlike CreditLimitInfoCallback, it hides the spinner after notifying the listener.
     */
    static class WithdrawCliRequestCallback implements Callback {

        final CLIServiceClass serviceClass;
        private final CardEventListener listener;

        @Override
        public void success(final Object cliInfoBean, final Response response) {
            handleSuccess((CLIInfoBean) cliInfoBean, response);
        }

        public void handleSuccess(CLIInfoBean bean, final Response response) {
            listener.onSuccess(bean);
            Utils.hideSpinner();
        }

        @Override
        public void failure(final RetrofitError error) {
            ErrorBean errorBean = null;
            // The parser gets the same null third argument and the owning service's context as in
            // every other callback here.
            GenericErrorResponseParser errorParser = new GenericErrorResponseParser(serviceClass.context, error, null);
            errorBean = errorParser.parse();
            listener.OnError(errorBean);
            Utils.hideSpinner();
        }

        WithdrawCliRequestCallback(final CLIServiceClass serviceClass, final CardEventListener listener) {
            this.serviceClass = serviceClass;
            this.listener = listener;
        }
    }
}
