package com.talrolio.mobile.network;

import android.content.Context;

import com.talrolio.mobile.common.shared.DiscoverActivityManager;
import com.talrolio.mobile.common.facade.FacadeFactory;
import com.talrolio.mobile.common.net.cookie.CookieManagerProxy;
import com.talrolio.mobile.common.net.cookie.SessionCookieManager;
import com.talrolio.mobile.common.shared.utils.CommonUtils;
import com.squareup.okhttp.OkHttpClient;

import java.net.CookiePolicy;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

import retrofit.RestAdapter;
import retrofit.RestAdapter.LogLevel;
import retrofit.client.OkClient;

/**
 * A configurable factory wrapper for constructing a {@link RestAdapter}.
 */
public class CommonAdapterProvider extends AdapterProvider {
    /**
     * Constructs a new {@link CommonAdapterProvider}.
     * 
     * @param context
     *            The context of the application
     * @param baseUrl
     *            The url of the service
     * @param interceptor
     *            The interceptor to use
     */
    public CommonAdapterProvider(final Context context, final String baseUrl,
            final BaseRequestInterceptor interceptor) {
        // A null interceptor becomes a default one in the superclass.
        super(interceptor);

        this.baseUrl = baseUrl;

        // A null baseUrl falls back to the card facade's base URL.
        if (baseUrl != null) {
            this.baseUrl = baseUrl;
        } else {
            this.baseUrl = FacadeFactory.getCardFacade().getCardBaseUrl();
        }

    }

    /**
     * Configures the given client with an SSL socket factory backed by the
     * platform's default trust managers and the client's default hostname
     * verification.
     * 
     * @param ok
     *            an {@link OkHttpClient}
     * @return the input {@link OkHttpClient} with the SSL socket factory
     *         configured
     */
    public static OkHttpClient disableSslVerification(final OkHttpClient ok) {
        // Use the platform's default trust managers to validate certificate chains
        SSLContext sslContext = null;

        SSLSocketFactory mSslSocketFactory = null;
        try {
            // Builds a TLS context from the platform default trust store. Passing a null KeyStore
            // to init selects the default trust anchors.
            final TrustManagerFactory trustManagerFactory = TrustManagerFactory
                    .getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init((KeyStore) null);
            sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, trustManagerFactory.getTrustManagers(), new SecureRandom());
        } catch (final GeneralSecurityException e) {
        }

        // If context setup failed, sslContext is still null and the call throws. That exception is
        // caught, and the client is returned with its own default socket factory.
        try {
            mSslSocketFactory = sslContext.getSocketFactory();
            ok.setSslSocketFactory(mSslSocketFactory);
        } catch (final Exception e) {

        }
        return ok;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.talrolio.mobile.network.AdapterProvider#buildAdapter()
     */
    @Override
    public void buildAdapter() {
        super.buildAdapter();
        // Comparison is case-insensitive. Only a URL that differs from the production URL gets the
        // explicitly built socket factory.
        final String baseProdUrl = FacadeFactory.getCardFacade().getCardProdUrl();
        final OkHttpClient ok;

        if (baseUrl.equalsIgnoreCase(baseProdUrl)) {
            ok = new OkHttpClient();
        } else {
            ok = disableSslVerification(new OkHttpClient());
        }

        // Uses the shared session cookie manager, so cookies set by responses (such as "sectoken",
        // read by CommonRequestInterceptor) are visible to every client built here. ACCEPT_ALL
        // stores cookies from any host.
        final CookieManagerProxy cookieManager = SessionCookieManager.getInstance()
                .getCookieManager();
        cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ALL);
        ok.setCookieHandler(cookieManager);

        // In offline mode requests go to MockClient, which serves local asset responses. No
        // network call is made.
        if (CommonUtils.isOfflineMode) {
            restAdapter = new RestAdapter.Builder().setLogLevel(LogLevel.NONE)
                    .setClient(new MockClient(DiscoverActivityManager.getActiveActivity()))
                    .setRequestInterceptor(requestInterceptor).setEndpoint(baseUrl).build();
        } else {
            restAdapter = new RestAdapter.Builder().setLogLevel(LogLevel.NONE)
                    .setClient(new OkClient(ok)).setRequestInterceptor(requestInterceptor)
                    .setEndpoint(baseUrl).build();
        }
    }
}
