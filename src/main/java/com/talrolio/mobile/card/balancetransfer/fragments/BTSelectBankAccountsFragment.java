/*
 * Shows the user's bank accounts from the BT cache as a list with a header and a footer, and lets
 * one be picked. A tap on a bank row puts the row's name, number, masked last four and bank bean
 * in CardShareDataStore with bankChanged set to true, then leaves through the master fragment's
 * back handling. The footer link opens an eligible-account modal, and the bottom navigation bar is
 * hidden each time this screen resumes.
 */
package com.talrolio.mobile.card.balancetransfer.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.balancetransfer.adapter.BtSelectBankListAdapter;
import com.talrolio.mobile.card.balancetransfer.beans.BtBanks;
import com.talrolio.mobile.card.balancetransfer.listener.BtBottomNavVisibilityInterface;
import com.talrolio.mobile.card.balancetransfer.utils.BtUtil;
import com.talrolio.mobile.card.common.sharedata.CardShareDataStore;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;
import com.talrolio.mobile.common.ui.modals.EnhancedContentModal;

import java.util.ArrayList;

/**
 * BTSelectBankAccountsFragment displays the list of the user's bank accounts
 * to choose from.
 */

public class BTSelectBankAccountsFragment extends BtBaseFragment {

	private TextView eligibleAccountLink;
	private ListView listView;
	Context activeActivity;
	ArrayList<BtBanks> banks;
	BTMasterFragment masterFragment;

	@Override
	public boolean usesCardDrawer() {

		return false;
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The active activity is read once here and used by loadBanks, the footer links, the
		// eligible modal and the bottom-row cache lookups.
		activeActivity = DiscoverActivityManager.getActiveActivity();

	}

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {

		super.onCreateView(inflater, container, savedInstanceState);

		final View view = inflater.inflate(R.layout.bt_select_bank_account_layout, null);
		// The master is found by the tag "BTMasterFragment" in the activity's fragment manager;
		// the bank click listener calls its onBackPressed to leave this screen.
		masterFragment = (BTMasterFragment) ((FragmentActivity) context).getSupportFragmentManager()
				.findFragmentByTag("BTMasterFragment");

		// Inflating Layout and list view
		listView = (ListView) view.findViewById(R.id.list_banks);

		// Inflating top text layout
		final LayoutInflater topinflater = (LayoutInflater) context.
				getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View headerView = topinflater.inflate(R.layout.view_selectbank_top_layout, null, false);
		// Header and footer are added before loadBanks sets the adapter, an order ListView needs
		// on older Android versions; with the header, position 0 is the header and banks start at
		// position 1.
		listView.addHeaderView(headerView);

		banks = new ArrayList<BtBanks>();

		// Inflating bottom text and links layout
		final LayoutInflater bottomInflater = (LayoutInflater) context.
				getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View footerView = bottomInflater.inflate(R.layout.view_selectbank_bottom_layout, null, false);
		listView.addFooterView(footerView);

		loadBanks();
		eligibleAccountLink = (TextView) footerView.findViewById(R.id.txt_bt_your_eligible_account);

		final RelativeLayout linkFooter = (RelativeLayout) view.findViewById(R.id.footer);
		BtUtil.setupFooterLinks(linkFooter, activeActivity);

		eligibleAccountLink.setOnClickListener(eligibleClickListener);

		listView.setOnItemClickListener(bankClickListener);
		return view;
	}

	private void loadBanks() {

		// With no cached banks the list gets no adapter and banks stays the empty list made in
		// onCreateView.
		if(BtUtil.getCachedBanks(activeActivity) != null){
			banks = BtUtil.getCachedBanks(activeActivity);

			final BtSelectBankListAdapter bankadapter = new BtSelectBankListAdapter(activeActivity, banks);

			listView.setAdapter(bankadapter);
		}

	}

	/**
	 * OnClickListener for opening Eligible Modal
	 */
	OnClickListener eligibleClickListener = new OnClickListener() {

		@Override
		public void onClick(final View view) {
			final EnhancedContentModal modal = new EnhancedContentModal(activeActivity, R.string.bt_your_eligible_account,
					R.string.bt_your_eligible_account_desc, R.string.close_text);
			modal.hideNeedHelpFooter();
			modal.show();
		}

	};

	/**
	 * OnItemclickListener for listview
	 */
	OnItemClickListener bankClickListener = new OnItemClickListener() {

		@Override
		public void onItemClick(final AdapterView<?> parent, final View itemView, final int position,
				final long id) {
			// Rejects the header and the footer: with 3 banks, position 0 is the header, 1 to 3
			// are banks and 4 is the footer, so only 1 to 3 pass.
			if (position < 1 || position > banks.size()) {
				return;
			}
			final TextView tv = (TextView) itemView.findViewById(R.id.bank_account_name);
			final TextView acText = (TextView) itemView.findViewById(R.id.bank_account_no);

			BtUtil.clearBankFields(getActivity());
			
			CardShareDataStore shareDataStore = CardShareDataStore.getInstance(getActivity());

			// The list has a header view, so the bank index is one less than the position
			shareDataStore.putValue("BankName", tv.getText().toString());


			shareDataStore.putValue("AccountNumber", acText.getText().toString());
			// Masked last four and the bean come from the banks list, while the name and number
			// are read from the tapped row's text views.
			shareDataStore.putValue("maskedNumber", banks.get(position - 1).getMaskedAccountNumberLastFour());
			shareDataStore.putValue("bankChanged", true);
			shareDataStore.putValue("BANK_DATA", banks.get(position - 1));

			// Leaves this screen through BTMasterFragment.onBackPressed once all values are
			// stored.
			masterFragment.onBackPressed();
		}
	};

	@Override
	public void onResume() {
		((BtBottomNavVisibilityInterface) getParentFragment()).setBottomNavVisibility(android.view.View.GONE);
		super.onResume();
	}
}
