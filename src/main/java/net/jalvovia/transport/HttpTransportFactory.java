/*
 * Builds an HttpTransport2 for a given port and certificate pin list, sharing the base URL,
 * session store, context and config across every transport it creates. A null or empty pin list
 * selects SettingsHostVerifierAdapter with the config; otherwise PinnedSslAdapter checks the given
 * pins. Each transport receives the shared URL factory and the default response cap.
 */
package net.jalvovia.transport;

import android.content.Context;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

import app.net.adapter.ConnectionAdapter;
import app.device.util.CollectionUtils;
import app.config.ChallengeKeyProvider;
import app.config.Config;

public class HttpTransportFactory implements TransportFactory {

    /**
     * One stateless factory shared by every transport; it only calls new URL(url).
     */
    public static final HttpTransport2.UrlFactory URL_FACTORY;

    static {
        URL_FACTORY = new HttpTransport2.UrlFactory() {
            @Override
            public URL createUrl(String url) throws MalformedURLException {
                return new URL(url);
            }
        };
    }

    public final Context context;
    public final SessionStore cookieStore;
    public final ChallengeKeyProvider clientFactory;
    public final Config sessionFactory;
    public final String baseUrl;

    public HttpTransportFactory(
            String baseUrl,
            SessionStore cookieStore,
            Context context,
            ChallengeKeyProvider clientFactory,
            Config sessionFactory
    ) {
        this.baseUrl = baseUrl;
        this.cookieStore = cookieStore;
        this.context = context;
        this.clientFactory = clientFactory;
        this.sessionFactory = sessionFactory;
    }

    @Override
    public HttpTransport create(int port, List<String> pins) {
        // A new Endpoint per call combines the shared base URL and key provider with this port.
        Endpoint settings = new Endpoint(baseUrl, port, clientFactory);

        ConnectionAdapter adapter = CollectionUtils.isNullOrEmpty(pins) ?
                new SettingsHostVerifierAdapter(sessionFactory) :
                new PinnedSslAdapter(context, pins);

        return new HttpTransport2(
                adapter,
                settings,
                cookieStore,
                URL_FACTORY,
                HttpTransport2.MAX_RESPONSE_SIZE
        );
    }
}
