package com.talrolio.mobile.card.rewards.redemptionoptions.ui;

import com.talrolio.mobile.card.auth.strong.StrongAuthDefaultResponseHandler;
import com.talrolio.mobile.card.common.utils.Utils;

import org.json.JSONException;

/**
 * Strong-auth handler for a failed load. Success hides the spinner and repeats loadRewardsData,
 * and failure hides it and falls back to the default handling.
 */
class RedemptionOptionsFragment$RedemptionOptionsErrorResponseHandler extends
StrongAuthDefaultResponseHandler {
    final RedemptionOptionsFragment fragment;

    RedemptionOptionsFragment$RedemptionOptionsErrorResponseHandler(
            final RedemptionOptionsFragment redemptionOptionsFragment) {
        this.fragment = redemptionOptionsFragment;
    }

    @Override
    public void onStrongAuthSuccess(final Object data) {
        Utils.hideSpinner();
        try {
            this.fragment.loadRewardsData();
        } catch (final JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStrongAuthFailure(final Object data) {
        Utils.hideSpinner();
        super.onStrongAuthFailure(data);
    }
}
