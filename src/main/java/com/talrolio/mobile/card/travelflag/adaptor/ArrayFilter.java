/*
 * Filters the travel flag adaptor's country strings for autocomplete. performFiltering reads the
 * adaptor's allItems and builds a result list from the typed prefix. publishResults then swaps
 * that list into the adaptor's displayedItems and notifies the view, so allItems stays the full
 * source while displayedItems holds the current matches.
 */
package com.talrolio.mobile.card.travelflag.adaptor;

import android.text.TextUtils;
import android.widget.Filter;

import java.util.ArrayList;
import java.util.Collections;

/**
 * To filter the Autocomplete text box for Country entries
 */
class ArrayFilter extends Filter {
	private Object lock;
	final TravelFlagArrayAdaptor adaptor;

	ArrayFilter(TravelFlagArrayAdaptor adaptor) {
		super();
		this.adaptor = adaptor;
	}

	@Override
	protected FilterResults performFiltering(CharSequence prefix) {
		FilterResults results = new FilterResults();

		if (adaptor.allItems == null) {
			synchronized (lock) {
				adaptor.allItems = new ArrayList<String>(adaptor.displayedItems);
			}
		}

		// A null or empty prefix returns a copy of every entry, including index 0, in its stored
		// order.
		if (TextUtils.isEmpty(prefix)) {
			final ArrayList<String> list = new ArrayList<String>(adaptor.allItems);
			results.values = list;
			results.count = list.size();
		} else {
			final String prefixString = prefix.toString().toLowerCase();

			final ArrayList<String> values = adaptor.allItems;

			final int count = values.size();
			final ArrayList<String> startMatchList = new ArrayList<String>();
			// The loop starts at 1 because the element at index 0 is kept out of both scans and is
			// placed only by the check further down.
			for (int i = 1; i < count; i++) {
				final String value = values.get(i);
				final String valueText = value.toLowerCase();

				// First match against the whole, non-splitted value
				if (valueText.startsWith(prefixString)) {
					startMatchList.add(value);

				}
			}

			// This second pass keeps entries that contain the prefix later in the text, so no
			// entry lands in both lists.
			final ArrayList<String> containMatchList = new ArrayList<String>();
			for (int i = 1; i < count; i++) {
				final String value = values.get(i);
				final String valueText = value.toLowerCase();
				/*
				 * Values containing the prefix anywhere but at the start
				 */
				if (valueText.contains(prefixString)
						&& !valueText.startsWith(prefixString))
					containMatchList.add(value);
			}

			/*
			 * Add for United States List
			 */
			ArrayList<String> newValues = new ArrayList<String>();

			// Example: typing "Un" gives "un", which starts with "u" and is inside "united
			// states". Element 0 therefore goes first, then the sorted "un..." matches, then the
			// sorted entries containing "un" elsewhere.
			if (prefixString.startsWith("u") && "united states".contains(prefixString))
				newValues.add(values.get(0));
			
			// Sorting uses String natural order on the original text, which is case-sensitive.
			Collections.sort(startMatchList);
			Collections.sort(containMatchList);

			newValues.addAll(startMatchList);
			newValues.addAll(containMatchList);

			results.values = newValues;
			results.count = newValues.size();
		}
		return results;
	}

	/**
	 * Handle the results.
	 */
	@SuppressWarnings("unchecked")
	@Override

	protected void publishResults(CharSequence constraint,
			android.widget.Filter.FilterResults results) {
		if (results.values != null) {
			adaptor.displayedItems = (ArrayList<String>) results.values;
		} else {
			adaptor.displayedItems = new ArrayList<String>();
		}

		// An empty result invalidates the data set rather than just signalling a change.
		if (results.count > 0) {
			adaptor.notifyDataSetChanged();
		} else {
			adaptor.notifyDataSetInvalidated();
		}
	}
}
