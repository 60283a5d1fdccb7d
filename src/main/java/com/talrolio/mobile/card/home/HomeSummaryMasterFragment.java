package com.talrolio.mobile.card.home;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.common.sharedata.CardShareDataStore;
import com.talrolio.mobile.card.services.auth.AccountDetails;
import com.talrolio.mobile.common.BaseMasterFragment;

/**
 * The card app's home: the signed-in account's summary (the card, its balance and available
 * credit, the payment due and the last payment).
 */
public class HomeSummaryMasterFragment extends BaseMasterFragment {

	@Override
	public int getActionBarTitle() {
		return R.string.home_summary_title;
	}

	@Override
	public void populateContent() {
		final ViewGroup frame = (ViewGroup) getView().findViewById(R.id.left_frame);
		frame.removeAllViews();
		final View summary = getActivity().getLayoutInflater().inflate(R.layout.home_summary, frame, true);
		final AccountDetails account = (AccountDetails) CardShareDataStore.getInstance(getActivity())
				.getValue(getString(R.string.account_details));
		if (account == null) {
			return;
		}
		final String name = account.mailingAddress != null ? account.mailingAddress.firstName
				: account.primaryCardMember != null ? account.primaryCardMember.nameOnCard : null;
		show(summary, R.id.home_summary_welcome, name == null ? null : getString(R.string.home_summary_welcome, name));
		show(summary, R.id.home_summary_card, getString(R.string.home_summary_card, account.cardTypeName,
				account.lastFourAcctNbr));
		show(summary, R.id.home_summary_current_balance, account.currentBalance);
		show(summary, R.id.home_summary_available_credit, account.availableCredit);
		show(summary, R.id.home_summary_credit_limit, account.creditLimit);
		show(summary, R.id.home_summary_minimum_payment, account.minimumPaymentDue);
		show(summary, R.id.home_summary_payment_due_date, account.paymentDueDate);
		show(summary, R.id.home_summary_last_payment, account.lastPaymentAmount == null ? null
				: getString(R.string.home_summary_last_payment_on, account.lastPaymentAmount, account.lastPaymentDate));
	}

	private static void show(final View summary, final int id, final String text) {
		final TextView view = (TextView) summary.findViewById(id);
		view.setText(text);
		((View) view.getParent()).setVisibility(text == null ? View.GONE : View.VISIBLE);
	}
}
