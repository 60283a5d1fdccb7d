package crypto.cert;

import android.os.Bundle;

/**
 * Validates certificate chains.
 */
public interface CertificateChainValidator {

	/**
	 * Validates the given certificate chain.  If the certificate path validates successfully the method
	 * returns with no errors, otherwise an exception is thrown.
	 * <p>
	 * Optionally an identity check can be performed on the end-entity certificate by checking for a specific entry in the certificate
	 * alternative names extension value.
	 * <p>
	 * Parameters defining the behaviour of the certificate path validation can optionally be set in metaData.  If
	 * metaData is null, default behaviour is assumed.  Specifications of these parameters may depend on the 
	 * implementation of the interface.
	 */
	public void validateCertificateChain(byte[][] certificateChain, byte[][] rootCertificateList, Bundle metaData) throws Exception;

}
