/*
 * Creates UrlHttpClient instances, the counterpart of HttpClientFactory whose execute takes no
 * body.
 */
package brinoria.fa0866722.r157393c9.m00cd8aed.lc34f214a.network.urlconnection;

public interface UrlClientFactory {
   UrlHttpClient createHttpClient();
}
