/*
 * Sends analytics page-view events for the deal screens, with one method per view (all, in-store,
 * online, category, theme, saved, search and featured navigation) and most views having a sort
 * variant. Every method fills a HashMap with a products entry, the fixed event "event79" and a
 * property path, logs the same values through Utils.log, then calls TrackingHelper.trackPageView
 * with a page name. Page names and property prefixes pass through MopHelper.replacePreLoginText
 * first. Public static fields keep the last category, theme and lists seen, so each call
 * overwrites them and every caller shares them.
 */
package com.talrolio.mobile.card.mop1d.utils;

import android.content.Context;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.common.sharedata.CardShareDataStore;
import com.talrolio.mobile.card.common.utils.Utils;
import com.talrolio.mobile.card.mop1d.beans.MopListItem;
import com.talrolio.mobile.common.analytics.TrackingHelper;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Sitecat class for tracking dynamic screens; has to be set each time data
 * loads for Sitecat to re-populate.
 */
public class MopSiteCat {

	/**
	 * Last value read from the shared data store under "SortCategory"; replaced on every category
	 * call, with null when the store holds none.
	 */
	public static String sortCategory;
	/**
	 * Last value read from the shared data store under "themeCode"; when it is null, theme
	 * tracking is skipped.
	 */
	public static String themeCode;
	/**
	 * List last reported for the saved view; the sort variant may set it to a MopListProvider list
	 * instead of the caller's list.
	 */
	public static ArrayList<MopListItem> savedList;
	/**
	 * List last reported for a category; assigned only when sortCategory is non-null.
	 */
	public static ArrayList<MopListItem> categoryList;
	/**
	 * List last reported for a theme; assigned only when themeCode is non-null.
	 */
	public static ArrayList<MopListItem> themeList;
	/**
	 * New list holding the items last passed to trackSearch.
	 */
	public static ArrayList<MopListItem> searchList;


	/**
	 * Reports the unfiltered deal list; the page name and property come from fixed texts, so only
	 * the list contents vary between calls.
	 */
	public static void trackAllDeals(Context context, ArrayList<MopListItem> list) {

		HashMap<String, Object> data = new HashMap<String, Object>();

		data.put(TrackingHelper.PRODUCTS_KEY,MopHelper.buildFeaturedList(context, list));
		data.put(TrackingHelper.EVENTS_KEY, "event79");
		data.put(TrackingHelper.PROPERTY_KEY,MopHelper.replacePreLoginText(context, "Pre-login:DealsHome:Default:All"));

		// The log line rebuilds the products string and page name instead of reusing the map
		// values, so buildFeaturedList runs over the list a second time.
		Utils.log("MOP1D View Type = All" + MopHelper.buildFeaturedList(context,list) + " " + MopHelper.replacePreLoginText(context, "ANDROID_Deals_Home_Pre-login-pg") + " "+ MopHelper.replacePreLoginText(context, "Pre-login:DealsHome:Default:All"));

		TrackingHelper.trackPageView(
				MopHelper.replacePreLoginText(context, "ANDROID_Deals_Home_Pre-login-pg"), data);
	}

	/**
	 * Same as trackAllDeals, except that the sort label is appended after the pre-login
	 * substitution, so the sort text itself never goes through replacePreLoginText.
	 */
	public static void trackAllDealsSort(Context context, ArrayList<MopListItem> list, String sort) {

		HashMap<String, Object> data = new HashMap<String, Object>();

		data.put(TrackingHelper.PRODUCTS_KEY,MopHelper.buildFeaturedList(context, list));
		data.put(TrackingHelper.EVENTS_KEY, "event79");
		// The literal prefix already ends in "Sort-", so the sort value is joined with no
		// separator; with sort "Price" the property is the replaced prefix followed directly by
		// "Price".
		data.put(TrackingHelper.PROPERTY_KEY,MopHelper.replacePreLoginText(context, "Pre-login:DealsHome:Default:All:Sort-")+sort);

		Utils.log("MOP1D View Type = All / Sort Event" + MopHelper.buildFeaturedList(context,list) + " " + MopHelper.replacePreLoginText(context, "ANDROID_Deals_Home_Pre-login-pg") + " "+ MopHelper.replacePreLoginText(context, "Pre-login:DealsHome:Default:All:Sort-")+sort);

		TrackingHelper.trackPageView(
				MopHelper.replacePreLoginText(context, "ANDROID_Deals_Home_Pre-login-pg"), data);
	}
	
	/**
	 * In-store counterpart of trackAllDeals; only the page name and property text differ.
	 */
	public static void trackInStoreDeals(Context context, ArrayList<MopListItem> list) {

		HashMap<String, Object> data = new HashMap<String, Object>();

		data.put(TrackingHelper.PRODUCTS_KEY,MopHelper.buildFeaturedList(context, list));
		data.put(TrackingHelper.EVENTS_KEY, "event79");
		data.put(TrackingHelper.PROPERTY_KEY,MopHelper.replacePreLoginText(context, "Pre-login:DealsHome:In-Store"));

		Utils.log("View Type = In-Store" + MopHelper.buildFeaturedList(context,list) + " " + MopHelper.replacePreLoginText(context, "ANDROID_Deals_Home_InStore_Pre-login-pg") + " "+ MopHelper.replacePreLoginText(context, "Pre-login:DealsHome:In-Store"));

		TrackingHelper.trackPageView(
				MopHelper.replacePreLoginText(context, "ANDROID_Deals_Home_InStore_Pre-login-pg"), data);
	}
	
	/**
	 * In-store sort variant; like the other deal-home sort methods, it reports the caller's list
	 * as given rather than swapping in a provider list.
	 */
	public static void trackInStoreDealsSort(Context context, ArrayList<MopListItem> list, String sort) {

		HashMap<String, Object> data = new HashMap<String, Object>();

		data.put(TrackingHelper.PRODUCTS_KEY,MopHelper.buildFeaturedList(context, list));
		data.put(TrackingHelper.EVENTS_KEY, "event79");
		data.put(TrackingHelper.PROPERTY_KEY,MopHelper.replacePreLoginText(context, "Pre-login:DealsHome:In-Store:Sort-")+sort);

		Utils.log("View Type = In-Store / Sort Event" + MopHelper.buildFeaturedList(context,list) + " " + MopHelper.replacePreLoginText(context, "ANDROID_Deals_Home_InStore_Pre-login-pg") + " "+ MopHelper.replacePreLoginText(context, "Pre-login:DealsHome:In-Store:Sort-")+sort);

		TrackingHelper.trackPageView(
				MopHelper.replacePreLoginText(context, "ANDROID_Deals_Home_InStore_Pre-login-pg"), data);
	}	

	/**
	 * Online counterpart of trackAllDeals; only the page name and property text differ.
	 */
	public static void trackOnlineDeals(Context context, ArrayList<MopListItem> list) {

		HashMap<String, Object> data = new HashMap<String, Object>();

		data.put(TrackingHelper.PRODUCTS_KEY,MopHelper.buildFeaturedList(context, list));
		data.put(TrackingHelper.EVENTS_KEY, "event79");
		data.put(TrackingHelper.PROPERTY_KEY,MopHelper.replacePreLoginText(context, "Pre-login:DealsHome:Online"));

		Utils.log("View Type = Online / Sort Event" + MopHelper.buildFeaturedList(context,list) + " " + MopHelper.replacePreLoginText(context, "ANDROID_Deals_Home_Online_Pre-login-pg") + " "+ MopHelper.replacePreLoginText(context, "Pre-login:DealsHome:Online"));

		TrackingHelper.trackPageView(
				MopHelper.replacePreLoginText(context, "ANDROID_Deals_Home_Online_Pre-login-pg"), data);
	}	
	
	/**
	 * Online sort variant; the property is the replaced online prefix plus the raw sort value.
	 */
	public static void trackOnlineDealsSort(Context context, ArrayList<MopListItem> list, String sort) {

		HashMap<String, Object> data = new HashMap<String, Object>();

		data.put(TrackingHelper.PRODUCTS_KEY,MopHelper.buildFeaturedList(context, list));
		data.put(TrackingHelper.EVENTS_KEY, "event79");
		data.put(TrackingHelper.PROPERTY_KEY,MopHelper.replacePreLoginText(context, "Pre-login:DealsHome:Online:Sort-")+sort);

		Utils.log("View Type = Online" + MopHelper.buildFeaturedList(context,list) + " " + MopHelper.replacePreLoginText(context, "ANDROID_Deals_Home_Online_Pre-login-pg") + " "+ MopHelper.replacePreLoginText(context, "Pre-login:DealsHome:Online:Sort-")+sort);

		TrackingHelper.trackPageView(
				MopHelper.replacePreLoginText(context, "ANDROID_Deals_Home_Online_Pre-login-pg"), data);
	}

	/**
	 * Reports a category tile view only when a category key is stored; with no key or a null list,
	 * nothing is sent.
	 */
	public static void trackCategorySelection(Context context, ArrayList<MopListItem> list) {

		// The cast assumes the store keeps this key as a String; any other type would throw
		// ClassCastException.
		sortCategory = (String) CardShareDataStore.getInstance(context).getValue(
				"SortCategory");

		if (sortCategory != null) {

			// Stores the caller's list reference, not a copy, so later changes to that list show
			// in categoryList.
			categoryList = list;

			if (categoryList != null) {

				HashMap<String, Object> data = new HashMap<String, Object>();

				String base = MopHelper.replacePreLoginText(context,
						"Pre-login:DealsExplore:Category:");
				
				StringBuffer buf = new StringBuffer();
				// The property is the base, the localized category name, a colon and the current
				// filter label; for example, a name "Dining" and label "Online" give the replaced
				// base followed by "Dining:Online".
				buf.append(base).append((MopHelper.getLocalizedString(sortCategory, context)))
				.append(":").append(MopHelper.getFilterLabel(context));

				data.put(
						TrackingHelper.PRODUCTS_KEY,
						MopHelper.buildFeaturedList(context,
								categoryList));
				data.put(TrackingHelper.EVENTS_KEY, "event79");
				data.put(TrackingHelper.PROPERTY_KEY, buf.toString());

				Utils.log("MOP1D selection of a category tile" + MopHelper.buildFeaturedList(context,
						categoryList) + " " + MopHelper.replacePreLoginText(context, "ANDROID_Deals_Explore_Category_Pre-login-pg") + " "+ buf.toString());

				TrackingHelper.trackPageView(MopHelper.replacePreLoginText(context,
						"ANDROID_Deals_Explore_Category_Pre-login-pg"), data);
			}

		}

	}

	/**
	 * Sort variant of trackCategorySelection; it chooses which list to report from the current
	 * filter label, then builds the same property with ":Sort-" and the sort value appended.
	 */
	public static void trackCategorySelectionSort(Context context, ArrayList<MopListItem> list, String sort) {

		sortCategory = (String) CardShareDataStore.getInstance(context).getValue(
				"SortCategory");

		if (sortCategory != null) {

			// The filter label is compared case-insensitively with the localized online and
			// in-store strings; online uses MopListProvider's featured list, in-store its
			// secondary list, and any other label the caller's list.
			if (MopHelper.getFilterLabel(context).equalsIgnoreCase(context.getString(R.string.mop_online))) {
				categoryList = MopListProvider.getFeaturedList();
			} else if (MopHelper.getFilterLabel(context).equalsIgnoreCase(context.getString(R.string.mop_instore))) {
				categoryList = MopListProvider.getSecondaryList();
			} else {
				categoryList = list;
			}

			// A provider list may be null here, in which case nothing is tracked.
			if (categoryList != null) {

				HashMap<String, Object> data = new HashMap<String, Object>();

				String base = MopHelper.replacePreLoginText(context,
						"Pre-login:DealsExplore:Category:");
				
				StringBuffer buf = new StringBuffer();
				// With category "Dining", label "Online" and sort "Price", the text after the base
				// reads "Dining:Online:Sort-Price".
				buf.append(base).append((MopHelper.getLocalizedString(sortCategory, context)))
				.append(":").append(MopHelper.getFilterLabel(context)).append(":Sort-").append(sort);

				data.put(
						TrackingHelper.PRODUCTS_KEY,
						MopHelper.buildFeaturedList(context,
								categoryList));
				data.put(TrackingHelper.EVENTS_KEY, "event79");
				data.put(TrackingHelper.PROPERTY_KEY, buf.toString());

				Utils.log("MOP1D selection of a category tile" + MopHelper.buildFeaturedList(context,
						categoryList) + " " + MopHelper.replacePreLoginText(context, "ANDROID_Deals_Explore_Category_Pre-login-pg") + " "+ buf.toString());

				TrackingHelper.trackPageView(MopHelper.replacePreLoginText(context,
						"ANDROID_Deals_Explore_Category_Pre-login-pg"), data);
			}

		}

	}	
	
	/**
	 * Theme counterpart of trackCategorySelection: it needs a stored themeCode and a non-null
	 * list, and it names the theme through MopHelper.getThemeName rather than getLocalizedString.
	 */
	public static void trackThemeSelection(Context context, ArrayList<MopListItem> list) {

		themeCode = (String) CardShareDataStore.getInstance(context).getValue(
				"themeCode");

		if (themeCode != null) {

			themeList = list;

			if (themeList != null) {

				HashMap<String, Object> data = new HashMap<String, Object>();

				String base = MopHelper.replacePreLoginText(context,
						"Pre-login:DealsExplore:Theme:");
				StringBuffer buf = new StringBuffer();
				// The property is the base, the theme name, a colon and the filter label, the same
				// shape as the category property.
				buf.append(base).append(
						MopHelper.getThemeName(themeCode, context)).append(":")
						.append(MopHelper.getFilterLabel(context));

				data.put(
						TrackingHelper.PRODUCTS_KEY,
						MopHelper.buildFeaturedList(context,
								themeList));
				data.put(TrackingHelper.EVENTS_KEY, "event79");
				data.put(TrackingHelper.PROPERTY_KEY, buf.toString());

				Utils.log("MOP1D selection of a Theme tile" + MopHelper.buildFeaturedList(context,
						themeList) + " " + MopHelper.replacePreLoginText(context, "ANDROID_Deals_Explore_Theme_Pre-login-pg") + " "+ buf.toString());

				TrackingHelper.trackPageView(MopHelper.replacePreLoginText(context,
						"ANDROID_Deals_Explore_Theme_Pre-login-pg"), data);
			}

		}

	}
	
	/**
	 * Theme sort variant using the same filter-label list choice as trackCategorySelectionSort.
	 */
	public static void trackThemeSelectionSort(Context context, ArrayList<MopListItem> list, String sort) {

		themeCode = (String) CardShareDataStore.getInstance(context).getValue("themeCode");

		if (themeCode != null) {

			// Online and in-store labels replace the caller's list with a provider list, so the
			// list argument is used only for other labels.
			if (MopHelper.getFilterLabel(context).equalsIgnoreCase(context.getString(R.string.mop_online))) {
				themeList = MopListProvider.getFeaturedList();
			} else if (MopHelper.getFilterLabel(context).equalsIgnoreCase(context.getString(R.string.mop_instore))) {
				themeList = MopListProvider.getSecondaryList();
			} else {
				themeList = list;
			}

			if (themeList != null) {

				HashMap<String, Object> data = new HashMap<String, Object>();

				String base = MopHelper.replacePreLoginText(context,
						"Pre-login:DealsExplore:Theme:");
				StringBuffer buf = new StringBuffer();
				buf.append(base).append(
						MopHelper.getThemeName(themeCode, context)).append(":")
						.append(MopHelper.getFilterLabel(context)).append(":Sort-").append(sort);

				data.put(
						TrackingHelper.PRODUCTS_KEY,
						MopHelper.buildFeaturedList(context,
								themeList));
				data.put(TrackingHelper.EVENTS_KEY, "event79");
				data.put(TrackingHelper.PROPERTY_KEY, buf.toString());

				Utils.log("MOP1D selection of a Theme tile" + MopHelper.buildFeaturedList(context,
						themeList) + " " + MopHelper.replacePreLoginText(context, "ANDROID_Deals_Explore_Theme_Pre-login-pg") + " "+ buf.toString());

				TrackingHelper.trackPageView(MopHelper.replacePreLoginText(context,
						"ANDROID_Deals_Explore_Theme_Pre-login-pg"), data);
			}

		}

	}
		
	/**
	 * Reports the saved view; unlike category and theme, it needs no stored key, only a non-null
	 * list.
	 */
	public static void trackSavedSelection(Context context, ArrayList<MopListItem> list) {


			savedList = list;

			if (savedList != null) {

				HashMap<String, Object> data = new HashMap<String, Object>();

				String base = MopHelper.replacePreLoginText(context,
						"Pre-login:DealsExplore:Saved");
				StringBuffer buf = new StringBuffer();
				// The saved base has no trailing colon, so one is added before the filter label;
				// an "Online" label gives the replaced base followed by ":Online".
				buf.append(base).append(":").append(MopHelper.getFilterLabel(context));

				data.put(
						TrackingHelper.PRODUCTS_KEY,
						MopHelper.buildFeaturedList(context,
								savedList));
				data.put(TrackingHelper.EVENTS_KEY, "event79");
				data.put(TrackingHelper.PROPERTY_KEY, buf.toString());

				Utils.log("MOP1D selection of a Saved view" + MopHelper.buildFeaturedList(context,
						savedList) + " " + MopHelper.replacePreLoginText(context, "ANDROID_Deals_Explore_Saved_Pre-login-pg") + " "+ buf.toString());

				TrackingHelper.trackPageView(MopHelper.replacePreLoginText(context,
						"ANDROID_Deals_Explore_Saved_Pre-login-pg"), data);
			}


	}
	
	/**
	 * Saved sort variant with the same filter-label list choice as the category and theme sort
	 * methods.
	 */
	public static void trackSavedSelectionSort(Context context, ArrayList<MopListItem> list, String sort) {

		if (MopHelper.getFilterLabel(context).equalsIgnoreCase(context.getString(R.string.mop_online))) {
			savedList = MopListProvider.getFeaturedList();
		} else if (MopHelper.getFilterLabel(context).equalsIgnoreCase(context.getString(R.string.mop_instore))) {
			savedList = MopListProvider.getSecondaryList();
		} else {
			savedList = list;
		}

			// A null provider list, or a null argument when another label applies, means nothing
			// is tracked.
			if (savedList != null) {

				HashMap<String, Object> data = new HashMap<String, Object>();

				String base = MopHelper.replacePreLoginText(context,
						"Pre-login:DealsExplore:Saved");
				StringBuffer buf = new StringBuffer();
				buf.append(base).append(":").append(MopHelper.getFilterLabel(context)).append(":Sort-").append(sort);

				data.put(
						TrackingHelper.PRODUCTS_KEY,
						MopHelper.buildFeaturedList(context,
								savedList));
				data.put(TrackingHelper.EVENTS_KEY, "event79");
				data.put(TrackingHelper.PROPERTY_KEY, buf.toString());

				Utils.log("MOP1D selection of a Saved view Sort" + MopHelper.buildFeaturedList(context,
						savedList) + " " + MopHelper.replacePreLoginText(context, "ANDROID_Deals_Explore_Saved_Pre-login-pg") + " "+ buf.toString());

				TrackingHelper.trackPageView(MopHelper.replacePreLoginText(context,
						"ANDROID_Deals_Explore_Saved_Pre-login-pg"), data);
			}


	}	

	/**
	 * Reports search results: the property carries the match count, and the search-term entry
	 * carries previousList as given.
	 */
	public static void trackSearch(Context context, ArrayList<MopListItem> list, int numberOfMatches, String previousList) {

		// The copy constructor needs a non-null list; the copy shares the same items, so only
		// later adds or removes on the caller's list are kept out of searchList.
		searchList = new ArrayList<MopListItem>(list);

		if (searchList != null) {

			HashMap<String, Object> data = new HashMap<String, Object>();

			String base = MopHelper.replacePreLoginText(context,
					"Pre-login:DealsHome:Search:");
			StringBuffer buf = new StringBuffer();
			// Appends the count as decimal text; numberOfMatches 12 gives the replaced base
			// followed by "12", and 0 gives "0".
			buf.append(base).append(numberOfMatches);

			data.put(
					TrackingHelper.PRODUCTS_KEY,
					MopHelper.buildFeaturedList(context,
							searchList));	
			data.put(TrackingHelper.EVENTS_KEY, "event79");
			data.put(TrackingHelper.PROPERTY_KEY, buf.toString());
			// Only search adds SEARCH_TERM_KEY; previousList is stored as is, null included, since
			// HashMap accepts null values.
			data.put(TrackingHelper.SEARCH_TERM_KEY, previousList);

			// The log prints the replaced property prefix, not the page name that trackPageView
			// receives.
			Utils.log("MOP1D Search" + MopHelper.buildFeaturedList(context,
					searchList) + " " + MopHelper.replacePreLoginText(context, "Pre-login:DealsHome:Search:") + " "+ buf.toString());

			TrackingHelper.trackPageView(MopHelper.replacePreLoginText(context,
					"ANDROID_Deals_Home_Search_Pre-login-pg"), data);
		}

	}
	
	/**
	 * Reports moving between featured tiles; no list is involved, so the products entry is built
	 * here from the view name instead of from buildFeaturedList.
	 */
	public static void trackFeaturedNavigation(Context context, String view, boolean isSwipe) {

			// A null view sends nothing.
			if(view != null) {
				
			HashMap<String, Object> data = new HashMap<String, Object>();

			String base = MopHelper.replacePreLoginText(context,
					"Pre-login:DealsHome:Default:NavigateFeatured");
			

			StringBuffer f = new StringBuffer();
			// Swipes add ":F": view "Dining" gives "Mop:Dining:F" when swiped and "Mop:Dining"
			// otherwise.
			if(isSwipe) {
			f.append("Mop:").append(view).append(":F");
			} else {
				f.append("Mop:").append(view);
			}
				
			data.put(TrackingHelper.PRODUCTS_KEY,f.toString());
					
			data.put(TrackingHelper.EVENTS_KEY, "event79");
			// The property is the fixed replaced base with no view or filter label, so every
			// featured navigation event shares it.
			data.put(TrackingHelper.PROPERTY_KEY, base);

			Utils.log("MOP1D Featured Deals navigate between tiles via horizontal swipe" + f.toString() + " " + MopHelper.replacePreLoginText(context, "ANDROID_Deals_Home_NavFeatured_Pre-login-pg") + " "+ base);
			
			TrackingHelper.trackPageView(MopHelper.replacePreLoginText(context,
					"ANDROID_Deals_Home_NavFeatured_Pre-login-pg"), data);
			}	
	}

}
