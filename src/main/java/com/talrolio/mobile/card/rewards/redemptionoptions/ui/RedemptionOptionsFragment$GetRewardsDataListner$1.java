package com.talrolio.mobile.card.rewards.redemptionoptions.ui;

import com.talrolio.mobile.card.common.net.error.CardErrorCallbackListener;
import com.talrolio.mobile.card.common.utils.Utils;

/**
 * Retry and cancel on the error dialog only reset the error state. Neither one reloads the
 * partners data.
 */
class RedemptionOptionsFragment$GetRewardsDataListner$1 implements CardErrorCallbackListener {
    final RedemptionOptionsFragment$GetRewardsDataListner listener;

    RedemptionOptionsFragment$GetRewardsDataListner$1(final RedemptionOptionsFragment$GetRewardsDataListner getRewardsDataListner) {
        this.listener = getRewardsDataListner;
    }

    @Override
    public void onRetry() {
        Utils.hideSpinner();
    }

    @Override
    public void onCancel() {
        Utils.hideSpinner();
    }
}
