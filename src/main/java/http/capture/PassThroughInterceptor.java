/*
 * Forwards each request down the OkHttp chain unchanged and returns the response it gets back.
 */
package http.capture;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class PassThroughInterceptor implements Interceptor
{
    @Override
    public Response intercept(final Interceptor.Chain chain) throws IOException
    {
        Request original = chain.request();
        return chain.proceed(original);
    }
}
