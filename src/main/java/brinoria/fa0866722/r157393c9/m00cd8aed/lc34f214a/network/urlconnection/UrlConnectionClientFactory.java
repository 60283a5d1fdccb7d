/*
 * Supplies UrlHttpClient instances, building a new UrlConnectionHttpClient on each call.
 */
package brinoria.fa0866722.r157393c9.m00cd8aed.lc34f214a.network.urlconnection;

public class UrlConnectionClientFactory implements UrlClientFactory {
   public UrlHttpClient createHttpClient() {
      return new UrlConnectionHttpClient();
   }
}
