/*
 * Fills a list of offer tiles in which each row is a MopMegaBlockView whose cell layout comes from
 * one MopBlockDataMapper. The constructor asks MopBlockDataMapperEngine for the blocks from the
 * item count. getView applies a row's block to its view, and bindBlock then fills the mapped cells
 * from the base adaptor's results. The filter overrides rebuild the blocks from the new result
 * count after the base class has filtered, so that rows and results stay in step. tagCounter is
 * shared by getView and bindBlock and is reset for each row.
 */
package com.talrolio.mobile.card.mop1d.adaptor;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.common.utils.Log;
import com.talrolio.mobile.card.mop1d.beans.MopBlockDataMapper;
import com.talrolio.mobile.card.mop1d.beans.MopListItem;
import com.talrolio.mobile.card.mop1d.beans.OffersExtraItem;
import com.talrolio.mobile.card.mop1d.services.ExtraDetailRequest;
import com.talrolio.mobile.card.mop1d.utils.MopBlockDataMapperEngine;
import com.talrolio.mobile.card.mop1d.utils.MopHelper;
import com.talrolio.mobile.card.mop1d.view.MopMegaBlockView;
import com.talrolio.mobile.card.navigation.CardDrawerActivity;
import com.talrolio.mobile.common.nav.DiscoverBaseActivity;
import com.talrolio.mobile.common.shared.utils.image.ImageLoader;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class MopFeaturedAdaptor extends MopBaseAdaptor {

	
	/**
	 * context and items are required, and sortNewest stays false unless setSortNewest is called.
	 */
	public static class MopFeaturedAdaptorBuilder {

		final Context context;
		List<MopListItem> items;
		boolean sortNewest;

		public MopFeaturedAdaptorBuilder(Context context,
				List<MopListItem> items) {
			this.context = context;
			this.items = items;
		}

		/**
		 * Returns the builder itself so that calls can be chained before build.
		 */
		public MopFeaturedAdaptorBuilder setSortNewest(boolean sortNewest) {
			this.sortNewest = sortNewest;
			return this;
		}

		public MopFeaturedAdaptor build() {
			return new MopFeaturedAdaptor(this);
		}
	}

	private String logTag = MopFeaturedAdaptor.class.getSimpleName();
	/**
	 * Created in the constructor with mop_logo_not_available as its drawable argument and enabled
	 * there.
	 */
	private ImageLoader imageLoader2 = null;
	final Context context;

	private MopBlockDataMapperEngine mapperEngine = new MopBlockDataMapperEngine();
	private List<MopListItem> items;
	private ArrayList<MopBlockDataMapper> blocks;
	/**
	 * Overwritten on every getView call; entry i gives the position in the row's holder list of
	 * the i-th cell.
	 */
	private ArrayList<Integer> viewIndexes;
	/**
	 * Running suffix for the view tags within one row, reset to 0 at the start of each getView.
	 */
	private int tagCounter = 0;
	private boolean sortNewest;

	MopFeaturedAdaptor(MopFeaturedAdaptorBuilder builder) {
		super(builder.context, builder.items);
		context = builder.context;
		this.items = builder.items;
		this.sortNewest = builder.sortNewest;
		
		// The blocks are generated once from the full item count, so items must not be null. After
		// this only the filter methods regenerate them.
		this.blocks = mapperEngine.generateBlocks(items.size(), sortNewest);
		imageLoader2 = new ImageLoader(context,R.drawable.mop_logo_not_available);
		imageLoader2.setEnabled(true);
		
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Resetting here makes the tags of each row start again from 0.
		tagCounter = 0;

		// handle reusing view

		MopMegaBlockView view = null;

		// The cast assumes that every recycled view is a MopMegaBlockView, which holds because
		// this adaptor builds no other row type.
		if (convertView == null) {
			view = new MopMegaBlockView(context);
		} else {
			view = (MopMegaBlockView) convertView;
		}

		viewIndexes = view.applyBlockMapping(blocks.get(position));

		// bind mapped block with data
		bindBlock(view.getListOfGenratedView(), blocks.get(position),
				viewIndexes, position);

		return view;
	}

	@Override
	public int getCount() {
		// A row is listed for each block, but no rows at all when the base results are empty.
		return getResultCount() > 0 ? blocks.size() : 0;
	}

	/**
	 * The item index starts at block.getRowEnd() and the loop runs for block.getColStart() cells.
	 * A cell is filled only while an item exists at the current index; otherwise the cell is set
	 * INVISIBLE. A null result does not advance itemIndex, so it and every later cell in the row
	 * stay hidden.
	 */
	public void bindBlock(ArrayList<MopMegaBlockView.ViewHolder> holdGrid,
			MopBlockDataMapper block, ArrayList<Integer> index, int currentRow) {
		//assuming views are ordered left to right
		final int startIndex = block.getRowEnd();

		int itemIndex = startIndex;
		int indexForViewHolder = 0;
		MopMegaBlockView.ViewHolder holder = null;

		for (int i = 0; i < block.getColStart(); i++) {

			if (itemIndex < getResultCount()
					&& getResults().get(itemIndex) != null) {
				// search index for the view @i in the view holder
				indexForViewHolder = index.get(i);

				// get view holder fetched
				holder = holdGrid.get(indexForViewHolder);

				// get the item for this cell
				final OffersExtraItem item = (OffersExtraItem) getResults()
						.get(itemIndex);

				/*****************************************************************/
				/*	set all the properties of view accordingly		 */
				/*****************************************************************/

				// category
				holder.redemptionType.setText(item.getRedemptionType());
				holder.redemptionType.setTag("Feature" + currentRow + tagCounter);
				Log.d("CategoryTags", holder.redemptionType.getTag().toString());

				// description
				final String title = item.getTitle();

				// get merchant name
				final String merchantName = item.getMerchantName();

				// this is to handle case if dis part of merch name is present in description
				String tempMerchantName = merchantName;
				// search for first occurrence
				int startIx = title.toLowerCase().indexOf(merchantName.toLowerCase());

				// Takes the merchant name in the title's own casing so that the split below
				// matches it. For the title "20% off at SHOP stores" and the name "Shop", startIx
				// is 11 and tempMerchantName becomes "SHOP".
				if(startIx != -1) {
					tempMerchantName = title.substring(startIx, startIx + merchantName.length());
				}

				// Pattern.quote makes any regex characters in the name match literally. The
				// example splits into "20% off at " and " stores", so the description drops the
				// name, which is shown in merchantName instead. If the name is not in the title,
				// the split returns the whole title.
				String[] descriptionSplit = title.split(Pattern.quote(tempMerchantName));
				String mergedDescription = "";
				for (String part : descriptionSplit) {
					mergedDescription = mergedDescription +"<font color=#576166>"+ part +"</font>";
				}
				// Each part is wrapped in a font tag, and Html.fromHtml renders that color.
				holder.description.setText(Html.fromHtml(mergedDescription));

				holder.description.setTag("Feature" + currentRow + ++tagCounter);
				Log.d("CategoryTags", holder.description.getTag().toString());

				// merchant name
				holder.merchantName.setText(tempMerchantName);
				holder.merchantName.setTag("Feature" + currentRow + ++tagCounter);
				Log.d("CategoryTags", holder.merchantName.getTag().toString());

				// exp date
				if (item.isOngoing()) {
					holder.endDate.setText(context.getResources().getString(
							R.string.mop_deal_detail_ongoing_txt));
					holder.endDate.setTag("Feature" + currentRow + ++tagCounter);
					Log.d("CategoryTags", holder.endDate.getTag().toString());

				} else {
					if (item.getRedeemEndDate() != null) {
						holder.endDate.setText("EXP: " + item.getRedeemEndDate());
						holder.endDate.setTag("Feature" + currentRow + ++tagCounter);
						Log.d("CategoryTags", holder.endDate.getTag().toString());
					} else {
						holder.endDate.setText("");
					}
					holder.endDate.setTag("Feature" + currentRow + tagCounter);
					Log.d("CategoryTags", holder.endDate.getTag().toString());
				}

				// merchant logo
				imageLoader2.displayImage(item.getMerchLogoUrlLarge(), holder.merchantImage);
				holder.merchantImage.setTag("Feature" + currentRow + ++tagCounter);
				Log.d("CategoryTags", holder.merchantImage.getTag().toString());

				// The item is kept as the view's tag so that the click listener reads it back from
				// view.getTag().
				holder.view.setTag(item);
				holder.view.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						// Uses the same branching as ExtraDetailClickListener: a
						// CardDrawerActivity gets requestOfferDetails with a null key, and any
						// other context must be a DiscoverBaseActivity.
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
				holdGrid.get(index.get(i)).view
				.setVisibility(View.INVISIBLE);
			}
			// Runs for hidden cells as well, so every cell advances the counter at least once.
			tagCounter++;
		}

	}

	@Override
	public void filterInstore() {
		// super filters first so that getResultCount already reflects the filter. The filtered
		// blocks are always generated with sortNewest false.
		super.filterInstore();
		blocks =  mapperEngine.generateBlocks(getResultCount(), false);
		notifyDataSetChanged();
	}

	@Override
	public void filterOnline() {
		super.filterOnline();
		blocks =  mapperEngine.generateBlocks(getResultCount(), false);
		notifyDataSetChanged();
	}

	@Override
	public void showAll() {
		super.showAll();
		// Showing all items again restores the sortNewest value taken from the builder.
		blocks =  mapperEngine.generateBlocks(getResultCount(), sortNewest);
		notifyDataSetChanged();
	}

}
