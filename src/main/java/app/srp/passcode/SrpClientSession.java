package app.srp.passcode;

import com.nimbusds.srp6.BigIntegerUtils;
import com.nimbusds.srp6.SRP6ClientCredentials;
import com.nimbusds.srp6.SRP6CryptoParams;
import com.nimbusds.srp6.SRP6Exception;
import com.nimbusds.srp6.XRoutine;

import java.math.BigInteger;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.util.Arrays;

/**
 * Client side of an SRP-6a login: step1 takes the user ID and passcode, step2 the server's salt
 * and public value B and gives the client credentials (A, M1), step3 checks the server evidence
 * M2. The passcode bytes are cleared once x is computed.
 */
public class SrpClientSession extends TimedSrpSession {

	private XRoutine xRoutine;
	private byte[] password;
	private BigInteger clientEvidenceValue;

	public SrpClientSession() {
		super(0);
	}

	public void setXRoutine(XRoutine xRoutine) {
		this.xRoutine = xRoutine;
	}

	public void step1(String userId, byte[] password) {
		this.userId = userId;
		this.password = password.clone();
		refreshTimestamp();
	}

	public SRP6ClientCredentials step2(SRP6CryptoParams config, BigInteger s, BigInteger B) throws SRP6Exception {
		cryptoParams = config;
		salt = s;
		serverPublic = B;
		MessageDigest digest = config.getMessageDigestInstance();
		if (!routines.isNonZeroMod(config.N, B)) {
			throw new SRP6Exception("Bad server public value 'B' as B == 0 (mod N)", SRP6Exception.CauseType.BAD_PUBLIC_VALUE);
		}
		BigInteger x = xRoutine.computeX(digest, BigIntegerUtils.bigIntegerToBytes(s), userId.getBytes(Charset.forName("UTF-8")), password);
		Arrays.fill(password, (byte) 0);
		digest.reset();
		clientPrivate = routines.generateRandomBelow(config.N, random);
		clientPublic = routines.computePowMod(config.N, config.g, clientPrivate);
		multiplier = routines.computeK(digest, config.N, config.g);
		scramblingParam = routines.computeU(digest, config.N, clientPublic, B);
		sessionKey = routines.computeClientSessionKey(config.N, config.g, multiplier, x, scramblingParam, clientPrivate, B);
		clientEvidenceValue = routines.hashBigIntegers(digest, clientPublic, B, sessionKey);
		refreshTimestamp();
		return new SRP6ClientCredentials(clientPublic, clientEvidenceValue);
	}

	public void step3(BigInteger M2) throws SRP6Exception {
		if (isExpired()) {
			throw new SRP6Exception("Session timeout", SRP6Exception.CauseType.TIMEOUT);
		}
		BigInteger expected = routines.hashBigIntegers(cryptoParams.getMessageDigestInstance(), clientPublic, clientEvidenceValue, sessionKey);
		if (!expected.equals(M2)) {
			throw new SRP6Exception("Bad server credentials", SRP6Exception.CauseType.BAD_CREDENTIALS);
		}
	}
}
