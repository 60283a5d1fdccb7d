/*
 * Builds each row of a sorted deal list from the list given to the constructor, caching the row's
 * child views in a holder stored as the row's tag. getView loads the merchant logo, shows the
 * redemption type as HTML, removes the merchant name from the title to form the grey description,
 * and picks the date line from the base adaptor's current sort state.
 */
package com.talrolio.mobile.card.mop1d.adaptor;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.common.shared.utils.image.ImageLoader;
import com.talrolio.mobile.card.mop1d.beans.MopListItem;
import com.talrolio.mobile.card.mop1d.beans.OffersExtraItem;
import com.talrolio.mobile.card.mop1d.utils.MopSimpleArrayAdaptorMarkerInterface;

import java.util.List;
import java.util.regex.Pattern;

/**
 * An instance of the adaptor to populate the sorted list of deals on screen
 */

public class MopSortAdaptor extends MopBaseAdaptor implements MopSimpleArrayAdaptorMarkerInterface {

	private final Context context;
	/**
	 * Same list reference handed to the base constructor; getView casts each element to
	 * OffersExtraItem, so every element must be one.
	 */
	private List<MopListItem> items = null;

	/**
	 * Constructor
	 * 
	 * @param context
	 *            Android context handling the class
	 * @param dealItems
	 *            Items the list to match on.
	 */
	public MopSortAdaptor(final Context context, final List<MopListItem> dealItems) {
		super(context, dealItems);
		this.context = context;
		items = dealItems;
		
	}


	@Override
	public View getView(final int position, final View convertView, final ViewGroup parent) {
		final OffersExtraItem item = (OffersExtraItem) items.get(position);
		View rowView = convertView;

		// A row with no tag has no holder, so it is inflated again; otherwise the cached holder
		// spares repeated findViewById lookups.
		if (rowView == null || rowView.getTag() == null) {
			final LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			rowView = inflater.inflate(R.layout.mop_simple_list_wrapper_layout, parent, false);

			rowView.setTag(createViewHolder(rowView));
		}

		final ViewHolder holder = (ViewHolder) rowView.getTag();

		new ImageLoader(getContext()).displayImage(item.getMerchLogoUrlLarge(), holder.logoView);
		final String redemptionType = item.getRedemptionType();
		holder.redemptionTypeView.setText(Html.fromHtml(redemptionType));

		String descTxt2 = "";
		final String descriptionTxt = item.getTitle();
		final String mchntName = item.getMerchantName();
		// Case-insensitive search with the default locale. Example: title "Save at Shoe Hut" and
		// name "shoe hut" give start 8 and end 16, so mchntName2 becomes "Shoe Hut" in the title's
		// own casing, which the split then matches.
		final int startIndex2 = descriptionTxt.toLowerCase().indexOf(mchntName.toLowerCase());
		final int endIndex2 = mchntName.length() + startIndex2;
		String mchntName2 = mchntName;

		if (startIndex2 != -1) {
			mchntName2 = descriptionTxt.substring(startIndex2, endIndex2);
		}

		// Pattern.quote makes the name literal, so characters like "." or "+" are not read as
		// regex operators; every occurrence is removed, and split drops trailing empty pieces.
		final String[] split = descriptionTxt.split(Pattern.quote(mchntName2));

		for (final String str : split) {
			descTxt2 = descTxt2 + "<font color=#576166>" + str + "</font>";
		}


		holder.descriptionView.setText(Html.fromHtml(descTxt2));
		holder.merchantNameView.setText(item.getMerchantName());

		// When sorted by newest, the row shows the start date instead of the ongoing or expiry
		// text.
		if(getSortState() instanceof MopBaseAdaptor.NewestState) {
			holder.endDateView.setText("Added: " + item.getTwoDigitYearRedeemStartDate());
		}else {

			if (item.isOngoing()) {
				holder.endDateView.setText(context.getResources().getString(
						R.string.mop_deal_detail_ongoing_txt));
			} else {
				if(item.getTwoDigitYearRedeemEndDate() != null){
					holder.endDateView.setText("EXP: " + item.getTwoDigitYearRedeemEndDate());
				}else{
					holder.endDateView.setText("");
				}
			}

		}

		// The separator is hidden on every row of this list.
		holder.separatorView.setVisibility(View.GONE);

		if (item.isSaveIndicator() == true) {
            holder.saveImageView.setSelected(true);
		} else {
            holder.saveImageView.setSelected(false);
		}

		return rowView;
	}

	@Override
	public int getResultCount() {
		// Size of the list passed to the constructor.
		return items.size();
	}

	private ViewHolder createViewHolder(final View rowView) {
		final ViewHolder holder = new ViewHolder();
		holder.logoView = (ImageView) rowView.findViewById(R.id.merchantImg);
		holder.descriptionView = (TextView) rowView.findViewById(R.id.description);
		holder.endDateView = (TextView) rowView.findViewById(R.id.end_date);
		holder.separatorView = (TextView) rowView.findViewById(R.id.separator);
		holder.redemptionTypeView = (TextView) rowView.findViewById(R.id.redemptionType);
		holder.saveImageView = (ImageView) rowView.findViewById(R.id.mopSaveImg);
		holder.merchantNameView = (TextView) rowView.findViewById(R.id.merchantName);
		return holder;
	}

	/*
	 * A view holder defining all the views associated with this object type.
	 */
	static class ViewHolder {
		protected ImageView logoView;
		protected TextView redemptionTypeView;
		protected TextView merchantNameView;
		protected TextView descriptionView;
		protected TextView endDateView;
		protected TextView separatorView;
		protected ImageView saveImageView;
	}
}
