package app.otp.core;

import android.os.Bundle;
import android.util.Base64;
import android.util.Log;

import com.google.gson.Gson;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.security.PublicKey;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import daon.authenticator.AuthenticatorSdk;
import app.auth.ui.BundleUtils;
import crypto.cert.CertificateChainValidator;
import crypto.cert.PkixChainValidator;

/**
 * Retrieves a public key from a bundle
 */
public class OtpKeyLoader {

    private CertificateChainValidator certValidator;

    /**
     * Verifies the supplied key chain and retrieves the embedded public key
     *
     * @param attestationPublicKeyChain The public key chain
     * @return The public key
     * @throws Exception An exception instance
     */
    private PublicKey verifyKeyChain(String attestationPublicKeyChain) throws Exception {

        byte[][] certificateChain = decodeCertChain(attestationPublicKeyChain);

        PublicKey attestationPublicKey = parseCertificate(certificateChain);

        final byte [][] rootCertificateChain = getRootCertificate();

        if (rootCertificateChain != null) {

            certValidator.validateCertificateChain(
                certificateChain, rootCertificateChain, AuthenticatorSdk.getInstance().getParameters());

        } else {

            Log.w("OtpSdk", "No OOTP root certificate supplied.");
        }

        return attestationPublicKey;
    }

    /**
     * Extracts the embedded attestation public key if the supplied key chain can be verified
     *
     * @param parameters The bundle to read the key from
     * @return The attestation public key, or null if none was found
     * @throws Exception An exception instance
     */
    public PublicKey extractPublicKey(Bundle parameters) throws Exception {

        if (certValidator == null) {

            PkixChainValidator validator = new PkixChainValidator();
            validator.setCertIdParamName("com.qualevik.sdk.otp.spkId");

            certValidator = validator;
        }

        String attestationPublicKeyChain = BundleUtils.getString(parameters, "ootpKeyChain", null);

        return (attestationPublicKeyChain != null)? verifyKeyChain(attestationPublicKeyChain) : null;
    }

    /**
     * Parses a certificate from a supplied byte array
     *
     * @param certificateChain The key chain
     * @return The public key of the first certificate in the chain
     * @throws Exception An exception instance
     */
    private PublicKey parseCertificate(byte[][] certificateChain) throws Exception {

        // Create the certificate factory that will be used to parse the first certificate
        final CertificateFactory certFactory = CertificateFactory.getInstance("X.509");

        InputStream inputStream = new ByteArrayInputStream(certificateChain[0]);

        X509Certificate x509Certificate = (X509Certificate) certFactory.generateCertificate(inputStream);

        return x509Certificate.getPublicKey();
    }

    /**
     * Decodes a certificate chain from a string
     *
     * @param chain A json array of url safe base64 encoded certificates
     * @return The decoded certificate chain
     */
    private byte[][] decodeCertChain(String chain) {

        // The certificate chain values will contain base64 encoded certificates
        final Gson gson = new Gson();
        final String[] chainData = gson.fromJson(chain, String[].class);

        final byte[][] decodedCerts = new byte[chainData.length][];
        int idx = 0;

        for (String certEntry : chainData) {

            decodedCerts[idx++] = Base64.decode(certEntry, Base64.URL_SAFE);
        }

        return decodedCerts;
    }

    /**
     * Retrieves the root certificate to validate the key chain against
     *
     * @return The decoded certificate chain
     */
    private byte[][] getRootCertificate() {

        final String rootCert = BundleUtils.getString(
                AuthenticatorSdk.getInstance().getParameters(), "com.qualevik.sdk.ootp.rootCert", null);

        return (rootCert != null)? new byte[][]{Base64.decode(rootCert, Base64.DEFAULT)} : null;
    }
}
