package com.talrolio.mobile.common.facade;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.support.v4.app.Fragment;

/**
 * The event tracker's side of deep links and app start.
 */
public interface WDAFacade {

	void setUpWDA(Activity activity);

	void trackAppForeground();

	void getWdaActionCode(Context context, Uri data);

	boolean isSupportedDeeplink(String link);

	boolean isDeepLink(Activity context, Fragment frag);
}
