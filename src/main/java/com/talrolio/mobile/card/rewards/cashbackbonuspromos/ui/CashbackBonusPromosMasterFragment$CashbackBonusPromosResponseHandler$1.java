package com.talrolio.mobile.card.rewards.cashbackbonuspromos.ui;

import com.talrolio.mobile.card.common.net.error.CardErrorCallbackListener;
import com.talrolio.mobile.card.common.utils.Utils;

/**
 * Error dialog callbacks for the SAMSUNGPAY fetch. Retry and cancel only close the dialog and
 * never start another request.
 */
class CashbackBonusPromosMasterFragment$CashbackBonusPromosResponseHandler$1 implements CardErrorCallbackListener {
  final CashbackBonusPromosMasterFragment$CashbackBonusPromosResponseHandler handler;

  CashbackBonusPromosMasterFragment$CashbackBonusPromosResponseHandler$1(CashbackBonusPromosMasterFragment$CashbackBonusPromosResponseHandler hander) {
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
