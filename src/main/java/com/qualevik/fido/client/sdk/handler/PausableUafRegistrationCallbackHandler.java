/*
 * Adapts the registration UafUiCallbacks to a pausable handler. Each callback method posts a
 * Message with a code from 0 to 3, and internalHandleMessage later invokes the registered callback
 * on the handler's looper, so results arriving while paused wait until resume.
 */
package com.qualevik.fido.client.sdk.handler;

import android.os.Message;

import callbacks.UafError;
import callbacks.AuthenticatorChooser;
import callbacks.UafUiCallbacks;
import fido.protocol.Authenticator;
import app.authenticator.ui.PagedUiAuthenticators;

public class PausableUafRegistrationCallbackHandler extends PausableHandler implements UafUiCallbacks {

	public UafUiCallbacks callback;

	public PausableUafRegistrationCallbackHandler() {
	}
	
	public void register(UafUiCallbacks callback) {
		this.callback = callback;
	}

	@Override
	public void internalHandleMessage(Message msg) {
		// Messages delivered before register is called are dropped.
		if (callback != null) {
			switch (msg.what) {
				// Codes must match the posting methods below: 0 is the response string, 1 a
				// UafError, 2 a wrapper and 3 the authenticators.
				case 0 :
					callback.onUafRegistrationComplete((String)msg.obj);
					break;
				case 1 :
					callback.onUafRegistrationFailed((UafError)msg.obj);
					break;
				case 2 :
					ChooseAuthenticatorMessage chooseAuthenticatorMessage = (ChooseAuthenticatorMessage)msg.obj;
					callback.chooseAuthenticator(chooseAuthenticatorMessage.authenticators, chooseAuthenticatorMessage.callback);
					break;
				case 3 :
					callback.onDorteNoAuthenticatorsReady((PagedUiAuthenticators)msg.obj);
					break;
				default :
					break;
			}
		}
	}

	@Override
	public void onUafRegistrationComplete(String response) {
		obtainMessage(0, response).sendToTarget();
	}

	@Override
	public void onUafRegistrationFailed(UafError error) {
		obtainMessage(1, error).sendToTarget();
	}

	@Override
	public void chooseAuthenticator(Authenticator[][] authenticators, AuthenticatorChooser chooseCallback) {
		obtainMessage(2, new ChooseAuthenticatorMessage(authenticators, chooseCallback)).sendToTarget();
	}

	@Override
	public void onDorteNoAuthenticatorsReady(PagedUiAuthenticators authenticators) {
		obtainMessage(3, authenticators).sendToTarget();
	}

	/**
	 * This is separate from the authentication handler's class of the same name. It pairs the
	 * authenticator sets with the chooser because Message.obj holds one object.
	 */
	public class ChooseAuthenticatorMessage {
		public Authenticator[][] authenticators;
		public AuthenticatorChooser callback;
		public ChooseAuthenticatorMessage(Authenticator[][] authenticators, AuthenticatorChooser callback) {
			this.authenticators = authenticators;
			this.callback = callback;
		}
	}
}
