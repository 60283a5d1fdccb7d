/*
 * Builds an SSLSocketFactory whose trust decisions rest on a keystore of root certificates parsed
 * from text supplied by NativeBridge, plus an optional certificate read from ByteStore.
 * createSslSocketFactory asks createTrustManagers for a trust manager; that method gets the
 * keystore from loadDefaultKeyStore and wraps the platform trust manager built over it in
 * ExtendedTrustManager or TrustWrapper. Built keystores are put in the static keystoreMap under a
 * class-level lock so later calls can return them instead of parsing again. Any failure while
 * building the factory makes createSslSocketFactory return null rather than throw.
 */
package app.security;

import android.os.Build;

import app.bootstrap.NativeBridge;
import app.storage.ByteStore;
import app.strings.StringDecoder;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLEngine;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509ExtendedTrustManager;
import javax.net.ssl.X509TrustManager;

public class SslTrustManager {
    /**
     * Cache of built keystores by key; it is read and written only inside synchronized
     * (SslTrustManager.class) blocks, since HashMap itself is not thread-safe.
     */
    private static HashMap<String, KeyStore> keystoreMap = new HashMap<String, KeyStore>();
    /**
     * These keys are decoded during static initialisation, so an exception from StringDecoder here
     * surfaces as an ExceptionInInitializerError on first use of the class.
     */
    private static final String DEFAULT_CA_NAME_ADCONFIG_KEY = StringDecoder.decryptStringChecked("5167");
    private static final String DEFAULT_ROOT_CAS_KEY_STORE_KEY = StringDecoder.decryptStringChecked("5168");
    private static final String SERVER_CA_ENTRY_KEY_PREFIX = StringDecoder.decryptStringChecked("5169");
    private static final String SSSL_TERM_CA_ENTRY_KEY = StringDecoder.decryptStringChecked("5170");

    /**
     * Returns a single-element array holding the first platform trust manager of a usable type,
     * wrapped so every server check goes through the wrapper; throws if none qualifies.
     */
    private static TrustManager[] createTrustManagers() throws Exception {
        KeyStore keyStore = loadDefaultKeyStore();

        TrustManagerFactory trustFactory = TrustManagerFactory
                .getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // Initialising with this keystore makes the platform trust manager validate chains against
        // the certificates in it rather than the system store.
        trustFactory.init(keyStore);
        TrustManager[] trustManagers = trustFactory.getTrustManagers();

        for (TrustManager trustManager : trustManagers) {

            // Nougat introduces a new TrustManager (X509ExtendedTrustManager)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                    && trustManager instanceof X509ExtendedTrustManager) {
                return new TrustManager[] { new ExtendedTrustManager(
                        (X509ExtendedTrustManager) trustManager) };
            } else {
                // Below API 24, or when the manager is not an X509ExtendedTrustManager, a plain
                // X509TrustManager is wrapped instead; the loop returns on the first match, so
                // later managers are never looked at.
                if (trustManager instanceof X509TrustManager) {
                    return new TrustManager[] { new TrustWrapper(
                            (X509TrustManager) trustManager) };
                }
            }
        }
        // Reached only when the factory produced no X509 trust manager of either kind.
        throw new GeneralSecurityException(StringDecoder.decryptStringChecked("5185"));
    }

    /**
     * Parses the bundled root certificates from their text form.
     */
    private static List<Certificate> loadCertificates() throws IOException {
        // The text may hold several certificates back to back; replaceAll treats its first
        // argument as a regular expression, and the result is read as one stream.
        String certificatesString = NativeBridge.getRootCertificatesText();
        List<Certificate> certificates = new ArrayList<Certificate>();
        certificatesString = certificatesString.replaceAll(StringDecoder.decryptStringChecked("5180"), StringDecoder.decryptStringChecked("5181"));

        // getBytes() encodes with the platform default charset.
        try (InputStream input = new ByteArrayInputStream(
                certificatesString.getBytes())) {
            CertificateFactory cf = CertificateFactory.getInstance(StringDecoder.decryptStringChecked("5182"));
            // Each generateCertificate call consumes one certificate from the same stream, so N
            // concatenated certificates give N list entries before the factory stops with null or
            // an exception.
            while (true) {
                Certificate cert = cf.generateCertificate(input);
                if (cert == null) {
                    break;
                }
                certificates.add(cert);
            }
        } catch (CertificateException e) {
            // end of input or unparsable data: keep what was read so far
        }

        return certificates;
    }

    private static KeyStore loadDefaultKeyStore() throws KeyStoreException,
            CertificateException, NoSuchAlgorithmException, IOException {
        /*
         * Builds the keystore of the bundled root CAs plus an optional stored
         * CA. Keystores are cached in memory.
         */
        synchronized (SslTrustManager.class) {
            // The check, build and store run under the class lock, so two threads cannot
            // interleave them and build keystores at the same time.
            if (!keystoreMap.containsKey(StringDecoder.decryptStringChecked("5171"))) {
                // Creates the keystore from all of the CA entries
                KeyStore keyStore = KeyStore.getInstance(KeyStore
                        .getDefaultType());
                // load(null, null) initialises an empty in-memory keystore; setCertificateEntry
                // throws KeyStoreException on a keystore that was never loaded.
                keyStore.load(null, null);

                List<Certificate> certificates = loadCertificates();
                for (Certificate certi : certificates) {
                    // Aliases are a fixed prefix plus the certificate's hashCode; equal hash codes
                    // give the same alias, and setCertificateEntry then replaces the earlier
                    // entry, so the keystore can hold fewer entries than the list.
                    keyStore.setCertificateEntry(
                            StringDecoder.decryptStringChecked("5173") + certi.hashCode(), certi);
                }

                // try to add the supplied certificate if it exists
                Certificate sslTermCertificate = loadCertificate(StringDecoder.decryptStringChecked("5174"));
                // The stored certificate is optional: loadCertificate returns null when ByteStore
                // has no bytes for the name, and then only the bundled roots go into the keystore.
                if (sslTermCertificate != null) {
                    keyStore.setCertificateEntry(StringDecoder.decryptStringChecked("5175"), sslTermCertificate);
                }
                keystoreMap.put(StringDecoder.decryptStringChecked("5176"), keyStore);
                return keyStore;
            } else {
                return keystoreMap.get(StringDecoder.decryptStringChecked("5172"));
            }
        }
    }

    /**
     * Builds and caches, under certificateName itself, a keystore holding the certificate stored
     * under that name plus the same optional extra certificate.
     */
    private static KeyStore loadKeyStore(String certificateName) throws KeyStoreException,
            CertificateException, NoSuchAlgorithmException, IOException {
        synchronized (SslTrustManager.class) {
            if (!keystoreMap.containsKey(certificateName)) {
                // Creates the keystore from all of the CA entries
                KeyStore keyStore = KeyStore.getInstance(KeyStore
                        .getDefaultType());
                keyStore.load(null, null);

                Certificate retrievedCertificate = loadCertificate(certificateName);
                keyStore.setCertificateEntry(
                        StringDecoder.decryptStringChecked("5177"),
                        retrievedCertificate);

                // try to add the supplied certificate if it exists
                Certificate sslTermCertificate = loadCertificate(StringDecoder.decryptStringChecked("5178"));
                if (sslTermCertificate != null) {
                    keyStore.setCertificateEntry(StringDecoder.decryptStringChecked("5179"), sslTermCertificate);
                }

                keystoreMap.put(certificateName, keyStore);
                return keyStore;
            } else {
                return keystoreMap.get(certificateName);
            }
        }
    }

    private static Certificate loadCertificate(String name)
            throws CertificateException, IOException {
        // With a null default a missing entry comes back as null, which callers see as a null
        // certificate rather than an exception.
        byte[] caBytes = ByteStore.getStoredBytes(
                name, null);
        if (caBytes == null) {
            return null;
        }

        try (InputStream input = new ByteArrayInputStream(caBytes)) {
            CertificateFactory certificateFactory = CertificateFactory
                    .getInstance("X.509");
            // Only the first certificate in the stored bytes is parsed; unparsable bytes raise
            // CertificateException to the caller, unlike parseCertificate.
            Certificate cert = certificateFactory.generateCertificate(input);
            return cert;
        }
    }

    /**
     * Same X.509 parsing as loadCertificate but from a string, with parse failures turned into a
     * null result instead of an exception.
     */
    private static Certificate parseCertificate(String caText)
            throws IOException {
        try (InputStream input = new ByteArrayInputStream(caText.getBytes())) {
            CertificateFactory certificateFactory = CertificateFactory
                    .getInstance("X.509");
            Certificate cert = certificateFactory.generateCertificate(input);
            return cert;
        } catch (CertificateException e) {
            return null;
        }
    }

    /**
     * Returns null on any failure, whether a missing protocol, a keystore or parsing error, or no
     * usable trust manager, so callers must check for null before use.
     */
    public static SSLSocketFactory createSslSocketFactory() {
        try {
            // falls back to a second protocol if the first one is unavailable
            SSLContext context = null;
            try {
                // If this protocol name is not supported, the NoSuchAlgorithmException is caught
                // and a second name is tried; a failure there falls through to the outer catch and
                // yields null.
                context = SSLContext.getInstance(StringDecoder.decryptStringChecked("5183"));
            }
            catch (NoSuchAlgorithmException ex) {
                context = SSLContext.getInstance(StringDecoder.decryptStringChecked("5184"));
            }

            // Null key managers and random source leave those to the provider's defaults; only the
            // trust managers are supplied here.
            context.init(null, createTrustManagers(), null);
            return context.getSocketFactory();
        } catch (Exception ex) {
            return null;
        }
    }

    // Nougat introduces a new TrustManager (X509ExtendedTrustManager)
    static class ExtendedTrustManager extends X509ExtendedTrustManager {

        /**
         * Platform trust manager built over the custom keystore; every trust decision is passed to
         * it.
         */
        private X509ExtendedTrustManager orig;

        ExtendedTrustManager(X509ExtendedTrustManager trustManager) {
            orig = trustManager;
        }

        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType)
                throws CertificateException {
            orig.checkClientTrusted(chain, authType);
        }

        @Override
        public void checkClientTrusted(X509Certificate[] chain,
                String authType, Socket socket) throws CertificateException {
            orig.checkClientTrusted(chain, authType, socket);
        }

        @Override
        public void checkClientTrusted(X509Certificate[] chain,
                String authType, SSLEngine sslEngine)
                throws CertificateException {
            orig.checkClientTrusted(chain, authType, sslEngine);
        }

        /**
         * Reports no accepted issuers; chain validation itself is still done by orig in the check
         * methods.
         */
        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return new X509Certificate[0];
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType)
                throws CertificateException {

            try {

                if (chain != null) {
                    // Indexing chain[0] expects a non-empty chain; an empty array throws
                    // ArrayIndexOutOfBoundsException, which is not a CertificateException and so
                    // passes through the catch untouched.
                    X509Certificate remote = chain[0];
                    if (remote != null) {
                        remote.getSubjectDN().toString();
                    }
                }

                // The verdict comes only from orig: a normal return accepts the chain and a
                // CertificateException rejects it.
                orig.checkServerTrusted(chain, authType);

            } catch (CertificateException ex) {
                // the exception is re-thrown unchanged
                throw ex;
            }
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain,
                String authType, Socket socket) throws CertificateException {

            try {

                // Both null checks guard the host lookup, so a socket with no address skips
                // straight to the chain check.
                if ((socket != null) && (socket.getInetAddress() != null)) {
                    socket.getInetAddress().getHostName();
                }

                if (chain != null) {
                    X509Certificate remote = chain[0];
                    if (remote != null) {
                        remote.getSubjectDN().toString();
                    }
                }

                // Passing the socket lets orig use the connection's SSL parameters for its checks,
                // which the two-argument overload cannot do.
                orig.checkServerTrusted(chain, authType, socket);

            } catch (CertificateException ex) {
                // the exception is re-thrown unchanged
                throw ex;
            }
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain,
                String authType, SSLEngine sslEngine)
                throws CertificateException {
            try {

                // A null engine skips the peer-host lookup; the chain is still handed to orig
                // below.
                if (sslEngine != null) {
                    sslEngine.getPeerHost();
                }

                if (chain != null) {
                    X509Certificate remote = chain[0];
                    if (remote != null) {
                        remote.getSubjectDN().toString();
                    }
                }

                // Delegating with the engine keeps engine-based connections on the extended path
                // instead of the plain two-argument check.
                orig.checkServerTrusted(chain, authType, sslEngine);

            } catch (CertificateException ex) {
                throw ex;
            }
        }
    }

    /**
     * Used below API 24 or when no extended manager exists; it implements only the two-argument
     * checks, so server checks reach orig without socket or engine context.
     */
    static class TrustWrapper implements X509TrustManager {

        private X509TrustManager orig;

        TrustWrapper(X509TrustManager trustManager) {
            orig = trustManager;
        }

        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType)
                throws CertificateException {
            orig.checkClientTrusted(chain, authType);
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return new X509Certificate[0];
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType)
                throws CertificateException {

            try {

                if (chain != null) {
                    X509Certificate remote = chain[0];
                    if (remote != null) {
                        remote.getSubjectDN().toString();
                    }
                }

                // Same delegation as in ExtendedTrustManager: orig alone accepts or rejects the
                // chain, and its CertificateException reaches the caller unchanged.
                orig.checkServerTrusted(chain, authType);

            } catch (CertificateException ex) {
                // the exception is re-thrown unchanged
                throw ex;
            }
        }
    }

}
