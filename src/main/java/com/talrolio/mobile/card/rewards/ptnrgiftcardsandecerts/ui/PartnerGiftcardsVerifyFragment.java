package com.talrolio.mobile.card.rewards.ptnrgiftcardsandecerts.ui;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.common.CardEventListener;
import com.talrolio.mobile.card.network.error.CardErrorHandlerImpl;
import com.talrolio.mobile.card.rewards.ptnrgiftcardsandecerts.beans.PartnerGiftCardsDetailData;
import com.talrolio.mobile.card.rewards.ptnrgiftcardsandecerts.services.PartnerGiftCardsService;
import com.talrolio.mobile.card.rewards.ptnrgiftcardsandecerts.utils.PartnerGiftCardsConstants.RedeemOption;
import com.talrolio.mobile.common.BaseChildFragment;
import com.talrolio.mobile.network.error.bean.ErrorBean;

import org.json.JSONException;

/**
 * The partner redemption's verify step: the partner, the cashback bonus redeemed and what the
 * customer gets (a gift card mailed, or an e-certificate). Redeem sends the redemption and shows
 * its confirmation (PartnerGiftCardsConfirmationFragment, PartnerECertificateConfirmationFragment);
 * cancel leaves the redemption.
 */
public class PartnerGiftcardsVerifyFragment extends BaseChildFragment implements View.OnClickListener, CardEventListener {

	/** the media codes of the redeem request: what the partner's reward comes as */
	private static final String GIFT_CARD_MEDIA = "GIFTCARD";

	private static final String ECERT_MEDIA = "ECERT";

	private PartnerGiftCardsMasterFragment masterFragment;

	private PartnerGiftCardsDetailData detailData;

	private View redeemButton;

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.partner_gift_cards_verify_page, container, false);
		masterFragment = (PartnerGiftCardsMasterFragment) getActivity().getSupportFragmentManager()
				.findFragmentByTag(PartnerGiftCardsMasterFragment.class.getSimpleName());
		detailData = (PartnerGiftCardsDetailData) getArguments().getSerializable("partnerDetailData");
		((TextView) view.findViewById(R.id.pgc_verify_partner)).setText(Html.fromHtml(detailData.getModeDesc()));
		((TextView) view.findViewById(R.id.pgc_verify_redeemed))
				.setText(getString(R.string.pgc_verify_redeemed, redeemed()));
		((TextView) view.findViewById(R.id.pgc_verify_get)).setText(getString(
				giftCard() ? R.string.pgc_verify_get_gift_card : R.string.pgc_verify_get_ecert,
				getArguments().getString("rewardQuantity"), getArguments().getString("quantitiyToGet")));
		redeemButton = view.findViewById(R.id.pgc_verify_redeem_button);
		redeemButton.setOnClickListener(this);
		view.findViewById(R.id.pgc_verify_cancel_button).setOnClickListener(this);
		return view;
	}

	private boolean giftCard() {
		return masterFragment.redeemOption == RedeemOption.GIFT_CARDS;
	}

	/** @return the cashback bonus redeemed: the reward's amount times the quantity */
	private String redeemed() {
		return String.valueOf(Integer.parseInt(getArguments().getString("quantitiyRedeemed"))
				* Integer.parseInt(getArguments().getString("rewardQuantity")));
	}

	@Override
	public void onClick(final View v) {
		if (v.getId() == R.id.pgc_verify_cancel_button) {
			masterFragment.cancelRedemption();
			return;
		}
		final PartnerGiftCardsService service = new PartnerGiftCardsService(getActivity());
		redeemButton.setEnabled(false);
		try {
			if (giftCard()) {
				service.redeemGiftCard(this, redeemed(), GIFT_CARD_MEDIA, detailData.getModeCode(),
						getArguments().getString("rewardQuantity"));
			} else {
				service.redeemECertificate(this, redeemed(), ECERT_MEDIA, detailData.getModeCode(),
						getArguments().getString("rewardQuantity"));
			}
		} catch (final JSONException e) {
			redeemButton.setEnabled(true);
			com.talrolio.mobile.card.common.utils.Utils.log(getClass().getSimpleName(), e.toString());
		}
	}

	@Override
	public void onSuccess(final Object data) {
		final Bundle arguments = new Bundle();
		final BaseChildFragment confirmation;
		if (giftCard()) {
			arguments.putSerializable("redeemedGiftCardData", (java.io.Serializable) data);
			arguments.putString("rewardQuantity", getArguments().getString("rewardQuantity"));
			arguments.putString("redeemedAmt", redeemed());
			confirmation = new PartnerGiftCardsConfirmationFragment();
		} else {
			arguments.putSerializable("redeemedECertData", (java.io.Serializable) data);
			confirmation = new PartnerECertificateConfirmationFragment();
		}
		confirmation.setArguments(arguments);
		masterFragment.showChildFragment(confirmation);
	}

	@Override
	public void OnError(final Object error) {
		redeemButton.setEnabled(true);
		if (error instanceof ErrorBean) {
			new CardErrorHandlerImpl(null).handleError(getActivity(), (ErrorBean) error);
		}
	}
}
