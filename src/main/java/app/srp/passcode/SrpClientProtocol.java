/*
 * Produces SRP-6a client messages from server parameters held in a Bundle and returns them as
 * deflated JSON. With the naming flag it builds an enrollment verifier; without it, it runs SRP
 * steps one and two and keeps the resulting session in clientSession. validateServerResponse then
 * uses that stored session to check the server evidence M2, so it must follow a login call on the
 * same instance. Both paths parse parameters through readParams and encode values through
 * buildCompressedPayload.
 */
package app.srp.passcode;

import android.os.Bundle;
import android.util.Base64;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.nimbusds.srp6.BigIntegerUtils;
import com.nimbusds.srp6.SRP6ClientCredentials;
import com.nimbusds.srp6.SRP6ClientSession;
import com.nimbusds.srp6.SRP6CryptoParams;
import com.nimbusds.srp6.SRP6Exception;
import com.nimbusds.srp6.SRP6VerifierGenerator;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.util.zip.Deflater;

import com.quanenix.sdk.api.authenticator.model.SrpPayload;

/**
 * Implements SRP6(a)of Thomas Wu for password authenticated key exchange.
 */
public class SrpClientProtocol implements CredentialEncoder {

    /**
     * Set only by generateClientProof and read by validateServerResponse; while it is null,
     * validation passes without any M2 check.
     */
    private SRP6ClientSession clientSession;
    private Gson gson;

    /**
     * Decoded server parameters; serverPublicValue stays null for enrollment, where only
     * createParams runs.
     */
    private class SrpParams {
        public String identifier;
        public String hashName;
        public BigInteger generator;
        public BigInteger salt;
        public BigInteger modulus;
        public BigInteger serverPublicValue;
    }

    @Override
    public byte[] encodeCredentials(String credentials, Bundle protocolBundle, boolean namingCredentials) {
        // Enrollment needs no server public value B and leaves clientSession untouched; login
        // replaces any earlier session.
        if (namingCredentials) {
            return computeVerifierBytes(credentials, protocolBundle);
        }
        else {
            return generateClientProof(credentials, protocolBundle);
        }
    }

    @Override
    public boolean validateServerResponse(Bundle protocolBundle, Bundle serverResponse) {

        if (null != clientSession) {

            BigInteger M2 = null;

            // A null response skips the lookup and hands a null M2 to step3, whereas a response
            // lacking M2 is rejected at once.
            if (null != serverResponse) {
                String stringValue = serverResponse.getString("M2", null);
                if (stringValue == null) {
                    Log.e("AUTHSDK", "M2 mutual authentication value missing");
                    return false;
                }
                // M2 arrives Base64 encoded and is read as a big integer from the decoded bytes.
                M2 = BigIntegerUtils.bigIntegerFromBytes(Base64.decode(stringValue, Base64.DEFAULT));
            }

            try {
                clientSession.step3(M2);
            } catch (SRP6Exception e) {
                // Both cause types lead to rejection; they differ only in the logged message.
                switch (e.getCauseType())
                {
                    case BAD_CREDENTIALS:
                        Log.e("AUTHSDK", "Bad credentials on validating M2", e);
                        return false;
                    default:
                        Log.e("AUTHSDK", "Unexpected SRP6 Exception on validating M2", e);
                        return false;
                }
            }
        }
        // Reached when no session exists or step3 accepted M2.
        return true;
    }

    /**
     * <h2>Subroutine</h2>
     * <p>Account enrollment.<br>
     * Generates the verifier the server needs for the account</p>
     *
     */
    private byte[] computeVerifierBytes(String credentials, Bundle protocolBundle) {

        // Parse required parameters
        final SrpParams params = createParams(protocolBundle);

        final SRP6CryptoParams cryptoParams = new SRP6CryptoParams(
                params.modulus,
                params.generator,
                params.hashName);

        final SRP6VerifierGenerator gen = new SRP6VerifierGenerator(cryptoParams);
        // The same x routine is set in generateClientProof, so the verifier and the login
        // computation derive x identically.
        gen.setXRoutine(new CredentialXRoutine());

        BigInteger verifier = gen.generateVerifier(
                params.salt,
                params.identifier,
                credentials);
        // The enrollment payload carries only v; m1 and a are null, and Gson omits null fields by
        // default.
        return buildCompressedPayload(verifier, null, null);
    }


    /**
     * <h2>Subroutine</h2>
     * <p>Regular account login.<br>
     * Generates parameters the server needs to compute its half of the session key</p>
     */
    private byte[] generateClientProof(String credentials, Bundle protocolBundle) {

        // Parse required parameters
        final SrpParams params = parseParams(protocolBundle);

        final SRP6CryptoParams cryptoParams = new SRP6CryptoParams(
                params.modulus,
                params.generator,
                params.hashName);

        // A new session per login discards any earlier one, so validateServerResponse always
        // checks against the latest attempt.
        clientSession = new SRP6ClientSession();
        clientSession.setXRoutine(new CredentialXRoutine());

        // step1 records identity and secret; step2 then derives A and the evidence M1 from N, g,
        // the salt and the server's B.
        clientSession.step1(params.identifier, credentials);

        SRP6ClientCredentials clientCredentials;
        try {
            clientCredentials =
                    clientSession.step2(
                            cryptoParams,
                            params.salt,
                            params.serverPublicValue);
        } catch (SRP6Exception e) {
            // SRP failures at this step surface as an unchecked exception instead of a payload.
            throw new RuntimeException("Failed to create client SRP credentials.", e);
        }

        // The login payload carries m1 and a, leaving v null.
        return buildCompressedPayload(null, clientCredentials.M1, clientCredentials.A);
    }




    /**
     * Enrollment parsing reads the shared fields but not B.
     */
    private SrpParams createParams(Bundle protocolBundle) {
        SrpParams params = new SrpParams();
        readParams(params, protocolBundle);
        return params;
    }

    private byte[] buildCompressedPayload(BigInteger verifier, BigInteger clientEvidence, BigInteger clientPublicValue) {
        SrpPayload data = new SrpPayload();
        // Null inputs become null strings, so absent values drop out of the JSON.
        data.v = toBase64(verifier);
        data.m1 = toBase64(clientEvidence);
        data.a = toBase64(clientPublicValue);

        // The JSON bytes use the platform default charset and are then zlib-deflated.
        return deflateBytes(getGson().toJson(data).getBytes());
    }

    private String toBase64(BigInteger value) {
        if (null == value) {
            return null;
        }
        byte[] rawData = BigIntegerUtils.bigIntegerToBytes(value);
        // NO_WRAP keeps line breaks out of the JSON string values.
        return Base64.encodeToString(rawData, Base64.NO_WRAP);
    }

    private byte[] deflateBytes(byte[] bytesToCompress) {
        final Deflater compressor = new Deflater();
        compressor.setInput(bytesToCompress);
        // The input length is only an initial capacity; the stream grows if the output is larger.
        final ByteArrayOutputStream outputStream = new ByteArrayOutputStream(bytesToCompress.length);
        compressor.finish();
        final byte[] buffer = new byte[1024];
        byte[] result;
        // Drains the compressor up to 1024 bytes at a time until finish() has flushed everything;
        // a 3000-byte output takes three passes.
        while (!compressor.finished()) {
            final int n = compressor.deflate(buffer);
            outputStream.write(buffer, 0, n);
        }
        // Releases the compressor's native memory; closing a ByteArrayOutputStream has no effect.
        compressor.end();
        try {
            outputStream.close();
        } catch (IOException e) {
            throw new RuntimeException("Failed to close compression output stream", e);
        }
        result = outputStream.toByteArray();

        return result;

    }

    private SrpParams parseParams(Bundle data) {

        SrpParams params = new SrpParams();
        readParams(params, data);
        // Login additionally needs B, Base64 encoded like s and N.
        params.serverPublicValue = BigIntegerUtils.bigIntegerFromBytes(Base64.decode(SrpBundleUtils.getMandatoryString("B", data), Base64.DEFAULT));

        return params;
    }

    private void readParams(SrpParams params, Bundle data) {
        // Every field is fetched through getMandatoryString; g is parsed as a decimal string,
        // while s and N are Base64 byte strings.
        params.identifier = SrpBundleUtils.getMandatoryString("I", data);
        // The H value is turned into a digest algorithm name by SrpBundleUtils.hashAlgorithmFor.
        params.hashName = SrpBundleUtils.hashAlgorithmFor(SrpBundleUtils.getMandatoryString("H", data));
        params.generator = new BigInteger(SrpBundleUtils.getMandatoryString("g", data));
        params.salt = BigIntegerUtils.bigIntegerFromBytes(Base64.decode(SrpBundleUtils.getMandatoryString("s", data), Base64.DEFAULT));
        params.modulus = BigIntegerUtils.bigIntegerFromBytes(Base64.decode(SrpBundleUtils.getMandatoryString("N", data), Base64.DEFAULT));
    }

    private Gson getGson() {
        if (gson == null) {
            gson = new GsonBuilder().disableHtmlEscaping().create();
        }
        return gson;
    }
}
