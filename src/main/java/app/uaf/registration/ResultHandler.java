/*
 * Receives server data and a client result bundle on success or failure, each with its own
 * callback type.
 */
package app.uaf.registration;

import android.os.Bundle;

import callbacks.UafCallbacks2;
import callbacks.UafUiCallbacks;

public interface ResultHandler{
		public void onSuccess(String serverData, Bundle clientResults, UafUiCallbacks callback);
		public void onFailure(String serverData, Bundle clientResults, UafCallbacks2 callback);
	}
