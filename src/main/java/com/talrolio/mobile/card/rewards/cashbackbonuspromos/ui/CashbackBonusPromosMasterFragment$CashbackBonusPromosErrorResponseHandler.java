package com.talrolio.mobile.card.rewards.cashbackbonuspromos.ui;

import com.talrolio.mobile.card.auth.strong.StrongAuthDefaultResponseHandler;
import com.talrolio.mobile.card.common.utils.Utils;

/**
 * After the strong-auth step succeeds, the whole promotions fetch restarts from the beginning.
 */
class CashbackBonusPromosMasterFragment$CashbackBonusPromosErrorResponseHandler extends StrongAuthDefaultResponseHandler {
  final CashbackBonusPromosMasterFragment fragment;
  CashbackBonusPromosMasterFragment$CashbackBonusPromosErrorResponseHandler(final CashbackBonusPromosMasterFragment fragment) {
      this.fragment = fragment;
  }
  
  @Override
  public void onSuccess(final Object object) {
      Utils.hideSpinner();
      fragment.fetchPromotions();
  }

  @Override
  public void onStrongAuthFailure(Object object) {
      Utils.hideSpinner();
      super.onStrongAuthFailure(object);
  }
}
