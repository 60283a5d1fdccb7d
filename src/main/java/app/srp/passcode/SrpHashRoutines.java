package app.srp.passcode;

import com.nimbusds.srp6.BigIntegerUtils;

import java.io.Serializable;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.SecureRandom;

/**
 * Provides routines used in the SRP-6a protocol.
 *
 */
public class SrpHashRoutines implements Serializable {

	/** A crypto secure random number generator. */
	protected SecureRandom random = new SecureRandom();
	
	
	public SrpHashRoutines() {}
	
	
	/**
	 * k = H(N, PAD(g)) (paper: "k = H(N, g)" )
	 * 
	 * @param digest MessageDigest instance.
	 * @param N      The modulus. Must not be {@code null}.
	 * @param g      The generator. Must not be {@code null}.
	 *
	 * @return The computed k value.
	 */
	public BigInteger computeK(final MessageDigest digest, final BigInteger N, final BigInteger g) {

		return hashPaddedBigIntegers(digest, N, N, g);
	}
	

	/**
	 * Hashes three big integers without padding.
	 * 
	 * @param digest  The crypto hash / message digest to use.
	 * @param I1      Big integer 1. Must not be {@code null}.
	 * @param I2      Big integer 2. Must not be {@code null}.
	 * @param I3      Big integer 3. Must not be {@code null}.
	 *
	 * @return H(I1, I2, I3).
	 */
	protected BigInteger hashBigIntegersInternal(final MessageDigest digest, final BigInteger I1,
					   final BigInteger I2, final BigInteger I3) {
		
		byte[] b1 = BigIntegerUtils.bigIntegerToBytes(I1);
		byte[] b2 = BigIntegerUtils.bigIntegerToBytes(I2);
		byte[] b3 = BigIntegerUtils.bigIntegerToBytes(I3);
		
		digest.update(b1);
		digest.update(b2);
		digest.update(b3);
		
		byte[] digestBytes = digest.digest();
		return BigIntegerUtils.bigIntegerFromBytes(digestBytes);
	}
	
	
	/**
	 * u = H(PAD(A), PAD(B)) (paper: "u = H(A, B)" )
	 * 
	 * @param digest MessageDigest instance.
	 * @param N      The modulus. Must not be {@code null}.
	 * @param A      The client public value. Must not be {@code null}.
	 * @param B      The server public value. Must not be {@code null}.
	 *
	 * @return The computed u value.
	 */
	public BigInteger computeU(final MessageDigest digest, final BigInteger N, final BigInteger A, final BigInteger B) {

		return hashPaddedBigIntegers(digest, N, A, B);
	}
	
	
	/**
	 * Hashes two big integers, each padded with leading zeroes to the
	 * byte length of <code>N</code>.
	 * 
	 * @param digest The crypto hash / message digest to use.
	 * @param N      The modulus that sets the padded length. Must not be {@code null}.
	 * @param I1     Integer 1. Must not be {@code null}.
	 * @param I2     Integer 2. Must not be {@code null}.
	 *
	 * @return H(PAD(I1), PAD(I2))
	 */
	protected BigInteger hashPaddedBigIntegers(final MessageDigest digest, final BigInteger N, final BigInteger I1,
									  final BigInteger I2) {

		int len = (N.bitLength() + 7) / 8;
		byte[] bytes1 = toPaddedBytes(I1, len); 
		byte[] bytes2 = toPaddedBytes(I2, len);
		
		digest.update(bytes1);
		digest.update(bytes2);
		
		return BigIntegerUtils.bigIntegerFromBytes(digest.digest());
	}
	
	
	/**
	 * x = H(s, H(I, c)) (paper). For SRP-6a. (paper: "x = H(s, H(I | ":" | p))" )
	 * 
	 * @param digest MessageDigest instance.
	 * @param s      The salt. Must not be {@code null}.
	 * @param h      The h(I, c) value. Must not be {@code null}.
	 *
	 * @return The computed x value.
	 */
	public BigInteger hashSaltedBytes(final MessageDigest digest, final byte[] s, final byte[] h) {
		final byte[] bytes = digest.digest(h);
		digest.update(s);
		digest.update(bytes);
		return BigIntegerUtils.bigIntegerFromBytes(digest.digest());
	}
	
	
	/**
	 * Generates a big random integer lying between {@code zero} and
	 * {@code limit}, excluding zero.
	 * 
	 * @param limit The upper limit. Must not be {@code null}.
	 * @param random Needed to generate secure random numbers.
	 * @return A randomly generated integer between one (inclusive) and
	 *         the <code>limit</code> (exclusive).
	 */
	public BigInteger generateRandomBelow(final BigInteger limit, final SecureRandom random) {

		// Use at least 256 random bits, or the bit length of the limit if larger
		int maxBitLen = Math.max(256, limit.bitLength());
		
		BigInteger ret = BigInteger.ZERO;
		
		while (BigInteger.ZERO.equals(ret)) {
			ret = new BigInteger(maxBitLen, random).mod(limit);
		}
		
		return ret;
	}
	

	/**
	 * A = g ^ a % N (paper).
	 * 
	 * @param N The modulus. Must not be {@code null}.
	 * @param g The generator. Must not be {@code null}.
	 * @param ab Random secret private "a" value for client or random secret private "b" value for server. Must not be {@code null}.
	 *
	 * @return The computed <code>g ^ ab % N</code> value.
	 */
	public BigInteger computePowMod(final BigInteger N, final BigInteger g, final BigInteger ab) {
		return g.modPow(ab, N);
	}
	
	/**
	 * Check (paper: "Fail if B % N == 0" or "Abort if A % N == 0").
	 * 
	 * @param N  The modulus.
	 * @param N_ The tested value.
	 *
	 * @return {@code true} if <code>N_ % N</code> is not zero.
	 */
	public boolean isNonZeroMod(final BigInteger N, final BigInteger N_) {

		return !N_.mod(N).equals(BigInteger.ZERO);
	}
	
	/**
	 * (Client) S = (B - kg ^ x) ^ (a + ux) (paper) (paper: "S = (B - kg ^ x) ^ (a + ux)" )
	 * 
	 * @param N      The modulus. Must not be {@code null}.
	 * @param g      The generator. Must not be {@code null}.
	 * @param k      The k = H(N, g).
	 * @param x      The x = H(s, H(I, c)).
	 * @param u      The u = H(A, B).
	 * @param a      The private client value "a". Must not be {@code null}.
	 * @param B      The public server value. Must not be {@code null}.
	 *
	 * @return The computed client session key S.
	 */
	public BigInteger computeClientSessionKey(final BigInteger N, final BigInteger g, final BigInteger k,
					    final BigInteger x, final BigInteger u, final BigInteger a, final BigInteger B) {
		
		final BigInteger exp = u.multiply(x).add(a);
		final BigInteger tmp = g.modPow(x, N).multiply(k);
		return B.subtract(tmp).modPow(exp, N);
	}
	
	/**
	 * Hashes three big integers without padding.
	 * 
	 * @param digest  The crypto digest to use.
	 * @param I1      Big integer 1. Must not be {@code null}.
	 * @param I2      Big integer 2. Must not be {@code null}.
	 * @param I3      Big integer 3. Must not be {@code null}.
	 *
	 * @return H(I1, I2, I3).
	 */
	public BigInteger hashBigIntegers(final MessageDigest digest, final BigInteger I1,
					   final BigInteger I2, final BigInteger I3) {
		
		byte[] b1 = BigIntegerUtils.bigIntegerToBytes(I1);
		byte[] b2 = BigIntegerUtils.bigIntegerToBytes(I2);
		byte[] b3 = BigIntegerUtils.bigIntegerToBytes(I3);
		
		digest.update(b1);
		digest.update(b2);
		digest.update(b3);
		
		byte[] digestBytes = digest.digest();
		return BigIntegerUtils.bigIntegerFromBytes(digestBytes);
	}
	
	
	/**
	 * Utility method to fill with zero (if necessary) a big integer to bring it in line
	 * with its parent (e.g. N) in terms of byte length.
	 *
	 * @param val Big integer field to fill with zero.
	 * @param len Against what parameter's byte length.
	 *
	 * @return Byte array of the value prefixed with zeroes where necessary.
	 */
	protected byte[] toPaddedBytes(final BigInteger val, final int len) {
		
		final byte[] binData = BigIntegerUtils.bigIntegerToBytes(val);

		if (binData.length < len) {
			byte[] ret = new byte[len];
			System.arraycopy(binData, 0, ret, len - binData.length, binData.length);
			return ret;
		} else {
			return binData;
		}
	}
}
