package com.talrolio.mobile.bank.framework;

import android.app.Activity;

import com.talrolio.mobile.bank.error.BankErrorHandler;
import com.talrolio.mobile.common.facade.FacadeFactory;
import com.talrolio.mobile.common.highlightedfeatures.utils.HFUtils;
import com.talrolio.mobile.common.login.LoginActivity;
import com.talrolio.mobile.common.portalpage.utils.PortalCacheDataUtils;
import com.talrolio.mobile.common.portalpage.utils.PortalUtils;
import com.talrolio.mobile.common.shared.net.NetworkRequestListener;

/**
 * Request listener that navigates the user once the request succeeds.
 *
 * onSuccess navigates based on the cached portal data.
 * onFailure shows an error.
 *
 *
 */
class BankNetworkServiceCallManagerRequestListener implements NetworkRequestListener {

    /**
     * Reference to the call manager that this request object was created in
     */
    final BankNetworkServiceCallManager manager;

    /**
     * Reference to the activity that needs to handle this response
     */
    final Activity activity;

    /**
     * C'tor
     * @param manager Reference to the network service call manager that owns this request listener
     * @param activity Reference to the activity that needs to handle the callback
     */
    BankNetworkServiceCallManagerRequestListener(final BankNetworkServiceCallManager manager,
                                             final Activity activity) {
        this.manager = manager;
        this.activity = activity;
    }

    /**
     * Navigates using the cached portal data: with multiple accounts to a deep link, the highlighted
     * features or the portal, otherwise to the home of the first card account.
     */
    @Override
    public void onSuccess(final Object response) {

        // With multiple accounts, a non-empty deep link on the user takes priority. Next come the
        // highlighted features, and otherwise the portal. If BankUser.instance() is null, the deep
        // link check is skipped.
        if (PortalCacheDataUtils.getInstance().getMultipleAccounts()) {

            if (BankUser.instance() != null && !"".equals(BankUser.instance().getDeepLinkValue())) {
                PortalUtils.navToBankDeeplink(activity);
            } else if (HFUtils.shouldShowHighlightedFeatures(activity)) {
                HFUtils.showHighlightedFeatures(activity);
            } else {
                PortalUtils.navToPortalPage();
            }
        } else {
            // This path needs at least one card account, or indexing [0] throws. The account used
            // is the first key in the key set's iteration order. The activity must be a
            // LoginActivity for the cast.
            final String accountId = (String) PortalCacheDataUtils.getInstance().getAccountDetails()
                    .getCardAccountsMap().keySet().toArray()[0];
            FacadeFactory.getPortalPageFacade()
                    .navToCardHome(((LoginActivity) activity).getContext(), accountId);
        }
    }

    /**
     * method which navigates the user to the error page screen if there's a failure with the services.
     */
    @Override
    public void onFailure(final Object errorResponse) {

        // Outside LoginActivity, every failure is reported as HTTP 500 whatever errorResponse
        // holds. Only LoginActivity passes the actual error response on.
        if (!(activity instanceof LoginActivity)) {
            final BankErrorHandler er = BankErrorHandler.getInstance();
            er.handleHttpError(500);
        } else {
            FacadeFactory.getPortalPageFacade()
                    .handleErrorScenario(((LoginActivity) activity).getContext(), errorResponse);
        }
    }
}
