package crypto.cert;

import android.os.Bundle;
import android.util.Log;

import java.security.cert.PKIXBuilderParameters;

/**
 * An implementation of the {@link CertValidationParamsSetter} that disables
 * revocation checking.
 *
 */
public class NoRevocationParamsSetter implements CertValidationParamsSetter {
	
	/**
	 * Ignores metaData, so a requested CRL or OCSP check stays off with this setter.
	 */
	@Override
	public void setCertValidationParameters(PKIXBuilderParameters params, Bundle metaData) throws Exception {
		Log.d("SecuritySdk", "Disable revocation checking.");
		params.setRevocationEnabled(false);
    }
}
