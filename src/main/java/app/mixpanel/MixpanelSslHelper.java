package app.mixpanel;

import app.security.SslTrustManager;
import app.strings.StringDecoder;
import app.Logger;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.Socket;
import java.net.URI;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

public class MixpanelSslHelper {
    private static SSLSocketFactory sslSocketFactory = null;
    private static Method getURIMethod = null;
    private static Method setSocketMethod = null;

    private static final Object sslSocketFactoryLock = new Object();
    private static final Object getMethodsLock = new Object();

    /**
     * Returns null for any host but the two known ones, meaning the caller keeps its default. For
     * known hosts one factory is created under the lock and shared. A failed creation throws and
     * leaves the cache empty, so the next call tries again.
     */
    private static SSLSocketFactory getSslSocketFactoryForHost(String host) throws IOException {
        // host must be non-null, since it is dereferenced here.
        if (!host.equals(StringDecoder.decryptStringChecked("5151")) && !host.equals(StringDecoder.decryptStringChecked("5152"))) {
            return null;
        }

        synchronized (sslSocketFactoryLock) {
            // If we have the SSL factory
            if (sslSocketFactory != null) {
                return sslSocketFactory;
            }

            // Create the factory once and cache it
            sslSocketFactory = SslTrustManager.createSslSocketFactory();
            // Fail if the factory could not be created
            if (sslSocketFactory == null) {
                Logger.logError(StringDecoder.decryptStringChecked("5153"));
                throw new IOException(StringDecoder.decryptStringChecked("5154"));
            }

            return sslSocketFactory;
        }
    }

    /**
     * Sets the custom SSL factory on a connection if the host is one of the known hosts. If not, set the
     * default factory.
     */
    public static void setConnectionSslFactory(HttpsURLConnection connection, SSLSocketFactory defaultSslSocketFactory) throws IOException {
        SSLSocketFactory socketFactoryForHost = getSslSocketFactoryForHost(connection.getURL().getHost());
        // If we should default to the original implementation `defaultSslSocketFactory`
        if (socketFactoryForHost == null) {
            connection.setSSLSocketFactory(defaultSslSocketFactory);
            return;
        }

        // Else, we have a ref to a custom socket factory, so use that
        connection.setSSLSocketFactory(socketFactoryForHost);
    }

    /**
     * Sets a socket from the custom SSL factory on a mixpanel EditorClient if its host is one of the known hosts.
     * If not, keep the original socket.
     */
    public static void setEditorClientSocket(Object editorClient, Socket originalSocket) throws IOException {
        // The methods are looked up on the first client's class and reused for all later clients.
        // getDeclaredMethod finds only methods declared on that exact class, not inherited ones.
        try {
            synchronized (getMethodsLock) {
                // Look up the method returning the client's URI
                if (getURIMethod == null) {
                    getURIMethod = editorClient.getClass().getDeclaredMethod(StringDecoder.decryptStringChecked("5149"));
                }

                // Look up the method setting the client's socket
                if (setSocketMethod == null) {
                    setSocketMethod = editorClient.getClass().getDeclaredMethod(StringDecoder.decryptStringChecked("5150"), Socket.class);
                }
            }
        } catch (NoSuchMethodException e) {
            // Reflection failures are wrapped so callers handle only IOException.
            throw new IOException(e);
        }

        // Get the URI and the host
        String host;
        try {
            URI editorClientURI = (URI) getURIMethod.invoke(editorClient);
            if (editorClientURI == null) {
                throw new IOException("NULL URI while setting mixpanel EditorClient socket");
            }
            host = editorClientURI.getHost();
        } catch (IllegalAccessException | InvocationTargetException ex) {
            throw new IOException(ex);
        }

        // Get a factory for the rest of the request
        SSLSocketFactory socketFactoryForHost = getSslSocketFactoryForHost(host);

        // Find the correct socket to use
        Socket newSocket;
        if (socketFactoryForHost != null) {
            // The no-argument createSocket returns an unconnected socket.
            newSocket = socketFactoryForHost.createSocket();
        } else {
            // Unknown hosts keep the original socket, but it is still passed to the setter.
            newSocket = originalSocket;
        }

        // Set the socket
        try {

            setSocketMethod.invoke(editorClient, newSocket);
        } catch (IllegalAccessException | InvocationTargetException e) {
            throw new IOException(e);
        }
    }
}
