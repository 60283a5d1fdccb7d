/*
 * Declares the shared deeplink contract: an enabled check for a context, plus click handling
 * before login with extras and after login.
 */
package com.talrolio.mobile.common.facade;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public interface HighlightedFeatureDeeplinkFacade {
	
	public boolean isDeeplinkEnabled(Context context);
	public void handlePreLoginClick(Activity activity, Bundle bextra, String hlid);
	public void handlePostLoginClick(Activity activity, String hlid);
	
}
