package com.talrolio.mobile.card.fraudverification_new.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.common.utils.Utils;
import com.talrolio.mobile.card.fraudverification_new.adapters.FraudTransactionListAdapter;
import com.talrolio.mobile.card.fraudverification_new.beans.FraudTransactions;
import com.talrolio.mobile.card.fraudverification_new.beans.Transaction;
import com.talrolio.mobile.card.fraudverification_new.interfaces.FraudTransactionLandingUIInterface;
import com.talrolio.mobile.card.fraudverification_new.utils.FraudVerificationsConstants;
import com.talrolio.mobile.card.network.error.CardErrorHandlerImpl;
import com.talrolio.mobile.common.BaseFragment;
import com.talrolio.mobile.common.portalpage.utils.PortalUtils;
import com.talrolio.mobile.network.error.bean.ErrorBean;

import java.util.ArrayList;

/**
 * The transactions that the card server holds as possibly not the card member's, grouped by date
 * (handed in by the sign-in as the activity's "FRAUD_TRANSACTIONS"). The member answers that they
 * are all theirs, or that some are not; the answer goes to the server, and once it is taken the
 * app goes on to the accounts.
 */
public class FraudTransactionLandingFragment extends BaseFragment implements FraudTransactionLandingUIInterface,
		View.OnClickListener {

	private FraudTransactionsLandingPresenterImpl presenter;

	private ListView transactionsList;

	/** the answer last sent, sent again once the member has signed in again */
	private FraudVerificationsConstants.Request lastRequest;

	@SuppressWarnings("unchecked")
	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.fraud_transaction_landing, container, false);
		transactionsList = (ListView) view.findViewById(R.id.fraud_transactions_list);
		view.findViewById(R.id.fraud_recognize_button).setOnClickListener(this);
		view.findViewById(R.id.fraud_not_recognize_button).setOnClickListener(this);
		FraudTransactionsLandingPresenterImpl.attach(this);
		final Bundle extras = getActivity().getIntent().getExtras();
		if (extras != null && extras.getSerializable("FRAUD_TRANSACTIONS") instanceof ArrayList) {
			showList((ArrayList<Transaction>) extras.getSerializable("FRAUD_TRANSACTIONS"));
		}
		return view;
	}

	private void showList(final ArrayList<Transaction> transactions) {
		transactionsList.setAdapter(new FraudTransactionListAdapter(presenter.convertToListItems(transactions)));
	}

	@Override
	public void onClick(final View v) {
		send(v.getId() == R.id.fraud_recognize_button ? FraudVerificationsConstants.Request.CONFIRM_NO
				: FraudVerificationsConstants.Request.CONFIRM_YES);
	}

	/** CONFIRM_YES: some transactions are fraud; CONFIRM_NO: all are the member's. */
	private void send(final FraudVerificationsConstants.Request request) {
		lastRequest = request;
		if (request == FraudVerificationsConstants.Request.CONFIRM_YES) {
			presenter.loadTransactions();
		} else {
			presenter.onStop();
		}
	}

	@Override
	public void setPresenter(final FraudTransactionsLandingPresenterImpl presenterImpl) {
		presenter = presenterImpl;
	}

	@Override
	public void showProgress() {
		Utils.showSpinner(getActivity());
	}

	@Override
	public void hideProgress() {
		Utils.hideSpinner();
	}

	@Override
	public void showError(final ErrorBean errorBean) {
		new CardErrorHandlerImpl(null).handleError(getActivity(), errorBean);
	}

	/** The server took the answer: its open cases, if it lists some, else on to the accounts. */
	@Override
	public void showTransactions(final Object object) {
		if (object instanceof FraudTransactions && ((FraudTransactions) object).getFraudActivities() != null
				&& !((FraudTransactions) object).getFraudActivities().isEmpty()) {
			showList(new ArrayList<Transaction>(((FraudTransactions) object).getFraudActivities()));
		} else {
			PortalUtils.navToPortalPage();
		}
	}

	@Override
	public void onRetry() {
		if (lastRequest != null) {
			send(lastRequest);
		}
	}

	@Override
	public int getActionBarTitle() {
		return -1;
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
