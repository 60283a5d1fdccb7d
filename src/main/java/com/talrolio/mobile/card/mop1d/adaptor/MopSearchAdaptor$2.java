package com.talrolio.mobile.card.mop1d.adaptor;

import android.widget.Filter;

import com.talrolio.mobile.card.common.utils.Utils;
import com.talrolio.mobile.card.mop1d.beans.MopListItem;
import com.talrolio.mobile.card.mop1d.fragments.MopSearchFragment;
import com.talrolio.mobile.card.mop1d.utils.MopSiteCat;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.LinkedHashSet;

class MopSearchAdaptor$2 extends Filter {
	
	/** Our enclosing class*/
	final MopSearchAdaptor adaptor;
	
	MopSearchAdaptor$2(final MopSearchAdaptor adaptor){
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
			MopSiteCat.trackSearch(adaptor.context5,(ArrayList<MopListItem>) results.values, results.count,constraint.toString());
			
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
