package com.talrolio.mobile.common.facade;

import android.content.Context;

/**
 * Records with the card server how strong authentication (out-of-band) went for a call.
 */
public interface OOBFacade {

	void submitOOBRequest(Context context, String url);

	void submitOOBRequest(Context context);
}
