/*
 * Builds deflated SRP-6a payloads from a passcode: a verifier when the user is first registered,
 * otherwise the client proof M1 and public value A. Both paths read the group, salt, identity and
 * hash from a Bundle and pass the UTF-8 passcode through a CredentialXRoutine. The results are
 * written as Base64 fields of an SrpPayload JSON, which is then compressed. The login path keeps
 * its SrpClientSession in a field, so validateServerResponse can check the server's M2 only after
 * getPasscodeData has run a login.
 */
package app.srp.passcode;

import android.os.Bundle;
import android.util.Base64;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.nimbusds.srp6.BigIntegerUtils;
import com.nimbusds.srp6.SRP6ClientCredentials;
import com.nimbusds.srp6.SRP6CryptoParams;
import com.nimbusds.srp6.SRP6Exception;
import com.nimbusds.srp6.SRP6VerifierGenerator;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.zip.Deflater;

import com.quanenix.sdk.api.authenticator.model.SrpPayload;
import app.auth.ui.Utf8Encoder;

public class SrpPasscodeAuthenticator implements PasscodeDataEncoder {

    /**
     * Decoded server parameters; serverPublicKey is filled only on the login path.
     */
    private class SrpParams {
        public String username;
        public BigInteger salt;
        public BigInteger serverPublicKey;
        public BigInteger generator;
        public BigInteger modulus;
        public String hashAlgorithm;
    }

    /**
     * Replaced by every login request; while it is null, server responses are accepted without an
     * M2 check.
     */
    private SrpClientSession client;
    private Gson gson;

    @Override
    public byte[] getPasscodeData(char[] passcode, Bundle serverAuthParams, boolean isFirstUser) {
        if (isFirstUser) {
            return buildVerifierRequest(passcode, serverAuthParams);
        } else {
            return buildClientAuthRequest(passcode, serverAuthParams);
        }
    }

    private byte[] buildClientAuthRequest(char[] passcode, Bundle serverAuthParams) {
        SrpParams params = readServerParams(serverAuthParams);
        SRP6CryptoParams cryptoParams = new SRP6CryptoParams(params.modulus, params.generator, params.hashAlgorithm);
        // A fresh session per call means step1 and step2 always start from a clean state.
        client = new SrpClientSession();
        CredentialXRoutine xRoutine = new CredentialXRoutine();
        client.setXRoutine(xRoutine);

        byte[] passcodeBytes = null;
        SRP6ClientCredentials credentials;
        try {
            passcodeBytes = Utf8Encoder.encodeUtf8(passcode);
            client.step1(params.username, passcodeBytes);
            credentials = client.step2(cryptoParams, params.salt, params.serverPublicKey);
        } catch (SRP6Exception e) {
            throw new RuntimeException("Failed to create client SRP credentials.", e);
        } finally {
            // The finally block wipes the encoded passcode whether the SRP steps succeed or throw.
            if (passcodeBytes != null) {
                Arrays.fill(passcodeBytes, (byte) 0);
            }
        }

        return encodePayload(null, credentials.M1, credentials.A);
    }

    @Override
    public boolean validateServerResponse(Bundle historyInfo, Bundle responseInfo) {
        // Without a prior login there is no session to check M2 against, so the method falls
        // through and returns true.
        if (client != null) {
            BigInteger M2 = null;

            // If responseInfo is null, M2 stays null and step3 still runs with it; only a present
            // Bundle lacking M2 fails early.
            if (responseInfo != null) {
                String M2base64 = responseInfo.getString("M2", null);

                if (M2base64 == null) {
                    Log.e("KESTREL", "M2 mutual authentication value missing");
                    return false;
                }

                M2 = BigIntegerUtils.bigIntegerFromBytes(Base64.decode(M2base64, Base64.DEFAULT));
            }

            try {
                client.step3(M2);
            } catch (SRP6Exception e) {
                // Both causes return false; only the log message differs.
                if (e.getCauseType() == SRP6Exception.CauseType.BAD_CREDENTIALS) {
                    Log.e("KESTREL", "Bad credentials on validating M2", e);
                    return false;
                } else {
                    Log.e("KESTREL", "Unexpected SRP6 Exception on validating M2", e);
                    return false;
                }
            }

        }
        return true;
    }

    private SrpParams readServerParams(Bundle params) {
        SrpParams serverParams = new SrpParams();

        fillParams(serverParams, params);

        // The server public value B is required only for login; registration reads just the shared
        // parameters.
        String B = SrpBundleUtils.getMandatoryString("B", params);
        serverParams.serverPublicKey = BigIntegerUtils.bigIntegerFromBytes(Base64.decode(B, Base64.DEFAULT));

        return serverParams;
    }

    private byte[] buildVerifierRequest(char[] passcode, Bundle params) {
        SrpParams serverParams = readParams(params);
        SRP6CryptoParams cryptoParams = new SRP6CryptoParams(serverParams.modulus, serverParams.generator, serverParams.hashAlgorithm);
        SRP6VerifierGenerator gen = new SRP6VerifierGenerator(cryptoParams);
        CredentialXRoutine xRoutine = new CredentialXRoutine();
        gen.setXRoutine(xRoutine);


        // The username is encoded as UTF-8 to match how the passcode is encoded.
        byte[] username = serverParams.username != null ? serverParams.username.getBytes(Charset.forName("UTF-8")) : null;
        byte[] salt = BigIntegerUtils.bigIntegerToBytes(serverParams.salt);
        byte[] passcodeBytes = Utf8Encoder.encodeUtf8(passcode);
        BigInteger v = gen.generateVerifier(salt, username, passcodeBytes);
        Arrays.fill(passcodeBytes, (byte) 0);


        Log.d("KESTREL", "XRoutine: s,I: " + BigIntegerUtils.toHex(serverParams.salt) + ", " + new String(serverParams.username));

        return encodePayload(v, null, null);
    }

    private SrpParams readParams(Bundle params) {
        SrpParams serverParams = new SrpParams();

        fillParams(serverParams, params);

        return serverParams;
    }

    /**
     * Each null argument leaves its field null, and Gson's default settings omit null fields from
     * the JSON. Registration therefore sends only v, and login sends only m1 and a.
     */
    private byte[] encodePayload(BigInteger verifier, BigInteger M1, BigInteger A) {
        SrpPayload payload = new SrpPayload();
        payload.v = encodeBigInteger(verifier);
        payload.m1 = encodeBigInteger(M1);
        payload.a = encodeBigInteger(A);

        // getBytes without an argument uses the platform default charset.
        byte[] uncompressed = gson().toJson(payload).getBytes();
        return compressPayload(uncompressed);
    }

    private String encodeBigInteger(BigInteger value) {
        // NO_WRAP keeps the Base64 text on one line, without embedded newlines.
        return value == null ? null : Base64.encodeToString(BigIntegerUtils.bigIntegerToBytes(value), Base64.NO_WRAP);
    }

    private byte[] compressPayload(byte[] original) {
        Deflater compressor = new Deflater();
        compressor.setInput(original);

        // Sized to the input, since deflated output is usually no larger for typical JSON.
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream(original.length);

        // finish must precede the loop; otherwise deflate may hold back data and finished() would
        // never turn true.
        compressor.finish();
        byte[] buffer = new byte[1024];
        while (!compressor.finished()) {
            int currentCount = compressor.deflate(buffer);
            outputStream.write(buffer, 0, currentCount);
        }
        // end releases the Deflater's native memory straight away instead of waiting for
        // collection.
        compressor.end();

        try {
            outputStream.close();
        } catch (IOException e) {
            throw new RuntimeException("Failed to close compression output stream", e);
        }

        return outputStream.toByteArray();
    }

    private void fillParams(SrpParams serverParams, Bundle params) {
        serverParams.username = SrpBundleUtils.getMandatoryString("I", params);
        // An unrecognised H code leaves hashAlgorithm null rather than failing here.
        serverParams.hashAlgorithm = SrpBundleUtils.hashAlgorithmFor(SrpBundleUtils.getMandatoryString("H", params));
        // The generator is sent as decimal text, while s and N arrive as Base64-encoded bytes.
        serverParams.generator = new BigInteger(SrpBundleUtils.getMandatoryString("g", params));

        String s = SrpBundleUtils.getMandatoryString("s", params);
        serverParams.salt = BigIntegerUtils.bigIntegerFromBytes(Base64.decode(s, Base64.DEFAULT));

        String N = SrpBundleUtils.getMandatoryString("N", params);
        serverParams.modulus = BigIntegerUtils.bigIntegerFromBytes(Base64.decode(N, Base64.DEFAULT));
    }

    private Gson gson() {
        if (gson == null) {
            gson = new GsonBuilder().disableHtmlEscaping().create();
        }
        return gson;
    }
}
