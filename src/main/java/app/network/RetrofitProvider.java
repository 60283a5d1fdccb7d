/*
 * Builds a new Retrofit instance on each call, pointed at the base URL stored in environment
 * preferences. Its OkHttp client adds auth headers, shares cookies through the React Native cookie
 * jar and uses Gson to convert JSON. Passing isMapi swaps in a fixed host, unless either
 * configured URL contains "midway".
 */
package app.network;

import android.content.Context;

import com.facebook.react.modules.network.ReactCookieJarContainer;

import java.util.concurrent.TimeUnit;

import app.environment.EnvironmentPreferences;
import app.network.interceptor.AuthHeaderInterceptor;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitProvider {

    /**
     * Media type for plain-text request bodies encoded as UTF-8.
     */
    public static final MediaType PLAIN_TEXT = MediaType.parse("text/plain; charset=UTF-8");

    public static Retrofit getRetrofit(Context context, boolean isMapi) {
        String baseUrl = EnvironmentPreferences.CardEnvironment.getEnvironment(context);
        String infoServiceBaseUrl = EnvironmentPreferences.CardEnvironment.getDomainRoutingServiceEnvironment(context);
        // Both the main URL and the routing URL are checked, so "midway" in either one keeps the
        // configured base URL even when isMapi is true.
        Boolean usesMidway = baseUrl.contains("midway") || infoServiceBaseUrl.contains("midway");
        if (isMapi && !usesMidway) {
            baseUrl = "https://mapi.example";
        }

        // A timeout of zero means OkHttp never times out on connect, read or write. The
        // interceptor is registered as a network interceptor, so it runs on every network request,
        // including redirects.
        OkHttpClient httpClient = new OkHttpClient.Builder()
                .addNetworkInterceptor(new AuthHeaderInterceptor(context))
                .connectTimeout(0, TimeUnit.MILLISECONDS)
                .readTimeout(0, TimeUnit.MILLISECONDS)
                .writeTimeout(0, TimeUnit.MILLISECONDS)
                .cookieJar(new ReactCookieJarContainer())
                .build();

        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .client(httpClient)
                .build();
    }

}
