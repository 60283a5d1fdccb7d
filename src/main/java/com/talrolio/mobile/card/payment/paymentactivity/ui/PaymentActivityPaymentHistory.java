package com.talrolio.mobile.card.payment.paymentactivity.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.talrolio.mobile.card.Constants;
import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.common.CardEventListener;
import com.talrolio.mobile.card.common.uiwidget.TalkBackTextView;
import com.talrolio.mobile.card.common.utils.Utils;
import com.talrolio.mobile.card.network.error.CardErrorHandlerImpl;
import com.talrolio.mobile.card.payment.makepayment.bean.PendingPaymentInfo;
import com.talrolio.mobile.card.payment.paymentactivity.adapter.HistoryPaymentActivityAdapter;
import com.talrolio.mobile.card.payment.paymentactivity.beans.HistoryDetailPaymentInfo;
import com.talrolio.mobile.card.payment.paymentactivity.beans.PaymentHistory;
import com.talrolio.mobile.card.payment.paymentactivity.beans.PendingPaymentDate;
import com.talrolio.mobile.card.payment.paymentactivity.components.PaymentActivityMainNavigationBar;
import com.talrolio.mobile.card.payment.paymentactivity.interfaces.NoBackStackRequired;
import com.talrolio.mobile.card.payment.paymentactivity.interfaces.PaymentTabBarListener;
import com.talrolio.mobile.card.payment.paymentactivity.interfaces.PendingPaymentDataBindingInterface;
import com.talrolio.mobile.card.payment.paymentactivity.interfaces.ScreenStateInterface;
import com.talrolio.mobile.card.payment.paymentactivity.services.PaymentActivityServiceClass;
import com.talrolio.mobile.card.payment.paymentactivity.utils.PaymentActivityUtil;
import com.talrolio.mobile.common.BaseChildFragment;
import com.talrolio.mobile.common.BaseMasterFragment;
import com.talrolio.mobile.network.error.bean.ErrorBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * The History tab of the payment activity: the payments made, the latest date first, each date
 * followed by its payments.
 */
public class PaymentActivityPaymentHistory extends BaseChildFragment implements CardEventListener,
		NoBackStackRequired, PaymentTabBarListener, ScreenStateInterface {

	private ListView historyList;

	private LinearLayout historyLayout;

	private TalkBackTextView noPaymentText;

	private BaseMasterFragment masterFragment;

	private String fragmentTag = PaymentActivityMasterFragment.class.getSimpleName();

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		if (getArguments() != null) {
			fragmentTag = getArguments().getString(Constants.currentMasterFragmentKey);
		}
		final View root = inflater.inflate(R.layout.payment_activity_history, null);
		Utils.setupView(root, getActivity());
		final PaymentActivityMainNavigationBar navigationBar = (PaymentActivityMainNavigationBar) root
				.findViewById(R.id.header_nav_bar);
		navigationBar.setTabVisibility(ScreenStateInterface.ScreenState.HISTORY);
		navigationBar.setTabListener(this);
		historyList = (ListView) root.findViewById(R.id.paymentHistoryList);
		historyLayout = (LinearLayout) root.findViewById(R.id.paymentHistory_ll);
		noPaymentText = (TalkBackTextView) root.findViewById(R.id.no_pending_payment);
		return root;
	}

	@Override
	public void onResume() {
		super.onResume();
		masterFragment = (BaseMasterFragment) getActivity().getSupportFragmentManager().findFragmentByTag(fragmentTag);
		masterFragment.setActionBarTitle(R.string.sub_section_title_manage_payments);
		new PaymentActivityServiceClass(getActivity()).requestPaymentHistory(this);
	}

	@Override
	public void onSuccess(final Object data) {
		Utils.hideSpinner();
		final List<PendingPaymentInfo> payments = ((PaymentHistory) data).getPaymentHistory();
		if (payments == null || payments.isEmpty()) {
			historyLayout.setVisibility(View.GONE);
			noPaymentText.setText(R.string.payment_activity_no_history);
			noPaymentText.setVisibility(View.VISIBLE);
			return;
		}
		final LinkedHashSet<String> dateSet = new LinkedHashSet<String>();
		for (final PendingPaymentInfo payment : payments) {
			dateSet.add(payment.getPaymentDate());
		}
		final List<String> dates = new ArrayList<String>(dateSet);
		PaymentActivityUtil.sortDates(getActivity(), dates);
		Collections.reverse(dates);
		final List<PendingPaymentDataBindingInterface> items = new ArrayList<PendingPaymentDataBindingInterface>();
		for (final String date : dates) {
			items.add(new PendingPaymentDate(date));
			for (final PendingPaymentInfo payment : payments) {
				if (date.equalsIgnoreCase(payment.getPaymentDate())) {
					items.add(new HistoryDetailPaymentInfo(payment));
				}
			}
		}
		historyLayout.setVisibility(View.VISIBLE);
		historyList.setAdapter(new HistoryPaymentActivityAdapter(getActivity(), items));
	}

	@Override
	public void OnError(final Object error) {
		Utils.hideSpinner();
		new CardErrorHandlerImpl(null).handleError(getActivity(), (ErrorBean) error);
	}

	@Override
	public void onScreenStateChanged(final ScreenStateInterface.ScreenState state) {
		final Bundle bundle = new Bundle();
		bundle.putString(Constants.currentMasterFragmentKey, fragmentTag);
		final BaseChildFragment fragment;
		switch (state) {
		case SUMMARY:
			fragment = new PaymentActivityPaymentSummary();
			break;
		case PENDING:
			fragment = new PaymentActivityPaymentPending();
			break;
		default:
			return;
		}
		fragment.setArguments(bundle);
		masterFragment.showFragment(fragment);
	}

	@Override
	public void refreshScreen() {
	}
}
