/*
 * Declares a lookup that turns an error code into display text.
 */
package crypto2;

import android.content.Context;

public interface ErrorStringProvider 
{
	public abstract String getErrorString(Context context, int errorCode);
}
