package com.talrolio.mobile.card.freezeaccount.fragments;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.common.CardEventListener;
import com.talrolio.mobile.common.ui.modals.EnhancedContentModal;
import com.talrolio.mobile.card.freezeaccount.beans.FreezeAccountDetails;
import com.talrolio.mobile.card.network.error.CardErrorHandlerImpl;
import com.talrolio.mobile.card.network.error.ErrorUtilityImpl;
import com.talrolio.mobile.network.error.bean.ErrorBean;

/**
 * Response handler which gets called when web call for unfreezing is completed
 */
class FreezeAccUnFreezeFragment$GetUnFreezeAccountDataResponseHandler
    implements CardEventListener
{
    final FreezeAccUnFreezeFragment fragment;

    /**
     * Errors that are not an ErrorBean are ignored, with no message shown.
     */
    @Override
    public void OnError(Object obj)
    {
        if(obj instanceof ErrorBean)
        {
            ErrorBean errorbean = (ErrorBean)obj;
            // This is a substring match, so any status containing "401" starts strong
            // authentication instead of showing the error modal.
            if(errorbean.getStatus().contains("401"))
            {
                (new CardErrorHandlerImpl(fragment.authResponseHandler,
                        new FreezeAccUnFreezeFragment$GetUnFreezeAccountDataResponseHandler$1(this)))
                        .handleError(fragment.getActivity(), errorbean);
            } else
            {
                ErrorUtilityImpl errorutilityimpl = ErrorUtilityImpl.getInstance();
                // The built error code selects both the message and the title placed into the
                // modal.
                String s = errorutilityimpl.buildErrorCode((ErrorBean)obj);
                String s1 = errorutilityimpl.getErrorMessage(fragment.activity, s);
                String s2 = errorutilityimpl.getErrorTitle(fragment.activity, s);
                EnhancedContentModal enhancedcontentmodal = new EnhancedContentModal(fragment.activity, R.string.E_T_4032420, R.string.E_4032420, R.string.close_text);
                enhancedcontentmodal.setContent(s1, true);
                enhancedcontentmodal.setIcon(R.drawable.exclamation_red_img);
                enhancedcontentmodal.setTitleText(s2);
                enhancedcontentmodal.setErrorIconVisible(true);
                enhancedcontentmodal.prepareLayout();
                enhancedcontentmodal.show();
            }
        }
    }

    /**
     * Results of any other type are dropped, and the wallet checks do not run.
     */
    @Override
    public void onSuccess(Object obj)
    {
        // If we get an account we can continue
        if(obj instanceof FreezeAccountDetails)
            fragment.proceedWithUnfreeze();
    }

    FreezeAccUnFreezeFragment$GetUnFreezeAccountDataResponseHandler(FreezeAccUnFreezeFragment fragment)
    {
        this.fragment = fragment;
    }
}
