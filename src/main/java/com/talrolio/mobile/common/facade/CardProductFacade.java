package com.talrolio.mobile.common.facade;

import android.app.Activity;
import android.content.Context;

/**
 * The facade for Card Product to inherit relevant methods and provide an
 * interface between card and android sbi.
 * 
 * 
 */
public interface CardProductFacade {

	/**
	 * This method returns true if the activity implements the RewardProduct or LearnProduct 
	 * interface.
	 * @param act the parent activity which holds the viewpager
	 */
	public boolean isInstanceOfProductActivity (Activity act);
	
	/**
	 * Transitions to product activity
	 * @param self 
	 * @param finishSelf true if its being called from within DiscoverActivity
	 */
	public void showProductsPage(Context self, boolean finishSelf);
}
