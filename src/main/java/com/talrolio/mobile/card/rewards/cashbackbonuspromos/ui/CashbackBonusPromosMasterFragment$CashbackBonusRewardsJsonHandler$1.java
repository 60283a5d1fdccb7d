package com.talrolio.mobile.card.rewards.cashbackbonuspromos.ui;

import com.talrolio.mobile.card.common.net.error.CardErrorCallbackListener;
import com.talrolio.mobile.card.common.utils.Utils;

/**
 * Error dialog callbacks for the JSON download. Retry and cancel only close the dialog.
 */
class CashbackBonusPromosMasterFragment$CashbackBonusRewardsJsonHandler$1 implements CardErrorCallbackListener {
  final CashbackBonusPromosMasterFragment$CashbackBonusRewardsJsonHandler handler;

  CashbackBonusPromosMasterFragment$CashbackBonusRewardsJsonHandler$1(CashbackBonusPromosMasterFragment$CashbackBonusRewardsJsonHandler hander) {
    this.handler = hander;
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
