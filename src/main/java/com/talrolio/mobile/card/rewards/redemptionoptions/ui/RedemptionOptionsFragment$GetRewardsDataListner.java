package com.talrolio.mobile.card.rewards.redemptionoptions.ui;

import android.view.View;

import com.talrolio.mobile.card.common.CardEventListener;
import com.talrolio.mobile.card.network.error.CardErrorHandlerImpl;
import com.talrolio.mobile.card.network.error.ErrorUtilityImpl;
import com.talrolio.mobile.card.rewards.redemptionoptions.beans.PartnersDetailsData;
import com.talrolio.mobile.common.analytics.TrackingHelper;
import com.talrolio.mobile.network.error.bean.ErrorBean;
import com.talrolio.mobile.network.error.bean.ErrorResponseDetails;

import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Locale;

/**
 * Handles the partners-data response by writing straight into the fragment's views. This needs
 * initViews to have run first.
 */
class RedemptionOptionsFragment$GetRewardsDataListner implements CardEventListener {
    final RedemptionOptionsFragment fragment;

    RedemptionOptionsFragment$GetRewardsDataListner(final RedemptionOptionsFragment redemptionOptionsFragment) {
        this.fragment = redemptionOptionsFragment;
    }

    @Override
    public void OnError(final Object error) {
        // Errors that are not an ErrorBean are ignored, and the page stays as initViews left it.
        if (error instanceof ErrorBean) {

            final String errorCode = ErrorUtilityImpl.getInstance()
                    .buildErrorCode((ErrorBean) error);

            final ErrorBean errorBean = (ErrorBean) error;
            // Uses an empty string when the details or status are missing, so the comparison below
            // never meets null.
            final String errorCodeBean=(errorBean.getDetails()!=null && ((ErrorResponseDetails) errorBean
                    .getDetails()).status!=null)?((ErrorResponseDetails) errorBean.getDetails()).status.toString():"";

            // Code 4001608 or status 1608 is not treated as an error. The options list is shown,
            // but the cached amount is kept.
            if(errorCode.equalsIgnoreCase("4001608") || errorCodeBean.equalsIgnoreCase("1608")) {

                this.fragment.errorMessageLayout.setVisibility(View.GONE);
                this.fragment.mainScroll.setVisibility(View.VISIBLE);

            }else{
                final RedemptionOptionsFragment$RedemptionOptionsErrorResponseHandler loginErrorResponse = new RedemptionOptionsFragment$RedemptionOptionsErrorResponseHandler(
                        this.fragment);

                final CardErrorHandlerImpl errorHandler = new CardErrorHandlerImpl(
                        loginErrorResponse, new RedemptionOptionsFragment$GetRewardsDataListner$1(this));
                errorHandler.handleError(this.fragment.context, (ErrorBean) error);
            }

        }
    }

    @Override
    public void onSuccess(final Object response) {

        // A response of another type throws ClassCastException. A null response leaves the page
        // unchanged.
        this.fragment.partnersData = (PartnersDetailsData)response;

        if(this.fragment.partnersData!=null){

            final HashMap<String, Object> map=new HashMap<String, Object>();
            map.put("events", "event3");
            // Two partners with codes A and B send "A|B".
            map.put("my.products",this.fragment.buildModeCodeString(this.fragment.partnersData));
            TrackingHelper.trackPageView(null, map);

            this.fragment.errorMessageLayout.setVisibility(View.GONE);
            this.fragment.mainScroll.setVisibility(View.VISIBLE);

            // A readable available amount replaces the cached one; otherwise the cached one is
            // kept. For example, "25" is shown as "$25.00".
            final String availToRedeem = this.fragment.partnersData.getAvailToRedeem();
            if (availToRedeem != null) {
                try {
                    final Double amount= Double.valueOf(availToRedeem);
                    this.fragment.cashbackValue.setText(NumberFormat.getCurrencyInstance(Locale.US).format(amount));
                } catch (final NumberFormatException e) {
                    // Keep the cached amount.
                }
            }
        }
    }
}
