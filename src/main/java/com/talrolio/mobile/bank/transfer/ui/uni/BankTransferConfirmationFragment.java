package com.talrolio.mobile.bank.transfer.ui.uni;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.framework.BankConductor;
import com.talrolio.mobile.bank.framework.BankServiceCallFactory;
import com.talrolio.mobile.bank.transfer.helper.uni.TransferDetail;
import com.talrolio.mobile.bank.transfer.helper.uni.TransferType;
import com.talrolio.mobile.bank.util.BankStringFormatter;
import com.talrolio.mobile.common.BaseFragment;

/**
 * The transfer just scheduled (the server's answer, "item" in the arguments): its accounts,
 * amount, date, frequency and confirmation; from here the customer reviews their transfers or
 * schedules another. Before that, the transfer that the server checked ("tsd", the verification's
 * answer) is shown for review, and its submit schedules it.
 */
public class BankTransferConfirmationFragment extends BaseFragment {

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.bank_transfer_confirmation, container, false);
		final TransferDetail scheduled = getArguments() == null ? null : (TransferDetail) getArguments().getSerializable("item");
		final TransferDetail transfer = scheduled != null || getArguments() == null ? scheduled
				: (TransferDetail) getArguments().getSerializable("tsd");
		if (scheduled == null && transfer != null) {
			((TextView) view.findViewById(R.id.transfer_confirm_message)).setText(R.string.bank_transfer_review_message);
			for (final int confirmed : new int[] { R.id.transfer_confirm_number_label, R.id.transfer_confirm_number,
					R.id.transfer_confirm_review, R.id.transfer_confirm_another }) {
				view.findViewById(confirmed).setVisibility(View.GONE);
			}
			view.findViewById(R.id.transfer_confirm_submit).setVisibility(View.VISIBLE);
			view.findViewById(R.id.transfer_confirm_submit).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(final View v) {
					BankServiceCallFactory.scheduleTransferCall(transfer).submit();
				}
			});
		}
		if (transfer != null) {
			((TextView) view.findViewById(R.id.transfer_confirm_from)).setText(transfer.fromAccount.getAccountNickNameFormattedText());
			((TextView) view.findViewById(R.id.transfer_confirm_to)).setText(transfer.toAccount.getAccountNickNameFormattedText());
			((TextView) view.findViewById(R.id.transfer_confirm_amount)).setText(BankStringFormatter.convertCentsToDollars(transfer.amount.value));
			((TextView) view.findViewById(R.id.transfer_confirm_date)).setText(BankStringFormatter.formatDate(transfer.sendDate));
			((TextView) view.findViewById(R.id.transfer_confirm_frequency)).setText(transfer.getFormattedFrequency(getActivity()));
			((TextView) view.findViewById(R.id.transfer_confirm_number)).setText(transfer.id);
		}
		view.findViewById(R.id.transfer_confirm_review).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				BankConductor.navigateToReviewTransfers(TransferType.Scheduled, true, null);
			}
		});
		view.findViewById(R.id.transfer_confirm_another).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				BankConductor.navigateToScheduleTransfer(null);
			}
		});
		return view;
	}

	@Override
	public int getActionBarTitle() {
		return R.string.bank_transfer_confirmation_fragment_title;
	}

	@Override
	public int getGroupMenuLocation() {
		return 0;
	}

	@Override
	public int getSectionMenuLocation() {
		return 0;
	}
}
