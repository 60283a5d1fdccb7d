package com.talrolio.mobile.card.mop1d.adaptor;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.common.shared.utils.image.ImageLoader;
import com.talrolio.mobile.card.common.utils.Utils;
import com.talrolio.mobile.card.mop1d.beans.MopListItem;
import com.talrolio.mobile.card.mop1d.beans.OffersExtraItem;
import com.talrolio.mobile.card.mop1d.utils.MopSimpleArrayAdaptorMarkerInterface;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;
import com.talrolio.mobile.card.mop1d.fragments.MopSearchFragment;
import com.talrolio.mobile.card.mop1d.utils.MopSiteCat;
import java.util.Set;
import java.util.LinkedHashSet;
import java.util.Comparator;

/**
 * An instance of the adaptor with custom filter to populate the list on screen
 * and sort the list in ascending order by merchant name
 */

public class MopSearchAdaptor extends MopBaseAdaptor implements MopSimpleArrayAdaptorMarkerInterface {
	/** Logging tag */
	static String LOG_TAG = MopSearchAdaptor.class.getSimpleName();

	/** bool flag to indicate whether a search is currently happening. */
	private boolean searchActive = false;

	/**
	 * This is the same list handed to the base class; getView reads each row from it by position.
	 */
	private List<MopListItem> items = null;
	Context context;
	/**
	 * Set by the filter to a fresh copy of the full list on every search. Each matching stage
	 * removes what it claims, so later stages only see items that are still unmatched.
	 */
	List<MopListItem> allItems2 = null;
	/**
	 * Working buckets for one search. The filter clears or replaces them at the start of each run,
	 * so they only hold the latest search.
	 */
	List<MopListItem> combinedResults = null;
	List<MopListItem> exactMatches = null;
	List<MopListItem> startsWithMatches = null;
	List<MopListItem> containsMatches = null;
	List<MopListItem> wordMatches = null;
	List<MopListItem> punctuationMatches = null;

	/**
	 * Constructor
	 * 
	 * @param context
	 *            Android context handling the class
	 * @param dealItems
	 *            Items the list to match on.
	 */
	public MopSearchAdaptor(final Context context, final List<MopListItem> dealItems) {
		super(context, dealItems);

		this.context = context;
		items = dealItems;
		combinedResults = new ArrayList<MopListItem>();
		exactMatches = new ArrayList<MopListItem>();
		startsWithMatches = new ArrayList<MopListItem>();
		containsMatches = new ArrayList<MopListItem>();
		wordMatches = new ArrayList<MopListItem>();
		punctuationMatches = new ArrayList<MopListItem>();
	}

	/**
	 * Drops one leading article, then splits the rest on whitespace. For example, "The Home Depot"
	 * gives ["Home", "Depot"] and "pizza" gives ["pizza"]. The input must not be null.
	 */
	static String[] splitTitleWords(String searchString) {
		String[] searchStringWordsSplit = null;
		int searchStringFirstSpace = 0;
		int searchStringLength = 0;
		String otherWords = null;
		
		if ((searchString.startsWith("A ")) || (searchString.startsWith("An "))
				|| (searchString.startsWith("The ")) || (searchString.startsWith("a "))
				|| (searchString.startsWith("an ")) || (searchString.startsWith("the "))) {
			// The characters up to and including the first space belong to the article, so the
			// remaining words start after it.
			searchStringFirstSpace = searchString.indexOf(" ") + 1;
			searchStringLength = searchString.length();
			otherWords = searchString.substring(searchStringFirstSpace, searchStringLength);
		}
		else {
			otherWords = searchString;
		}

		// searchStringFirstSpace contains number of characters needed to get to the first space,
		// searchStringLength contains total number of characters in the complete search string
		searchStringFirstSpace = searchString.indexOf(" ") + 1;
		searchStringLength = searchString.length();
		// Returns null when the first space is the last character ("The ", "pizza ") or the string
		// is empty. With no space at all the index is 0, so a single word still gets split.
		if (searchStringFirstSpace != searchStringLength) { // there are no other words because
															// first space character is the last
															// character in the string
			searchStringWordsSplit = otherWords.split("\\s+");
		}

		return searchStringWordsSplit;
	}


	@Override
	public View getView(final int position, final View convertView, final ViewGroup parent) {
		final OffersExtraItem item = (OffersExtraItem) items.get(position);
		View rowView = convertView;

		if (rowView == null || rowView.getTag() == null) {
			final LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			rowView = inflater.inflate(R.layout.mop_simple_listview_row, parent, false);

			rowView.setTag(createViewHolder(rowView));
		}

		final ViewHolder holder = (ViewHolder) rowView.getTag();

		new ImageLoader(getContext()).displayImage(item.getMerchLogoUrlLarge(), holder.logoView);
		final String redemptionType = item.getRedemptionType();
		holder.redemptionTypeView.setText(Html.fromHtml(redemptionType));

		String descTxt2 = "";
		final String descriptionTxt = item.getTitle();
		final String mchntName = item.getMerchantName();
		// Finds the merchant name in the title ignoring case. The result is -1 when the title does
		// not contain it.
		final int startIndex2 = descriptionTxt.toLowerCase(Locale.getDefault()).indexOf(
				mchntName.toLowerCase(Locale.getDefault()));
		final int endIndex2 = mchntName.length() + startIndex2;
		String mchntName2 = mchntName;

		if (startIndex2 != -1) {
			// Takes the title's own casing of the name, so the split below matches the text
			// exactly.
			mchntName2 = descriptionTxt.substring(startIndex2, endIndex2);
		}

		// The name is matched as literal text, and every occurrence of it is cut out of the
		// description.
		final String[] split = descriptionTxt.split(Pattern.quote(mchntName2));

		String mchntHighlight = "";
		for (final String str : split) {
			descTxt2 = descTxt2 + "<font color=#576166>" + str + "</font>";
		}
		// The merchant-name view is only filled when the name occurs in the title, and stays
		// empty otherwise.
		if (startIndex2 != -1) {
			mchntHighlight = mchntHighlight + "<font color=#ff6600>" + mchntName2 + "</font>";
		}

		holder.descriptionView.setText(Html.fromHtml(descTxt2));
		holder.merchantNameView.setText(Html.fromHtml(mchntHighlight));

		// "Ongoing" takes precedence over an expiry date. A null date clears the text, because a
		// recycled row would otherwise keep the previous deal's date.
		if (item.isOngoing()) {
			holder.endDateView.setText(context.getResources().getString(
					R.string.mop_deal_detail_ongoing_txt));
		}else {
			if(item.getTwoDigitYearRedeemEndDate() != null){
				holder.endDateView.setText("EXP: " + item.getTwoDigitYearRedeemEndDate());
			}else{
				holder.endDateView.setText("");
			}
		}

		holder.separatorView.setText("|");

		// Both states are set explicitly because a recycled row keeps its last selection.
		if (item.isSaveIndicator()) {
			holder.saveImageView.setSelected(true);
		} else {
			holder.saveImageView.setSelected(false);
		}

		// A new listener on each bind ties the click to this row's item, not to the item the
		// recycled view showed before.
		holder.saveImageView.setOnClickListener(new SaveClickListener(this, item));
		return rowView;
	}

	/**
	 * Returns a filter that matches the deals by merchant name.
	 * 
	 * @return Filter class equipped to handle a String as a constraint.
	 */
	@Override
	public Filter getFilter() {
		return new DealsFilter(this);
	}

	/**
	 * Sorts thisSet in place by lower-cased merchant name, then appends it to the end of
	 * appendSet. The caller's list is reordered.
	 */
	void sortAndAppend(List<MopListItem> thisSet,
			List<MopListItem> appendSet) {
		Collections.sort(thisSet, new MerchantNameComparator(this));

		// append thisSet to appendSet
		for (MopListItem listItem3 : thisSet) {
			appendSet.add(listItem3);
		}

	}

	/**
	 * Shallow copy. Callers iterate the copy while the matchers remove from allItems2, which
	 * avoids a ConcurrentModificationException.
	 */
	final List<MopListItem> copyList(final List<MopListItem> orig) {
		final List<MopListItem> clone = new ArrayList<MopListItem>(orig);
		return clone;
	}

	
	/**
	 * Every element must be an OffersExtraItem, or the cast throws.
	 */
	public void logMerchants(List<MopListItem> itemSet1) {

		for (MopListItem interimCast2 : itemSet1) {
			OffersExtraItem merchant2 = (OffersExtraItem) interimCast2;
			Utils.log(LOG_TAG, merchant2.getMerchantName());
		}

	}

	/**
	 * \W strips everything except ASCII letters, digits and underscore. For example, "Macy's Inc."
	 * becomes "macysinc". Null in gives null out.
	 */
	private String normalize(final String string2fix) {
		String fixedString = null;
		if (string2fix != null) {
			// remove all non-word characters (whitespace included) and lowercase
			fixedString = string2fix.replaceAll("\\W", "").toLowerCase(Locale.getDefault());
		}
		return fixedString;
	}

	/**
	 * Returns the exact (case-sensitive) name matches. Prefix and substring matches, ignoring
	 * case, go into startsWithMatches and containsMatches. Every match is removed from allItems2,
	 * so itemSet must not be allItems2 itself.
	 */
	List<MopListItem> splitMatches(final List<MopListItem> itemSet, final String searchPhrase) {

		   final List<MopListItem> arrayListFirstPass =
		   new ArrayList<MopListItem>();

		   for (final MopListItem item : itemSet) {
		       if (item instanceof OffersExtraItem) {

		           final OffersExtraItem eachItem = (OffersExtraItem) item;
		           final String merchName = eachItem.getMerchantName();

		           // Exact equality is checked before the blank test, so a blank phrase can still
		           // match an identically blank name.
		           if (merchName != null && merchName.equals(searchPhrase)) {
		               arrayListFirstPass.add(item);
		               allItems2.remove(item);
		           }

		           else if (com.talrolio.mobile.common.Utils
		           .isNullOrBlank(searchPhrase) ||
		           com.talrolio.mobile.common.Utils
		           .isNullOrBlank(merchName)) {
		               continue;
		           } else {

		               final String lcaseS = searchPhrase.toLowerCase(Locale
		               .getDefault());
		               final String lcaseMN = merchName.toLowerCase(Locale
		               .getDefault());

		               final int startsWithIn = lcaseMN.indexOf(lcaseS);

		               if (startsWithIn > -1) {
		                   // Index 0 means the name starts with the phrase; any later index is a
		                   // plain substring match.
		                   if (startsWithIn == 0) {
		                       startsWithMatches.add(item);
		                       allItems2.remove(item);
		                   } else {
		                       containsMatches.add(item);
		                       allItems2.remove(item);
		                   }
		               }
		           }
		       }

		   }

		   return arrayListFirstPass;
	}

	/**
	 * Same prefix and substring test as splitMatches, but after stripping punctuation and spaces
	 * from both sides. Both cases land in one list. itemSet must be a copy, because matches are
	 * removed from allItems2.
	 */
	final List<MopListItem> findPunctuationMatches(final List<MopListItem> itemSet, String searchPhrase) {

		final List<MopListItem> punctuationDealsList = new ArrayList<MopListItem>();

		for (final MopListItem item : itemSet) {
			if (item instanceof OffersExtraItem) {

				final OffersExtraItem eachItem2 = (OffersExtraItem) item;
				final String merchName2 = eachItem2.getMerchantName();

				// strip all punctuation from search phrase string, merchName
				// using normalize method
				searchPhrase = normalize(searchPhrase);
				final String merchNameInProcess = normalize(merchName2);

				// if searchPhrase or merchName is blank,continue to next
				// searchResult
				if (com.talrolio.mobile.common.Utils
						.isNullOrBlank(searchPhrase)
						|| com.talrolio.mobile.common.Utils
								.isNullOrBlank(merchNameInProcess)) {
					continue;
				} else {

					final int startsWithSync = merchNameInProcess.indexOf(searchPhrase);

					if (startsWithSync > -1) {

						// the merchant name starts with the search phrase
						if (startsWithSync == 0) {
							punctuationDealsList.add(item);
							allItems2.remove(item);
						} else {
							// the merchant name contains the search phrase
							punctuationDealsList.add(item);
							allItems2.remove(item);
						}
					}
				}
			}
		}
		return punctuationDealsList;
	}

	/**
	 * Collects the items whose normalized merchant name contains the
	 * normalized search word and removes them from allItems2.
	 */
	final List<MopListItem> findWordMatches(final List<MopListItem> itemSet, String searchPhrase) {

		final List<MopListItem> wordDealsList = new ArrayList<MopListItem>();

		// Normalizing an already normalized phrase changes nothing, so the reassignment on each
		// pass is harmless. Both match positions are treated the same.
		for (final MopListItem item : itemSet) {
 			if (item instanceof OffersExtraItem) {

				final OffersExtraItem eachItem2 = (OffersExtraItem) item;
				final String merchName2 = eachItem2.getMerchantName();

				// strip all punctuation from search phrase string, merchName
				// using normalize method
				searchPhrase = normalize(searchPhrase);
				final String merchNameInProcess = normalize(merchName2);

				// if searchPhrase or merchName is blank,continue to next
				// searchResult
				if (com.talrolio.mobile.common.Utils
						.isNullOrBlank(searchPhrase)
						|| com.talrolio.mobile.common.Utils
								.isNullOrBlank(merchNameInProcess)) {
					continue;
				} else {

					final int startsWithSync = merchNameInProcess.indexOf(searchPhrase);

					if (startsWithSync > -1) {
						// the merchant name starts with the search phrase
						if (startsWithSync == 0) {
							wordDealsList.add(item);
							allItems2.remove(item);
						} else {
							// the merchant name contains the search phrase
							wordDealsList.add(item);
							allItems2.remove(item);
						}
					}
				}
			}
		}
		return wordDealsList;
	}

	public void setSearchActive(final boolean value) {
		searchActive = value;
	}

	/**
	 * Looks up the row's child views once so that recycled rows skip findViewById.
	 */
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

	/**
	 * Save toggle for one deal row. Flipping the view and the item together keeps a later rebind
	 * showing the same state.
	 */
	static class SaveClickListener implements View.OnClickListener {

		/** Our enclosing class*/
		final MopSearchAdaptor adaptor;

		/** Item currently being displayed */
		final OffersExtraItem item;

		SaveClickListener(final MopSearchAdaptor adaptor, final OffersExtraItem item){
			this.adaptor = adaptor;
			this.item = item;
		}

			@Override
			public void onClick(View view) {

				if(view.isSelected()){
					view.setSelected(false);
					// "U" marks the deal unsaved and "S" marks it saved.
					item.setFeedbackChoice("U");
					item.setSaveIndicator(false);
				}else{
					view.setSelected(true);
					item.setFeedbackChoice("S");
					item.setSaveIndicator(true);
				}
			}
	};

	static class DealsFilter extends Filter {

		/** Our enclosing class*/
		final MopSearchAdaptor adaptor;

		DealsFilter(final MopSearchAdaptor adaptor){
			this.adaptor = adaptor;
		}

		@Override
		protected FilterResults performFiltering(final CharSequence constraint) {
			// On an empty constraint the results have count 0 and null values. publishResults then
			// empties the list without reporting "zero results".
			final FilterResults results = new FilterResults();

			// If there is nothing to filter on, return a valid filterResults and eliminate
			// NPE.
			if (constraint == null || constraint.toString().length() <= 0) {

				return results;
			}

			else {

				//Clear prior result elements
				adaptor.combinedResults.clear();
				adaptor.exactMatches.clear();
				adaptor.startsWithMatches.clear();
				adaptor.containsMatches.clear();
				adaptor.wordMatches.clear();
				adaptor.punctuationMatches.clear();

				// Grab the adapter data from the base class
				final ArrayList<MopListItem> theseMerchantItems = adaptor.getItems();
				Utils.log(MopSearchAdaptor.LOG_TAG, "Printing full Array------->");
				adaptor.logMerchants(theseMerchantItems);

				// The copy is taken before any stage runs, so every stage below removes from the same
				// pool.
				adaptor.allItems2 = adaptor.copyList(theseMerchantItems);

				// Start buiding search results, start with Exact Matches
				adaptor.exactMatches = adaptor.splitMatches(theseMerchantItems, constraint.toString());

				Utils.log(MopSearchAdaptor.LOG_TAG, "Printing Exact Matches Array------->");
				adaptor.logMerchants(adaptor.exactMatches);

				//Move exactMatches as is from theseMerchantItems to combinedResults

				for (MopListItem item : adaptor.exactMatches) {
					adaptor.combinedResults.add(item);				
				}

				// Startes With Matches

				adaptor.sortAndAppend(adaptor.startsWithMatches, adaptor.combinedResults);

				Utils.log(MopSearchAdaptor.LOG_TAG, "Printing Starts With Array------->");
				adaptor.logMerchants(adaptor.startsWithMatches);

				adaptor.sortAndAppend(adaptor.containsMatches, adaptor.combinedResults);

				Utils.log(MopSearchAdaptor.LOG_TAG, "Printing Contains With Array------->");
				adaptor.logMerchants(adaptor.containsMatches);

				//Copy allItems2 into temp array
				List<MopListItem> tempArrItems1 = adaptor.copyList(adaptor.allItems2);

				adaptor.punctuationMatches = adaptor.findPunctuationMatches(
						tempArrItems1, constraint.toString());

				adaptor.sortAndAppend(
						adaptor.punctuationMatches, adaptor.combinedResults);

				Utils.log(MopSearchAdaptor.LOG_TAG, "Printing Punctuation Deals Array------->");
				adaptor.logMerchants(adaptor.punctuationMatches);

				String searchString = constraint.toString();

				String[] searchStringWordsSplit = MopSearchAdaptor.splitTitleWords(searchString);

				if (searchStringWordsSplit != null && searchStringWordsSplit.length > 0) {

					for (int i = 0; i < searchStringWordsSplit.length; i++) {

						// A fresh copy for each word, so an item claimed by an earlier word is not
						// matched again.
						List<MopListItem> tempArrItems2 = adaptor.copyList(adaptor.allItems2);

						adaptor.wordMatches = adaptor.findWordMatches(tempArrItems2, searchStringWordsSplit[i]);

						adaptor.sortAndAppend(adaptor.wordMatches, adaptor.combinedResults);

						Utils.log(MopSearchAdaptor.LOG_TAG, "Printing Non Articles Array------->" + i);
						adaptor.logMerchants(adaptor.wordMatches);
						}
					}

				//Make combinedResults unique
				Set<MopListItem> set = new LinkedHashSet<MopListItem>();
				// The LinkedHashSet drops repeated items and keeps the staged order built above.
				set.addAll(adaptor.combinedResults);
				List<MopListItem> uniqueResults = new ArrayList<MopListItem>(set);

				results.values = uniqueResults;
				results.count = uniqueResults.size();
			}
			return results;
		}

		@Override
		protected void publishResults(final CharSequence constraint, final FilterResults results) {
			boolean zeroResults = false;

			// Clearing first means an emptied search box also empties the list.
			adaptor.clear(); // Must call here, in order to handle case where
									// someone deletes an entire search.

			if (results != null && results.count > 0) {

				// A copy, so the adapter does not share the results list.
				final List<MopListItem> filteredCollection = adaptor.copyList((List<MopListItem>) results.values);

				for (MopListItem mopListItem : filteredCollection) {
					adaptor.add(mopListItem);
				}

				adaptor.notifyDataSetChanged();
				zeroResults = false;
				MopSearchFragment.setZeroResults(zeroResults);

				//Report searches with results to site catalyst
				MopSiteCat.trackSearch(adaptor.context,(ArrayList<MopListItem>) results.values, results.count,constraint.toString());

			} else if (constraint != null && constraint.toString().length() > 0) {
				// A "zero results" state is only flagged for a non-empty search that found nothing.
				zeroResults = true;
				MopSearchFragment.setZeroResults(zeroResults);
			}

			else {
				zeroResults = false;
				MopSearchFragment.setZeroResults(zeroResults);
			}

		}

	};

	/**
	 * Orders deals by merchant name ignoring case in the default locale. A null merchant name throws a
	 * NullPointerException.
	 */
	static class MerchantNameComparator implements Comparator {

		/** Our enclosing class*/
		final MopSearchAdaptor adaptor;

		MerchantNameComparator(final MopSearchAdaptor adaptor){
			this.adaptor = adaptor;
		}

		@Override
		public int compare(final Object lhs, final Object rhs) {
			return compareByMerchantName((MopListItem) lhs, (MopListItem) rhs);
		}

		public int compareByMerchantName(final MopListItem listItem1,
				final MopListItem listItem2) {
			String compareVal = ((OffersExtraItem) listItem1).getMerchantName()
					.toLowerCase(Locale.getDefault());
			String compareVal2 = ((OffersExtraItem) listItem2).getMerchantName()
					.toLowerCase(Locale.getDefault());

			return compareVal.compareTo(compareVal2);
		}	
	}

	/*
	 * A view holder defining all the views associated with this object type.
	 */
	static class ViewHolder {
		/**
		 * Filled by createViewHolder and stored as the row's tag, so a recycled row reuses these
		 * references.
		 */
		protected ImageView logoView;
		protected TextView redemptionTypeView;
		protected TextView merchantNameView;
		protected TextView descriptionView;
		protected TextView endDateView;
		protected TextView separatorView;
		protected ImageView saveImageView;
	}
}
