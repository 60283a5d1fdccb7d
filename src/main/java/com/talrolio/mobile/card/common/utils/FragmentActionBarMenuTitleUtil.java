/*
 * Looks up action-bar menu positions for a section through CardMenuItemLocationIndex, which is
 * fetched once for the activity given to the constructor.
 */
package com.talrolio.mobile.card.common.utils;

import android.app.Activity;

import com.talrolio.mobile.card.CardMenuItemLocationIndex;

public class FragmentActionBarMenuTitleUtil {

	private final String logTag = this.getClass().getSimpleName();
	private Activity drawerActivity;
	private CardMenuItemLocationIndex locationIndex;
	
	public FragmentActionBarMenuTitleUtil(Activity drawerActObj){
		drawerActivity = drawerActObj;
		locationIndex = CardMenuItemLocationIndex.getInstance(drawerActivity);
	}
	
	/**
	 * Always returns -1 in this class, so both lookups below query the index with -1.
	 */
	public int getSectionIndex(){
		return -1;
	}
	
	
	/**
	 * itemId is ignored; the result depends only on the section index.
	 */
	public int getMenuLocation(final int itemId){
		final int sectionId = getSectionIndex();
		return locationIndex.getSectionId(sectionId);
	}
	
	public int getSectionMenuLocation(final int itemId){
		Utils.log(logTag, "inside getSectionMenuLocation" );
		final int sectionId = getSectionIndex();
		
		return locationIndex.getItemId(sectionId);
	}
	
	
	
}
