/*
 * Backs a sticky-header list of cash back bonus history items, where each result becomes an
 * expandable row followed by one extra footer row whenever the list is non-empty. getView reuses
 * rows through ItemViewHolder tags and sets each details panel from the item's isExpanded flag. It
 * also wires a click that first collapses the row recorded as previously expanded and then toggles
 * the clicked one. The previous position and holder are static, so every instance shares them and
 * each constructor resets them. Headers and header ids come from each item's yyyy-MM-dd order
 * date, and the footer row borrows the last item's date.
 */
package com.talrolio.mobile.bank.cashbackbonus.uni;

import android.content.Context;
import android.content.res.Configuration;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.navigation.BankDrawerActivity;
import com.talrolio.mobile.bank.services.cashbackbonus.HistoryAccountList;
import com.talrolio.mobile.bank.services.cashbackbonus.HistoryResponse;
import com.talrolio.mobile.bank.ui.stickyheader.StickyListHeadersAdapter;
import com.talrolio.mobile.bank.ui.table.TableLoadMoreFooter;
import com.talrolio.mobile.bank.ui.widgets.BankLayoutFooter;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Sticky header base adapter to populate the screen from the beginning
 */
public class CBBHistoryBaseAdapter extends BaseAdapter implements SectionIndexer, StickyListHeadersAdapter, Serializable {

	/**
	 * The constructor replaces this default with the list it is given; that list is the one
	 * rendered, and its items' isExpanded flags are toggled in place.
	 */
	ArrayList<HistoryResponse> responseList = new ArrayList<HistoryResponse>();
	/**
	 * Taken from the landing fragment's static history at construction and read only by
	 * getHeaderId, which indexes it with positions counted against responseList.
	 */
	HistoryAccountList list;
	private LayoutInflater mInflater;
	/**
	 * The details panel of the row last bound or created. getView sets its visibility right after
	 * choosing the holder, so both branches must refresh this field before that step.
	 */
	private LinearLayout expandLayout;
	DateFormat dateFormatter = new SimpleDateFormat("dd/MM/yyyy");
	/**
	 * Position of the row last expanded by a click. It starts at 0 with no holder, so the first
	 * tap on another row checks row 0 and collapses it only if it is expanded.
	 */
	static int previousExpandedposition;
	static ItemViewHolder previousHolder;
	View tempCbbExpandView;

	static class ItemViewHolder {
		LinearLayout adapterLayout;
		LinearLayout expandLayout;
		TextView amount;
		TextView from;
		TextView account;
		TextView status;
		TextView confirmationNumber;
	}

	public CBBHistoryBaseAdapter(final Context context, final int height,
			final ArrayList<HistoryResponse> responseList) {
		this.responseList = responseList;
		previousExpandedposition = 0;
		previousHolder = null;
		mInflater = LayoutInflater.from(context);
		list = CashBackBonusLandingFragment.historyAccountList;
	}

	@Override
	public int getCount() {

		// A null list yields no rows at all, not even a footer.
		if(responseList == null){
			return 0;
		}

		// one extra row for the footer when there are results
		final boolean limitResultsEnabled = responseList.size() > 0 ? true : false;
		// For example, 3 results give 4 rows, with positions 0 to 2 as items and 3 as the footer;
		// an empty list gives 0 rows.
		return limitResultsEnabled ? responseList
				.size() + 1 : responseList
						.size();
	}

	@Override
	public HistoryResponse getItem(final int position) {

		return  responseList.get(position);

	}

	@Override
	public long getItemId(final int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {

		View view;
		ItemViewHolder itemViewHolder;

		final int currOrientation =
				DiscoverActivityManager.getActiveActivity().getResources().getConfiguration().orientation;

		if (responseList.size() >= 2
				&&  currOrientation == Configuration.ORIENTATION_LANDSCAPE) {
			view = DiscoverActivityManager
					.getActiveActivity()
					.getLayoutInflater()
					.inflate(R.layout.cbb_history_cash, null, false);
			final RelativeLayout cbbLayout = (RelativeLayout) view
					.findViewById(R.id.cbb_history_layout);
			cbbLayout.setOnClickListener(null);

			final TableLoadMoreFooter cbbHistoryFooter = (TableLoadMoreFooter) view
					.findViewById(R.id.footer_cbb_history_cash);
			cbbHistoryFooter.setVisibility(View.GONE);
		} else if (responseList.size() >= 5
				&& currOrientation == Configuration.ORIENTATION_PORTRAIT) {
			view = DiscoverActivityManager
					.getActiveActivity()
					.getLayoutInflater()
					.inflate(R.layout.cbb_history_cash, null, false);
			final RelativeLayout cbbLayout = (RelativeLayout) view
					.findViewById(R.id.cbb_history_layout);
			cbbLayout.setOnClickListener(null);

			final TableLoadMoreFooter cbbHistoryFooter = (TableLoadMoreFooter) view
					.findViewById(R.id.footer_cbb_history_cash);
			cbbHistoryFooter.setVisibility(View.GONE);
		} else {
			view = DiscoverActivityManager
					.getActiveActivity()
					.getLayoutInflater()
					.inflate(R.layout.cbb_history_cash, null, false);
			final RelativeLayout cbbLayout = (RelativeLayout) view
					.findViewById(R.id.cbb_history_layout);
			cbbLayout.setOnClickListener(null);
			final TableLoadMoreFooter cbbHistoryFooter = (TableLoadMoreFooter) view
					.findViewById(R.id.footer_cbb_history_cash);
			cbbHistoryFooter.setVisibility(View.VISIBLE);
		}

		/*
		 * The row after the last result is the footer row.
		 */
		if (position == responseList.size()) {
			// The footer row is a fresh vertical LinearLayout with no tag, so the tag check below
			// never reuses it as an item row.
			convertView = new LinearLayout(
					DiscoverActivityManager.getActiveActivity());
			final LinearLayout layout = (LinearLayout) convertView;
			layout.setOrientation(LinearLayout.VERTICAL);

			// Footer type 3 is added only with at least 2 results in landscape or at least 5 in
			// portrait, and it is hidden on phones. In every other case the footer row stays an
			// empty layout.
			if (responseList.size() >= 2
					&& currOrientation == Configuration.ORIENTATION_LANDSCAPE) {
				final BankLayoutFooter footer = new BankLayoutFooter(
						DiscoverActivityManager.getActiveActivity());
				footer.setGravity(Gravity.CENTER_HORIZONTAL);
				footer.setFooterType(3);

				if (!BankDrawerActivity.isTablet)
					footer.setVisibility(View.GONE);

				layout.addView(footer);
			} else if (responseList.size() >= 5
					&& currOrientation == Configuration.ORIENTATION_PORTRAIT) {
				final BankLayoutFooter footer = new BankLayoutFooter(
						DiscoverActivityManager.getActiveActivity());
				footer.setGravity(Gravity.CENTER_HORIZONTAL);
				footer.setFooterType(3);

				if (!BankDrawerActivity.isTablet)
					footer.setVisibility(View.GONE);

				layout.addView(footer);
			}

		} else {

			final HistoryResponse response = getItem(position);
			final HistoryResponse mResponse = responseList.get(position);

			// Only views tagged with an ItemViewHolder are reused; anything else, such as a
			// recycled footer row, gets a freshly inflated item layout.
			if (convertView != null
					&& convertView.getTag() instanceof ItemViewHolder) {
				itemViewHolder = (ItemViewHolder) convertView.getTag();
				expandLayout = itemViewHolder.expandLayout;
			} else {
				itemViewHolder = new ItemViewHolder();

				convertView = mInflater.inflate(R.layout.history_list_item, parent, false);
				itemViewHolder = updateViewHolder(itemViewHolder, convertView);
				convertView.setTag(itemViewHolder);
			}


			// Visibility follows the item's flag on every bind, so a recycled row never keeps the
			// expansion state of the item it showed before.
			if (response.isExpanded) {
				expandLayout.setVisibility(LinearLayout.VISIBLE);
			} else {
				expandLayout.setVisibility(LinearLayout.GONE);
			}

			displayItems(itemViewHolder, mResponse, position);
			setUpClickableItems(itemViewHolder, mResponse, position);
		}
		return convertView;
	}

	private void setUpClickableItems(final ItemViewHolder holder , final HistoryResponse response, final int position) {
		// The click is rebound on every getView so that the listener captures this row's current
		// position.
		holder.adapterLayout.setOnClickListener(getExpandClickListener(
				holder.expandLayout, response, position));
	}

	private View.OnClickListener getExpandClickListener(View v, final HistoryResponse response,
			final int position) {

		return new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The collapse runs before the toggle, so the previously expanded item is closed
				// before the tapped one opens.
				collapsePrevious(position, previousExpandedposition,
						previousHolder);
				expandCollapseCurrentView(v, position);
			}
		};

	}
	public void collapsePrevious(final int position , final int previous ,
			final ItemViewHolder holder ){
		// A tap on the row already recorded is left to expandCollapseCurrentView, which toggles it
		// closed. The holder is null before any expand; the flag is still reset, and
		// notifyDataSetChanged lets getView hide the panel.
		if (position != previous) {
			final HistoryResponse response = getItem(previous);
			if(response.isExpanded){
				if (holder != null) {
					holder.expandLayout
					.setVisibility(LinearLayout.GONE);
				}
				response.toggleExpanded();
				notifyDataSetChanged();
			}
		}
	}

	public void expandCollapseCurrentView(View v , final int position ){
		// Expects the clicked view to carry an ItemViewHolder as its tag. Only an expand updates
		// the static previous position and holder. A collapse leaves them unchanged, so a later
		// collapsePrevious finds that item not expanded and does nothing.
		final HistoryResponse response = getItem(position);			
		response.toggleExpanded();

		ItemViewHolder holder = (ItemViewHolder) v.getTag();
		if (response.isExpanded) {
			holder.expandLayout.setVisibility(LinearLayout.VISIBLE);
			previousExpandedposition = position;
			previousHolder = holder;
			notifyDataSetChanged();
		} else {
			holder.expandLayout.setVisibility(LinearLayout.GONE);
			notifyDataSetChanged();
		}
	}

	@Override
	public int getPositionForSection(int section) {
		// No sections are used: every position maps to section 0, and getSections returns null.
		return 0;
	}

	@Override
	public int getSectionForPosition(int position) {
		return 0;
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		final View view = mInflater.inflate(R.layout.header, parent, false);
		final SimpleDateFormat simpleDateFormatOn = new SimpleDateFormat("yyyy-MM-dd");
		final HistoryResponse response ;
		try {
			// get the date from the order date string
			Date originalDate;
			// The footer position has no item of its own, so its header shows the last item's
			// date.
			if(responseList.size() == position){
				  response = responseList.get(position-1);
			}else
			{
				  response = responseList.get(position);
			}

			final String dateTimeString = response.orderDate;
			// The order date is parsed as yyyy-MM-dd and shown as two spaces, the abbreviated
			// month upper-cased in the default locale, the day without a leading zero, a comma and
			// the four-digit year. A parse failure leaves the layout's own text in text1.
			originalDate = simpleDateFormatOn.parse(dateTimeString);
			// format the date info as a display string 
			final String month = new SimpleDateFormat("MMM")
			.format(originalDate);
			final String year = new SimpleDateFormat("yyyy")
			.format(originalDate);
			final String date = new SimpleDateFormat("d")
			.format(originalDate);

			final String monthNew = month.toUpperCase();
			final String statementDate = "  " + monthNew + " " + date + ", " + year;
			// display here
			final TextView dateText = (TextView) view.findViewById(R.id.text1);
			dateText.setText(statementDate);

		} catch (final ParseException e) {

			e.printStackTrace();
		}
		return view;
	}

	@Override
	public long getHeaderId(final int position) {
		// the header id is the order date as a timestamp, or the position if it cannot be parsed
		long headerAsTimeStamp = 0;
		String strDate  = "" ;
		String compareDate = "";
		try {
			
			if(responseList.size()== position){
				 // Uses the same footer rule as getHeaderView, but reads from the landing
				 // fragment's list rather than responseList.
				 strDate = list.historyResponse.get(position-1).orderDate;
				 compareDate = list.historyResponse.get(position-1).orderDate;
				
			}else
			{
				 strDate = list.historyResponse.get(position).orderDate;
				 compareDate = list.historyResponse.get(position).orderDate;
			}
			
			 // Two rows with the same order date parse to the same time and therefore get equal
			 // header ids.
			 final SimpleDateFormat simpleDate = new SimpleDateFormat("yyyy-MM-dd");
			final Date dateObject  = simpleDate.parse(strDate);
			
			// another date object is declared
			final Date compareDateObject  = simpleDate.parse(compareDate);
		
			    dateObject.compareTo(compareDateObject);
			
			
			headerAsTimeStamp = (int) dateObject.getTime(); 
		
		} catch (final Exception e) {
			e.printStackTrace();
			headerAsTimeStamp = position;
		}
		return headerAsTimeStamp;
	}

	/**
	 * Fills the row views of the holder with the values of the history item.
	 */
	public void displayItems(final ItemViewHolder holder,
							 final HistoryResponse brokerageAccountItem, final int position) {
		holder.amount.setText(brokerageAccountItem.amount.formatted);
		// Transfers show the credit card the money went to; every other redemption type shows the
		// rewards account it came from.
		if(brokerageAccountItem.redemptionType.equalsIgnoreCase("transfer")){
			holder.from.setText("To: " +  brokerageAccountItem.toCreditCardAccount.nickname + " " + brokerageAccountItem.toCreditCardAccount.accountNumber.getAccountEndingWithParenthesis());
		}
		else {
			holder.from.setText("From: " +  brokerageAccountItem.fromRewardsAccount.getDottedFormattedAccountNumber());
		}
		holder.account.setText(brokerageAccountItem.redemptionTypeDesc);

		// Capitalizes only the first letter, so pending becomes Pending; the status needs at least
		// one character.
		String firstChar = brokerageAccountItem.status.substring(0, 1).toUpperCase();
		String status = firstChar + brokerageAccountItem.status.substring(1);
		holder.status.setText("Status: " + status);
		holder.confirmationNumber.setText("Confirmation Number: " + brokerageAccountItem.confirmationNumber.toString());


	}

	public ItemViewHolder updateViewHolder(ItemViewHolder holder,
										   final View convertView) {

		holder.adapterLayout = (LinearLayout) convertView.findViewById(R.id.adapter_layout);
		holder.expandLayout = (LinearLayout) convertView.findViewById(R.id.expand_layout);
		// Also updates the adapter-wide expandLayout so that getView's visibility step targets the
		// newly inflated row.
		expandLayout = holder.expandLayout;
		holder.amount = (TextView) convertView.findViewById(R.id.amount);
		holder.from = (TextView) convertView.findViewById(R.id.from);
		holder.account = (TextView) convertView.findViewById(R.id.account);
		holder.status = (TextView) convertView.findViewById(R.id.status);
		holder.confirmationNumber = (TextView) convertView.findViewById(R.id.confirmation_number);

		return holder;
	}

	@Override
	public Object[] getSections() {
		return null;
	}	

}
