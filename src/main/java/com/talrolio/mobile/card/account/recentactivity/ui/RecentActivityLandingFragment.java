package com.talrolio.mobile.card.account.recentactivity.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.account.recentactivity.adapter.RecentActivityAdapter;
import com.talrolio.mobile.card.account.recentactivity.beans.Dates;
import com.talrolio.mobile.card.account.recentactivity.beans.Identifiers;
import com.talrolio.mobile.card.account.recentactivity.beans.PendingTransactions;
import com.talrolio.mobile.card.account.recentactivity.beans.PostedTransactions;
import com.talrolio.mobile.card.account.recentactivity.beans.Transactions;
import com.talrolio.mobile.card.account.recentactivity.components.RecentActivityListFooter;
import com.talrolio.mobile.card.account.recentactivity.components.RecentActivityListHeader;
import com.talrolio.mobile.card.account.recentactivity.components.RecentActivityNoPendingItem;
import com.talrolio.mobile.card.account.recentactivity.components.RecentActivityNoPostedItem;
import com.talrolio.mobile.card.account.recentactivity.components.RecentActivityPendingHeader;
import com.talrolio.mobile.card.account.recentactivity.components.RecentActivityPendingItem;
import com.talrolio.mobile.card.account.recentactivity.components.RecentActivityPostedDate;
import com.talrolio.mobile.card.account.recentactivity.components.RecentActivityPostedHeader;
import com.talrolio.mobile.card.account.recentactivity.components.RecentActivityPostedItem;
import com.talrolio.mobile.card.account.recentactivity.interfaces.RecentActivityDataBindingInterface;
import com.talrolio.mobile.card.account.recentactivity.interfaces.RecentActivityListInterface;
import com.talrolio.mobile.card.account.recentactivity.services.RecentActivityServiceClass;
import com.talrolio.mobile.card.common.CardEventListener;
import com.talrolio.mobile.card.common.utils.Utils;
import com.talrolio.mobile.card.network.error.CardErrorHandlerImpl;
import com.talrolio.mobile.common.BaseChildFragment;
import com.talrolio.mobile.common.BaseMasterFragment;
import com.talrolio.mobile.network.error.bean.ErrorBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The account's transactions for a period: pending ones first, then the posted ones by date. The
 * header's period list comes from the server; choosing a period (which the header reports through
 * showError) loads its transactions, and the footer's load more (hideProgress) the next ones.
 */
public class RecentActivityLandingFragment extends BaseChildFragment implements RecentActivityListInterface,
		CardEventListener {

	private ListView list;

	private RecentActivityListHeader header;

	private final List<Dates> periods = new ArrayList<Dates>();

	private String statementDate;

	private Transactions transactions;

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		final BaseMasterFragment master = (BaseMasterFragment) getParentFragment();
		final String tag = RecentActivityMasterFragment.class.getSimpleName();
		final boolean handset = Utils.isPhone(getActivity());
		list = new ListView(getActivity());
		header = new RecentActivityListHeader(getActivity());
		header.setup(master, tag, this, handset);
		list.addHeaderView(header);
		final RecentActivityListFooter footer = new RecentActivityListFooter(getActivity());
		footer.setup(master, tag, this, handset);
		list.addFooterView(footer);
		list.setAdapter(new RecentActivityAdapter(getActivity(), new ArrayList<RecentActivityDataBindingInterface>(),
				master, null));
		new RecentActivityServiceClass(getActivity()).fetchIdentifiers(new CardEventListener() {
			@Override
			public void onSuccess(final Object data) {
				periods.clear();
				periods.addAll(((Identifiers) data).getDates());
				final ArrayList<String> labels = new ArrayList<String>();
				for (final Dates period : periods) {
					labels.add(period.getDisplayDate());
				}
				header.setDataToSpinner(labels);
			}

			@Override
			public void OnError(final Object error) {
				RecentActivityLandingFragment.this.OnError(error);
			}
		});
		return list;
	}

	/** The header's period was chosen (the label shown): its transactions are loaded. */
	@Override
	public void showError(final String periodLabel) {
		for (final Dates period : periods) {
			if (period.getDisplayDate().equals(periodLabel)) {
				statementDate = period.getStmtDate();
			}
		}
		new RecentActivityServiceClass(getActivity()).fetchTransactions(this, statementDate);
	}

	/** Back to top. */
	@Override
	public void showProgress() {
		list.setSelection(0);
	}

	/** Load more: the period's next transactions. */
	@Override
	public void hideProgress() {
		if (transactions != null && transactions.getLoadMoreLink() != null) {
			new RecentActivityServiceClass(getActivity()).fetchMoreTransactions(new CardEventListener() {
				@Override
				public void onSuccess(final Object data) {
					final Transactions more = (Transactions) data;
					transactions.getPostedTransactions().addAll(more.getPostedTransactions());
					transactions.setLoadMoreLink(more.getLoadMoreLink());
					show(transactions);
				}

				@Override
				public void OnError(final Object error) {
					RecentActivityLandingFragment.this.OnError(error);
				}
			}, statementDate, String.valueOf(transactions.getPostedTransactions().size()));
		}
	}

	@Override
	public void onSuccess(final Object data) {
		transactions = (Transactions) data;
		show(transactions);
	}

	@Override
	public void OnError(final Object error) {
		Utils.hideSpinner();
		if (error instanceof ErrorBean) {
			new CardErrorHandlerImpl(null).handleError(getActivity(), (ErrorBean) error);
		}
	}

	private void show(final Transactions data) {
		Utils.hideSpinner();
		final ArrayList<RecentActivityDataBindingInterface> items = new ArrayList<RecentActivityDataBindingInterface>();
		if (data.getCanSeePending()) {
			items.add(new RecentActivityPendingHeader(data.getPendingtotalTxnAmt()));
			if (data.getPendingTransactions() == null || data.getPendingTransactions().isEmpty()) {
				items.add(new RecentActivityNoPendingItem(getString(R.string.recent_activity_no_pending)));
			} else {
				for (final PendingTransactions pending : data.getPendingTransactions()) {
					items.add(new RecentActivityPendingItem(pending));
				}
			}
		}
		items.add(new RecentActivityPostedHeader(getString(R.string.recent_activity_posted), data.getPostedtotalTxnAmt(),
				data.getPostedPaymentsTotalTxnAmt()));
		if (data.getPostedTransactions() == null || data.getPostedTransactions().isEmpty()) {
			items.add(new RecentActivityNoPostedItem(getString(R.string.recent_activity_no_posted)));
		} else {
			String date = null;
			for (final PostedTransactions posted : data.getPostedTransactions()) {
				final String group = Utils.formatGroupHeaderDate(posted.gettxnDate()).toUpperCase(Locale.US);
				posted.setGroupHeaderFormattedDate(group);
				if (!group.equals(date)) {
					date = group;
					items.add(new RecentActivityPostedDate(group));
				}
				items.add(new RecentActivityPostedItem(posted));
			}
		}
		list.setAdapter(new RecentActivityAdapter(getActivity(), items, (BaseMasterFragment) getParentFragment(), data));
	}
}
