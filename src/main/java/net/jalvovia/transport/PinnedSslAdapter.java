/*
 * Pins HTTPS connections to certificates packaged as app assets. The first call to adapt builds a
 * TLSv1.2 context whose trust store holds only those certificates. The resulting socket factory is
 * cached and set on every later HTTPS connection. For hosts whose name contains "localhost", it
 * also installs a verifier that matches only that host.
 */
package net.jalvovia.transport;

import android.content.Context;

import java.io.BufferedInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

import app.logging2.LoggerFactory;
import app.logging2.Logger;
import app.net.adapter.ConnectionAdapter;

public class PinnedSslAdapter extends Object implements ConnectionAdapter {
    public static final Logger LOG = LoggerFactory.getLogger(PinnedSslAdapter.class);
    public final List<String> certificatePaths;
    public final Context context;
    /**
     * Stays null until the first adapt call creates it.
     */
    public SSLSocketFactory socketFactory;

    public PinnedSslAdapter(Context context, List<String> certificatePaths) {
        this.certificatePaths = certificatePaths;
        this.context = context;
    }

    public final SSLContext createSslContext() {
        // Kept outside the try block so failure logs can name the certificate being read.
        String certificatePath = null;
        try {
            KeyStore caKS = KeyStore.getInstance(KeyStore.getDefaultType());

            // Loading with null gives an empty key store; a key store must be loaded before
            // certificates can be added.
            caKS.load(null, null);

            for (int i = 0; i < certificatePaths.size(); i++) {
                certificatePath = certificatePaths.get(i);
                // Try-with-resources closes each asset stream, even when parsing fails.
                try (InputStream caInput = new BufferedInputStream(context.getAssets().open(certificatePath))) {
                    Certificate crt = CertificateFactory.getInstance("X.509").generateCertificate(caInput);
                    // The alias comes from the list index, so two paths become "ca0" and "ca1" and
                    // no entry overwrites another.
                    caKS.setCertificateEntry("ca" + i, crt);
                }
            }

            TrustManagerFactory trustFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustFactory.init(caKS);

            // TLS context that trusts only the certificates loaded above
            SSLContext sslContext = SSLContext.getInstance("TLSv1.2");
            // Null key managers mean no client certificate is offered; a null random source means
            // the platform default is used.
            sslContext.init(null, trustFactory.getTrustManagers(), null);
            return sslContext;
        } catch (CertificateException e) {
            LOG.log('e', "Failed validating certificate", e, new Object[0]);
        } catch (NoSuchAlgorithmException | KeyManagementException | KeyStoreException e) {
            LOG.log('e', "could not generate ssl context for certificate %s due to exception", certificatePath, e);
        } catch (FileNotFoundException e) {
            LOG.log('e', "Can't locate certificate %s", certificatePath);
        } catch (IOException e) {
            LOG.log('e', "Exception when trying to create ssl context", e, new Object[0]);
        }
        // Every caught failure is logged and then reaches this line, so adapt fails instead of
        // connecting without pinning.
        throw new RuntimeException("e");
    }

    @Override
    public void adapt(HttpURLConnection connection) {
        if (socketFactory == null) {
            SSLContext sslContext = createSslContext();
            socketFactory = sslContext.getSocketFactory();
        }

        // Plain HTTP connections are passed through unchanged.
        if (connection instanceof HttpsURLConnection) {
            HttpsURLConnection httpsURLConnection = (HttpsURLConnection) connection;
            httpsURLConnection.setSSLSocketFactory(socketFactory);
            // For localhost only the exact connection host is accepted by the hostname check
            if (connection.getURL()
                          .getHost()
                          .contains("localhost")) {
                // Other hosts keep whatever hostname verifier the connection already has.
                httpsURLConnection.setHostnameVerifier(new AcceptSpecificHostVerifier(connection.getURL()
                                                                                                .getHost()));
            }
        }
    }

    @Override
    public Object getConnectionManager() {
        // This adapter supplies no connection manager.
        return null;
    }
}
