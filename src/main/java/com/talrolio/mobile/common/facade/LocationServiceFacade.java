package com.talrolio.mobile.common.facade;

import android.content.Context;

/**
 * The facade which provides access to the user location services preferences
 * 
 * 
 */
public interface LocationServiceFacade {

	/**
	 * Returns the user's location services preferences
	 * 
	 * @return True if enabled.
	 */
	public boolean getLocationServicesPreference(Context context);

}
