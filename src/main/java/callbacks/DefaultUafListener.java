/*
 * Supplies empty bodies for seven CombinedUafListener callbacks, so a subclass overrides only
 * those it needs. The class stays abstract, so any other methods CombinedUafListener declares
 * remain for the subclass to implement.
 */
package callbacks;

import android.os.Bundle;

import app.authenticator.ui.PagedUiAuthenticators;
import fido.protocol.Authenticator;
import fido.protocol.TransactionContent;
import fido.protocol.UserInfo;

/**
 * Default implementation of the CombinedUafListener interface. It provides no
 * respond (essentially no operation) for any methods.
 * 
 */
public abstract class DefaultUafListener implements CombinedUafListener {

	/**
	 * Neither this method nor chooseAccount or displayTransaction calls the listener it receives,
	 * so nothing is reported through that listener unless a subclass overrides the method.
	 */
	@Override
	public void onServerData(String data, ServerAuthenticateListener serverAuthenticateListener) {
	    
		// NOP
	}


	@Override
	public void chooseAccount(UserInfo[] accounts, ChooseAccountListener chooseAccountListener) {
	    
		// NOP
	}

	@Override
	public void onUserLockWarning() {
	    
		// NOP
	}

	@Override
	public void onDorteNoAuthenticatorsReady(PagedUiAuthenticators dorteNoAuthenticators){
        
	}
	@Override
	public void onAuthenticationAttemptFailed(Authenticator authMetadata,	Bundle metadata){
	}

	@Override
	public void displayTransaction(TransactionContent transaction, TransactionListener transactionListener){
	}

    @Override
    public void onChooseBackupAuthenticator(AuthenticatorHolder authenticator)
    {

    }
	
}
