/*
 * Binds a list of redemption history entries to expandable rows grouped under sticky date headers.
 * getView reuses or inflates a row, fills it through updateViewHolder and displayItems, then
 * restores the row's expanded state from the entry and attaches a toggle listener. getHeaderView
 * renders an entry's order date as the header text, and getHeaderId gives entries with the same
 * order date the same id so they share one header. Expansion state lives on each HistoryResponse,
 * so it survives row recycling. Header ids are read from the landing fragment's shared history
 * list, which must match responseList position by position.
 */
package com.talrolio.mobile.bank.cashbackbonus;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.ui.stickyheader.StickyListHeadersAdapter;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Base adapter class for the custom layout of the cash back bonus history list
 */
public class CBBHistoryBaseAdapter extends BaseAdapter implements StickyListHeadersAdapter, SectionIndexer {

       /**
        * The constructor replaces this with the caller's list reference, so getCount and getItem
        * read the caller's list directly.
        */
       ArrayList<HistoryResponse> responseList = new ArrayList<HistoryResponse>();

       private LayoutInflater mInflater;
       public boolean isExpanded = false;
       DateFormat dateFormatter = new SimpleDateFormat("dd/MM/yyyy");

       /**
        * Snapshot of the landing fragment's static history list taken at construction; getHeaderId
        * reads dates from it rather than from responseList.
        */
       HistoryAccountList list;

       public CBBHistoryBaseAdapter(final Context context, int appSearchableList, ArrayList<HistoryResponse> historyAccountListArray ) {
              responseList = historyAccountListArray;
              mInflater = LayoutInflater.from(context);

              list = CashBackBonusLandingFragment.history_accountList;
              
       }

       @Override
       public int getCount() {
              return responseList.size();
       }

       @Override
       public HistoryResponse getItem(int arg0) {
              return responseList.get(arg0);
       }

       @Override
       public long getItemId(int arg0) {
              return arg0;
       }

       @Override
       public View getView(int position, View convertView, ViewGroup parent) {

              ItemViewHolder holder;

              final HistoryResponse detail = responseList.get(position);

              // Reuse a recycled row only if its tag is this adapter's holder; otherwise inflate a
              // new row and tag it, so child lookups run once per row.
              if (convertView != null && convertView.getTag() instanceof ItemViewHolder) {
                     holder = (ItemViewHolder) convertView.getTag();
              } else {
                     holder = new ItemViewHolder();

                     convertView = mInflater.inflate(R.layout.history_list_item, parent, false);

                     holder = updateViewHolder(holder, convertView);

                     convertView.setTag(holder);
              }

              displayItems(holder, detail, position);
              // Visibility comes from the entry, not the recycled view, because a reused row may
              // still show the previous item's expanded state.
              holder.expanLayout.setVisibility(detail.isExpanded ? View.VISIBLE : View.GONE);
              // The listener is rebound on every bind so a click toggles the entry now shown, not
              // the one the row first held.
              setUpClickableItems(holder, detail);

              return convertView;
       }

       /**
        * Setup clickable items in the HistoryDetail Layout
        */
       private void setUpClickableItems(final ItemViewHolder holder, final HistoryResponse detail) {
              holder.adapterLayout.setOnClickListener(getExpandClickListener(holder.expanLayout, detail));
       }

       //Method to set expand property
       private View.OnClickListener getExpandClickListener(final View expandView, final HistoryResponse detail) {
  		// Toggles by the view's current visibility and copies the result into detail.isExpanded,
  		// so getView restores the same state when the row is rebound.
  		return new View.OnClickListener() {

  			@Override
  			public void onClick(final View v) {
  				if (expandView.getVisibility() == View.GONE) {
  					expandView.setVisibility(View.VISIBLE);
  					detail.isExpanded = true;
  				} else {
  					expandView.setVisibility(View.GONE);
  					detail.isExpanded = false;
  				}
  			}
  		};
  	}

	/**
	 * Section indexing is flat: every position and every section resolve to 0, and getSections
	 * returns no list.
	 */
	@Override
	public int getPositionForSection(int arg0) {
		return 0;
	}

	@Override
	public int getSectionForPosition(int arg0) {
		return 0;
	}

	@Override
	public Object[] getSections() {
		return null;
	} 
	
		@Override
		public View getHeaderView(int position, View convertView, ViewGroup parent) {

		       final HistoryResponse detail = responseList.get(position);
                     
				// A new header view is inflated on every call; convertView is not reused, so no
				// text carries over from another header.
				convertView = mInflater.inflate(R.layout.header, parent, false);
				// orderDate is parsed as yyyy-MM-dd and re-rendered as upper-case month, day,
				// year: 2015-03-04 under an English locale becomes "  MAR 4, 2015", with two
				// leading spaces.
				SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd");
				String month, year, day;
				Date date1 = null;
				try {
					String date = detail.orderDate;
					date1 = fmt.parse(date);
					SimpleDateFormat monthParse = new SimpleDateFormat("MMM");
					month = monthParse.format(date1); 
	
					SimpleDateFormat yearParse = new SimpleDateFormat("yyyy");
					year = yearParse.format(date1); 
					
					SimpleDateFormat dayParse = new SimpleDateFormat("d");
					day = dayParse.format(date1); 							
						
		        	month = month.toUpperCase();
		        	((TextView) convertView.findViewById(R.id.text1)) .setText("  " + month + " " + day + ", " + year);	
				} catch (ParseException e) {
					// On a parse failure the stack trace is printed and the header keeps the
					// layout's default text.
					e.printStackTrace();
				}
	    		
				return convertView;
		}
		
		@Override
		public long getHeaderId(int position) {
			 try {
	                // The id is the order date's millisecond time cast to int, so entries with the
	                // same date share a header; any exception, such as an unparsable date or a
	                // position beyond the shared list, falls back to the position itself.
	                String date = list.historyResponse.get(position).orderDate;
	                String dateNew = list.historyResponse.get(position).orderDate;
	                SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd");
	                Date date1 = fmt.parse(date);
	                Date date2 = fmt.parse(dateNew);
	                date1.compareTo(date2);
                     
	                return (int) date1.getTime();
	         } catch (Exception e) {

	                e.printStackTrace();
	         }
	         return position;
		}

		/**
		 * Requires non-null amount, redemptionType, status and confirmationNumber, plus the
		 * account object that matches the redemption type; status must be non-empty for the
		 * title-casing below.
		 */
		public void displayItems(final ItemViewHolder holder, final HistoryResponse detail, final int position) {
              
			holder.amount.setText(detail.amount.formatted);			

			// Transfers, matched case-insensitively, show the destination card as "To: " plus its
			// nickname and account ending; every other type shows the rewards account's dotted
			// number.
			if(detail.redemptionType.equalsIgnoreCase("transfer")){
				holder.from.setText("To: " + detail.toCreditCardAccount.nickname + " "  +detail.toCreditCardAccount.accountNumber.getAccountEndingWithParenthesis());			
			}else{			
				holder.from.setText(detail.fromRewardsAccount.getDottedFormattedAccountNumber());	
			}
			
			holder.account.setText(detail.redemptionTypeDesc);

			// Upper-cases only the first character: "pending" becomes "Pending", while "IN REVIEW"
			// stays unchanged.
			String outputTitleCase = detail.status.substring(0, 1).toUpperCase() + 
					
			detail.status.substring(1);
			
			holder.status.setText("Status: " + outputTitleCase);
			holder.confirmationNumber.setText("Confirmation Number: " + detail.confirmationNumber.toString());
		}

       /**
        * Looks up each child view once and stores it on the holder, returning the same holder it
        * was given.
        */
       public ItemViewHolder updateViewHolder(final ItemViewHolder holder, final View view) {

              holder.adapterLayout = (LinearLayout)view.findViewById(R.id.adapter_layout);
              holder.expanLayout = (LinearLayout)view.findViewById(R.id.expand_layout);

              holder.amount = (TextView) view.findViewById(R.id.amount);
              holder.from = (TextView) view.findViewById(R.id.from);
              holder.account = (TextView) view.findViewById(R.id.account);
              holder.status = (TextView) view.findViewById(R.id.status);
              holder.confirmationNumber = (TextView) view.findViewById(R.id.confirmation_number);

              return holder;
       }

       /**
        * Cached child views of one history row, stored as that row's tag.
        */
       private static class ItemViewHolder {

              private LinearLayout adapterLayout;
              private LinearLayout expanLayout;

              private TextView amount;
              private TextView from;
              private TextView account;
              private TextView status;
              private TextView confirmationNumber;
       }
}
