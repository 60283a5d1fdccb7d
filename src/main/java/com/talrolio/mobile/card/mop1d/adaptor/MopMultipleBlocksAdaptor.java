package com.talrolio.mobile.card.mop1d.adaptor;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;

import com.talrolio.mobile.card.common.utils.Utils;
import com.talrolio.mobile.card.mop1d.beans.MopBlockDataMapper;
import com.talrolio.mobile.card.mop1d.beans.Offers;
import com.talrolio.mobile.card.mop1d.beans.OffersExtraItem;
import com.talrolio.mobile.card.mop1d.services.ExtraDetailRequest;
import com.talrolio.mobile.card.mop1d.utils.MopHelper;
import com.talrolio.mobile.card.mop1d.utils.MopMultipleBlocksDataMapperEngine;
import com.talrolio.mobile.card.mop1d.view.MopMegaBlockView;
import com.talrolio.mobile.card.mop1d.view.MopMultipleMotherBlockView;
import com.talrolio.mobile.card.navigation.CardDrawerActivity;
import com.talrolio.mobile.common.nav.DiscoverBaseActivity;
import com.talrolio.mobile.common.shared.utils.image.ImageLoader;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.regex.Pattern;

/**
 * List adaptor that lays out offers in mother blocks and mega blocks.
 */

public class MopMultipleBlocksAdaptor extends MopBaseAdaptor {

	public static class MopFeaturedAdaptorBuilder {}

	Context context;
	private ImageLoader imageLoader3;
	private MopMultipleBlocksDataMapperEngine mapperEngine;

	private ArrayList<MopBlockDataMapper> blocks;

	private ArrayList<Integer> viewIndexes;

	private ArrayList<Offers.Themes> themes;
	private ArrayList<String> names;
	private boolean newestFirst;

	/**
	 * Overridden method to return the layout type depending upon the block type
	 */
	@Override
	public int getViewTypeCount() {
		// there are two types of block:
		// mother block which creates container for other blocks
		// mega block which contains the actual block
		return 2;
	}

	/**
	 * Overridden method which allows adapter to return the type of view .
	 * These types in our case are - mega block or mother block.
	 */
	@Override
	public int getItemViewType(int position) {
		// The block type is 100 for a mother block and 101 for a mega block. The view type is the
		// block type less 100, so it stays below getViewTypeCount.
		return blocks.get(position).getBlockType() - 100;
	}

	@Override
	public int getCount() {
		return getResultCount() > 0 ? blocks.size() : 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// Any other block type matches no case, and the recycled view is returned unchanged.
		switch (blocks.get(position).getBlockType()) {
		// mother block
		case 100:

			// Mother blocks are containers only. No offer data is bound to them, so a reused one
			// is returned as it is.
			if (convertView == null) {

				convertView = new MopMultipleMotherBlockView(context);
				Utils.log("robin : inflating mother block for pos : " + position);
			}  else {

				Utils.log("robin : reusing mother block for pos : " + position);
			}

			break;			

		// mega block
		case 101:

			MopMegaBlockView view = null;

			if (convertView == null) {

				view = new MopMegaBlockView(context);
				Utils.log("robin : inflating mega block for pos : " + position);
			} else {

				Utils.log("robin : reusing mega block for pos : " + position);	
				// Rows of type 101 are only ever built here as MopMegaBlockView, so a recycled
				// view of this type can be cast.
				view = (MopMegaBlockView) convertView;
			}

			viewIndexes = view.applyBlockMapping(blocks.get(position));

			// bind mapped block with data
			bindBlock(view.getListOfGenratedView(), blocks.get(position), viewIndexes);

			convertView = view;
			break;

		}
		return convertView;
	}

	/**
	 * Same cell filling as the featured adaptor, but without tags. Consecutive results from the
	 * block's start index go into the holders chosen by index, and cells past the results are
	 * hidden.
	 */
	public void bindBlock(ArrayList<MopMegaBlockView.ViewHolder> holdGrid,
			MopBlockDataMapper block, ArrayList<Integer> index) {
		//assuming views are ordered left to right
		final int startIndex = block.getStartIndex();

		int itemIndex = startIndex;
		int indexForViewHolder = 0;
		MopMegaBlockView.ViewHolder holder = null;

		for (int i = 0; i < block.getItemCount(); i++) {

			if (itemIndex < getResultCount() && getResults().get(itemIndex) != null) {
				// search index for the view @i in the view holder
				indexForViewHolder = index.get(i);

				// get view holder fetched
				holder = holdGrid.get(indexForViewHolder);

				// get the item for this cell
				final OffersExtraItem item = (OffersExtraItem) getResults().get(itemIndex);

				/*****************************************************************/
				/*	set all the properties of view accordingly		 *************/
				/*****************************************************************/

				// category
				holder.redemptionType.setText(item.getRedemptionType());

				// description
				final String title = item.getTitle();

				// get merchant name
				final String merchantName = item.getMerchantName();

				// this is to handle case if dis part of merch name is present in description
				String tempMerchantName = merchantName;
				// search for first occurrence
				int startIx = title.toLowerCase().indexOf(merchantName.toLowerCase());

				// Takes the merchant name with the title's own casing, so the split below removes
				// it from the description.
				if(startIx != -1) {
					tempMerchantName = title.substring(startIx, startIx + merchantName.length());
				}

				String[] descriptionSplit = title.split(Pattern.quote(tempMerchantName));

				String mergedDescription = "";
				for (String part : descriptionSplit) {
					mergedDescription = mergedDescription +"<font color=#576166>"+ part +"</font>";
				}
				holder.description.setText(Html.fromHtml(mergedDescription));

				// merchant name
				holder.merchantName.setText(tempMerchantName);

				holder.endDate.setText("EXP: " + item.getRedeemEndDate());

				// merchant logo
				imageLoader3.displayImage(item.getMerchLogoUrlLarge(), holder.merchantImage);

				// The item travels on the view tag, and the listener reads it back on click.
				holder.view.setTag(item);
				holder.view.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						// A drawer host requests offer details without an account key. Otherwise
						// the context must be a DiscoverBaseActivity, and the encrypted account
						// key is passed.
						if (context instanceof CardDrawerActivity) {
							try {
								new ExtraDetailRequest((CardDrawerActivity) context, null, context)
								.requestOfferDetails((OffersExtraItem) view.getTag());
							} catch (JSONException e) {
								e.printStackTrace();
							}
						} else {
							try {
								new ExtraDetailRequest((DiscoverBaseActivity) context, 
										MopHelper.getEncAcctKey2(context), context)
								.requestExtraDetail((OffersExtraItem) view.getTag());
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
				});

				// only move to the next item once this one has been shown
				itemIndex++;

			} else {
				// no more views left to show
				// hide the view for grid cells
				holdGrid.get(index.get(i)).view.setVisibility(View.INVISIBLE);
			}

		}

	}

	@Override
	public void filterInstore() {
		super.filterInstore();
		// Filtered layouts get zero theme and name blocks and ignore newest-first ordering.
		// showAll puts both back.
		blocks =  mapperEngine.generateBlocks(getResultCount(), 0, 0, false);
		notifyDataSetChanged();
	}

	@Override
	public void filterOnline() {
		super.filterOnline();
		blocks =  mapperEngine.generateBlocks(getResultCount(), 0, 0, false);
		notifyDataSetChanged();
	}

	@Override
	public void showAll() {
		super.showAll();
		// The layout uses the theme and name counts, so both lists must be set before showAll is
		// called.
		blocks =  mapperEngine.generateBlocks(getResultCount(), themes.size(), names.size(), newestFirst);
		notifyDataSetChanged();
	}

	protected MopMultipleBlocksAdaptor() {
		super(null, null);
	}

}
