package com.talrolio.mobile.card.rewards.cashbackbonuspromos.ui;

import com.talrolio.mobile.card.common.CardEventListener;
import com.talrolio.mobile.card.common.utils.Utils;
import com.talrolio.mobile.card.network.error.CardErrorHandlerImpl;
import com.talrolio.mobile.card.rewards.cashbackbonuspromos.beans.CashbackPromotionsAllData;
import com.talrolio.mobile.network.error.bean.ErrorBean;

class CashbackBonusPromosMasterFragment$1 implements CardEventListener {
  final CashbackBonusPromosMasterFragment fragment;

  CashbackBonusPromosMasterFragment$1(CashbackBonusPromosMasterFragment master) {
        fragment = master;        
    }
    
  @Override
  public void OnError(Object obj) {
      // The spinner is hidden before the error dialog appears, so the two are never shown
      // together.
      Utils.hideSpinner();
      final ErrorBean error = (ErrorBean) obj;
      final CardErrorHandlerImpl handler = new CardErrorHandlerImpl(new CashbackBonusPromosMasterFragment$CashbackBonusPromosErrorResponseHandler(
              fragment), new CashbackBonusPromosMasterFragment$1$1(this));
      handler.handleError(fragment.getActivity(), error);
  }

  @Override
  public void onSuccess(Object object) {
      final CashbackPromotionsAllData allData = (CashbackPromotionsAllData)object;
      if(allData != null) {
          if(allData.isMy5percentFeatureFlag() && allData.isMy5percentEligibilityFlag() ) {
              if(allData.isMy5percentAuthRedirectFlag()) {
                  fragment.showMessage(allData.getBbRedirectCode());
              }
              else {
                  fragment.showLandingFragment();
              }
          }
          else{
              fragment.showLandingFragment();
          }
      }
  }
}
