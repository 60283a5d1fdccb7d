package com.talrolio.mobile.common.nav;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;

/**
 * Base of the app's screens.
 */
public class DiscoverBaseActivity extends AppCompatActivity {

	/**
	 * @return this screen, as the context that error handlers and dialogs use
	 */
	public Context getContext() {
		return this;
	}
}
