package crypto.cert;

import android.os.Bundle;

import java.security.cert.PKIXBuilderParameters;

/**
 * Defines methods for setting certificate path validation parameters.
 *
 */
public interface CertValidationParamsSetter {


	/**
	 * Set the necessary parameters on the PKIXBuilderParameters used during
	 * certificate path validation, such as enabling or disabling revocation
	 * checking.
	 * @param parameters - PKIXBuilderParameters to use when building the certificate chain.
	 * @param metaData - any metadata that is supplied as part of the request.  The metadata 
	 * attributes are application defined.
	 */
	public void setCertValidationParameters(PKIXBuilderParameters parameters, Bundle metaData) throws Exception;

}
