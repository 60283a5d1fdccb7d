/*
 * Declares navigation to card home, either directly or from onboarding, and checks for what's-new
 * and pre-login highlighted features, each taking a NetworkRequestListener.
 */
package com.talrolio.mobile.common.facade;

import android.app.Activity;
import android.os.Bundle;

import com.talrolio.mobile.common.shared.net.NetworkRequestListener;

public interface HighlightedFeaturesFacade {
	public void navigateToCardHome( final Activity activity, Bundle  bextra);
	public void navigateToCardHomeFromOnBoard( final Activity activity, Bundle bextra);
	
	public void checkWhatsNewFeaturesAvailable(Activity act, NetworkRequestListener networkListener, String app_version);

	public void checkPreloginHightlightedFeaturesAvailable(Activity act, NetworkRequestListener networkListener);

}
