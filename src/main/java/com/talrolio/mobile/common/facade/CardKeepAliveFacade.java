package com.talrolio.mobile.common.facade;

import android.content.Context;

/**
 * The facade which provides access to card keepAlive
 * 
 * 
 */
public interface CardKeepAliveFacade {

	/**
	 * Pings card server to keep the session alive
	 */
	public void refreshCardSession(Context context);


}
