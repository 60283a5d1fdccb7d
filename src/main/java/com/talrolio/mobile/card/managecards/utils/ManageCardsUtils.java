package com.talrolio.mobile.card.managecards.utils;

import android.content.Context;
import android.os.Bundle;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.common.sharedata.CardShareDataStore;

/**
 * A helper class to manage cards. This class is basically to share
 * the common data between multiple classes.
 * 
 * 
 */
public class ManageCardsUtils {

	/**
	 * The tag is never read in the code shown.
	 */
	private static final String logTag = ManageCardsUtils.class
			.getSimpleName();
	
	public static boolean enabled = false;

	
	/**
	 * This method saves the card bundle in the shared data store.
	 * 
	 * @param bundle
	 *            The bundle whose contents are to be saved.
	 * @param context
	 *            The application context or activity context.
	 */
	public static void saveCardBundle(Context context, Bundle bundle) {
		// A null context skips the save with no error, so nothing is cached.
		if (context != null) {
			CardShareDataStore.getInstance(context).putValue(
					context.getResources().getString(R.string.individual_card_data_cache), bundle);
		}
	}
	
	
	/**
	 * This method returns the card bundle saved in the shared data store.
	 * @param context
	 *            The application context or activity context.
	 */
	public static Bundle getCardBundle(Context context){
		// The store is obtained before the context check. A null context returns null without
		// reading the cache, as does a missing entry.
		CardShareDataStore store =  CardShareDataStore.getInstance(context);
		Bundle cardBundle = null;
		if(context != null ){
			  cardBundle = (Bundle) store.getValue(context.getString(R.string.individual_card_data_cache));	
		}
	  return cardBundle;
	}
	
	
	

}
