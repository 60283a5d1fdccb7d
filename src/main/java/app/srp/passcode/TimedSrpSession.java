package app.srp.passcode;

import com.nimbusds.srp6.ClientEvidenceRoutine;
import com.nimbusds.srp6.SRP6CryptoParams;
import com.nimbusds.srp6.ServerEvidenceRoutine;
import com.nimbusds.srp6.URoutine;

import java.io.Serializable;
import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.Map;

public abstract class TimedSrpSession implements Serializable {

	 private static final long serialVersionUID = 3813344182070859518L;
	

		/** A crypto secure random number generator. */
		protected SecureRandom random = new SecureRandom();

		/** User ID. */
		protected String userId = null;


		/** Public <code>A</code> value. */
		protected BigInteger clientPublic = null;


		/** Public <code>B</code> value. */
		protected BigInteger serverPublic = null;


		/** Private <code>a</code> value. */
		protected BigInteger clientPrivate = null;


		/** The scrambling parameter <code>u</code>. */
		protected BigInteger scramblingParam = null;


		/** <code>k = H(N, g)</code>. */
		protected BigInteger multiplier = null;


		/** The password verifier <code>v</code>. */
		protected BigInteger verifier = null;


		/** The salt <code>s</code>. */
		protected BigInteger salt = null;


		/** The session key <code>S</code>. */
		protected BigInteger sessionKey = null;

		/** The client evidence <code>M1</code> routine. */
		protected ClientEvidenceRoutine clientEvidence = null;

		/** The server evidence <code>M2</code> routine. */
		protected ServerEvidenceRoutine serverEvidence = null;

		/** The scrambling parameter <code>u</code> routine. */
		protected URoutine scramblingRoutine = null;

		/** The associated cryptographic parameters. */
		protected SRP6CryptoParams cryptoParams = null;

		/**
		 * The attributes map for this session. Initialised to {@code null}.
		 */
		private Map<String, Object> attributes = null;
		
		/**
		 * SRP handshake routines.
		 */
		protected final SrpHashRoutines routines;
	

	/** Session timeout in seconds, 0 means no timeout. */
	protected final int timeoutSeconds;



	/** 
	 * Timestamp since epoch in milliseconds from last step. 
	 * */
	protected long lastUpdateMillis;

	public TimedSrpSession(final int timeoutSeconds) {
		this(timeoutSeconds, new SrpHashRoutines());
	}
	
	/**
	 * Creates a new base session with support for timeouts.
	 *
	 * @param timeoutSeconds The session timeout, in seconds. 0 means no timeout.
	 * @param routines The supported protocol routines. Must not be {@code null}!
	 */
	public TimedSrpSession(final int timeoutSeconds, final SrpHashRoutines routines) {
		super();
		if (timeoutSeconds < 0) {
			throw new IllegalArgumentException("The timeout must be zero (no timeout) or greater");
		}
		this.timeoutSeconds = timeoutSeconds;
		this.routines = routines;
	}
	

	/**
	 * Returns {@code true} if the session has expired, {@code false}
	 * if the session is valid or was no timeout specified at construction 
	 * time (=0).
	 *
	 * @return {@code true} if the session is expired, {@code false}
	 *         if active.
	 */
	public boolean isExpired() {
		if (timeoutSeconds == 0) { return false; }
		return System.currentTimeMillis() > lastUpdateMillis + timeoutSeconds * 1000;
	}
	

	protected void refreshTimestamp() {
		lastUpdateMillis = System.currentTimeMillis();
	}
	
}
