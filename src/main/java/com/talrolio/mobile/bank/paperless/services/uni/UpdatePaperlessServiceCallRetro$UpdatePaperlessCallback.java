package com.talrolio.mobile.bank.paperless.services.uni;

import com.talrolio.mobile.bank.BankExtraKeys;
import com.talrolio.mobile.bank.error.BankErrorHandler;
import com.talrolio.mobile.bank.framework.BankUser;
import com.talrolio.mobile.bank.navigation.BankDrawerActivity;
import com.talrolio.mobile.bank.network.retrofit.uni.BankRetroGenericErrorHandler;
import com.talrolio.mobile.bank.network.retrofit.uni.BankRetroNetworkServiceCallManager;
import com.talrolio.mobile.bank.network.retrofit.uni.ResponseParserCallback;
import com.talrolio.mobile.bank.paperless.helper.uni.GetPaperlessList;
import com.talrolio.mobile.bank.paperless.helper.uni.UpdatePaperlessResponse;
import com.talrolio.mobile.bank.paperless.ui.uni.PaperlessLandingFragment;
import com.talrolio.mobile.bank.paperless.ui.uni.PaperlessMasterFragment;
import com.talrolio.mobile.bank.services.account.Account;
import com.talrolio.mobile.bank.services.account.AccountList;
import com.talrolio.mobile.bank.services.error.BankErrorResponse;
import com.talrolio.mobile.common.AlertDialogParent;
import com.talrolio.mobile.common.DiscoverModalManager;
import com.talrolio.mobile.common.onboardwiz.activity.OnBoardActivity;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;
import com.talrolio.mobile.common.shared.net.error.ErrorResponse;

import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Callback class to handle the response from the retrofit POST
 * call.
 */
class UpdatePaperlessServiceCallRetro$UpdatePaperlessCallback extends ResponseParserCallback {

    final UpdatePaperlessServiceCallRetro call;

    UpdatePaperlessServiceCallRetro$UpdatePaperlessCallback(final UpdatePaperlessServiceCallRetro call) {
        this.call = call;
    }

    @Override
    public void success(final Object obj, final Response response) {
        // The service declares Callback<UpdatePaperlessResponse>, so the parsed body arrives as
        // that type.
        handleUpdateResponse((UpdatePaperlessResponse) obj, response);
    }

    @Override
    public void failure(final RetrofitError error) {
        // Stays 0 when the server sent a response. It becomes 500 only when there is no response
        // at all, and only then is the parent failure handling skipped.
        int httpErrorStat = 0;
        if (error != null && error.getResponse() != null) {
            super.failure(error);
        } else {
            httpErrorStat = 500;
        }
        BankRetroNetworkServiceCallManager.getInstance().dismissLoading();

        // During on-boarding, every failure still completes the on-boarding flow. The generic
        // error is shown only while on-boarding is enabled.
        if (DiscoverActivityManager.getActiveActivity() instanceof OnBoardActivity) {
            call.callback.onBoardingComplete(call.context);

            if (call.callback.isOnBoardingEnabled()) {
                BankErrorHandler.getInstance().handleGenericError(0);
            }
        } else {
            // Outside on-boarding, the active activity must be a BankDrawerActivity showing a
            // PaperlessMasterFragment whose left fragment is the landing fragment, or these casts
            // throw.
            if (httpErrorStat == 500) {
                BankErrorHandler.getInstance().handleGenericError(0);
                ((PaperlessLandingFragment) ((PaperlessMasterFragment) ((BankDrawerActivity) DiscoverActivityManager
                        .getActiveActivity()).getCurrentContentFragment()).getLeftFragment())
                        .notifyError((ErrorResponse) null);

            } else {
                ((AlertDialogParent) DiscoverActivityManager.getActiveActivity()).closeDialog();
                // The landing fragment is told of the error before the generic handler runs. The
                // status code is copied from the raw response so the handler receives it.
                final BankErrorResponse errResponse = BankRetroGenericErrorHandler.getInstance()
                        .parseErrorResponse(error);
                if (errResponse != null) {

                    final BankDrawerActivity activity = (BankDrawerActivity) DiscoverActivityManager.getActiveActivity();
                    DiscoverModalManager.clearActiveModal();
                    ((PaperlessLandingFragment) ((PaperlessMasterFragment) activity.getCurrentContentFragment())
                            .getLeftFragment()).notifyError(errResponse);

                    errResponse.setHttpStatusCodeForRetrofit(error.getResponse().getStatus());
                    BankRetroGenericErrorHandler.getInstance().handleErrorResponse(
                            BankRetroNetworkServiceCallManager.getInstance().getCurrentCall(), errResponse);
                } else {
                    // Reached with httpErrorStat still 0 when the server's error body could not be
                    // parsed.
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
        // Parent success handling runs before the loading indicator is dismissed.
        super.success(responseObj, response);
        BankRetroNetworkServiceCallManager.getInstance().dismissLoading();
        if (DiscoverActivityManager.getActiveActivity() instanceof OnBoardActivity) {

            // The stored states are refreshed first. Then only the entry whose id equals
            // accountId, ignoring case, updates BankUser and starts on-boarding. If none matches,
            // onBoardingStart is never called.
            List<GetPaperlessList> paperlessList = responseObj != null ? responseObj.updatePaperless : null;
            if (paperlessList != null) {
                call.updatePaperlessAccounts(paperlessList);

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
            // With no parsed body, the dialog is closed and the landing fragment is not updated.
            if (responseObj != null) {
                final BankDrawerActivity activity = (BankDrawerActivity) DiscoverActivityManager.getActiveActivity();
                DiscoverModalManager.clearActiveModal();
                ((PaperlessLandingFragment) ((PaperlessMasterFragment) activity.getCurrentContentFragment())
                        .getLeftFragment()).notifySuccess(responseObj, null);
            }
        }
    }

    /**
     * Only accounts listing paperlessEditKey as available take the new state, with ids compared
     * ignoring case. The account list is written back after each match.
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
