/*
 * Filters the offer list items from MopUtil by merchant category, theme code or saved flag, and
 * holds featured and secondary lists that other code sets. Results live in static lists. The
 * category and theme filters clear and refill the same list on each call, so a list returned
 * earlier changes on the next call, while getSaveOffers builds a new list each time.
 */
package com.talrolio.mobile.card.mop1d.utils;

import android.content.Context;

import com.talrolio.mobile.card.mop1d.beans.MopListItem;
import com.talrolio.mobile.card.mop1d.beans.OffersExtraItem;

import java.util.ArrayList;

public class MopListProvider {

    private static ArrayList<String> merchantCategories = new ArrayList<String>();
    private static ArrayList<MopListItem> matchedByCategory = new ArrayList<MopListItem>();
    private static ArrayList<MopListItem> matchedByTheme = new ArrayList<MopListItem>();
    private static ArrayList<MopListItem> saveOffers = new ArrayList<MopListItem>();
    private static ArrayList<String> themeCodes = new ArrayList<String>();
    private static ArrayList<MopListItem> featuredList = new ArrayList<MopListItem>();
    private static ArrayList<MopListItem> secondaryList = new ArrayList<MopListItem>();

    /**
     * Matching is case-insensitive, and an item that lists the same category twice is added twice.
     * Every item must be an OffersExtraItem for the unchecked cast.
     */
    public static ArrayList<MopListItem> getOffersByMerchantCategory(Context c, String category) {
        matchedByCategory.clear();
        ArrayList offers = new ArrayList();
        offers.addAll(MopUtil.getOfferListItems(c));
        for( OffersExtraItem item : (ArrayList<OffersExtraItem>) offers) {
            merchantCategories = item.getMerchantCategoryList();
            for (int i = 0; i < merchantCategories.size(); i++) {
                if (category.equalsIgnoreCase(merchantCategories.get(i).toString()))
                    matchedByCategory.add(item);
            }
        }
        return matchedByCategory;
    }

    /**
     * Same scheme as the category filter, applied to each item's theme codes.
     */
    public static ArrayList<MopListItem> getOffersByThemeCode(Context c, String themeCode) {
        matchedByTheme.clear();
        ArrayList offers = new ArrayList();
        offers.addAll(MopUtil.getOfferListItems(c));
        for( OffersExtraItem item : (ArrayList<OffersExtraItem>) offers) {
            themeCodes = item.getThemeCode();
            for (int i = 0; i < themeCodes.size(); i++) {
                if (themeCode.equalsIgnoreCase(themeCodes.get(i).toString()))
                    matchedByTheme.add(item);
            }
        }
        return matchedByTheme;
    }
    
    /**
     * Keeps items whose save indicator is set, in source order.
     */
    public static ArrayList<MopListItem> getSaveOffers(Context c) {
    	ArrayList offers = new ArrayList();
    	 saveOffers = new ArrayList<MopListItem>();
        offers.addAll(MopUtil.getOfferListItems(c));
        for( OffersExtraItem item : (ArrayList<OffersExtraItem>) offers) {
        	if(item.isSaveIndicator())
        		saveOffers.add(item);
        }
        
        return saveOffers;
    }

    /**
     * Returns the list last passed to setFeaturedList, not a copy; it is an empty list until then.
     */
    public static ArrayList<MopListItem> getFeaturedList(){
        return featuredList;
    }

    public static void setFeaturedList(ArrayList<MopListItem> featuredOffers){
        MopListProvider.featuredList = featuredOffers;
    }

    public static ArrayList<MopListItem> getSecondaryList() {
        return secondaryList;
    }

    public static void setSecondaryList(ArrayList<MopListItem> secondaryOffers) {
        MopListProvider.secondaryList = secondaryOffers;
    }
}
