package com.talrolio.mobile.common.framework;

import android.os.Bundle;

/**
 * An app's navigator: it opens the app's screens, in its own screen host.
 */
public abstract class Conductor {

	/**
	 * Opens the screen of that class with the arguments given, in the screen host of the app.
	 *
	 * @param tag the tag the screen is kept under, its class's simple name when null
	 */
	public abstract void launchFragment(Class<?> fragmentClass, Bundle arguments, String tag);
}
