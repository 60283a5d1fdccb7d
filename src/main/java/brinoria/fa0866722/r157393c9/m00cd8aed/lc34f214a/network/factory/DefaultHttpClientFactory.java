/*
 * Supplies HttpClient instances, returning a new HttpsPostRequest on each call.
 */
package brinoria.fa0866722.r157393c9.m00cd8aed.lc34f214a.network.factory;

import app.network.http.HttpsPostRequest;

public class DefaultHttpClientFactory implements HttpClientFactory {
   static final String TAG = "a";

   public HttpClient createHttpClient() {
      return new HttpsPostRequest();
   }
}
