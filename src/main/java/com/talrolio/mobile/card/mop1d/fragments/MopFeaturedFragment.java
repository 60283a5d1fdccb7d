/*
 * Shows spotlight offers through a featured block adapter, a simple sort adapter and a sliding
 * pager. Each of the three narrows to a merchant category when sortCategory2 is set, or else to a
 * theme when themeCode2 is set, and otherwise uses all offers. With a selection, the pager becomes
 * a category or theme banner; without one, it is a carousel of at most maxFeaturedItems2 featured
 * offers. On configuration change, the selection, sort, filter and pager position are written to
 * the static sharedState bundle, which onResume creates if it is missing.
 */
package com.talrolio.mobile.card.mop1d.fragments;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talrolio.mobile.card.mop1d.adaptor.MopAdapter;
import com.talrolio.mobile.card.mop1d.adaptor.MopBaseAdaptor;
import com.talrolio.mobile.card.mop1d.adaptor.MopFeaturedAdaptor;
import com.talrolio.mobile.card.mop1d.adaptor.MopFeaturedAdaptor.MopFeaturedAdaptorBuilder;
import com.talrolio.mobile.card.mop1d.adaptor.MopSortAdaptor;
import com.talrolio.mobile.card.mop1d.adaptor.SlidingPagerAdapter;
import com.talrolio.mobile.card.mop1d.beans.MopListItem;
import com.talrolio.mobile.card.mop1d.beans.OffersExtraItem;
import com.talrolio.mobile.card.mop1d.listener.MopTopNavSelectorListener;
import com.talrolio.mobile.card.mop1d.utils.MopHelper;
import com.talrolio.mobile.card.mop1d.utils.MopUtil;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;

import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * This fragment is used for displaying spotlight(High value) deals in the 
 * grid. There are three frameworks used in this fragment. Header panel,
 * GridView and ViewPager.
 *
 */


@SuppressWarnings({"unchecked", "rawtypes" })
public class MopFeaturedFragment extends MopDealsHomeFragment {

    // Selection codes and pager mode; createPagerAdapter sets featurePanelMode2, and
    // onConfigurationChanged saves all three.
    private String sortCategory2, themeCode2, featurePanelMode2;
    // Static, so every instance shares it and it outlives any single fragment; onResume creates it
    // on first need.
    public static Bundle sharedState;
    private SlidingPagerAdapter slidingPagerAdapter;
	public static Bundle cachedState = null;
    private ArrayList<String> categoryCodes = new ArrayList<String>();
	private ArrayList<String> themeCodes2 = new ArrayList<String>();
	private ArrayList<MopListItem> categoryItems = new ArrayList<MopListItem>();
	private ArrayList<MopListItem> themeItems2 = new ArrayList<MopListItem>();
    // Stores the max number of offers to be displayed in pager.
	public static int maxFeaturedItems2 = 9;
    @Override
    public MopAdapter createMegaBlockAdapter() {
        // The mega-block slot gets the featured adapter instead of the non-featured one
        // MopDealsHomeFragment builds.
        return createFeaturedAdapter();
    }

    @Override
    public void onResume(){
        super.onResume();
        if(sharedState == null){
            sharedState = new Bundle();
            
        }
        
    }

    @Override
    public boolean hasFeaturedContent() {
        return true;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState){
    	
    	// The parent gets 259 only when a category or theme is selected; for all offers,
    	// createFeaturedAdapter sends 257 instead.
    	if ((sortCategory2 != null) || themeCode2 != null)
    	{
            ((MopTopNavSelectorListener) getParentFragment()).onTopNavSelected(259);
    	}
    	
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig){
        super.onConfigurationChanged(newConfig);
        if(tabBar != null){
            // The tab bar, when present, is reset on every configuration change.
            tabBar.reset();
            
        }
        // Nothing is saved if onResume has not yet created sharedState.
        if(sharedState != null){
        	sharedState.putString("SortCategory", sortCategory2);
        	sharedState.putString("themeCode", themeCode2);
            sharedState.putString("feature_panel_mode_key", featurePanelMode2);
           
            // The sort and filter keys are the same ones MopDealsHomeFragment writes to its
            // settings bundle.
            sharedState.putInt("selected_sort_option_index", sortOption);
            sharedState.putInt("selected_filter_option", filterOption);
            sharedState.putInt("selected_featured_offer_for_viewpager", savedPosition);
            sharedState.putString("pushCode", deepLinkType);
            
        }
    }

    @Override
    public ArrayList<MopListItem> showInStoreTab() {
        final Activity activity = DiscoverActivityManager.getActiveActivity();
        final ArrayList<MopListItem> featuredOfferList = new ArrayList<MopListItem>();
        final ArrayList<MopListItem> offerList = new ArrayList<MopListItem>();
        final ArrayList<MopListItem> offers = MopUtil.getOfferListItems(activity);
        // Returns null when there are no offers at all, but an empty list when offers exist and
        // none is featured, so callers must handle both.
        if(offers != null) {
        	offerList.addAll(offers);
        }
        if(offerList != null && offerList.size() > 0) {
            for(final MopListItem si : offerList){
                // Only OffersExtraItem entries flagged as featured count, and the loop stops at
                // the cap. For example, with maxFeaturedItems2 at 9 and 12 featured offers, only
                // the first 9 in list order are kept.
                if(si instanceof OffersExtraItem && ((OffersExtraItem)si).isFeatureIndicator()) {
                	if(featuredOfferList.size() >= maxFeaturedItems2) {
                        break;
                	} else {
                		featuredOfferList.add(si);
                	}
                }
            }
            
            return featuredOfferList;
        } else {
        	return null;
        }
    }

    @Override
    public MopBaseAdaptor createSimpleAdapter() {
        final Activity activity = DiscoverActivityManager.getActiveActivity();
        final MopSortAdaptor adapter;
        readArguments();
        // readArguments runs before either code is tested, and the category branch takes
        // precedence over the theme branch.
        if(sortCategory2 != null) {
    		filterBySortCategory(sortCategory2);
    		adapter = new MopSortAdaptor(activity, categoryItems);
    	} else if (themeCode2 != null) {
    		filterByThemeCode(themeCode2);
    		adapter = new MopSortAdaptor(activity, themeItems2);
    	} else {
    		final ArrayList<MopListItem> offerList = new ArrayList<MopListItem>();
    		offerList.addAll(MopUtil.getOfferListItems(getActivity()));
     		adapter = new MopSortAdaptor(activity, offerList);
    	}
        return adapter;
        
    }
    
    // Uses the same category-then-theme precedence as createSimpleAdapter. In the all-offers
    // branch it also notifies the parent with 257 and passes setSortNewest(true), where
    // MopDealsHomeFragment passes false.
    public MopBaseAdaptor createFeaturedAdapter() {
    	final Activity activity = DiscoverActivityManager.getActiveActivity();
    	final MopFeaturedAdaptor adapter;
        readArguments();
    	if(sortCategory2 != null) {
    		filterBySortCategory(sortCategory2);
    		adapter = new MopFeaturedAdaptorBuilder(activity, categoryItems).build();
    	} else if (themeCode2 != null) {
    		filterByThemeCode(themeCode2);
    		adapter = new MopFeaturedAdaptorBuilder(activity, themeItems2).build();
    	} else {
    		final ArrayList<MopListItem> offerList = new ArrayList<MopListItem>();
    		offerList.addAll(MopUtil.getOfferListItems(activity));
            ((MopTopNavSelectorListener) getParentFragment()).onTopNavSelected(257);
    		adapter = new MopFeaturedAdaptorBuilder(activity, offerList).setSortNewest(true).build();
    	}
    	return adapter;
    }


    /** Used by the parent class to generate a pagerAdapter.
     * @return returns the adapter to be used for pager
     */
    @Override
    public PagerAdapter createPagerAdapter() {
        readArguments();
        final Activity activity = DiscoverActivityManager.getActiveActivity();
        final ArrayList<MopListItem> offerList = new ArrayList<MopListItem>();
        final ArrayList<MopListItem> offers = showInStoreTab();
        if(offers != null) {
        	offerList.addAll(offers);
        }
        final ArrayList<String> panelDataList = new ArrayList<String>();
        if(sortCategory2 != null) {
        	// Category mode shows a banner built from the localized category name and the merchant
        	// category code, with no offer list.
        	featurePanelMode2 = "category_banner";
        	panelDataList.clear();
        	panelDataList.add(MopHelper.getLocalizedString(sortCategory2, activity));
        	panelDataList.add(MopHelper.getMrchCategory(sortCategory2, activity));
        	slidingPagerAdapter = new SlidingPagerAdapter(activity, featurePanelMode2, null, panelDataList);
        	
     	} else if (themeCode2 != null) {
     		// Theme mode passes the theme name, then the getThemeLastValue result, as banner data.
     		panelDataList.clear();
     		panelDataList.add(MopHelper.getThemeName(themeCode2, activity));
     		panelDataList.add(MopHelper.getThemeLastValue(themeCode2, activity));
     		featurePanelMode2 = "theme_banner";
     		slidingPagerAdapter = new SlidingPagerAdapter(activity, featurePanelMode2, null, panelDataList);
     	} else {
    		// With no selection, the pager shows the featured offers in whatever mode
    		// featurePanelMode2 last held, which stays null if no banner was built before; if
    		// there are no featured offers, no pager is built and null is returned.
    		if (offerList != null && offerList.size() > 0) {
    			slidingPagerAdapter = new SlidingPagerAdapter(activity, featurePanelMode2, offerList, null);
    		} else {
    			slidingPagerAdapter = null;
    		}
    		
     	}
        		
        
        return slidingPagerAdapter;
    }

    // ----------------------- LIFE CYCLE STUFF-----------------------------
    @Override
    public void onDetach(){
        super.onDetach();
        
        try {
            // Sets the support Fragment's private mChildFragmentManager field to null through
            // reflection after detaching; if that field is absent or inaccessible, detach throws a
            // RuntimeException.
            final Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
         } catch (final NoSuchFieldException e) {
            throw new RuntimeException(e);
       } catch (final IllegalAccessException e) {
            throw new RuntimeException(e);
       }
    }

    @Override
    public void onStart(){
        super.onStart();
        
        
        
    }

    @Override
    public void onStop(){
        super.onStop();
        
    }

    @Override
    public boolean isGestureEnabled(){
        // Gestures are off here, while MopCategoryFragment returns true.
        return false;
        
    }

}
