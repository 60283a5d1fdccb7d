/*
 * Converts Android SslCertificate objects to X509Certificate and formats a digest of a
 * certificate's encoding as colon-separated uppercase hex. The SslCertificate path goes through
 * the saveState bundle, a byte array under a decoded key and a CertificateFactory, then
 * fingerprint digests getEncoded() with an algorithm named by a decoded string. Failures are
 * printed and turned into null rather than thrown.
 */
package app;

import android.net.http.SslCertificate;
import android.os.Bundle;

import app.strings.StringDecoder;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

public class CertificateUtils {
	
	private static String TAG = CertificateUtils.class.getSimpleName();

	public static String bytesToHex(final byte[] bytes) {
		// Three chars per byte covers two hex digits plus a separator.
		final StringBuilder s = new StringBuilder(bytes.length * 3);
		for (int i = 0; i < bytes.length; ++i) {
			// Integer.toHexString sign-extends negative bytes, so (byte)0xAB gives "ffffffab" and
			// is cut to its last two digits; one-digit results get the decoded prefix.
			String part = Integer.toHexString(bytes[i]);
			final int len = part.length();
			if (len == 1) {
				part = StringDecoder.encryptString("5001") + part;
			} else if (len > 2) {
				part = part.substring(len - 2, len);
			}
			s.append(part.toUpperCase());
			// No separator after the last byte, so {0xAB, 0xFF} gives "AB:FF".
			if (i < bytes.length - 1) {
				s.append(':');
			}
		}
		return s.toString();
	}

	public static String fingerprint(final SslCertificate cert) {
		// A null cert or a failed conversion yields null from the overload below.
		return fingerprint(toX509Certificate(cert));
	}

	public static String fingerprint(final X509Certificate cert) {
		if (cert == null) {
			return null;
		}

		try {
			return bytesToHex(MessageDigest.getInstance(StringDecoder.encryptString("5004"))
					.digest(cert.getEncoded()));
		} catch (final NoSuchAlgorithmException | CertificateEncodingException e) {
			e.printStackTrace();
		}

		return null;
	}

	public static X509Certificate toX509Certificate(final SslCertificate cert) {
		if (cert == null) {
			return null;
		}
		// The certificate bytes are read back from the bundle saveState writes; missing or empty
		// bytes mean no X509 form, so null is returned.
		final Bundle bundle = SslCertificate.saveState(cert);
		final byte[] bytes = bundle.getByteArray(StringDecoder.encryptString("5002"));
		if (bytes == null || bytes.length == 0) {
			return null;
		} else {
			X509Certificate x509Cert = null;
			try {
				final CertificateFactory factory =
						CertificateFactory.getInstance(StringDecoder.encryptString("5003"));
				final InputStream in = new ByteArrayInputStream(bytes);
				// Any parse failure is printed and leaves x509Cert null, which is what gets
				// returned.
				x509Cert = (X509Certificate) factory.generateCertificate(in);
			} catch (final CertificateException e) {
				e.printStackTrace();
			} catch (final Exception e) {
				e.printStackTrace();
			}
			return x509Cert;
		}
	}
}
