/*
 * Sets the hostname verifier on HTTPS connections according to the "httpsHostVerified" setting,
 * which defaults to true. While the setting is true, connections get FallbackHostnameVerifier. It
 * returns the platform default verifier's verdict, and when that verdict fails it logs a warning
 * and sets the setting to false. Once the setting is false, later connections get the platform
 * default verifier directly, so no more warnings are logged or settings changed.
 */
package net.jalvovia.transport;

import java.net.HttpURLConnection;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import app.config.Config;
import app.logging2.LoggerFactory;
import app.logging2.Logger;
import app.net.adapter.ConnectionAdapter;

public class SettingsHostVerifierAdapter extends Object implements ConnectionAdapter {

    public static class FallbackHostnameVerifier extends Object implements HostnameVerifier {

        public final Config settings;

        public FallbackHostnameVerifier(Config settings) {
            this.settings = settings;
        }

        @Override
        public boolean verify(String s, SSLSession sslSession) {
            // The platform default verifier makes every decision; this class only records
            // failures.
            boolean defaultVerify = HttpsURLConnection.getDefaultHostnameVerifier().verify(s, sslSession);
            if (!defaultVerify) {
                getLogger().log('w', "Failed verifying host %s using DefaultHostnameVerifier", s);
                // The false value persists in settings and changes which verifier later adapt
                // calls install.
                settings.setBoolean("httpsHostVerified", Boolean.FALSE);
            }
            return defaultVerify;
        }
    }

    public static final Logger logger;

    static {
        logger = LoggerFactory.getLogger(SettingsHostVerifierAdapter.class);
    }

    public static Logger getLogger() {
        return logger;
    }

    public final Config settings;

    public SettingsHostVerifierAdapter(Config settings) {
        this.settings = settings;
    }

    @Override
    public void adapt(HttpURLConnection connection) {
        if (connection instanceof HttpsURLConnection) {
            // The setting is read on each adapt call, so a failure on one connection affects the
            // next.
            HostnameVerifier hostnameVerifier = settings.getBoolean("httpsHostVerified", Boolean.TRUE) ?
                                                new FallbackHostnameVerifier(settings) :
                                                HttpsURLConnection.getDefaultHostnameVerifier();

            ((HttpsURLConnection) connection).setHostnameVerifier(hostnameVerifier);
        }
    }

    @Override
    public Object getConnectionManager() {
        return null;
    }
}
