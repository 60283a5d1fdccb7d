/*
 * Validates an X.509 certificate chain, given as encoded byte arrays, against trusted root
 * certificates. The arguments are checked, both lists are parsed, and then one of two paths
 * follows. A lone self-signed certificate is simply matched against the roots. Any other chain
 * must pass an identity check on its first certificate before a PKIX path is built from it and
 * validated. Revocation settings come from a pluggable params setter, which defaults to
 * NoRevocationParamsSetter. When revocation was enabled and the setter is this package's
 * preference-backed class, the success time is recorded so that later validations can skip
 * revocation.
 */
package com.qualevik.sdk.crypto.cert;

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
import java.util.List;
import java.util.Set;

import crypto.cert.CertValidationParamsSetter;
import crypto.cert.CertificateChainValidator;
import crypto.cert.CertificateIdentityCheck;
import crypto.cert.CertificateIdentityValidator;
import crypto.cert.NoRevocationParamsSetter;

/**
 * Certificate chain validator. This will check that every certificate in the
 * chain is valid and, depending on the configured revocation policy, that it has not been revoked.
 * Note that the trusted certificates will not be checked for revocation status.
 */

public class CertificateValidator implements CertificateChainValidator {

	private static final String TAG = "DAON";

	public CertValidationParamsSetter certValidationParamsSetter;
	/**
	 * When this is null, no identity value is read from the bundle and the identity check receives
	 * null.
	 */
	public String certIdParamName;
	public CertificateIdentityCheck certificateIdentityValidator;

	/**
	 * Default constructor
	 */
	public CertificateValidator() {
		this.certValidationParamsSetter = new NoRevocationParamsSetter();
		this.certificateIdentityValidator = new CertificateIdentityValidator();
	}

	/**
	 * Sets the param name used in the config bundle that, if present, holds the certificate identity value
	 * used to perform certificate identity validation checks.
	 */
	public void setCertIdParamName(String certIdParamName) {
		this.certIdParamName = certIdParamName;
	}

	/**
	 * Set the setter that configures the certificate path validation parameters.
	 * @param params the validation parameters setter
	 */
	public void setCertValidationParamsSetter(CertValidationParamsSetter params) {
		this.certValidationParamsSetter = params;
	}

	/**
	 * Set the certificate identity validator to use.
	 */
	public void setCertificateIdentityValidator(CertificateIdentityCheck validator) {
		this.certificateIdentityValidator = validator;
	}

	/**
	 * Validate the certificate chain against the trusted certificates and the revocation policy,
	 * if defined.
	 * 
	 * @param certs the certificate chain to validate
	 * @param trusted the trusted root certificates
	 * @throws Exception if the chain cannot be parsed or fails validation
	 */
	@Override
	public void validateCertificateChain(byte[][] certs, byte[][] trusted, Bundle config) throws Exception {
		checkArguments(certs, trusted);
		Log.d(TAG, "Validate certificate chain.");

		List<X509Certificate> certList;
		List<X509Certificate> rootCerts;

		CertificateFactory cf = CertificateFactory.getInstance("X.509");

		try {
			// Failures are wrapped again with a prefix naming which list failed, and the message
			// from parseCertificates, which includes the entry's index, is kept.
			certList = parseCertificates(certs, cf);
		} catch (CertificateException e) {
			throw new CertificateException("Certificate chain conversion error. " + e.getMessage(), e);
		}

		try {
			rootCerts = parseCertificates(trusted, cf);
		} catch (CertificateException e) {
			throw new CertificateException("Root certificate list conversion error. " + e.getMessage(), e);
		}

		validateCertificatePath(certList, rootCerts, config);
	}

	private void checkArguments(byte[][] certs, byte[][] trusted) {
		if (certs == null) {
			throw new NullPointerException("certificateChain is null.");
		}

		if (certs.length == 0) {
			throw new IllegalArgumentException("certificateChain array is empty.");
		}

		if (trusted == null) {
			throw new NullPointerException("rootCertificates is null.");
		}

		if (trusted.length == 0) {
			throw new IllegalArgumentException("rootCertificates array is empty.");
		}
	}

	private List<X509Certificate> parseCertificates(byte[][] certs, CertificateFactory cf) throws CertificateException {

		List<X509Certificate> certList = new ArrayList<>();
		ByteArrayInputStream is;
		int count = 0;

		// count tracks each entry's position so that error messages name the failing index. The
		// first null or unparseable entry aborts the whole list.
		for (byte[] certByte : certs) {
			if (certByte == null) {
				String msg = "Certificate at index " + count + " in the certificate list is null.";
				Log.e(TAG, msg);
				throw new CertificateException(msg);
			} else {
				is = new ByteArrayInputStream(certByte);

				X509Certificate cert;

				try {
					cert = (X509Certificate) cf.generateCertificate(is);
				} catch (CertificateException e) {
					String msg = "Certificate at index " + count + " in the certificate list is not a valid X.509 certificate. Message: " + e.getMessage();
					Log.e(TAG, msg);
					throw new CertificateException(msg, e);
				}

				certList.add(cert);
			}

			count++;
		}

		return certList;
	}

	private void validateCertificatePath(List<X509Certificate> certList, List<X509Certificate> rootCerts, Bundle config) throws Exception {

		// A single certificate whose subject equals its issuer is accepted only if it equals one
		// of the roots. This path skips the identity check, path building and revocation.
		// Certificate equality compares the encoded forms.
		if (certList.size() == 1 && certList.get(0).getSubjectDN().equals(certList.get(0).getIssuerDN())) {
			if (!rootCerts.contains(certList.get(0))) {
				Log.e(TAG, "Self-signed certificate is not one of the root certificates.");
				throw new CertificateException("Self-signed certificate is not one of the root certificates.");
			}
			Log.d(TAG, "Certificate chain consists of one self-signed root certificate. Quit validation.");
		} else {

			String certIdValue = null;

			if (this.certIdParamName != null) {
				// If certIdParamName is set, config must not be null here.
				certIdValue = config.getString(this.certIdParamName, null);
			}

			// The first entry is treated as the end-entity certificate, so callers must put the
			// leaf first.
			if (!this.certificateIdentityValidator.validateCertificateIdentity(certList.get(0), certIdValue)) {
				throw new CertificateException("The end-entity certificate failed its identity validation check.");
			}

			Set<TrustAnchor> trustAnchors = new HashSet<>();

			for (X509Certificate cert : rootCerts) {
				trustAnchors.add(new TrustAnchor(cert, null));
			}
			
			Log.d(TAG, "Number of root certs: " + trustAnchors.size());

			X509CertSelector targetContraints = new X509CertSelector();
			// The selector pins the path's target to exactly the first certificate.
			targetContraints.setCertificate(certList.get(0));

			PKIXBuilderParameters params = new PKIXBuilderParameters(trustAnchors, targetContraints);

			List<CertStore> intermediateCertStores = new ArrayList<>(1);

			// The whole chain, leaf included, is offered as the pool of candidates. The builder
			// picks intermediates from it by matching issuer and subject, not by their position.
			intermediateCertStores.add(CertStore.getInstance("Collection", new CollectionCertStoreParameters(certList)));
			params.setCertStores(intermediateCertStores);

			// This must run before build, because the same params object, with its revocation flag
			// and any properties the setter changed, drives both building and validation.
			this.certValidationParamsSetter.setCertValidationParameters(params, config);

			CertPathBuilder cpb = CertPathBuilder.getInstance("PKIX");

			// build throws if no path from the leaf to any trust anchor can be formed from the
			// stored certificates.
			PKIXCertPathBuilderResult pathResult =
			        (PKIXCertPathBuilderResult) cpb.build(params);

			CertPath certPath = pathResult.getCertPath();

			CertPathValidator cpv = CertPathValidator.getInstance("PKIX");

			PKIXCertPathValidatorResult validatorResult =
			        (PKIXCertPathValidatorResult) cpv.validate(certPath, params);

			if (validatorResult == null) {
				Log.e(TAG, "Certificate chain validation failed to return a result");
				throw new CertPathValidatorException("Certificate chain validation failed to return a result");
			}

			// The time is recorded only after validation succeeds. Fully qualified names separate
			// this package's setter from the interface of the same simple name. Only the
			// preference-backed setter stores a time, so other setters are left alone.
			if (params.isRevocationEnabled() && this.certValidationParamsSetter instanceof com.qualevik.sdk.crypto.cert.CertValidationParamsSetter) {
				((com.qualevik.sdk.crypto.cert.CertValidationParamsSetter) this.certValidationParamsSetter).setRevocationCheckTime();
			}

			Log.d(TAG, "Certificate path validated successfully.");
		}
	}
}
