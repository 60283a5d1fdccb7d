/*
 * Base for authentication handlers. startRegistration wraps each AAID from the list in an
 * AssertionHolder carrying its authenticator entry and appends it to the shared groups list. It
 * then records the manager, request handle and callback, which subclasses read through the
 * protected getters. If any lookup throws, the listener gets UNEXPECTED_ERROR and the method
 * returns before those three are recorded, leaving earlier holders in groups.
 */
package uaf.client.auth;

import java.util.ArrayList;
import java.util.List;

import callback.AaidList;
import callback.AbstractRequestHandler;
import callback.AsmRequest;
import callback.AuthenticatorEntry;
import callback.AuthenticatorHolder;
import callback.RegistrationOperation;
import callbacks.UafError;

/**
 * Holds results for the authentication request.
 * 
 * @param <T> the type of authenticator
 */
public abstract class AbstractAssertionHandler<T extends AuthenticatorHolder> extends AbstractRequestHandler implements RegistrationOperation {

	/**
	 * Holds one entry per AAID in list order; startRegistration appends without clearing, so a
	 * repeated call adds to earlier holders.
	 */
	private List<AssertionHolder<T>> groups = new ArrayList<AssertionHolder<T>>();
	private AsmRequest authHandle;
	private RegistrationCallback listener;
	
	/**
	 * No-arg constructor
	 */
	public AbstractAssertionHandler() {
	}

	@Override
	public void startRegistration(AaidList aaids, AsmRequest authHandle, RegistrationCallback listener) {
		// Add auth list to the group
		for(String aaid: aaids.getAaids()){
			AuthenticatorEntry entry = null;
			try {
				entry = findAuthenticator(aaids, aaid);
			} catch (Exception e) {
				// Until startRegistration completes, getListener and getAuthHandle still return
				// their previous values (null on first use).
				listener.onFailure(UafError.UNEXPECTED_ERROR);
				return;
			}
			AssertionHolder<T> holder = new AssertionHolder<T>();
			holder.entry = entry;
			groups.add(holder);
		}

		this.setManager(aaids);
		this.authHandle = authHandle;
		this.listener = listener;
	}

	protected RegistrationCallback getListener() {
		return listener;
	}

	protected AsmRequest getAuthHandle() {
		return authHandle;
	}

	/**
	 * @return the groups
	 */
	protected List<AssertionHolder<T>> getGroups() {
		return groups;
	}
}
