package crypto.cert;

import java.security.cert.X509Certificate;

/**
 * Defines a method for verifying the identity of an X.509 certificate.
 *
 */
public interface CertificateIdentityCheck {

	/**
	 * Validates the identity of the X.509 certificate by checking for a match to a value set in the certificate extensions.
	 * @param certificate The end-entity certificate.
	 * @param identity The identity string for which to check.
	 * @return True if the identity was found, else false.
	 */
	public boolean validateCertificateIdentity(X509Certificate certificate, String identity) throws Exception;
	
}
