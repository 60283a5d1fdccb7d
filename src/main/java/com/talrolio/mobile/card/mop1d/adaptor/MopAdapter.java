package com.talrolio.mobile.card.mop1d.adaptor;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.talrolio.mobile.card.mop1d.beans.MopListItem;

import java.util.List;

/**
 * The offers screens' adapters: the list adapters sort and filter their offers, the block
 * adapter follows its screen's life and filters by card. Each overrides what it does; the rest
 * leave the offers as they are. Its items are offers (MopListItem) or, for the block adapter,
 * blocks of them, so it holds them untyped.
 */
@SuppressWarnings({ "rawtypes", "unchecked" })
public abstract class MopAdapter extends ArrayAdapter {

	public MopAdapter(final Context context, final int resource) {
		super(context, resource);
	}

	public MopAdapter(final Context context, final int resource, final List<MopListItem> items) {
		super(context, resource, items);
	}

	public void sortByFeatured() {
	}

	public void sortByNewest() {
	}

	public void sortByExpiring() {
	}

	public void sortByAlphabetic() {
	}

	public void filterInstore() {
	}

	public void filterOnline() {
	}

	public void showAll() {
	}

	public void refreshFilter() {
	}

	/** @return how many offers the adapter shows */
	public int getResultCount() {
		return getCount();
	}

	/** @param filters the redemption methods (online, in store) to show */
	public void setRedemptionFilters(final String filters) {
	}

	/** @param incentiveType the card type whose offers to show */
	public void setFilter(final String incentiveType) {
	}

	public void refresh() {
		notifyDataSetChanged();
	}

	/** @return how many offers the adapter holds */
	public int getOfferCount() {
		return getCount();
	}

	public void onCreate() {
	}

	public void onAttach() {
	}

	public void onStart() {
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onStop() {
	}

	public void onDestroy() {
	}
}
