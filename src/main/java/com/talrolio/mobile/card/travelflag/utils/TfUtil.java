/*
 * Static helpers that keep travel-flag data in the CardShareDataStore singleton and read it back.
 * Scheduled trips live under a resource-string key, and the country list lives under the
 * tf_countries resource key. Added trips and the current trip id live under literal keys.
 * Name-to-code and code-to-name lookups scan the cached country list on every call. Trip dates are
 * parsed with the same two-digit-year pattern the add-trip view writes.
 */
package com.talrolio.mobile.card.travelflag.utils;

import android.content.Context;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.common.sharedata.CardShareDataStore;
import com.talrolio.mobile.card.common.utils.Utils;
import com.talrolio.mobile.card.travelflag.bean.AddTripFields;
import com.talrolio.mobile.card.travelflag.bean.ScheduledTrips;
import com.talrolio.mobile.card.travelflag.bean.ScheduledTripsDataItem;
import com.talrolio.mobile.card.travelflag.bean.TravelFlagCountryList;
import com.talrolio.mobile.card.travelflag.bean.TravelFlagCountryListItem;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

public class TfUtil {
	private static final String TAG = TfUtil.class.getSimpleName();
	
	
    /**
     * Public static flag that this class never reads or writes; its meaning is set by whatever
     * code toggles it.
     */
    public static boolean cacheUpdated = false; 

    /**
     * A null context skips the write silently. The key comes from the same resource string that
     * the remove, clear and empty-check helpers read, so all of them share one cached object.
     */
    public static void saveScheduledTrips(Context ctx,
            ScheduledTrips scheduledTrips) {
        if (ctx != null) {
            final CardShareDataStore shardStore = CardShareDataStore.getInstance(ctx);
            final String cacheKey = ctx.getResources().getString(
                    R.string.tf_scheduled_trips_cache_key);
            shardStore.putValue(cacheKey, scheduledTrips);
            Utils.log(TAG,"Updated a TF cache");
        }
        
    }

    /**
     * Hands back getClone() of the cached object instead of the stored reference, or null when
     * nothing is cached under cacheKey.
     */
    public static ScheduledTrips getScheduledTrips(
            CardShareDataStore shardStore, String cacheKey) {
        ScheduledTrips scheduledTrips = (ScheduledTrips) shardStore
                .getValue(cacheKey);
        return scheduledTrips != null ? scheduledTrips.getClone() : null;
    }
    
    public static void clearScheduledTrips(Context context){
        final CardShareDataStore shardStore = CardShareDataStore.getInstance(context);
        final String cacheKey = context.getString(R.string.tf_scheduled_trips_cache_key);
        shardStore.removeValue(cacheKey);
    }

    /**
     * The loop never breaks, so when several names match ignoring case, the last match's code
     * wins. The result is null when the list is not cached or no name matches, for example a name
     * typed but not picked from the list.
     */
    public static String getCountryCode(String countryName,
            CardShareDataStore shardStore, String cacheKey) {

        String countryCode = null;

        final TravelFlagCountryList countries = (TravelFlagCountryList) shardStore
                .getValue(cacheKey);

        if (countries != null) {
            for (TravelFlagCountryListItem country : countries
                    .getCountryList()) {

                countryCode = country.getCountryName()
                        .equalsIgnoreCase(countryName) ? country
                        .getCountryCode() : countryCode;
            }
        }
        return countryCode;
    }

    /**
     * Returns names in natural String order. That order is case-sensitive, so uppercase names sort
     * before lowercase ones. A missing or empty country cache gives an empty list plus an error
     * log, not null.
     */
    public static ArrayList<String> getCountryNames(Context ctx) {
        final ArrayList<String> countryNames = new ArrayList<String>();
        final CardShareDataStore shardStore = CardShareDataStore.getInstance(ctx);
        final TravelFlagCountryList countries = (TravelFlagCountryList) shardStore
                .getValue(ctx.getString(R.string.tf_countries));

        if (countries != null && countries.getCountryList().size() > 0) {
            final ArrayList<TravelFlagCountryListItem> countryList = countries
                    .getCountryList();
            for (TravelFlagCountryListItem item : countryList) {
                countryNames.add(item.getCountryName());
            }
        } else {
            Utils.log("ERROR: COUNTRY LIST NOT AVAILABLE");
        }
        Collections.sort(countryNames);
        return countryNames;
    }

    /**
     * Edits the stored object directly, not a clone, and matches seqID ignoring case. The object
     * is then written back through saveScheduledTrips, which re-puts it and logs the update.
     */
    public static void removeScheduledTrip(String seqID, Context context) {
        CardShareDataStore shardStore = CardShareDataStore.getInstance(context);
        ScheduledTrips scheduledTrips = (ScheduledTrips) shardStore
                .getValue(context.getString(R.string.tf_scheduled_trips_cache_key));
        if (scheduledTrips != null) {
            for (int i = 0; i < scheduledTrips.getScheduledTrips().size(); i++) {
                if (scheduledTrips.getScheduledTrips().get(i).getSeqID()
                        .equalsIgnoreCase(seqID)) {
                    scheduledTrips.getScheduledTrips().remove(i);
                }
            }
            saveScheduledTrips(context, scheduledTrips);
        }
    }

    /**
     * Works on the clone from getScheduledTrips and compares seqID case-sensitively. It returns
     * the last exact match, or a fresh empty ScheduledTripsDataItem when none matches, so callers
     * never get null from the search itself.
     */
    public static ScheduledTripsDataItem findScheduledTrip(String seqId,
            CardShareDataStore shardStore, String cacheKey) {
        final ScheduledTrips scheduledTrips = getScheduledTrips(shardStore,
                cacheKey);
        ScheduledTripsDataItem dataItem = new ScheduledTripsDataItem();
        for (ScheduledTripsDataItem current : scheduledTrips
                .getScheduledTrips()) {
            dataItem = current.getSeqID().equals(seqId) ? current : dataItem;
        }
        return dataItem;
    }

    /**
     * Uses a literal key, not a resource string, so readers must use the same literal.
     */
    public static void saveCurrentTripId(String seqID,
            CardShareDataStore shardStore) {
        shardStore.putValue("tf_current_trip_seqId", seqID);
    }

    /**
     * The plain cast throws ClassCastException if something other than a String is stored under
     * cacheKey.
     */
    public static String getCachedString(CardShareDataStore shardStore,
            String cacheKey) {
        String cachedString = (String) shardStore.getValue(cacheKey);
        return cachedString;
    }

	/**
	 * True only when trips are cached and the list is empty. A missing cache returns false, so
	 * "never loaded" and "has trips" look the same here.
	 */
	public static boolean hasNoScheduledTrips(Context context) {
		 CardShareDataStore shardStore = CardShareDataStore.getInstance(context);
		 ScheduledTrips	 scheduledTrips = (ScheduledTrips) shardStore.getValue(context.getString(R.string.tf_scheduled_trips_cache_key));
		 return (scheduledTrips!=null && scheduledTrips.getScheduledTrips().size()==0);
	}
	
	/**
	 * Parses text in the MM/dd/yy form that AddTripChildView's formatter writes, for example
	 * "03/15/25" gives the 15th of March with a two-digit year. Unparseable text prints a stack
	 * trace and returns null.
	 */
	public static Date parseDate(String input) {
	    
	    Date date = null;
	    try {
	    	Utils.log("TFUtildate"+input);
			date = new SimpleDateFormat("MM/dd/yy", Locale.ENGLISH).parse(input);
		} catch (ParseException e) {
			e.printStackTrace();
		}
	    return date;
	}

	/**
	 * Unlike getCountryCode, this returns at the first code match, compared ignoring case. It
	 * gives null for a null code, an uncached list or no match.
	 */
	public static String getCountryName(String countryCode, Context context) {
		String countryName = null;
		if(countryCode != null) {
			CardShareDataStore shardStore = CardShareDataStore.getInstance(context);
			TravelFlagCountryList countries = (TravelFlagCountryList) shardStore.getValue(context.getString(R.string.tf_countries));
			if(countries != null) {
				for(TravelFlagCountryListItem country : countries.getCountryList()) {
					if(country.getCountryCode().equalsIgnoreCase(countryCode)) {
						countryName = country.getCountryName();
						return countryName;
					}
				}
			}
		}
		return countryName;
	}

	/**
	 * Stores the list itself under a literal key. Passing null stores null, which getAddedTrips
	 * then reports as absent.
	 */
	public static void saveAddedTrips(ArrayList<AddTripFields> addTripFields, Context context) {
		final CardShareDataStore shardStore = CardShareDataStore.getInstance(context);
		shardStore.putValue("tf_added_trips_cache_key", addTripFields);
	}
	
	/**
	 * Reads the store twice and does an unchecked cast. It yields null when nothing is stored.
	 */
	public static ArrayList<AddTripFields> getAddedTrips(Context context){
		final CardShareDataStore shardStore = CardShareDataStore.getInstance(context);
        final ArrayList<AddTripFields> addedTrips = shardStore.getValue("tf_added_trips_cache_key") !=null ? (ArrayList<AddTripFields>) shardStore
                .getValue("tf_added_trips_cache_key") : null;
		return addedTrips;
	}

}
