package com.talrolio.mobile.card.rewards.cashbackbonuspromos.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.common.CardEventListener;
import com.talrolio.mobile.card.network.error.CardErrorHandlerImpl;
import com.talrolio.mobile.card.rewards.cashbackbonuspromos.adapter.CashbackBonusPromosListAdaptor;
import com.talrolio.mobile.card.rewards.cashbackbonuspromos.beans.CashBackPromotionsData;
import com.talrolio.mobile.card.rewards.cashbackbonuspromos.beans.CashBackPromotionsJSONData;
import com.talrolio.mobile.card.rewards.cashbackbonuspromos.beans.CashbackPromotionsAllData;
import com.talrolio.mobile.card.rewards.cashbackbonuspromos.beans.CashbackPromotionsAllJSONData;
import com.talrolio.mobile.card.rewards.cashbackbonuspromos.services.CashbackBonusPromosServiceClass;
import com.talrolio.mobile.card.rewards.cashbackbonuspromos.utils.CashbackBonusPromosUtils;
import com.talrolio.mobile.common.BaseChildFragment;
import com.talrolio.mobile.network.error.bean.ErrorBean;

import java.util.ArrayList;

/**
 * The cashback bonus promotions' list: the card's promotions (the rewards service) that the
 * promotions' texts (their JSON, cached once downloaded) describe, each with whether the customer
 * signed up for it. A promotion opens its sign-up (CashbackBonusPromosListAdaptor).
 */
public class CashbackBonusPromosLandingFragment extends BaseChildFragment {

	private ListView list;

	private CashbackPromotionsAllData promotions;

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.cbb_promos_landing, container, false);
		list = (ListView) view.findViewById(R.id.cbb_promos_list);
		list.setEmptyView(view.findViewById(R.id.cbb_promos_empty));
		final CashbackBonusPromosServiceClass service = new CashbackBonusPromosServiceClass(getActivity());
		service.fetchPromotions(new Listener() {

			@Override
			public void onSuccess(final Object data) {
				promotions = (CashbackPromotionsAllData) data;
				final CashbackPromotionsAllJSONData texts = CashbackBonusPromosUtils.loadCache(getActivity());
				if (texts != null) {
					show(texts);
				} else {
					service.fetchPromotionsJson(new Listener() {

						@Override
						public void onSuccess(final Object json) {
							CashbackBonusPromosUtils.saveCache(getActivity(), (CashbackPromotionsAllJSONData) json);
							show((CashbackPromotionsAllJSONData) json);
						}
					});
				}
			}
		});
		return view;
	}

	/** Lists each promotion of the card that a text describes (its code, incentive type and code). */
	private void show(final CashbackPromotionsAllJSONData texts) {
		final ArrayList<CashBackPromotionsJSONData> shown = new ArrayList<CashBackPromotionsJSONData>();
		final ArrayList<Boolean> enrolled = new ArrayList<Boolean>();
		if (promotions.getPromotionOutputList() != null && texts.getPromotions() != null) {
			for (final CashBackPromotionsData promotion : promotions.getPromotionOutputList()) {
				final String code = promotion.getPromoCode() + "_" + promotions.getIncentiveTypeCode();
				for (final CashBackPromotionsJSONData text : texts.getPromotions()) {
					if (text.getCode().contains(code)
							&& text.getIncentiveTypeCodes().contains(promotions.getIncentiveCode())) {
						shown.add(text);
						enrolled.add(promotion.getIsEnrolled());
						break;
					}
				}
			}
		}
		list.setAdapter(new CashbackBonusPromosListAdaptor(getActivity(), shown, enrolled));
	}

	/** A call's errors go to the card's error handler. */
	private abstract class Listener implements CardEventListener {

		@Override
		public void OnError(final Object error) {
			if (error instanceof ErrorBean) {
				new CardErrorHandlerImpl(null).handleError(getActivity(), (ErrorBean) error);
			}
		}
	}
}
