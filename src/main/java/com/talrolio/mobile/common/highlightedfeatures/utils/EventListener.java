package com.talrolio.mobile.common.highlightedfeatures.utils;

import com.talrolio.mobile.common.shared.net.NetworkRequestListener;

/**
 * Told how a check of the highlighted features ended: 200 when there are features to show, 0 when
 * there are none.
 */
public interface EventListener extends NetworkRequestListener {

	int FEATURES_FOUND = 200;

	int NO_FEATURES = 0;

	void respond(int statusCode);

	@Override
	default void onSuccess(final Object data) {
		respond(FEATURES_FOUND);
	}

	@Override
	default void onError(final Object error) {
		respond(NO_FEATURES);
	}
}
