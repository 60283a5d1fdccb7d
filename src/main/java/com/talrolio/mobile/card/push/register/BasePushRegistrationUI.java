package com.talrolio.mobile.card.push.register;

import android.support.v4.app.FragmentActivity;

import com.talrolio.mobile.card.common.CardEventListener;
import com.talrolio.mobile.card.common.utils.Utils;
import com.talrolio.mobile.card.managealerts.ui.ManageAlertsLandingFragment;
import com.talrolio.mobile.card.navigation.CardDrawerActivity;
import com.talrolio.mobile.card.services.push.GetPushData;
import com.talrolio.mobile.card.services.push.PostPushRegistration;
import com.talrolio.mobile.common.BaseFragment;

/**
 *  Base class for the push registration UI classes
 */
public abstract class BasePushRegistrationUI extends BaseFragment implements PushRegistrationUI {

    public final String logTag = BasePushRegistrationUI.class.getSimpleName();

    /**
     * Send the push notification preference to the back end, after a user
     * selects a button for opting into / out of the push notification agreement.
     *
     * @param Yes_No Y: user opted into push notifications, N: user didn't opt into
     *               push notifications
     * @param userId user's Online Id or user token
     */
    protected void postRegistration(final String Yes_No, final String userId) {
        final FragmentActivity context = getActivity();

        final CardEventListener cardEventListener = new CardEventListener() {

            @Override
            public void onSuccess(final Object data) {
                final GetPushData response = (GetPushData) data;
                Utils.log(logTag, "--Response Data -- " + response.resultCode);
                Utils.hideSpinner();
            }

            @Override
            public void OnError(final Object data) {
                Utils.hideSpinner();
            }
        };

        new PostPushRegistration(context, cardEventListener).execute(userId, Yes_No);
        navigateAfterRegistration(Yes_No);
    }


    public void navigateAfterRegistration(final String Yes_No) {

        if (Yes_No.equalsIgnoreCase("Y")) {
            // push notifications enabled.
            // Redirect the user to the "Manage Alerts" screen.
            ((CardDrawerActivity) getActivity()).makeFragmentVisible(new ManageAlertsLandingFragment());
        } else {
            // Users NOT wishing to enable push notifications - go back to the previous screen.
            final CardDrawerActivity activity = getActivity() instanceof CardDrawerActivity ? (CardDrawerActivity) getActivity()
                    : null;
            if (activity != null) {
                getActivity().onBackPressed();
            }
        }
    }

}
