/*
 * Adapts AuthenticationCallbacks to a pausable handler. Each callback method packs its arguments
 * into a Message with a fixed code and posts it, and internalHandleMessage later unpacks it and
 * calls the registered callback on the handler's looper thread. Because delivery goes through
 * PausableHandler, results raised while paused are held until resume. The codes 0 to 5 must stay
 * identical on the posting and dispatching sides.
 */
package com.qualevik.fido.client.sdk.handler;

import android.os.Message;

import callbacks.UafError;
import callbacks.ChooseAccountListener;
import callbacks.AuthenticatorChooser;
import callbacks.TransactionListener;
import callbacks.AuthenticationCallbacks;
import fido.protocol.UserInfo;
import fido.protocol.Authenticator;
import fido.protocol.TransactionContent;
import app.authenticator.ui.PagedUiAuthenticators;

public class PausableUafAuthenticationCallbackHandler extends PausableHandler implements AuthenticationCallbacks {

	/**
	 * Target of dispatched messages; it is set with register and read at each delivery, so
	 * replacing it affects messages still pending.
	 */
	public AuthenticationCallbacks callback;

	public PausableUafAuthenticationCallbackHandler() {
	}
	
	public void register(AuthenticationCallbacks callback) {
		this.callback = callback;
	}

	@Override
	public void internalHandleMessage(Message msg) {
		// With no callback registered, a delivered message is dropped, not queued; only pausing
		// holds messages back.
		if (callback != null) {
			switch (msg.what) {
				// Code 0 carries the response string, 1 a UafError, 3 the authenticators directly,
				// and 2, 4 and 5 a wrapper object defined below.
				case 0 :
					callback.onUafAuthenticationComplete((String)msg.obj);
					break;
				case 1 :
					callback.onUafAuthenticationFailed((UafError)msg.obj);
					break;
				case 2 :
					ChooseAuthenticatorMessage chooseAuthenticatorMessage = (ChooseAuthenticatorMessage)msg.obj;
					callback.chooseAuthenticator(chooseAuthenticatorMessage.authenticators, chooseAuthenticatorMessage.callback);
					break;
				case 3 :
					callback.onDorteNoAuthenticatorsReady((PagedUiAuthenticators)msg.obj);
					break;
				case 4 :
					ChooseAccountMessage chooseAccountMessage = (ChooseAccountMessage)msg.obj;
					callback.chooseAccount(chooseAccountMessage.accounts, chooseAccountMessage.callback);
					break;
				case 5 :
					DisplayTransactionMessage displayTransactionMessage = (DisplayTransactionMessage)msg.obj;
					callback.displayTransaction(displayTransactionMessage.transaction, displayTransactionMessage.callback);
					break;
				default :
					break;
			}
		}
	}

	@Override
	public void onUafAuthenticationComplete(String response) {
		obtainMessage(0, response).sendToTarget();
	}

	@Override
	public void onUafAuthenticationFailed(UafError error) {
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

	@Override
	public void chooseAccount(UserInfo[] accounts, ChooseAccountListener chooseCallback) {
		obtainMessage(4, new ChooseAccountMessage(accounts, chooseCallback)).sendToTarget();
	}

	@Override
	public void displayTransaction(TransactionContent transaction, TransactionListener callback) {
		obtainMessage(5, new DisplayTransactionMessage(transaction, callback)).sendToTarget();
	}

	/**
	 * Message.obj holds one object, so these wrapper classes bundle the data with its reply
	 * callback for the two-argument callback methods.
	 */
	public class ChooseAuthenticatorMessage {
		public Authenticator[][] authenticators;
		public AuthenticatorChooser callback;
		public ChooseAuthenticatorMessage(Authenticator[][] authenticators, AuthenticatorChooser callback) {
			this.authenticators = authenticators;
			this.callback = callback;
		}
	}

	public class ChooseAccountMessage {
		public UserInfo[] accounts;
		public ChooseAccountListener callback;
		public ChooseAccountMessage(UserInfo[] accounts, ChooseAccountListener callback) {
			this.accounts = accounts;
			this.callback = callback;
		}
	}

	public class DisplayTransactionMessage {
		public TransactionContent transaction;
		public TransactionListener callback;
		public DisplayTransactionMessage(TransactionContent transaction, TransactionListener callback) {
			this.transaction = transaction;
			this.callback = callback;
		}
	}

}
