/*
 * Supplies one HighlightedFeatureFragment per WhatsNewJson in the given list to a ViewPager,
 * passing each page its item and the what's-new flag through fragment arguments.
 */
package com.talrolio.mobile.card.highlightedfeatures.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.talrolio.mobile.card.highlightedfeatures.json.WhatsNewJson;

import java.util.List;

public class HighlightedFeatureAdaptor extends FragmentStatePagerAdapter {
	HighlightedFeatureClickHandler clickHandler;
	boolean isForWhatsNew = false;
	List<WhatsNewJson>features;
	@SuppressLint("Recycle")
	public HighlightedFeatureAdaptor(Context context, FragmentManager fm, List<WhatsNewJson> features, boolean isForWhatsNew) {
		super(fm);
		this.isForWhatsNew = isForWhatsNew;
		this.features = features;
	}

	@Override
	public Fragment getItem(int position) {
		Bundle bundle = new Bundle();
		// Position comes from the pager and stays below getCount, which is the list size; the item
		// is stored as a Serializable under the keys the fragment reads back.
		WhatsNewJson item = features.get(position);
		bundle.putSerializable(HighlightedFeatureFragment.ITEM,item);
		bundle.putBoolean(HighlightedFeatureFragment.WHATS_NEW_TO_SHOW, isForWhatsNew);
		HighlightedFeatureFragment fragment = new HighlightedFeatureFragment();
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public int getCount() {
		return features.size();
	}

	/**
	 * Left empty, so the superclass does not reapply saved page states, and pages are built fresh
	 * through getItem.
	 */
	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
		
		
	}
	

}
