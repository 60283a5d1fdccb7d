package com.talrolio.mobile.card.passcode.request;

import com.talrolio.mobile.card.common.CardEventListener;

/**
 * A request of the passcode services, sent when asked.
 */
public interface PasscodeRequest {

	void loadDataFromNetwork(CardEventListener listener);
}
