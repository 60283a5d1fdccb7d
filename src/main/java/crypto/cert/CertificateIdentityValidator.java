package crypto.cert;

import android.util.Log;

import java.security.cert.X509Certificate;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class CertificateIdentityValidator implements CertificateIdentityCheck {

	/**
	 * Implementation of {@link CertificateIdentityCheck} interface.  Ensures that the
	 * certificate alternative names contain an entry matching certificateId.  
	 * 
	 * @param certificate The end-entity certificate.
	 * @param certificateId The identity string for which to check.
	 * @return true if the certificate alternative names contain an entry matching certificateId.  
	 */
	@Override
	public boolean validateCertificateIdentity(
			X509Certificate certificate,
			String certificateId) throws Exception {
		boolean result = false;
		
		// A null or empty identifier skips the lookup, and the method returns true.
		if (certificateId != null && certificateId.length() > 0) {
			Log.d("SecuritySdk", "Validate certificate identity. Certificate Identifier: "+certificateId);

			Collection<?> altNames = certificate.getSubjectAlternativeNames();
			// A certificate without the extension gives null here and fails the check.
			if (altNames != null) {
				for (Iterator<?> i = altNames.iterator(); i.hasNext();) {
					// The match is exact and case-sensitive (String.equals), so a DNS name that
					// differs only in letter case is rejected. The first match ends the scan.
					List<?> entry = (List<?>)i.next();
					// Each entry is a two-element list: the GeneralName tag as an Integer, then
					// the value. For tag 2 the value is a String.
					int nameType = (Integer)entry.get(0);

					// Type 2 is a DNS name entry
					if (nameType == 2 && ((String)entry.get(1)).equals(certificateId)) {
						result = true;
						Log.d("SecuritySdk", "Certificate identity validated successfully.");
						break;
					}
				}
			}
			if (!result) {
				Log.d("SecuritySdk", "Certificate identity not validated successfully.");
			}
		} else {
			Log.w("SecuritySdk", "Data Encryption Certificate identifier not provided. Unable to validate certificate identity.");
			 
			// assume that it is ok
			result = true;
		}

		return result;
	}

}
