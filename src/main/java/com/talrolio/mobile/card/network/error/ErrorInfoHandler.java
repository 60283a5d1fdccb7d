package com.talrolio.mobile.card.network.error;

/**
 * A screen's texts for the errors it handles: the error string and info message of a code, and
 * what happens when no message can be had for it.
 */
public interface ErrorInfoHandler {

	void onErrorGettingMessage();

	String getString(int stringId);

	String getMessage(int stringId);
}
