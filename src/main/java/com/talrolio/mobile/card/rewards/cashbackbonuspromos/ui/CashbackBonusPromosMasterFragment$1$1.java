package com.talrolio.mobile.card.rewards.cashbackbonuspromos.ui;

import com.talrolio.mobile.card.common.net.error.CardErrorCallbackListener;
import com.talrolio.mobile.card.common.utils.Utils;

/**
 * Error dialog callbacks for the default promotions fetch. Retry and cancel both only close the
 * dialog; neither one fetches again.
 */
class CashbackBonusPromosMasterFragment$1$1 implements CardErrorCallbackListener {
  final CashbackBonusPromosMasterFragment$1 outerListener;

  CashbackBonusPromosMasterFragment$1$1(CashbackBonusPromosMasterFragment$1 listener) {
    outerListener = listener;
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
