/*
 * Encodes UAF registration data as nested tag-length-value byte blocks. encodeKrd builds the key
 * registration data record from an authenticator wrapper, and buildAssertion wraps an AAID block,
 * a signature and an optional certificate chain into a base64url registration assertion. Each
 * nested value is built in its own ByteArrayOutputStream first, so its byte length is known before
 * the enclosing tag and length are written. encodeKrd also reads and writes back the per-AAID
 * counters in the SDK secure store, so each call changes persisted state as well as returning
 * bytes.
 */
package app.uaf.registration;

import java.io.ByteArrayOutputStream;
import java.security.KeyFactory;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

import activity2.Base64Util;
import callback.AuthenticatorWrapper;
import app.uaf.facade.SdkManager;
import com.quanenix.mobile.fido.sdk.storage4.asn1.rsa.RsaPublicKeyEncoder;
import fido.protocol.AssertionInfo;
import fido.protocol.Extension;
import fido.uaf.protocol.IntBytes;
import fido.uaf.protocol.TlvTag2;
import keystore.db.CounterDao;
import keystore.db.CounterEntry;
import log.FidoLogger;
import com.sdk.mobile.android.fido.crypto.Digest;
import com.quanenix.fido.uaf.sdk.extensions.AuthenticatorStoreHolder;

/**
 * Encodes UAF registration data into TLV structures.
 */
public class UafEncoder {

    /**
     * Every member is static, so instances carry no state and the constructor does nothing.
     */
    public UafEncoder() {
    }
    
    /**
     * Registration. Encode KRD record.
     * @param authWrapper     Authenticator to perform operation
     * @param finalChallenge  value whose hash is written as the final challenge hash
     * @param keyId           key identifier
     * @param userDid         passed together with keyId to fetch the public key
     * @return encoded KRD record
     * @throws Exception
     */
    public static byte[] encodeKrd(AuthenticatorWrapper authWrapper, String finalChallenge, String keyId,
            String userDid) throws Exception {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        
        // Encode TAG_UAFV1_KRD
        buffer.write(IntBytes.toBytes(TlvTag2.TAG_UAFV1_KRD.value));
        
        // The body is fully encoded before anything else is written, because its byte length must
        // sit between the outer tag and the body itself.
        byte[] krdBytes = encodeKrdBody(authWrapper, finalChallenge, keyId, userDid);
        buffer.write(IntBytes.toBytes(krdBytes.length));
        buffer.write(krdBytes);
        
        return buffer.toByteArray();
    }

    /**
     * Writes six tagged fields in a fixed order: AAID, authenticator info, final challenge hash,
     * key ID, counters and public key. Any extension bytes from the shared store come last.
     * Counters are written back through the DAO before the public key step runs. So if that step
     * throws, the stored counters have already advanced even though no record is returned.
     */
    private static byte[] encodeKrdBody(AuthenticatorWrapper authWrapper, String finalChallenge, String keyId,
            String userDid) throws Exception {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        
        // Encode TAG_AAID
        buffer.write(IntBytes.toBytes(TlvTag2.TAG_AAID.value));
        // The AAID string and, further down, the key ID are converted with the platform default
        // charset, and each length field counts the resulting bytes, not characters.
        byte[] aaidBytes = authWrapper.getAuthenticator().getAaid().getBytes();
        buffer.write(IntBytes.toBytes(aaidBytes.length));
        buffer.write(aaidBytes);
        
        // Encode TAG_ASSERTION_INFO
        buffer.write(IntBytes.toBytes(TlvTag2.TAG_ASSERTION_INFO.value));
        byte[] assertionInfoBytes = encodeAuthenticatorInfo(authWrapper);
        buffer.write(IntBytes.toBytes(assertionInfoBytes.length));
        buffer.write(assertionInfoBytes);
        
        // Encode TAG_FINAL_CHALLENGE_HASH
        buffer.write(IntBytes.toBytes(TlvTag2.TAG_FINAL_CHALLENGE_HASH.value));
        // The authenticator's authentication algorithm is handed to the digest together with the
        // challenge bytes, and the returned digest length is what goes into the length field.
        byte[] fchBytes = hashFinalChallenge(authWrapper, finalChallenge);
        buffer.write(IntBytes.toBytes(fchBytes.length));
        buffer.write(fchBytes);
        
        // Encode TAG_KEYID
        buffer.write(IntBytes.toBytes(TlvTag2.TAG_KEYID.value));
        byte[] keyidBytes = keyId.getBytes();
        buffer.write(IntBytes.toBytes(keyidBytes.length));
        buffer.write(keyidBytes);
        
        // Encode TAG_COUNTERS
        buffer.write(IntBytes.toBytes(TlvTag2.TAG_COUNTERS.value));
        byte[] countersBytes = encodeCounters(authWrapper);
        buffer.write(IntBytes.toBytes(countersBytes.length));
        buffer.write(countersBytes);
        
        // Encode TAG_PUB_KEY
        buffer.write(IntBytes.toBytes(TlvTag2.TAG_PUB_KEY.value));
        byte[] pubKeyBytes = getPublicKeyEncoding(authWrapper, keyId, userDid);
        buffer.write(IntBytes.toBytes(pubKeyBytes.length));
        buffer.write(pubKeyBytes);
        
        // Encode Exts
        byte extBytes[] = AuthenticatorStoreHolder.getStore().serialize(authWrapper.getAuthenticator());
        // A null result means there are no extensions. Otherwise the bytes are appended as
        // returned, with no tag or length added here, after the public key field.
        if (extBytes != null) {
            buffer.write(extBytes);
        }
        
        return buffer.toByteArray();
    }
    
    private static byte[] hashFinalChallenge(AuthenticatorWrapper authWrapper, String finalChallenge) throws Exception {
        return Digest.sha256(authWrapper.getAuthenticator().getAuthenticationAlgorithm(), finalChallenge.getBytes());
    }
    
    /**
     * Produces a fixed 7-byte block: bytes 0-1 hold the version code, byte 2 holds 1, bytes 3-4
     * hold the authentication algorithm and bytes 5-6 hold the key algorithm code. Only the first
     * two bytes of each IntBytes.toBytes result are copied, so that helper must return at least
     * two bytes for each value.
     */
    private static byte[] encodeAuthenticatorInfo(AuthenticatorWrapper authWrapper) {
        byte[] buffer = new byte[7];
        
        // Version code
        System.arraycopy(IntBytes.toBytes(authWrapper.getSdkAuthenticator().getVersionCode()), 0, buffer, 0, 2);
        
        // Byte 2 is the same constant for every authenticator, and nothing in this method reads it
        // from the wrapper.
        buffer[2] = 1;
        
        // Authentication Algorithm
        System.arraycopy(IntBytes.toBytes(authWrapper.getAuthenticator().getAuthenticationAlgorithm()), 0, buffer, 3, 2);
        
        // Key Algorithm
        short keyAlg = getKeyAlgorithmCode(authWrapper);
        System.arraycopy(IntBytes.toBytes(keyAlg), 0, buffer, 5, 2);
        
        return buffer;
    }
    
    /**
     * Only EC or RSA keys in X.509 format are accepted. EC with X.509 yields 257 and RSA with
     * X.509 yields 259, and any other type or format throws a RuntimeException naming the
     * unexpected value. getPublicKeyEncoding repeats the same type and format choice, so the two
     * methods must stay in step.
     */
    private static short getKeyAlgorithmCode(AuthenticatorWrapper authWrapper) {
        // Key type and key format together select the public key algorithm code
        String keyType = authWrapper.getSdkAuthenticator().getPublicKeyType();
        // A null key type makes the string switch throw NullPointerException before any message is
        // built; the same holds for the format switches.
        switch(keyType) {
            case "EC":
                switch(authWrapper.getSdkAuthenticator().getPublicKeyFormat()) {
                    case "X.509":
                        return 257;
                }
                throw new RuntimeException("Unexpected internal authenticator public key encoding: " +
                        authWrapper.getSdkAuthenticator().getPublicKeyFormat());
            case "RSA":
                switch(authWrapper.getSdkAuthenticator().getPublicKeyFormat()) {
                    case "X.509":
                        return 259;
                }
                throw new RuntimeException("Unexpected internal authenticator public key encoding: " +
                        authWrapper.getSdkAuthenticator().getPublicKeyFormat());
        }
        throw new RuntimeException("Unexpected internal authenticator public key type: " +
                authWrapper.getSdkAuthenticator().getPublicKeyType());
    }
    
    /**
     * Returns the EC key exactly as the SDK authenticator supplies it. For RSA, it parses the
     * X.509 bytes back into a key and re-encodes only the modulus and exponent as DER, so the RSA
     * field no longer carries the X.509 wrapper.
     */
    private static byte[] getPublicKeyEncoding(AuthenticatorWrapper authWrapper, String keyId, String userDid) throws Exception {
        String keyType = authWrapper.getSdkAuthenticator().getPublicKeyType();
        switch(keyType) {
            case "EC":
                switch(authWrapper.getSdkAuthenticator().getPublicKeyFormat()) {
                    case "X.509":
                        // EC public key is returned as provided
                        return authWrapper.getSdkAuthenticator().getPublicKey(keyId, userDid);
                }
                throw new RuntimeException("Unexpected internal authenticator public key encoding: " +
                        authWrapper.getSdkAuthenticator().getPublicKeyFormat());
            case "RSA":
                switch(authWrapper.getSdkAuthenticator().getPublicKeyFormat()) {
                    case "X.509":
                        // RSA public key is re-encoded from its modulus and exponent as DER
                        byte[] x509Bytes = authWrapper.getSdkAuthenticator().getPublicKey(keyId, userDid);
                        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(x509Bytes);
                        // Bytes that are not a valid RSA X.509 key make generatePublic throw, and
                        // the exception propagates out of encodeKrd.
                        RSAPublicKey rsaKey = (RSAPublicKey) KeyFactory.getInstance("RSA").generatePublic(keySpec);
                        return new RsaPublicKeyEncoder(rsaKey.getModulus(), rsaKey.getPublicExponent()).encode("DER");
                }
                throw new RuntimeException("Unexpected internal authenticator public key encoding: " +
                        authWrapper.getSdkAuthenticator().getPublicKeyFormat());
        }
        throw new RuntimeException("Unexpected internal authenticator public key type: " +
                authWrapper.getSdkAuthenticator().getPublicKeyType());
    }
    
    /**
     * Returns 8 bytes: the signature counter in bytes 0-3, then the registration counter in bytes
     * 4-7, each one above the stored value. Example: stored registration 2 and signature 5 encode
     * as 6 then 3, and 3 and 5+1=6 are written back to the entry. An AAID with no stored entry
     * gets a new CounterEntry.
     */
    private static byte[] encodeCounters(AuthenticatorWrapper authWrapper) {
        byte[] countersBytes = new byte[8];
        
        // Get stored counters
        boolean isNew = false;
        CounterDao dao = SdkManager.getInstance().getSecureStore();
        // Counters are looked up by AAID alone, so every key registered on the same authenticator
        // shares one pair of counters.
        CounterEntry counter = dao.find(authWrapper.getAuthenticator().getAaid());
        if (counter == null) {
            counter = new CounterEntry();
            counter.setAaid(authWrapper.getAuthenticator().getAaid());
            isNew = true;
        }
        
        // Increment in memory counters
        int registrationCounter = counter.getRegistrationCounter() + 1;
        // Registration advances the signature counter as well, so both values move forward on
        // every encodeKrd call.
        int signatureCounter = counter.getSignatureCounter() + 1;

        // Encode counter bytes
        System.arraycopy(IntBytes.toFourBytes(signatureCounter), 0, countersBytes, 0, 4);
        // Signature counter first, registration counter second; a reader of this block must expect
        // that order.
        System.arraycopy(IntBytes.toFourBytes(registrationCounter), 0, countersBytes, 4, 4);
        
        // Update DB
        counter.setRegistrationCounter(registrationCounter);
        counter.setSignatureCounter(signatureCounter);
        if (isNew) {
            dao.exists(counter);
        } else {
            dao.save(counter);
        }
        
        return countersBytes;
    }
    
    /**
     * Wraps one TAG_UAFV1_REG_ASSERTION TLV into an AssertionInfo with scheme UAFV1TLV. The given
     * extensions are attached unchanged.
     */
    public static AssertionInfo buildAssertion(byte[] aaidBytes, byte[] signatureData, byte[][] derCerts, Extension[] exts) {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        try {
            // Encode TAG_UAFV1_REG_ASSERTION
            buffer.write(IntBytes.toBytes(TlvTag2.TAG_UAFV1_REG_ASSERTION.value));
            byte[] regAssertionBytes = encodeRegAssertion(aaidBytes, signatureData, derCerts);
            buffer.write(IntBytes.toBytes(regAssertionBytes.length));
            buffer.write(regAssertionBytes);
        } catch (Exception e) {
        }

        AssertionInfo assertionInfo = new AssertionInfo();
        // The URL-safe base64 covers the whole TLV, including the outer tag and length.
        assertionInfo.assertion = Base64Util.encodeBase64URLSafeString(buffer.toByteArray());
        assertionInfo.assertionScheme = "UAFV1TLV";
        assertionInfo.exts = exts;
        return assertionInfo;
    }

    /**
     * The aaidBytes are written first as they are, with no tag or length, so the caller must pass
     * an already encoded block. The attestation type depends only on derCerts: null selects
     * surrogate, and any array, even an empty one, selects full.
     */
    private static byte[] encodeRegAssertion(byte[] aaidBytes, byte[] signatureData, byte[][] derCerts) throws Exception {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        
        buffer.write(aaidBytes);
        byte[] attestationBasicBytes;
        
        if (derCerts == null) {
            buffer.write(IntBytes.toBytes(TlvTag2.TAG_ATTESTATION_BASIC_SURROGATE.value));
            attestationBasicBytes = encodeSurrogateAttestation(signatureData);
        } else {
            buffer.write(IntBytes.toBytes(TlvTag2.TAG_ATTESTATION_BASIC_FULL.value));
            attestationBasicBytes = encodeFullAttestation(signatureData, derCerts);
        }
        
        buffer.write(IntBytes.toBytes(attestationBasicBytes.length));
        buffer.write(attestationBasicBytes);

        return buffer.toByteArray();
    }
    
    /**
     * Surrogate attestation carries only the signature TLV and no certificate.
     */
    private static byte[] encodeSurrogateAttestation(byte[] signatureData) throws Exception {
        FidoLogger.debug("Surrogate basic attestation");
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        
        // Encode TAG_SIGNATURE
        buffer.write(IntBytes.toBytes(TlvTag2.TAG_SIGNATURE.value));
        buffer.write(IntBytes.toBytes(signatureData.length));
        buffer.write(signatureData);

        return buffer.toByteArray();
    }
    
    /**
     * The signature comes first, then one TAG_ATTESTATION_CERT TLV per certificate. An empty
     * derCerts array therefore gives a full attestation holding only the signature.
     */
    private static byte[] encodeFullAttestation(byte[] signatureData, byte[][] derCerts) throws Exception {
        FidoLogger.debug("Full basic attestation");
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        
        // Encode TAG_SIGNATURE
        buffer.write(IntBytes.toBytes(TlvTag2.TAG_SIGNATURE.value));
        buffer.write(IntBytes.toBytes(signatureData.length));
        buffer.write(signatureData);

        // Encode TAG_ATTESTATION_CERT_CHAIN
        for (byte[] cert : derCerts) {
            // Certificates are written in array order, so the caller decides which certificate
            // comes first in the chain.
            buffer.write(IntBytes.toBytes(TlvTag2.TAG_ATTESTATION_CERT.value));
            buffer.write(IntBytes.toBytes(cert.length));
            buffer.write(cert);
        }
        
        return buffer.toByteArray();
    }
}
