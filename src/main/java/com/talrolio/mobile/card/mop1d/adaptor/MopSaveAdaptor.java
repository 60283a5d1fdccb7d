/*
 * Fills a flat list of saved offers from the item list given to the constructor. Each row is
 * inflated from mop_simple_list_wrapper_layout, and a ViewHolder is cached in the row's tag so
 * that recycled rows skip the view lookups. getView fills the logo, the redemption type, the
 * description with the merchant name taken out, the merchant name, a date line that depends on the
 * base sort state, and the saved icon. An empty list at construction makes MopTabbedBaseFragment
 * show its no-saved-offer state.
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
import com.talrolio.mobile.card.mop1d.beans.MopListItem;
import com.talrolio.mobile.card.mop1d.beans.OffersExtraItem;
import com.talrolio.mobile.card.mop1d.fragments.MopTabbedBaseFragment;
import com.talrolio.mobile.card.mop1d.utils.MopSimpleArrayAdaptorMarkerInterface;

import java.util.List;
import java.util.regex.Pattern;

public class MopSaveAdaptor extends MopBaseAdaptor implements MopSimpleArrayAdaptorMarkerInterface {

	/**
	 * Caches the findViewById results of one row so that a recycled row reuses them.
	 */
	static class ViewHolder {
		protected TextView description;
		protected TextView merchantName;
		protected TextView endDate;
		protected TextView separator;
		protected TextView redemptionType;
		protected ImageView saveIndicator;
		protected ImageView merchantImage;
	}

	/**
	 * getView and getCount read this list by position.
	 */
	private List<MopListItem> items = null;
	private final Context context;

	public MopSaveAdaptor(final Context context, final List<MopListItem> items) {
		super(context,items);
		this.context = context;
		this.items = items;
		// The check runs once, at construction, so later changes to the list do not trigger it. A
		// null list throws here.
		if(this.items.size() < 1) {

			MopTabbedBaseFragment.showNoSaveOffer();
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final OffersExtraItem item = (OffersExtraItem) items.get(position);

		// Inflates a row when nothing is recycled, or when the recycled view carries no holder in
		// its tag.
		if(convertView == null || convertView.getTag() == null) {
			// inflate resting view. Data must be set in holder or getTag

			final LayoutInflater 	inflater		= (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Passing parent with false gives the row its layout params without attaching it,
			// because the list attaches the returned view itself.
			final View				inflatedView	= inflater.inflate(R.layout.mop_simple_list_wrapper_layout, parent, false);
			final ViewHolder 		holder 			= createHolder(inflatedView);

			inflatedView.setTag(holder);

			convertView = inflatedView;
		}

		// Catch the detected view holder and fill in all views
		final ViewHolder holder = (ViewHolder) convertView.getTag();

		/*************************************************************************/

		imageLoader.displayImage(item.getMerchLogoUrlLarge(), holder.merchantImage);

		String redemptionType = item.getRedemptionType();
		// The redemption type is parsed as HTML rather than set as plain text.
		holder.redemptionType.setText(Html.fromHtml(redemptionType));
		String newHtml = "";
		// description
		final String title = item.getTitle();

		// get merchant name
		final String merchantName = item.getMerchantName();
		String tempMerchantName = merchantName;

		// this is to handle case if dis part of merch name is present in description
		// search for first occurrence
		int startIx = title.toLowerCase().indexOf(merchantName.toLowerCase());

		// Takes the title's own casing of the merchant name so that the split below matches it.
		if(startIx != -1) {
			tempMerchantName = title.substring(startIx, startIx + merchantName.length());
		}

		// Pattern.quote keeps the name literal. For the title "Save 10% at SHOP" and the name
		// "Shop", the split leaves "Save 10% at ", which is then wrapped in a font tag.
		String[] descriptionSplit = title.split(Pattern.quote(tempMerchantName));
		
		  for (String part : descriptionSplit) {
		  newHtml=newHtml +"<font color=#576166>"+ part +"</font>";
		  
		  }
		  holder.description.setText(Html.fromHtml(newHtml));

		// Shows the item's merchant name as given, not the casing found in the title.
		holder.merchantName.setText(item.getMerchantName());
		
		// date placement based on sort state
		if(getSortState() instanceof MopBaseAdaptor.NewestState) {
			// The newest-first sort shows the added date from the redeem start date. Because this
			// is checked first, it wins even for ongoing offers.
			holder.endDate.setText("Added: " + item.getTwoDigitYearRedeemStartDate());
		}
		else if(item.isOngoing())
		{
			holder.endDate.setText(context.getResources().getString(R.string.mop_deal_detail_ongoing_txt));
		}
		else if(item.getTwoDigitYearRedeemEndDate() != null)
		{
			holder.endDate.setText("EXP: " +  item.getTwoDigitYearRedeemEndDate() );	
		}
		else {
			holder.endDate.setText("");
		}

		holder.separator.setText("|");

		// Visibility is set on both branches because a recycled row keeps the state of the offer
		// it showed before.
		if(item.isSaveIndicator()) {
			holder.saveIndicator.setVisibility(View.VISIBLE);
		}
		else {//do not show the save icon
			holder.saveIndicator.setVisibility(View.GONE);
		}

		return convertView;
	}

	private ViewHolder createHolder(View view) {
		final ViewHolder holder = new ViewHolder();

		holder.merchantImage = (ImageView) view.findViewById(R.id.merchantImg);
		holder.description 	 = (TextView)  view.findViewById(R.id.description);
		holder.endDate 	   	 = (TextView)  view.findViewById(R.id.end_date);
		holder.separator     = (TextView)  view.findViewById(R.id.separator);
		holder.redemptionType= (TextView)  view.findViewById(R.id.redemptionType);
		holder.saveIndicator = (ImageView) view.findViewById(R.id.mopSaveImg);
		holder.merchantName  = (TextView)  view.findViewById(R.id.merchantName);
		return holder;
	}

	@Override
	public int getCount() {
		// The row count follows the constructor's list, not the base adaptor's results.
		return items.size();
	}

}
