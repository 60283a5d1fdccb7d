package com.talrolio.mobile.bank.help.uni;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talrolio.mobile.BankMenuItemLocationIndex;
import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.help.ContactUsType;
import com.talrolio.mobile.bank.ui.widgets.BankLayoutFooterTab;
import com.talrolio.mobile.common.BaseFragment;
import com.talrolio.mobile.common.shared.utils.CommonUtils;

/**
 * Contact Us: the bank's customer service numbers to call (tappable); with the argument
 * "contact-type" set to ContactUsType.ALL the card's number as well. In card mode the footer's
 * links are the card's.
 */
public class CustomerServiceContactsFragment extends BaseFragment {

	private boolean cardMode = false;

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.bank_customer_service_contacts, container, false);
		CommonUtils.setupTextLinks(getActivity(), (TextView) view.findViewById(R.id.contact_bank_number), true);
		CommonUtils.setupTextLinks(getActivity(), (TextView) view.findViewById(R.id.contact_card_number), true);
		final Bundle arguments = getArguments();
		final boolean all = arguments != null && arguments.getSerializable("contact-type") == ContactUsType.ALL;
		view.findViewById(R.id.contact_card).setVisibility(all ? View.VISIBLE : View.GONE);
		((BankLayoutFooterTab) view.findViewById(R.id.footer)).setCardMode(cardMode);
		return view;
	}

	public void setCardMode(final boolean cardMode) {
		this.cardMode = cardMode;
	}

	@Override
	public int getActionBarTitle() {
		return R.string.contact_us;
	}

	@Override
	public int getGroupMenuLocation() {
		return BankMenuItemLocationIndex.menuLocationThirtyTwo;
	}

	@Override
	public int getSectionMenuLocation() {
		return BankMenuItemLocationIndex.menuLocationThirtyThree;
	}
}
