package com.talrolio.mobile.bank.transfer.uni;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.talrolio.mobile.bank.DynamicDataFragment;
import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.account.helper.TransferDeletionType;
import com.talrolio.mobile.bank.account.services.ActivityDetail;
import com.talrolio.mobile.bank.ui.modals.BankSimpleContentModal;
import com.talrolio.mobile.common.DiscoverModalManager;
import com.talrolio.mobile.bank.framework.BankServiceCallFactory;
import com.talrolio.mobile.bank.transfer.helper.uni.ListTransferDetail;
import com.talrolio.mobile.bank.transfer.helper.uni.TransferDetail;
import com.talrolio.mobile.bank.transfer.helper.uni.TransferType;
import com.talrolio.mobile.bank.util.BankStringFormatter;
import com.talrolio.mobile.common.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The customer's transfers of one kind ("transfer-type" in the arguments: scheduled, or the
 * history), fetched as the screen opens and again when the other tab is chosen; a message
 * ("message") may stand above them. A scheduled transfer tapped is deleted once confirmed: a
 * one-time transfer, or the next of a series (the series goes on from the date after).
 */
public class BankReviewTransfersFragment extends BaseFragment implements DynamicDataFragment {

	private final List<TransferDetail> transfers = new ArrayList<TransferDetail>();

	private final TransfersAdapter adapter = new TransfersAdapter();

	private TextView empty;

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.bank_review_transfers, container, false);
		final Bundle arguments = getArguments() == null ? new Bundle() : getArguments();
		final TextView message = (TextView) view.findViewById(R.id.review_transfers_message);
		message.setText(arguments.getString("message"));
		message.setVisibility(arguments.getString("message") == null ? View.GONE : View.VISIBLE);
		empty = (TextView) view.findViewById(R.id.review_transfers_empty);
		((ListView) view.findViewById(R.id.review_transfers_list)).setAdapter(adapter);
		((ListView) view.findViewById(R.id.review_transfers_list)).setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(final AdapterView<?> parent, final View row, final int position, final long id) {
				confirmDelete(adapter.getItem(position));
			}
		});
		view.findViewById(R.id.review_transfers_scheduled).setOnClickListener(new TabListener(TransferType.Scheduled));
		view.findViewById(R.id.review_transfers_history).setOnClickListener(new TabListener(TransferType.History));
		final TransferType type = (TransferType) arguments.getSerializable("transfer-type");
		BankServiceCallFactory.getTransfersCall(type == null ? TransferType.Scheduled : type, false).submit();
		return view;
	}

	/** Asks before the transfer (one-time) or its next one (a series) is deleted at the server. */
	private void confirmDelete(final TransferDetail transfer) {
		if (transfer.links == null || transfer.links.get("self") == null) {
			return;
		}
		final boolean series = transfer.links.containsKey("deleteAll");
		final BankSimpleContentModal modal = new BankSimpleContentModal(getActivity(), R.string.bank_delete_transfer_title,
				series ? R.string.bank_delete_next_transfer_alert_msg : R.string.bank_delete_transfer_text, R.string.bank_yes_delete);
		modal.hideNeedHelp();
		modal.getBottomView().getButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				modal.dismiss();
				final ActivityDetail item = new ActivityDetail();
				item.id = transfer.id;
				item.links = transfer.links;
				BankServiceCallFactory.deleteTransferCall(item, series ? TransferDeletionType.DELETE_NEXT_TRANSFER
						: TransferDeletionType.DELETE_ONE_TIME_TRANSFER, false).submit();
			}
		});
		DiscoverModalManager.setActiveModal(modal);
		modal.show();
	}

	/** The transfers fetched ("data1"), or none. */
	@Override
	public void handleReceivedData(final Bundle receivedData) {
		final ListTransferDetail detail = (ListTransferDetail) receivedData.getSerializable("data1");
		transfers.clear();
		if (detail != null && detail.transfers != null) {
			transfers.addAll(detail.transfers);
		}
		empty.setVisibility(transfers.isEmpty() ? View.VISIBLE : View.GONE);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void refreshListener() {
	}

	@Override
	public boolean getIsLoadingMore() {
		return false;
	}

	@Override
	public int getActionBarTitle() {
		return R.string.bank_review_transfers_fragment_title;
	}

	@Override
	public int getGroupMenuLocation() {
		return 0;
	}

	@Override
	public int getSectionMenuLocation() {
		return 0;
	}

	/** A tab fetches the transfers of its kind. */
	private static final class TabListener implements View.OnClickListener {

		private final TransferType type;

		TabListener(final TransferType type) {
			this.type = type;
		}

		@Override
		public void onClick(final View v) {
			BankServiceCallFactory.getTransfersCall(type, false).submit();
		}
	}

	/** A transfer a row: where to, how much, when, how often and from where. */
	private final class TransfersAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return transfers.size();
		}

		@Override
		public TransferDetail getItem(final int position) {
			return transfers.get(position);
		}

		@Override
		public long getItemId(final int position) {
			return position;
		}

		@Override
		public View getView(final int position, final View convertView, final ViewGroup parent) {
			final View row = convertView != null ? convertView
					: LayoutInflater.from(parent.getContext()).inflate(R.layout.bank_review_transfers_item, parent, false);
			final TransferDetail transfer = getItem(position);
			((TextView) row.findViewById(R.id.review_transfer_to)).setText(transfer.toAccount.getAccountNickNameFormattedText());
			((TextView) row.findViewById(R.id.review_transfer_amount)).setText(transfer.amount.formatted);
			((TextView) row.findViewById(R.id.review_transfer_details)).setText(getString(R.string.bank_review_transfer_details,
					BankStringFormatter.formatDate(transfer.sendDate), transfer.getFormattedFrequency(parent.getContext()),
					transfer.fromAccount.getAccountNickNameFormattedText()));
			return row;
		}
	}
}
