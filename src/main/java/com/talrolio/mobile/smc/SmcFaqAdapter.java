package com.talrolio.mobile.smc;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.navigation.BankDrawerActivity;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;

import java.util.ArrayList;
import java.util.regex.Pattern;

/**
 * Expandable FAQ list where at most one item shows its detail at a time. Phone numbers in the
 * detail text become tel: links.
 */
@SuppressLint("NewApi")
public class SmcFaqAdapter extends BaseAdapter {

	TextView expandedIndicator, expandedDetail;
	RelativeLayout expandedLayout;
	ArrayList<String> titles;
	ArrayList<String> contents;
	private final LayoutInflater inflater;
	final Activity activity = DiscoverActivityManager
			.getActiveActivity();
	Context context;


	public boolean isExpandable = false;
	/**
	 * -1 means no item is expanded.
	 */
	int expandedPosition = -1;
	/**
	 * Cleared after the single-item auto-expand, so that expansion happens once per adapter and
	 * not on every getView call.
	 */
	boolean autoExpandPending = true;
	Drawable defaultBackground, highlightBackground;
	private Pattern phonePattern;

	public SmcFaqAdapter(Context context, ArrayList<String> titles,
			ArrayList<String> contents) {
		inflater = LayoutInflater.from(context);
		this.titles = titles;
		this.contents = contents;
		this.context = context;
		// Only numbers written exactly as 1-ddd-ddd-dddd, with hyphens, are linked. For example,
		// 1-555-123-4567 matches and 555-123-4567 does not.
		phonePattern = Pattern.compile("1-[0-9]{3}-[0-9]{3}-[0-9]{4}");
		
		highlightBackground = activity.getResources().getDrawable(
				R.drawable.light_gray_bkgrd);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		SmcFaqAdapter.ItemViewHolder itemViewHolder;

		// making sure to use the current adapter if its not null else create a
		// new holder
		if (convertView != null && convertView.getTag() instanceof SmcFaqAdapter.ItemViewHolder) {
			itemViewHolder = (ItemViewHolder) convertView.getTag();
		} else {
			itemViewHolder = new ItemViewHolder();
			convertView = inflater.inflate(R.layout.faq_list_item, null);
			bindViews(convertView,itemViewHolder);

			convertView.setTag(itemViewHolder);
		}

		itemViewHolder.sectionTitle.setText(titles.get(position));
		itemViewHolder.sectionDetail.setText(contents.get(position));
		Linkify.addLinks(itemViewHolder.sectionDetail, phonePattern, "tel:");

		// Replaced on every bind, because a recycled row may now show a different position.
		convertView.setOnClickListener(createClickListener(position,
				itemViewHolder));

		// Needed since getView is called repeatedly by the system.

		itemViewHolder.layout.setBackground(defaultBackground);

		// only applies while an item is expanded
		if (expandedPosition != -1) {
			// if this item is the expanded one
			if (expandedPosition == position) {
				itemViewHolder.layout.setBackground(highlightBackground);
				itemViewHolder.sectionDetail.setVisibility(View.VISIBLE);
				itemViewHolder.expandIndicator.setText(context.getResources().getString(R.string.hypen));

			} else {
				itemViewHolder.expandIndicator.setText(context.getResources().getString(R.string.plus));
				itemViewHolder.sectionDetail.setVisibility(View.GONE);
			}
		}

		// Clicking first item for phones when only one FAQ
		if (BankDrawerActivity.isTablet == false && titles.size() > 0
				&& titles.size() == 1 && autoExpandPending == true) {
			toggleItem(itemViewHolder, position);

			autoExpandPending = false;
		}

		return convertView;
	}

	private View.OnClickListener createClickListener(final int position,
			final ItemViewHolder holder) {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toggleItem(holder, position);
			}
		};
	}

	@Override
	public int getCount() {
		return titles.size();
	}

	@Override
	public Object getItem(int position) {
		return titles.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	/**
	 * used to toggle items
	 * 
	 * @param holder
	 * @param position
	 */
	private void toggleItem(ItemViewHolder holder, int position) {

		// if the item that we are trying to de-expand is the one that is
		// currently expanded
		if (expandedDetail != null && expandedPosition == position) {
			// Collapses the expanded item. expandedDetail still points at this view afterwards.
			expandedDetail.setVisibility(View.GONE);
			holder.layout.setBackground(defaultBackground);
			// changing the text of the plus/minus indicator
			holder.expandIndicator.setText(context.getResources().getString(
					R.string.plus));

			expandedPosition = -1;
		} else {
			// if a view is already expanded then collapse that view before
			// doing anything else
			if ((expandedDetail != null) && (expandedPosition != -1)) {
				expandedDetail.setVisibility(View.GONE);
				// set the text of plus / minus indicator
				expandedIndicator.setText(context.getResources().getString(
						R.string.plus));
				// Requests a rebind so getView re-applies the expanded state to the visible rows.
				this.notifyDataSetChanged();
			}

			// Expands only if the detail is currently hidden. A detail that is already visible
			// leaves expandedPosition unchanged.
			if (holder.sectionDetail.getVisibility() == View.GONE) {
				holder.sectionDetail.setVisibility(View.VISIBLE);
				// changing the text of the plus/minus indicator
				holder.expandIndicator.setText(context.getResources()
						.getString(R.string.hypen));

				// setting up the global pointers to be used later
				// when we need to de-expand
				expandedDetail = holder.sectionDetail;
				expandedIndicator = holder.expandIndicator;
				expandedLayout = holder.layout;

				expandedPosition = position;

			}
		}

	}

	/**
	 * used to bind views to their assigned id's
	 * 
	 * @param view
	 * @param holder
	 */
	private void bindViews(View view, SmcFaqAdapter.ItemViewHolder holder) {
		holder.sectionTitle = ((TextView) view
				.findViewById(R.id.faq_section_title));
		holder.sectionDetail = ((TextView) view
				.findViewById(R.id.faq_section_detail));
		holder.expandIndicator = ((TextView) view
				.findViewById(R.id.expand_indicator));
		holder.layout = (RelativeLayout) view.findViewById(R.id.faq_layout);

		// Overwritten by every newly inflated row, so this holds the background of the last one.
		defaultBackground = holder.layout.getBackground();

	}

	/**
	 * Cached child views of one row, stored as its tag so recycled rows skip findViewById.
	 */
	static class ItemViewHolder {
		TextView sectionTitle, sectionDetail, expandIndicator;

		RelativeLayout layout;
	}

}
