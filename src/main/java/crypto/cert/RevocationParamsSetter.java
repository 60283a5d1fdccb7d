package crypto.cert;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.security.Security;
import java.security.cert.PKIXBuilderParameters;

/**
 * An implementation of the {@link CertValidationParamsSetter} that allows
 * revocation checking to be enabled or disabled based on the revocationCheck
 * metadata parameter.  If this parameter is not set, revocation will be disabled.  
 * If the parameter is set to one of {@link #REVOCATION_CHECK_CRL} or {@link #REVOCATION_CHECK_OCSP} 
 * revocation checking will be enabled using the specified revocation method.
 *
 */
public class RevocationParamsSetter implements CertValidationParamsSetter, RevocationConstants {

	/**
	 * The revocation policy.
	 */
	private RevocationPolicy policy;
	/**
	 * The application context.
	 */
	private Context context;
	
	/**
	 * Gets the current revocation policy.
	 * @return the current revocation policy.
	 */
	private RevocationPolicy getPolicy() {
		// The policy is created once, with the context held at that moment. setContext must
		// therefore be called before the first setCertValidationParameters.
		// DefaultRevocationPolicy with a null context never requires a check.
		if (policy == null) {
			// Use default policy if none set
			policy = new DefaultRevocationPolicy(context);
		}
		return policy;
	}

	/**
	 * Disables revocation checking.
	 */
	protected void disableRevocation(PKIXBuilderParameters params) {
		Log.d("SecuritySdk", "Disable revocation checking.");
		params.setRevocationEnabled(false);
	}
	
	/**
	 * Enables CRL revocation checking.
	 */
	protected void enableCrlCheck(PKIXBuilderParameters params) {
		enableRevocation(params);
		Log.d("SecuritySdk", "Enable CRL checking.");
		// System and Security properties are process-wide, so this also affects other validation
		// in the same process. Each method sets both properties so that the other method stays
		// off.
		System.setProperty("com.sun.security.enableCRLDP", "true");
		Security.setProperty("ocsp.enable", "false");
	}

	/**
	 * Enables OCSP revocation checking.
	 */
	protected void enableOcspCheck(PKIXBuilderParameters params) {
		enableRevocation(params);
		Log.d("SecuritySdk", "Enable OCSP checking.");
		System.setProperty("com.sun.security.enableCRLDP", "false");
		Security.setProperty("ocsp.enable", "true");
	}

	/**
	 * Enables revocation checking.
	 */
	protected void enableRevocation(PKIXBuilderParameters params) {
		Log.d("SecuritySdk", "Enable revocation checking.");
		params.setRevocationEnabled(true);
	}
	
	@Override
	public void setCertValidationParameters(PKIXBuilderParameters params, Bundle metaData) throws Exception {
		// Check that revocation is required by the policy
		if (metaData != null && getPolicy().isRevocationRequired(metaData)) {
			// The policy only decides whether a check is due; the method is read here.
			String method = metaData.getString(SDK_REVOCATION_CHECK, "");
			switch (method) {
			case REVOCATION_CHECK_CRL:
				enableCrlCheck(params);
				break;
			case REVOCATION_CHECK_OCSP:
				enableOcspCheck(params);
				break;
			// Any value other than CRL or OCSP, including a difference in letter case, turns
			// revocation off.
			default:
				Log.w("SecuritySdk", "Unrecognised revocation check value: " + method);
				disableRevocation(params);
				break;
			}
		} else {
			// Disable revocation checking
			disableRevocation(params);
		}
	}

	public void setContext(Context context) {
		this.context = context;
	}
}
