/*
 * Creates TLS sockets that trust only the certificates read from TrustedCertificates and that
 * enable only TLSv1.3 and TLSv1.2. The constructor builds an SSLContext from trust managers that
 * loadTrustManagers parses once and keeps in a static field. Each createSocket overload then asks
 * that context's factory for a socket and passes it through enableTls. getInstance builds a new
 * factory on every call, but after the first successful load the certificates are not parsed
 * again.
 */
package app.network.http;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

import brinoria.thirdparty.android.sdk.core.util.IoUtils;

final class SecureSocketFactory extends SSLSocketFactory {
   private static final String LOG_TAG = "h";
   /**
    * Shared by all instances. It stays null after a failed load, so the next instance tries the
    * parse again.
    */
   protected static TrustManager[] cachedTrustManagers;
   private SSLSocketFactory socketFactory;
   private SSLContext sslContext;
   private TrustManager[] trustManagers;

   private SecureSocketFactory() {
      try {
         this.sslContext = SSLContext.getInstance("TLS");
         this.trustManagers = this.loadTrustManagers();
         // No key managers are given, so no client certificate is offered; the null random source
         // selects the default SecureRandom.
         this.sslContext.init(null, this.trustManagers, null);
         this.socketFactory = this.sslContext.getSocketFactory();
      } catch (Exception e) {
         // Any setup failure is logged here and not rethrown, including the IllegalStateException
         // from loadTrustManagers, so getInstance still returns an object.
         IoUtils.log(LOG_TAG, "Network Setup Exception, Check PPNetworkEnvironment for details", e);
      }

   }

   // Limits the enabled protocols to the supported TLS versions.
   private Socket enableTls(Socket socket) {
      if (socket instanceof SSLSocket) {
         SSLSocket sslSocket = (SSLSocket)socket;
         // The list is copied into an ArrayList because the list from Arrays.asList has a fixed
         // size, and retainAll would throw when removing from it.
         ArrayList protocols = new ArrayList(Arrays.asList(sslSocket.getSupportedProtocols()));
         // The original order from getSupportedProtocols is kept. For example, supported [TLSv1,
         // TLSv1.1, TLSv1.2, TLSv1.3] leaves [TLSv1.2, TLSv1.3], while a socket that supports
         // neither ends up with an empty enabled list.
         protocols.retainAll(Arrays.asList("TLSv1.3", "TLSv1.2"));
         sslSocket.setEnabledProtocols((String[])protocols.toArray(new String[protocols.size()]));
      }

      // Sockets that are not SSLSocket are returned unchanged.
      return socket;
   }

   protected static SecureSocketFactory getInstance() {
      return new SecureSocketFactory();
   }

   // Builds trust managers from the bundled certificates once and caches them.
   private TrustManager[] loadTrustManagers() {
      if (cachedTrustManagers == null) {
         try {
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // Loading with null creates an empty keystore, which must be initialized before
            // setCertificateEntry can be called.
            keyStore.load(null, null);
            CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
            try (InputStream certStream = TrustedCertificates.getCertInputStream()) {

            // generateCertificates returns every certificate found in the stream, and non-X.509
            // results are skipped.
            for (Certificate cert : certificateFactory.generateCertificates(certStream)) {
               if (cert instanceof X509Certificate) {
                  X509Certificate x509Cert = (X509Certificate) cert;
                  // The subject name is used as the alias, so a later certificate with the same
                  // subject replaces the earlier entry.
                  keyStore.setCertificateEntry(x509Cert.getSubjectDN().getName(), x509Cert);
               }
            }
            }

            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init(keyStore);
            this.trustManagers = trustManagerFactory.getTrustManagers();
         } catch (Exception e) {
            IoUtils.log(LOG_TAG, "Network Setup Exception, Check PPNetworkEnvironment for details", e);
            throw new IllegalStateException(e);
         }

         // The cache is only set once the whole load has succeeded.
         cachedTrustManagers = this.trustManagers;
      }

      return cachedTrustManagers;
   }

   /**
    * Each overload delegates to the context's factory and restricts protocols on the socket it
    * gets back.
    */
   public Socket createSocket(String host, int port) throws IOException {
      return this.enableTls(this.socketFactory.createSocket(host, port));
   }

   public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
      return this.enableTls(this.socketFactory.createSocket(host, port, localHost, localPort));
   }

   public Socket createSocket(InetAddress host, int port) throws IOException {
      return this.enableTls(this.socketFactory.createSocket(host, port));
   }

   public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
      return this.enableTls(this.socketFactory.createSocket(address, port, localAddress, localPort));
   }

   /**
    * This overload layers TLS over an already connected socket; autoClose controls whether closing
    * the TLS socket also closes the underlying one.
    */
   public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
      return this.enableTls(this.socketFactory.createSocket(socket, host, port, autoClose));
   }

   public String[] getDefaultCipherSuites() {
      return this.socketFactory.getDefaultCipherSuites();
   }

   public String[] getSupportedCipherSuites() {
      return this.socketFactory.getSupportedCipherSuites();
   }
}
