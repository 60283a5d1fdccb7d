/*
 * Builds an extension Bundle holding the RSA public key used to encrypt confirmation OTPs, or
 * returns null when the OTP setting is off. collect reads the flag from the shared settings store,
 * then getEncodedPublicKey reuses the key pair kept in UafKeyStore, or generates and stores a
 * 2048-bit one, so later calls hand out the same key.
 */
package ootp;

import android.os.Bundle;
import android.util.Base64;

import java.security.KeyPair;
import java.security.KeyPairGenerator;

import fido.uaf.client.UafKeyStore;
import callback.AuthenticatorRequestBase;
import com.quanenix.fido.uaf.sdk.extensions.Collector;
import com.quanenix.fido.uaf.sdk.extensions.AuthenticatorStoreHolder;
import com.quanenix.fido.uaf.sdk.extensions.SettingsStore;

public class OtpKeyBundleProvider implements Collector {
	
	SettingsStore config = AuthenticatorStoreHolder.getStore();

    @Override
    public Bundle collect(AuthenticatorRequestBase requestBase) {
        
    	// Only "true", ignoring case, enables OTP; the "false" default and any other value make
    	// collect return null.
    	boolean otpFlag = Boolean.parseBoolean(config.getString2("com.qualevik.sdk.otpEnabled", "false"));
    	if(otpFlag) {
	        
    		Bundle bundle = new Bundle();
	        
	        try {
				bundle.putString("com.qualevik.sdk.otpEncryptionKey", getEncodedPublicKey());
			} catch (Exception e) {
				throw new RuntimeException("Failed to generate confirmation OTP encryption key", e);
			}
	        
	        return bundle;
	        
    	}

        return null;
    }
    
    // Reuses the stored key pair, creating and storing a new RSA pair if none exists
    private String getEncodedPublicKey() throws Exception {
    	KeyPair key = UafKeyStore.getInstance().getKeyPair();
    	
    	if(key == null) {
	    	KeyPairGenerator kpg = KeyPairGenerator.getInstance("RSA");
		    kpg.initialize(2048);
		    
		    key = kpg.generateKeyPair();
		    
		    UafKeyStore.getInstance().storeKeyPair(key);
	    }
    	
    	byte[] keyEncoded = key.getPublic().getEncoded();
    	
    	// URL_SAFE swaps + and / for - and _, and NO_WRAP keeps the key on a single line.
    	return Base64.encodeToString(keyEncoded, Base64.URL_SAFE | Base64.NO_WRAP);
    }
    
}
