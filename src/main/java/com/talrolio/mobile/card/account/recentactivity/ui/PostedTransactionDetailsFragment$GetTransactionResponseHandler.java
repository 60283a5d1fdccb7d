/*
 * Receives the result of the transaction-details request that PostedTransactionDetailsFragment
 * sends from onResume after a dispute redirect. It changes the fragment's fields and views
 * directly and keeps no state of its own. On error, an ErrorBean is passed to CardErrorHandlerImpl
 * together with a strong-auth handler. On success, a posted screen gets a new postedDetails and
 * its dispute section is updated in place.
 */
package com.talrolio.mobile.card.account.recentactivity.ui;

import android.view.View;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.account.recentactivity.beans.Details;
import com.talrolio.mobile.card.auth.strong.StrongAuthDefaultResponseHandler;
import com.talrolio.mobile.card.common.CardEventListener;
import com.talrolio.mobile.card.common.net.error.CardErrorCallbackListener;
import com.talrolio.mobile.card.common.utils.Utils;
import com.talrolio.mobile.card.network.error.CardErrorHandlerImpl;
import com.talrolio.mobile.card.network.error.ErrorUtilityImpl;
import com.talrolio.mobile.network.error.bean.ErrorBean;

/**
 * Handles the response of the refreshed transaction details.
 */
class PostedTransactionDetailsFragment$GetTransactionResponseHandler implements CardEventListener
{
    /**
     * Owning fragment; postedDetails, details and the dispute views are read and written through
     * it.
     */
    final PostedTransactionDetailsFragment fragment;
    
    PostedTransactionDetailsFragment$GetTransactionResponseHandler(final PostedTransactionDetailsFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void OnError(final Object errorResponse) {
        // Error responses of any other type are ignored, so nothing is shown and the spinner is
        // left as it is.
        if (errorResponse instanceof ErrorBean) {
            final ErrorUtilityImpl errorUtility = ErrorUtilityImpl.getInstance();
            errorUtility.getErrorMessage(this.fragment.getActivity(), errorUtility.buildErrorCode((ErrorBean)errorResponse));
            // A successful strong authentication only hides the spinner; the details request is
            // not sent again.
            final StrongAuthDefaultResponseHandler saHandler = new StrongAuthDefaultResponseHandler() {
                @Override
                public void onStrongAuthSuccess(final Object response) {
                    Utils.hideSpinner();
                }
                
                @Override
                public void onStrongAuthFailure(final Object response) {
                	super.onStrongAuthFailure(response);
                }
            };
            // Retry and cancel both only hide the spinner.
            new CardErrorHandlerImpl(saHandler, new CardErrorCallbackListener() {
                @Override
                public void onRetry() {
                    Utils.hideSpinner();
                }
                
                @Override
                public void onCancel() {
                    Utils.hideSpinner();
                }
            }).handleError(this.fragment.getActivity(), (ErrorBean)errorResponse);
        }
    }
    
    @Override
    public void onSuccess(final Object responseObject) {
        // A null response leaves the screen as it was.
        if (responseObject != null) {
            final Details detailsResponse = (Details)responseObject;
            // Only the posted template is updated; on a pending screen the response is dropped.
            if (this.fragment.isPosted) {
                // The response must hold at least one non-null entry; the first one replaces
                // postedDetails, which showDisputeStatus reads.
                if (detailsResponse != null && detailsResponse.getDetails() != null && !detailsResponse.getDetails().isEmpty() && detailsResponse.getDetails().get(0) != null) {
                    this.fragment.postedDetails = detailsResponse.getDetails().get(0);
                    // getLinkText must be non-null here. On "View Disputes", details is also
                    // replaced, so onClick and the tag screens read the new entry, and the icon
                    // and status row are refreshed. For any other text, details keeps the old
                    // entry while postedDetails holds the new one.
                    if (this.fragment.postedDetails.getLinkText().equalsIgnoreCase("View Disputes")) {
                        this.fragment.details = detailsResponse;
                        this.fragment.disputeChargeImage.setImageResource(R.drawable.dispute_view_ic);
                        this.fragment.showDisputeStatus();
                    }
                    // The tag separator, the dispute link and line4 are shown whatever the link
                    // text is.
                    this.fragment.tagViewTopSeparator.setVisibility(View.VISIBLE);
                    this.fragment.showViews(this.fragment.disputeLinkLayout, this.fragment.line4);
                }
            }
        }
    }
}
