package com.talrolio.mobile.card.network;

import android.content.Context;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.services.CardUrlManager;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;
import com.talrolio.mobile.common.DiscoverApplication;
import com.talrolio.mobile.common.net.cookie.CookieManagerProxy;
import com.talrolio.mobile.common.net.cookie.SessionCookieManager;
import com.talrolio.mobile.common.shared.utils.CommonUtils;
import com.talrolio.mobile.network.AdapterProvider;
import com.talrolio.mobile.network.BaseRequestInterceptor;
import com.talrolio.mobile.network.MockClient;
import com.squareup.okhttp.OkHttpClient;

import java.net.CookiePolicy;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import retrofit.RestAdapter;
import retrofit.client.OkClient;

/**
 * Builds the Retrofit adapter used for card services.
 */
public class CardAdapterProvider extends AdapterProvider {
    private boolean debugMode;

    /**
     * Uses the given base url, or the current card url when none is given.
     */
    public CardAdapterProvider(final Context ctx, final String baseUrl, final BaseRequestInterceptor requestInterceptor) {

        // The interceptor goes to the parent first; buildAdapter later attaches it to every
        // RestAdapter it builds.
        super(requestInterceptor);

        // A null base url falls back to the card url that is current at construction; this
        // instance keeps that value afterwards.
        if(baseUrl != null) {

            this.baseUrl = baseUrl;

        } else {

            this.baseUrl = CardUrlManager.getCurrentUrl();

        }
    }

    /**
     * Gives the client a TLS socket factory built from the platform default trust managers. If any
     * step throws GeneralSecurityException, the client is returned with its previous factory,
     * because the factory is set only after every step has succeeded.
     */
    public static OkHttpClient disableCertificateChecks(OkHttpClient client) {
        try {
            // Use the platform's default trust managers
            final TrustManagerFactory trustManagerFactory =
                    TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory load the system default trust store.
            trustManagerFactory.init((KeyStore) null);
            final TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();

            final SSLContext sslContext = SSLContext.getInstance("TLS");
            // No key managers are passed, so the client presents no certificate of its own.
            sslContext.init(null, trustManagers, new SecureRandom());

            client.setSslSocketFactory(sslContext.getSocketFactory());
        }

        catch (final GeneralSecurityException e) {}

        return client;
    }

    @Override
    public void buildAdapter() {
        super.buildAdapter();

        OkHttpClient httpClient = null;

        // Case-insensitive match against the production url resource; every other base url takes
        // the else branch.
        if(baseUrl.equalsIgnoreCase(DiscoverApplication.getInstance().getString(R.string.prod_url))){
            httpClient = new OkHttpClient();
        } else {
            // in non production environments, use the platform's default certificate validation
            httpClient = disableCertificateChecks(new OkHttpClient());
        }

        // The policy is set on the session's shared cookie manager, so it reaches every client
        // using it, and it is set even in mock mode.
        final CookieManagerProxy cookieManager = SessionCookieManager.getInstance().getCookieManager();
        cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ALL);
        httpClient.setCookieHandler(cookieManager);

        if(!debugMode){
            CommonUtils.isDebugMode();
        }

        // In mock mode responses come from the MockClient
        if(CommonUtils.isOfflineMode) {

            // In mock mode the OkHttp client built above is not attached, so its TLS and cookie
            // settings do not apply. MockClient is given the active activity.
            restAdapter = new RestAdapter.Builder()
                    .setLogLevel(RestAdapter.LogLevel.NONE)
                    .setClient(new MockClient(DiscoverActivityManager.getActiveActivity()))
                    .setRequestInterceptor(requestInterceptor)
                    .setEndpoint(baseUrl).build();

        } else {

            // Both branches use the same interceptor, endpoint and silent logging; only the client
            // differs.
            restAdapter = new RestAdapter.Builder().setLogLevel(RestAdapter.LogLevel.NONE)
                    .setClient(new OkClient(httpClient) {
                        // a POST that the services send without a body goes with an empty one, as OkHttp wants
                        @Override
                        public retrofit.client.Response execute(final retrofit.client.Request request) throws java.io.IOException {
                            return super.execute(request.getBody() != null || !"POST".equals(request.getMethod()) ? request
                                    : new retrofit.client.Request("POST", request.getUrl(), request.getHeaders(),
                                            new retrofit.mime.TypedByteArray("application/json", new byte[0])));
                        }
                    })
                    .setRequestInterceptor(requestInterceptor)
                    .setEndpoint(baseUrl).build();
        }
    }

    public void setDebugMode(boolean val){
        this.debugMode = val;
    }
}
