/*
 * Builds the P2P contact search screen and connects its parts. onCreateView inflates the layout
 * and creates the adapter, which loads all contacts at that point. It then attaches the adapter to
 * the sticky-header list and registers two listeners: the text watcher in $1 filters through the
 * adapter and toggles emptyView, and the click listener in $2 forwards the chosen contact. Both
 * listeners reach adapter and emptyView through the package-private fields, so those fields must
 * be set before any text changes. onResume clears the contact stored for the amount screen.
 */
package com.talrolio.mobile.bank.p2p;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talrolio.mobile.BankMenuItemLocationIndex;
import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.ui.stickyheader.StickyListHeadersListView;
import com.talrolio.mobile.common.BaseFragment;

/**
 * This fragment lets the user search the contacts for P2P.
 *
 */
public class P2PContactSearchFragment extends BaseFragment {

	private StickyListHeadersListView listView;
	private P2PSearchValidateInputField searchField;

	private View rootView;
	P2PContactSearchAadpter adapter;
	TextView emptyView;

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.bank_p2p_contact_search_layout, null);
		searchField = (P2PSearchValidateInputField) rootView.findViewById(R.id.edtP2PSearch);
		listView = (StickyListHeadersListView) rootView.findViewById(R.id.p2p_contact_stickyLst);
		emptyView = (TextView) rootView.findViewById(R.id.p2p_srch_empty_view);
		// A new adapter, with a fresh contact query, is created every time the view is created.
		adapter = new P2PContactSearchAadpter(getActivity());
		listView.setAdapter(adapter);
		listView.setDivider(new ColorDrawable(getResources().getColor(R.color.light_gray)));
		listView.setDividerHeight(1);

		/**
		 * Add text change listener
		 */
		searchField.addTextChangedListener(new P2PContactSearchFragment$1(this));

		// On contact selection the selected contact is passed on
		listView.setOnItemClickListener(new P2PContactSearchFragment$2(this));
		return rootView;
	}

	/* (non-Javadoc)
	 * @see com.talrolio.mobile.common.BaseFragment#getActionBarTitle()
	 */
	@Override
	public int getActionBarTitle() {
		return R.string.section_title_p2p;
	}

	/* (non-Javadoc)
	 * @see com.talrolio.mobile.common.BaseFragment#getGroupMenuLocation()
	 */
	@Override
	public int getGroupMenuLocation() {
		// The group and section menu locations return the same index.
		return BankMenuItemLocationIndex.menuLocationThirtyNine;
	}

	/* (non-Javadoc)
	 * @see com.talrolio.mobile.common.BaseFragment#getSectionMenuLocation()
	 */
	@Override
	public int getSectionMenuLocation() {
		return BankMenuItemLocationIndex.menuLocationThirtyNine;
	}

	@Override
	public void onResume() {
		// Every return to this screen clears the stored contact, so a contact picked before does
		// not carry over.
		super.onResume();

		// reset the contact to null
		P2PAmountFragment.setContact(getActivity(), null);

	}
}
