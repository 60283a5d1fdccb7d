/*
 * Builds the Retrofit RestAdapter that bank service calls use. Each constructor sets the base URL,
 * taken from BankUrlManager unless one is given, and an optional converter, then calls configure.
 * configure stores the interceptor and timeouts and calls rebuildAdapter. rebuildAdapter makes a
 * fresh OkHttpClient and RestAdapter from the current fields. In offline mode a MockClient bound
 * to the active activity replaces the HTTP client. Calling configure or rebuildAdapter again
 * replaces the adapter that getRestAdapter returns.
 */
package com.talrolio.mobile.bank.network.retrofit.uni;

import com.talrolio.mobile.bank.common.utils.Utils;
import com.talrolio.mobile.bank.services.BankUrlManager;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;
import com.talrolio.mobile.common.shared.utils.CommonUtils;
import com.talrolio.mobile.network.MockClient;
import com.squareup.okhttp.OkHttpClient;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;
import java.util.concurrent.TimeUnit;
import javax.net.ssl.HostnameVerifier;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.X509TrustManager;

import retrofit.RestAdapter;
import retrofit.client.OkClient;

public  class BankAdapterProvider {
    String baseUrl;
    BankRequestInterceptor interceptor;
    /**
     * Both timeouts are in seconds; OkHttp treats 0 as no timeout.
     */
    int readTimeout=0;
    int connectTimeout=0;
    RestAdapter restAdapter;
    /**
     * A null converter leaves Retrofit's default converter in place; a non-null one is installed
     * on the builder.
     */
    BankRetroNetworkServiceCall.StreamConverter converter = null;

    public BankAdapterProvider(BankRequestInterceptor interceptor,int readTimeout, int connectTimeout) {
        baseUrl = BankUrlManager.getBaseUrl();
        configure(interceptor,readTimeout,connectTimeout);
    }

    public BankAdapterProvider(BankRequestInterceptor interceptor,int readTimeout, int connectTimeout, BankRetroNetworkServiceCall.StreamConverter converter) {
        baseUrl = BankUrlManager.getBaseUrl();
        // The converter must be assigned before configure, because configure rebuilds the adapter
        // and rebuildAdapter reads this field.
        this.converter = converter;
        configure(interceptor,readTimeout,connectTimeout);
    }

    public BankAdapterProvider(BankRequestInterceptor interceptor,int readTimeout, int connectTimeout, String baseURL) {
        this.baseUrl = baseURL;
        configure(interceptor,readTimeout,connectTimeout);
    }

    public BankAdapterProvider(BankRequestInterceptor interceptor,int readTimeout, int connectTimeout, String baseURL, BankRetroNetworkServiceCall.StreamConverter converter) {
        this.baseUrl = baseURL;
        this.converter = converter;
        configure(interceptor,readTimeout,connectTimeout);
    }

    /**
     * Creates a TLS context with null key and trust managers, so the platform defaults apply, and
     * sets its socket factory on the given client. Exceptions from either step are swallowed, and
     * the same client object is returned in every case, keeping its default factory if setup
     * failed.
     */
    public static OkHttpClient trustAllSsl(OkHttpClient client) {
        SSLContext sslContext = null;
        try {
            sslContext = SSLContext.getInstance("TLS");
            // Create an ssl socket factory with the platform's default trust managers
            sslContext.init(null, null, new SecureRandom());
        } catch (GeneralSecurityException e) {
        }
        try {
            client.setSslSocketFactory(sslContext.getSocketFactory());
        } catch (final Exception e) {
        }
        return client;
    }


    public void configure(BankRequestInterceptor interceptor, int readTimeout, int connectTimeout){
        this.interceptor = interceptor;
        this.readTimeout = readTimeout;
        this.connectTimeout = connectTimeout;
        rebuildAdapter();
    }


    /**
     * Reads the current fields each time, so changing the URL, interceptor or converter only takes
     * effect after this runs.
     */
    public void rebuildAdapter(){
        OkHttpClient okHttpClient;
    	// The TLS setup above is applied only when Utils.debugEnabled is set.
    	if(Utils.debugEnabled){
            okHttpClient = trustAllSsl(new OkHttpClient());
        } else {
            okHttpClient =new OkHttpClient();
        }


        okHttpClient.setConnectTimeout(connectTimeout, TimeUnit.SECONDS);
        okHttpClient.setReadTimeout(readTimeout, TimeUnit.SECONDS);

        OkClient okClient = new OkClient(okHttpClient);

        if(converter==null){
            // Offline mode is read at build time, so toggling CommonUtils.isOfflineMode later does
            // not affect an adapter that already exists.
            if(CommonUtils.isOfflineMode){
                restAdapter = new RestAdapter.Builder()
                        .setLogLevel(RestAdapter.LogLevel.NONE).setClient(new MockClient(DiscoverActivityManager.getActiveActivity()))
                        .setRequestInterceptor(interceptor).setEndpoint(baseUrl).build();
            }else {
                restAdapter = new RestAdapter.Builder().setEndpoint(baseUrl)
                        .setRequestInterceptor(interceptor).setLogLevel(RestAdapter.LogLevel.NONE)
                        .setClient(okClient).build();
            }
        } else{
            if(CommonUtils.isOfflineMode){
                restAdapter = new RestAdapter.Builder()
                        .setLogLevel(RestAdapter.LogLevel.NONE).setClient(new MockClient(DiscoverActivityManager.getActiveActivity()))
                        .setRequestInterceptor(interceptor).setConverter(converter).setEndpoint(baseUrl).build();
            }else {
                restAdapter = new RestAdapter.Builder().setEndpoint(baseUrl)
                        .setRequestInterceptor(interceptor).setLogLevel(RestAdapter.LogLevel.NONE)
                        .setClient(okClient).setConverter(converter).build();
            }
        }
    }

    /**
     * Non-null after construction, because every constructor ends in configure and every branch of
     * rebuildAdapter assigns the adapter.
     */
    public RestAdapter getRestAdapter() {
        return restAdapter;
    }

    static final class TrustAllCertificatesManager implements X509TrustManager {
        @Override
        public void checkClientTrusted(final X509Certificate[] chain,
                final String authType) {
        }

        @Override
        public void checkServerTrusted(final X509Certificate[] chain,
                final String authType) {
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return null;
        }
    }

    static final class AcceptAllHostnameVerifier implements HostnameVerifier {
        @Override
        public boolean verify(final String requesthostname, final SSLSession session) {
            return true;
        }
    }
}
