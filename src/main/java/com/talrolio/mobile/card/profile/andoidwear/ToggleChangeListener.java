/*
 * Turns a user's flip of the wear switch into an update call to the service, and lets flips made
 * by the code pass without one. Before calling, it records the request type on the fragment so
 * that the shared response handler takes the update branch. If the call cannot be started, a
 * generic error is shown whose buttons return to the drawer.
 */
package com.talrolio.mobile.card.profile.andoidwear;

import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.common.net.error.CardErrorBean;
import com.talrolio.mobile.card.common.net.error.CardErrorResponseHandler;
import com.talrolio.mobile.card.common.utils.Utils;
import com.talrolio.mobile.card.error.CardErrorHandlerUi;
import com.talrolio.mobile.card.profile.andoidwear.WearSetUpLandingFrag.RequestType;
import com.talrolio.mobile.card.profile.andoidwear.WearSetUpLandingFrag.WearServiceResponseHandler;
import com.talrolio.mobile.card.profile.quickview.QuickViewServiceCalls;

class ToggleChangeListener implements OnCheckedChangeListener {

    final WearSetUpLandingFrag frag;

    ToggleChangeListener(final WearSetUpLandingFrag frag) {
        this.frag = frag;
    }

    @Override
    public void onCheckedChanged(final CompoundButton buttonView,
            final boolean isChecked) {
        Utils.log("isChecked:" + isChecked);
        /**
         * Toggles made by the code itself set ignoreToggle, so that no service
         * call is made for them.
         */
        if (!frag.ignoreToggle) {

            try {
                // This must be set before the call, because the response handler and the
                // strong-auth handler both read it to choose the update branch.
                frag.requestType = RequestType.UPDATEQUICKVIEWSTATUS;
                QuickViewServiceCalls serviceCall = new QuickViewServiceCalls(
                        frag.getActivity(),true);
                // This sends the state from before the flip, and the success handler inverts
                // wearEnabled from that same value.
                serviceCall.updateQuickViewStatus(frag.wearEnabled,
                        new WearServiceResponseHandler(frag));

            } catch (Exception e) {
                CardErrorBean errorBean = new CardErrorBean(
                        frag.getString(R.string.fast_check_error_tech_diff), true);
                // Passing this listener lets the retry listener reach the fragment through its
                // frag field.
                new CardErrorResponseHandler((CardErrorHandlerUi) frag.getActivity())
                        .handleCardError(errorBean, new ToggleErrorRetryListener(this));
            }
        } else {
           // Clearing the flag here means only the one change made by the code is skipped, and the
           // next user flip calls the service again.
           frag.ignoreToggle = false;
        }
    }

   
    

}
