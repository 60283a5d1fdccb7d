/*
 * Base for operation handlers. The two UafOperation callbacks default to doing nothing, and the
 * helpers look up authenticators through an AaidList manager that must be set first.
 */
package callback;

import brinoria.vbcc8f24d.w9e2f09c4.u9d8bf3c7.k95b3d496.errors.UafException;
import log.FidoLogger;

public abstract class AbstractRequestHandler implements UafOperation {
	
	private AaidList manager;
	
	@Override
	public void cancelAuthenticationUI() {
	}
	
	@Override
	public void handleResult(int errorCode, String errorMessage, UafOperationCallback callback) {
	}
	
	protected String[] getAaids() {
		return manager.getAaids();
	}
	
	/**
	 * Linear scan of the given manager's entries that stops at the first whose AAID equals aaid; a
	 * null aaid throws NullPointerException. If none match, the failure is logged and thrown as
	 * RuntimeException, with the message naming the ID of the manager from setManager.
	 */
	protected AuthenticatorEntry findAuthenticator(AaidList authenticatorManager, String aaid) throws UafException {
		AuthenticatorEntry authenticator = null;
		for (AuthenticatorEntry entry : authenticatorManager.getAuthenticator().getAuthenticators()) {
			if (aaid.equals(entry.getAuthenticator().getAuthenticator().getAaid())) {
				authenticator = entry;
				break;
			}
		}
        if (authenticator == null) {
        	String message = "AAID: " + aaid + " is not managed by authenticator manager with ID: " + manager.getAuthenticator().getId();
        	FidoLogger.error(message);
        	throw new RuntimeException(message);
        }
       return authenticator;
	}
	
	protected AaidList getManager() {
		return manager;
	}
	
	protected AuthenticatorKinds getKinds() {
		return manager.getAuthenticator();
	}
	
	protected void setManager(AaidList manager) throws UafException {
		this.manager = manager;
	}
}
