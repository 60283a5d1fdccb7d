/*
 * Backs an ExpandableListView of transactions grouped under header strings: groups fixes the
 * header order and childrenByGroup maps each header to its transactions. getChildView shows a
 * transaction's description and amount plus up to two of its tags, greys out a tag matching
 * selectedTagId and gives the others a click listener, and shows a more-tags indicator past two
 * tags. Tag clicks pass the tag label and id to the SelectedTagsClickListener, while row clicks
 * open transaction details through SelectedTagServiceClass with selectedTagKey. View holders kept
 * in each row's view tag let recycled rows skip the findViewById lookups.
 */
package com.talrolio.mobile.card.transationtags.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.account.recentactivity.beans.PostedTransactions;
import com.talrolio.mobile.card.account.recentactivity.beans.PostedTransactionsTags;
import com.talrolio.mobile.card.transationtags.services.SelectedTagServiceClass;
import com.talrolio.mobile.card.transationtags.services.SelectedTagsClickListener;

import java.util.LinkedHashMap;
import java.util.List;

public class SelectedTagExpandableAdapter extends BaseExpandableListAdapter {

	/**
	 * Used to get the layout inflater and colour resources, and handed on when a row opens
	 * transaction details.
	 */
	Context context;
	private List<String> groups; // header titles
	/**
	 * Keyed by the strings in groups; a header with no entry makes getChildrenCount and
	 * getChildItem throw NullPointerException.
	 */
	private LinkedHashMap<String, List<PostedTransactions>> childrenByGroup;
	/**
	 * Compared with each shown tag id to decide between the greyed and the clickable style.
	 */
	private Long selectedTagId;
	SelectedTagsClickListener clickListener;
	/**
	 * Passed with the tapped transaction to showTransactionDetails.
	 */
	String selectedTagKey;

	public SelectedTagExpandableAdapter(final Context context,
										final List<String> groups,
										final LinkedHashMap<String, List<PostedTransactions>> childrenByGroup,
										final Long selectedTagId,
										final SelectedTagsClickListener clickListener,
										final String selectedTagKey) {
		// The lists and map are kept by reference, so later changes to them appear on the next
		// bind.
		this.context = context;
		this.groups = groups;
		this.childrenByGroup = childrenByGroup;
		this.selectedTagId = selectedTagId;
		this.clickListener = clickListener;
		this.selectedTagKey = selectedTagKey;
	}

	@Override
	public Object getChild(final int groupPosition, final int childPosition) {
		return this.getChildItem(groupPosition, childPosition);
	}

	@Override
	public long getChildId(final int groupPosition, final int childPosition) {
		// Ids are the child's position within its group.
		return childPosition;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition,
							 final boolean isLastChild, View convertView, final ViewGroup parent) {

		final PostedTransactions transactionItem = getChildItem(groupPosition, childPosition);
		// Each transaction needs at least one tag, because index 0 is read below without a size
		// check.
		final List<PostedTransactionsTags> postedTags = transactionItem.getTags();
		ChildViewHolder viewHolder;

		// Only a new row is inflated and searched for its views; a recycled row takes its holder
		// back from the view tag.
		if (convertView == null) {
			viewHolder = new ChildViewHolder(this);
			final LayoutInflater infalInflater = (LayoutInflater) this.context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = infalInflater.inflate(R.layout.selected_tag_list_item, null);
			viewHolder.descriptionView = (TextView) convertView.findViewById(R.id.transactionName);
			viewHolder.amountView = (TextView) convertView.findViewById(R.id.transaction_amount);
			viewHolder.moreTagsView = (TextView) convertView.findViewById(R.id.moreTags);
			viewHolder.firstTagIcon = (TextView) convertView.findViewById(R.id.firstTagIcon);
			viewHolder.secondTagIcon = (TextView) convertView.findViewById(R.id.secondTagIcon);
			viewHolder.firstTagName = (TextView) convertView.findViewById(R.id.firstTagName);
			viewHolder.secondTagName = (TextView) convertView.findViewById(R.id.SecondTagName);
			viewHolder.firstTagLayout = (LinearLayout) convertView.findViewById(R.id.firstTagView);
			viewHolder.secondTagLayout = (LinearLayout) convertView.findViewById(R.id.secondTagView);
			viewHolder.itemRootLayout = (LinearLayout) convertView.findViewById(R.id.item_root_layout);
			viewHolder.forwardArrow = (ImageView) convertView.findViewById(R.id.forward_arrow);
			viewHolder.topContainer = (LinearLayout) convertView.findViewById(R.id.topView_container);
			convertView.setTag(viewHolder);
		}
		else {
			viewHolder = (ChildViewHolder) convertView.getTag();
		}

		viewHolder.descriptionView.setText(transactionItem.getTxnDesc());
		viewHolder.amountView.setText(transactionItem.gettxnAmt());
		// The layout's tag carries the first tag's id, which FirstTagClickListener reads back on a
		// click.
		viewHolder.firstTagName.setText(postedTags.get(0).getTagName());
		viewHolder.firstTagLayout.setTag(postedTags.get(0).getTagId());

		// A first tag matching the selected tag is disabled and greyed; any other tag is shown in
		// blue and given a click listener.
		if(postedTags.get(0).getTagId() == this.selectedTagId) {
			viewHolder.firstTagLayout.setEnabled(false);
			viewHolder.firstTagLayout.setClickable(true);
			viewHolder.firstTagName.setTextColor(this.context.getResources()
					.getColor(R.color.selected_tag_transaction_grey_link));

		}
		else {
			viewHolder.firstTagLayout.setEnabled(true);
			viewHolder.firstTagName.setTextColor(this.context.getResources()
					.getColor(R.color.blue_link));
			viewHolder.firstTagLayout.setOnClickListener(new FirstTagClickListener(this));
		}

		// The second tag is shown only with two or more tags and is hidden otherwise, so a
		// recycled row drops a stale second tag.
		if (postedTags.size() > 1) {
			viewHolder.secondTagLayout.setVisibility(View.VISIBLE);
			viewHolder.secondTagName.setText(postedTags.get(1).getTagName());
			viewHolder.secondTagLayout.setTag(postedTags.get(1).getTagId());

			if (postedTags.get(1).getTagId() == this.selectedTagId){
				viewHolder.secondTagLayout.setEnabled(false);
				viewHolder.secondTagLayout.setClickable(true);
				viewHolder.secondTagName.setTextColor(this.context.getResources()
						.getColor(R.color.selected_tag_transaction_grey_link));
			}
			else {
				viewHolder.secondTagLayout.setEnabled(true);
				viewHolder.secondTagName.setTextColor(this.context.getResources()
						.getColor(R.color.blue_link));
				viewHolder.secondTagLayout.setOnClickListener(new SecondTagClickListener(this));
			}
		}
		else {
			viewHolder.secondTagLayout.setVisibility(View.GONE);
		}

		// More than two tags shows the indicator; for example three tags show both tag layouts
		// plus the indicator.
		if (postedTags.size() > 2) {
			viewHolder.moreTagsView.setVisibility(View.VISIBLE);
			viewHolder.moreTagsView.setEnabled(false);
			viewHolder.moreTagsView.setClickable(true);
		} else {
			viewHolder.moreTagsView.setVisibility(View.GONE);
		} // End if/else

		// A new row listener is attached on every bind, so a recycled row opens its current
		// transaction. The position tags below join childPosition and groupPosition as text, e.g.
		// child 1 in group 2 gives "Position: 12".
		viewHolder.itemRootLayout.setOnClickListener(
				new TransactionRowClickListener(this, transactionItem));
		// Tags the description view with its position
		viewHolder.descriptionView.setTag("Transaction Name Position: "
				+ childPosition + groupPosition);
		// Tags the amount view with its position
		viewHolder.amountView.setTag("Transaction Amt Position: "
				+ childPosition + groupPosition);

		// Tags the forward arrow with its position
		viewHolder.forwardArrow.setTag("Forward Arrow Position: "
				+ childPosition + groupPosition);

		// Tags the first tag icon with its position
		viewHolder.firstTagIcon.setTag("First Icon Position: "
				+ childPosition + groupPosition);

		// Tags the first tag name with its position
		viewHolder.firstTagName.setTag("First Tag name Position: "
				+ childPosition + groupPosition);

		// Tags the second tag icon with its position
		viewHolder.secondTagIcon.setTag("Second Tag Icon Position: "
				+ childPosition + groupPosition);

		// Tags the second tag name with its position
		viewHolder.secondTagName.setTag("Second Tag name Position: "
				+ childPosition + groupPosition);

		// Tags the more-tags indicator with its position
		viewHolder.moreTagsView.setTag("More Transaction Indicator Position: "
				+ childPosition + groupPosition);

		return convertView;
	}

	@Override
	public int getChildrenCount(final int groupPosition) {
		// Looks up the header at groupPosition, then the size of that header's list.
		return this.childrenByGroup.get(
				this.groups.get(groupPosition)).size();
	}

	@Override
	public Object getGroup(final int groupPosition) {
		return getGroupName(groupPosition);
	}

	public String getGroupName(final int groupPosition) {
		return this.groups.get(groupPosition);
	}

	public PostedTransactions getChildItem(final int groupPosition, final int childPosition) {
		// Resolves the header string first, then the transaction; a position out of range throws
		// IndexOutOfBoundsException.
		return childrenByGroup.get(groups.get(groupPosition)).get(childPosition);
	}

	@Override
	public int getGroupCount() {
		return this.groups.size();
	}

	@Override
	public long getGroupId(final int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(final int groupPosition, final boolean isExpanded,
							 View convertView, final ViewGroup parent) {
		final String headerTitle = getGroupName(groupPosition);
		GroupViewHolder viewHolder;
		// Group rows use the same holder pattern as child rows, with only the title view cached.
		if (convertView == null) {
			viewHolder = new GroupViewHolder();
			final LayoutInflater infalInflater = (LayoutInflater) this.context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = infalInflater.inflate(
					R.layout.selected_transaction_list_header, null);
			viewHolder.titleView = (TextView) convertView
					.findViewById(R.id.groupName);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (GroupViewHolder) convertView.getTag();
		} // End if/else

		viewHolder.titleView.setText(headerTitle);

		// The tag carries only the group position, e.g. "Group title Position: 3".
		viewHolder.titleView.setTag("Group title Position: " + groupPosition);

		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(final int groupPosition, final int childPosition) {
		return true;
	}

	public void setSelectedTagId(final Long selectedTagId) {
		// Only stores the id; rows show the new greyed tag when next bound, so the caller must
		// refresh the list.
		this.selectedTagId = selectedTagId;
	}

	//
	// Inner Types
	//

	static class FirstTagClickListener
	implements View.OnClickListener {

		//
		// Instance Data
		//

		final SelectedTagExpandableAdapter adapter;

		//
		// Implemented Methods
		//

		@Override
		public void onClick(final View v) {
			// The clicked view is the first tag's LinearLayout, whose tag getChildView set to the
			// tag id, so the cast expects a Long.
			final Long id = (Long) v.getTag();

			String tagLabel = null;
			// The tag label is taken from the layout's second child when that child is a TextView.
			if (((LinearLayout) v).getChildAt(1) instanceof TextView){
				tagLabel =  ((TextView)((LinearLayout) v).getChildAt(1)).getText().toString();
			}
			// The label stays null when the second child is not a TextView, and a null id reaches
			// the listener as the string "null".
			adapter.clickListener.onTagSelected(tagLabel, String.valueOf(id));
		}

		//
		// Constructor
		//

		FirstTagClickListener(final SelectedTagExpandableAdapter adapter) {
			super();
			// The class is static, so the adapter reference is how it reaches the shared click
			// listener.
			this.adapter = adapter;
		}
	}

	//
	// Inner Types
	//

	static class SecondTagClickListener
	implements View.OnClickListener {

		//
		// Instance Data
		//

		final SelectedTagExpandableAdapter adapter;

		//
		// Implemented Methods
		//

		@Override
		public void onClick(final View v) {
			// Reads the second tag's id from the layout tag that getChildView set.
			final Long id = (Long) v.getTag();

			String tagLabel = null;

			// The tag label is taken from the layout's second child when that child is a TextView.
			if (((LinearLayout) v).getChildAt(1) instanceof TextView){
				tagLabel =  ((TextView)((LinearLayout) v).getChildAt(1)).getText().toString();
			}

			// Reports the second tag the same way as the first, with a null label when no TextView
			// is found.
			adapter.clickListener.onTagSelected(tagLabel, String.valueOf(id));
		}

		//
		// Constructor
		//

		SecondTagClickListener(final SelectedTagExpandableAdapter adapter) {
			super();
			this.adapter = adapter;
		}
	}

	//
	// Inner Types
	//

	static class TransactionRowClickListener
	implements View.OnClickListener {

		//
		// Instance Data
		//

		final SelectedTagExpandableAdapter adapter;
		final PostedTransactions transactions;

		//
		// Implemented Methods
		//

		@Override
		public void onClick(final View v) {
			// Uses the adapter's context and selectedTagKey with the transaction captured when the
			// row was bound.
			SelectedTagServiceClass.getInstance().showTransactionDetails(
					adapter.context, adapter.selectedTagKey, transactions);
		}

		//
		// Constructor
		//

		TransactionRowClickListener(final SelectedTagExpandableAdapter adapter,
				final PostedTransactions transactions) {
			super();
			this.adapter = adapter;
			this.transactions = transactions;
		}
	}

	//
	// Inner Types
	//

	static class ChildViewHolder {

		//
		// Instance Data
		//

		TextView descriptionView;
		TextView amountView;
		TextView moreTagsView;
		TextView firstTagIcon;
		TextView secondTagIcon;
		TextView firstTagName;
		TextView secondTagName;
		/**
		 * Its tag holds the first tag's id as a Long for FirstTagClickListener.
		 */
		LinearLayout firstTagLayout;
		LinearLayout secondTagLayout;
		/**
		 * Receives the row click listener that opens transaction details.
		 */
		LinearLayout itemRootLayout;
		ImageView forwardArrow;
		LinearLayout topContainer;
		final SelectedTagExpandableAdapter adapter;

		//
		// Constructor
		//

		ChildViewHolder(final SelectedTagExpandableAdapter adapter) {
			super();
			this.adapter = adapter;
		}
	}

	//
	// Inner Types
	//

	static class GroupViewHolder {

		//
		// Instance Data
		//

		TextView titleView;
	}
} // End SelectedTagExpandableAdapter class
