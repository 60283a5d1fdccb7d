/*
 * Backs a list of transaction search results that holds three row kinds: a posted-totals header, a
 * date divider and a transaction row. The list's element class picks both the view type and the
 * layout to inflate. Each kind keeps its own ViewHolder in the row's tag, so recycled rows are
 * rebound without new lookups. Tapping a transaction row runs ItemClickListener, which builds a
 * details request and sends it through fetchTransactionDetails. getTransactionResponseHandler then
 * either opens a details fragment on the master fragment or passes an ErrorBean to the card error
 * handler.
 */
package com.talrolio.mobile.card.account.searchtransaction.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrolio.mobile.card.Constants;
import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.account.recentactivity.beans.Details;
import com.talrolio.mobile.card.account.recentactivity.beans.PostedTransactions;
import com.talrolio.mobile.card.account.recentactivity.beans.PostedTransactionsTags;
import com.talrolio.mobile.card.account.recentactivity.beans.TransactionDetailsRequest;
import com.talrolio.mobile.card.account.recentactivity.components.RecentActivityPostedHeader;
import com.talrolio.mobile.card.account.recentactivity.components.RecentActivityPostedItemTag;
import com.talrolio.mobile.card.account.recentactivity.interfaces.RecentActivityDataBindingInterface;
import com.talrolio.mobile.card.account.recentactivity.services.RecentActivityServiceClass;
import com.talrolio.mobile.card.account.recentactivity.ui.PostedTransactionDetailsFragment;
import com.talrolio.mobile.card.account.searchtransaction.beans.SearchTransactionResponse;
import com.talrolio.mobile.card.account.searchtransaction.components.SearchTrasactionPostedDate;
import com.talrolio.mobile.card.account.searchtransaction.components.SearchTrasactionPostedItem;
import com.talrolio.mobile.card.account.searchtransaction.ui.SerachTransactionMasterFragment;
import com.talrolio.mobile.card.auth.strong.StrongAuthDefaultResponseHandler;
import com.talrolio.mobile.card.common.CardEventListener;
import com.talrolio.mobile.card.common.utils.Utils;
import com.talrolio.mobile.card.network.error.CardErrorHandlerImpl;
import com.talrolio.mobile.common.BaseMasterFragment;
import com.talrolio.mobile.network.error.bean.ErrorBean;

import java.util.ArrayList;

import org.json.JSONException;

/**
 * Adapter class for search transaction details.
 */
public class SearchTransactionResultAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	/**
	 * Held by reference and replaced only through setItems. Each element's class decides which row
	 * kind it is drawn as.
	 */
	private ArrayList<RecentActivityDataBindingInterface> items;
	/**
	 * Must match the number of distinct values getItemViewType returns (0, 1, 2), because recycled
	 * views are pooled per type.
	 */
	private final int viewTypeTotal = 3;
	final Context context;
	final BaseMasterFragment masterFragment;
	private final SearchTransactionResponse response;
	/**
	 * The constructor overwrites this with the master fragment's class name. That name is passed
	 * to tag views and into the details fragment's arguments.
	 */
	String logTag = SerachTransactionMasterFragment.class.getSimpleName();
	/**
	 * Scratch field, overwritten each time a transaction row is bound. Each click listener keeps
	 * its own reference, so a click is not tied to this value.
	 */
	private PostedTransactions currentTransaction = null;

	public SearchTransactionResultAdapter(Context context,
			ArrayList<RecentActivityDataBindingInterface> items, BaseMasterFragment masterFragment, SearchTransactionResponse response) {
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.items = items;
		this.context = context;
		this.masterFragment = masterFragment;
		this.response = response;
		// Replaces the default tag so the details screen is told which master fragment it came
		// from.
		logTag = masterFragment.getClass().getSimpleName();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int i) {
		return getItemAt(i);
	}

	public RecentActivityDataBindingInterface getItemAt(int i){
		return items.get(i);
	}

	@Override
	public long getItemId(int i) {
		// The position doubles as the id, so ids are not stable when the list changes.
		return (long) i;
	}

	@Override
	public int getItemViewType(int position) {
		// Any element that matches none of the three classes also gets type 0 and is then bound as
		// a header.
		int type = 0;
		if (items.get(position) instanceof RecentActivityPostedHeader) {
			type = 0;
		} else if (items.get(position) instanceof SearchTrasactionPostedDate) {
			type = 1;
		} else if (items.get(position) instanceof SearchTrasactionPostedItem) {
			type = 2;
		}
		return type;
	}

	@Override
	public int getViewTypeCount() {
		return viewTypeTotal;
	}

	@Override
	public View getView(int pos, View view, ViewGroup parent)   {
		// A null convertView means a fresh row of the needed layout must be inflated; otherwise
		// the recycled view already carries the matching holder, because rows are pooled by view
		// type.
		RecentActivityDataBindingInterface dataItem = items.get(pos);
		View rowView = view;
		ViewHolder holder;
		switch (getItemViewType(pos)) {
		case 0: /* Posted Header */
			if (rowView == null) {
				rowView = inflater.inflate(
						R.layout.recent_activity_landing_posted_header,
						parent, false);
				holder = createHeaderHolder(rowView);
				rowView.setTag(holder);
			}
			holder = (ViewHolder) rowView.getTag();
			holder.postedLabel.setText(((RecentActivityPostedHeader)dataItem).getLabel());
			// Labels the view with the item's string form and position; nothing in this class
			// reads these tags back.
			holder.postedLabel.setTag(dataItem+" Posted Label Position: "+pos);

			// The amounts block is shown only when both totals are present; otherwise the whole
			// value layout is hidden.
			if(((RecentActivityPostedHeader)dataItem).getPostedTotal() != null && ((RecentActivityPostedHeader)dataItem).getPaymentsAndCreditsTotal() !=null){
				holder.postedValue.setText(((RecentActivityPostedHeader)dataItem).getPostedTotal());

				// A zero payments total, written with or without a dollar sign, hides the payments
				// label, value and divider. For example, "$0.00" hides all three, while "-$12.50"
				// shows them.
				if(((RecentActivityPostedHeader)dataItem).getPaymentsAndCreditsTotal().equalsIgnoreCase("0.00") || 
						((RecentActivityPostedHeader)dataItem).getPaymentsAndCreditsTotal().equalsIgnoreCase("$0.00")){
					holder.paymentsValue.setVisibility(View.GONE);
					holder.line3.setVisibility(View.GONE);
					holder.paymentsLabel.setVisibility(View.GONE);
				}else{
					holder.paymentsValue.setText(((RecentActivityPostedHeader)dataItem).getPaymentsAndCreditsTotal());
					holder.paymentsValue.setVisibility(View.VISIBLE);
					holder.line3.setVisibility(View.VISIBLE);
					holder.paymentsLabel.setVisibility(View.VISIBLE);
				}					
				holder.postedValueLayout.setVisibility(View.VISIBLE);
				holder.postedValueLayout.setTag(dataItem+" Transaction value: "+pos);

				// A minus sign anywhere in the total picks the first colour and prefixes "minus "
				// for screen readers. The else branch resets both, so a recycled view does not
				// keep the negative styling.
				if(((RecentActivityPostedHeader)dataItem).getPaymentsAndCreditsTotal().toString().contains("-")){
					holder.paymentsValue.setTextColor(Color.parseColor("#0c8200"));
					holder.paymentsValue.setContentDescription("minus "+((RecentActivityPostedHeader)dataItem).getPaymentsAndCreditsTotal());
				}else{
					holder.paymentsValue.setTextColor(Color.parseColor("#3d484d"));
					holder.paymentsValue.setContentDescription(null);
				}
			}else{
				holder.postedValueLayout.setVisibility(View.GONE);
			}

			break;
		case 1: /* Posted Date */
			if (rowView == null) {
				rowView = inflater.inflate(
						R.layout.recent_activity_landing_posted_element_date,
						parent, false);
				holder = createDateHolder(rowView);
				rowView.setTag(holder);
			}
			holder = (ViewHolder) rowView.getTag();
			// The date is formatted through Utils and upper-cased before it is shown.
			holder.dateLabel.setText(Utils.formatDate(((SearchTrasactionPostedDate)dataItem).getDate()).toUpperCase());
			holder.dateLabel.setTag(dataItem+" Date Item: "+pos);
			break;
		case 2: /* Posted Item */
			if (rowView == null) {
				rowView = inflater.inflate(
						R.layout.recent_activity_landing_posted_element,
						parent, false);
				holder = createItemHolder(rowView);
				rowView.setTag(holder);
			} else {
				// A recycled transaction row still holds the previous row's tag views. They are
				// cleared here because the binding below only adds views.
				holder = (ViewHolder) rowView.getTag();
				holder.taggingLayout.removeAllViews();
				holder.taggingLayout.setVisibility(View.GONE);
			}
			currentTransaction = ((SearchTrasactionPostedItem)dataItem).getTransaction();
			holder = (ViewHolder) rowView.getTag();
			holder.nameTag.setText(currentTransaction.getTxnDesc());
			holder.runningBalanceLayout.setTag(dataItem+" Balance Layout: "+pos);
			holder.taggingLayout.setTag(dataItem+" Tagging Layout: "+pos);
			holder.amountTagLayout.setTag(dataItem+" Amount Layout: "+pos);					

			// The amount is shown exactly as the transaction string gives it. The sign test below
			// reads that same string.
			holder.amountTag.setText(currentTransaction.gettxnAmt());

			if(currentTransaction.gettxnAmt().toString().contains("-")){
				holder.amountTag.setTextColor(Color.parseColor("#0c8200"));
				holder.amountTag.setContentDescription("minus "+currentTransaction.gettxnAmt());
			}else{
				holder.amountTag.setTextColor(Color.parseColor("#3d484d"));
				holder.amountTag.setContentDescription(null);
			}
			holder.postedItemRow.bringToFront();

			// Each bind installs a new listener that holds this row's transaction, so a recycled
			// row opens the item it currently shows.
			holder.postedItemRow.setOnClickListener(new ItemClickListener(this, currentTransaction));

			// Tags are hidden when tagging is disabled, when tags could not be retrieved, or when
			// this transaction has no tags.
			if(response.isTaggingDisabled() || response.isErrorRetrievingTags() || currentTransaction.getTags() == null ||  currentTransaction.getTags().size() <=0){
				holder.taggingLayout.removeAllViews();
				holder.taggingLayout.setVisibility(View.GONE);

			}else{
				holder.taggingLayout.setVisibility(View.VISIBLE);
				// Tablets show at most 2 tags and phones at most 3, followed by a "..." view. For
				// example, on a phone with 5 tags, indexes 0 to 2 are added, and at j = 3 the
				// ellipsis is added and the loop stops. With exactly 3 tags, the loop ends before
				// j reaches 3, so no ellipsis appears.
				for (int j = 0;j < currentTransaction.getTags().size(); j++) {
					if(com.talrolio.mobile.common.Utils.isTablet(context)){
						if(j >= 2) {
							holder.taggingLayout.addView(createEllipsisView());
							break;
						}
					}else{
						if(!com.talrolio.mobile.common.Utils.isTablet(context) && j >= 3){
							holder.taggingLayout.addView(createEllipsisView());
							break;
						}
					}

					// The tag list is expected to hold only PostedTransactionsTags; any other
					// element throws ClassCastException here.
					PostedTransactionsTags tag = currentTransaction.getTags().get(j);
					// A fresh tag view is created per tag on every bind. Nothing is reused between
					// binds.
					RecentActivityPostedItemTag recentActivityPostedItemTag = new RecentActivityPostedItemTag(context);
					recentActivityPostedItemTag.bindTags(tag,logTag);
					holder.taggingLayout.addView(recentActivityPostedItemTag);
				}
			}
			break;
		default:
			break;
		}
		return rowView;
	}

	/**
	 * Looks up the header layout's views once, so later binds of a recycled header skip
	 * findViewById.
	 */
	private ViewHolder createHeaderHolder(View v) {
		ViewHolder holder = new ViewHolder();
		holder.postedValue = (TextView) v.findViewById(R.id.recent_activity_posted_transaction_value);
		holder.line3 = v.findViewById(R.id.recent_activity_line3);
		holder.paymentsLabel = (TextView) v
				.findViewById(R.id.recent_activity_payments_and_credits_label);
		holder.paymentsValue = (TextView) v
				.findViewById(R.id.recent_activity_payments_and_credits_value);
		holder.postedValueLayout = (RelativeLayout) v.findViewById(R.id.postedTransactionValueLayout);
		holder.postedLabel = (TextView) v.findViewById(R.id.recent_activity_posted_label);
		return holder;
	}

	/**
	 * Date rows only need the single label.
	 */
	private ViewHolder createDateHolder(View v) {
		ViewHolder holder = new ViewHolder();
		holder.dateLabel =(TextView) v.findViewById(R.id.postedItemdDate);

		return holder;
	}

	/**
	 * runningBalanceValue is looked up here but not written by getView.
	 */
	private ViewHolder createItemHolder(View v) {
		ViewHolder holder = new ViewHolder();
		holder.nameTag = (TextView) v.findViewById(R.id.recent_activity_list_name_tag);
		holder.amountTag = (TextView) v.findViewById(R.id.recent_activity_list_amount_tag);
		holder.runningBalanceValue = (TextView) v.findViewById(R.id.recent_activity_posted_running_balance_value);
		holder.postedItemRow = (LinearLayout) v.findViewById(R.id.postedItemRow);
		holder.runningBalanceLayout = (RelativeLayout) v.findViewById(R.id.runningBalanceLayout);
		holder.taggingLayout = (LinearLayout) v.findViewById(R.id.taggingLayout);
		holder.amountTagLayout = (RelativeLayout) v.findViewById(R.id.list_amount_tag_layout);

		return holder;
	}

	public void setItems(
			ArrayList<RecentActivityDataBindingInterface> items) {
		// A null list is ignored and the current items stay displayed. A non-null list replaces
		// the reference and triggers a redraw.
		if(items != null){
			this.items = items;
			notifyDataSetChanged();
		}
	}

	/**
	 * If building the request throws JSONException, the stack trace is printed and the spinner
	 * hidden. No callback runs, so no details screen opens.
	 */
	final void fetchTransactionDetails(ArrayList<TransactionDetailsRequest> request, PostedTransactions transaction){
		RecentActivityServiceClass recentActivityServiceClass = new RecentActivityServiceClass(context);
		try {
			// The handler is given the transaction so that a successful response can send it to
			// the details screen together with the fetched details.
			recentActivityServiceClass.fetchTransactionDetails(new getTransactionResponseHandler(this, transaction), request);
		} catch (JSONException e) {
			e.printStackTrace();
			Utils.hideSpinner();
		}
	}

	private TextView createEllipsisView() {
		// Marks tag overflow when a transaction has more tags than the device limit allows. It is
		// single-line so it sits inline with the tag views.
		TextView tv = new TextView(context);
		tv.setText("...");
		tv.setTextColor(context.getResources().getColor(
				R.color.search_date_note_tag_color));		
		tv.setSingleLine();
		return tv;
	}

	static class ItemClickListener
			implements View.OnClickListener
	{
		/**
		 * The listener keeps the adapter only to reach fetchTransactionDetails.
		 */
		final SearchTransactionResultAdapter adapter;
		PostedTransactions transaction;

		public ItemClickListener(SearchTransactionResultAdapter adapter, PostedTransactions transaction)
		{
			this.adapter = adapter;
			this.transaction = transaction;
		}

		@Override
		public void onClick(View view)
		{
			String stmtDate = this.transaction.getStmtDate();
			// The request list always carries exactly one entry, built from this transaction's
			// statement date, id and supplement-data flag.
			ArrayList requestList = new ArrayList();
			TransactionDetailsRequest request = new TransactionDetailsRequest(stmtDate, this.transaction.getTransId(), this.transaction.getIsSupplementDataAvail());
			requestList.add(request);
			this.adapter.fetchTransactionDetails(requestList, this.transaction);
		}
	}

	/**
	 * Used only by the card error handler path in getTransactionResponseHandler.OnError.
	 */
	static class SearchResultErrorResponseHandler extends StrongAuthDefaultResponseHandler
	{
		final SearchTransactionResultAdapter adapter;

		SearchResultErrorResponseHandler(SearchTransactionResultAdapter adapter)
		{
			super();
			this.adapter = adapter;
		}

		@Override
		public void onError(Object data)
		{
			// The spinner is hidden before the default strong-auth error handling runs.
			Utils.hideSpinner();
			super.onError(data);
		}

		@Override
		public void onSuccess(Object data)
		{
			// Success only clears the spinner. The default success handling is not invoked.
			Utils.hideSpinner();
		}
	}

	/**
	 * A single holder type serves all three row kinds. Only the fields for the row's own layout
	 * are filled, and the rest stay null.
	 */
	public static class ViewHolder
	{
		public TextView amountTag;
		public RelativeLayout amountTagLayout;
		public TextView dateLabel;
		public View line3;
		public TextView nameTag;
		public LinearLayout postedItemRow;
		public TextView postedLabel;
		public RelativeLayout postedValueLayout;
		public TextView postedValue;
		public TextView paymentsLabel;
		public TextView paymentsValue;
		public TextView runningBalanceValue;
		public RelativeLayout runningBalanceLayout;
		public LinearLayout taggingLayout;
	}

	/**
	 * Holds the tapped transaction across the asynchronous details call, so the result can be
	 * paired with it.
	 */
	static class getTransactionResponseHandler
			implements CardEventListener
	{
		final SearchTransactionResultAdapter adapter;
		PostedTransactions transaction;

		public getTransactionResponseHandler(SearchTransactionResultAdapter adapter, PostedTransactions transaction)
		{
			this.adapter = adapter;
			this.transaction = transaction;
		}

		@Override
		public void OnError(Object data)
		{
			// Only ErrorBean payloads are routed to the card error handler. Any other error object
			// is ignored here.
			if ((data instanceof ErrorBean))
				new CardErrorHandlerImpl(new SearchResultErrorResponseHandler(this.adapter)).handleError(this.adapter.context, (ErrorBean)data);
		}

		@Override
		public void onSuccess(Object data)
		{
			// A null result does nothing, and a non-null result is expected to be a Details
			// instance.
			if (data != null)
			{
				Details details = (Details)data;
				// With no master fragment, the details are fetched but no screen is shown.
				if (this.adapter.masterFragment != null)
				{
					// The boolean argument is passed as given; its meaning is defined by the
					// details fragment.
					PostedTransactionDetailsFragment fragment = new PostedTransactionDetailsFragment(true);
					Bundle bundle = new Bundle();
					bundle.putSerializable("DETAILS", details);
					bundle.putSerializable("POSTED_TRANS_DETAILS", this.transaction);
					// Passes the master fragment's class name, set in the constructor, under the
					// shared current-fragment key.
					bundle.putString(Constants.currentMasterFragmentKey, this.adapter.logTag);
					fragment.setArguments(bundle);
					this.adapter.masterFragment.showFragment(fragment);
				}
			}
		}
	}
}
