/*
 * Encodes a UAF signed-data block and the final authentication assertion as nested TLV records.
 * Each record is a two-byte tag, a two-byte length, then the value. encodeSignedData wraps the
 * body from buildSignedDataBody. The caller signs those bytes, then passes them with the signature
 * to buildAuthAssertion. That method appends a signature record, wraps everything in an
 * auth-assertion record and Base64URL-encodes the result into a SignedAssertion. Each encode reads
 * and advances the persistent signature counter for the authenticator's AAID.
 */
package uaf.client.auth;

import java.io.ByteArrayOutputStream;

import activity2.Base64Util;
import callback.AuthenticatorWrapper;
import fido.protocol.Extension;
import fido.protocol.SignedAssertion;
import fido.protocol.TransactionContent;
import fido.uaf.protocol.IntBytes;
import fido.uaf.protocol.TlvTag2;
import keystore.db.CounterDao;
import keystore.db.CounterEntry;
import app.uaf.facade.SdkManager;
import com.sdk.mobile.android.fido.crypto.Digest;
import com.quanenix.fido.uaf.sdk.extensions.AuthenticatorStoreHolder;

public class TlvAssertionEncoder {

    public static byte[] encodeSignedData(AuthenticatorWrapper auth, String serverChallenge, String faceID, TransactionContent transactionContent)
            throws Exception {

        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        // The outer length counts only the body, not this tag or the length field itself. For
        // example, a 100-byte body gives 2 + 2 + 100 = 104 bytes in total.
        baos.write(IntBytes.toShortBytes(TlvTag2.TAG_UAFV1_SIGNED_DATA.value));

        byte[] signedData = buildSignedDataBody(auth, serverChallenge, faceID, transactionContent);

        baos.write(IntBytes.toShortBytes(signedData.length));
        baos.write(signedData);

        return baos.toByteArray();
    }

    private static byte[] buildSignedDataBody(AuthenticatorWrapper auth, String serverChallenge, String faceID, TransactionContent transactionContent)
            throws Exception {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        // The record order here is fixed: AAID, assertion info, nonce, challenge hash, transaction
        // hash, key ID, counters. Any optional vendor data follows last.
        baos.write(IntBytes.toShortBytes(TlvTag2.TAG_AAID.value));
        byte[] aaidBytes = auth.getAuthenticator().getAaid().getBytes();
        baos.write(IntBytes.toShortBytes(aaidBytes.length));
        baos.write(aaidBytes);

        baos.write(IntBytes.toShortBytes(TlvTag2.TAG_ASSERTION_INFO.value));
        byte[] header = buildHeader(auth, transactionContent);
        baos.write(IntBytes.toShortBytes(header.length));
        baos.write(header);

        baos.write(IntBytes.toShortBytes(TlvTag2.TAG_AUTHENTICATOR_NONCE.value));
        byte[] nonceVal = generateNonce();
        baos.write(IntBytes.toShortBytes(nonceVal.length));
        baos.write(nonceVal);

        baos.write(IntBytes.toShortBytes(TlvTag2.TAG_FINAL_CHALLENGE_HASH.value));
        byte[] hashedChallenge = hashChallenge(auth, serverChallenge);
        baos.write(IntBytes.toShortBytes(hashedChallenge.length));
        baos.write(hashedChallenge);

        baos.write(IntBytes.toShortBytes(TlvTag2.TAG_TRANSACTION_CONTENT_HASH.value));
        byte[] hashedTxnContent = hashTransactionContent(auth, transactionContent);
        baos.write(IntBytes.toShortBytes(hashedTxnContent.length));
        baos.write(hashedTxnContent);

        baos.write(IntBytes.toShortBytes(TlvTag2.TAG_KEYID.value));
        // The faceID string's default-charset bytes become the key ID value.
        byte[] faceIDBytes = faceID.getBytes();
        baos.write(IntBytes.toShortBytes(faceIDBytes.length));
        baos.write(faceIDBytes);

        baos.write(IntBytes.toShortBytes(TlvTag2.TAG_COUNTERS.value));
        byte[] signCounterBytes = nextCounter(auth);
        baos.write(IntBytes.toShortBytes(signCounterBytes.length));
        baos.write(signCounterBytes);

        // Vendor data is appended raw, with no tag or length of its own. It is skipped when the
        // store returns null.
        byte[] vendorData = AuthenticatorStoreHolder.getStore().serialize(auth.getAuthenticator());
        if (vendorData != null) {
            baos.write(vendorData);
        }

        return baos.toByteArray();
    }

    /**
     * The header is 5 bytes. Bytes 0–1 hold the authenticator version code. Byte 2 holds the
     * transaction flag. Bytes 3–4 hold the authentication algorithm. Only the first two bytes of
     * each toShortBytes result are copied.
     */
    private static byte[] buildHeader(AuthenticatorWrapper auth, TransactionContent transactionContent) {
        byte[] header = new byte[5];
        byte[] authVersion = IntBytes.toShortBytes(auth.getSdkAuthenticator().getVersionCode());

        System.arraycopy(authVersion, 0, header, 0, 2);

        if (null == transactionContent) {
            header[2] = 0x01; // no transaction content
        } else {
            header[2] = 0x02; // transaction content present
        }

        byte[] authAlgo = IntBytes.toShortBytes(auth.getAuthenticator().getAuthenticationAlgorithm());
        System.arraycopy(authAlgo, 0, header, 3, 2);

        return header;
    }

    private static byte[] generateNonce() throws Exception {
        // This yields an 8-byte random nonce, so the nonce record is 2 + 2 + 8 = 12 bytes.
        return Digest.randomBytes(8);
    }

    private static byte[] hashChallenge(AuthenticatorWrapper auth, String serverChallenge) throws Exception {
        return Digest.sha256(auth.getAuthenticator().getAuthenticationAlgorithm(), serverChallenge.getBytes());
    }

    /**
     * The stored counter is incremented and saved before the assertion is built or signed. For
     * example, a stored value of 41 is written as 42 in four bytes and then saved as 42. A missing
     * DB entry throws RuntimeException and aborts the whole encode.
     */
    private static byte[] nextCounter(AuthenticatorWrapper auth) {
        byte[] counterBytes = new byte[4];

        CounterDao counterDao = SdkManager.getInstance().getSecureStore();
        CounterEntry counters = counterDao.find(auth.getAuthenticator().getAaid());
        
        if (null == counters) {
            throw new RuntimeException("No counters entry for authenticator with AAID: " + auth.getAuthenticator().getAaid() + " was found in the DB.");
        } else {
            int newCount = counters.getSignatureCounter() + 1;
            System.arraycopy(IntBytes.toIntBytes(newCount), 0, counterBytes, 0, 4);
            counters.setSignatureCounter(newCount);
            counterDao.save(counters);
        }

        return counterBytes;
    }

    private static byte[] hashTransactionContent(AuthenticatorWrapper auth, TransactionContent transactionContent)
            throws Exception {

        if (null == transactionContent) {
            // With no transaction content, an empty value is returned. The transaction-hash record
            // is then still written, with length 0.
            return new byte[0];
        } else {
            // The content is stored Base64-encoded, so it is decoded first. The hash is taken over
            // the raw bytes.
            byte[] rawTxnContent = Base64Util.decodeBase64(transactionContent.content);
            return Digest.sha256(auth.getAuthenticator().getAuthenticationAlgorithm(), rawTxnContent);
        }
    }

    private static byte[] appendSignature(byte[] signedData, byte[] signature) throws Exception {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        baos.write(signedData);

        baos.write(IntBytes.toShortBytes(TlvTag2.TAG_SIGNATURE.value));
        baos.write(IntBytes.toShortBytes(signature.length));
        baos.write(signature);

        return baos.toByteArray();
    }

    public static SignedAssertion buildAuthAssertion(byte[] signedData, byte[] signature, Extension[] extensions) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            // The outer length covers the signed data plus the signature record. For example, 104
            // bytes of signed data and a 64-byte signature give 104 + 4 + 64 = 172.
            baos.write(IntBytes.toShortBytes(TlvTag2.TAG_UAFV1_AUTH_ASSERTION.value));

            byte[] assertion = appendSignature(signedData, signature);

            baos.write(IntBytes.toShortBytes(assertion.length));
            baos.write(assertion);
        } catch (Exception e) {
            // ignored; whatever was written so far is still encoded
        }

        SignedAssertion extAssertion = new SignedAssertion();
        // The assertion is Base64URL-encoded, and its scheme is fixed to UAFV1TLV.
        extAssertion.assertion = Base64Util.encodeBase64URLSafeString(baos.toByteArray());
        extAssertion.assertionScheme = "UAFV1TLV";
        extAssertion.exts = extensions;

        return extAssertion;
    }
}
