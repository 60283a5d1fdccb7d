/*
 * Shows the deals for one merchant category or theme and reports each tab and sort choice to
 * MopSiteCat. The base fragment drives the screen and calls these hooks. Each override lets the
 * base act first, then reads the selected code from CardShareDataStore and tracks the offers for
 * that code. createMegaBlockAdapter instead tests the inherited codes after readArguments, filters
 * the offers and builds the block adapter. Whenever both a category and a theme code are set, the
 * category branch is taken.
 */
package com.talrolio.mobile.card.mop1d.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.common.sharedata.CardShareDataStore;
import com.talrolio.mobile.card.mop1d.adaptor.MopAdapter;
import com.talrolio.mobile.card.mop1d.adaptor.MopFeaturedAdaptor;
import com.talrolio.mobile.card.mop1d.adaptor.MopFeaturedAdaptor.MopFeaturedAdaptorBuilder;
import com.talrolio.mobile.card.mop1d.beans.MopListItem;
import com.talrolio.mobile.card.mop1d.listener.MopTopNavSelectorListener;
import com.talrolio.mobile.card.mop1d.utils.MopListProvider;
import com.talrolio.mobile.card.mop1d.utils.MopSiteCat;
import com.talrolio.mobile.card.mop1d.utils.MopUtil;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;

import java.util.ArrayList;

/**
 * Fragment class for Category Offers
 *
 */
public class MopCategoryOffersFragment extends MopOffersBaseFragment {

    /**
     * Notifies the parent with 259 before the base builds the view; the parent must implement
     * MopTopNavSelectorListener or the cast throws.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState){
        ((MopTopNavSelectorListener) getParentFragment()).onTopNavSelected(259);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void showAllTab() {
        super.showAllTab();
        // Adds selection tracking after the base All-tab behaviour.
        showOnlineTab();
    }

    @Override
    protected void configureDefaultSort() {
        super.configureDefaultSort();
        
        // The keys are read from the shared store on every call, not cached, and the values are
        // cast to String. This hook tracks with the featured-sort label. When neither key is set,
        // nothing is tracked.
        final CardShareDataStore manager = CardShareDataStore.getInstance(context);
        final String sortCategory = (String) manager.getValue("SortCategory");
    	final String themeCode = (String) manager.getValue("themeCode");
        if(sortCategory != null){
	    	MopSiteCat.trackCategorySelectionSort(context, MopListProvider.getOffersByMerchantCategory(context, sortCategory), context.getString(R.string.mop_summary_list_sort_featured));
	    	} else if (themeCode != null) {
	    		MopSiteCat.trackThemeSelectionSort(context, MopListProvider.getOffersByThemeCode(context, themeCode), context.getString(R.string.mop_summary_list_sort_featured));
	    	}
    }

    @Override
    protected void applyCategorySort() {
        super.applyCategorySort();
        
        
        // Tracks the category or theme offer list with the a-to-z sort label.
        final CardShareDataStore manager = CardShareDataStore.getInstance(context);
        final String sortCategory = (String) manager.getValue("SortCategory");
    	final String themeCode = (String) manager.getValue("themeCode");
        if(sortCategory != null){
	    	MopSiteCat.trackCategorySelectionSort(context, MopListProvider.getOffersByMerchantCategory(context, sortCategory), context.getString(R.string.mop_summary_list_sort_a_to_z));
	    	} else if (themeCode != null) {
	    		MopSiteCat.trackThemeSelectionSort(context, MopListProvider.getOffersByThemeCode(context, themeCode), context.getString(R.string.mop_summary_list_sort_a_to_z));
	    	}
    }

    @Override
    protected void applyRewardSort() {
        super.applyRewardSort();
        
        
        // Tracks with the newest-sort label string.
        final CardShareDataStore manager = CardShareDataStore.getInstance(context);
        final String sortCategory = (String) manager.getValue("SortCategory");
    	final String themeCode = (String) manager.getValue("themeCode");
        if(sortCategory != null){
	    	MopSiteCat.trackCategorySelectionSort(context, MopListProvider.getOffersByMerchantCategory(context, sortCategory), context.getString(R.string.mop_summary_list_sort_newest));
	    	} else if (themeCode != null) {
	    		MopSiteCat.trackThemeSelectionSort(context, MopListProvider.getOffersByThemeCode(context, themeCode), context.getString(R.string.mop_summary_list_sort_newest));
	    	}
    }


    @Override
    protected void applyExpirySort() {
        super.applyExpirySort();
        
        // Tracks with the expiring-sort label string.
        final CardShareDataStore manager = CardShareDataStore.getInstance(context);
        final String sortCategory = (String) manager.getValue("SortCategory");
    	final String themeCode = (String) manager.getValue("themeCode");
                if(sortCategory != null){
	    	MopSiteCat.trackCategorySelectionSort(context, MopListProvider.getOffersByMerchantCategory(context, sortCategory), context.getString(R.string.mop_summary_list_sort_expiring));
	    	} else if (themeCode != null) {
	    		MopSiteCat.trackThemeSelectionSort(context, MopListProvider.getOffersByThemeCode(context, themeCode), context.getString(R.string.mop_summary_list_sort_expiring));
	    	}
    }
    
    @Override
    public MopAdapter createMegaBlockAdapter() {
    	final Activity activity = DiscoverActivityManager.getActiveActivity();
    	final MopFeaturedAdaptor adapter;
    	// readArguments runs before the inherited sortCategory and themeCode are tested.
    	readArguments();
    	if(sortCategory != null) {
    		Log.v(TAG, "Sort cat is not null");
    		// Right after filterBySortCategory, the builder receives the inherited
    		// sortCategoryItems; the theme branch likewise uses themeItems after
    		// filterByThemeCode.
    		filterBySortCategory(sortCategory);
    		adapter = new MopFeaturedAdaptorBuilder(activity, sortCategoryItems).build();
    	} else if (themeCode != null) {
    		Log.v(TAG, "Theme code is not null");
    		filterByThemeCode(themeCode);
    		adapter = new MopFeaturedAdaptorBuilder(activity, themeItems).build();
    	} else {
    		// With no code set, every offer is listed and setSortNewest(false) is passed to the
    		// builder.
    		final ArrayList<MopListItem> offerList = new ArrayList<MopListItem>();
    		offerList.addAll(MopUtil.getOfferListItems(activity));
    		adapter = new MopFeaturedAdaptorBuilder(activity, offerList).setSortNewest(false).build();
    	}

        return adapter;
    }

    
    /**
     * Tracks the plain category or theme selection, without a sort label, using the same
     * shared-store keys and precedence as the sort hooks.
     */
    private void showOnlineTab() {
        
        
        final CardShareDataStore manager = CardShareDataStore.getInstance(context);
        final String sortCategory = (String) manager.getValue("SortCategory");
    	final String themeCode = (String) manager.getValue("themeCode");
        if(sortCategory != null){
	    	MopSiteCat.trackCategorySelection(context, MopListProvider.getOffersByMerchantCategory(context, sortCategory));
	    	} else if (themeCode != null) {
	    		MopSiteCat.trackThemeSelection(context, MopListProvider.getOffersByThemeCode(context, themeCode));
	    	}
    }

    @Override
    public void onResume(){
        super.onResume();
       
    }
}
