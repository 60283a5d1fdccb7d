/*
 * Sends a paperless preference update as a POST and routes the reply according to which screen is
 * active. makeRequest builds a Retrofit service from the adapter provider and posts the
 * UpdatePaperlessList, and UpdatePaperlessCallback receives the result. While an OnBoardActivity
 * is in front, a success copies the returned states into the stored onboarding info and the user's
 * accounts and then calls onBoardingStart, and a failure completes onboarding. On any other
 * screen, the reply or error goes to the PaperlessLandingFragment inside the drawer's
 * PaperlessMasterFragment. The callback reads the account id, context and onboarding callback that
 * the call object holds.
 */
package com.talrolio.mobile.bank.paperless.services.uni;

import android.content.Context;
import com.talrolio.mobile.bank.BankExtraKeys;
import com.talrolio.mobile.bank.error.BankErrorHandler;
import com.talrolio.mobile.bank.framework.BankUser;
import com.talrolio.mobile.bank.navigation.BankDrawerActivity;
import com.talrolio.mobile.bank.network.retrofit.uni.BankRetroGenericErrorHandler;

import com.talrolio.mobile.bank.network.retrofit.uni.BankRetroNetworkServiceCall;
import com.talrolio.mobile.bank.network.retrofit.uni.BankRetroNetworkServiceCallManager;
import com.talrolio.mobile.bank.network.retrofit.uni.ResponseParserCallback;
import com.talrolio.mobile.bank.network.retrofit.uni.RetroCallParams;
import com.talrolio.mobile.bank.paperless.helper.uni.GetPaperlessList;
import com.talrolio.mobile.bank.paperless.helper.uni.UpdatePaperlessList;
import com.talrolio.mobile.bank.paperless.helper.uni.UpdatePaperlessResponse;
import com.talrolio.mobile.bank.paperless.ui.uni.PaperlessLandingFragment;
import com.talrolio.mobile.bank.paperless.ui.uni.PaperlessMasterFragment;
import com.talrolio.mobile.bank.services.account.Account;
import com.talrolio.mobile.bank.services.account.AccountList;
import com.talrolio.mobile.bank.services.error.BankErrorResponse;
import com.talrolio.mobile.common.AlertDialogParent;
import com.talrolio.mobile.common.DiscoverModalManager;
import com.talrolio.mobile.common.onboardwiz.activity.OnBoardActivity;
import com.talrolio.mobile.common.onboardwiz.utils.BankOnBoardingCallBack;
import com.talrolio.mobile.common.onboardwiz.utils.BankOnBoardingInfo;
import com.talrolio.mobile.common.onboardwiz.utils.OnBoardHelper;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;
import com.talrolio.mobile.common.shared.net.error.ErrorResponse;

import java.util.List;
import java.util.Map;
import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.http.Body;
import retrofit.http.POST;
import retrofit.http.Path;

public class UpdatePaperlessServiceCallRetro extends BankRetroNetworkServiceCall {

    /**
     * Request body posted by makeRequest; it is set once in the constructor.
     */
    UpdatePaperlessList updatePaperlessList;
    /**
     * Id of the account this update targets; onBoardingStart is called only when a response entry
     * has this id, ignoring case.
     */
    String accountId;
    /**
     * Context handed to the onboarding callback on both success and failure.
     */
    Context context;
    /**
     * Onboarding callback, used only while the active activity is an OnBoardActivity.
     */
    BankOnBoardingCallBack callback;

    public UpdatePaperlessServiceCallRetro(final Context context,
            final Map<String, String> header, final UpdatePaperlessList updatePaperlessList, final String url,
            final String accountId, final BankOnBoardingCallBack callback) {

        super(context, header, url);
        this.updatePaperlessList = updatePaperlessList;

        final RetroCallParams callParams = new RetroCallParams();

        // A foreground, cancelable call that shows progress; the callback dismisses that progress
        // through the call manager on both success and failure.
        callParams.backgroundCall = false;
        callParams.cancelable = true;
        callParams.showsProgress = true;
        this.setCallParams(callParams);
        this.accountId = accountId;
        this.callback = callback;
        this.context = context;
    }

    @Override
    public void makeRequest() {

        initializeRequest();
        final UpdatePaperlessService service = objAdapterProvider.getRestAdapter()
                .create(UpdatePaperlessService.class);

        // With a full url the POST goes to the adapter's root "/"; otherwise SERVICEURL fills the
        // {path} segment.
        if (isFullUrl()) {
            service.updatePaperlessData(updatePaperlessList, new UpdatePaperlessCallback(this));

        } else {
            service.updatePaperlessData(updatePaperlessList, SERVICEURL,
                    new UpdatePaperlessCallback(this));
        }
    }

    /**
     * Copies the response states into the stored onboarding info and saves it back. Entries are
     * paired by index, not looked up by id: stored entry i changes only when response entry i has
     * the same id ignoring case, so the response must list at least as many accounts, in the same
     * order. Boolean.valueOf maps "true" or "TRUE" to true, and any other string or null to false.
     */
    final void updatePaperlessAccounts(List<GetPaperlessList> paperlessList) {

        BankOnBoardingInfo info = OnBoardHelper.getBankOnBoardingInfo();
        int countval = info.mPaperlessAccountlist.size();

        for (int i = 0; i < countval; i++) {
            BankOnBoardingInfo.PaperlessDetails mCurrentPaperlessAccount = info.mPaperlessAccountlist.get(i);

            if (mCurrentPaperlessAccount.accountId.equalsIgnoreCase(paperlessList.get(i).id)) {
                mCurrentPaperlessAccount.paperless = Boolean.valueOf(paperlessList.get(i).paperless);
                info.mPaperlessAccountlist.set(i, mCurrentPaperlessAccount);
            }
        }
        // The info is saved even when no entry matched, which leaves the stored states unchanged.
        OnBoardHelper.setBankOnBoardingInfo(info);

    }

    /**
     * Retrofit service interface
     */
    interface UpdatePaperlessService {

        @POST("/")
        void updatePaperlessData(@Body UpdatePaperlessList updatePaperlessList,
                Callback<UpdatePaperlessResponse> callback);

        /**
         * encode = false keeps slashes in the path value as they are, so a value like a/b is not
         * sent as a%2Fb.
         */
        @POST("/{path}")
        void updatePaperlessData(@Body UpdatePaperlessList updatePaperlessList, @Path(value = "path",
                encode = false) String url, Callback<UpdatePaperlessResponse> callback);
    }

    /**
     * Callback class to handle the response from the retrofit POST
     * call.
     */
    static class UpdatePaperlessCallback extends ResponseParserCallback {

        /**
         * Owning call; it supplies accountId, context and the onboarding callback.
         */
        final UpdatePaperlessServiceCallRetro call;

        UpdatePaperlessCallback(final UpdatePaperlessServiceCallRetro call) {
            this.call = call;
        }

        @Override
        public void success(final Object obj, final Response response) {
            handleUpdateResponse((UpdatePaperlessResponse) obj, response);
        }

        @Override
        public void failure(final RetrofitError error) {
            // Stays 0 when the error carries an HTTP response; 500 marks a failure with no
            // response at all, such as a network error, and selects the generic-error branch
            // below.
            int httpErrorStat = 0;
            if (error != null && error.getResponse() != null) {
                super.failure(error);
            } else {
                httpErrorStat = 500;
            }
            // The progress is dismissed on every failure path before any UI is updated.
            BankRetroNetworkServiceCallManager.getInstance().dismissLoading();

            // During onboarding a failure still completes onboarding; the generic error is shown
            // only if onboarding is enabled.
            if (DiscoverActivityManager.getActiveActivity() instanceof OnBoardActivity) {
                call.callback.onBoardingComplete(call.context);

                if (call.callback.isOnBoardingEnabled()) {
                    BankErrorHandler.getInstance().handleGenericError(0);
                }
            } else {
                if (httpErrorStat == 500) {
                    // The casts below need the drawer activity in front, with a
                    // PaperlessMasterFragment whose left pane is the PaperlessLandingFragment; any
                    // other screen raises ClassCastException. notifyError gets null because no
                    // parsed error exists.
                    BankErrorHandler.getInstance().handleGenericError(0);
                    ((PaperlessLandingFragment) ((PaperlessMasterFragment) ((BankDrawerActivity) DiscoverActivityManager
                            .getActiveActivity()).getCurrentContentFragment()).getLeftFragment())
                            .notifyError((ErrorResponse) null);

                } else {
                    ((AlertDialogParent) DiscoverActivityManager.getActiveActivity()).closeDialog();
                    // This branch runs only when the error has a response, so error.getResponse()
                    // below is non-null.
                    final BankErrorResponse errResponse = BankRetroGenericErrorHandler.getInstance()
                            .parseErrorResponse(error);
                    if (errResponse != null) {

                        final BankDrawerActivity activity = (BankDrawerActivity) DiscoverActivityManager.getActiveActivity();
                        // The active modal is cleared before the landing fragment shows the error.
                        DiscoverModalManager.clearActiveModal();
                        ((PaperlessLandingFragment) ((PaperlessMasterFragment) activity.getCurrentContentFragment())
                                .getLeftFragment()).notifyError(errResponse);

                        // The HTTP status is copied onto the parsed error before the generic
                        // handler processes it together with the current call.
                        errResponse.setHttpStatusCodeForRetrofit(error.getResponse().getStatus());
                        BankRetroGenericErrorHandler.getInstance().handleErrorResponse(
                                BankRetroNetworkServiceCallManager.getInstance().getCurrentCall(), errResponse);
                    } else {
                        // The error body could not be parsed; httpErrorStat is still 0 on this
                        // path.
                        BankRetroGenericErrorHandler.getInstance().handleHttpError(httpErrorStat);
                    }
                }
            }
        }

        /**
         * Handles a successful update. During on-boarding the stored paperless
         * states are refreshed and the on-boarding callback is notified when the
         * requested account is in the response; otherwise the landing fragment
         * receives the response.
         * 
         * @param responseObj
         *            the parsed update response
         * @param response
         *            the raw retrofit response
         */
        public void handleUpdateResponse(final UpdatePaperlessResponse responseObj,
                final Response response) {
            // The base success handling runs first, then the progress is dismissed.
            super.success(responseObj, response);
            BankRetroNetworkServiceCallManager.getInstance().dismissLoading();
            if (DiscoverActivityManager.getActiveActivity() instanceof OnBoardActivity) {

                // A null response or a missing "status" array skips every update and the
                // onboarding callback.
                List<GetPaperlessList> paperlessList = responseObj != null ? responseObj.updatePaperless : null;
                if (paperlessList != null) {
                    call.updatePaperlessAccounts(paperlessList);

                    // After the whole stored onboarding list is updated, only the entry for the
                    // requested account updates the user's accounts and starts onboarding; break
                    // keeps onBoardingStart to a single call even if ids repeat.
                    for (GetPaperlessList accounts : paperlessList) {
                        if (accounts.id.equalsIgnoreCase(call.accountId)) {
                            updateAccountPaperless(accounts);
                            call.callback.onBoardingStart(call.context);
                            break;
                        }
                    }
                }

            } else {
                ((AlertDialogParent) DiscoverActivityManager.getActiveActivity()).closeDialog();
                // The dialog is closed even for a null response, but the landing fragment is
                // notified only with a non-null one.
                if (responseObj != null) {
                    final BankDrawerActivity activity = (BankDrawerActivity) DiscoverActivityManager.getActiveActivity();
                    DiscoverModalManager.clearActiveModal();
                    ((PaperlessLandingFragment) ((PaperlessMasterFragment) activity.getCurrentContentFragment())
                            .getLeftFragment()).notifySuccess(responseObj, null);
                }
            }
        }

        /**
         * Updates only accounts whose available list contains the paperless edit key and whose id
         * matches ignoring case; the account list is stored back after each match.
         */
        private void updateAccountPaperless(final GetPaperlessList accountsList) {

            final AccountList accounts = BankUser.instance().getAccounts();
            for (final Account account : accounts.accounts) {

                if (account.available.contains(BankExtraKeys.paperlessEditKey)
                        && accountsList.id.equalsIgnoreCase(account.id)) {
                    account.paperless = Boolean.valueOf(accountsList.paperless);
                    BankUser.instance().setAccounts(accounts);
                }

            }
        }
    }
}
