package com.talrolio.mobile.card.transationtags.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.talrolio.mobile.card.Constants;
import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.account.recentactivity.beans.PostedTransactions;
import com.talrolio.mobile.card.account.searchtransaction.beans.SearchTransactionResponse;
import com.talrolio.mobile.card.common.CardEventListener;
import com.talrolio.mobile.card.transationtags.adapters.SelectedTagExpandableAdapter;
import com.talrolio.mobile.card.transationtags.services.SelectedTagServiceClass;
import com.talrolio.mobile.card.transationtags.services.SelectedTagsClickListener;
import com.talrolio.mobile.common.BaseChildFragment;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * The posted transactions that carry one tag, by month, as SelectedTagServiceClass opens it with
 * the search's answer ("selectedTagResponse", "tagName", "tagId" and the master's tag). A tap on
 * another tag of a row opens that tag's transactions, a tap on a row the transaction's details;
 * "load more" adds the answer's next page while it gives one.
 */
public class SelectedTransactionTag extends BaseChildFragment implements SelectedTagsClickListener {

	private String masterFragmentTag;

	private SearchTransactionResponse response;

	private final LinkedHashMap<String, List<PostedTransactions>> transactionsByMonth = new LinkedHashMap<String, List<PostedTransactions>>();

	private SelectedTagExpandableAdapter adapter;

	private ExpandableListView listView;

	private Button loadMoreButton;

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
			final Bundle savedInstanceState) {
		final View rootView = inflater.inflate(R.layout.selected_transaction_tag, container, false);
		final Bundle args = getArguments();
		masterFragmentTag = args.getString(Constants.currentMasterFragmentKey);
		response = (SearchTransactionResponse) args.getSerializable("selectedTagResponse");
		((TextView) rootView.findViewById(R.id.selected_tag_name)).setText(args.getString("tagName"));

		SelectedTagServiceClass.getInstance().groupByDate(response.getPostedTransactions(), transactionsByMonth);
		adapter = new SelectedTagExpandableAdapter(getActivity(),
				new ArrayList<String>(transactionsByMonth.keySet()), transactionsByMonth,
				args.getLong("tagId"), this, masterFragmentTag);
		listView = (ExpandableListView) rootView.findViewById(R.id.selected_tag_transactions);
		listView.setAdapter(adapter);
		expandAll();

		loadMoreButton = (Button) rootView.findViewById(R.id.selected_tag_load_more);
		loadMoreButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				loadMore();
			}
		});
		updateLoadMore();
		return rootView;
	}

	/** Another tag of a transaction: that tag's transactions. */
	@Override
	public void onTagSelected(final String tagName, final String tagId) {
		SelectedTagServiceClass.getInstance().loadTagTransactions(getActivity(), masterFragmentTag, tagName, tagId);
	}

	private void loadMore() {
		SelectedTagServiceClass.getInstance().loadMoreTransactions(getActivity(), response.getLoadMoreLink(),
				new CardEventListener() {

					@Override
					public void onSuccess(final Object data) {
						final SearchTransactionResponse more = (SearchTransactionResponse) data;
						response.getPostedTransactions().addAll(more.getPostedTransactions());
						response.setLoadMoreLink(more.getLoadMoreLink());
						SelectedTagServiceClass.getInstance().groupByDate(more.getPostedTransactions(), transactionsByMonth);
						adapter = new SelectedTagExpandableAdapter(getActivity(),
								new ArrayList<String>(transactionsByMonth.keySet()), transactionsByMonth,
								getArguments().getLong("tagId"), SelectedTransactionTag.this, masterFragmentTag);
						listView.setAdapter(adapter);
						expandAll();
						updateLoadMore();
					}

					@Override
					public void OnError(final Object error) {
						updateLoadMore();
					}
				});
	}

	private void expandAll() {
		for (int i = 0; i < adapter.getGroupCount(); i++) {
			listView.expandGroup(i);
		}
	}

	private void updateLoadMore() {
		final String link = response.getLoadMoreLink();
		loadMoreButton.setVisibility(link == null || link.length() == 0 ? View.GONE : View.VISIBLE);
	}
}
