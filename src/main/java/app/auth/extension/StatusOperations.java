/*
 * Contract that returns a status snapshot packed in an Android Bundle.
 */
package app.auth.extension;

import android.os.Bundle;

public interface StatusOperations {
	public Bundle getStatus();
}
