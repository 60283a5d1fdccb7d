/*
 * Creates HttpClient instances, so callers depend on one method rather than on a concrete class.
 */
package brinoria.fa0866722.r157393c9.m00cd8aed.lc34f214a.network.factory;

public interface HttpClientFactory {
   HttpClient createHttpClient();
}
