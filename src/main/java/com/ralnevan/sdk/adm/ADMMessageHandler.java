/*
 * Connects the app to Amazon Device Messaging through a handler that passes its own class name to
 * the base, and a nested receiver bound to that handler class.
 */
package com.ralnevan.sdk.adm;

import com.amazon.device.messaging.ADMMessageHandlerBase;
import com.amazon.device.messaging.ADMMessageReceiver;

public class ADMMessageHandler extends ADMMessageHandlerBase {

	private static final String className = ADMMessageHandler.class.getName();

	public ADMMessageHandler() {
		super(ADMMessageHandler.class.getName());
	}

	public static class MessageAlertReceiver extends ADMMessageReceiver {
		public MessageAlertReceiver() {
			super(ADMMessageHandler.class);
		}
	}
}
