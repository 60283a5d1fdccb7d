package com.talrolio.mobile.common.shared.facade;

import android.content.Context;

/**
 * What the common code keeps in, and reads from, the card app's data store (the files it
 * downloads, by key).
 */
public interface CardShareDataStoreFacade {

	/** Keeps a downloaded file's data under the key of the files that failed to parse. */
	void storeToAppCache(Context context, Object jsonData);

	/** Keeps a downloaded file's data under the key. */
	void storeToAppCache(Context context, Object jsonData, String key);

	/** @return what is kept under the key, or null */
	Object getValueOfAppCache(String key, Context context);
}
