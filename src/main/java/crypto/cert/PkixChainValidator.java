package crypto.cert;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.security.cert.CertPath;
import java.security.cert.CertPathBuilder;
import java.security.cert.CertPathValidator;
import java.security.cert.CertPathValidatorException;
import java.security.cert.CertStore;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.CollectionCertStoreParameters;
import java.security.cert.PKIXBuilderParameters;
import java.security.cert.PKIXCertPathBuilderResult;
import java.security.cert.PKIXCertPathValidatorResult;
import java.security.cert.TrustAnchor;
import java.security.cert.X509CertSelector;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Provides default PKIX X.509 certificate chain validation using either CRL or OCSP revocation checking if enabled by a
 * suitable {@link CertValidationParamsSetter}.<P> The certificate path is first built using an X509CertSelector (to filter the
 * end-entity certificate) and a collection of trust anchors made from the supplied list of root certificates.  This
 * ensures that an existing path in the certificate store to the root certificates can be located.<P> Each call to
 * validateCertificateChain performs validation of a single chain of certificates.
 */
public class PkixChainValidator implements CertificateChainValidator {

    /**
     * Revocation stays off until setCertValidationParamsSetter replaces the default
     * NoRevocationParamsSetter. Identity is checked by CertificateIdentityValidator unless
     * replaced.
     */
    private final static String LOG_TAG = "SecuritySdk";

    /**
     * The certificate params setter.
     */
    private CertValidationParamsSetter paramsSetter = new NoRevocationParamsSetter();
    /**
     * The certificate identity validator.
     */
    private CertificateIdentityCheck identityValidator = new CertificateIdentityValidator();
    /**
     * The certificate identity parameter name.
     */
    private String certIdParamName;
    /**
     * The revocation policy.
     */
    private RevocationPolicy policy;
    /**
     * The application context.
     */
    private Context context;

    /**
     * Gets the current revocation policy.
     *
     * @return the current revocation policy.
     */
    private RevocationPolicy getPolicy() {
        // Created once, with the context held at that moment, so setContext must be called before
        // the first validation. With a null context the policy never finds a check due.
        if (policy == null) {
            // Use default policy if none set
            policy = new DefaultRevocationPolicy(context);
        }
        return policy;
    }

    /**
     * Sets the name of certificate identity meta-data parameter used when validating certificate identities.
     *
     * @param certIdParamName The certificate identity parameter name.
     */
    public void setCertIdParamName(String certIdParamName) {
        this.certIdParamName = certIdParamName;
    }

    /**
     * Sets the certificate path validation parameter setter.
     *
     * @param paramsSetter The params setter.
     */
    public void setCertValidationParamsSetter(CertValidationParamsSetter paramsSetter) {
        this.paramsSetter = paramsSetter;
    }

    /**
     * Sets the certificate identity validator.
     *
     * @param identityValidator The identity validator.
     */
    public void setCertificateIdentityValidator(CertificateIdentityCheck identityValidator) {
        this.identityValidator = identityValidator;
    }

    /**
     * sets the application context.
     *
     * @param context The application context.
     */
    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    public void validateCertificateChain(byte[][] certificateChain, byte[][] rootCertificateList, Bundle metaData)
            throws Exception {

        // Argument checks come first, so null or empty arrays fail with NullPointerException or
        // IllegalArgumentException before any parsing.
        checkChainArguments(certificateChain, rootCertificateList);

        Log.d(LOG_TAG, "Validate certificate chain.");

        CertificateFactory certFactory = CertificateFactory.getInstance("X.509");
        List<X509Certificate> chain;
        try {
            // The rethrow adds a prefix naming which list failed. The cause keeps the message with
            // the failing index.
            chain = parseCertificates(certificateChain, certFactory);
        } catch (CertificateException ce) {
            throw new CertificateException("Certificate chain conversion error. " + ce.getMessage(), ce);
        }
        List<X509Certificate> roots;
        try {
            roots = parseCertificates(rootCertificateList, certFactory);
        } catch (CertificateException ce) {
            throw new CertificateException("Root certificate list conversion error. " + ce.getMessage(), ce);
        }

        // Check for a single self-signed certificate in the chain
        if (chain.size() == 1 && chain.get(0).getSubjectDN().equals(chain.get(0).getIssuerDN())) {
            // A lone certificate whose subject equals its issuer is accepted only if it equals one
            // of the roots. This branch skips the identity check, path building, revocation and
            // onRevocationChecked.
            if (!roots.contains(chain.get(0))) {
                String message = "Self-signed certificate does not match any of the root certificates.";
                Log.e(LOG_TAG, message);
                throw new CertificateException(message);
            }
            Log.d(LOG_TAG, "Certificate chain consists of one self-signed root certificate. Quit validation.");
        } else {
            validatePath(chain, roots, metaData);
        }
    }

    private void validatePath(List<X509Certificate> chain, List<X509Certificate> roots, Bundle metaData)
            throws Exception {
        // certId stays null when no parameter name is set, and the default identity validator then
        // passes.
        String certId = null;
        if (certIdParamName != null) {
            certId = metaData.getString(certIdParamName, null);
        }

        if (!identityValidator.validateCertificateIdentity(chain.get(0), certId)) {
            throw new CertificateException("The end-entity certificate failed its identity validation check.");
        }

        // Build a collection of trust anchors from the root certificates
        Set<TrustAnchor> trustAnchors = new HashSet<TrustAnchor>();
        for (Iterator<X509Certificate> i = roots.iterator(); i.hasNext(); ) {
            // Null name constraints mean each root is trusted without restriction.
            TrustAnchor ta = new TrustAnchor(i.next(), null);
            trustAnchors.add(ta);
        }

        Log.d(LOG_TAG, "Number of root certs: " + trustAnchors.size());

        // The end-entity certificate is the first element of the chain
        X509CertSelector targetConstraints = new X509CertSelector();
        // Precondition: chain.get(0) must be the end-entity certificate, because the selector
        // targets exactly that certificate.
        targetConstraints.setCertificate(chain.get(0));

        PKIXBuilderParameters builderParams;
        builderParams = new PKIXBuilderParameters(trustAnchors, targetConstraints);

        // Add the list of supplied certificates to the parameter set
        List<CertStore> intermediateCerts = new ArrayList<CertStore>(1);
        // The whole chain, end-entity included, goes into the store. The other certificates may
        // therefore be in any order, and the builder picks the ones it needs.
        intermediateCerts.add(CertStore.getInstance("Collection",
                new CollectionCertStoreParameters(chain)));

        // Add the list of non-trusted partial certificate chains
        builderParams.setCertStores(intermediateCerts);

        // Revocation params
        this.paramsSetter.setCertValidationParameters(builderParams, metaData);

        // All parameters, revocation included, are set before building. The same parameters are
        // reused for validation.
        CertPathBuilder builder = CertPathBuilder.getInstance("PKIX");
        PKIXCertPathBuilderResult builderResult = (PKIXCertPathBuilderResult) builder.build(builderParams);

        CertPath certPath = builderResult.getCertPath();

        // The built path is validated again with the same parameters. The onRevocationChecked call
        // is reached only if neither step threw, so a failed validation leaves the stored check
        // time unchanged.
        CertPathValidator validator = CertPathValidator.getInstance("PKIX");
        PKIXCertPathValidatorResult validatorResult = (PKIXCertPathValidatorResult) validator
                .validate(certPath, builderParams);

        // Record that the revocation check was performed
        if (builderParams.isRevocationEnabled()) {
            getPolicy().onRevocationChecked();
        }

        if (validatorResult == null) {
            String message = "Certificate chain validation failed to return a result";
            Log.e(LOG_TAG, message);
            throw new CertPathValidatorException(message);
        }

        Log.d(LOG_TAG, "Certificate path validated successfully.");
    }

    private List<X509Certificate> parseCertificates(byte[][] encodedCertificateList, CertificateFactory factory)
            throws CertificateException {
        List<X509Certificate> certificateList = new ArrayList<X509Certificate>();
        int count = 0;
        // count tracks the index used in error messages. Each entry is parsed as a single
        // certificate.
        for (byte[] encodedCert : encodedCertificateList) {
            // A null entry aborts the whole parse, and no certificates are returned.
            if (encodedCert == null) {
                String message = "Certificate at index " + count
                        + " in the certificate list is null.";
                Log.e(LOG_TAG, message);
                throw new CertificateException(message);
            }

            ByteArrayInputStream inputStream = new ByteArrayInputStream(encodedCert);
            X509Certificate cert;
            try {
                cert = (X509Certificate) factory.generateCertificate(inputStream);
            } catch (CertificateException e) {
                String message = "Certificate at index " + count
                        + " in the certificate list is not a valid X.509 certificate. " + "Message: "
                        + e.getMessage();
                Log.e(LOG_TAG, message);
                throw new CertificateException(message, e);
            }
            certificateList.add(cert);
            count++;
        }
        return certificateList;
    }

    /**
     * Only the outer arrays are checked here. Null entries are reported by parseCertificates with
     * their index.
     */
    private void checkChainArguments(byte[][] certificateChain,
                                     byte[][] rootCertificateList) {
        if (certificateChain == null) {
            throw new NullPointerException("certificateChain is null.");
        }
        if (certificateChain.length == 0) {
            throw new IllegalArgumentException("certificateChain array is empty.");
        }
        if (rootCertificateList == null) {
            throw new NullPointerException("rootCertificates is null.");
        }
        if (rootCertificateList.length == 0) {
            throw new IllegalArgumentException("rootCertificates array is empty.");
        }
    }

}
