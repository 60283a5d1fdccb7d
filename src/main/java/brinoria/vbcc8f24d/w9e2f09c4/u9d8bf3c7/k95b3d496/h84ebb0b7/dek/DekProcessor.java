/*
 * Collector that, on each request, reads the DEC certificate chain from the authenticator settings
 * store and validates it against a root certificate supplied in the SDK extras. It then caches the
 * chain, the public key extracted from it and the DEK id through DekPreferences. Full validation
 * runs when the chain differs from the cached one or when the revocation policy requires a check.
 * Failures are logged and rethrown as SdkException, and collect otherwise returns null.
 */
package brinoria.vbcc8f24d.w9e2f09c4.u9d8bf3c7.k95b3d496.h84ebb0b7.dek;

import android.os.Bundle;
import android.util.Base64;

import crypto.cert.RevocationPolicy;
import crypto.cert.DefaultRevocationPolicy;
import crypto.cert.CertificateChainValidator;
import crypto.cert.PkixChainValidator;
import com.sdk.mobile.android.fido.crypto.Digest;
import callback.AuthenticatorRequestBase;
import com.quanenix.fido.uaf.sdk.extensions.SdkException;
import com.quanenix.fido.uaf.sdk.extensions.SettingsStore;
import com.quanenix.fido.uaf.sdk.extensions.Collector;
import com.quanenix.fido.uaf.sdk.extensions.AuthenticatorStoreHolder;
import app.uaf.facade.SdkManager;
import log.FidoLogger;

public class DekProcessor implements Collector {
    
    private CertificateChainValidator chainValidator = new PkixChainValidator();
    private SettingsStore trustValidator = AuthenticatorStoreHolder.getStore();
    /**
     * Created lazily by getRevocationChecker, which is reached only when the incoming chain
     * matches the cached one.
     */
    private RevocationPolicy revocationChecker;
    
    /**
     * Returns a one-element array holding the decoded root certificate from the extras, or null
     * when none is supplied; in that case validation is skipped with a warning.
     */
    private byte[][] loadRootCertificates()
    {
        byte[][] rootCerts = null;

        Bundle overrides = SdkManager.getInstance().getExtras();

        String certData = overrides.getString("com.qualevik.sdk.ados.rootCert",
                null);

        if (certData != null) {
            byte[] certBytes = Base64.decode(certData, Base64.DEFAULT);

            rootCerts = new byte[1][];
            rootCerts[0] = certBytes;
        }

        return rootCerts;
    }

    @Override
    public Bundle collect(AuthenticatorRequestBase request) {
        // Assign the default certificate id param name
        if (chainValidator != null)
        {
            // Swaps in a fresh PKIX validator that is configured with the certificate id parameter
            // name before any validation in this call.
            PkixChainValidator pkixValidator = new PkixChainValidator();
            pkixValidator.setCertIdParamName("com.qualevik.sdk.ados.decId");
            chainValidator = pkixValidator;            
        }

        // Get the DEC chain.
        String decChain = trustValidator.getString2("com.qualevik.sdk.ados.decChain",
                                        null);

        if (decChain != null) {
            // Note that we are not running validation for every request. 
            // If the chain is cached from a previous run and we are not 
            // running revocation check then no validation is required.
            String cachedDekChain = DekPreferences.getDecChain();
            // True on first use, when nothing is cached, or when the settings hold a chain
            // different from the cached one.
            boolean validationNeeded = cachedDekChain == null || !cachedDekChain.equals(decChain);

            // Validate the chain.
            validateDekChain(decChain, !validationNeeded);

            if (validationNeeded) {
                // Store the DEC chain so later requests can tell
                // that it is cached.
                DekPreferences.setDecChain(decChain);
                
                // Extract the DEK from the chain and store its
                // encoded bytes.
                try {
                    // Parses the public key from the chain string and stores its encoded form,
                    // which DekPreferences saves as Base64.
                    byte [] dek = Digest.parsePublicKey(decChain).getEncoded();
                    DekPreferences.storeDek(dek);
                }
                catch (Exception e) {
                    final String message = "Failed to get DEK from DEC chain. " + e.getMessage();
                    FidoLogger.error(message);
                    throw new SdkException(message, e);
                }
            }
            
            // The DEK id is rewritten on every request that has a chain, even when the chain is
            // unchanged, and a missing id is stored as null.
            String newDecId = trustValidator.getString2("com.qualevik.sdk.ados.dekId", null);
            DekPreferences.setDekId(newDecId);
        } 

        return null;
    }

    /**
     * Built once per processor and reused by later requests.
     */
    private RevocationPolicy getRevocationChecker()
    {
        if (revocationChecker == null) {
            revocationChecker = new DefaultRevocationPolicy(SdkManager.getInstance().getContext());
        }

        return revocationChecker;
    }

    /**
     * A true passedDekChainCached means the chain matches the cached one, and validation then runs
     * only if the revocation policy, given the SDK extras, requires it.
     */
    private void validateDekChain(String decChain, boolean passedDekChainCached)
    {
        try {
            if (!passedDekChainCached || getRevocationChecker().isRevocationRequired(SdkManager.getInstance().getExtras())) {
                FidoLogger.debug("Validate ADoS Root Certificate");
                byte[][] certs = Digest.parseBase64Array(decChain);

                // The chain cannot be validated if a root certificate hasn't been supplied
                byte[][] rootCerts = loadRootCertificates();
                if (rootCerts != null) {
                    chainValidator.validateCertificateChain(certs, rootCerts, SdkManager.getInstance().getExtras());
                }
                else {
                    FidoLogger.warn("No ADoS root certificate supplied.");
                }
            } else {
                FidoLogger.debug("ADoS Root Certificate cached and no revocation check required. Don't validate.");
            }
        } catch (Exception e) {
            final String message = "Failed to validate data encryption certificate. " + e.getMessage();
            FidoLogger.error(message);
            throw new SdkException(message, e);
        }        
    }
}
