/*
 * Declares a check of availability for a given application Context.
 */
package app.config;

import android.content.Context;

public interface ContextAvailability {

	public boolean isAvailable(Context appContext);
}
