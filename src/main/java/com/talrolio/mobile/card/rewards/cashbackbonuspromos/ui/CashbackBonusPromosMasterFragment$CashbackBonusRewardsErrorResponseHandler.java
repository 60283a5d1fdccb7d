package com.talrolio.mobile.card.rewards.cashbackbonuspromos.ui;

import com.talrolio.mobile.card.auth.strong.StrongAuthDefaultResponseHandler;
import com.talrolio.mobile.card.common.utils.Utils;
import com.talrolio.mobile.card.rewards.cashbackbonuspromos.beans.CashbackPromotionsAllData;

/**
 * Holds on to the promotions data, so a retry after strong auth reloads only the JSON. The
 * promotions themselves are not fetched again.
 */
class CashbackBonusPromosMasterFragment$CashbackBonusRewardsErrorResponseHandler extends 
  StrongAuthDefaultResponseHandler {
  final CashbackBonusPromosMasterFragment fragment;
  private CashbackPromotionsAllData rewardsData;
public CashbackBonusPromosMasterFragment$CashbackBonusRewardsErrorResponseHandler(final CashbackBonusPromosMasterFragment fragment, CashbackPromotionsAllData cpad) {
    this.fragment = fragment;
    this.rewardsData = cpad;
  }
  
  @Override
  public void onSuccess(final Object object) {
      Utils.hideSpinner();
      fragment.loadRewardsJson(rewardsData);
  }

  @Override
  public void onStrongAuthFailure(Object object) {
      Utils.hideSpinner();
      super.onStrongAuthFailure(object);
  }
}
