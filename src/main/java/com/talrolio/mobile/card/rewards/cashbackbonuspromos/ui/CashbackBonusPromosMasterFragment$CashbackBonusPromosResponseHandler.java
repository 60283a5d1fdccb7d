package com.talrolio.mobile.card.rewards.cashbackbonuspromos.ui;

import com.talrolio.mobile.card.common.CardEventListener;
import com.talrolio.mobile.card.common.utils.Utils;
import com.talrolio.mobile.card.network.error.CardErrorHandlerImpl;
import com.talrolio.mobile.card.rewards.cashbackbonuspromos.beans.CashbackPromotionsAllData;
import com.talrolio.mobile.card.rewards.cashbackbonuspromos.beans.CashbackPromotionsAllJSONData;
import com.talrolio.mobile.card.rewards.cashbackbonuspromos.utils.CashbackBonusPromosUtils;
import com.talrolio.mobile.network.error.bean.ErrorBean;

/**
 * Listener for the SAMSUNGPAY mode. On success it matches promotions against the promotions JSON
 * instead of opening the landing screen.
 */
public class CashbackBonusPromosMasterFragment$CashbackBonusPromosResponseHandler implements CardEventListener {
            final CashbackBonusPromosMasterFragment fragment;
            public CashbackBonusPromosMasterFragment$CashbackBonusPromosResponseHandler(final CashbackBonusPromosMasterFragment fragment) {
                this.fragment = fragment;
            }
            @Override
            public void OnError(Object object) {
                Utils.hideSpinner();
                final ErrorBean error = (ErrorBean) object;
                final CardErrorHandlerImpl handler = new CardErrorHandlerImpl(new CashbackBonusPromosMasterFragment$CashbackBonusPromosErrorResponseHandler(
                        fragment), new CashbackBonusPromosMasterFragment$CashbackBonusPromosResponseHandler$1(this));
                handler.handleError(fragment.getActivity(), error);
            }

            @Override
            public void onSuccess(Object object) {
                // The cached JSON is used when present. Otherwise the JSON is downloaded first,
                // and matching happens in its handler.
                if(CashbackBonusPromosUtils.isCacheMissing(fragment.context)) {
                	fragment.loadRewardsJson((CashbackPromotionsAllData)object);
                }
                else {
                	CashbackPromotionsAllJSONData jsonData = CashbackBonusPromosUtils.loadCache(fragment.context);
                	fragment.matchPromotions((CashbackPromotionsAllData)object, jsonData);
                	
                }
            }
        }
