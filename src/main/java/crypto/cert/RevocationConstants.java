package crypto.cert;

public interface RevocationConstants {

	/**
	 * Metadata keys read from the Bundle. Their values are compared case-sensitively against the
	 * REVOCATION_CHECK_ constants below.
	 */
	public final static String SDK_REVOCATION_CHECK = "com.qualevik.sdk.revocation.check" ;

	/**
	 * The value is a whole number of days. Negative values fall back to the default.
	 */
	public final static String SDK_REVOCATION_CHECK_FREQUENCY = "com.qualevik.sdk.revocation.check.frequency";
	
	// Name of persistent local storage id that records time Revocation check was last performed
	public final static String REVOCATION_CHECK_TIME_STORAGE_ID = "revocation.check.time";
	
	public final static String REVOCATION_CHECK_FREQUENCY = "revocation.check.frequency";
	
	
	public static final String REVOCATION_CHECK = "revocation.check";
	
	public static final String REVOCATION_CHECK_NONE = "None";
	
	public static final String REVOCATION_CHECK_CRL = "CRL";
	
	public static final String REVOCATION_CHECK_OCSP = "OCSP";
	
	// The default value of the revocation check frequency
	public static final int DEFAULT_REVOCATION_CHECK_FREQUENCY = 30;
	
}
