package com.talrolio.mobile.card.balancetransfer.fragments;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.balancetransfer.beans.BtCalculateSavingDataItem;
import com.talrolio.mobile.card.balancetransfer.beans.BtMonthlyPaymentLimit;
import com.talrolio.mobile.card.balancetransfer.beans.BtOffersItem;
import com.talrolio.mobile.card.balancetransfer.listener.BtSeekBarProgressListener;
import com.talrolio.mobile.card.balancetransfer.modal.BtMpeBTDetailsModal;
import com.talrolio.mobile.card.balancetransfer.utils.BtHelper;
import com.talrolio.mobile.card.balancetransfer.utils.BtUtil;
import com.talrolio.mobile.card.balancetransfer.view.BtSeekbar;
import com.talrolio.mobile.card.common.CardEventListener;
import com.talrolio.mobile.card.common.sharedata.CardShareDataStore;
import com.talrolio.mobile.card.common.utils.Utils;
import com.talrolio.mobile.card.network.error.CardErrorHandlerImpl;
import com.talrolio.mobile.card.services.auth.AccountDetails;
import com.talrolio.mobile.network.error.bean.ErrorBean;

/**
 * The monthly payment estimator of an offer: the user slides the monthly payment between the
 * offer's minimum and maximum, and the estimate (how long the payoff takes, month by month) is
 * asked again for each new amount. Its arguments are the offer ("BtOffersItem"), its savings
 * ("BtCalculateSavingDataItem") and the first estimate ("BtMonthlyPaymentLimit").
 */
public class BtMonthlyPaymentEstimator extends BtBaseFragment implements BtSeekBarProgressListener {

	private BtOffersItem offer;

	private BtCalculateSavingDataItem savingData;

	private TextView durationView;

	private LinearLayout barsView;

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.bt_monthly_payment_estimator, container, false);
		offer = (BtOffersItem) getArguments().getSerializable("BtOffersItem");
		savingData = (BtCalculateSavingDataItem) getArguments().getSerializable("BtCalculateSavingDataItem");
		((TextView) view.findViewById(R.id.bt_mpe_offer)).setText(
				Html.fromHtml(offer.getAprText() + " " + offer.getPromoText()));
		durationView = (TextView) view.findViewById(R.id.bt_mpe_duration);
		barsView = (LinearLayout) view.findViewById(R.id.bt_mpe_bars);
		final BtSeekbar seekbar = (BtSeekbar) view.findViewById(R.id.bt_mpe_seekbar);
		seekbar.listener = this;
		seekbar.setValues(whole(savingData.getMinimumMonthlyPymt()), whole(savingData.getMaximumMonthlyPymt()),
				whole(savingData.getDefaultMonthlyPymt()));
		view.findViewById(R.id.bt_mpe_details).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				new BtMpeBTDetailsModal(getActivity(), R.string.close_text, null, offer, savingData, detailsBundle())
						.show();
			}
		});
		showEstimate((BtMonthlyPaymentLimit) getArguments().getSerializable("BtMonthlyPaymentLimit"));
		return view;
	}

	/** A new monthly payment was chosen: the estimate is asked for it. */
	@Override
	public void onProgressChanged(final int amount, final boolean fromUser) {
		BtHelper.requestMonthlyPaymentEstimate(getActivity(), offer.getOfferId(), String.valueOf(amount),
				savingData.getMinimumMonthlyPymt(), BtUtil.getCachedAddedAccounts(getActivity()),
				new BtMonthlyPaymentResponseHandler(this));
	}

	/** Shows how long the payoff takes and the balance month by month. */
	void showEstimate(final BtMonthlyPaymentLimit estimate) {
		durationView.setText(getString(R.string.bt_mpe_duration, estimate.getDuration()));
		barsView.removeAllViews();
		for (final String[] bar : estimate.getBarValuesInArray()) {
			final TextView barView = new TextView(getActivity());
			barView.setText(bar[0] + ": " + BtHelper.formatCurrency(bar[1]));
			barsView.addView(barView);
		}
	}

	private Bundle detailsBundle() {
		final AccountDetails account = (AccountDetails) CardShareDataStore.getInstance(getActivity())
				.getValue(getString(R.string.account_details));
		final Bundle bundle = new Bundle();
		bundle.putString("BalanceBeforeBT", account == null ? "0" : account.currentBalance);
		bundle.putString("MinMonthlyPaymentBeforeBT", savingData.getMinimumMonthlyPymtBfrBT());
		bundle.putString("BalanceAfterBT", savingData.getBalanceafterBT());
		bundle.putString("MinMonthlyPaymentAfterBT", savingData.getMinimumMonthlyPymt());
		return bundle;
	}

	/** "125.50" gives "125": the slider moves in whole dollars. */
	private static String whole(final String amount) {
		return String.valueOf((int) Double.parseDouble(amount.replaceAll(",", "")));
	}

	/** The answer to the estimator's request for a new monthly payment. */
	public static class BtMonthlyPaymentResponseHandler implements CardEventListener {

		private final BtMonthlyPaymentEstimator estimator;

		public BtMonthlyPaymentResponseHandler(final BtMonthlyPaymentEstimator estimator) {
			this.estimator = estimator;
		}

		@Override
		public void onSuccess(final Object data) {
			Utils.hideSpinner();
			estimator.showEstimate((BtMonthlyPaymentLimit) data);
		}

		@Override
		public void OnError(final Object error) {
			Utils.hideSpinner();
			new CardErrorHandlerImpl(null).handleError(estimator.getActivity(), (ErrorBean) error);
		}
	}
}
