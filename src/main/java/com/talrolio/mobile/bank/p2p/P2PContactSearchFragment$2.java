/*
 * Passes the tapped contact on to the conductor, packed in a Bundle under the key "p2p_contact".
 */
package com.talrolio.mobile.bank.p2p;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.talrolio.mobile.bank.framework.BankConductor;

/**
 * Passes the clicked contact on to the conductor.
 */
class P2PContactSearchFragment$2 implements android.widget.AdapterView.OnItemClickListener  {

	final P2PContactSearchFragment fragment;

	P2PContactSearchFragment$2(final P2PContactSearchFragment p2PContactSearchFragment) {
		fragment = p2PContactSearchFragment;
	}

	@Override
	public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {

		final P2PContactSearchAadpter.ItemViewHolder holder = (P2PContactSearchAadpter.ItemViewHolder) view.getTag();

		// The contact is taken from the parent's adapter at the clicked position, cast to
		// P2PContact, and stored as a Serializable.
		final P2PContact contact = (P2PContact) parent.getItemAtPosition(position); 	
		final Bundle args = new Bundle();
		args.putSerializable("p2p_contact", contact);
		BankConductor.navigateWithContact(args);

	}
}
