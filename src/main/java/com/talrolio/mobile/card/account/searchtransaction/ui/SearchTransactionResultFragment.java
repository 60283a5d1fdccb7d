package com.talrolio.mobile.card.account.searchtransaction.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.talrolio.mobile.card.Constants;
import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.account.recentactivity.beans.PostedTransactions;
import com.talrolio.mobile.card.account.recentactivity.components.RecentActivityPostedHeader;
import com.talrolio.mobile.card.account.recentactivity.interfaces.RecentActivityDataBindingInterface;
import com.talrolio.mobile.card.account.searchtransaction.adapter.SearchTransactionResultAdapter;
import com.talrolio.mobile.card.account.searchtransaction.beans.SearchTransactionResponse;
import com.talrolio.mobile.card.account.searchtransaction.components.SearchTransactionResultFooter;
import com.talrolio.mobile.card.account.searchtransaction.components.SearchTrasactionPostedDate;
import com.talrolio.mobile.card.account.searchtransaction.components.SearchTrasactionPostedItem;
import com.talrolio.mobile.card.account.searchtransaction.interfaces.SearchTransactionResultInterface;
import com.talrolio.mobile.card.account.searchtransaction.services.SearchTransactionServiceClass;
import com.talrolio.mobile.card.account.searchtransaction.utils.SearchTransactionUtil;
import com.talrolio.mobile.card.common.CardEventListener;
import com.talrolio.mobile.card.common.utils.Utils;
import com.talrolio.mobile.card.network.error.CardErrorHandlerImpl;
import com.talrolio.mobile.common.BaseMasterFragment;
import com.talrolio.mobile.network.error.bean.ErrorBean;

import java.util.ArrayList;

/**
 * The transactions a search found, by date under the totals' header; the footer loads the next
 * ones with the same search (the form's saved one) and goes back to the top.
 */
public class SearchTransactionResultFragment extends Fragment implements SearchTransactionResultInterface,
		CardEventListener {

	private ListView list;

	private SearchTransactionResultFooter footer;

	private SearchTransactionResponse response;

	private BaseMasterFragment masterFragment;

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		response = (SearchTransactionResponse) getArguments().getSerializable("searchResponse");
		masterFragment = (BaseMasterFragment) getActivity().getSupportFragmentManager()
				.findFragmentByTag(getArguments().getString(Constants.currentMasterFragmentKey));
		final Bundle search = SearchTransactionUtil.getSavedSearch(getActivity());
		list = new ListView(getActivity());
		footer = new SearchTransactionResultFooter(getActivity());
		footer.bind(masterFragment, search == null ? null : search.getString("keyword"), this, Utils.isPhone(getActivity()));
		list.addFooterView(footer);
		show();
		return list;
	}

	private void show() {
		final ArrayList<RecentActivityDataBindingInterface> items = new ArrayList<RecentActivityDataBindingInterface>();
		items.add(new RecentActivityPostedHeader(getString(R.string.recent_activity_posted), response.getPostedtotalTxnAmt(),
				response.getPostedPaymentsTotalTxnAmt()));
		String date = null;
		for (final PostedTransactions posted : response.getPostedTransactions()) {
			if (!posted.gettxnDate().equals(date)) {
				date = posted.gettxnDate();
				items.add(new SearchTrasactionPostedDate(date));
			}
			items.add(new SearchTrasactionPostedItem(posted));
		}
		if (response.getLoadMoreLink() == null) {
			footer.hideLoadMore();
		} else {
			footer.showLoadMore();
		}
		list.setAdapter(new SearchTransactionResultAdapter(getActivity(), items, masterFragment, response));
	}

	/** The same search's next transactions, after those shown. */
	@Override
	public void onLoadMore() {
		final Bundle search = SearchTransactionUtil.getSavedSearch(getActivity());
		new SearchTransactionServiceClass(getActivity()).search(this, search.getString("keyword"),
				search.getString("dateType"), search.getString("fromDate"), search.getString("toDate"),
				search.getString("amountType"), search.getString("fromAmount"), search.getString("toAmount"),
				search.getString("categoryId"), search.getString("tag"),
				String.valueOf(response.getPostedTransactions().size()));
	}

	@Override
	public void onBackToTop() {
		list.setSelection(0);
	}

	@Override
	public void onSuccess(final Object data) {
		Utils.hideSpinner();
		final SearchTransactionResponse more = (SearchTransactionResponse) data;
		response.getPostedTransactions().addAll(more.getPostedTransactions());
		response.setLoadMoreLink(more.getLoadMoreLink());
		show();
	}

	@Override
	public void OnError(final Object error) {
		Utils.hideSpinner();
		if (error instanceof ErrorBean) {
			new CardErrorHandlerImpl(null).handleError(getActivity(), (ErrorBean) error);
		}
	}
}
