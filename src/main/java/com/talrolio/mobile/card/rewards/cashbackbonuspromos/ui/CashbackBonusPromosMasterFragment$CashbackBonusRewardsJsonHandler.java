package com.talrolio.mobile.card.rewards.cashbackbonuspromos.ui;

import com.talrolio.mobile.card.common.CardEventListener;
import com.talrolio.mobile.card.common.utils.Utils;
import com.talrolio.mobile.card.network.error.CardErrorHandlerImpl;
import com.talrolio.mobile.card.rewards.cashbackbonuspromos.beans.CashbackPromotionsAllData;
import com.talrolio.mobile.card.rewards.cashbackbonuspromos.beans.CashbackPromotionsAllJSONData;
import com.talrolio.mobile.card.rewards.cashbackbonuspromos.utils.CashbackBonusPromosUtils;
import com.talrolio.mobile.network.error.bean.ErrorBean;

/**
 * Listener for the promotions JSON download. It carries the promotions data that the JSON is
 * matched against.
 */
public class CashbackBonusPromosMasterFragment$CashbackBonusRewardsJsonHandler implements CardEventListener {
        final CashbackBonusPromosMasterFragment fragment;
        private CashbackPromotionsAllData rewardsData;
        public CashbackBonusPromosMasterFragment$CashbackBonusRewardsJsonHandler(final CashbackBonusPromosMasterFragment fragment,
                CashbackPromotionsAllData cpad) {
            this.fragment = fragment;
            this.rewardsData = cpad;
        }
        @Override
        public void OnError(Object object) {
            Utils.hideSpinner();
            new CardErrorHandlerImpl(new CashbackBonusPromosMasterFragment$CashbackBonusRewardsErrorResponseHandler(
                  fragment, rewardsData),
                    new CashbackBonusPromosMasterFragment$CashbackBonusRewardsJsonHandler$1(this))
            .handleError(fragment.getActivity(), 
                (ErrorBean) object);
        }
        
        @Override
        public void onSuccess(Object object) {
        	CashbackPromotionsAllJSONData jsonData = (CashbackPromotionsAllJSONData)object;
        	// The JSON is cached before matching, so the next fetch can skip the download.
        	CashbackBonusPromosUtils.saveCache(fragment.context, jsonData);
        	fragment.matchPromotions(rewardsData,  jsonData);  
        }
      }
