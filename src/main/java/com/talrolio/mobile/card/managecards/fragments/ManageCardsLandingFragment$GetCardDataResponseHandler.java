package com.talrolio.mobile.card.managecards.fragments;

import android.content.SharedPreferences;
import android.view.View;

import com.talrolio.mobile.card.common.CardEventListener;
import com.talrolio.mobile.card.common.sharedata.CardShareDataStore;
import com.talrolio.mobile.card.common.utils.Utils;
import com.talrolio.mobile.card.managecards.beans.ManageCardsDetails;
import com.talrolio.mobile.card.managecards.utils.ManageCardsUtils;
import com.talrolio.mobile.card.network.error.CardErrorHandlerImpl;
import com.talrolio.mobile.card.network.error.ErrorUtilityImpl;
import com.talrolio.mobile.common.Utils.Type;
import com.talrolio.mobile.network.error.bean.ErrorBean;

@SuppressWarnings("rawtypes")
class ManageCardsLandingFragment$GetCardDataResponseHandler implements CardEventListener {

    ManageCardsLandingFragment$GetCardDataResponseHandler(final ManageCardsLandingFragment fragment) {
        this.fragment = fragment;
    }

    /* (non-Javadoc)
     * @see com.talrolio.mobile.card.common.CardEventListener#OnError(java.lang.Object)
     */
    @Override
    public void OnError(final Object data) {
        // Cleared on success and set on error, so other screens can tell whether the last card
        // load failed.
        ManageCardsUtils.enabled = true;
        // Errors that are not ErrorBean instances are ignored, and the footers keep their previous
        // state.
        if (data instanceof ErrorBean) {
            fragment.footerFailure.setVisibility(View.VISIBLE);
            fragment.footerSuccess.setVisibility(View.GONE);
            Utils.setupFooter(fragment.footerFailure, fragment.context);
            final ErrorUtilityImpl errUtil = ErrorUtilityImpl.getInstance();
            final String errorCode = errUtil.buildErrorCode((ErrorBean) data);
            final String errorMessage = errUtil.getErrorMessage(fragment.context, errorCode);
            // These codes show the message inline on this page instead of going through the shared
            // error handler.
            if (errorCode.equalsIgnoreCase("4032414") || errorCode.equalsIgnoreCase("4032407") ||
                    errorCode.equalsIgnoreCase("5032401") || errorCode.equalsIgnoreCase("4032405") ||
                    errorCode.equalsIgnoreCase("4032416")) {
                fragment.showErrorMessage(errorMessage);
            } else if (errorCode.equalsIgnoreCase("4032415")) {
                fragment.showErrorMessage(errorMessage);
            } else {
                // All other codes go to the shared handler. A strong-auth success from it reloads
                // the card data.
                new CardErrorHandlerImpl(new ManageCardsLandingFragment$ManageCardsErrorResponseHandler(fragment), new ManageCardsLandingFragment$GetCardDataResponseHandler$1(this))
                        .handleError(fragment.context, (ErrorBean) data);
            }
            // A stored success message is thrown away on failure so it cannot appear on a later
            // load.
            final String successMessage = (String) com.talrolio.mobile.common.Utils.getPreference(fragment.context, "show_success_message", 0, Type.STRING, "com.talrolio.mobile.ap");
            if (!com.talrolio.mobile.common.Utils.isBlank(successMessage)) {
                final SharedPreferences preferences = fragment.context.getSharedPreferences("com.talrolio.mobile.ap", 0);
                preferences.edit().remove("show_success_message").commit();
            }

        }
    }

    @Override
    public void onSuccess(final Object data) {
        ManageCardsUtils.enabled = false;
        final ManageCardsDetails manageCardsDetails = (ManageCardsDetails) data;
        final CardShareDataStore cardShareInstance = CardShareDataStore.getInstance(fragment.context);
        // Cached under this key before rendering so other screens can read the latest card
        // details.
        cardShareInstance.putValue("managecarddetails", manageCardsDetails);
        // Must be set before showCardTrackerLayout() reads it.
        fragment.cardTrackerEligible = manageCardsDetails.isCardTrackerEligible();
        fragment.showCardDetails(manageCardsDetails);
        fragment.showCardTrackerLayout();
    }

    final ManageCardsLandingFragment fragment;
}
