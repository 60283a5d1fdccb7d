package com.talrolio.mobile.bank.account.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.framework.BankConductor;
import com.talrolio.mobile.bank.framework.BankServiceCallFactory;
import com.talrolio.mobile.bank.framework.BankUser;
import com.talrolio.mobile.bank.services.account.Account;
import com.talrolio.mobile.bank.account.services.ActivityDetailType;
import com.talrolio.mobile.bank.account.services.GetActivityServerCall;
import com.talrolio.mobile.bank.ui.stickyheader.StickyListHeadersAdapter;
import com.talrolio.mobile.bank.ui.table.BaseTableAccountSummary;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The signed-in bank customer's home: their accounts, by section (checking, savings, retirement,
 * loans), each with its nickname, last digits and balance, under the greeting and the alerts.
 * Tapping an account opens its activity.
 */
public class BankAccountSummaryFragment extends BaseTableAccountSummary {

	/** The accounts the summary lists, in the order shown. */
	public static List<Account> accountSummaryItems = new ArrayList<Account>();

	/** The summary's state across rotations (the list's position). */
	public static Bundle summaryBundle = new Bundle();

	/** The summary's background and its quick links, shown again when the summary comes back. */
	public static View viewBackground;

	public static View quickLinks;

	private static final String[] SECTIONS = { Account.ACCOUNT_CHECKING, Account.ACCOUNT_SAVINGS, Account.ACCOUNT_IRA,
			Account.ACCOUNT_LOAN, Account.ACCOUNT_EXTERNAL };

	private final SummaryAdapter adapter = new SummaryAdapter();

	private View header;

	/** The summary keeps its state in its arguments (BaseTableAccountSummary), empty at first. */
	public BankAccountSummaryFragment() {
		setArguments(new Bundle());
	}

	@Override
	public void setupViews() {
		viewBackground = rootView.findViewById(R.id.account_summary_background);
		quickLinks = rootView.findViewById(R.id.quick_links);
		getTableListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
				final Object item = parent.getItemAtPosition(position);
				if (item instanceof Account) {
					openAccount((Account) item);
				}
			}
		});
		loadAccounts();
	}

	/** Lists the customer's accounts by section, in the order the sections are named. */
	private void loadAccounts() {
		accountSummaryItems.clear();
		if (BankUser.instance().hasAccounts()) {
			accountSummaryItems.addAll(BankUser.instance().getAccounts().accounts);
		}
		final List<String> order = java.util.Arrays.asList(SECTIONS);
		Collections.sort(accountSummaryItems, new Comparator<Account>() {
			@Override
			public int compare(final Account a, final Account b) {
				return section(order, a) - section(order, b);
			}
		});
		refreshAdapter();
	}

	private static int section(final List<String> order, final Account account) {
		final int index = order.indexOf(account.getGroupCategory());
		return index < 0 ? order.size() : index;
	}

	/** The account's activity (its posted items) opens. */
	private void openAccount(final Account account) {
		BankConductor.prepareAccountActivity();
		BankUser.instance().setCurrentAccount(account);
		final GetActivityServerCall activity = BankServiceCallFactory.getActivityCall(account.getLink("postedActivity"),
				ActivityDetailType.Posted);
		activity.getExtras().putBoolean("Activitypage", true);
		activity.getExtras().putSerializable("acct-info", account);
		activity.submit();
	}

	@Override
	public void setupAccountHeader() {
		final TextView greeting = (TextView) getHeaderView().findViewById(R.id.account_summary_greeting);
		greeting.setText(getString(R.string.account_summary_greeting, getDisplayName().trim()));
	}

	@Override
	public View getHeaderView() {
		if (header == null) {
			header = LayoutInflater.from(getActivity()).inflate(R.layout.bank_account_summary_header, null);
		}
		return header;
	}

	@Override
	public void setupFooter() {
		if (getFooter() != null) {
			getFooter().hideAll();
		}
	}

	@Override
	public void setupListeners() {
	}

	@Override
	protected boolean canLoadMore() {
		return false;
	}

	@Override
	protected void loadMore() {
	}

	@Override
	public BaseAdapter getListAdapter() {
		return adapter;
	}

	@Override
	public Bundle getPageState() {
		final Bundle state = new Bundle();
		if (getTableListView() != null) {
			state.putInt("position", getTableListView().getFirstVisiblePosition());
		}
		return state;
	}

	@Override
	public void restoreState(final Bundle bundle) {
		if (bundle != null && getTableListView() != null) {
			getTableListView().setSelection(bundle.getInt("position"));
		}
	}

	@Override
	public void onPause() {
		summaryBundle = getPageState();
		super.onPause();
	}

	@Override
	public void handleReceivedData(final Bundle receivedData) {
		loadAccounts();
	}

	@Override
	public void onRefresh() {
		BankUser.instance().refreshBankAccounts(true);
	}

	@Override
	public void onLoadMore() {
	}

	@Override
	public void onTimeOut() {
	}

	@Override
	public int getActionBarTitle() {
		return R.string.account_summary_title;
	}

	@Override
	public int getGroupMenuLocation() {
		return 0;
	}

	@Override
	public int getSectionMenuLocation() {
		return 0;
	}

	/** The accounts, with a header for each section: the section's name. */
	private final class SummaryAdapter extends BaseAdapter implements StickyListHeadersAdapter {

		@Override
		public int getCount() {
			return accountSummaryItems.size();
		}

		@Override
		public Account getItem(final int position) {
			return accountSummaryItems.get(position);
		}

		@Override
		public long getItemId(final int position) {
			return position;
		}

		@Override
		public View getView(final int position, final View convertView, final ViewGroup parent) {
			final View row = convertView != null ? convertView
					: LayoutInflater.from(parent.getContext()).inflate(R.layout.bank_account_summary_item, parent, false);
			final Account account = getItem(position);
			((TextView) row.findViewById(R.id.account_summary_name)).setText(account.getAccountNickNameFormattedText());
			((TextView) row.findViewById(R.id.account_summary_balance))
					.setText(account.balance == null ? "" : account.balance.formatted);
			return row;
		}

		@Override
		public View getHeaderView(final int position, final View convertView, final ViewGroup parent) {
			final TextView header = convertView instanceof TextView ? (TextView) convertView
					: (TextView) LayoutInflater.from(parent.getContext()).inflate(R.layout.bank_account_summary_section, parent, false);
			header.setText(sectionTitle(getItem(position).getGroupCategory()));
			return header;
		}

		@Override
		public long getHeaderId(final int position) {
			return section(java.util.Arrays.asList(SECTIONS), getItem(position));
		}
	}

	private int sectionTitle(final String category) {
		if (Account.ACCOUNT_CHECKING.equals(category)) {
			return R.string.account_summary_checking;
		} else if (Account.ACCOUNT_SAVINGS.equals(category)) {
			return R.string.account_summary_savings;
		} else if (Account.ACCOUNT_IRA.equals(category)) {
			return R.string.account_summary_ira;
		} else if (Account.ACCOUNT_EXTERNAL.equals(category)) {
			return R.string.account_summary_external;
		}
		return R.string.account_summary_loans;
	}
}
